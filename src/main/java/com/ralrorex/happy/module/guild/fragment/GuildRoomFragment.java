/*
 * Lists the voice rooms of the guild given by the host activity's "id" extra, optionally filtered
 * by a search text. Unlike the other tabs it has no presenter: getRooms posts a JSON request
 * itself through HttpUtil and feeds the parsed list straight into the adapter. getRooms runs when
 * the view is created, on pull-to-refresh, on the keyboard's search action and on each
 * RefreshGuideDataEvent. Views are bound with ButterKnife and released in onDestroyView together
 * with the EventBus subscription.
 */
package com.ralrorex.happy.module.guild.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.RefreshGuideDataEvent;
import com.ralrorex.happy.model.bean.guild.Guild;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuild;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rooms tab of a guild page (extra "id" of the host): the guild's voice rooms, searchable by name
 * or id. Tapping the search label opens the search field; the keyboard's search action searches.
 */
public class GuildRoomFragment extends Fragment {

    EditText etSearch;
    RelativeLayout rlSearchLabel;
    RecyclerView rv;
    SmartRefreshLayout page_refreshLayout;

    /**
     * Released in onDestroyView; after that the bound view fields are null, which the network
     * callbacks check for.
     */
    Unbinder unbinder;
    BaseQuickAdapter<Guild, BaseViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guild_room, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new BaseQuickAdapter<Guild, BaseViewHolder>(R.layout.item_guild_room, null) {
            @Override
            protected void convert(BaseViewHolder helper, Guild item) {
                helper.setText(R.id.tv_name, item.voiceName);
                helper.setText(R.id.tv_id, getString(R.string.guild_room_id, item.roomId));
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        // getRooms sends no paging fields and replaces the whole list, so loading more is turned
        // off.
        page_refreshLayout.setEnableLoadMore(false);
        page_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRooms();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getRooms();
                    return true;
                }
                return false;
            }
        });
        EventBus.getDefault().register(this);
        // The first load happens here while the search field is still empty, so no voiceRoomSearch
        // field is sent.
        getRooms();
        return view;
    }

    /**
     * Tapping the search label swaps it for the edit field and focuses the field; tapping the
     * field itself shows its cursor.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search_label:
                rlSearchLabel.setVisibility(View.GONE);
                etSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                break;
            case R.id.et_search:
                etSearch.setCursorVisible(true);
                break;
        }
    }

    void getRooms() {
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("guildId", getActivity().getIntent().getStringExtra("id"));
        String search = etSearch.getText().toString().trim();
        // An empty search sends no voiceRoomSearch field at all rather than an empty string.
        if (!search.isEmpty()) {
            json.addProperty("voiceRoomSearch", search);
        }
        HttpUtil.doPost("https://api.example/userApi/guild/voiceRoom/info", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // A response may arrive after onDestroyView; once unbind has cleared the fields,
                // this returns without touching any views.
                if (page_refreshLayout == null) {
                    return;
                }
                page_refreshLayout.finishRefresh();
                HttpReponseGuild httpReponse = HttpUtil.parseData(result, HttpReponseGuild.class);
                // setNewData replaces the list rather than appending to it, which matches a
                // refresh.
                adapter.setNewData(httpReponse.getDataBean());
            }

            @Override
            public void onFailure(String message) {
                if (page_refreshLayout == null) {
                    return;
                }
                // finishRefresh(false) ends the refresh spinner in its failed state, and the
                // message is shown as a toast.
                page_refreshLayout.finishRefresh(false);
                ToastUtil.show(message);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RefreshGuideDataEvent event) {
        getRooms();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }
}
