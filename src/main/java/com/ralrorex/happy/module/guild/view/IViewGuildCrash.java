/*
 * Screen contract for GuildCrashPresenter, which passes a ConvertInfo through refreshConverInfo
 * and calls refreshWxPayUI with no arguments.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.model.bean.user.ConvertInfo;

import com.ralrorex.happy.module.guild.presenter.GuildCrashPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of GuildCrashPresenter.
 */
public interface IViewGuildCrash extends IViewProgress<GuildCrashPresenter> {

    void refreshConverInfo(ConvertInfo info);

    void refreshWxPayUI();
}
