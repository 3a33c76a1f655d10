/*
 * Inflates the banner layout into itself. Each showAnimation call fills in the sender, receiver,
 * gift name and count, loads the sender avatar and the gift image, and then slides the whole view
 * across the screen. When the slide ends, the view resets its offset and calls the optional
 * AnimationEndListener. A caller can therefore run items through one lane one after another,
 * starting the next item from that callback.
 */
package com.ralrorex.happy.custom_view.view.impl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.module.tools.im.chat_room.bean.PresentAnimationInfo;
import com.module.tools.util.ScreenUtils;

/**
 * One lane of the gift banner: "sender → receiver, gift xN" slides in from the right edge and
 * out to the left, then tells its listener.
 */
public class HorizontalAnimationView extends LinearLayout {

    /**
     * Each slide lasts 3000 ms, whatever the screen width, so wider screens move the banner
     * faster.
     */
    public static final long SHOW_DURATION = 3000;

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private ImageView ivSender;
    private TextView tvContent;
    private ImageView ivGift;

    public HorizontalAnimationView(Context context) {
        this(context, null);
    }

    public HorizontalAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_room_gift_banner, this, true);
        ivSender = findViewById(R.id.iv_banner_sender);
        tvContent = findViewById(R.id.tv_banner_content);
        ivGift = findViewById(R.id.iv_banner_gift);
    }

    public void showAnimation(PresentAnimationInfo info, final AnimationEndListener listener) {
        // A missing sender or receiver list becomes an empty string, so formatting the text cannot
        // hit a null. Only the first receiver is named.
        String sender = info.senders == null ? "" : info.senders.nickName;
        String receiver = info.receivers == null || info.receivers.isEmpty() ? "" : info.receivers.get(0).nickName;
        tvContent.setText(getContext().getString(R.string.room_gift_banner, sender, receiver, info.giftName, info.giftNum));
        // With no sender, the avatar is not loaded, and ivSender keeps whatever image an earlier
        // call left in it.
        if (info.senders != null) {
            ImageLoad.loadImageCircle(getContext(), info.senders.thumbIconURL, ivSender, -1);
        }
        ImageLoad.loadImage(getContext(), info.giftURL, ivGift, -1);
        // With a 1080 px screen, translationX runs from 1080 to -1080. The banner enters from
        // beyond the right edge and leaves one full width to the left of its laid-out position.
        int width = ScreenUtils.getScreenWidth(getContext());
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", width, -width);
        animator.setDuration(SHOW_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The offset goes back to 0, so a reused lane starts from its layout position.
                setTranslationX(0);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
}
