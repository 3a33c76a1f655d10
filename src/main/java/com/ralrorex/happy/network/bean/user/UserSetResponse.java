/*
 * Decodes the inherited data string into a UserSetBean; text starting with { or [ is parsed
 * directly, and other text is decrypted using the inherited signature.
 */
package com.ralrorex.happy.network.bean.user;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.UserSetBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class UserSetResponse extends BaseHttpResponse {
    private UserSetBean dataBean;

    public UserSetBean getData() {
        // A zero signature or empty data skips parsing and returns the current field.
        if (0 == signature || TextUtils.isEmpty(data)) {
            return dataBean;
        }
        String jsonString;
        if (data.startsWith("{") || data.startsWith("[")) {
            jsonString = data;
        } else {
            jsonString = AESEncoder.decrypt(signature, data);
        }
        dataBean = JsonUtil.getBean(jsonString, UserSetBean.class);
        return dataBean;
    }
}
