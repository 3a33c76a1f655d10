/*
 * Shows a guild's header and two pages of pending requests, join requests and quit requests,
 * switched by two tabs. doInitViews builds one GuildInFragment per tab (type 1 and 2) for the
 * guild in extra "id" and adds both to one container under tags page0 and page1. selectTab then
 * shows one page and hides the other. The header comes from the presenter's getGuildInfo,
 * requested in onCreate and delivered through setGuildInfo.
 */
package com.ralrorex.happy.module.guild;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.guild.Guild;
import com.ralrorex.happy.module.guild.fragment.GuildInFragment;
import com.ralrorex.happy.module.guild.presenter.GuildManagePresenter;
import com.ralrorex.happy.module.guild.view.IViewGuildManage;
import com.module.mvpframe.view.IViewBase;

/**
 * Guild management (extra "id"): the guild's header, then its join requests and quit requests in
 * two tabs.
 */
public class GuildManageActivity extends BaseNewActivity<GuildManagePresenter> implements IViewGuildManage {

    ImageView ivIcon;
    TextView tvName;
    TextView tvNum;
    TextView[] tabs;
    Fragment[] pages;

    public static void start(Activity act, String id) {
        Intent it = new Intent(act, GuildManageActivity.class);
        it.putExtra("id", id);
        act.startActivity(it);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_guild_manage);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.guild_manage));
        ivIcon = (ImageView) find_view(R.id.iv_icon);
        tvName = (TextView) find_view(R.id.tv_name);
        tvNum = (TextView) find_view(R.id.tv_num);
        String id = getIntent().getStringExtra("id");
        tabs = new TextView[]{(TextView) find_view(R.id.tv_tab_join), (TextView) find_view(R.id.tv_tab_quit)};
        // Index order matters: tabs[i] and pages[i] must refer to the same list, because selectTab
        // pairs them by index.
        pages = new Fragment[]{GuildInFragment.newInstance(id, 1), GuildInFragment.newInstance(id, 2)};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            final int index = i;
            // After the activity is recreated, the fragment manager already holds these pages.
            // Reusing them by tag avoids adding a second copy on top, and the freshly built
            // instance is dropped.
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
        // commitNow adds the pages synchronously, so the show and hide in selectTab below find
        // them attached.
        ft.commitNow();
        selectTab(0);
    }

    /**
     * Hides the other page rather than replacing it, so each page keeps its list and scroll state
     * across switches; each tab's selected state is set to match.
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
        setPresenter(new GuildManagePresenter(this, this));
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // Needs the presenter set through doSetPresenter before this point; the header stays empty
        // until setGuildInfo runs.
        getPresenter().getGuildInfo();
    }

    @Override
    public void setGuildInfo(Guild guild) {
        ImageLoad.loadImage(this, guild.guildIcon, ivIcon);
        tvName.setText(guild.guildName);
        tvNum.setText(getString(R.string.guild_num, guild.guildNum));
    }
}
