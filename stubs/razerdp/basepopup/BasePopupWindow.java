// Stand-in for BasePopup 2.x (razerdp BasePopupWindow): written for this project from its callers.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-screen android.widget.PopupWindow over the activity. The content view from
 * onCreateContentView() is made in the constructor and placed by its layout_gravity (centred when
 * it has none) over a background color (dim by default). A tap outside the content or the back
 * key closes it through dismiss(), unless setOutSideDismiss(false) keeps it open on outside taps.
 */
public abstract class BasePopupWindow {

    private final Activity activity;
    private final View contentView;
    private final Frame frame;
    private final Window window;
    private boolean outSideDismiss = true;

    public BasePopupWindow(Context context) {
        activity = findActivity(context);
        frame = new Frame(context);
        frame.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        contentView = onCreateContentView();
        FrameLayout.LayoutParams params = contentView.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) contentView.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            params.gravity = Gravity.CENTER;
        }
        frame.addView(contentView, params);
        frame.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && outSideDismiss) {
                Rect bounds = new Rect();
                contentView.getHitRect(bounds);
                if (!bounds.contains((int) event.getX(), (int) event.getY())) {
                    dismiss();
                }
            }
            return true;
        });
        window = new Window(frame);
    }

    public abstract View onCreateContentView();

    /** Inflates a layout as this popup's content, keeping its root layout params. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, frame, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public Activity getContext() {
        return activity;
    }

    public void showPopupWindow() {
        final View decor = activity.getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            decor.post(this::showPopupWindow);
            return;
        }
        if (window.isShowing()) {
            return;
        }
        window.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        onShowing();
    }

    /** Called right after the window has been shown. */
    public void onShowing() {
    }

    /** Called once the window has closed. */
    public void onDestroy() {
    }

    public void dismiss() {
        window.close();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public BasePopupWindow setBackgroundColor(int color) {
        frame.setBackgroundColor(color);
        return this;
    }

    /** true lets the window resize for the soft keyboard; false leaves it as it is. */
    public BasePopupWindow setAdjustInputMethod(boolean adjust) {
        window.setSoftInputMode(adjust ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (window.isShowing()) {
            window.update();
        }
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    /** Caps the content's height in pixels; 0 removes the cap. */
    public BasePopupWindow setMaxHeight(int maxHeight) {
        frame.maxHeight = maxHeight;
        frame.requestLayout();
        return this;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("BasePopupWindow needs an Activity context");
    }

    /** The window's root: holds the content and caps its height. */
    private static class Frame extends FrameLayout {
        int maxHeight;

        Frame(Context context) {
            super(context);
        }

        @Override
        protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
            if (maxHeight > 0) {
                int size = Math.min(MeasureSpec.getSize(heightSpec), maxHeight + heightUsed);
                heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            }
            super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
        }
    }

    /** Routes the window's own dismiss (back key) through the popup's overridable dismiss(). */
    private class Window extends PopupWindow {

        Window(View root) {
            super(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setClippingEnabled(false);
            setOnDismissListener(BasePopupWindow.this::onDestroy);
        }

        @Override
        public void dismiss() {
            BasePopupWindow.this.dismiss();
        }

        void close() {
            super.dismiss();
        }
    }
}
