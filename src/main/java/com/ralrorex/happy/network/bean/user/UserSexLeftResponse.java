/*
 * Decodes the inherited data string into a UserSexLeft bean, decrypting it first unless it already
 * opens with [ or {.
 */
package com.ralrorex.happy.network.bean.user;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.UserSexLeft;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class UserSexLeftResponse extends BaseHttpResponse {
    private UserSexLeft dataBean;

    public UserSexLeft getData() {
        // Zero signature or empty data returns dataBean without parsing; each call past this point
        // re-parses.
        if (0 == signature || TextUtils.isEmpty(data)) {
            return dataBean;
        }

        String jsonStr = data;
        if (!TextUtils.isEmpty(data) && !data.startsWith("[") && !data.startsWith("{")) {
            jsonStr = AESEncoder.decrypt(signature, data);
        }
        dataBean = JsonUtil.getBean(jsonStr, UserSexLeft.class);
        return dataBean;
    }
}
