/*
 * Entry screen with three ways into a guild: search by id, create one, or view invitations, each
 * opening its own screen. It registers with EventBus when its views are set up and unregisters on
 * destroy. A FinishGuideViewEvent posted while it lives closes it on the main thread. It has no
 * presenter.
 */
package com.ralrorex.happy.module.guild;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.event.FinishGuideViewEvent;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Guild entry for a user without a guild (MinePresenter.checkGuild): find a guild by its id,
 * create one, or answer the invitations received. Closes once the user has joined a guild.
 */
public class GuildActivity extends BaseNewActivity {

    EditText etGuildId;

    public static void start(Activity act) {
        act.startActivity(new Intent(act, GuildActivity.class));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_guild);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.guild_title));
        etGuildId = (EditText) find_view(R.id.et_guild_id);
        find_view(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most nine digits keep the number below Integer.MAX_VALUE (2147483647):
                // "999999999" passes, while "1234567890" is rejected, as are empty input and
                // non-digit input such as "12a".
                String id = etGuildId.getText().toString().trim();
                // the guild page reads the id as an int
                if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id) || id.length() > 9) {
                    ToastUtil.show(getString(R.string.guild_enter_id));
                    return;
                }
                // The id is passed on as the trimmed string and reaches GuildInfoActivity as its
                // "id" extra.
                GuildInfoActivity.start(mActivity, id);
            }
        });
        find_view(R.id.tv_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateGuildActivity.start(mActivity);
            }
        });
        find_view(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuildInviteActivity.start(mActivity);
            }
        });
        // Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
        // as the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    /**
     * Left empty because this screen only navigates and talks to no presenter.
     */
    @Override
    public void doSetPresenter() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishGuideView(FinishGuideViewEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
