/*
 * Screen contract for GuildAddRoomPresenter, which passes a list of Guild items through
 * refreshInvite and a list position through removeData.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.model.bean.guild.Guild;

import java.util.List;

import com.ralrorex.happy.module.guild.presenter.GuildAddRoomPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of GuildAddRoomPresenter.
 */
public interface IViewGuildAddRoom extends IViewProgress<GuildAddRoomPresenter> {

    void refreshInvite(List<Guild> rooms);

    void removeData(int position);
}
