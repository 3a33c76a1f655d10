/*
 * Shows a record list that grows with load-more and starts over with pull-to-refresh, in a panel
 * laid out from a 750-wide design. onCreate binds views, sizes the panel and the list margins,
 * attaches a BottleRecorderAdapter over mBeanList, requests page 1 and installs the refresh and
 * load-more listeners. roomContribute posts the query and, on the UI thread, ends any running
 * refresh or load. It then clears the list for page 1 or appends to it for later pages. mAllPage
 * from each reply decides when load-more reports no more data. pageNum holds the last page
 * requested, and a failed request moves it back one page.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.adapter.BottleRecorderAdapter;
import com.ralrorex.happy.network.bean.RoomWheelListBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Record list with pull-to-refresh and load-more, 15 entries per request. Each later page is
 * appended below the earlier ones. drawType 3 and the star draw's switch the endpoint.
 */
public class RoomBottleRecorderPopupNew extends BasePopupWindow implements View.OnClickListener {

    private ImageView iv_blank;
    private ImageView iv_back;
    private RecyclerView rv;
    private RelativeLayout empty;
    private BottleRecorderAdapter mAdapter;
    private List<RoomWheelListBean.DataBean> mBeanList = new ArrayList<>();
    private RelativeLayout rl_content;
    /**
     * The last page requested, 1-based. Refresh sets it to 1, and load-more increases it before
     * the request goes out.
     */
    int pageNum = 1;
    /**
     * Page count from the latest reply. It is 0 until a reply arrives, so a load-more before then
     * only reports that there is no more data.
     */
    int mAllPage;
    /**
     * Chooses the endpoint, and when it is 2 it also selects iv_bg.
     */
    private int drawType;
    private SmartRefreshLayout page_refreshLayout;
    private RelativeLayout rl_rv;
    private ImageView iv_bg;

    public RoomBottleRecorderPopupNew(Context context, int drawType) {
        super(context);
        this.drawType = drawType;
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_bottle_recorder_new);
    }

    protected void onCreate() {
        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        rv = (RecyclerView) findViewById(R.id.rv);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rv = (RecyclerView) findViewById(R.id.rv);
        empty = (RelativeLayout) findViewById(R.id.empty);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        page_refreshLayout = (SmartRefreshLayout) findViewById(R.id.page_refreshLayout);
        rl_rv = (RelativeLayout) findViewById(R.id.rl_rv);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_blank.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // screen height scaled to a 750-wide design
        double h = 750 * ScreenUtils.getScreenHeight(getContext());
        double w = ScreenUtils.getScreenWidth(getContext());
        // As in the rank popup, a design value divided by bl and multiplied by the screen height
        // works out to value * width / 750.
        double bl = h / w;
        ViewGroup.LayoutParams layoutParams1 = rl_content.getLayoutParams();
        layoutParams1.width = ScreenUtils.getScreenWidth(getContext());
        // 1092 design units, which is 1572 px on a 1080 px wide screen.
        layoutParams1.height = (int) (1092f / bl * ScreenUtils.getScreenHeight(getContext()));
        rl_content.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rl_rv.getLayoutParams();
        // 170 and 40 design units give margins of 244 px and 57 px at a width of 1080 px.
        layoutParams2.topMargin = (int) (170f / bl * ScreenUtils.getScreenHeight(getContext()));
        layoutParams2.bottomMargin = (int) (40f / bl * ScreenUtils.getScreenHeight(getContext()));
        rl_rv.setLayoutParams(layoutParams2);

        // The adapter shares mBeanList, so pages added to the list show after
        // notifyDataSetChanged.
        mAdapter = new BottleRecorderAdapter(getContext(), mBeanList);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mAdapter);
        // Page 1 is requested before the listeners are set. Its reply still calls finishRefresh
        // and finishLoadMore on the layout.
        roomContribute(pageNum);
        iv_bg.setSelected(drawType == 2);

        page_refreshLayout.setEnableHeaderTranslationContent(true);
        page_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again at page 1 and clears the no-more-data flag, so load-more
                // works again after the list has reached its end.
                pageNum = 1;
                page_refreshLayout.setNoMoreData(false);
                roomContribute(pageNum);
                // Closes the header 200 ms later without waiting for the reply.
                page_refreshLayout.finishRefresh(200);
            }
        });

        page_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with mAllPage 4 and pageNum 4, no request is sent and the footer
                // shows that there is no more data.
                if (pageNum < mAllPage) {
                    pageNum = pageNum + 1;
                    roomContribute(pageNum);
                } else {
                    page_refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_blank:
                dismiss();
                break;
        }
    }

    private void roomContribute(int pageNum) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        // Fifteen rows per request, so page n covers rows (n - 1) * 15 + 1 to n * 15.
        jsonObject.addProperty("pageSize", 15);
        jsonObject.addProperty("pageNum", pageNum);
        jsonObject.addProperty("drawType", drawType);
        // drawType 3 goes to midAutumn, a value equal to RoomStarRecorderPopup.STAR goes to
        // interstellar, and any other value goes to driftBottle.
        HttpUtil.doPost("https://api.example"
                + (drawType == 3 ? "/voiceApi/midAutumn/Record"
                : drawType == RoomStarRecorderPopup.STAR ? "/voiceApi/interstellar/Record" : "/voiceApi/driftBottle/Record"), jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both finish calls run on every reply, because one callback serves both
                        // refresh and load-more.
                        if (page_refreshLayout != null){
                            page_refreshLayout.finishRefresh();
                            page_refreshLayout.finishLoadMore();
                        }
                        RoomWheelListBean wheelListBean =
                                (RoomWheelListBean) HttpUtil.parseData(result, RoomWheelListBean.class);
                        if (wheelListBean != null && wheelListBean.getDataPage() != null) {
                            mAllPage = wheelListBean.getDataPage().pages;
                            // Only page 1 clears the list. Replies are used in the order they
                            // arrive, with no check against the field, so any later page is added
                            // to the end.
                            if(pageNum == 1){
                                mBeanList.clear();
                            }
                            mBeanList.addAll(wheelListBean.getDataPage().list);
                            mAdapter.notifyDataSetChanged();
                            // When the last page arrives, the footer is set to no more data. For
                            // example, mAllPage 2 after page 2 has loaded.
                            if (pageNum == mAllPage) {
                                page_refreshLayout.setNoMoreData(true);
                            }
                            // A page count of 0 shows the empty view in place of the list. Any
                            // other count shows the list.
                            if (mAllPage == 0) {
                                empty.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                            } else {
                                empty.setVisibility(View.GONE);
                                rv.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });

            }

            @Override
            public void onFailure(String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page_refreshLayout != null){
                            page_refreshLayout.finishRefresh();
                            page_refreshLayout.finishLoadMore();
                        }
                        // A failed later page is requested again by the next load-more.
                        if (pageNum > 1 && RoomBottleRecorderPopupNew.this.pageNum == pageNum) {
                            RoomBottleRecorderPopupNew.this.pageNum = pageNum - 1;
                        }
                        ToastUtil.show(message);
                    }
                });

            }
        });
    }
}
