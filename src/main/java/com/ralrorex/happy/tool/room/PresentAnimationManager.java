package com.ralrorex.happy.tool.room;

import com.module.tools.im.chat_room.bean.PresentAnimationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of full-screen gift effects: one plays at a time. The listener shows the head of the
 * queue and, when it has finished, calls setShowing(false) and poll() for the next one.
 */
public class PresentAnimationManager {

    public interface PresentShowListener {
        void onShowSVGA(PresentAnimationInfo info, int type);
    }

    /** The only kind of effect queued here: a full-screen gift animation. */
    public static final int TYPE_FULL_SCREEN = 0;

    private final List<PresentAnimationInfo> mQueue = new ArrayList<>();
    private PresentShowListener mListener;
    private boolean isShowing;

    public void setPresentShowListener(PresentShowListener listener) {
        mListener = listener;
    }

    public void showPresentAnimation(PresentAnimationInfo info) {
        mQueue.add(info);
        poll();
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    /** Starts the next effect unless one is playing. */
    public void poll() {
        if (isShowing || mQueue.isEmpty() || mListener == null) {
            return;
        }
        isShowing = true;
        mListener.onShowSVGA(mQueue.remove(0), TYPE_FULL_SCREEN);
    }
}
