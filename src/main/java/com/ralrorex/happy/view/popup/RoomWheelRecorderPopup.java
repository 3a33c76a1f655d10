/*
 * Shows the current user's records from the server, five per page, with left and right arrows to
 * move between pages. Building the popup sizes the content panel to the screen and requests page 1
 * at once. Each arrow tap changes pageNum and posts a new request. The reply is handled on the UI
 * thread. There it refills mBeanList, which the adapter shares, sets allPages and updates the
 * arrows and the empty-state view.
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

public class RoomWheelRecorderPopup extends BasePopupWindow implements View.OnClickListener {
    private ImageView iv_blank, iv_back, iv_left, iv_right;
    private RecyclerView rv;
    private RelativeLayout empty;
    private LinearLayout ll_content;
    private TextView tv_title;
    /**
     * The same list instance is handed to the adapter, so replies clear and refill it in place and
     * then notify the adapter rather than replacing it.
     */
    private List<RoomWheelListBean.DataBean> mBeanList = new ArrayList<>();
    private WheelRecorderAdapter mAdapter;
    /**
     * pageNum is 1-based and starts at 1; allPages stays 0 until the first successful reply sets
     * it from the server's page count.
     */
    int allPages, pageNum = 1;

    public RoomWheelRecorderPopup(Context context) {
        super(context);
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_wheel_recorder);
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
        iv_blank.setOnClickListener(this::onClick);
        iv_back.setOnClickListener(this::onClick);
        iv_left.setOnClickListener(this::onClick);
        iv_right.setOnClickListener(this::onClick);
        tv_title.setText(getContext().getString(R.string.room_activity_recorder));
        // The panel spans the full screen width and keeps a 1125:1410 width-to-height ratio; on a
        // 1080-pixel-wide screen the height is 1080 * 1410 / 1125.0 = 1353.6, truncated to 1353.
        ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(getContext()) * 1410 / 1125.0);
        ll_content.setLayoutParams(layoutParams);
        mAdapter = new WheelRecorderAdapter(getContext(), mBeanList);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mAdapter);
        roomContribute(pageNum);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_blank:
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.iv_left:
                // Already on the first page, so nothing is requested.
                if (pageNum == 1) {
                    return;
                }
                pageNum = pageNum - 1;
                roomContribute(pageNum);
                break;
            case R.id.iv_right:
                // Before any reply allPages is 0, so 1 >= 0 holds and taps on the right arrow do
                // nothing until the page count is known.
                if (pageNum >= allPages) {
                    return;
                }
                pageNum = pageNum + 1;
                roomContribute(pageNum);

                break;
        }
    }

    /**
     * The parameter shadows the field of the same name; inside the callback the bare name means
     * the page this request asked for, and the field is reached through
     * RoomWheelRecorderPopup.this.
     */
    private void roomContribute(int pageNum) {
        JsonObject paramsJs = new JsonObject();
        paramsJs.addProperty("userId", Integer.valueOf(UserCache.userId));
        paramsJs.addProperty("pageSize", 5);
        paramsJs.addProperty("pageNum", pageNum);
        HttpUtil.doPost("https://api.app.example/voiceApi/ferrisWheel/Record", paramsJs.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is handled on the UI thread because it changes views; getContext() is
                // used as an Activity here for runOnUiThread.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for a page other than the one now selected is dropped.
                        if (pageNum != RoomWheelRecorderPopup.this.pageNum)
                            return;
                        RoomWheelListBean bean = HttpUtil.parseData(result, RoomWheelListBean.class);
                        // A reply that does not parse, or one without a data page, leaves the
                        // list, page count and arrows as they were.
                        if (bean == null || bean.getDataPage() == null) {
                            return;
                        }
                        allPages = bean.getDataPage().pages;
                        mBeanList.clear();
                        mBeanList.addAll(bean.getDataPage().list);
                        mAdapter.notifyDataSetChanged();
                        // Arrows are disabled and dimmed to 70% alpha at the ends of the range:
                        // the right one on the last page, the left one on page 1.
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
                        // With zero pages the request was for page 1, so pageNum == allPages was
                        // false and the right arrow was just enabled; this branch disables it
                        // again and swaps the list for the empty view.
                        if (allPages==0){
                            empty.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                            iv_right.setEnabled(false);
                            iv_right.setAlpha(0.7f);
                        }else{
                            empty.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);

                        }


                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // A failed request only shows the message as a toast; list, page count and arrows
                // are left unchanged.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });

    }
}
