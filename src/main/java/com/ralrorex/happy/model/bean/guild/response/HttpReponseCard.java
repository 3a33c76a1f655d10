/*
 * Turns the inherited data string into a list of Bank entries. Text not starting with a JSON brace
 * or bracket is decrypted with AESEncoder using the inherited signature before JsonUtil parses it.
 * The list is cached in dataBean.
 */
package com.ralrorex.happy.model.bean.guild.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.guild.Bank;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

public class HttpReponseCard extends BaseHttpResponse {
    public List<Bank> dataBean;

    public List<Bank> getDataBean() {
        // A zero signature or empty data skips parsing and returns the current dataBean.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String dataStr = data;
            // Payloads that are not plain JSON are AES-encrypted
            if (!data.startsWith("{") && !data.startsWith("[")) {
                dataStr = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(dataStr, new TypeToken<List<Bank>>() {
            }.getType());
        }
        return dataBean;
    }
}
