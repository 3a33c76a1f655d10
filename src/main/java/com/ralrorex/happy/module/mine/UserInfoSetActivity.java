/*
 * A PersonCenterBean arrives through the intent. The presenter is then asked for the chat settings
 * (top, do not disturb, blocked) and for the stranger record that gives the display name. The two
 * checkboxes send both flags on every tap. The text actions build write beans from the current
 * user and the contact's id and pass them to the presenter, whose callbacks update the block label
 * or close the screen. mBlack, changed only through showBlack, decides whether the block row
 * blocks or unblocks.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.mine.contract.UserInfoSetContract;
import com.ralrorex.happy.module.mine.presenter.UserInfoSetPresenter;
import com.ralrorex.happy.network.bean.BlockShieldWriteBean;
import com.ralrorex.happy.network.bean.ChatClearWriteBean;
import com.ralrorex.happy.network.bean.DeleteFriendWriteBean;
import com.ralrorex.happy.network.bean.GetChatSetBean;
import com.ralrorex.happy.network.bean.GetChatSetWriteBean;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.ralrorex.happy.network.bean.UnBlockWriteBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;

/**
 * Settings for one contact, opened from a profile's "more": remark, pin to top, do not disturb,
 * clear chat history, unfriend, block / unblock, report.
 */
public class UserInfoSetActivity extends BaseActivity implements UserInfoSetContract.View, View.OnClickListener {

    private static final String KEY_PERSON = "person";

    private UserInfoSetPresenter mPresenter;
    private PersonCenterBean mPerson;
    private String mToken;
    private TextView tvName;
    private CheckBox cbTop;
    private CheckBox cbDisturb;
    private TextView tvBlock;
    private boolean mBlack;

    public static void start(Activity activity, PersonCenterBean bean) {
        Intent intent = new Intent(activity, UserInfoSetActivity.class);
        intent.putExtra(KEY_PERSON, bean);
        activity.startActivity(intent);
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_user_info_set;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
        // initData dereferences mPerson, so it depends on initPresenter having run first. A
        // missing extra leaves mPerson null, and the next line then throws.
        mPerson = (PersonCenterBean) getIntent().getSerializableExtra(KEY_PERSON);
        mPresenter = new UserInfoSetPresenter(this, mPerson.getUserId());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The token is read once; every presenter call on this screen reuses it.
        mToken = SharedPreferenceUtils.getInstance(mActivity).getString("login_token");
        tvName = findViewById(R.id.tv_name);
        cbTop = findViewById(R.id.cb_top);
        cbDisturb = findViewById(R.id.cb_disturb);
        tvBlock = findViewById(R.id.tv_block);
        int[] ids = {R.id.iv_back, R.id.tv_remark, R.id.tv_clear, R.id.tv_delete_friend, R.id.tv_block, R.id.tv_report, R.id.cb_top, R.id.cb_disturb};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        GetChatSetWriteBean writeBean = new GetChatSetWriteBean();
        writeBean.setTargetId(mPerson.getUserId());
        mPresenter.getChatSet(mToken, writeBean);
        mPresenter.getPersonString(mPerson.getUserId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
            return;
        }
        // A checkbox has already flipped its state when onClick fires, so the request carries the
        // new values, and both flags go each time. For example, top checked and disturb unchecked
        // sends 1 and 0. These taps skip the fast-click guard below.
        if (id == R.id.cb_top || id == R.id.cb_disturb) {
            mPresenter.updateChatSet(mToken, UserCache.userId, mPerson.getUserId(), cbTop.isChecked() ? 1 : 0, 0,
                    cbDisturb.isChecked() ? 1 : 0, 0, 1);
            return;
        }
        // From here on every action is debounced; back and the two checkboxes return above and are
        // not.
        if (!StringUtils.isNotFastClick()) {
            return;
        }
        if (id == R.id.tv_remark) {
            UserNicknameModifyActivity.start(mActivity, mPerson.getUserId());
        } else if (id == R.id.tv_clear) {
            ChatClearWriteBean bean = new ChatClearWriteBean();
            bean.setUserId(UserCache.userId);
            bean.setTargetId(mPerson.getUserId());
            bean.setSort(1);
            mPresenter.chatClear(mToken, bean);
        } else if (id == R.id.tv_delete_friend) {
            DeleteFriendWriteBean bean = new DeleteFriendWriteBean();
            bean.setUserId(UserCache.userId);
            bean.setFriendId(mPerson.getUserId());
            mPresenter.deleteFriend(mToken, bean);
        } else if (id == R.id.tv_block) {
            // mBlack stays false until getChatSetSuccess reports otherwise, so a tap before that
            // answer blocks.
            if (mBlack) {
                UnBlockWriteBean bean = new UnBlockWriteBean();
                bean.setUserId(UserCache.userId);
                bean.setTargetId(mPerson.getUserId());
                mPresenter.unBlock(mToken, bean);
            } else {
                BlockShieldWriteBean bean = new BlockShieldWriteBean();
                bean.setUserId(UserCache.userId);
                bean.setTargetId(mPerson.getUserId());
                mPresenter.blockOrShield(mToken, bean);
            }
        } else if (id == R.id.tv_report) {
            // ReportActivity takes the target as a string, hence the conversion of the int user
            // id.
            ReportActivity.start(mActivity, String.valueOf(mPerson.getUserId()), "REPORT_USER");
        }
    }

    /**
     * The only place that sets mBlack, so the flag and the row's label always change together.
     */
    private void showBlack(boolean black) {
        mBlack = black;
        tvBlock.setText(black ? R.string.mine_unblock : R.string.mine_block);
    }

    @Override
    public void getChatSetSuccess(GetChatSetBean bean) {
        // Only the value 1 counts as on; any other value from the server leaves the checkbox
        // unchecked.
        cbTop.setChecked(bean.getFlagTop() == 1);
        cbDisturb.setChecked(bean.getNotDisturb() == 1);
        showBlack(bean.getIsBlack() == 1);
    }

    @Override
    public void chatClearSuccess() {
        showToast(getString(R.string.success));
    }

    @Override
    public void chatClearFail(String msg) {
        showToast(msg);
    }

    @Override
    public void deleteFriendSuccess() {
        showToast(getString(R.string.success));
        finish();
    }

    @Override
    public void deleteFriendFail(String msg) {
        showToast(msg);
    }

    @Override
    public void blockOrShieldSuccess() {
        showBlack(true);
    }

    @Override
    public void blockOrShieldFail(String msg) {
        showToast(msg);
    }

    @Override
    public void unBlockSuccess() {
        showBlack(false);
    }

    @Override
    public void unBlockFail(String msg) {
        showToast(msg);
    }

    @Override
    public void updateChatSetSuccess() {
    }

    @Override
    public void updateChatSetFail(String msg) {
        showToast(msg);
    }

    @Override
    public void successPersionStrang(StrangerBean bean) {
        // A non-empty remark is shown with the nickname in brackets; for example, remark "Boss"
        // and nickname "x1" give "Boss(x1)". A null or empty remark shows only the nickname.
        tvName.setText(bean.getRemark() != null && !bean.getRemark().isEmpty()
                ? bean.getRemark() + "(" + bean.getNickName() + ")" : bean.getNickName());
    }

    @Override
    public void onDestroyActivity() {
    }
}
