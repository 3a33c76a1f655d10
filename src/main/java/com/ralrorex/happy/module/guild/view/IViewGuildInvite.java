/*
 * Screen contract for GuildInvitePresenter, which passes a list of Guild items through
 * refreshInvite and a list position through removeData.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.model.bean.guild.Guild;

import java.util.List;

import com.ralrorex.happy.module.guild.presenter.GuildInvitePresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of GuildInvitePresenter.
 */
public interface IViewGuildInvite extends IViewProgress<GuildInvitePresenter> {

    void refreshInvite(List<Guild> invitations);

    void removeData(int position);
}
