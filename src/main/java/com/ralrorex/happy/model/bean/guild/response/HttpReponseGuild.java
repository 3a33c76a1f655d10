/*
 * Turns the inherited data string into a list of Guild records. Text starting with a brace or
 * bracket is parsed as it is; any other text is decrypted with AESEncoder using the inherited
 * signature first. The parsed list is stored in dataBean.
 */
package com.ralrorex.happy.model.bean.guild.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.guild.Guild;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

public class HttpReponseGuild extends BaseHttpResponse {

    public List<Guild> dataBean;

    public List<Guild> getDataBean() {
        // Each qualifying call parses data again; otherwise the earlier dataBean comes back.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String dataStr = data;
            // Payloads that are not plain JSON are AES-encrypted
            if (!data.startsWith("{") && !data.startsWith("[")) {
                dataStr = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(dataStr, new TypeToken<List<Guild>>() {
            }.getType());
        }
        return dataBean;
    }
}
