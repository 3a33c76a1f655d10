/*
 * Displays one order's details from a PlayOrderInfo that start passes as a serializable extra. It
 * fills in the name, skill, amount and images, a multi-line timeline and the rating section. All
 * filling happens once in doInitViews. If the extra is missing, the bound views keep whatever the
 * layout defines. The timeline always shows the creation time and adds the accept and end times
 * only when they are present. The rating block appears only when the star count is positive.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.PlayOrderInfo;
import com.ralrorex.happy.module.order.presenter.OrderDetailPresenter;
import com.ralrorex.happy.module.order.view.IViewOrderDetail;
import com.jaeger.library.StatusBarUtil;
import com.module.mvpframe.view.IViewBase;

public class OrderDetailActivity extends BaseNewActivity<OrderDetailPresenter> implements IViewOrderDetail {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_order_content)
    TextView tv_order_content;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.tv_ping)
    TextView tv_ping;
    @BindView(R.id.tv_wait)
    TextView tv_wait;
    @BindView(R.id.ll_ping)
    LinearLayout ll_ping;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.rab)
    RatingBar rab;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
    }

    /**
     * The info is stored under the key that doInitViews reads back with getSerializableExtra and
     * casts to PlayOrderInfo.
     */
    public static void start(Activity activity, PlayOrderInfo info) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("authPlayInfo", info);
        activity.startActivity(intent);
    }

    @Override
    public void doInitViews() {
        tvTitle.setText(getString(R.string.server_order_detail));
        PlayOrderInfo info = (PlayOrderInfo) getIntent().getSerializableExtra("authPlayInfo");
        if (info != null) {
            nickName.setText(info.nickName);
            tvName.setText(info.skillName);
            // Appending an empty string turns the amount into text, so setText shows the value
            // itself.
            tv_price.setText(info.orderAmount + "");
            if (!TextUtils.isEmpty(info.skillUrl)) {
                ImageLoad.loadImage(getActivity_(), info.skillUrl, iv);
            }
            // Any sex value other than 1 shows the woman icon.
            ImageLoad.loadImage(getActivity_(), info.sex == 1 ? R.mipmap.ic_sex_man : R.mipmap.ic_sex_woman, iv_sex);
            ImageLoad.loadImageCircle(getActivity_(), info.thumbIconUrl, iv_icon);

            StringBuffer buffer = new StringBuffer();
            buffer.append(getActivity_().getString(R.string.server_order_time_create) + "：" + info.ctime);
            // Each optional line is preceded by a newline. With only a creation time the text is
            // one line, and with creation and end times it is two lines with no accept line.
            if (!TextUtils.isEmpty(info.receiveTime)) {
                buffer.append("\n");
                buffer.append(getActivity_().getString(R.string.server_order_time_accept) + "：" + info.receiveTime);
            }
            if (!TextUtils.isEmpty(info.endTime)) {
                buffer.append("\n");
                buffer.append(getActivity_().getString(R.string.server_order_time_work) + "：" + info.endTime);
            }
            tv_order_content.setText(buffer.toString());

            // A positive star count means the order has been rated. If userStar holds a fraction,
            // the int cast drops it, so 4.5 would show as 4 stars.
            if (info.userStar > 0) {
                ll_ping.setVisibility(View.VISIBLE);
                tv_wait.setVisibility(View.GONE);
                rab.setRating((int) info.userStar);
                // A rating with no text shows the server_ping_no string instead of a blank.
                tv_ping.setText(TextUtils.isEmpty(info.userAppraise) ? getString(R.string.server_ping_no) : info.userAppraise);
            } else {
                // Unrated orders hide the rating block and show the waiting label instead.
                ll_ping.setVisibility(View.GONE);
                tv_wait.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void doRegisterSubViews() {
        // Registers the back button with the base activity. The cast requires the view at iv_back
        // to implement IViewBase.
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new OrderDetailPresenter(this, this));
    }


}
