package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.module.order.presenter.CallPresenter;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.module.uiframe.view.IViewProgress;

/**
 * The 1:1 voice call screen, as CallPresenter drives it.
 */
public interface IViewCall extends IViewProgress<CallPresenter> {

    /** Whether the ring is playing. */
    boolean getIsPlaying();

    /** The peer's profile. */
    void refreshUserData(StrangerBean data);

    void setPhoneId(long id);

    /** Starts the ring. */
    void playMedia();

    void CallFail();

    /** Joins the voice channel with the token. */
    void joinChannel(String token);
}
