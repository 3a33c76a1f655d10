/*
 * Callbacks through which CreateGuildPresenter reports to its screen: a finished file upload as an
 * UploadFileBean, or a message for an error dialog.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.network.bean.UploadFileBean;

import com.ralrorex.happy.module.guild.presenter.CreateGuildPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of CreateGuildPresenter.
 */
public interface IViewCreateGuild extends IViewProgress<CreateGuildPresenter> {

    void uploadFileSuccess(UploadFileBean file);

    void showErrorDialog(String message);
}
