/*
 * Screen contract for GuildInPresenter, which passes a list of Guild items through refreshInvite
 * and a list position through removeData.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.model.bean.guild.Guild;

import java.util.List;

import com.ralrorex.happy.module.guild.presenter.GuildInPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of GuildInPresenter.
 */
public interface IViewGuildIn extends IViewProgress<GuildInPresenter> {

    void refreshInvite(List<Guild> requests);

    void removeData(int position);
}
