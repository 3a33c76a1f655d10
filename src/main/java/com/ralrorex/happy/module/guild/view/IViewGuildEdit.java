/*
 * Screen contract for GuildEditPresenter: it gets a Guild, an UploadFileBean after an upload, and
 * an int member role through setJieSanVisibility, and finishAndResult takes no arguments.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.model.bean.guild.Guild;
import com.ralrorex.happy.network.bean.UploadFileBean;

import com.ralrorex.happy.module.guild.presenter.GuildEditPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of GuildEditPresenter.
 */
public interface IViewGuildEdit extends IViewProgress<GuildEditPresenter> {

    void setGuildInfo(Guild guild);

    void uploadFileSuccess(UploadFileBean file);

    void setJieSanVisibility(int memberRole);

    void finishAndResult();
}
