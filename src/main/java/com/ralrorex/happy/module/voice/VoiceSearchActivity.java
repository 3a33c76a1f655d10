/*
 * A room search screen built on BaseNewActivity's hooks, which lay out the views, register the
 * back button and create the presenter. Tapping search sends the trimmed text to the presenter.
 * The presenter answers through refreshData, which replaces the whole result list and toggles the
 * empty label. Tapping a result ends the screen with RESULT_OK.
 */
package com.ralrorex.happy.module.voice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.ralrorex.happy.module.voice.adapter.HomeVoiceRoomListAdapter;
import com.ralrorex.happy.module.voice.presenter.VoiceSearchPresenter;
import com.ralrorex.happy.module.voice.view.IViewVoiceSearch;
import com.ralrorex.happy.network.bean.RoomListBean;
import com.module.tools.network.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches voice rooms by name or id. The extra "id" is the room type to search in ("0" for all).
 * A tapped room goes back to the caller as JSON in EXTRA_ROOM, which enters it.
 */
public class VoiceSearchActivity extends BaseNewActivity<VoiceSearchPresenter> implements IViewVoiceSearch {

    /**
     * The same key VoiceRoomFragment reads in onActivityResult, so both sides must keep it in
     * step.
     */
    public static final String EXTRA_ROOM = "room";

    private EditText mEtSearch;
    private TextView mTvEmpty;
    private HomeVoiceRoomListAdapter mAdapter;
    private final List<RoomListBean.DataBean.ListBean> mRooms = new ArrayList<>();

    /**
     * Meant for startActivityForResult, since the picked room only comes back as a result.
     */
    public static Intent newIntent(Activity activity, String roomType) {
        return new Intent(activity, VoiceSearchActivity.class).putExtra("id", roomType);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_voice_search);
    }

    @Override
    public void doInitViews() {
        mEtSearch = findViewById(R.id.et_search);
        mTvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rvData = findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new HomeVoiceRoomListAdapter(this, mRooms);
        mAdapter.setOnRoomClickListener(room -> {
            // The room is serialised with JsonUtil so the caller can rebuild it with
            // JsonUtil.getBean.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ROOM, JsonUtil.getJson(room)));
            finish();
        });
        rvData.setAdapter(mAdapter);
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            // The presenter ignores an empty search, so the progress shows only for a real one.
            String search = mEtSearch.getText().toString().trim();
            if (!search.isEmpty()) {
                showProgress();
            }
            // The empty string is still passed on, leaving the decision to the presenter.
            getPresenter().getIn(search);
        });
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((BackButton) findViewById(R.id.ib_back));
    }

    @Override
    public void doSetPresenter() {
        // The activity serves as both constructor arguments.
        setPresenter(new VoiceSearchPresenter(this, this));
    }

    @Override
    public void refreshData(List<RoomListBean.DataBean.ListBean> list) {
        mRooms.clear();
        // A null list counts as no results and shows the empty label.
        if (list != null) {
            mRooms.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mRooms.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
