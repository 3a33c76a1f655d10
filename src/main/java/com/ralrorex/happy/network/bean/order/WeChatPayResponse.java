/*
 * Parses the response's data into a WeChatPayBean, decrypting it with signature unless it already
 * begins like JSON.
 */
package com.ralrorex.happy.network.bean.order;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.WeChatPayBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class WeChatPayResponse extends BaseHttpResponse {

    private WeChatPayBean dataBean;

    public WeChatPayBean getData() {
        // If signature is 0 or data is empty, no parse happens and dataBean is returned as it was,
        // null on the first call.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (WeChatPayBean) JsonUtil.getBean(json, WeChatPayBean.class);
        }
        return dataBean;
    }
}
