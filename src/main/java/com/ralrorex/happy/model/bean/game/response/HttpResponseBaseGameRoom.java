/*
 * Turns the inherited data string into a paged room list. getDataBean first checks the first
 * character: text not starting with a JSON brace or bracket is decrypted with AESEncoder using the
 * inherited signature, and the result is parsed as HttpResponseGameRoom and cached in dataBean.
 */
package com.ralrorex.happy.model.bean.game.response;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseBaseGameRoom extends BaseHttpResponse {

    public HttpResponseGameRoom dataBean;

    public HttpResponseGameRoom getDataBean() {
        // With a zero signature or empty data, parsing is skipped and whatever dataBean already
        // holds is returned.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String dataStr = data;
            // Payloads that are not plain JSON are AES-encrypted
            if (!data.startsWith("{") && !data.startsWith("[")) {
                dataStr = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(dataStr, new TypeToken<HttpResponseGameRoom>() {
            }.getType());
        }
        return dataBean;
    }

}
