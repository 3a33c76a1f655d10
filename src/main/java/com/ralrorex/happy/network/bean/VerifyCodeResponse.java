/*
 * Turns the inherited response data into a VerifyCodeLoginBean, decrypting it first when it does
 * not look like JSON.
 */
package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class VerifyCodeResponse extends BaseHttpResponse {

    private VerifyCodeLoginBean dataBean;

    public VerifyCodeLoginBean getData() {
        //true,明文，false，密文
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if ((!json.startsWith("{") && !json.startsWith("["))) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(json, VerifyCodeLoginBean.class);
        }
        // Parsed again on each call that passes the check; when signature is 0 or data is empty,
        // the last stored result is returned, null if there is none.
        return dataBean;
    }

}
