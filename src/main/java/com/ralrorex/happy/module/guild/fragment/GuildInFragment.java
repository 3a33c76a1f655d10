/*
 * Lists a guild's open join or quit requests for one tab of the management screen and lets the
 * viewer accept or refuse each. doSetPresenter copies the guild id and request type from the
 * fragment arguments into the presenter. onViewCreated then loads the list through getIn, and
 * refreshInvite fills the adapter. A button tap sends joinAction, and the presenter answers with
 * removeData for that row.
 */
package com.ralrorex.happy.module.guild.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.model.bean.guild.Guild;
import com.ralrorex.happy.module.guild.presenter.GuildInPresenter;
import com.ralrorex.happy.module.guild.view.IViewGuildIn;

import java.util.List;

/**
 * The guild's open requests (argument "type": 1 join requests, 2 quit requests), each accepted
 * (1) or refused (2) by the owner or an admin.
 */
public class GuildInFragment extends BaseNewFragment<GuildInPresenter> implements IViewGuildIn {

    View root;
    BaseQuickAdapter<Guild, BaseViewHolder> adapter;

    /**
     * The only way to supply the "id" and "type" arguments that doSetPresenter reads; a fragment
     * built any other way has no arguments to read.
     */
    public static GuildInFragment newInstance(String id, int type) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("type", type);
        GuildInFragment fragment = new GuildInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is kept because doInitViews looks up its views from it.
        root = inflater.inflate(R.layout.fragment_guild_in, container, false);
        return root;
    }

    @Override
    public void doInitViews() {
        RecyclerView rv = root.findViewById(R.id.rv);
        adapter = new BaseQuickAdapter<Guild, BaseViewHolder>(R.layout.item_guild_in, null) {
            @Override
            protected void convert(BaseViewHolder helper, Guild item) {
                helper.setText(R.id.tv_name, item.nickName);
                helper.setText(R.id.tv_id, getString(R.string.guild_user_id, item.userId));
                helper.addOnClickListener(R.id.tv_agree, R.id.tv_refuse);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                showProgress();
                // The argument order here is action first, then user id, then position. 1 accepts,
                // and any button other than tv_agree refuses with 2.
                getPresenter().joinAction(view.getId() == R.id.tv_agree ? 1 : 2, adapter.getData().get(position).userId, position);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doSetPresenter() {
        GuildInPresenter presenter = new GuildInPresenter((AppCompatActivity) getActivity(), this);
        // Fragment arguments survive recreation, so a restored fragment gets the same guild and
        // type again.
        presenter.id = getArguments().getString("id");
        presenter.type = getArguments().getInt("type");
        setPresenter(presenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().getIn();
    }

    @Override
    public void refreshInvite(List<Guild> requests) {
        adapter.setNewData(requests);
    }

    @Override
    public void removeData(int position) {
        // Drops the row at the position sent with joinAction and rebinds the whole list.
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
    }
}
