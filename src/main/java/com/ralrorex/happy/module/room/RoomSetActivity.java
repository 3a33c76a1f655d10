/*
 * Loads a room's settings through RoomSetPresenter, lets the owner edit them and posts the edited
 * values back. The presenter calls refreshUI with the room and updateRoomTheme with the theme
 * list. Either may arrive first, and each one redraws the theme chips from mThemes and mRoomType.
 * A background picture goes from the picker to onActivityResult, then to the upload and
 * uploadFileSuccess; only the uploaded URL joins the save. mSaving separates a refreshUI that
 * follows a save from the first load, so RESULT_OK is set only after a save.
 */
package com.ralrorex.happy.module.room;

import android.app.Activity;
import android.chico.android.image.Chico;
import android.chico.android.image.util.MimeType;
import android.chico.android.image.util.SelectMode;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.room.presenter.RoomSetPresenter;
import com.ralrorex.happy.module.room.view.IViewRoomSet;
import com.ralrorex.happy.network.bean.RoomInfoBean;
import com.ralrorex.happy.network.bean.RoomThemeBean;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's room settings, opened from the room's menu for a result: name, notice,
 * theme and a background picture of their own. A save is told to everyone in the room, and the
 * screen answers RESULT_OK once a save went through.
 */
public class RoomSetActivity extends BaseNewActivity<RoomSetPresenter> implements IViewRoomSet {

    /**
     * Request code for the picture picker, checked in onActivityResult.
     */
    private static final int REQUEST_PICTURE = 1;
    /** Upload slot of the background picture. */
    private static final int PICTURE_BACKGROUND = 0;

    private EditText etName;
    private EditText etNotice;
    private LinearLayout llThemes;
    private ImageView ivPicture;
    /**
     * Starts empty so showThemes can run before the themes arrive.
     */
    private List<RoomThemeBean.DataBean> mThemes = new ArrayList<>();
    /** The chosen theme; 0 until the room or a tap gives one. */
    private int mRoomType;
    /** The uploaded background picture; null until one is uploaded. */
    private String mBackgroundUrl;
    /**
     * True from a save until the next refreshUI.
     */
    private boolean mSaving;

    public static void start(Activity activity, String roomId, int requestCode) {
        Intent intent = new Intent(activity, RoomSetActivity.class);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_room_set);
    }

    @Override
    public void doInitViews() {
        etName = (EditText) find_view(R.id.et_room_name);
        etNotice = (EditText) find_view(R.id.et_notice);
        llThemes = (LinearLayout) find_view(R.id.ll_themes);
        ivPicture = (ImageView) find_view(R.id.iv_picture);
        find_view(R.id.tv_back).setOnClickListener(v -> finish());
        // Single-image mode; the chosen file comes back under REQUEST_PICTURE.
        find_view(R.id.tv_picture).setOnClickListener(v -> Chico.with(mActivity)
                .mimeType(MimeType.IMAGE)
                .selectMode(SelectMode.MODE_SINGLE)
                .result(REQUEST_PICTURE)
                .launch());
        find_view(R.id.tv_save).setOnClickListener(v -> save());
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new RoomSetPresenter(this, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // after the presenter's onCreate, which reads the user id that fetchRoomInfo sends
        getPresenter().fetchRoomInfo();
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String notice = etNotice.getText().toString().trim();
        // Name and notice must both be non-empty after trimming; if either is blank, a toast is
        // shown and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getString(R.string.room_start_name_empty));
            return;
        }
        if (TextUtils.isEmpty(notice)) {
            ToastUtil.show(getString(R.string.room_set_notice_empty));
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("roomId", getIntent().getStringExtra("roomId"));
        json.addProperty("name", name);
        json.addProperty("notice", notice);
        // roomType and backgroundUrl are sent only when set, so a theme still at 0 or a picture
        // never uploaded is left out. Example: name A, notice B, theme 3 and no upload send
        // userId, roomId, name, notice and roomType.
        if (mRoomType != 0) {
            json.addProperty("roomType", mRoomType);
        }
        if (mBackgroundUrl != null) {
            json.addProperty("backgroundUrl", mBackgroundUrl);
        }
        // Set before the request, so the refreshUI that follows it reports RESULT_OK.
        mSaving = true;
        showProgress();
        getPresenter().roomSet(json.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            // Only the first returned path is uploaded.
            ArrayList<String> files = data.getStringArrayListExtra("output");
            if (files != null && !files.isEmpty()) {
                showProgress();
                // The slot PICTURE_BACKGROUND comes back as pos in uploadFileSuccess.
                getPresenter().uploadFile(files.get(0), "room", PICTURE_BACKGROUND);
            }
        }
    }

    /** After a save it is the saved room: the room is told through the result. */
    @Override
    public void refreshUI(RoomInfoBean roomInfo) {
        if (roomInfo == null) {
            return;
        }
        etName.setText(roomInfo.getName());
        etNotice.setText(roomInfo.getNoticeContent());
        // Overwrites any theme tapped before the room info arrived.
        mRoomType = roomInfo.getRoomType();
        showThemes();
        // Resetting the flag here ties each save to exactly one result.
        if (mSaving) {
            mSaving = false;
            setResult(RESULT_OK);
        }
    }

    @Override
    public void updateRoomTheme(List<RoomThemeBean.DataBean> themes) {
        // A null list is stored as empty, so showThemes can loop without a check.
        mThemes = themes == null ? new ArrayList<>() : themes;
        showThemes();
    }

    private void showThemes() {
        // Rebuilt in full on every call, so only the chip matching mRoomType is selected.
        llThemes.removeAllViews();
        for (RoomThemeBean.DataBean theme : mThemes) {
            TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_room_type, llThemes, false);
            chip.setText(theme.getName());
            chip.setSelected(theme.getId() == mRoomType);
            chip.setOnClickListener(v -> {
                // A tap redraws all the chips to move the highlight.
                mRoomType = theme.getId();
                showThemes();
            });
            llThemes.addView(chip);
        }
    }

    @Override
    public void uploadFileSuccess(UploadFileBean file, int pos) {
        hideProgress();
        // Other slots or a null result only hide the progress.
        if (pos == PICTURE_BACKGROUND && file != null) {
            mBackgroundUrl = file.getPicUrl();
            ImageLoad.loadImage(this, mBackgroundUrl, ivPicture);
        }
    }
}
