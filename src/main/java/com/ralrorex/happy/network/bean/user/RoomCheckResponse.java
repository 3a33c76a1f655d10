/*
 * Decodes the inherited data string into a RoomCheckBean; text already shaped like JSON is parsed
 * directly, and any other text is decrypted by AESEncoder first.
 */
package com.ralrorex.happy.network.bean.user;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.RoomCheckBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class RoomCheckResponse extends BaseHttpResponse {
    private RoomCheckBean dataBean;

    public RoomCheckBean getData() {
        if (0 == signature || TextUtils.isEmpty(data)) {
            return dataBean;
        }
        String jsonString;
        if (data.startsWith("[") || data.startsWith("{")) {
            jsonString = data;
        } else {
            jsonString = AESEncoder.decrypt(signature, data);
        }
        // Parsed on every call that gets past the guard, replacing the previous dataBean.
        dataBean = JsonUtil.getBean(jsonString, RoomCheckBean.class);
        return dataBean;
    }
}
