/*
 * Decodes the data payload into a GetChatSetBean, running AESEncoder.decrypt only when it starts
 * with neither "[" nor "{".
 */
package com.ralrorex.happy.network.bean.room;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.GetChatSetBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class GetChatSetResponse extends BaseHttpResponse {

    private GetChatSetBean dataBean;

    public GetChatSetBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            // The bracket test lets plain JSON through unchanged; for example, "[1]" is parsed
            // directly, while "xyz" is decrypted first.
            if (!json.startsWith("[") && !json.startsWith("{")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (GetChatSetBean) JsonUtil.getBean(json, GetChatSetBean.class);
        }
        return dataBean;
    }



}
