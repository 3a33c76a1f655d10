/*
 * Lets a user submit a skill verification made of a cover image, a voice recording and typed text,
 * or shows the current verification status instead. It parses an AuthPlayInfo from the launching
 * Intent's JSON extra, hands it to the presenter and asks for the current state, which
 * resultAuthState turns into either the form or a status image. The image path is kept as the
 * image view's tag, and the recording path arrives through refreshRecorder. Sending runs a chain:
 * uploadFile for the audio, then uploadFileSuccess uploads the picture, then uploadPicSuccess
 * submits both returned URLs with the text. One MediaPlayer field plus an isPlaying flag drive
 * playback, and onStop halts it.
 */
package com.ralrorex.happy.module.order;

import android.Manifest;
import android.app.Activity;
import android.chico.android.image.Chico;
import android.chico.android.image.util.MimeType;
import android.chico.android.image.util.SelectMode;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthInfo;
import com.ralrorex.happy.module.auth.view.IViewAuthServer;
import com.ralrorex.happy.module.order.presenter.AuthServerPresenter;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.popup.VoicePopup;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.PermissionUtil;
import com.module.tools.util.TimeUtils;
import com.module.tools.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

public class AuthServerActivity extends BaseNewActivity<AuthServerPresenter> implements IViewAuthServer {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pic_video_icon)
    ImageView ivPicVideoIcon;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.iv_button_icon)
    ImageView ivButtonIcon;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_reTry)
    TextView tvReTry;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.ll_recorder)
    LinearLayout llRecorder;
    @BindView(R.id.ed)
    EditText ed;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.rl_send)
    RelativeLayout rlSend;

    /**
     * args is expected to be JSON that doInitViews parses into AuthPlayInfo; if parsing yields
     * null, the activity shows a toast and finishes.
     */
    public static void start(Activity activity, String args) {
        Intent intent = new Intent(activity, AuthServerActivity.class);
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }

    /**
     * Passed to both the camera and the album picker and matched in onActivityResult, so either
     * source lands in the same handler.
     */
    private static final int HEAD_SINGLE_REQUEST_CODE = 108;

    @Override
    protected void setStatusBar() {
        // Paints the status bar with the white background colour; setLightMode then switches its
        // icons to the dark variant so they stay visible.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_FFFFFF), 1);
        StatusBarUtil.setLightMode(this);
    }


    /**
     * Null means no finished recording, which blocks both sending and playback; refreshRecorder
     * sets it and a confirmed retry clears it.
     */
    private String audioPath;
    /**
     * Holds the uploaded audio's URL between uploadFileSuccess and uploadPicSuccess, where it is
     * submitted together with the picture URL.
     */
    String audioUrl;
    AuthPlayInfo authPlayInfo;

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_auth_server);
        ButterKnife.bind(this);

        // mPermission is already filled here because field initialisers run when the object is
        // constructed, before this callback.
        PermissionUtil.haveAllPermissions(getActivity_(),mPermission);

    }

    /**
     * Numeric form of authPlayInfo.type; 1 selects the first intro text and the zc_img status
     * image, and any other value selects the alternatives.
     */
    private int type;

    @Override
    public void doInitViews() {
        authPlayInfo = (AuthPlayInfo) JsonUtil.getBean(getIntent().getStringExtra("args"), AuthPlayInfo.class);
        if (authPlayInfo == null) {
            ToastUtil.show(getString(R.string.no_date));
            finish();
            return;
        }
        // authPlayInfo.type must hold an integer string, otherwise parseInt throws
        // NumberFormatException.
        type = Integer.parseInt(authPlayInfo.type);
        tvTitle.setText(authPlayInfo.skillName + getString(R.string.voice_server_auth));
        // Starting state has no recording, so only the record entry (tvJoin) is shown and the
        // retry and playback controls stay hidden.
        tvReTry.setVisibility(View.GONE);
        llPlay.setVisibility(View.GONE);
        tvJoin.setVisibility(View.VISIBLE);
        if (Integer.parseInt(authPlayInfo.type) == 1) {
            tvHint.setText(getString(R.string.voice_server_intro1));
        } else {
            tvHint.setText(getString(R.string.voice_server_intro2));
        }

        // Falls back to an empty hint when the skill has no description.
        ed.setHint(TextUtils.isEmpty(authPlayInfo.skillDescribe) ? "" : authPlayInfo.skillDescribe);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new AuthServerPresenter(this, this));
        // The presenter gets authPlayInfo before getAuthInfo runs; if this ran before doInitViews,
        // the value handed over would still be null.
        getPresenter().authPlayInfo = authPlayInfo;
        getPresenter().getAuthInfo();

    }

    /**
     * Index 0 is storage write and index 1 is audio recording; the card_view check reads them by
     * these positions.
     */
    private String[] mPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @OnClick({R.id.tv_reTry, R.id.iv_play, R.id.card_view, R.id.tv_join, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reTry:
                ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(this);
                dialog.setCancelable(false);
                dialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                    @Override
                    public void ok(int id, Object tag) {
                        // Confirming a retry discards the old recording path so sending is blocked
                        // until a new one arrives, resets the views to the record entry, and opens
                        // the recorder popup right away.
                        audioPath = null;
                        tvReTry.setVisibility(View.GONE);
                        llPlay.setVisibility(View.GONE);
                        tvJoin.setVisibility(View.VISIBLE);
                        showVoicePopup();
                    }

                    @Override
                    public void cancel(int id, Object tag) {

                    }
                });
                dialog.show(R.id.tv_reTry, getString(R.string.voice_server_try), null, null, null);
                break;

            case R.id.iv_play:
                // The selected state of ivPlay is the play/stop toggle: not selected starts
                // playback, selected stops it. playRecorder and stopPlayRecorder also set it
                // themselves, so a failed start or a finished clip resets it to false.
                if (!ivPlay.isSelected()) {
                    ivPlay.setSelected(!ivPlay.isSelected());
                    playRecorder();

                } else {
                    ivPlay.setSelected(!ivPlay.isSelected());
                    stopPlayRecorder();
                }
                break;
            case R.id.card_view:
                if (!StringUtils.isNotFastClick()) {
                    return;
                }
                // Runtime permissions exist only from API 23; below that this check is skipped. If
                // either permission is denied, a toast is shown and no picker opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int writePermission = ContextCompat.checkSelfPermission(getActivity_(), mPermission[0]);
                    int recordPermission = ContextCompat.checkSelfPermission(getActivity_(), mPermission[1]);
                    if (writePermission == PackageManager.PERMISSION_DENIED ||
                            recordPermission == PackageManager.PERMISSION_DENIED) {
                        ToastUtil.show(getString(R.string.voice_recorder_permission));
                        return;
                    }
                }

                // List positions are 0 camera, 1 album and 2 cancel; cancel matches neither branch
                // and does nothing. Both branches pick a single cropped image that returns to
                // onActivityResult.
                new XPopup.Builder(mActivity).asBottomList("", new String[]{getString(R.string.voice_take_photo), getString(R.string.room_bottom_album), getString(R.string.cancel)},
                        (position, text) -> {
                            if (position == 0) {
                                //相机
                                Chico.with(getActivity_())
                                        .mimeType(MimeType.IMAGE)
                                        .selectMode(SelectMode.MODE_SINGLE)
                                        .camera(true)
                                        .crop(true)
                                        .result(HEAD_SINGLE_REQUEST_CODE)
                                        .launch();
                            } else if (position == 1) {
                                //相册
                                Chico.with(getActivity_())
                                        .mimeType(MimeType.IMAGE)
                                        .selectMode(SelectMode.MODE_SINGLE)
                                        .crop(true)
                                        .result(HEAD_SINGLE_REQUEST_CODE)
                                        .launch();
                            }
                        }).show();
                break;
            case R.id.tv_join:
                // Recording is refused while NewRoomManager reports a live session.
                if (NewRoomManager.getInstance().isLive()) {
                    ToastUtil.show(getString(R.string.voice_recorder_ing));
                } else {
                    showVoicePopup();
                }
                break;
            case R.id.btn_send:
                // Checks run in order: a picked image (tag set in onActivityResult), then a
                // recording that is shown as finished, then non-empty text. Only the first missing
                // item is reported.
                if (ivPicVideoIcon.getTag() == null) {
                    ToastUtil.show(getString(R.string.voice_recorder_pic));
                } else if (audioPath == null || llPlay.getVisibility() != View.VISIBLE) {
                    ToastUtil.show(getString(R.string.voice_recorder_audio));
                } else if (TextUtils.isEmpty(ed.getText().toString())) {
                    ToastUtil.show(getString(R.string.voice_recorder_input));
                } else {
                    if (audioPath != null && llPlay.getVisibility() == View.VISIBLE) {
                        // Starts the upload chain with the audio; the picture upload and the final
                        // submission follow from the presenter callbacks.
                        showProgress();
                        getPresenter().uploadFile(audioPath);
                    }
                }
                break;
        }
    }

    private void showVoicePopup() {
        VoicePopup voicePopup = new VoicePopup(this, getString( R.string.voice_auth_intro_4));
        // The popup can't be dragged away but closes on an outside tap or on back.
        new XPopup.Builder(this)
                .enableDrag(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(voicePopup)
                .show();
    }


    @Override
    public void onStop() {
        super.onStop();

        // Leaving the foreground stops any playback and releases the player.
        stopPlayRecorder();
    }

    private void stopPlayRecorder() {
        try {

            // Acts only while playing; a clip that finished has already been released and cleared
            // by its completion listener.
            if (mediaPlayer != null && isPlaying) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                isPlaying = false;
                ivPlay.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isPlaying;
    MediaPlayer mediaPlayer;

    private void playRecorder() {

        if (audioPath != null) {

            isPlaying = true;

            // A new player is built on every start; the toggle in onViewClicked only reaches here
            // when the previous one was stopped or has completed.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioPath);
                // prepare runs synchronously and throws IOException for an unreadable path; the
                // catch then resets the flag and icon and releases the player.
                mediaPlayer.prepare();
                mediaPlayer.start();

                ivPlay.setSelected(true);
                mediaPlayer.setOnCompletionListener(mp -> {

                    isPlaying = false;
                    ivPlay.setSelected(false);
                    mp.release();
                    // Clears the field only if it still points at this player, so a newer player
                    // started in the meantime is not dropped.
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                isPlaying = false;
                ivPlay.setSelected(false);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;

    @Override
    public void resultAuthState(HttpResponseAuthInfo response) {
        // Each branch accepts two codes that lead to the same screen. The first and last pairs
        // show the form reset to no recording, and the first also shows a toast. The middle pairs
        // hide the form and show a tip with an image chosen by type. Any other code changes
        // nothing.
        if (response.code == 1120 || response.code == 30504) {
            ToastUtil.show(getString(R.string.voice_auth_intro_5));

            llContent.setVisibility(View.VISIBLE);
            llBg.setVisibility(View.GONE);
            tvReTry.setVisibility(View.GONE);
            llPlay.setVisibility(View.GONE);
            tvJoin.setVisibility(View.VISIBLE);
        } else if (response.code == 1117 || response.code == 30501) {
            llContent.setVisibility(View.GONE);
            llBg.setVisibility(View.VISIBLE);
            tv_tip.setText(getString(R.string.voice_auth_intro_6));
            ImageLoad.loadImage(mActivity, type == 1 ? R.drawable.zc_img : R.drawable.pw_img, ivBg);
        }else if (response.code == 1118 || response.code == 30502) {
            llContent.setVisibility(View.GONE);
            llBg.setVisibility(View.VISIBLE);
            tv_tip.setText(getString(R.string.voice_auth_intro_3));
            ImageLoad.loadImage(mActivity, type == 1 ? R.drawable.zc_img : R.drawable.pw_img, ivBg);
        }else if (response.code == 1121 || response.code == 30505) {
            llContent.setVisibility(View.VISIBLE);
            llBg.setVisibility(View.GONE);
            tvReTry.setVisibility(View.GONE);
            llPlay.setVisibility(View.GONE);
            tvJoin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void uploadFileSuccess(UploadFileBean response) {
        if (response != null) {
            // The same bean type carries both uploads, so getPicUrl here returns the audio file's
            // URL.
            audioUrl = response.getPicUrl();
            // The picture path comes from the tag set in onActivityResult; the send checks already
            // required it to be non-null.
            getPresenter().uploadPic(ivPicVideoIcon.getTag().toString());
        }
    }

    @Override
    public void uploadPicSuccess(UploadFileBean response) {
        if (response != null) {
            // Last step of the chain; a null response ends it with no submission.
            getPresenter().sendAuthInfo(audioUrl, response.getPicUrl(), ed.getText().toString());
        }
    }

    /**
     * Receives a finished recording: stores its path, swaps the record entry for the retry and
     * playback controls, and shows leftSec formatted by TimeUtils.
     */
    public void refreshRecorder(int leftSec, String audioPath) {
        this.audioPath = audioPath;
        //录制完成时
        tvReTry.setVisibility(View.VISIBLE);
        llPlay.setVisibility(View.VISIBLE);
        tvJoin.setVisibility(View.GONE);
        tvRecordTime.setText(TimeUtils.ChangeMinuteToTime(leftSec));
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves any earlier image and tag untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == HEAD_SINGLE_REQUEST_CODE) {
            // The picker returns its paths under "output"; in single mode only the first entry is
            // used. It is shown, stored as the tag for upload, and the placeholder icon is hidden.
            ArrayList<String> musicFileList = data.getStringArrayListExtra("output");
            if (musicFileList != null && !musicFileList.isEmpty()) {
                String musicFilePath = musicFileList.get(0);
                ImageLoad.loadImage(getActivity_(), musicFilePath, ivPicVideoIcon);
                ivPicVideoIcon.setTag(musicFilePath);
                ivButtonIcon.setVisibility(View.GONE);
            }
        }
    }


}
