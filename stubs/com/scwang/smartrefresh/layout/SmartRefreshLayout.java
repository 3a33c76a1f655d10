// Stand-in for SmartRefreshLayout v1 (SmartRefreshLayout): written for this project from its callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A frame around one content view. Dragging down while the content is at its top starts a
 * refresh; dragging up while it is at its bottom starts a load-more (when enabled and there is
 * more data). Each runs its listener once and stays running until the matching finish call.
 * There is no header or footer view: the content follows the finger while pulling down when
 * header translation is enabled.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean headerTranslationContent = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final int triggerDistance;
    private float downX;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        this.headerTranslationContent = enabled;
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /**
     * The success flag is ignored: the layout only leaves the refreshing state, whereas the
     * library's header shows a failed refresh when it is false.
     */
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> refreshing = false, Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    /**
     * The success flag is ignored here as well. With no footer view, noMoreData only blocks later
     * pulls up through canPullUp, whereas the library's footer also shows a no-more-data state.
     */
    public SmartRefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        postDelayed(() -> {
            loading = false;
            if (noMoreData) {
                this.noMoreData = true;
            }
        }, Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragDirection = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragDirection = detectDrag(event);
        }
        return dragDirection != 0;
    }

    /** 1 for a pull down at the top, -1 for a pull up at the bottom, 0 for neither. */
    private int detectDrag(MotionEvent event) {
        float dy = event.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(event.getX() - downX)) {
            return 0;
        }
        if (dy > 0 && canPullDown() && !canScroll(this, downX, downY, -1)) {
            return 1;
        }
        if (dy < 0 && canPullUp() && !canScroll(this, downX, downY, 1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragDirection = 0;
            return true;
        }
        if (dragDirection == 0) {
            dragDirection = event.getActionMasked() == MotionEvent.ACTION_MOVE ? detectDrag(event) : 0;
            return true;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragDirection > 0 && headerTranslationContent) {
                    translateContent(Math.max(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                translateContent(0);
                if (dragDirection > 0 && dy >= triggerDistance && canPullDown()) {
                    refreshing = true;
                    // Unlike the library, nothing holds the content pulled open while refreshing:
                    // translateContent(0) above has already snapped it back on release.
                    refreshListener.onRefresh(this);
                } else if (dragDirection < 0 && -dy >= triggerDistance && canPullUp()) {
                    loading = true;
                    loadMoreListener.onLoadMore(this);
                }
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                translateContent(0);
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private boolean canPullDown() {
        return refreshListener != null && !refreshing && !loading;
    }

    private boolean canPullUp() {
        return loadMoreListener != null && enableLoadMore && !noMoreData && !refreshing && !loading;
    }

    private void translateContent(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }

    /** Whether a view under the point (in parent's coordinates) can still scroll that way. */
    private static boolean canScroll(ViewGroup parent, float x, float y, int direction) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child.canScrollVertically(direction)) {
                return true;
            }
            if (child instanceof ViewGroup) {
                float cx = x - child.getLeft() + child.getScrollX();
                float cy = y - child.getTop() + child.getScrollY();
                if (canScroll((ViewGroup) child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
