/*
 * Parses an IdetityInfo from the inherited data string, running AESEncoder.decrypt with signature
 * first when the text lacks a leading brace or bracket.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.user.IdetityInfo;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseIdetityInfo extends BaseHttpResponse {
    public IdetityInfo dataBean;

    public IdetityInfo getDataBean() {
        // If signature is 0 or data is empty, dataBean comes back unchanged, null unless set
        // earlier.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String data = this.data;
            // Payload is AES-encrypted unless it already looks like JSON
            if (!this.data.startsWith("{") && !this.data.startsWith("[")) {
                data = AESEncoder.decrypt(signature, this.data);
            }
            dataBean = JsonUtil.getBean(data, new TypeToken<IdetityInfo>() {
            }.getType());
        }
        return dataBean;
    }
}
