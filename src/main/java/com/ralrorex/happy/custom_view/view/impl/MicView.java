/*
 * Drives one room seat from a MicStatus. setUserData switches between the occupied look and the
 * empty or locked look. Later calls then layer transient state on top: charm updates, a face that
 * hides itself after ENJOY_SHOW_TIME, a speaking ripple from voice volume reports, and SVGA
 * interaction effects. mStatus is the shared state that isEmpty, getId and the ripple check read,
 * so it should be set before those calls.
 */
package com.ralrorex.happy.custom_view.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.network.bean.RoomEnjoyBean;
import com.ralrorex.happy.network.socket.SocketRoomEnjoyBean;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.agora.rtc.IRtcEngineEventHandler;

import java.net.URL;
import java.util.List;

/**
 * One seat of the room: avatar, name, charm, the seat's mute mark, the speaking ripple, faces
 * and interaction effects. An empty seat shows its number, or a lock when closed.
 */
public class MicView extends LinearLayout {

    /** How long a face stays on the seat. */
    private static final long ENJOY_SHOW_TIME = 2000;

    /**
     * Public so other code can reach the avatar view directly.
     */
    public ImageView avatar;
    private TextView tvName;
    private TextView tvCharm;
    private ImageView ivMute;
    private ImageView ivRipple;
    private ImageView ivEnjoy;
    private TextView tvEnjoyResult;
    private SVGAImageView svgaAction;

    /**
     * Null until setUserData runs; while null the seat counts as empty.
     */
    private MicStatus mStatus;

    /**
     * One shared runnable, so removeCallbacks can cancel a pending hide before a new face starts.
     */
    private final Runnable hideEnjoy = new Runnable() {
        @Override
        public void run() {
            ivEnjoy.setVisibility(GONE);
            tvEnjoyResult.setVisibility(GONE);
        }
    };

    public MicView(Context context) {
        this(context, null);
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_room_mic, this, true);
        avatar = findViewById(R.id.iv_seat_avatar);
        tvName = findViewById(R.id.tv_seat_name);
        tvCharm = findViewById(R.id.tv_seat_charm);
        ivMute = findViewById(R.id.iv_seat_mute);
        ivRipple = findViewById(R.id.iv_seat_ripple);
        ivEnjoy = findViewById(R.id.iv_seat_enjoy);
        tvEnjoyResult = findViewById(R.id.tv_seat_enjoy_result);
        svgaAction = findViewById(R.id.svga_seat_action);
    }

    public void setUserData(MicStatus status) {
        mStatus = status;
        // A null status is stored, which makes the seat empty, but the views keep their previous
        // content.
        if (status == null) {
            return;
        }
        // The mute mark follows isBanMic whether or not the seat is taken.
        ivMute.setVisibility(status.isBanMic == 1 ? VISIBLE : GONE);
        // Uses the status just stored, so the branch reflects the new data.
        if (isEmpty()) {
            avatar.setImageResource(status.isLock == 1 ? R.drawable.room_seat_lock : R.drawable.room_seat_empty);
            // The label shows the seat number, or 0 when seatId is not numeric.
            tvName.setText(getContext().getString(R.string.room_seat_number, seatNumber(status)));
            tvCharm.setVisibility(GONE);
            // Charm and ripple are hidden for an empty seat; the occupied branch shows charm
            // again.
            ivRipple.setVisibility(GONE);
        } else {
            ImageLoad.loadImageCircle(getContext(), status.thumbIconUrl, avatar, R.drawable.room_seat_empty);
            tvName.setText(status.nickName);
            tvCharm.setVisibility(VISIBLE);
            tvCharm.setText(String.valueOf(status.charm));
        }
    }

    private static int seatNumber(MicStatus status) {
        try {
            return Integer.parseInt(status.seatId);
        } catch (Exception e) {
            return 0;
        }
    }

    public MicStatus getStatus() {
        return mStatus;
    }

    public boolean isEmpty() {
        // Treats both an empty userId and "0" as a free seat.
        return mStatus == null || TextUtils.isEmpty(mStatus.userId) || "0".equals(mStatus.userId);
    }

    public boolean isMuted() {
        return mStatus != null && mStatus.isBanMic == 1;
    }

    public boolean isLock() {
        return mStatus != null && mStatus.isLock == 1;
    }

    /**
     * The room screen asks a taken seat for its id to load the user card, so a taken seat answers
     * with the seated user's id; an empty seat keeps the view id.
     */
    @Override
    public int getId() {
        // Maps the seated user's id to an int; for example "12345" returns 12345. A userId that is
        // not numeric, or too large for an int, falls back to the view id.
        if (!isEmpty()) {
            try {
                return Integer.parseInt(mStatus.userId);
            } catch (NumberFormatException e) {
                return super.getId();
            }
        }
        return super.getId();
    }

    public void setCharm(int charm) {
        if (mStatus != null) {
            // Also written into the status object so the seat's model holds the new charm.
            mStatus.charm = charm;
        }
        // The text updates even when no status is set.
        tvCharm.setText(String.valueOf(charm));
    }

    /**
     * faceType is the 1-based position in the room's face list; dice and lottery faces also carry
     * the drawn number in resultIndex.
     */
    public void showEnjoy(List<RoomEnjoyBean> enjoyBeans, SocketRoomEnjoyBean bean) {
        if (enjoyBeans == null || bean == null) {
            return;
        }
        // A faceType of 1 maps to index 0. Out-of-range values are ignored without changing the
        // view.
        int index = bean.getFaceType() - 1;
        if (index < 0 || index >= enjoyBeans.size()) {
            return;
        }
        // Cancels the previous hide so a new face stays the full 2000 ms.
        removeCallbacks(hideEnjoy);
        ivEnjoy.setImageResource(enjoyBeans.get(index).getResourceId());
        ivEnjoy.setVisibility(VISIBLE);
        // Only a positive result shows the number; 0 or less hides it.
        if (bean.getResultIndex() > 0) {
            tvEnjoyResult.setText(String.valueOf(bean.getResultIndex()));
            tvEnjoyResult.setVisibility(VISIBLE);
        } else {
            tvEnjoyResult.setVisibility(GONE);
        }
        postDelayed(hideEnjoy, ENJOY_SHOW_TIME);
    }

    /**
     * Shows the ripple while this seat's user speaks. uid 0 is the local user; null clears it.
     */
    public void showRipper2(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        boolean speaking = false;
        // No volume report, or an empty seat, leaves speaking false and hides the ripple.
        if (speakers != null && !isEmpty()) {
            for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
                // Maps uid 0 to this device's user. For example, userId 58 gives "58". If userId
                // is still 0, the result "0" never matches because isEmpty rejects that id.
                String uid = info.uid == 0 ? String.valueOf(UserCache.userId) : String.valueOf(info.uid);
                // The user must also have a volume above zero, not just appear in the list.
                if (uid.equals(mStatus.userId) && info.volume > 0) {
                    speaking = true;
                    break;
                }
            }
        }
        ivRipple.setVisibility(speaking ? VISIBLE : GONE);
    }

    /**
     * Window position of the avatar's centre, where interaction effects start and end.
     */
    public Integer[] getAvatarPosition() {
        int[] location = new int[2];
        avatar.getLocationInWindow(location);
        // Adds half the size to the window offset. For example, left 100 and width 80 give x =
        // 140.
        return new Integer[]{location[0] + avatar.getWidth() / 2, location[1] + avatar.getHeight() / 2};
    }

    public void showSvgaInterAction(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            new SVGAParser(getContext()).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // The effect becomes visible only once decoding succeeds.
                    svgaAction.setVisibility(VISIBLE);
                    // The frame is cleared after the effect ends, so nothing lingers over the
                    // avatar.
                    svgaAction.setClearsAfterStop(true);
                    svgaAction.setVideoItem(videoItem);
                    svgaAction.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onFinished() {
                            // Hides the effect view after one full playback.
                            svgaAction.setVisibility(GONE);
                        }

                        @Override
                        public void onRepeat() {
                        }
                    });
                    svgaAction.startAnimation();
                }

                @Override
                public void onError() {
                    svgaAction.setVisibility(GONE);
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAnimation() {
        // Resumes an effect only while its view is still shown.
        if (svgaAction.getVisibility() == VISIBLE) {
            svgaAction.startAnimation();
        }
    }

    /**
     * Stops the seat's effects; when the user has left the room the ripple goes too.
     */
    public void stopAllAnimation(boolean leftRoom) {
        // Passing true clears the current frame as well as stopping.
        svgaAction.stopAnimation(true);
        svgaAction.setVisibility(GONE);
        if (leftRoom) {
            // The ripple stays while the user is still in the room, so later volume reports keep
            // driving it.
            ivRipple.setVisibility(GONE);
        }
    }
}
