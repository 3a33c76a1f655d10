/*
 * Screen contract for GuildInfoFrPresenter, which passes a Guild to setGuildInfo and calls
 * showAuthenticationDialog with no arguments.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.model.bean.guild.Guild;

import com.ralrorex.happy.module.guild.presenter.GuildInfoFrPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of GuildInfoFrPresenter.
 */
public interface IViewGuildInfoFr extends IViewProgress<GuildInfoFrPresenter> {

    void setGuildInfo(Guild guild);

    void showAuthenticationDialog();
}
