/*
 * Hosts a guild's page with three tab fragments and a menu that depends on the user's role. The
 * views start with the more button hidden. The presenter then reports the role through
 * setMoreVisibility and the count of waiting requests through setHotTip, and showTip combines both
 * in whichever order they arrive. The menu is rebuilt from the role each time it opens, and each
 * entry starts the matching screen with this guild's id. The edit screen is started for a result,
 * and a RESULT_OK from it closes this page too.
 */
package com.ralrorex.happy.module.guild;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.module.guild.fragment.GuildInfoFragment;
import com.ralrorex.happy.module.guild.fragment.GuildMemberFragment;
import com.ralrorex.happy.module.guild.fragment.GuildRoomFragment;
import com.ralrorex.happy.module.guild.presenter.GuildInfoPresenter;
import com.ralrorex.happy.module.guild.view.IViewGuildInfo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.module.mvpframe.view.IViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * One guild's page (extra "id"): tabs for its details, rooms and members. The more button offers
 * what the user's role in this guild allows: the owner and admins manage the guild, the owner also
 * edits it and sees its earnings, a member can ask to quit.
 */
public class GuildInfoActivity extends BaseNewActivity<GuildInfoPresenter> implements IViewGuildInfo {

    /**
     * Request code for the edit screen, checked in onActivityResult.
     */
    static final int EDIT = 1;

    View ivMore;
    View vTip;
    TextView[] tabs;
    Fragment[] pages;

    public static void start(Context context, String id) {
        Intent it = new Intent(context, GuildInfoActivity.class);
        it.putExtra("id", id);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_guild_info);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.guild_title));
        ivMore = find_view(R.id.iv_more);
        vTip = find_view(R.id.v_tip);
        ivMore.setVisibility(View.GONE);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore();
            }
        });
        tabs = new TextView[]{(TextView) find_view(R.id.tv_tab_info), (TextView) find_view(R.id.tv_tab_room),
                (TextView) find_view(R.id.tv_tab_member)};
        pages = new Fragment[]{new GuildInfoFragment(), new GuildRoomFragment(), new GuildMemberFragment()};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            final int index = i;
            // After a recreation the fragment manager restores the earlier fragments under the
            // tags "page0" to "page2"; reusing them instead of adding new ones keeps a second copy
            // of each page from being stacked on the first.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (restored != null) {
                pages[i] = restored;
            } else {
                ft.add(R.id.fl_content, pages[i], "page" + i);
            }
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // commitNow adds the pages synchronously, so selectTab can show and hide them straight
        // away.
        ft.commitNow();
        selectTab(0);
    }

    /**
     * Shows the chosen tab's page and hides the others instead of removing them, so each page
     * keeps its state across switches; for example, index 1 shows the rooms page and hides the
     * details and members pages.
     */
    void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            tabs[i].setSelected(i == index);
            if (i == index) {
                ft.show(pages[i]);
            } else {
                ft.hide(pages[i]);
            }
        }
        ft.commitNow();
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new GuildInfoPresenter(this, this));
    }

    /** The guild's id as the page was opened with it. */
    public String getGuildId() {
        // Read from the intent on each call; null if the page was opened without the extra.
        return getIntent().getStringExtra("id");
    }

    /**
     * Runs once the role is known: any role above 0 shows the more button, and the tip is checked
     * again because whether it may appear depends on the role.
     */
    @Override
    public void setMoreVisibility() {
        // memberRole stays -1 unless the user belongs to this guild
        ivMore.setVisibility(getPresenter().memberRole > 0 ? View.VISIBLE : View.GONE);
        showTip();
    }

    /** The number of requests waiting, as the tip answers it; the role may arrive after it. */
    String tip;

    @Override
    public void setHotTip(String tip) {
        // Kept so that showTip can use it again when the role arrives after the count.
        this.tip = tip;
        showTip();
    }

    private void showTip() {
        boolean manager = getPresenter().memberRole == 1 || getPresenter().memberRole == 2;
        // Only roles 1 and 2 see the dot, and only for a non-empty count other than "0"; for
        // example, tip "3" shows it for role 2 but hides it for role 3.
        vTip.setVisibility(manager && !TextUtils.isEmpty(tip) && !"0".equals(tip) ? View.VISIBLE : View.GONE);
    }

    private void showMore() {
        // Read once, so the list and the handling of the choice below both use the same role.
        final int role = getPresenter().memberRole;
        final List<Integer> actions = new ArrayList<>();
        // Role 1 gets five entries, role 2 gets four (manage, invite, add room, quit), role 3 gets
        // only quit, and any other role gets an empty list.
        if (role == 1 || role == 2) {
            actions.add(R.string.guild_manage);
            actions.add(R.string.guild_invite_member);
            actions.add(R.string.guild_add_room);
        }
        if (role == 1) {
            actions.add(R.string.guild_edit);
            actions.add(R.string.guild_earnings);
        }
        if (role == 2 || role == 3) {
            actions.add(R.string.guild_quit);
        }
        String[] names = new String[actions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(actions.get(i));
        }
        new XPopup.Builder(this).asBottomList("", names, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // The chosen position maps back through actions, so the entries' order only has to
                // match the list built above.
                int action = actions.get(position);
                if (action == R.string.guild_manage) {
                    GuildManageActivity.start(mActivity, getGuildId());
                } else if (action == R.string.guild_invite_member) {
                    GuildInvateMemberActivity.start(mActivity, getGuildId());
                } else if (action == R.string.guild_add_room) {
                    GuildAddRoomActivity.start(mActivity, getGuildId());
                } else if (action == R.string.guild_edit) {
                    GuildEditActivity.start(mActivity, getGuildId(), EDIT);
                } else if (action == R.string.guild_earnings) {
                    GuildCrashActivity.start(mActivity);
                } else {
                    // Only guild_quit reaches this branch, being the one entry not tested above.
                    showProgress();
                    getPresenter().guideQuit();
                }
            }
        }).show();
    }

    /**
     * Any other request code, or an edit that ends without RESULT_OK, leaves the page open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the guild was dissolved
        if (requestCode == EDIT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
