/*
 * Loads the user's friend roster for the address-book view. addressBook posts the user id and
 * nickname as JSON. On success it parses the reply into an AddressBookBean and hands it to the
 * view; on failure it shows the message and hides the progress indicator. The lifecycle hooks add
 * nothing beyond the superclass.
 */
package com.ralrorex.happy.fragment.present;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.fragment.view.IViewAddressBook;
import com.ralrorex.happy.network.bean.AddressBookBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class AddressBookPresenter extends ProgressPresenter<IViewAddressBook> {

    public AddressBookPresenter(AppCompatActivity activity, IViewAddressBook view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(@NonNull Intent intent) { }

    @Override
    public void onCreate(Bundle savedInstanceState, final Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() { }
    public void addressBook(String sessionId, String userId, String nickName){
        JsonObject bean = new JsonObject();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric userId, before
        // any request is sent.
        bean.addProperty("userId", Integer.parseInt(userId));
        bean.addProperty("nickName", nickName);
        HttpUtil.doPost("https://api.example/userApi/friend/roster", bean.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // Both callbacks stop here if the view or its activity is gone, because the result
                // can only be delivered through that activity's UI thread.
                if(getView() == null || getView().getActivity_() == null) {
                    return;
                }
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs inside the UI-thread task, and the view receives whatever
                        // HttpUtil.parseData returns for this reply.
                        AddressBookBean addressBook_bean = (AddressBookBean) HttpUtil.parseData(result, AddressBookBean.class);
                        getView().addressBookSuccess(addressBook_bean);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                if(getView() == null || getView().getActivity_() == null) {
                    return;
                }
                getView().getActivity_().runOnUiThread(()->{
                    ToastUtil.show(message);
                    getView().hideProgress();
                });
            }
        });
    }
}
