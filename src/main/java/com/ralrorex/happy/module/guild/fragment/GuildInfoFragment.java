/*
 * Shows a guild's details and, for a viewer outside the guild, a button to apply or to accept a
 * pending invitation. The presenter takes the guild id from the host activity's "id" extra,
 * onViewCreated requests the data, and setGuildInfo fills the views and picks which button to
 * show. Either button shows progress and calls accountBind, 1 to apply and 2 to accept.
 * showAuthenticationDialog offers a route to AuthActivity. Two EventBus events each reload the
 * details; the subscription opens in doInitViews and closes in onDestroyView.
 */
package com.ralrorex.happy.module.guild.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.event.RefreshGuideDataEvent;
import com.ralrorex.happy.event.RefreshGuideInforEvent;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.guild.Guild;
import com.ralrorex.happy.module.auth.AuthActivity;
import com.ralrorex.happy.module.guild.presenter.GuildInfoFrPresenter;
import com.ralrorex.happy.module.guild.view.IViewGuildInfoFr;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Details tab of a guild page: icon, name, id, owner, member count and introduction. A user outside
 * the guild can apply to join it, or accept its invitation when there is one.
 */
public class GuildInfoFragment extends BaseNewFragment<GuildInfoFrPresenter> implements IViewGuildInfoFr {

    View root;
    ImageView ivIcon;
    TextView tvName;
    TextView tvId;
    TextView tvOwner;
    TextView tvNum;
    TextView tvIntroduce;
    TextView tvJoin;
    TextView tvAccept;

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_guild_info, container, false);
        return root;
    }

    @Override
    public void doInitViews() {
        ivIcon = root.findViewById(R.id.iv_icon);
        tvName = root.findViewById(R.id.tv_name);
        tvId = root.findViewById(R.id.tv_id);
        tvOwner = root.findViewById(R.id.tv_owner);
        tvNum = root.findViewById(R.id.tv_num);
        tvIntroduce = root.findViewById(R.id.tv_introduce);
        tvJoin = root.findViewById(R.id.tv_join);
        tvAccept = root.findViewById(R.id.tv_accept);
        // Join sends 1 and accept sends 2 to the same presenter call; only one of the two buttons
        // is visible at a time.
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                getPresenter().accountBind(1);
            }
        });
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                getPresenter().accountBind(2);
            }
        });
        // Registered here and unregistered in onDestroyView, so events only reach a fragment whose
        // views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doSetPresenter() {
        GuildInfoFrPresenter presenter = new GuildInfoFrPresenter((AppCompatActivity) getActivity(), this);
        // Reads the host activity's intent, so any host must carry the guild id in extra "id".
        presenter.id = getActivity().getIntent().getStringExtra("id");
        setPresenter(presenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().getGuildInfo();
    }

    @Override
    public void setGuildInfo(Guild guild) {
        ImageLoad.loadImage(getActivity(), guild.guildIcon, ivIcon);
        tvName.setText(guild.guildName);
        tvId.setText(getString(R.string.guild_id, guild.guildId));
        tvOwner.setText(getString(R.string.guild_owner, guild.nickName));
        tvNum.setText(getString(R.string.guild_num, guild.guildNum));
        tvIntroduce.setText(guild.introduce);
        // memberRole is the viewer's role here, 0 outside the guild
        boolean outside = guild.memberRole == 0;
        // Example: memberRole 0 with isInvitation 1 shows accept only, memberRole 0 with
        // isInvitation 0 shows join only, and any other memberRole hides both.
        tvAccept.setVisibility(outside && guild.isInvitation == 1 ? View.VISIBLE : View.GONE);
        tvJoin.setVisibility(outside && guild.isInvitation != 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAuthenticationDialog() {
        // A confirm dialog whose confirm button opens AuthActivity; no cancel listener is set, so
        // dismissing it just closes it.
        new XPopup.Builder(getActivity()).asConfirm(getString(R.string.guild_tip), getString(R.string.guild_need_auth),
                "", getString(R.string.guild_go_auth), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AuthActivity.start(getActivity());
                    }
                }, null, false, 0).show();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, where the views updated by setGuildInfo live;
     * either event reloads the whole details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(RefreshGuideInforEvent event) {
        getPresenter().getGuildInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RefreshGuideDataEvent event) {
        getPresenter().getGuildInfo();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the views are released stops an event from reloading data into a
        // detached view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
