/*
 * Runs the sign-in screen. A user can log in with a phone number and an SMS code, or through
 * WeChat OAuth, and the screen also retries WeChat or QQ logins handed back by another screen.
 * User actions call PhoneLoginPresenter, and the presenter answers through the
 * PhoneLoginContract.View callbacks below. Every success path stores the token and user id, then
 * asks for the base user info; that last callback opens MainActivity and finishes. Failure codes
 * send the user to registration, a tip dialog or the bind-phone screen. The flows share the
 * location fields, loginType, jumpData and wxUserInfo.
 */
package com.ralrorex.happy.module.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.dialog.ConfirmAgreeDialog;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.dialog.TipWithIconDialog;
import com.ralrorex.happy.event.WechatEvent;
import com.ralrorex.happy.module.login.contract.PhoneLoginContract;
import com.ralrorex.happy.module.login.presenter.PhoneLoginPresenter;
import com.ralrorex.happy.module.web.AgreementActivity;
import com.ralrorex.happy.network.bean.QQInfoWriteBean;
import com.ralrorex.happy.network.bean.QQLoginBean;
import com.ralrorex.happy.network.bean.RegisterInfoBean;
import com.ralrorex.happy.network.bean.RegisterInfoWriteBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeLoginBean;
import com.ralrorex.happy.network.bean.VerifyCodeLoginWriteBean;
import com.ralrorex.happy.network.bean.WeChatInfoBean;
import com.ralrorex.happy.network.bean.WeChatLoginBean;
import com.ralrorex.happy.network.bean.WeChatLoginWriteBean;
import com.ralrorex.happy.network.bean.WeChatUserBean;
import com.ralrorex.happy.utils.ActivityUtil;
import com.ralrorex.happy.utils.KeyboardUtil;
import com.ralrorex.happy.utils.LocationUtils;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.wxapi.WXManager;
import com.ralrorex.happy.wxapi.bean.WXUserInfo;
import com.jaeger.library.StatusBarUtil;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.DeviceUtil;
import com.module.tools.util.PermissionUtil;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.tools.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginActivity extends BaseActivity implements PhoneLoginContract.View, ConfirmNoTitleDialog.ConfirmDialogCallback {

    /**
     * Tag sent with each WeChat OAuth request; wechatLogin acts only on events carrying this same
     * tag, so auth results tagged by other screens are ignored.
     */
    static  final String reqState = "wechat_sdk_happy_phone_login";

    @BindView(R.id.tv_privacy)
    TextView mTvPrivacy;
    @BindView(R.id.tv_user_agreement)
    TextView mTvUserAgreement;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.iv_delete_phone)
    ImageView mIvDeletePhone;
    @BindView(R.id.tv_get_verify)
    TextView mTvGetVerify;
    @BindView(R.id.et_verify)
    EditText mEtVerify;
    @BindView(R.id.ll_login)
    LinearLayout mLlLogin;
    @BindView(R.id.tv_login_wx)
    TextView mTvLoginWx;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.tv_eara)
    TextView tv_eara;
    /**
     * Created in initPresenter and set to null in onDestroyActivity; most calls check it for null
     * first, so callbacks that arrive after destruction start no new requests.
     */
    private PhoneLoginPresenter mPresenter;

    /**
     * Countdown for the get-code button, created in initData and started only after a code was
     * sent successfully.
     */
    private TimeCount mTimeCount;

    private String mQqOpenID;//QQ专用的openID

    /**
     * Both stay 0.0 until startLocation gets a location, and they are sent with every login and
     * registration request.
     */
    private double mLongitude;//经度
    private double mLatitude;//纬度

    private IWXAPI api;

    /**
     * Opens the screen without jumpData, so a successful login later opens MainActivity with no
     * extra.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Optional extra read in initData; when non-empty it is forwarded to RegisterInfoActivity and
     * MainActivity.
     */
    String jumpData;

    public static void start(Activity activity,String jumpData) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        intent.putExtra("jumpData",jumpData);
        activity.startActivity(intent);
    }


    /**
     * Makes the status bar transparent and switches it to light mode, so the status bar icons are
     * drawn dark.
     */
    @Override
    public void initToolBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_phone_login;
    }

    @Override
    public void initPresenter() {
        mPresenter = new PhoneLoginPresenter(this);
    }

    /**
     * Sets up the screen in order: clear request state, get a location, subscribe to events, read
     * extras, wire the fields, then show the agreement dialog on first launch.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        // Resets the shared static fields on HttpUtil, so no token or version values from an
        // earlier session stay in them while the user is logged out.
        HttpUtil.sta = null;
        HttpUtil.versionName = null;
        HttpUtil.versionCode = -1;
        HttpUtil.token = null;

        mIvDeletePhone.setVisibility(View.GONE);


        // Location starts here only if both location permissions are already granted; otherwise
        // onRequestPermissionsResult can start it later.
        if (PermissionUtil.haveAllPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION})) {
            //开启定位
            startLocation();
        }


        // The guard is needed because onStart registers too, and EventBus throws if the same
        // subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register( this ) ;
        }


        if(getIntent()!=null && getIntent().getExtras()!=null){
            jumpData = getIntent().getStringExtra("jumpData");
        }


        // A 60-second countdown with 1-second ticks; each tick shows the remaining whole seconds
        // on the get-code button.
        mTimeCount = new TimeCount(60000, 1000);

        // The login button's selected state mirrors whether both fields are non-empty after
        // trimming; the ll_login click does nothing unless the button is selected. For example, a
        // phone "123" with an empty code leaves it unselected.
        mEtPhone.addTextChangedListener(new MyWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon follows only the phone field: it is hidden when the trimmed text
                // is empty and shown otherwise.
                String phone = s.toString().trim();
                String code = mEtVerify.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    mIvDeletePhone.setVisibility(View.GONE);
                    mLlLogin.setSelected(false);
                } else {
                    mIvDeletePhone.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(code)) {
                        mLlLogin.setSelected(true);
                    } else {
                        mLlLogin.setSelected(false);
                    }
                }
            }
        });

        // The same rule seen from the code field, so typing in either field updates the button.
        mEtVerify.addTextChangedListener(new MyWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString().trim();
                String phone = mEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                    mLlLogin.setSelected(false);
                } else {
                    mLlLogin.setSelected(true);
                }
            }
        });

        // 首次打开先确认用户协议与隐私政策：同意后不再询问，不同意则退出
        if (!SharedPreferenceUtil.getBoolean("key_agree_protocol")) {
            // ok saves the flag so the dialog never shows again; cancel closes this screen.
            ConfirmAgreeDialog agreeDialog = new ConfirmAgreeDialog(this);
            agreeDialog.setCallback(new ConfirmAgreeDialog.ConfirmDialogCallback() {
                @Override
                public void ok(int id, Object data) {
                    SharedPreferenceUtil.saveBoolean("key_agree_protocol", true);
                }

                @Override
                public void cancel(int id, Object data) {
                    finish();
                }
            });
            agreeDialog.show();
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        //获取经纬度
        Location location = LocationUtils.getInstance(mActivity).showLocation();
        // showLocation may return null, for example when no location is known yet; the fields then
        // keep their earlier values, which start at 0.0.
        if (null != location) {
            mLongitude = location.getLongitude();
            mLatitude = location.getLatitude();
        }
    }


    /**
     * Routes clicks on all seven bound views; the send-code and login branches are throttled with
     * StringUtils.isNotFastClick.
     */
    @OnClick({R.id.iv_delete_phone, R.id.tv_get_verify, R.id.ll_login, R.id.tv_login_wx, R.id.tv_privacy, R.id.tv_user_agreement,R.id.tv_eara})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_phone:
                mEtPhone.setText("");
                break;
            case R.id.tv_get_verify:
                // Returns at once when the click comes too soon after the last one, so a double
                // tap sends only one request.
                if (!StringUtils.isNotFastClick()){
                    return;
                }
                String phone = mEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.login_input_phone_hint));
                    return;
                }
                if (mPresenter != null) {
                    showLoading();
                    // The area text loses its first character before the phone is appended; for
                    // example "+44" and "123" give "44123".
                    mPresenter.sendVerifyCode(tv_eara.getText().toString().substring(1,tv_eara.getText().toString().length())+phone);
                }
                break;
            case R.id.ll_login:
                if (!StringUtils.isNotFastClick()){
                    return;
                }
                if (KeyboardUtil.isShowSoftInput(this)) {
                    KeyboardUtil.hideSoftInput(this);
                }
                // Nothing happens unless the watchers have marked the button selected, which means
                // both fields have text.
                if (mLlLogin.isSelected()) {
                    if (mPresenter != null) {
                        // Without the agreement checkbox, the confirm dialog is shown instead; its
                        // ok callback runs the same login with the id passed here.
                        if (cb_agree.isChecked()) {
                            // Recorded so getBaseUserInfoSuccess can store which method logged in;
                            // 1 means phone code, 2 means WeChat.
                            loginType = 1;
                            showLoading();
                            VerifyCodeLoginWriteBean bean = new VerifyCodeLoginWriteBean();
                            bean.setCode(mEtVerify.getText().toString().trim());
                            bean.setDeviceNumber(DeviceUtil.getUUID());
                            bean.setLatitude(mLatitude);
                            bean.setLongitude(mLongitude);
                            bean.setLoginDevice(2);
                            bean.setPhone(tv_eara.getText().toString().substring(1, tv_eara.getText().toString().length()) + mEtPhone.getText().toString().trim());
                            mPresenter.verifyCodeLogin(bean);
                        } else {
                            showAgreeDialog(R.id.ll_login);
                        }
                    }
                }
                break;
            case R.id.tv_login_wx:
                //微信登录
                if (!StringUtils.isNotFastClick2()){
                    return;
                }
                if(!WXManager.isWXAppInstalled()) {
                    ToastUtil.show(getString(R.string.wechat_not_yet));
                    return;
                }
                if (cb_agree.isChecked()) {
                    loginType = 2;
                    // The OAuth result does not come back here; it arrives later as a WechatEvent
                    // handled by wechatLogin.
                    WXManager.sendOauthRequest(reqState);
                } else {
                    showAgreeDialog(R.id.tv_login_wx);
                }
                break;
            case R.id.tv_privacy:
                //隐私协议
                if (StringUtils.isNotFastClick()) {
                    AgreementActivity.start(mActivity, 2);
                }
                break;
            case R.id.tv_user_agreement:
                //用户协议
                if (StringUtils.isNotFastClick()) {
                    AgreementActivity.start(mActivity, 1);
                }
                break;
            case R.id.tv_eara:
                // The chosen area code comes back in onActivityResult under request code 10000.
                PhoneAreaActivity.startForResult((Activity) PhoneLoginActivity.this, 10000);
                break;
        }
    }

    ConfirmNoTitleDialog mConfirmNoTitleDialog;

    //显示同意协议弹出层
    private void showAgreeDialog(int id) {
        if (null == mConfirmNoTitleDialog) {
            mConfirmNoTitleDialog = new ConfirmNoTitleDialog(this);
            mConfirmNoTitleDialog.setCallback(this);
        }
        mConfirmNoTitleDialog.show(id, getString(R.string.room_agree_info), null, getString(R.string.room_agree), null);

    }

    /**
     * Registers again if needed each time the screen starts, with the same double-registration
     * guard as initData.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register( this ) ;
        }
    }



    /**
     * Kept from the last WeChat event, because weChatLoginFail later needs its openid.
     */
    WXUserInfo wxUserInfo;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatLogin(WechatEvent event) {
        // Events are dropped while this activity is in the background, so only the visible login
        // screen reacts.
        if(ActivityUtil.isBackground(this)) {
            return;
        }

        if (null == event) {
            return;
        }

        // Only OAuth results tagged with this screen's reqState start a login.
        if (event.reqState.equals(reqState)) {
            WXUserInfo userInfo = event.mWXUserInfo;

            wxUserInfo = userInfo;
            WeChatLoginWriteBean bean = new WeChatLoginWriteBean();
            bean.setDeviceNumber(DeviceUtil.getUUID());
            bean.setUnionId(userInfo.unionid);
            bean.setLatitude(mLatitude);
            bean.setLongitude(mLongitude);
            bean.setLoginDevice(2);
            // Converts the WeChat user info into a WeChatInfoBean through a JSON round trip, so
            // fields with matching JSON names carry over; weChatLoginFail later reads the access
            // token from this bean.
            WeChatInfoBean weChatInfoBean = (WeChatInfoBean) JsonUtil.getBean(JsonUtil.getJson(userInfo), WeChatInfoBean.class);
            mPresenter.weChatLogin(bean, weChatInfoBean);


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with RESULT_OK (-1): an extra named "chatLogin" retries the WeChat
        // login and one named "qqLogin" retries the QQ login, each with a serialized write bean
        // and no info bean.
        if (requestCode == 100 && -1 == resultCode) {
            if (data != null) {
                if (data.hasExtra("chatLogin") && mPresenter != null) {
                    showLoading();
                    WeChatLoginWriteBean weLogin = (WeChatLoginWriteBean) data.getSerializableExtra("chatLogin");
                    mPresenter.weChatLogin(weLogin, null);
                }
                if (data.hasExtra("qqLogin") && mPresenter != null){
                    showLoading();
                    QQInfoWriteBean qqLogin = (QQInfoWriteBean) data.getSerializableExtra("qqLogin");
                    mPresenter.qqLogin(qqLogin, null);
                }
            }
        } else if (requestCode == 10000 && -1 == resultCode) {
            String tag = data.getStringExtra("code");
            tv_eara.setText(tag);
        }
    }

    /**
     * Stays 0 until a login is started from this screen, and is saved only after the base user
     * info loads.
     */
    private int loginType;

    @Override
    public void cancel(int id, Object object) {
    }

    /**
     * Runs after the user confirms the agreement dialog and repeats the matching onClick branch,
     * without checking cb_agree.
     */
    @Override
    public void ok(int id, Object object) {
        if (id == R.id.tv_login_wx) {
            loginType = 2;
            WXManager.sendOauthRequest(reqState);
        }else if(id == R.id.ll_login){
            loginType = 1;
            showLoading();
            VerifyCodeLoginWriteBean bean = new VerifyCodeLoginWriteBean();
            bean.setCode(mEtVerify.getText().toString().trim());
            bean.setDeviceNumber(DeviceUtil.getUUID());
            bean.setLatitude(mLatitude);
            bean.setLongitude(mLongitude);
            bean.setLoginDevice(2);
            bean.setPhone(tv_eara.getText().toString().substring(1,tv_eara.getText().toString().length()) + mEtPhone.getText().toString().trim());
            mPresenter.verifyCodeLogin(bean);
        }
    }


    /**
     * Empty TextWatcher, so the two field listeners only need to override onTextChanged.
     */
    class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Shows the server's message when it is non-empty and the default sent text otherwise, starts
     * the countdown, then moves focus to the code field.
     */
    @Override
    public void sendVerifyCodeSuccess(VerifyCodeBean bean) {
        if (!TextUtils.isEmpty(bean.getData())){
            showToast(bean.getData());
        } else {
            ToastUtil.show(getString(R.string.login_code_send));
        }
        hideLoading();
        mTimeCount.start();
        mEtVerify.setFocusable(true);
        mEtVerify.setFocusableInTouchMode(true);
        mEtVerify.requestFocus();

    }

    @Override
    public void sendVerifyCodeFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * Stores the token and user id, then asks for the base user info; the loading indicator stays
     * up until that request answers.
     */
    @Override
    public void verifyCodeLoginSuccess(VerifyCodeLoginBean bean) {
        SharedPreferenceUtils.getInstance(mActivity).put("login_token", bean.getToken());
        SharedPreferenceUtils.getInstance(mActivity).put("user_id", String.valueOf(bean.getUserId()));
        if (mPresenter != null) {
            mPresenter.getBaseUserInfo(bean.getToken(), bean.getUserId());
        }
    }

    @Override
    public void verifyCodeLoginFail(int code, String msg) {
        hideLoading();
        // Returns without further UI work if the phone field is null.
        if (mEtPhone == null) {
            return;
        }
        // Codes 1 or 50003 open RegisterInfoActivity with the full number (area code without its
        // first character, plus the phone), and pass jumpData along when it is present.
        if ((code == 1 || code == 50003)) {
            //跳转填写个人信息页面
            if(!TextUtils.isEmpty(jumpData)){
                RegisterInfoActivity.start(this, tv_eara.getText().toString().substring(1,tv_eara.getText().toString().length()) + mEtPhone.getText().toString().trim(),jumpData);
                return;
            }

            RegisterInfoActivity.start(mActivity,tv_eara.getText().toString().substring(1,tv_eara.getText().toString().length()) + mEtPhone.getText().toString().trim());
            return;
        }

        // Codes 333 or 50004 show the server message in a tip dialog instead of a toast.
        if (code == 333||code == 50004) {
            new TipWithIconDialog(mActivity).show(R.id.dialog_sign, R.drawable.default_icon_dialog, msg, getString(R.string.teenager_tip_know), null);
            return;
        }
        showToast(msg);
    }

    /**
     * Retries the WeChat login with this info bean only when it has a unionid; with a null unionid
     * no request is made.
     */
    @Override
    public void getWeChatInfoSuccess(WeChatInfoBean bean) {
        if (bean.getUnionid() != null) {
            WeChatLoginWriteBean writeBean = new WeChatLoginWriteBean();
            writeBean.setDeviceNumber(DeviceUtil.getUUID());
            writeBean.setUnionId(bean.getUnionid());
            writeBean.setLatitude(mLatitude);
            writeBean.setLongitude(mLongitude);
            writeBean.setLoginDevice(2);
            mPresenter.weChatLogin(writeBean, bean);
        }
    }

    @Override
    public void getWeChatInfoFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * Same steps as verifyCodeLoginSuccess, except that loading is hidden first.
     */
    @Override
    public void weChatLoginSuccess(WeChatLoginBean bean) {
        hideLoading();
        SharedPreferenceUtils.getInstance(mActivity).put("login_token", bean.getToken());
        SharedPreferenceUtils.getInstance(mActivity).put("user_id", String.valueOf(bean.getUserId()));
        if (mPresenter != null) {
            mPresenter.getBaseUserInfo(bean.getToken(), bean.getUserId());
        }
    }

    @Override
    public void weChatLoginFail(int code, String msg, WeChatInfoBean weChatInfoBean, WeChatLoginWriteBean weChatLoginInfo) {
        hideLoading();

        // Codes 1 or 50003 fetch the WeChat profile with the bean's access token and the openid
        // from the last event; getWeChatUserInfoSuccess then registers the account.
        if ((code == 1 || code == 50003)) {
            if (mPresenter != null) {
                mPresenter.getWeChatUserInfo(weChatInfoBean.getAccess_token(), wxUserInfo.openid);
            }
            return;
        }

        if (code == 333||code == 50004) {
            new TipWithIconDialog(mActivity).show(R.id.dialog_sign, R.drawable.default_icon_dialog, msg, getString(R.string.teenager_tip_know), null);
            return;
        }

        // For codes 4 or 50002, a message of exactly two colon-separated parts is split: "a:b"
        // toasts "a" and opens BindPhoneActivity with "b" and the login bean. Any other shape,
        // such as "a:b:c", shows the generic login error.
        if( code == 4 || code == 50002 ){
            if (!TextUtils.isEmpty(msg) && msg.split(":").length == 2) {
                ToastUtil.show(msg.split(":")[0]);
                //进行绑定手机操作
                BindPhoneActivity.startForResult(getActivity(), msg.split(":")[1], weChatLoginInfo);
            }  else {
                ToastUtil.show(getString(R.string.login_error));
            }
        }else{
            hideLoading();
            showToast(msg);
        }
    }

    /**
     * Builds a registration of type 1 from the WeChat profile, with the same device, login device
     * and location values that the login requests use.
     */
    @Override
    public void getWeChatUserInfoSuccess(WeChatUserBean bean) {
        RegisterInfoWriteBean registerInfoWriteBean = new RegisterInfoWriteBean();
        registerInfoWriteBean.setRegistType(1);
        registerInfoWriteBean.setOpenId(bean.getOpenid());
        registerInfoWriteBean.setUnionId(bean.getUnionid());
        registerInfoWriteBean.setDeviceNumber(DeviceUtil.getUUID());
        registerInfoWriteBean.setLoginDevice("2");
        registerInfoWriteBean.setLatitude(String.valueOf(mLatitude));
        registerInfoWriteBean.setLongitude(String.valueOf(mLongitude));
        RegisterInfoWriteBean.UserPO user = new RegisterInfoWriteBean.UserPO();

        if (!TextUtils.isEmpty(bean.getNickname())) {
            // Nicknames longer than 10 characters are cut to their first 10, for example
            // "abcdefghijkl" becomes "abcdefghij"; an empty or null nickname is passed on
            // unchanged.
            user.setNickName(bean.getNickname().length() > 10 ? bean.getNickname().substring(0, 10) : bean.getNickname());
        } else {
            user.setNickName(bean.getNickname());
        }

        user.setBirth(null);
        // A sex value of 0 is sent as 1; any other value is kept.
        user.setSex(bean.getSex() != 0 ? bean.getSex(): 1);
        user.setIconUrl(bean.getHeadimgurl());
        user.setThumbIconUrl(bean.getHeadimgurl());
        registerInfoWriteBean.setUser(user);
        mPresenter.registerInfo(registerInfoWriteBean);
    }

    @Override
    public void getWeChatUserInfoFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * Same steps as verifyCodeLoginSuccess, for the QQ result.
     */
    @Override
    public void qqLoginSuccess(QQLoginBean bean) {
        SharedPreferenceUtils.getInstance(mActivity).put("login_token", bean.getToken());
        SharedPreferenceUtils.getInstance(mActivity).put("user_id", String.valueOf(bean.getUserId()));
        if(mPresenter!=null){
            mPresenter.getBaseUserInfo(bean.getToken(),bean.getUserId());
        }

    }

    @Override
    public void qqLoginFail(int code, String msg, JSONObject json, QQInfoWriteBean writeBean) {
        hideLoading();
        // Codes 1 or 50003 register with type 2 from the profile JSON. If any key is missing,
        // getString throws JSONException, the trace is printed and no registration is sent.
        if ((code == 1 || code == 50003)) {
            try {
                RegisterInfoWriteBean registerInfoWriteBean = new RegisterInfoWriteBean();
                registerInfoWriteBean.setRegistType(2);
                registerInfoWriteBean.setOpenId(mQqOpenID);
                registerInfoWriteBean.setDeviceNumber(DeviceUtil.getUUID());
                registerInfoWriteBean.setLoginDevice("2");
                registerInfoWriteBean.setLatitude(String.valueOf(mLatitude));
                registerInfoWriteBean.setLongitude(String.valueOf(mLongitude));
                RegisterInfoWriteBean.UserPO user = new RegisterInfoWriteBean.UserPO();

                String nickName = json.getString("nickname");
                user.setNickName(nickName.length() > 10 ? nickName.substring(0, 10) : nickName);
                user.setBirth(null);
                // A gender text equal to the literal maps to sex 1, and any other text maps to 2.
                if (json.getString("gender").equals("男")) {
                    user.setSex(1);
                } else {
                    user.setSex(2);
                }
                user.setIconUrl(json.getString("figureurl_qq_2"));
                user.setThumbIconUrl(json.getString("figureurl_qq_2"));
                registerInfoWriteBean.setUser(user);
                mPresenter.registerInfo(registerInfoWriteBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        if (code == 333||code == 50004) {
            // Shows only the text after the first '|'; for example "x|y" shows "y".
            new TipWithIconDialog(mActivity).show(R.id.dialog_sign, R.drawable.default_icon_dialog,msg.split("\\|")[1]  , getString(R.string.teenager_tip_know), null);
            return;
        }

        // Same two-part colon rule as the WeChat case, but the QQ write bean goes to
        // BindPhoneActivity.
        if(code == 4 || code == 50002){
            if (!TextUtils.isEmpty(msg) && msg.split(":").length == 2) {
                ToastUtil.show(msg.split(":")[0]);
                //进行绑定手机操作
                BindPhoneActivity.startForResult(getActivity(), msg.split(":")[1], writeBean);
                return;
            } else{
                ToastUtil.show(getString(R.string.login_error));
            }
        }else{
            showToast(msg);
        }
    }


    /**
     * Unlike the other success paths, the user id is turned into a String before the base info
     * request.
     */
    @Override
    public void registerInfoSuccess(RegisterInfoBean bean) {
        SharedPreferenceUtils.getInstance(mActivity).put("login_token", bean.getToken());
        SharedPreferenceUtils.getInstance(mActivity).put("user_id", String.valueOf(bean.getUserId()));
        if (mPresenter != null) {
            mPresenter.getBaseUserInfo(bean.getToken(), String.valueOf(bean.getUserId()));
        }
    }

    @Override
    public void registerInfoFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * Last step of every login path: stores level and membership, records which login method was
     * used, opens MainActivity (passing jumpData when present) and closes this screen.
     */
    @Override
    public void getBaseUserInfoSuccess(UserBaseInfoBean bean) {
        hideLoading();
        SharedPreferenceUtils.getInstance(mActivity).put("LEVEL", bean.getLevel());
        SharedPreferenceUtils.getInstance(mActivity).put("VIP", bean.getIsMember());
        SharedPreferenceUtil.saveInt("key_last_login_type",loginType);

        if(!TextUtils.isEmpty(jumpData)){
            MainActivity.start(this,jumpData);
        }else{
            MainActivity.start(this);
        }
        finish();
    }

    @Override
    public void getBaseUserInfoFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * Nulls the presenter so late callbacks skip their guarded calls, unsubscribes from events,
     * and cancels the countdown so no more ticks reach the button; the button text and color are
     * then reset.
     */
    @Override
    public void onDestroyActivity() {
        mPresenter = null;
        EventBus.getDefault().unregister(this);
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (mTvGetVerify != null) {
            mTvGetVerify.setText(getString(R.string.login_get_verity));
            mTvGetVerify.setClickable(true);
            mTvGetVerify.setTextColor(getResources().getColor(R.color.text_2071FF));
        }
    }

    /**
     * 获取短信验证码倒计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Disables the button while counting; the remaining milliseconds are shown in whole
         * seconds, so 42000 becomes "42s".
         */
        @Override
        public void onTick(long l) {
            mTvGetVerify.setClickable(false);
            mTvGetVerify.setText((l / 1000) + "s");
            mTvGetVerify.setTextColor(getResources().getColor(R.color.text_999999));
        }

        /**
         * Makes the button clickable again with its original text and color, so another code can
         * be requested.
         */
        @Override
        public void onFinish() {
            mTvGetVerify.setText(getString(R.string.login_get_verity));
            mTvGetVerify.setClickable(true);
            mTvGetVerify.setTextColor(getResources().getColor(R.color.text_2071FF));
        }
    }

    /**
     * Only request code 1 is handled, and only the first result is checked; if it was granted,
     * location is started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            boolean result = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (requestCode == 1) {
                if (result) {
                    //同意授权
                    //开启定位
                    startLocation();
                }
            }
        }
    }
}
