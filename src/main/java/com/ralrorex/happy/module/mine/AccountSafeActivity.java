/*
 * Loads the bound accounts through AccountSafePresenter on every onResume and after a successful
 * bind, using the login token and user id from SharedPreferenceUtils. Binding WeChat runs as a
 * chain of steps. First an OAuth request goes out tagged with reqState, and a WechatEvent comes
 * back on the EventBus. Then the presenter runs getWeChatUserInfo, and finally accountBind with
 * the profile's unionid and nickname. The event must set mWXUserInfo before getWeChatInfoSuccess
 * runs, because its openid is read there.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.module.tools.network.JsonUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.WechatEvent;
import com.ralrorex.happy.module.mine.contract.AccountSafeContract;
import com.ralrorex.happy.module.mine.presenter.AccountSafePresenter;
import com.ralrorex.happy.network.bean.AccountBindWriteBean;
import com.ralrorex.happy.network.bean.BindListBean;
import com.ralrorex.happy.network.bean.WeChatInfoBean;
import com.ralrorex.happy.network.bean.WeChatUserBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.wxapi.WXManager;
import com.ralrorex.happy.wxapi.bean.WXUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account security: which accounts are bound (phone, WeChat, real-name) and the entries to bind a
 * phone number or a WeChat account. The bound state is reloaded whenever the screen shows again.
 */
public class AccountSafeActivity extends BaseActivity implements AccountSafeContract.View {

    /** State of the WeChat OAuth requests sent from this screen. */
    public static final String reqState = "wechat_sdk_happy_account_bind";

    private AccountSafePresenter mPresenter;
    private TextView tvPhone;
    private TextView tvWx;
    private TextView tvAuth;
    /** The WeChat account of the last OAuth answer, whose profile is being bound. */
    private WXUserInfo mWXUserInfo;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountSafeActivity.class));
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
        mPresenter = new AccountSafePresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvPhone = findViewById(R.id.tv_phone);
        tvWx = findViewById(R.id.tv_wx);
        tvAuth = findViewById(R.id.tv_auth);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_phone).setOnClickListener(v -> {
            if (StringUtils.isNotFastClick()) {
                PhoneNumberBindActivity.start(mActivity);
            }
        });
        findViewById(R.id.rl_wx).setOnClickListener(v -> {
            if (!StringUtils.isNotFastClick()) {
                return;
            }
            // Without WeChat installed, a toast is shown and no OAuth request is sent.
            if (!WXManager.isWXAppInstalled()) {
                showToast(getString(R.string.wechat_not_yet));
                return;
            }
            // The reqState tag comes back in the WechatEvent, and wechatAnswered uses it to pick
            // out answers to this screen's requests.
            WXManager.sendOauthRequest(reqState);
        });
        // Registered here and unregistered in onDestroyActivity, so WeChat answers reach the
        // screen for its whole life, even while it is in the background.
        EventBus.getDefault().register(this);
    }

    /**
     * WeChat's answer, as the entry screen fetched it: its token goes on through the presenter's
     * chain to the bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatAnswered(WechatEvent event) {
        // Events with any other reqState are ignored, so answers meant for other screens do not
        // start a bind here.
        if (reqState.equals(event.reqState)) {
            mWXUserInfo = event.mWXUserInfo;
            // The WXUserInfo becomes a WeChatInfoBean through a JSON round trip, which keeps the
            // fields whose JSON names match.
            getWeChatInfoSuccess(JsonUtil.getBean(JsonUtil.getJson(mWXUserInfo), WeChatInfoBean.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a phone bound in PhoneNumberBindActivity shows up
        // once the user comes back.
        mPresenter.bindList(SharedPreferenceUtils.getInstance(mActivity).getString("login_token"),
                SharedPreferenceUtils.getInstance(mActivity).getString("user_id"));
    }

    @Override
    public void bindListSuccess(BindListBean bean) {
        // A null or empty value shows the unbound text instead.
        tvPhone.setText(bean.getPhone() == null || bean.getPhone().isEmpty()
                ? getString(R.string.mine_not_bound) : bean.getPhone());
        tvWx.setText(bean.getWeChatNickName() == null || bean.getWeChatNickName().isEmpty()
                ? getString(R.string.mine_wechat_unbound) : bean.getWeChatNickName());
        // Only 1 counts as authenticated; any other value shows the unauthenticated text.
        tvAuth.setText(bean.getIsAuthentication() == 1 ? R.string.mine_authenticated : R.string.mine_not_authenticated);
    }

    @Override
    public void accountBindSuccess() {
        showToast(getString(R.string.success));
        // The list is reloaded right after a bind, because binding does not pass through onResume
        // again.
        mPresenter.bindList(SharedPreferenceUtils.getInstance(mActivity).getString("login_token"),
                SharedPreferenceUtils.getInstance(mActivity).getString("user_id"));
    }

    @Override
    public void accountBindFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getWeChatInfoSuccess(WeChatInfoBean bean) {
        // Needs mWXUserInfo from wechatAnswered, whose openid is sent with the token to fetch the
        // profile.
        mPresenter.getWeChatUserInfo(bean.getAccess_token(), mWXUserInfo.openid);
    }

    /** WeChat's profile of the account: it is bound to the user (type 1). */
    @Override
    public void getWeChatUserInfoSuccess(WeChatUserBean bean) {
        AccountBindWriteBean writeBean = new AccountBindWriteBean();
        writeBean.setUserId(UserCache.userId);
        writeBean.setType(1);
        // The profile's unionid and nickname are the account data the bind sends.
        writeBean.setUnionId(bean.getUnionid());
        writeBean.setWeChatNickName(bean.getNickname());
        mPresenter.accountBind(SharedPreferenceUtils.getInstance(mActivity).getString("login_token"), writeBean);
    }

    @Override
    public void onDestroyActivity() {
        EventBus.getDefault().unregister(this);
    }
}
