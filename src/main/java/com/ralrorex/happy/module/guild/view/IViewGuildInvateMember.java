/*
 * Screen contract for GuildInvateMemberPresenter: a list of Guild items arrives through
 * refreshInvite, and removeMember receives a list position.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.model.bean.guild.Guild;

import java.util.List;

import com.ralrorex.happy.module.guild.presenter.GuildInvateMemberPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of GuildInvateMemberPresenter.
 */
public interface IViewGuildInvateMember extends IViewProgress<GuildInvateMemberPresenter> {

    void refreshInvite(List<Guild> users);

    void removeMember(int position);
}
