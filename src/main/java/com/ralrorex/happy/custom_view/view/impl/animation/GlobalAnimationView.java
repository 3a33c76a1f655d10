package com.ralrorex.happy.custom_view.view.impl.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.event.ShowGlobalBottleEvent;
import com.ralrorex.happy.event.ShowGlobalEvent;
import com.ralrorex.happy.event.ShowGlobalVipEvent;
import com.module.tools.im.chat_room.bean.PresentAnimationInfo;
import com.module.tools.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The server-wide marquee at the top of the room: big gifts, VIP arrivals and draw wins that the
 * socket posts as ShowGlobal*Event. It listens while it is on screen and shows one line at a
 * time. info is the gift of the line showing, which a tap hands to the room.
 */
public class GlobalAnimationView extends FrameLayout {

    public static final long SHOW_DURATION = 5000;

    public PresentAnimationInfo info;
    private final TextView tvContent;
    private final List<Object[]> queue = new ArrayList<>();
    private boolean running;

    public GlobalAnimationView(Context context) {
        this(context, null);
    }

    public GlobalAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvContent = new TextView(context);
        tvContent.setId(R.id.tv_global_content);
        tvContent.setSingleLine(true);
        tvContent.setTextColor(getResources().getColor(R.color.room_text_white));
        addView(tvContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGlobalGift(ShowGlobalEvent event) {
        PresentAnimationInfo gift = event.info;
        String text = getContext().getString(R.string.room_global_gift, gift.fromNickName, gift.toNickName, gift.giftName, gift.giftNum);
        enqueue(text, gift);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGlobalVip(ShowGlobalVipEvent event) {
        enqueue(getContext().getString(R.string.room_global_vip, event.vipGlobal.nickName, event.vipGlobal.vip), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGlobalBottle(ShowGlobalBottleEvent event) {
        // A draw win carries a notice, a custom marquee only its content.
        enqueue(event.info.notice != null ? event.info.notice : event.info.content, null);
    }

    private void enqueue(String text, PresentAnimationInfo gift) {
        queue.add(new Object[]{text, gift});
        if (!running) {
            next();
        }
    }

    private void next() {
        if (queue.isEmpty()) {
            running = false;
            info = null;
            setVisibility(GONE);
            return;
        }
        running = true;
        Object[] item = queue.remove(0);
        tvContent.setText((String) item[0]);
        info = (PresentAnimationInfo) item[1];
        setVisibility(VISIBLE);
        int width = ScreenUtils.getScreenWidth(getContext());
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvContent, View.TRANSLATION_X, width, -width);
        animator.setDuration(SHOW_DURATION);
        animator.start();
        // the line's time is kept by the view, not by the animation, which may be shortened or off
        postDelayed(new Runnable() {
            @Override
            public void run() {
                next();
            }
        }, SHOW_DURATION);
    }
}
