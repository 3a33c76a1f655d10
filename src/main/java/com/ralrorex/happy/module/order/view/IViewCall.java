package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.module.order.presenter.CallPresenter;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.module.uiframe.view.IViewProgress;

/**
 * The 1:1 voice call screen.
 */
public interface IViewCall extends IViewProgress<CallPresenter> {
    /** Joins the voice channel with the token the server made for it. */
    void joinChannel(String token);

    /** The other user's profile. */
    void refreshUserData(StrangerBean data);

    /** The call could not be set up. */
    void CallFail();

    /** The call room the server gave the outgoing call. */
    void setPhoneId(long id);

    boolean getIsPlaying();

    /** Starts the ringing tone. */
    void playMedia();
}
