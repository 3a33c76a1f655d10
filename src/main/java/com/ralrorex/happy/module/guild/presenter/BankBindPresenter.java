/*
 * Drives a bank card binding screen. On creation it fetches the bank list for the current user and
 * hands it to the view. bindCard posts the entered card details together with the bind type read
 * from the launching intent. Both requests answer on a network callback and switch to the
 * activity's UI thread before touching the view, hiding the progress indicator on either outcome.
 * A successful bind broadcasts BindCardSuccessEvent on the default EventBus and then closes the
 * activity.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.BindCardSuccessEvent;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseCard;
import com.ralrorex.happy.module.guild.view.IViewBankBind;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import org.greenrobot.eventbus.EventBus;

public class BankBindPresenter extends ProgressPresenter<IViewBankBind> {
    public String id;

    /**
     * Bind type taken from the intent's "type" extra, 0 when the extra is absent; bindCard sends
     * it as bindType.
     */
    public int type;

    public BankBindPresenter(AppCompatActivity activity_, IViewBankBind iViewBankBind) {
        super(activity_, iViewBankBind);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        type = intent.getIntExtra("type",0);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // The bank list request starts as soon as the presenter is created, so the list loads
        // without any user action.
        getBankList();
    }

    private void getBankList(){
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/orderApi/convert/wx/bankList", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // The body is parsed into HttpReponseCard, and only its data part is
                        // passed to the view.
                        HttpReponseCard httpReponse = (HttpReponseCard) HttpUtil.parseData(result,HttpReponseCard.class);
                        getView().refreshBankList(httpReponse.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * Sends the holder name as trueName and the card number as bankNo. The id parameter, not the
     * id field, becomes bankCode. userId comes from UserCache and bindType from the type field.
     */
    public void bindCard(String name,String no, String id){
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("trueName", name);
        json.addProperty("bankNo", no);
        json.addProperty("bankCode", id);
        json.addProperty("bindType", type);
        HttpUtil.doPost("https://api.example/userApi/bind/wx/bankCard", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show("绑定成功");
                        // The event is posted before finish, so other screens subscribed to
                        // BindCardSuccessEvent can react while this activity closes.
                        EventBus.getDefault().post(new BindCardSuccessEvent());
                        getView().getActivity_().finish();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }
}
