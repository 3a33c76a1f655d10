/*
 * Auth center screen whose one action is the iv_order image: tapping it shows the progress
 * indicator and asks AuthRolePresenter for the player pass info. The presenter is created with
 * this activity as both its context and its view, so results come back through the IViewAuthRole
 * callbacks. The title is set from mine_auth_center, and the back control is registered as a
 * sub-view.
 */
package com.ralrorex.happy.module.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.user.AuthInfo;
import com.ralrorex.happy.module.auth.presenter.AuthRolePresenter;
import com.ralrorex.happy.module.auth.view.IViewAuthRole;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.jaeger.library.StatusBarUtil;
import com.module.mvpframe.view.IViewBase;

public class AuthRoleActivity extends BaseNewActivity<AuthRolePresenter> implements IViewAuthRole {


    @BindView(R.id.iv_order)
    ImageView iv_order;

    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Launches the screen with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AuthRoleActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.bg_FFFFFF),1);
        StatusBarUtil.setLightMode(this);
    }
    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_auth_role);
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        tvTitle.setText(getString(R.string.mine_auth_center));
    }

    @Override
    public void doRegisterSubViews() {
        // The view with id R.id.iv_back must implement IViewBase for this cast; no field of this
        // class is bound to it.
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new AuthRolePresenter(this, this));
    }


    @Override
    public void resultAuthState(AuthInfo authInfo) {

    }

    @Override
    public void uploadFileSuccess(UploadFileBean fileBean) {

    }

    @OnClick(R.id.iv_order)
    public void onViewClicked(View view) {
        // The binding class wraps this handler in a debouncing listener, so quick repeated taps on
        // iv_order are dropped before they reach here.
        switch (view.getId()){
            case R.id.iv_order:
                showProgress();
                getPresenter().getPlayerPassInfo();
                break;
        }
    }
}
