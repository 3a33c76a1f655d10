/*
 * Screen contract for GuildMemberPresenter: a list of Guild items arrives through
 * refreshGuildMember, and updateItem gets an action code and a list position.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.model.bean.guild.Guild;

import java.util.List;

import com.ralrorex.happy.module.guild.presenter.GuildMemberPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of GuildMemberPresenter.
 */
public interface IViewGuildMember extends IViewProgress<GuildMemberPresenter> {

    void refreshGuildMember(List<Guild> members);

    void updateItem(int action, int position);
}
