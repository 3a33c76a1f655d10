/*
 * Runs the screen for a one-to-one voice call. It rings, shows the peer, joins an audio channel
 * once the call is answered, counts the call time, and ends the call or moves it to a floating
 * window. The call role (action), room id, peer id, mute and speaker flags, the ring player and
 * the timer are static fields, so event handlers and the floating service can reach them after
 * this screen closes. doInitViews reads the intent extras and either builds the widgets at once or
 * first asks the user to leave an open voice room. Answering asks the presenter for a token via
 * createToken, and joinChannel uses a token to join. The peer's answers arrive as EventBus events,
 * and every ending path runs through leavelChannel or CallFail.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.dialog.OverlyDialog;
import com.ralrorex.happy.event.CallEnd;
import com.ralrorex.happy.event.CallFinishCallActivity;
import com.ralrorex.happy.event.CallRefuse;
import com.ralrorex.happy.event.CallState;
import com.ralrorex.happy.event.FinishRoomEvent;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.order.presenter.CallPresenter;
import com.ralrorex.happy.module.order.view.IViewCall;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.ralrorex.happy.service.CallAudioService;
import com.ralrorex.happy.tool.room.AGEventHandler;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.utils.ActivityUtil;
import com.ralrorex.happy.utils.DateUtil;
import com.jaeger.library.StatusBarUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.ToastUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.agora.rtc.IRtcEngineEventHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IViewCall so the CallPresenter set in doSetPresenter can call back into this screen;
 * views are bound by ButterKnife in doSetContentView.
 */
public class CallActivity extends BaseNewActivity<CallPresenter> implements IViewCall {

    @BindView(R.id.ll_call_on)
    LinearLayout llCallOn;
    @BindView(R.id.ll_call_off)
    LinearLayout llCallOff;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_mic)
    ImageView ivMic;
    @BindView(R.id.ll_mic)
    LinearLayout llMic;
    @BindView(R.id.iv_speaker)
    ImageView ivSpeaker;
    @BindView(R.id.ll_speaker)
    LinearLayout llSpeaker;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.iv_phone_adjust)
    ImageView ivPhoneAdjust;
    @BindView(R.id.iv_suo)
    ImageView ivSuo;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.svgaImg)
    SVGAImageView svgaImg;
    //传递过来的参数
    //action 1，拨打方，主动拨打出去；2，接受方，正在接受邀请的状态；3主动拉起对方接听,客户端知接听；
    static int action;
    /**
     * Channel name for the call, used as its decimal string when joining and leaving. It is 0
     * after a call ends or is refused, and -1 when the intent has no such extra.
     */
    public static long phoneRoomId;
    /**
     * Peer id from the intent, or -1 if the extra is missing; sent with every
     * ChatRoomManager.callState report.
     */
    public static int userId;

    /**
     * Last value passed to micMute; initWidgets reads it to restore the mic button when the screen
     * reopens during a live call.
     */
    public static boolean mute;
    /**
     * Last value passed to setEnableSpeakerphone, restored by initWidgets in the same way as mute.
     */
    public static boolean speakerEnable;

    /**
     * Source of the ring; playRecorder hands it to MediaPlayer.setDataSource.
     */
    private String musicPlayUrl = "https://media.example/file/123456.mp3"; // 音频文件地址
    public static boolean isPlaying; //音乐是否正在播放
    /**
     * Shared ring player: playRecorder creates a new one for each ring and stopPlayRecorder stops
     * and releases it.
     */
    static MediaPlayer mediaPlayer;

    //出现40秒无人接听
    static Runnable waitRun = new Runnable() {
        @Override
        public void run() {
            // Acts only for the caller (action 1) while still ringing; answering stops the ring,
            // so a late timeout does nothing. Otherwise it reports code 4 and closes the screen
            // through the CallFinishCallActivity event, which runs CallFail.
            if (action == 1 && isPlaying) {
                stopPlayRecorder();
                ChatRoomManager.callState(userId, 4, phoneRoomId);
                ToastUtil.show("无人接听");
                EventBus.getDefault().post(new CallFinishCallActivity());
            }
        }
    };
    /**
     * Static so the static mRunnable can write the call time into it; initWidgets assigns it.
     */
    static TextView tvState;

    //通话时间
    static int second;//时间 秒
    /**
     * Runs both waitRun and mRunnable; leavelChannel removes both from it.
     */
    public static Handler mHandler = new Handler();
    /**
     * Time in ms of the last accepted tick of mRunnable.
     */
    public static long setTime = 0L;
    public static Runnable mRunnable = new Runnable() {
        public void run() {
            // A tick that comes less than 900 ms after the last one returns without posting again,
            // so a second chain dies out. Example: ticks at t and t+300 ms; the second returns and
            // only one chain keeps counting.
            if (System.currentTimeMillis() - setTime < 900) {
                return;
            }
            setTime = System.currentTimeMillis();
            second++;
            // second is turned into milliseconds for DateUtil and shown with an mm:ss pattern.
            tvState.setText(DateUtil.getStringByFormat(second * 1000, "mm:ss"));
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Carries the room id; the overload below omits it, so doInitViews then reads -1 for
     * phoneRoomId.
     */
    public static void start(Activity activity, int userId, int action, long phoneRoomId) {
        Intent in = new Intent(activity, CallActivity.class);
        in.putExtra("userId", userId);
        in.putExtra("action", action);
        in.putExtra("phoneRoomId", phoneRoomId);
        activity.startActivity(in);
    }

    /**
     * Without the room id extra, the room id has to be set later, through setPhoneId or a
     * CallState event.
     */
    public static void start(Activity activity, int userId, int action) {
        Intent in = new Intent(activity, CallActivity.class);
        in.putExtra("userId", userId);
        in.putExtra("action", action);
        activity.startActivity(in);
    }

    @Override
    protected void setStatusBar() {
        // Keeps the status bar transparent over the blurred background, with dark icons.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.call_layout);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below depend on
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doInitViews() {
        // mActivity is used by the dialogs, by playRecorder as the data source context, and by
        // rsBlur.
        mActivity = this;
        // Initialized before isLive and getRoomId are read just below.
        NewRoomManager.getInstance().init(this);
        // A missing extra gives -1, which matches none of the branches in initWidgets.
        action = getIntent().getIntExtra("action", -1);
        phoneRoomId = getIntent().getLongExtra("phoneRoomId", -1);
        userId = getIntent().getIntExtra("userId", -1);

        // A live flag plus a room id means the user is still in a voice room. The call rings while
        // a dialog asks whether to leave that room or decline.
        if (NewRoomManager.getInstance().isLive() && !TextUtils.isEmpty(NewRoomManager.getInstance().getRoomId())) {//只允许进一个房间
            playRecorder();
            ConfirmNoTitleDialog confirmNoTitleDialog = new ConfirmNoTitleDialog(mActivity);
            confirmNoTitleDialog.show(R.id.dialog_user, "接听语音通话需要先退出语音房?", null, null, null);
            confirmNoTitleDialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                @Override
                public void cancel(int action, Object result) {
                    stopPlayRecorder();
                    // Declining clears the room id first, so code 2 is sent with room id 0, and
                    // the screen closes without building its widgets.
                    phoneRoomId = 0;
                    CallAudioService.showCallFloat = false;
                    ChatRoomManager.callState(userId, 2, phoneRoomId);
                    finish();
                }

                @Override
                public void ok(int action, Object result) {
                    // Leaves the room and posts FinishRoomEvent before building the call widgets;
                    // the ring already started keeps playing, because playRecorder skips a second
                    // start.
                    NewRoomManager.getInstance().quitRoom();
                    EventBus.getDefault().post(new FinishRoomEvent());
                    initWidgets();
                }
            });
            // Outside touches and the back key do not close the dialog, so the user has to pick
            // one of its two buttons.
            confirmNoTitleDialog.setCanceledOnTouchOutside(false);
            confirmNoTitleDialog.setCancelable(false);
        } else {
            initWidgets();
        }
    }

    /**
     * Picks one of four layouts from action and the live flag: caller waiting, callee invited,
     * call in progress, or no match, which closes the screen. Example: action 3 with the channel
     * live shows the call in progress, but action 3 without it falls to the last branch.
     */
    private void initWidgets() {
        ll_bottom.setVisibility(View.VISIBLE);
        // Looked up by hand rather than bound, because ButterKnife cannot bind the static tvState.
        tvState = (TextView) find_view(R.id.tv_state);
        userId = getIntent().getIntExtra("userId", -1);

        if (!NewRoomManager.getInstance().isLive()) { //没接听电话  切换按钮
            llCallOn.setVisibility(View.GONE);
        }
        svgaImg.setVisibility(View.GONE);

        if (action == 1) {  //拨打方
            llMic.setVisibility(View.GONE);
            llSpeaker.setVisibility(View.GONE);
            llCallOff.setVisibility(View.VISIBLE);
            llCallOn.setVisibility(View.GONE);
            tvState.setText("正在等待对方接受通话...");
        } else if (action == 2 && !NewRoomManager.getInstance().isLive()) {  //被邀请方
            llMic.setVisibility(View.GONE);
            llSpeaker.setVisibility(View.GONE);
            llCallOff.setVisibility(View.VISIBLE);
            llCallOn.setVisibility(View.VISIBLE);
            tvState.setText("对方邀请您接受通话...");
            playRecorder();
        } else if (NewRoomManager.getInstance().isLive()) {  //通话中
            llMic.setVisibility(View.VISIBLE);
            llSpeaker.setVisibility(View.VISIBLE);
            llCallOff.setVisibility(View.VISIBLE);
            llCallOn.setVisibility(View.GONE);
            svgaImg.setVisibility(View.VISIBLE);
            tvState.setText("00:00");

            activeSvagaImg();

            ivMic.setSelected(mute);
            if (mute) {
                ivMic.setAlpha(1f);
            } else {
                ivMic.setAlpha(0.5f);
            }
            ivMic.setSelected(mute);
            if (speakerEnable) {
                ivSpeaker.setAlpha(1f);
            } else {
                ivSpeaker.setAlpha(0.5f);
            }
            ivSpeaker.setSelected(speakerEnable);
        } else {
            // No known state: shows a toast, posts CallEnd and closes.
            ToastUtil.show(getString(R.string.no_date));
            EventBus.getDefault().post(new CallEnd());
            finish();
        }
    }

    /**
     * Decodes the call animation from assets asynchronously; a decode error leaves the view
     * without animation.
     */
    private void activeSvagaImg() {
        try {
            SVGAParser svgaParser = new SVGAParser(this);
            svgaParser.decodeFromAssets("call_audio.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // Checks svgaImg in case it is unset when the callback runs; stepToFrame(0,
                    // true) plays from the first frame.
                    if (svgaImg != null) {
                        svgaImg.setVisibility(View.VISIBLE);
                        svgaImg.setVideoItem(svgaVideoEntity);
                        svgaImg.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                }
            }, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new CallPresenter(this, this));
    }


    @OnClick({R.id.iv_mic, R.id.iv_phone, R.id.iv_phone_adjust, R.id.iv_speaker, R.id.iv_suo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mic:
                // The alpha matches the new state. A mic that becomes selected, meaning muted,
                // gets full alpha.
                if (!ivMic.isSelected()) {
                    ivMic.setAlpha(1f);
                } else {
                    ivMic.setAlpha(0.5f);
                }
                ivMic.setSelected(!ivMic.isSelected());
                micMute(ivMic.isSelected());
                break;
            case R.id.iv_speaker:
                // Same scheme for the speaker: selected means the speakerphone is on.
                if (!ivSpeaker.isSelected()) {
                    ivSpeaker.setAlpha(1f);
                } else {
                    ivSpeaker.setAlpha(0.5f);
                }
                ivSpeaker.setSelected(!ivSpeaker.isSelected());
                setEnableSpeakerphone(ivSpeaker.isSelected());
                break;
            case R.id.iv_suo:  //悬浮窗
                // Below Android M no overlay permission is needed, so the call moves to the
                // floating window at once. From M on, it first checks the permission or asks for
                // it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showCallFloat();
                    finish();
                } else if (Settings.canDrawOverlays(this)) {
                    showCallFloat();
                    finish();
                } else {
                    showOverlayDialog();
                }
                break;
            case R.id.iv_phone://挂断
                stopPlayRecorder();
                leavelChannel();

                // Cleared before reporting, so each branch below sends room id 0.
                phoneRoomId = 0;
                // The callee reports code 4 once the animation is visible, meaning the call was
                // answered, and code 2 while it is still only ringing. The caller always reports
                // code 4.
                if (action == 2) {    //被邀请方挂断
                    if (svgaImg.getVisibility() == View.VISIBLE) {
                        ChatRoomManager.callState(userId, 4, phoneRoomId);
                    } else {
                        ChatRoomManager.callState(userId, 2, phoneRoomId);
                    }
                } else {
                    ChatRoomManager.callState(userId, 4, 0);
                }
                finish();

                break;
            case R.id.iv_phone_adjust://  点击了接通
                stopPlayRecorder();
                // Answering switches to action 3, reads the room id again from the intent, asks
                // for a token and reports code 1.
                action = 3;
                phoneRoomId = getIntent().getLongExtra("phoneRoomId", -1);
                getPresenter().createToken(phoneRoomId);
                ChatRoomManager.callState(userId, 1, phoneRoomId);
                break;
            default:
                break;
        }
    }

    private void showCallFloat() {
        // Hands userId, phoneRoomId and action to CallAudioService. From Android M on, nothing
        // starts without the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(this, CallAudioService.class);
                intent.putExtra("userId", userId);
                intent.putExtra("phoneRoomId", phoneRoomId);
                intent.putExtra("action", action);
                startService(intent);
            }
        } else {
            Intent intent = new Intent(this, CallAudioService.class);
            intent.putExtra("userId", userId);
            intent.putExtra("phoneRoomId", phoneRoomId);
            intent.putExtra("action", action);
            startService(intent);
        }
    }

    /**
     * Built lazily on first use and reused afterwards.
     */
    OverlyDialog mOverlyDialog;

    private void showOverlayDialog() {
        if (mOverlyDialog == null) {
            mOverlyDialog = new OverlyDialog(this);
            mOverlyDialog.setCallback(new OverlyDialog.OverlyDialogCallback() {
                @Override
                public void overlayCancel(int state) {
                    // Refusing the permission leaves a live call before the screen closes.
                    if (NewRoomManager.getInstance().isLive()) {
                        leavelChannel();
                    }
                    finish();
                }

                @Override
                public void overlayOk(int state) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // The request code 1002 is checked in onActivityResult.
                    startActivityForResult(intent, 1002);
                }
            });
        }
        if (!mOverlyDialog.isShowing()) {
            mOverlyDialog.show(R.id.dialog_overly);
        }
    }


    /**
     * Resets the counter and posts the first tick at once; that tick passes the 900 ms check
     * unless another tick ran within 900 ms.
     */
    public static void startTimerTask() {
        second = 0;
        mHandler.postDelayed(mRunnable, 0);
    }

    @Override
    public void joinChannel(String token) {
        // The handler is added before joining so onJoinChannelSuccess is delivered. The channel
        // name is the room id as a string, and the local uid comes from UserCache.
        NewRoomManager.getInstance().worker().eventHandler().addEventHandler(EventHandler);
        NewRoomManager.getInstance().joinChannel(token, phoneRoomId + "", UserCache.userId);
        // Set right after the join request, before the join-success callback arrives.
        NewRoomManager.getInstance().setLive(true); //用来记录是否在房间里面
        // The call starts unmuted with the speaker off, and both buttons are unselected at half
        // alpha to match.
        setEnableSpeakerphone(false);
        micMute(false);
        ivMic.setSelected(false);
        ivSpeaker.setSelected(false);
        ivMic.setAlpha(0.5f);
        ivSpeaker.setAlpha(0.5f);
        startTimerTask();
        activeSvagaImg();
        llMic.setVisibility(View.VISIBLE);
        llSpeaker.setVisibility(View.VISIBLE);
        llCallOff.setVisibility(View.VISIBLE);
        llCallOn.setVisibility(View.GONE);
        svgaImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshUserData(StrangerBean data) {
        try {
            // Any exception here, such as from null data, is printed and the default head, name
            // and background stay.
            ImageLoad.loadImageCircle(this, data.getIconUrl(), ivHead);
            tvName.setText(data.getNickName());


            Glide.with(this)
                    .asBitmap()
                    .load(data.getIconUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // rsBlur writes its result into the bitmap Glide delivered and returns
                            // that same object.
                            Bitmap resourceBg = rsBlur(mActivity, resource, 20);
                            ivBg.setImageBitmap(resourceBg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CallFail() {
        // Clears the float flag and room id, stops the ring and closes the screen. Failures and
        // the no-answer timeout both lead here.
        CallAudioService.showCallFloat = false;
        phoneRoomId = 0;
        stopPlayRecorder();
        finish();
    }

    @Override
    public void setPhoneId(long id) {
        phoneRoomId = id;
    }

    @Override
    public boolean getIsPlaying() {
        return isPlaying;
    }

    @Override
    public void playMedia() {
        // Restarts the 40,000 ms no-answer timer; removing it first keeps only one waitRun
        // pending. isPlaying is true even when the sound failed, so the timer is still armed.
        playRecorder();
        if (isPlaying) {
            mHandler.removeCallbacks(waitRun);
            mHandler.postDelayed(waitRun, 40000);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallFinishCallActivity(CallFinishCallActivity event) {
        CallFail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callState(CallState event) {
        if (null != event) {
            if (event.result == 1) {  //  1 主动拉起对方通话,
                stopPlayRecorder();
                //主动拉起对方通话
                action = 3;
                phoneRoomId = event.phoneRoomId;
                getPresenter().createToken(event.phoneRoomId);
            } else {
                stopPlayRecorder();
                //切后台的时候不finish
                if (!ActivityUtil.isBackground(this)) {
                    // Leaves the channel before the result is checked, so results outside 2 to 5
                    // leave the call but keep the screen open. Each of 2 to 5 shows its own
                    // message and closes.
                    leavelChannel();
                    if (event.result == 2) {
                        ToastUtil.show("对方已拒接");
                        finish();
                    } else if (event.result == 3) {
                        ToastUtil.show("对方忙线中");
                        finish();
                    } else if (event.result == 4) {
                        ToastUtil.show("对方已挂断");
                        leavelChannel();
                        finish();
                    } else if (event.result == 5) {
                        ToastUtil.show("对方不在线");
                        finish();
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallRefuse(CallRefuse event) {
        stopPlayRecorder();
        // Reports code 2 with the current room id and only then clears it.
        ChatRoomManager.callState(userId, 2, phoneRoomId);
        phoneRoomId = 0;
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the same static handler that joinChannel added; leaving the channel is done in
        // leavelChannel.
        NewRoomManager.getInstance().worker().eventHandler().removeEventHandler(EventHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the overlay settings screen: the call floats only if the permission was
        // granted.
        if (requestCode == 1002) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    showCallFloat();
                    finish();
                }
            }
        }
    }

    private void playRecorder() {
        // Allows at most one ring at a time.
        if (isPlaying) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            isPlaying = true;
            mediaPlayer.setDataSource(mActivity, Uri.parse(musicPlayUrl));
            // prepare() loads the source on the calling thread before start.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // When playback finishes the first time, it restarts and sets looping, so later passes
            // repeat on their own.
            mediaPlayer.setOnCompletionListener(mp -> {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The call still rings without its sound: isPlaying stays set for waitRun and the
            // presenter, and stopPlayRecorder clears it.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Stop and release happen only while isPlaying is true, so calling this twice is harmless. A
     * ring whose sound failed has no player; only its flag is cleared.
     */
    public static void stopPlayRecorder() {
        if (mediaPlayer != null) {
            if (isPlaying) {
                isPlaying = false;
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }
        isPlaying = false;
    }

    @Override
    public void onBackPressed() {
        // With the overlay permission, the call floats and the screen closes. Without it, back
        // stays on this screen and the permission dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showCallFloat();
                super.onBackPressed();
            } else {
                showOverlayDialog();
            }
        } else {
            showCallFloat();
            super.onBackPressed();
        }
    }

    /**
     * Static so that onDestroy removes the same instance joinChannel added; only the join-success
     * callback acts.
     */
    public static AGEventHandler EventHandler = new AGEventHandler() {

        @Override
        public void onJoinChannelSuccess(String s, int i, int i1) {
            Logger.d("通话加入频道成功" + s + "," + i);
            // The broadcaster role lets the local microphone be sent once the join succeeds.
            NewRoomManager.getInstance().rtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
            micMute(false);
            setEnableSpeakerphone(false);
        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        }

        @Override
        public void onUserOffline(int i, int reason) { //if someone leaves

        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {

        }

        @Override
        public void onUserJoined(int uid, int elapsed) {

        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {

        }
    };


    public static void micMute(boolean micMute) {
        mute = micMute;
        // Muting sets the recording signal volume to 0 and unmuting sets it to 200, rather than
        // stopping capture.
        NewRoomManager.getInstance().rtcEngine().adjustRecordingSignalVolume(micMute ? 0 : 200);
    }

    public static void setEnableSpeakerphone(boolean enabled) {
        speakerEnable = enabled;
        NewRoomManager.getInstance().rtcEngine().setEnableSpeakerphone(speakerEnable);
    }


    public static void leavelChannel() {
        // Stops the call timer and the no-answer timeout so neither fires after the call.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(waitRun);
        NewRoomManager.getInstance().leaveChannel(phoneRoomId + "");
        // Live, mute and speaker are reset only when no voice room id remains, so an open room
        // keeps its live state.
        if (TextUtils.isEmpty(NewRoomManager.getInstance().getRoomId())) {
            NewRoomManager.getInstance().setLive(false); //用来记录是否在房间里面
            micMute(false);
            setEnableSpeakerphone(false);
        }
        stopPlayRecorder();
        phoneRoomId = 0;
        CallAudioService.showCallFloat = false;
    }

    private Bitmap rsBlur(Context context, Bitmap source, int radius) {
        // A new RenderScript context is made for each call and destroyed before returning.
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, source);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(radius); //radius取值(0,25],25为最大模糊值
        scriptIntrinsicBlur.forEach(output);
        // The blurred pixels are copied back into source, so the input bitmap itself is changed.
        output.copyTo(source);
        renderScript.destroy();
        return source;
    }

}
