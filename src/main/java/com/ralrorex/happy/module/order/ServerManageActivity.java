/*
 * Edits the service settings of one skill: the on/off switch, the price, and the service country
 * and region, all starting from the AuthPlayInfo passed in the intent. Every change goes through
 * the presenter's updateSkill, where null or -1 marks a value that is left unchanged. The
 * presenter then calls this activity's updateSkill, which writes the accepted values to both the
 * views and authPlayInfo. Picking a region is a round trip: serviceCountryId asks the presenter
 * for a list, showCountryPop or showAreaPop opens the popup, and updateAreaUI stages the choice in
 * the pending fields before sending it.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.message.ServiceCountry;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.module.order.presenter.ServerManagePresenter;
import com.ralrorex.happy.module.order.view.IViewServerManage;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.popup.InputPopup;
import com.ralrorex.happy.view.popup.ServiceAreaPopup;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

import java.util.List;

public class ServerManageActivity extends BaseNewActivity<ServerManagePresenter> implements IViewServerManage {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.iv_switch)
    ImageView iv_switch;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.ll_country)
    LinearLayout ll_country;
    @BindView(R.id.ll_area)
    LinearLayout ll_area;

    public static void start(Activity activity, AuthPlayInfo authPlayInfo) {
        Intent intent = new Intent(activity, ServerManageActivity.class);
        intent.putExtra("authPlayInfo", authPlayInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_server_manage);
        ButterKnife.bind(this);
    }

    AuthPlayInfo authPlayInfo;

    @Override
    public void doInitViews() {
        tvTitle.setText(getString(R.string.voice_play_manager));

        // When the extra is absent, the views keep their layout defaults and the pending fields
        // stay at null or 0.
        this.authPlayInfo = (AuthPlayInfo) getIntent().getSerializableExtra("authPlayInfo");
        if (authPlayInfo != null) {
            // A serviceButton value of 1 shows the switch as selected; any other value shows it
            // unselected.
            iv_switch.setSelected(authPlayInfo.serviceButton == 1 ? true : false);
            ImageLoad.loadImage(this, authPlayInfo.skillUrl, iv);
            tvName.setText(authPlayInfo.skillName);
            tv_price.setText(authPlayInfo.orderAmount + "");
            tv_country.setText(authPlayInfo.serviceCountryName);
            tv_area.setText(authPlayInfo.serviceRegionName);

            // The pending copies start at the current values, so a change that picks only a region
            // still has a country name to show.
            serviceCountryName = authPlayInfo.serviceCountryName;
            serviceCountryId = authPlayInfo.serviceCountryId;
            serviceRegionId = authPlayInfo.serviceRegionId;
            serviceRegionName = authPlayInfo.serviceRegionName;
        }
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ServerManagePresenter(this, this));
    }


    @OnClick({R.id.iv_switch, R.id.ll_price, R.id.ll_country, R.id.ll_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                showProgress();
                // Sends the opposite of the current state (selected sends 0, otherwise 1), with
                // null price and -1 region meaning unchanged; the switch flips only when the
                // updateSkill callback arrives.
                getPresenter().updateSkill(authPlayInfo.skillType, null, -1, iv_switch.isSelected() ? 0 : 1);
                break;
            case R.id.ll_price:
                if (StringUtils.isNotFastClick()) {
                    InputPopup dialogInput = new InputPopup(this, R.id.dialog_input, getString(R.string.server_price_label), getString(R.string.server_price_label_hint), null, null, null, 4);
                    new XPopup.Builder(this)
                            .enableDrag(false)
                            .asCustom(dialogInput)
                            .show();
                    dialogInput.setCallback(new InputPopup.InputPopupCallback() {
                        @Override
                        public void ok(int vid, Object position, String remark) {
                            // Empty input shows a toast and sends nothing; otherwise the raw text
                            // becomes the new price.
                            if (TextUtils.isEmpty(remark)) {
                                ToastUtil.show(getString(R.string.enter_input_price));
                            } else {
                                showProgress();
                                getPresenter().updateSkill(authPlayInfo.skillType, remark, -1, -1);
                            }
                        }

                        @Override
                        public void cancel(int vid, Object position, String remark) {
                        }
                    });
                }
                break;

            case R.id.ll_country:
                // The presenter gets -1 here and the current country id for ll_area, and its reply
                // arrives through showCountryPop or showAreaPop.
                getPresenter().serviceCountryId(-1);
                break;
            case R.id.ll_area:
                getPresenter().serviceCountryId(serviceCountryId);
                break;
        }
    }

    @Override
    public void updateSkill(String orderAmount, int serviceRegionId, int skillStatus) {
        if (!TextUtils.isEmpty(orderAmount)) {
            tv_price.setText(orderAmount);
            // The amount must be plain integer text, because Integer.parseInt throws
            // NumberFormatException on anything else.
            authPlayInfo.orderAmount = Integer.parseInt(orderAmount);
        }
        if (serviceRegionId != -1) {
            tv_country.setText(serviceCountryName);
            tv_area.setText(serviceRegionName);
            // The country values and names come from the pending fields staged by updateAreaUI,
            // while serviceRegionId here is the parameter, which shadows the field.
            authPlayInfo.serviceCountryId = serviceCountryId;
            authPlayInfo.serviceCountryName = serviceCountryName;
            authPlayInfo.serviceRegionId = serviceRegionId;
            authPlayInfo.serviceRegionName = serviceRegionName;
        }
        if (skillStatus != -1) {
            iv_switch.setSelected(skillStatus == 1 ? true : false);
            authPlayInfo.serviceButton = skillStatus;
        }
    }

    @Override
    public void showCountryPop(List<ServiceCountry> serviceCountryList) {
        // The third argument is 1 for the country list and 2 for the region list.
        new ServiceAreaPopup(getActivity_(), serviceCountryList, 1).showPopupWindow();
    }

    @Override
    public void showAreaPop(List<ServiceCountry> serviceRegionList) {
        new ServiceAreaPopup(getActivity_(), serviceRegionList, 2).showPopupWindow();
    }

    /**
     * Pending area choice, copied from authPlayInfo at start, replaced by updateAreaUI, and
     * written back into authPlayInfo only when updateSkill reports a region.
     */
    int serviceRegionId;
    String serviceRegionName;
    int serviceCountryId;
    String serviceCountryName;

    public void updateAreaUI(int regionId, String regionName, int countryId, String countryName) {
        // Choosing the region already stored does nothing.
        if (authPlayInfo.serviceRegionId == regionId)
            return;
        // The country is replaced only when both a nonzero id and a non-empty name are given, so a
        // region-only pick keeps the earlier country.
        if (countryId != 0 && !TextUtils.isEmpty(countryName)) {
            this.serviceCountryId = countryId;
            this.serviceCountryName = countryName;
        }
        this.serviceRegionId = regionId;
        this.serviceRegionName = regionName;

        showProgress();
        getPresenter().updateSkill(authPlayInfo.skillType, null, serviceRegionId, -1);
    }
}
