/*
 * Shows the prize pool as a three-column grid and fills it from a server request made once, when
 * the popup is built. The constructor calls onCreate, which binds the views, sizes the content and
 * the list, attaches WheelPoolAdapter to mGiftListBean and then calls getPoolData. The response
 * refills that same list in place and notifies the adapter, so the adapter sees the new items
 * without being given a new list. Back and blank taps dismiss.
 */
package com.ralrorex.happy.view.popup;

import android.chico.android.image.util.GridDecoration;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.adapter.WheelPoolAdapter;
import com.ralrorex.happy.network.bean.RoomWheelListBean;
import com.ralrorex.happy.utils.PXUtil;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 星球抽奖奖池
 */

public class RoomStarPoolPopup extends BasePopupWindow implements View.OnClickListener {
    private ImageView iv_blank;
    /**
     * Initialised in the field declaration, which runs before the constructor calls onCreate, so
     * the list exists when the adapter is created.
     */
    List<RoomWheelListBean.DataBean> mGiftListBean = new ArrayList<>();
    private RecyclerView rv;
    private WheelPoolAdapter mAdapter;
    private BackButton iv_back;
    private RelativeLayout ll_content;


    public RoomStarPoolPopup(Context context) {
        super(context);
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_star_pool);
    }

    protected void onCreate() {
        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        rv = (RecyclerView) findViewById(R.id.rv);
        iv_back = (BackButton) findViewById(R.id.iv_back);
        ll_content = findViewById(R.id.ll_content);
        iv_blank.setOnClickListener(this);

        if (mGiftListBean == null) {
            ToastUtil.show(getContext().getString(R.string.no_data_gift));
            dismiss();
            return;
        }
        iv_back.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(getContext()) * 727 / 562.0);
        ll_content.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rv.getLayoutParams();
        // The grid starts 102/727 of the content height from the top; a height of 1397 px gives
        // (int)(1397 × 102 / 727.0) = 196 px.
        layoutParams1.topMargin = (int) (layoutParams.height * (102.0 / 727));
        rv.setLayoutParams(layoutParams1);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new GridDecoration(3, PXUtil.dip2px(getContext(), 10), false));
        mAdapter = new WheelPoolAdapter(getContext(), mGiftListBean);
        rv.setAdapter(mAdapter);
        getPoolData();

    }

    private void getPoolData() {
        JsonObject params = new JsonObject();
        params.addProperty("userId", UserCache.userId);
        // Sends userId and the current room id from NewRoomManager.
        params.addProperty("roomId", NewRoomManager.getInstance().getRoomId());
        HttpUtil.doPost("https://api.example" + "/voiceApi/interstellar/jackpot", params.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                // Parsing and the list changes run on the UI thread, because notifyDataSetChanged
                // must be called there.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoomWheelListBean beans = (RoomWheelListBean) HttpUtil.parseData(result, RoomWheelListBean.class);
                        // A null result, missing data or an empty list leaves the list and the
                        // grid unchanged.
                        if (beans != null && beans.getData() != null && !beans.getData().isEmpty()) {
                            mGiftListBean.clear();
                            // Reorders the items as blank, first item, blank, then the rest. With
                            // 3 columns, [A, B, C] becomes the rows (blank, A, blank) and (B, C),
                            // which puts the first item in the middle of the top row.
                            mGiftListBean.add(new RoomWheelListBean.DataBean());
                            mGiftListBean.addAll(beans.getData().subList(0, 1));
                            mGiftListBean.add(new RoomWheelListBean.DataBean());
                            mGiftListBean.addAll(beans.getData().subList(1, beans.getData().size()));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures only show the message; the grid keeps whatever it showed before.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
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
            default:
                break;
        }
    }
}
