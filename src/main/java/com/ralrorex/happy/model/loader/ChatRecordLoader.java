/*
 * Loads chat messages by sending the bundle's data string to the getChatMessage endpoint in the
 * background, then hands the GetChatRecordBean to whichever of two presenters is attached,
 * ChatNewPresenter or RoomPresenter.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.module.message.presenter.ChatNewPresenter;
import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.ralrorex.happy.network.bean.GetChatRecordBean;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class ChatRecordLoader extends ProgressLoader<GetChatRecordBean, IPresenterProgress> {

    public ChatRecordLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public GetChatRecordBean loadInBackground(Bundle bundle) {
        String url = "/chatApi/chat/getChatMessage";
        // The caller must put the request payload under the key data; a missing key gives null.
        String data = bundle.getString("data");

        GetChatRecordBean o = (GetChatRecordBean) HttpUtil.getResponse(url, data, GetChatRecordBean.class);

        return o;
    }

    @Override
    public void onLoadFinished(GetChatRecordBean userCardLists) {
        // A null result, or one with null data, is dropped silently, so neither presenter is
        // called for it.
        if (userCardLists == null || userCardLists.data == null) {
            return;
        }

        if (getPresenter() instanceof ChatNewPresenter)
            ((ChatNewPresenter) getPresenter()).setRecordList(userCardLists);
        else if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).setRecordList(userCardLists);
    }
}
