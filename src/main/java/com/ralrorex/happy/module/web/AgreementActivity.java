/*
 * Shows one agreement page. start passes a type, and onCreate picks the title for it and posts the
 * user id and type to the agreement endpoint. The HTML in the reply is loaded into the WebView. A
 * failed request shows its message as a toast and leaves the page blank.
 */
package com.ralrorex.happy.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.network.bean.login.AgreementResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

/**
 * 协议页：type 1 用户协议，2 隐私政策，3 充值协议。内容为服务端返回的 HTML。
 */
public class AgreementActivity extends AppCompatActivity {

    WebView webView;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // A missing extra falls back to type 1.
        int type = getIntent().getIntExtra("type", 1);
        int[] titles = {R.string.login_user_agreement, R.string.login_privacy, R.string.agreement_recharge};
        ((TextView) findViewById(R.id.tv_title)).setText(titles[type >= 1 && type <= 3 ? type - 1 : 0]);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webview);
        getAgreement(type);
    }

    private void getAgreement(int type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("type", type);
        HttpUtil.doPost("https://api.example/manageApi/centerService/agreement", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // A reply that arrives after the screen started closing is dropped, so nothing is
                // loaded into a WebView being torn down.
                if (isFinishing()) {
                    return;
                }
                AgreementResponse response = JsonUtil.getBean(result, AgreementResponse.class);
                if (response.getData() != null) {
                    // With a null base URL, relative links in the HTML have no base to resolve
                    // against. Nothing is loaded when the reply has no data.
                    webView.loadDataWithBaseURL(null, response.getData().getContent(), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }
}
