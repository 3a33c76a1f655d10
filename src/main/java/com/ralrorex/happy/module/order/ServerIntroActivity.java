/*
 * Drives a three-step screen whose look depends on the status value the presenter passes to
 * refreshAuthUI: step indicators, description, main button and agreement area are set per status.
 * For statuses -1 and 2 it requests the agreement text, which comes back through refreshAgreement,
 * and the button sends the application only once the agreement box is checked. For status 3 the
 * button asks the presenter to check the profile, and finishProfile then opens either the profile
 * editor or the auth screen. Two text links open the agreement pages.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthInfo;
import com.ralrorex.happy.module.auth.AuthActivity;
import com.ralrorex.happy.module.mine.UserEditActivity;
import com.ralrorex.happy.module.order.presenter.ServerIntroPresenter;
import com.ralrorex.happy.module.order.view.IViewServerIntro;
import com.ralrorex.happy.module.web.AgreementActivity;
import com.ralrorex.happy.network.bean.AgreementBean;
import com.jaeger.library.StatusBarUtil;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

public class ServerIntroActivity extends BaseNewActivity<ServerIntroPresenter> implements IViewServerIntro {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_finish_service)
    TextView tv_finish_service;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;
    @BindView(R.id.tv_privacy)
    TextView tv_privacy;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ll_check)
    LinearLayout ll_check;
    @BindView(R.id.ll_wait)
    LinearLayout ll_wait;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.iv_3)
    ImageView iv_3;

    /**
     * Opens the screen with no extras; its content comes only from the presenter callbacks.
     */
    public static void start(Activity aty) {
        Intent intent = new Intent(aty, ServerIntroActivity.class);
        aty.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        // Keeps the status bar transparent and switches it to dark mode.
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_server_intro);
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        tvTitle.setText(getString(R.string.server_intro_title));
        // Lets long agreement text scroll inside its own TextView.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_user_agreement.setOnClickListener(v -> {
            // The number picks which agreement page opens: 1 for the user agreement link, 2 for
            // the privacy link.
            AgreementActivity.start(getActivity_(), 1);
        });
        tv_privacy.setOnClickListener(v -> {
            AgreementActivity.start(getActivity_(), 2);
        });
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ServerIntroPresenter(this, this));
    }

    @Override
    public void refreshAuthUI(AuthInfo authInfo) {

        // A null result leaves the screen unchanged; statuses other than 3, -1, 2 and 0 also match
        // no branch and change nothing.
        if (authInfo == null) return;

        // Each branch highlights step titles and icons up to its step: status 3 highlights step
        // one, -1 and 2 the first two, 0 all three.
        switch (authInfo.status) {
            case 3:
                tv_desc.setText(R.string.server_intro_desc_1);
                tv_finish_service.setText(R.string.server_intro_finish);
                ll_check.setVisibility(View.INVISIBLE);
                ll_wait.setVisibility(View.GONE);
                // Replaces any listener set by an earlier call, since the view keeps a single
                // click listener.
                tv_finish_service.setOnClickListener(v -> {
                    getPresenter().isAuth();//检查资料完整度
                });
                tv_1.setTextColor(Color.parseColor("#ff5deaff"));
                ImageLoad.loadImage(this, R.drawable.server_intro_1_s, iv_1);
                ImageLoad.loadImage(this, R.drawable.server_intro_2_n, iv_2);
                ImageLoad.loadImage(this, R.drawable.server_intro_3_n, iv_3);
                break;
            case -1:
            case 2:
                // The agreement text arrives later through refreshAgreement, which makes
                // tv_content visible.
                getPresenter().agreement();//获取协议
                tv_desc.setText(R.string.server_intro_desc_2);
                tv_finish_service.setText(R.string.phone_bind_next);
                ll_check.setVisibility(View.VISIBLE);
                ll_wait.setVisibility(View.GONE);
                tv_finish_service.setOnClickListener(v -> {
                    // With the checkbox unticked only a toast is shown and no request goes out.
                    if (!cb_agree.isChecked()) {
                        ToastUtil.show(getString(R.string.room_agree_info));
                        return;
                    }
                    // The progress indicator is shown before the application request is sent.
                    showProgress();
                    getPresenter().playAuth();//申请认证
                });
                tv_1.setTextColor(Color.parseColor("#ff5deaff"));
                tv_2.setTextColor(Color.parseColor("#ff5deaff"));
                ImageLoad.loadImage(this, R.drawable.server_intro_1_s, iv_1);
                ImageLoad.loadImage(this, R.drawable.server_intro_2_s, iv_2);
                ImageLoad.loadImage(this, R.drawable.server_intro_3_n, iv_3);
                break;
            case 0:
                //等待审核
                tv_desc.setText(R.string.server_intro_desc_3);
                // Hides the checkbox row, the agreement text and the main button, and shows the
                // waiting panel instead.
                ll_check.setVisibility(View.INVISIBLE);
                tv_content.setVisibility(View.GONE);
                tv_desc.setVisibility(View.VISIBLE);
                ll_wait.setVisibility(View.VISIBLE);
                tv_finish_service.setVisibility(View.INVISIBLE);
                tv_1.setTextColor(Color.parseColor("#ff5deaff"));
                tv_2.setTextColor(Color.parseColor("#ff5deaff"));
                tv_3.setTextColor(Color.parseColor("#ff5deaff"));
                ImageLoad.loadImage(this, R.drawable.server_intro_1_s, iv_1);
                ImageLoad.loadImage(this, R.drawable.server_intro_2_s, iv_2);
                ImageLoad.loadImage(this, R.drawable.server_intro_3_s, iv_3);
                break;
        }
    }

    @Override
    public void refreshAgreement(AgreementBean bean) {
        // Showing the agreement hides the waiting panel; the content is rendered from HTML into
        // the scrollable text view.
        tv_content.setVisibility(View.VISIBLE);
        ll_wait.setVisibility(View.GONE);
        tv_content.setText(Html.fromHtml(bean.getContent()));
    }

    @Override
    public void finishProfile(int type) {
        // Type 1 opens the profile editor; any other value opens the auth screen.
        if (type == 1) {
            UserEditActivity.start(getActivity_());
        } else {
            AuthActivity.start(getActivity_());
        }
    }
}
