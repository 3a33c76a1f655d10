/*
 * Lists the guild invitations the current user has received and lets them answer each one.
 * refreshInvite fills the list, and each row shows the guild name and id with agree and refuse
 * buttons. Both buttons share one child-click listener, which shows progress and calls the
 * presenter's joinAction with the guild id, 1 for agree or 2 for refuse, and the row position. The
 * presenter reports back through removeData, which drops that row.
 */
package com.ralrorex.happy.module.guild;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.guild.Guild;
import com.ralrorex.happy.module.guild.presenter.GuildInvitePresenter;
import com.ralrorex.happy.module.guild.view.IViewGuildInvite;
import com.module.mvpframe.view.IViewBase;

import java.util.List;

/**
 * The guild invitations the user received: accept (1) or decline (2) each.
 */
public class GuildInviteActivity extends BaseNewActivity<GuildInvitePresenter> implements IViewGuildInvite {

    BaseQuickAdapter<Guild, BaseViewHolder> adapter;

    public static void start(Activity act) {
        act.startActivity(new Intent(act, GuildInviteActivity.class));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_guild_invite);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.guild_invitations));
        RecyclerView rv = (RecyclerView) find_view(R.id.rv);
        adapter = new BaseQuickAdapter<Guild, BaseViewHolder>(R.layout.item_guild_in, null) {
            @Override
            protected void convert(BaseViewHolder helper, Guild item) {
                helper.setText(R.id.tv_name, item.guildName);
                helper.setText(R.id.tv_id, getString(R.string.guild_id, item.guildId));
                // Both buttons are registered as child clicks, so one listener handles them and
                // tells them apart by view id.
                helper.addOnClickListener(R.id.tv_agree, R.id.tv_refuse);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                showProgress();
                // Any child click that is not tv_agree counts as refuse, so tapping tv_refuse
                // yields action 2.
                getPresenter().joinAction(adapter.getData().get(position).guildId, view.getId() == R.id.tv_agree ? 1 : 2, position);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new GuildInvitePresenter(this, this));
    }

    @Override
    public void refreshInvite(List<Guild> invitations) {
        adapter.setNewData(invitations);
    }

    @Override
    public void removeData(int position) {
        // position is the one sent with joinAction; the full rebind keeps the remaining rows'
        // positions aligned with the list.
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
    }
}
