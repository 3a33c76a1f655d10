/*
 * Screen contract for GuildManagePresenter, declaring one call of its own, setGuildInfo with a
 * Guild, on top of the inherited progress view.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.model.bean.guild.Guild;

import com.ralrorex.happy.module.guild.presenter.GuildManagePresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of GuildManagePresenter.
 */
public interface IViewGuildManage extends IViewProgress<GuildManagePresenter> {

    void setGuildInfo(Guild guild);
}
