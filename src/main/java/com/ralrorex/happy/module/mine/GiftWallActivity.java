/*
 * Shows the gifts a user received in a four-column grid. The user id arrives as an int extra and
 * is stored on the presenter as a string, together with type 1. getGiftWall then delivers the list
 * to refreshGift, which refills the same list the adapter was built on.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.module.mine.adapter.GiftWallAdapter;
import com.ralrorex.happy.module.mine.presenter.GiftWallPresenter;
import com.ralrorex.happy.module.mine.view.IViewGiftWall;
import com.ralrorex.happy.network.bean.RoomGiftListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's gift wall: every gift they received, with how many.
 */
public class GiftWallActivity extends BaseNewActivity<GiftWallPresenter> implements IViewGiftWall {

    private static final String KEY_USER_ID = "userId";

    /**
     * This instance is handed to GiftWallAdapter, so refreshGift changes it in place with clear
     * and addAll for notifyDataSetChanged to show the new data.
     */
    private final List<RoomGiftListBean.DataBean> mGifts = new ArrayList<>();
    private GiftWallAdapter mAdapter;
    private TextView tvEmpty;

    public static void start(Activity activity, int userId) {
        Intent intent = new Intent(activity, GiftWallActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_gift_wall);
    }

    @Override
    public void doInitViews() {
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new GiftWallAdapter(this, mGifts, 1);
        rv.setAdapter(mAdapter);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new GiftWallPresenter(this, this));
        // A missing extra defaults to 0 and is sent as "0".
        getPresenter().toUserId = String.valueOf(getIntent().getIntExtra(KEY_USER_ID, 0));
        getPresenter().type = 1;
        // Both presenter fields are set before this request is made.
        getPresenter().getGiftWall();
    }

    @Override
    public void refreshGift(List<RoomGiftListBean.DataBean> list) {
        mGifts.clear();
        // A null list is treated as empty, which makes the empty text visible.
        if (list != null) {
            mGifts.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(mGifts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
