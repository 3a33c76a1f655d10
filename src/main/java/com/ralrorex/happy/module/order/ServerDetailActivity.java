/*
 * Shows one skill's detail page: the presenter delivers the skill detail through refreshDetail and
 * pages of reviews through refreshAppraise, and this activity renders both. Pull-to-refresh
 * reloads the detail and review page 1, while load-more asks for the next review page until the
 * page count from the last response is reached. pageNum and totalPage are shared between the two
 * listeners and refreshAppraise. dataBean, saved by refreshDetail, supplies the skill type and
 * user id for the booking popup opened from the pay button.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.ServerApprise;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerAppraiseList;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.order.adapter.ServerAppriseAdapter;
import com.ralrorex.happy.module.order.presenter.ServerDetailPresenter;
import com.ralrorex.happy.module.order.view.IViewServerDetail;
import com.ralrorex.happy.view.popup.AppointmentPopup;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.network.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerDetailActivity extends BaseNewActivity<ServerDetailPresenter>
        implements IViewServerDetail {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_jia_num)
    TextView tv_jia_num;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.iv_thumb)
    ImageView iv_thumb;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.progress_5)
    ProgressBar progress_5;
    @BindView(R.id.progress_1)
    ProgressBar progress_1;
    @BindView(R.id.progress_2)
    ProgressBar progress_2;
    @BindView(R.id.progress_3)
    ProgressBar progress_3;
    @BindView(R.id.progress_4)
    ProgressBar progress_4;
    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout page_refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Adapter over mServerAppriseList; refreshAppraise either replaces its data (page 1) or
     * appends to it (later pages).
     */
    ServerAppriseAdapter authPlayAdapter;

    AuthPlayInfo dataBean;

    /**
     * 1-based index of the last requested review page; reset to 1 by pull-to-refresh and raised by
     * one on each load-more that still has pages left.
     */
    int pageNum = 1;

    /**
     * Page count from the latest review response; it stays 0 until the first response arrives, so
     * a load-more before then goes straight to the no-more-data state.
     */
    int totalPage;

    List<ServerApprise> mServerAppriseList = new ArrayList<>();


    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent over the layout and switches it to light mode.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Launches the screen, passing the skill type and user id as the "skillType" and "userId"
     * string extras of the intent.
     */
    public static void start(Activity aty, String skillType, String userId) {
        Intent intent = new Intent(aty, ServerDetailActivity.class);
        intent.putExtra("skillType", skillType);
        intent.putExtra("userId", userId);
        aty.startActivity(intent);
    }


    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_server_detail);
        // Binding has to follow setContentView, because the annotated fields are looked up in the
        // window's views and would not be found before the layout is inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        tvTitle.setText(getActivity_().getString(R.string.detail_title));

        page_refreshLayout.setEnableHeaderTranslationContent(true);
        page_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears any earlier no-more-data flag so load-more works again after a refresh.
                page_refreshLayout.setNoMoreData(false);
                page_refreshLayout.finishRefresh(300);
                // Restarts paging; page 1 makes refreshAppraise replace the list and update the
                // review count label.
                pageNum = 1;
                getPresenter().getPlayAppraise(pageNum);
                getPresenter().getPlayDetailInfo();
            }
        });
        page_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is closed after 300 ms whether or not a request is sent.
                page_refreshLayout.finishLoadMore(300);
                // Example: with totalPage 3 and pageNum 2, page 3 is requested; on the next pull 3
                // is not below 3, so the footer shows that there is no more data.
                if(pageNum<totalPage){
                    pageNum++;
                    getPresenter().getPlayAppraise(pageNum);
                }else{
                    page_refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        authPlayAdapter = new ServerAppriseAdapter(R.layout.server_apprise_item, mServerAppriseList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Inflated without a parent; the adapter shows it whenever the review list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_data, null);
        authPlayAdapter.setEmptyView(emptyView);
        rv.setAdapter(authPlayAdapter);


        authPlayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Tapping a reviewer's avatar opens that reviewer's profile, using the userId
                    // of the review at the tapped position turned into a string.
                    case R.id.iv_icon:
                        UserInfoActivity.start(getActivity_(), "" + ((ServerApprise) authPlayAdapter.getData().get(position)).userId);
                        break;
                }
            }
        });


        // Reads dataBean as stored by refreshDetail, so the popup gets the skill type and owner id
        // of the skill on screen.
        tv_pay.setOnClickListener(v -> {
                showAppointmentPop(dataBean.skillType, "" + dataBean.userId);
        });

    }



    @Override
    public void doRegisterSubViews() {
        // Registers the back button view with the base activity.
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ServerDetailPresenter(this, this));
    }

    @Override
    public void refreshDetail(AuthPlayInfo dataBean) {
        // A null detail is ignored and leaves the earlier dataBean and views as they were.
        if (dataBean == null) return;
        this.dataBean = dataBean;
        tv_price.setText("" + dataBean.orderAmount);
        tvName.setText(dataBean.skillName);
        tv_rate.setText(dataBean.avgStar);
        // The booking button is hidden when the skill's owner id equals the cached user id, and
        // shown for everyone else.
        if (dataBean.userId == UserCache.userId) {
            tv_pay.setVisibility(View.GONE);
        } else {
            tv_pay.setVisibility(View.VISIBLE);
        }
        ImageLoad.loadImage(this, dataBean.skillUrl, iv_thumb);
        // sectionMap is turned into a JSON string and read back as an object; each of the keys
        // "one" to "five" is read as a string, parsed as a double and truncated, e.g. "42.7" gives
        // progress 42.
        String sectionMapStr = JsonUtil.getJson(dataBean.sectionMap);
        try {
            JSONObject jsonObject = new JSONObject(sectionMapStr);
            progress_1.setProgress((int) Double.parseDouble(jsonObject.getString("one")));
            progress_2.setProgress((int) Double.parseDouble(jsonObject.getString("two")));
            progress_3.setProgress((int) Double.parseDouble(jsonObject.getString("three")));
            progress_4.setProgress((int) Double.parseDouble(jsonObject.getString("four")));
            progress_5.setProgress((int) Double.parseDouble(jsonObject.getString("five")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void refreshAppraise(HttpResponseServerAppraiseList httpResponseUserAppraiseList) {
        totalPage = httpResponseUserAppraiseList.pages;
        // When the received page is the last one the footer is marked as having no more data; e.g.
        // a result with one page sets it on the first load.
        if (pageNum == totalPage) {
            page_refreshLayout.setNoMoreData(true);
        }
        // Page 1 resets the list and sets the count header as the total in full-width brackets
        // followed by the review label; later pages are appended to the reviews already shown.
        if (pageNum == 1) {
            tv_jia_num.setText("（" + httpResponseUserAppraiseList.total + " " + getActivity_().getString(R.string.detail_apprise_label) + "）");
            authPlayAdapter.getData().clear();
            authPlayAdapter.setNewData(httpResponseUserAppraiseList.list);
        } else {
            authPlayAdapter.addData(httpResponseUserAppraiseList.list);
        }
    }


    /**
     * Shows the booking popup for the given skill type and user id through XPopup, with drag
     * turned off.
     */
    private void showAppointmentPop(String skillType, String userId) {
        AppointmentPopup popup = new AppointmentPopup(getActivity_(), skillType, userId);
        new XPopup.Builder(getActivity_())
                .enableDrag(false)
                .asCustom(popup)
                .show();
    }

}
