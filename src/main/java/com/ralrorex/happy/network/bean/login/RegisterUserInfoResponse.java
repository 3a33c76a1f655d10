/*
 * Decodes data into a RegisterInfoBean, decrypting it first unless it starts with "{" or "[", and
 * stores the result in dataBean.
 */
package com.ralrorex.happy.network.bean.login;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.RegisterInfoBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class RegisterUserInfoResponse extends BaseHttpResponse {

    private RegisterInfoBean dataBean;

    public RegisterInfoBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            // Only the first character decides; a payload such as " {" with a leading space does
            // not match and is sent to decryption.
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (RegisterInfoBean) JsonUtil.getBean(json, RegisterInfoBean.class);
        }
        return dataBean;
    }
}
