/*
 * Binds provider cards in two columns sized from the screen width, each with an optional voice
 * clip badge. Playback is shared across all rows through the adapter's fields, so only one clip
 * plays at a time. A tap on a badge calls stopPlayRecorder for whatever is playing, then may call
 * playRecorder. playRecorder creates the player and starts play_animationVoice, and its completion
 * listener resets the same shared state.
 */
package com.ralrorex.happy.module.game.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.module.tools.util.PXUtil;
import com.module.tools.util.ScreenUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeServerTopAdapter extends BaseQuickAdapter<AuthPlayInfo, BaseViewHolder> {

    /**
     * Adapter position of the row that is playing. It starts at 0, so it only means something
     * while isPlaying is true.
     */
    private int playPos;
    public boolean isPlaying = false;
    /**
     * Heart of the playing row; its selected state marks that card and is cleared on stop,
     * completion or failure.
     */
    public ImageView iv_hearting;
    public ImageView ivHeartPlaying;

    private MediaPlayer mediaPlayer;

    public int playpos = -1;

    public HomeServerTopAdapter(int layoutResId, List<AuthPlayInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthPlayInfo data) {
        if (data == null) return;
        CardView cardView = helper.getView(R.id.card_view);
        cardView.setRadius(15f);
        cardView.setCardElevation(0f);

        helper.setText(R.id.tv_type, data.skillName);
        if (data.online == 1) {
            helper.setText(R.id.tv_online, "在线");
            helper.getView(R.id.ll_online).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_online).setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.tv_name, data.nickName);
        helper.setText(R.id.tv_age, data.age + "岁");
        helper.setText(R.id.num, data.orderNum + "单");
        helper.setText(R.id.tv_prices, "" + data.orderAmount);

        RelativeLayout rl_heart = helper.getView(R.id.rl_heart);
        LinearLayout view1 = helper.getView(R.id.ll_item);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
        // The cast applies before the division, so the width is (screen - dip2px(35)) / 2 in
        // integer math. With 1080 px and dip2px returning 105, that is 975 / 2 = 487 px.
        layoutParams1.width = (int) (ScreenUtils.getScreenWidth(mContext) * 1.0 - PXUtil.dip2px(15 + 20)) / (2);
        layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        view1.setLayoutParams(layoutParams1);

        RelativeLayout view2 = helper.getView(R.id.rl_cover);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view2.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 1.0 - PXUtil.dip2px(15 + 20)) / (2);
        // The cover takes the card's width as its height, making a square image area.
        layoutParams.height = layoutParams.width;
        view2.setLayoutParams(layoutParams);

        ImageLoad.loadImage(mContext, data.thumbIconUrl, ((ImageView) helper.getView(R.id.iv_server_cover)));

        ImageView ivHeartPlay = helper.getView(R.id.iv_heart_play);
        ImageView iv_heart = helper.getView(R.id.iv_heart);
        // The badge shows only when there is a URL and a positive duration; the duration is held
        // as a string and parsed here.
        if (TextUtils.isEmpty(data.voiceUrl) || TextUtils.isEmpty(data.duration) || Integer.parseInt(data.duration) <= 0) {
            rl_heart.setVisibility(View.GONE);
        } else {
            rl_heart.setVisibility(View.VISIBLE);
            // Durations under 10 get a leading zero, so 7 shows as 00:07 and 45 as 00:45.
            helper.setText(R.id.tv_heart, "00:" + (Integer.parseInt(data.duration) < 10 ? "0" + data.duration : data.duration));
            Bitmap bitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.msg_voice_play_4_white);
            Drawable drawable = new BitmapDrawable(bitmap3);
            ivHeartPlay.setBackground(drawable);
            iv_heart.setSelected(false);
        }

        rl_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // p holds the position that was playing before this tap, or -1 if nothing was.
                int p = -1;
                if (isPlaying) {
                    p = playPos;
                    iv_hearting.setSelected(false);
                    stopPlayRecorder(ivHeartPlaying);
                }
                // A tap on the row already playing only stops it. A tap on any other row, or on
                // any row while idle, starts that row's clip.
                if (p != helper.getAdapterPosition()) {
                    iv_heart.setSelected(true);
                    // Set before playRecorder so its failure path and completion listener deselect
                    // this row's heart.
                    iv_hearting = iv_heart;
                    playRecorder(ivHeartPlay, data.voiceUrl, helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Clears the icon's image and sets a looping four-frame background animation at 250 ms a
     * frame, a one-second cycle. Calling stop() before start() makes it restart from the first
     * frame.
     */
    private void play_animationVoice(View model) {
        ((ImageView) model).setImageBitmap(null);
        AnimationDrawable VoiceAnimation = new AnimationDrawable();
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.msg_voice_play_1_white);
        list.add(R.drawable.msg_voice_play_2_white);
        list.add(R.drawable.msg_voice_play_3_white);
        list.add(R.drawable.msg_voice_play_4_white);
        for (int i = 0; i < list.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), list.get(i));
            Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
            VoiceAnimation.addFrame(drawable, 250);
            VoiceAnimation.setOneShot(false);
        }
        model.setBackground(VoiceAnimation);
        VoiceAnimation.stop();
        VoiceAnimation.start();
    }

    /**
     * A new MediaPlayer is created per play because stopPlayRecorder releases the old one.
     * prepareAsync() prepares in the background and playback starts once the source is ready.
     */
    private void playRecorder(ImageView ivHeartPlaying, String voiceUrl, int pos) {
        // The state is set before the asynchronous prepare, so a tap during preparation already
        // treats this row as playing and can stop it.
        isPlaying = true;
        playPos = pos;
        mediaPlayer = new MediaPlayer();
        try {
            this.ivHeartPlaying = ivHeartPlaying;
            mediaPlayer.setDataSource(mContext, Uri.parse(voiceUrl));
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
            // Clears the flags, releases this player and restores the static icon. Because
            // isPlaying is then false, a later stopPlayRecorder call skips the released player.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                isPlaying = false;
                mediaPlayer.release();
                playpos = -1;
                if (ivHeartPlaying.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivHeartPlaying.getBackground();
                    animationDrawable.stop();
                }
                ivHeartPlaying.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.msg_voice_play_4_white));
                ivHeartPlaying.setBackground(null);
                iv_hearting.setSelected(false);
                playPos = -1;
            });
            play_animationVoice(ivHeartPlaying);
        } catch (IOException e) {
            // Only setDataSource can throw IOException here. The state set above is rolled back,
            // and the animation was never started.
            e.printStackTrace();
            isPlaying = false;
            playPos = -1;
            mediaPlayer.release();
            iv_hearting.setSelected(false);
        }
    }

    /**
     * Stops and releases the current player and restores ivPlaying to the static icon; when no
     * clip is playing the call has no effect.
     */
    public void stopPlayRecorder(ImageView ivPlaying) {
        if (mediaPlayer != null && isPlaying) {
            isPlaying = false;
            mediaPlayer.reset();
            playpos = -1;
            mediaPlayer.release();
            if (ivPlaying.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivPlaying.getBackground();
                animationDrawable.stop();
            }
            ivPlaying.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.msg_voice_play_4_white));
            ivPlaying.setBackground(null);
            iv_hearting.setSelected(false);
        }
    }

}
