/*
 * Turns the inherited data string into one Guild record. Text not starting with a JSON brace or
 * bracket is decrypted with AESEncoder using the inherited signature. The parsed Guild is cached
 * in dataBean.
 */
package com.ralrorex.happy.model.bean.guild.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.guild.Guild;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpReponseGuildInfo extends BaseHttpResponse {
    public Guild dataBean;

    public Guild getDataBean() {
        // A zero signature or empty data skips parsing and returns dataBean unchanged.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String dataStr = data;
            // Payloads that are not plain JSON are AES-encrypted
            if (!data.startsWith("{") && !data.startsWith("[")) {
                dataStr = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(dataStr, new TypeToken<Guild>() {
            }.getType());
        }
        return dataBean;
    }
}
