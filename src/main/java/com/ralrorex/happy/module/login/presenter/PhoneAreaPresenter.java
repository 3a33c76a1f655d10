/*
 * Loads the phone area-code list from the backend each time the screen starts and hands it to the
 * view. A reply is parsed into a response wrapper whose data bean goes to refreshPhone; a failure
 * only shows a toast.
 */
package com.ralrorex.happy.module.login.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.model.bean.active.response.HttpReponsePhoneArea;
import com.ralrorex.happy.module.login.view.IViewPhoneArea;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class PhoneAreaPresenter extends ProgressPresenter<IViewPhoneArea> {

    public PhoneAreaPresenter(AppCompatActivity activity, IViewPhoneArea iView) {
        super(activity, iView);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() {
        // Runs on every start, so coming back to the screen fetches the list again.
        getData();
    }

    public void getData(){

        // Posts with no body. BaseCallback's failure path gives only a message, with no code.
        HttpUtil.doPost("https://backend.example/userApi/common/attribution", new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                // Both branches go through getContext().runOnUiThread before touching the view or
                // showing a toast.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The wrapper is unpacked with getDataBean and the result passed straight
                        // to refreshPhone.
                        HttpReponsePhoneArea phoneArea = (HttpReponsePhoneArea) HttpUtil.parseData(result,HttpReponsePhoneArea.class);
                        getView().refreshPhone(phoneArea.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

}
