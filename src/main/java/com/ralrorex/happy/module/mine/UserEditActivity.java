/*
 * The user's base profile is loaded through the presenter, fills the form, and leaves the avatar
 * URLs and the loaded sex in fields. Picking an image uploads it and swaps those URLs; the city
 * comes from a dialog. Saving checks the nickname, then either sends the profile at once or, when
 * the sex radio differs from the loaded sex, asks the presenter for the changes left and lets
 * showModyDialog decide. Every save path goes through modify(), which sends all fields together,
 * so unchanged values are sent again as loaded. Nothing is saved until the profile has arrived.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.chico.android.image.Chico;
import android.chico.android.image.util.MimeType;
import android.chico.android.image.util.SelectMode;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.CityChoiceDialog;
import com.ralrorex.happy.event.UpdateUserDataEvent;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.mine.contract.UserEditContract;
import com.ralrorex.happy.module.mine.presenter.UserEditPresenter;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.ralrorex.happy.network.bean.UserInfoModifyBean;
import com.ralrorex.happy.network.bean.UserSexLeft;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Edit the own profile: avatar (picked and uploaded), nickname, sex and the city shown on it
 * (chosen from the device location, or hidden). The current values are loaded first; save sends
 * the whole profile, and a changed sex is first checked against the changes left (skillStatus).
 */
public class UserEditActivity extends BaseActivity implements UserEditContract.View, View.OnClickListener {

    /**
     * Request code handed to the picker's result() and matched in onActivityResult().
     */
    private static final int PICK_HEAD = 100;

    private UserEditPresenter mPresenter;
    private EditText etNickname;
    private RadioButton rbMan;
    private RadioButton rbWoman;
    private ImageView ivHead;
    private TextView tvCity;
    private UserBaseInfoBean mBaseInfo;
    /**
     * Sex most recently accepted: set from the loaded profile and again when a change is allowed.
     * The radios are put back to this value when a change is refused.
     */
    private int mSex;
    /**
     * The avatar URLs start as the loaded profile's values and are replaced only by a successful
     * upload. modify() sends whatever they hold at that moment.
     */
    private String mIconUrl;
    private String mThumbIconUrl;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserEditActivity.class));
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_user_edit;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
        mPresenter = new UserEditPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        etNickname = findViewById(R.id.et_nickname);
        rbMan = findViewById(R.id.rb_man);
        rbWoman = findViewById(R.id.rb_woman);
        ivHead = findViewById(R.id.iv_head);
        tvCity = findViewById(R.id.tv_city);
        ivHead.setOnClickListener(v -> Chico.with(mActivity).mimeType(MimeType.IMAGE)
                .selectMode(SelectMode.MODE_SINGLE).result(PICK_HEAD).launch());
        findViewById(R.id.ll_city).setOnClickListener(v -> chooseCity());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        // The loading state stays until getBaseUserInfoSuccess or getBaseUserInfoFail hides it.
        showLoading();
        mPresenter.getBaseUserInfo(SharedPreferenceUtils.getInstance(mActivity).getString("login_token"),
                SharedPreferenceUtils.getInstance(mActivity).getString("user_id"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_save && StringUtils.isNotFastClick()) {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_HEAD && resultCode == RESULT_OK && data != null) {
            // The picker returns its paths under "output". Only the first path is uploaded, which
            // fits the single-select mode set when it was launched.
            ArrayList<String> paths = data.getStringArrayListExtra("output");
            if (paths != null && !paths.isEmpty()) {
                showLoading();
                mPresenter.uploadFileHead(SharedPreferenceUtils.getInstance(mActivity).getString("login_token"), 0, 0,
                        paths.get(0), "header");
            }
        }
    }

    private void chooseCity() {
        CityChoiceDialog dialog = new CityChoiceDialog(mActivity);
        dialog.setCallback(new CityChoiceDialog.CityChoiceDialogCallback() {
            @Override
            public void currentLocation(String place) {
                tvCity.setText(place);
            }

            @Override
            public void resetLocation(String place) {
                // Choosing to hide the location empties the label, so the next save sends an empty
                // city.
                tvCity.setText("");
            }
        });
        dialog.show(getString(R.string.mine_city));
    }

    private void save() {
        // Before the profile arrives there is no sex to compare against, so a save tap does
        // nothing and shows nothing.
        if (mBaseInfo == null) {
            return;
        }
        String nickName = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showToast(getString(R.string.mine_nickname_empty));
            return;
        }
        // Any state other than "woman checked" counts as 1.
        int sex = rbWoman.isChecked() ? 2 : 1;
        showLoading();
        // Example: the profile loads with 1, the user checks woman, so 2 != 1 and checkSexLeft(2)
        // runs. Its answer comes back through showModyDialog with choiceSex 2.
        if (sex != mBaseInfo.getSex()) {
            // a change of sex is allowed only while the account has changes left
            mPresenter.checkSexLeft(sex);
        } else {
            modify(sex);
        }
    }

    private void modify(int sex) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("nickName", etNickname.getText().toString().trim());
        json.addProperty("sex", sex);
        // The city is taken from the label's text, which holds either the loaded value or the
        // dialog's choice.
        json.addProperty("city", tvCity.getText().toString());
        json.addProperty("iconUrl", mIconUrl);
        json.addProperty("thumbIconUrl", mThumbIconUrl);
        mPresenter.userInfoModify(json.toString());
    }

    @Override
    public void getBaseUserInfoSuccess(UserBaseInfoBean bean) {
        hideLoading();
        mBaseInfo = bean;
        mSex = bean.getSex();
        etNickname.setText(bean.getNickName());
        // Any loaded sex other than 2, including 0, shows as man. With 0, an unchanged save
        // computes 1, which differs from 0, and so goes through checkSexLeft as well.
        rbMan.setChecked(bean.getSex() != 2);
        rbWoman.setChecked(bean.getSex() == 2);
        tvCity.setText(bean.getCity());
        mIconUrl = bean.getIconUrl();
        mThumbIconUrl = bean.getThumbIconUrl();
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            ImageLoad.loadImageCircle(mActivity, bean.getIconUrl(), ivHead);
        }
    }

    @Override
    public void getBaseUserInfoFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void userInfoModifySuccess(UserInfoModifyBean bean) {
        hideLoading();
        showToast(getString(R.string.success));
        // Posted before finishing so other subscribers can reload their profile data.
        EventBus.getDefault().post(new UpdateUserDataEvent());
        finish();
    }

    @Override
    public void userInfoModifyFail(String msg) {
        showToast(msg);
    }

    /** The avatar (number -1) is uploaded: it shows here and is saved with the profile. */
    @Override
    public void uploadFileSuccess(UploadFileBean bean, int number) {
        hideLoading();
        // Both URLs come from the same upload result, so the full image and the thumbnail stay a
        // matching pair.
        mIconUrl = bean.getPicUrl();
        mThumbIconUrl = bean.getLittlePicUrl();
        ImageLoad.loadImageCircle(mActivity, mIconUrl, ivHead);
    }

    @Override
    public void uploadFileSuccess(UploadFileBean bean, String info) {
    }

    @Override
    public void uploadFileFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void showModyDialog(UserSexLeft sexLeft, int choiceSex) {
        // A sexIndex above zero means a change is still allowed: the choice becomes the accepted
        // sex and the save goes on. A null result or zero puts the radios back to mSex, hides
        // loading and warns.
        if (sexLeft != null && sexLeft.sexIndex > 0) {
            mSex = choiceSex;
            modify(choiceSex);
        } else {
            hideLoading();
            rbMan.setChecked(mSex != 2);
            rbWoman.setChecked(mSex == 2);
            showToast(getString(R.string.mine_sex_no_left));
        }
    }

    @Override
    public void onDestroyActivity() {
    }
}
