/*
 * Decodes the inherited data string into a SignBean: a JSON-looking string is parsed as is and any
 * other string is decrypted first.
 */
package com.ralrorex.happy.network.bean.user;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.SignBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class SignResponse extends BaseHttpResponse {
    private SignBean dataBean;

    public SignBean getData() {
        // Guard: zero signature or empty data leaves dataBean untouched and returns it.
        if (0 == signature || TextUtils.isEmpty(data)) return dataBean;
        String jsonString;
        if (data.startsWith("{") || data.startsWith("[")) {
            jsonString = data;
        } else {
            jsonString = AESEncoder.decrypt(signature, data);
        }
        dataBean = JsonUtil.getBean(jsonString, SignBean.class);
        return dataBean;
    }
}
