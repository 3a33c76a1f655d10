/*
 * Runs the signed-in user's wallet screen: a profile header, balance labels, a grid of top-up
 * amounts with a payment-method choice, and a second panel fed by conversion info for two coin
 * kinds. CrashPresenter does the network work and reports back through the IViewCrash callbacks
 * here, which fill views, dismiss popups and stop the pull-to-refresh spinner. The int field type
 * (1 or 2) is shared state that picks the visible panel and what a pull-to-refresh reloads. A
 * payment result arriving as a new Intent whose data URI carries payCode triggers a user-info
 * reload, and detail pages open in BrowserActivity with an encrypted user id and login token.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.chico.android.image.util.GridDecoration;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.ralrorex.happy.event.BindCardSuccessEvent;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.active.Active;
import com.ralrorex.happy.model.bean.user.ConvertInfo;
import com.ralrorex.happy.module.mine.presenter.CrashPresenter;
import com.ralrorex.happy.module.mine.view.IViewCrash;
import com.ralrorex.happy.module.room.adapter.RechargeAdapter;
import com.ralrorex.happy.module.web.AgreementActivity;
import com.ralrorex.happy.module.web.BrowserActivity;
import com.ralrorex.happy.network.bean.CategoryDetailBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.ralrorex.happy.utils.PXUtil;
import com.ralrorex.happy.view.popup.ExchargePopup;
import com.ralrorex.happy.view.popup.RechargePopup;
import com.ralrorex.happy.wxapi.bean.WXUserInfo;
import com.google.gson.JsonObject;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.tools.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WalletActivity extends BaseNewActivity<CrashPresenter> implements IViewCrash, OnRefreshListener {

    @BindView(R.id.iv_back)
    BackButton ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_pay)
    Button tvPay;
    @BindView(R.id.tv_comment_right)
    TextView tvCommentRight;
    @BindView(R.id.iv_comment_right)
    ImageView ivCommentRight;
    @BindView(R.id.iv_head_portrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.vv_line)
    View vvLine;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_exChange)
    TextView tvExChange;
    @BindView(R.id.tv_crash)
    TextView tvCrash;
    @BindView(R.id.tv_left_zuan)
    TextView tvLeftZuan;
    @BindView(R.id.tv_left_bin)
    TextView tvLeftBin;
    @BindView(R.id.tv_left_le_zuan)
    TextView tvLeftLeZuan;
    @BindView(R.id.tv_check)
    TextView tv_check;

    @BindView(R.id.crash)
    NestedScrollView crash;

    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout page_refreshLayout;
    @BindView(R.id.rv_crash)
    RecyclerView rvCrash;
    @BindView(R.id.ll_recharge_more)
    LinearLayout llRechargeMore;
    @BindView(R.id.alipay)
    LinearLayout alipay;
    @BindView(R.id.wxpay)
    LinearLayout wxpay;
    @BindView(R.id.iv_alipay_gou)
    ImageView ivAlipayGou;
    @BindView(R.id.iv_wx_gou)
    ImageView ivWxGou;
    @BindView(R.id.rl_recharge)
    RelativeLayout rlRecharge;


    /**
     * Created once in doInitViews and kept for the activity's life; its selectMoneyIndex, with -1
     * meaning no choice, is what the pay button reads.
     */
    private RechargeAdapter mRechargeAdapter;
    /**
     * The same list instance is handed to the adapter, so refreshRecharge must clear and refill it
     * in place rather than replace it, or the adapter would keep showing the old list.
     */
    private List<CategoryDetailBean.DataBean.ListBean> mDetailListBean = new ArrayList<>();

    /**
     * Recreated on every showRechargePopup call; the convert-info, popup-refresh and hide
     * callbacks only touch it while isShow() is true.
     */
    RechargePopup mRechargePopup;
    ExchargePopup mExchargePopup;
    /**
     * Stays null until the first refreshConvertInfo, and every recharge or exchange popup button
     * does nothing while it is null.
     */
    ConvertInfo mConvertInfo;

    /**
     * Needs only a launching Activity; no extras are put on the Intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity,WalletActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // The status bar is painted white, so setLightMode switches its icons dark to keep them
        // visible.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_FFFFFF),1);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an Intent carrying a data URI is treated as a payment return; one without data
        // shows no toast and reloads nothing.
        Uri uri = intent.getData();
        if (uri != null) {
            String payCode = uri.getQueryParameter("payCode");
            // Only "2" counts as paid; "1" is a cancel. Any other value, including a missing one,
            // shows the failure text with the raw code added, e.g. "(null)". All but a cancel
            // reload the user info so the real balance is shown.
            if (payCode != null && payCode.equals("2")){
                ToastUtil.show(getString(R.string.vip_pay_success));
                getPresenter().getUserInfo();
            }else if (payCode != null && payCode.equals("1")){
                ToastUtil.show(getString(R.string.vip_pay_cancel));
            }else{
                ToastUtil.show(getString(R.string.vip_pay_fail)+" ("+payCode+")");
                getPresenter().getUserInfo();
            }
        }
    }



    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_wallet);
        // Must follow setContentView, because the bound fields are looked up in the layout that
        // was just inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        // Paired with the unregister in onDestroy, so bindCardSuccessEvent is delivered only while
        // this screen exists.
        EventBus.getDefault().register(this);
        tvTitle.setText(getString(R.string.mine_wallet));

        page_refreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; the recharge list is reloaded whole each time.
        page_refreshLayout.setEnableLoadMore(false);

        // Three columns with 10 dp converted to pixels for the gaps; the false flag is passed on
        // to GridDecoration as given.
        rvCrash.setLayoutManager(new GridLayoutManager(getActivity_(),3));
        rvCrash.addItemDecoration(new GridDecoration(3,PXUtil.dip2px(getActivity_(),10),false));
        mRechargeAdapter = new RechargeAdapter(getActivity_(),mDetailListBean);
        rvCrash.setAdapter(mRechargeAdapter);
        // Alipay starts selected, so the pay button sends method 1 unless the user taps the WeChat
        // row; type is set to 1 before refreshType so the first panel shown is the recharge scroll
        // view.
        alipay.setSelected(true);
        type=1;
        refreshType();
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new CrashPresenter(this,this));
    }

    @Override
    public void setUserData(UserBaseInfoBean bean) {
        // A null bean leaves the header as it was; only the diamond count of the balances is set
        // here.
        if (bean != null) {
            ImageLoad.loadImageCircle(getActivity_(), bean.getIconUrl(), ivHeadPortrait);
            tvName.setText(bean.getNickName());
            tvId.setText("ID:"+bean.getUserId());
            tvLeftZuan.setText(String.valueOf(bean.getDiamond()));
        }
    }

    @Override
    public void refreshRecharge(CategoryDetailBean.DataBean dataBean) {
        page_refreshLayout.finishRefresh();
        // dataBean.getList() is added as returned, so a reply with no list entries empties the
        // grid.
        mDetailListBean.clear();
        mDetailListBean.addAll(dataBean.getList());
        mRechargeAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshConvertInfo(ConvertInfo convertInfo) {
        // Guarded because this callback may come back after the views are gone.
        if (page_refreshLayout != null){
            page_refreshLayout.finishRefresh();
        }
        this.mConvertInfo = convertInfo;
        // The value arrives as text and is cut toward zero for display, e.g. "12.7" becomes 12 and
        // "-0.5" becomes 0; the second balance below is shown as text without conversion.
        tvLeftBin.setText("" + (int)Double.parseDouble(mConvertInfo.userConvert1.userConvert));
        if (mRechargePopup != null && mRechargePopup.isShow()) mRechargePopup.dismiss();
        if (mExchargePopup != null && mExchargePopup.isShow()) mExchargePopup.dismiss();
        tvLeftLeZuan.setText("" + convertInfo.userConvert2.userConvert);
    }

    @Override
    public void refreshPopup() {
        if (mRechargePopup != null && mRechargePopup.isShow()) {
            // Marks the cached info as bound to WeChat pay before pushing it into the open popup,
            // so its refreshUI reflects the binding.
            mConvertInfo.isBindWeChatPay = 1;
            mRechargePopup.convertInfo = mConvertInfo;
            mRechargePopup.refreshUI();
        }
    }

    @Override
    public void hidePopup() {
        if (mRechargePopup != null && mRechargePopup.isShow()) mRechargePopup.dismiss();
        // Reloading conversion info afterwards leads to refreshConvertInfo, which updates both
        // balance labels and closes any exchange popup too.
        getPresenter().convertInfo();
    }

    @Override
    public void payBrowse(String result) {
        // Builds a plain VIEW intent for the URL the presenter returns, so a browser or payment
        // app outside this app handles it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(result);
        intent.setData(content_url);

        // resolveActivity is null when no installed app can open the URL; then only an error toast
        // is shown instead of an empty chooser.
        if (intent.resolveActivity(getPackageManager()) != null) {
            Logger.d("devlog = " + intent.resolveActivity(getPackageManager()).getClassName());
            startActivity(Intent.createChooser(intent,getString(R.string.pay_url_select)));
        } else {
            ToastUtil.show(getString(R.string.pay_url_error));
        }
    }

    /**
     * Runs on the main thread, so the presenter call and its later view updates start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindCardSuccessEvent(BindCardSuccessEvent event) {
        //绑定成功回调
        getPresenter().convertInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Panel 1 reloads both the profile and the amount list; any other value, including the
        // initial 0, reloads conversion info only.
        if (type == 1){
            getPresenter().getUserInfo();
            getPresenter().exrechargeList();
        }else{
            getPresenter().convertInfo();
        }
    }

    /**
     * One handler serves every clickable view bound here; the switch below tells them apart by
     * view id.
     */
    @OnClick({2131298026, 2131297984, 2131297249, 2131298028, 2131298027, 2131298346, 2131298345, 2131298239,
            2131298238, 2131297951, 2131296842, 2131296360, 2131298407, 2131298330, 2131298144, 2131298195})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head_portrait:
                //头像
                UserInfoActivity.start(getActivity_(),UserCache.userId+"");
                break;
            case R.id.tv_user_agreement:
                AgreementActivity.start(mActivity, 3);
                break;
            case R.id.tv_check:
                //乐动钻石明细
                JsonObject jsonObject3 = new JsonObject();
                jsonObject3.addProperty("userId", UserCache.userId+"");
                jsonObject3.addProperty("token", SharedPreferenceUtil.getString("login_token"));
                // Milliseconds divided by 1000 give whole seconds, e.g. 5,500 ms becomes 5; this
                // same number is passed to AESEncoder.encrypt and sent as the signature parameter.
                long timestamp3 = new Date().getTime() / 1000;
                String data3 = AESEncoder.encrypt(timestamp3,jsonObject3.toString());
                // HttpUtil.isDebug() picks the debug or release host; the encrypted text is
                // URL-encoded because it may hold characters such as + or / that would break the
                // query.
                String url3 = (HttpUtil.isDebug() ? "https://wallet-debug.example/apps/diamond" : "https://apps.wallet-app.example/apps/diamond") +
                        "?signature=" + timestamp3 + "&data=" + URLEncoder.encode(data3);
                BrowserActivity.start(mActivity, url3);
                break;
            case R.id.ll_recharge_more:
                //余额提现
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userId", UserCache.userId+"");
                jsonObject.addProperty("token", SharedPreferenceUtil.getString("login_token"));
                long timestamp = new Date().getTime() / 1000;
                String data = AESEncoder.encrypt(timestamp,jsonObject.toString());

                String url = (HttpUtil.isDebug() ? "https://www.wallet-debug.example/apps/money" : "https://apps.wallet-app.example/apps/money") +
                        "?signature=" + timestamp + "&data=" + URLEncoder.encode(data);

                BrowserActivity.start(mActivity, url);
                break;
            case R.id.tv_wallet_check_dou:
                //乐豆明细
                JsonObject jsonObject2 = new JsonObject();
                jsonObject2.addProperty("userId", UserCache.userId+"");
                jsonObject2.addProperty("token", SharedPreferenceUtil.getString("login_token"));
                long timestamp2 = new Date().getTime() / 1000;
                String data2 = AESEncoder.encrypt(timestamp2,jsonObject2.toString());
                String url2 = (HttpUtil.isDebug() ? "https://www.wallet-debug.example/apps/withdraw" : "https://apps.wallet-app.example/apps/withdraw") +
                        "?signature=" + timestamp2 + "&data=" + URLEncoder.encode(data2);

                BrowserActivity.start(mActivity, url2);
                break;
            case R.id.tv_wallet_check_zuan:
                //乐钻明细
                JsonObject jsonObject4 = new JsonObject();
                jsonObject4.addProperty("userId", UserCache.userId+"");
                jsonObject4.addProperty("token", SharedPreferenceUtil.getString("login_token"));
                long timestamp4 = new Date().getTime() / 1000;
                String data4 = AESEncoder.encrypt(timestamp4,jsonObject4.toString());
                String url4 = (HttpUtil.isDebug() ? "https://www.wallet-debug.example/apps/lezuan" : "https://apps.wallet-app.example/apps/lezuan") +
                        "?signature=" + timestamp4 + "&data=" + URLEncoder.encode(data4);
                BrowserActivity.start(mActivity, url4);
                break;
            case R.id.tv_pay:
                // Both checks must pass before any order is made: an amount chosen in the grid,
                // then the terms checkbox; the chosen index then picks the item from
                // mDetailListBean, and the method is 1 if the Alipay row is selected, otherwise 2.
                if (mRechargeAdapter.selectMoneyIndex == -1){
                    ToastUtil.show(getString(R.string.wallet_select_top_up_amount));
                    return;
                }
                if (!cbAgree.isChecked()){
                    ToastUtil.show(getString(R.string.wallet_user_top_up_terms_ok));
                    return;
                }
                //充值
                getPresenter().createOrder(mDetailListBean.get(mRechargeAdapter.selectMoneyIndex),alipay.isSelected() ? 1 : 2);
                break;
            case R.id.tv_exChange:
                //乐钻提现
                if (type != 1){
                    type=1;
                    refreshType();
                }
                break;
            case R.id.tv_crash:
                //乐钻充值
                if (type != 2){
                    type=2;
                    refreshType();
                }
                break;
            case R.id.tv_recharge_zuan:
                //乐钻充值
                if (((CrashPresenter)getPresenter()).joinGuildId == 0) {
                    ToastUtil.show(getString(R.string.wallet_before_guild));
                    return;
                }
                // The number passed picks which coin the popup works on: 2 for this button and its
                // exchange twin, 1 for the other pair.
                if (mConvertInfo != null) showRechargePopup(2);
                break;
            case R.id.tv_excharge_zuan:
                //乐钻提现
                if (((CrashPresenter)getPresenter()).joinGuildId == 0) {
                    ToastUtil.show(getString(R.string.wallet_before_guild));
                    return;
                }
                if (mConvertInfo != null) showExchargePopup(2);
                break;
            case R.id.tv_recharge_dou:
                //乐豆充值
                if (((CrashPresenter)getPresenter()).joinGuildId == 0) {
                    ToastUtil.show(getString(R.string.wallet_before_guild));
                    return;
                }
                if (mConvertInfo != null) showRechargePopup(1);
                break;
            case R.id.tv_excharge_dou:
                //乐豆提现
                if (((CrashPresenter)getPresenter()).joinGuildId == 0) {
                    ToastUtil.show(getString(R.string.wallet_before_guild));
                    return;
                }
                if (mConvertInfo != null) showExchargePopup(1);
                break;
            case R.id.alipay:
                //支付宝支付
                alipay.setSelected(true);
                wxpay.setSelected(false);
                ivWxGou.setVisibility(View.GONE);
                ivAlipayGou.setVisibility(View.VISIBLE);
                break;
            case R.id.wxpay:
                //微信支付
                alipay.setSelected(false);
                wxpay.setSelected(true);
                ivWxGou.setVisibility(View.VISIBLE);
                ivAlipayGou.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showRechargePopup(int position) {
        // Each call builds a new popup holding the current mConvertInfo and lets it be dragged
        // closed; the field is overwritten so later callbacks reach the newest popup.
        mRechargePopup = new RechargePopup(this,mConvertInfo,position);
        new XPopup.Builder(this)
                .enableDrag(true)
                .moveUpToKeyboard(false)
                .asCustom(mRechargePopup)
                .show();
    }

    private void showExchargePopup(int position) {
        mExchargePopup = new ExchargePopup(this,mConvertInfo,position);
        new XPopup.Builder(this)
                .enableDrag(true)
                .moveUpToKeyboard(false)
                .asCustom(mExchargePopup)
                .show();
    }

    public void setMoney(String money){
        tvMoney.setText(money);
    }

    /**
     * Starts at 0 and is set to 1 in doInitViews; onRefresh, the tab buttons and refreshType all
     * read it.
     */
    int type=0;//1.乐钻提现 2.乐钻充值

    private void refreshType() {
        tvExChange.setSelected(type == 1);
        tvCrash.setSelected(type == 2);

        // getDimensionPixelSize already returns pixels, so the unit must be PX; passing it as sp
        // would scale the text twice.
        tvExChange.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(type == 1 ? R.dimen.text_size_17sp : R.dimen.text_size_15sp));
        tvCrash.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(type == 2 ? R.dimen.text_size_17sp : R.dimen.text_size_15sp));

        // Exactly one panel is visible: type 1 shows the scrolling recharge area, type 2 the other
        // layout, and any other value hides both.
        crash.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        rlRecharge.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    public void withdraw(int coinType, int t, int dou) {
        // The progress shown here is expected to be hidden by the presenter's reply; withdraw and
        // bindWxPay are public so code outside this activity can start them.
        showProgress();
        getPresenter().withdraw(coinType,t,dou);
    }

    public void bindWxPay(WXUserInfo wxUserInfo) {
        showProgress();
        getPresenter().bindWxPay(wxUserInfo);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Left empty, so a CashierPay callback from the presenter has no effect on this screen.
     */
    @Override
    public void CashierPay(JSONObject data) {

    }

    @Override
    public void setData(List<Active> dataBean) {

    }
}
