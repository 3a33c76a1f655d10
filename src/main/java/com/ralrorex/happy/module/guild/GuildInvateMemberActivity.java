/*
 * Lets the user look up accounts and send them guild invitations. Tapping the search button passes
 * the trimmed query to the presenter's getIn, and matches come back through refreshInvite into the
 * list adapter. Tapping a row's invite action shows progress and calls invateMember with that
 * row's user id and position. The presenter then calls removeMember with the same position to drop
 * the row, so the list must not be replaced between the tap and that callback.
 */
package com.ralrorex.happy.module.guild;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.guild.Guild;
import com.ralrorex.happy.module.guild.presenter.GuildInvateMemberPresenter;
import com.ralrorex.happy.module.guild.view.IViewGuildInvateMember;
import com.module.mvpframe.view.IViewBase;

import java.util.List;

/**
 * Invite users into a guild (extra "id"): search a user by id or phone, then invite.
 */
public class GuildInvateMemberActivity extends BaseNewActivity<GuildInvateMemberPresenter> implements IViewGuildInvateMember {

    EditText etSearch;
    BaseQuickAdapter<Guild, BaseViewHolder> adapter;

    public static void start(Activity act, String id) {
        Intent it = new Intent(act, GuildInvateMemberActivity.class);
        it.putExtra("id", id);
        act.startActivity(it);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_guild_search);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.guild_invite_member));
        etSearch = (EditText) find_view(R.id.et_search);
        etSearch.setHint(R.string.guild_search_user);
        RecyclerView rv = (RecyclerView) find_view(R.id.rv);
        // Starts with null data, which the adapter treats as an empty list until refreshInvite
        // supplies search results.
        adapter = new BaseQuickAdapter<Guild, BaseViewHolder>(R.layout.item_guild_action, null) {
            @Override
            protected void convert(BaseViewHolder helper, Guild item) {
                helper.setText(R.id.tv_name, item.nickName);
                helper.setText(R.id.tv_id, getString(R.string.guild_user_id, item.userId));
                helper.setText(R.id.tv_action, getString(R.string.guild_invite));
                // Registers tv_action as a child click, so taps on it reach the child-click
                // listener below rather than an item-level handler.
                helper.addOnClickListener(R.id.tv_action);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                showProgress();
                // The row's position goes along with the request so the matching removeMember
                // callback can remove exactly this row.
                getPresenter().invateMember(adapter.getData().get(position).userId, position);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        find_view(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming keeps stray spaces typed around an id or phone number out of the query.
                getPresenter().getIn(etSearch.getText().toString().trim());
            }
        });
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new GuildInvateMemberPresenter(this, this));
    }

    @Override
    public void refreshInvite(List<Guild> users) {
        adapter.setNewData(users);
    }

    @Override
    public void removeMember(int position) {
        // Removes the row from the adapter's own list and rebinds every row, so later taps read
        // positions from the shortened list.
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
    }
}
