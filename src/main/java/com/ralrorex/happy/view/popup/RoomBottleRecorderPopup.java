/*
 * Shows a record list five entries at a time, with left and right arrows that step through the
 * pages. onCreate binds views, sizes the panel, attaches a WheelRecorderAdapter over mBeanList and
 * requests page 1. roomContribute posts the user id, page size, page number and drawType, and on
 * the UI thread replaces mBeanList with the returned page. allPages, taken from each reply, bounds
 * the arrows, and a reply is used only while its page is still the selected one. The back icon and
 * the blank area dismiss the popup.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.adapter.WheelRecorderAdapter;
import com.ralrorex.happy.network.bean.RoomWheelListBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class RoomBottleRecorderPopup extends BasePopupWindow implements View.OnClickListener {

    private ImageView iv_blank;
    private ImageView iv_back;
    private RecyclerView rv;
    private RelativeLayout empty;
    private WheelRecorderAdapter mAdapter;
    private List<RoomWheelListBean.DataBean> mBeanList = new ArrayList<>();
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_title;
    private LinearLayout ll_content;
    /**
     * The selected page, 1-based. The arrows change it before the request goes out, so it always
     * names the page last asked for.
     */
    int pageNum = 1;
    /**
     * Total pages from the latest reply. It is 0 until a reply arrives, so the right arrow does
     * nothing before then.
     */
    int allPages;
    /**
     * A value of 3 picks the midAutumn endpoint and the bg_wheel_2 background. Any other value
     * uses driftBottle and bottle_bg2.
     */
    private int drawType;

    public RoomBottleRecorderPopup(Context context, int drawType) {
        super(context);
        this.drawType = drawType;
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_bottle_recorder);
    }


    protected void onCreate() {
        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        rv = (RecyclerView) findViewById(R.id.rv);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rv = (RecyclerView) findViewById(R.id.rv);
        empty = (RelativeLayout) findViewById(R.id.empty);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_blank.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_title.setText(getContext().getResources().getString(R.string.room_activity_recorder));
        ViewGroup.LayoutParams lp = ll_content.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(getContext());
        // Uses the same 1125:1410 ratio as the rank popup, so a 1080 px wide screen gets a 1353 px
        // tall panel.
        lp.height = (int) (ScreenUtils.getScreenWidth(getContext()) * 1410 / 1125.0);
        ll_content.setLayoutParams(lp);
        // The adapter is given mBeanList itself, so each reply refills this same list and calls
        // notifyDataSetChanged rather than building a new adapter.
        mAdapter = new WheelRecorderAdapter(getContext(), mBeanList);

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mAdapter);
        roomContribute(pageNum);
        ll_content.setBackgroundResource(drawType == 3 ? R.mipmap.bg_wheel_2 : R.mipmap.bottle_bg2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_blank:
                dismiss();
                break;
            case R.id.iv_left:
                // Page 1 has no earlier page, so the tap sends no request.
                if (pageNum == 1)
                    return;
                --pageNum;
                roomContribute(pageNum);
                break;
            case R.id.iv_right:
                // Stops at the last known page. While allPages is still 0, every tap on this arrow
                // returns here.
                if (pageNum >= allPages)
                    return;
                ++pageNum;
                roomContribute(pageNum);
                break;

        }
    }

    /**
     * The parameter is the requested page and shadows the field, which holds the page selected
     * now. The reply compares the two.
     */
    private void roomContribute(int pageNum) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("pageSize", 5);
        jsonObject.addProperty("pageNum", pageNum);
        jsonObject.addProperty("drawType", drawType);
        HttpUtil.doPost("https://api.example"
                + (drawType == 3 ? "/voiceApi/midAutumn/Record" : "/voiceApi/driftBottle/Record"), jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is handled on the UI thread, where views and the adapter's list may be
                // changed.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for a page other than the one now selected is dropped.
                        if (pageNum != RoomBottleRecorderPopup.this.pageNum)
                            return;
                        RoomWheelListBean bottleRecorderBean =
                                (RoomWheelListBean) HttpUtil.parseData(result, RoomWheelListBean.class);
                        // A reply that parses to null or has no data page leaves the list, the
                        // arrows and the empty view as they were.
                        if (bottleRecorderBean != null && bottleRecorderBean.getDataPage() != null) {
                            allPages = bottleRecorderBean.getDataPage().pages;
                            mBeanList.clear();
                            mBeanList.addAll(bottleRecorderBean.getDataPage().list);
                            mAdapter.notifyDataSetChanged();
                            // The arrow for a missing neighbour page is disabled and dimmed to 0.7
                            // alpha. For example, with allPages 3 and page 3, the right arrow is
                            // disabled and the left one is enabled.
                            if (pageNum == allPages) {
                                iv_right.setEnabled(false);
                                iv_right.setAlpha(0.7f);
                            } else {
                                iv_right.setEnabled(true);
                                iv_right.setAlpha(1f);
                            }

                            if (pageNum == 1) {
                                iv_left.setEnabled(false);
                                iv_left.setAlpha(0.7f);
                            } else {
                                iv_left.setEnabled(true);
                                iv_left.setAlpha(1f);
                            }

                            // With no records, page 1 is not equal to allPages 0, so the code
                            // above left the right arrow enabled. This branch disables it again
                            // and shows the empty view in place of the list.
                            if (allPages == 0) {
                                empty.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                                iv_right.setEnabled(false);
                                iv_right.setAlpha(0.7f);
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
                        // Only a toast is shown. pageNum and the list keep their current values.
                        ToastUtil.show(message);
                    }
                });

            }
        });
    }
}
