/*
 * Lists a guild's members with their roles and lets the viewer change roles or remove members when
 * their own role allows it. The presenter takes the guild id from the host activity's "id" extra.
 * onViewCreated loads all members, while the search action and each RefreshGuideMemberEvent reload
 * with the trimmed query. refreshGuildMember finds the viewer's own row to learn myRole, which
 * convert uses to decide which buttons each row shows. A tap sends updateRole with action 1, 2 or
 * 3 and the row position, and updateItem applies the result locally.
 */
package com.ralrorex.happy.module.guild.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.RefreshGuideMemberEvent;
import com.ralrorex.happy.model.bean.guild.Guild;
import com.ralrorex.happy.module.guild.presenter.GuildMemberPresenter;
import com.ralrorex.happy.module.guild.view.IViewGuildMember;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Members tab of a guild page: the members and their roles, searchable. The owner makes members
 * admins and back (action 1 / 2); the owner, and admins for plain members, remove them (action 3).
 */
public class GuildMemberFragment extends BaseNewFragment<GuildMemberPresenter> implements IViewGuildMember {

    /**
     * A lower number is a higher rank, which the remove check in convert relies on when it
     * compares myRole with a member's role.
     */
    public static final int OWNER = 1;
    public static final int ADMIN = 2;
    public static final int MEMBER = 3;

    View root;
    EditText etSearch;
    RecyclerView rv;
    BaseQuickAdapter<Guild, BaseViewHolder> adapter;
    /** The viewer's role in this guild, read from the list; 0 outside it. */
    int myRole;

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_guild_member, container, false);
        return root;
    }

    @Override
    public void doInitViews() {
        etSearch = root.findViewById(R.id.et_search);
        rv = root.findViewById(R.id.rv);
        adapter = new BaseQuickAdapter<Guild, BaseViewHolder>(R.layout.item_guild_member, null) {
            @Override
            protected void convert(BaseViewHolder helper, Guild item) {
                helper.setText(R.id.tv_name, item.nickName);
                helper.setText(R.id.tv_role, getString(item.memberRole == OWNER ? R.string.guild_role_owner
                        : item.memberRole == ADMIN ? R.string.guild_role_admin : R.string.guild_role_member));
                boolean self = item.userId == UserCache.userId;
                // Only the owner sees the admin toggle, and never on their own row; its text
                // offers unset for admins and set for everyone else.
                helper.getView(R.id.tv_admin).setVisibility(myRole == OWNER && !self ? View.VISIBLE : View.GONE);
                helper.setText(R.id.tv_admin, getString(item.memberRole == ADMIN ? R.string.guild_unset_admin : R.string.guild_set_admin));
                // Example: an owner (1) can remove admins (2) and members (3), and an admin (2)
                // can remove only members (3). A member (3) can remove nobody, since 3 < 3 fails,
                // and myRole 0 hides the button everywhere.
                helper.getView(R.id.tv_remove).setVisibility(!self && myRole > 0 && myRole < item.memberRole ? View.VISIBLE : View.GONE);
                helper.addOnClickListener(R.id.tv_admin, R.id.tv_remove);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                Guild member = adapter.getData().get(position);
                // Remove maps to 3; the admin toggle maps to 2 on an admin row (demote) and to 1
                // otherwise (promote).
                int action = view.getId() == R.id.tv_remove ? 3 : member.memberRole == ADMIN ? 2 : 1;
                showProgress();
                getPresenter().updateRole(member.userId, action, position);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the keyboard's search action runs a query. Returning true consumes it,
                    // while other actions return false and fall through.
                    getPresenter().getMember(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doSetPresenter() {
        GuildMemberPresenter presenter = new GuildMemberPresenter((AppCompatActivity) getActivity(), this);
        presenter.id = getActivity().getIntent().getStringExtra("id");
        setPresenter(presenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes null rather than the search text.
        getPresenter().getMember(null);
    }

    @Override
    public void refreshGuildMember(List<Guild> members) {
        // the viewer's own row tells its role; a search may leave it out, so the role is kept
        for (Guild member : members) {
            if (member.userId == UserCache.userId) {
                myRole = member.memberRole;
            }
        }
        // myRole is set before the adapter gets the new data, so the rows bind with the up-to-date
        // role.
        adapter.setNewData(members);
    }

    @Override
    public void updateItem(int action, int position) {
        if (action == 3) {
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
            return;
        }
        // Mirrors the presenter action locally: 1 made the member an admin and 2 made them a plain
        // member. The row is rebound without a reload.
        adapter.getData().get(position).memberRole = action == 1 ? ADMIN : MEMBER;
        adapter.notifyItemChanged(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMember(RefreshGuideMemberEvent event) {
        // Reloads with the current search text, so an active filter stays applied.
        getPresenter().getMember(etSearch.getText().toString().trim());
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
