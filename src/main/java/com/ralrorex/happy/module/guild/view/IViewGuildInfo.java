/*
 * Screen contract for GuildInfoPresenter, which calls setMoreVisibility with no arguments and
 * passes a text to setHotTip.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.module.guild.presenter.GuildInfoPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of GuildInfoPresenter.
 */
public interface IViewGuildInfo extends IViewProgress<GuildInfoPresenter> {

    void setMoreVisibility();

    void setHotTip(String tip);
}
