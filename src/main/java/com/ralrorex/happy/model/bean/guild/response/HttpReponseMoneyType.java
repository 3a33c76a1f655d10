/*
 * Turns the inherited data string into a MoneyType. Text not starting with a JSON brace or bracket
 * is first decrypted with AESEncoder using the inherited signature, then JsonUtil parses it. The
 * result is cached in dataBean.
 */
package com.ralrorex.happy.model.bean.guild.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.guild.MoneyType;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpReponseMoneyType extends BaseHttpResponse {
    public MoneyType dataBean;

    public MoneyType getDataBean() {
        // A zero signature or empty data skips both decryption and parsing.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String dataStr = data;
            // Payloads that are not plain JSON are AES-encrypted
            if (!data.startsWith("{") && !data.startsWith("[")) {
                dataStr = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(dataStr, new TypeToken<MoneyType>() {
            }.getType());
        }
        return dataBean;
    }
}
