/*
 * Parses the data payload into a WeChatLoginBean, passing it through AESEncoder.decrypt with
 * signature when it does not begin with a JSON bracket.
 */
package com.ralrorex.happy.network.bean.login;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.WeChatLoginBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class WeChatLoginResponse extends BaseHttpResponse {

    private WeChatLoginBean dataBean;

    public WeChatLoginBean getData() {
        // Every call with usable input parses again and replaces dataBean, so repeated calls
        // return a new bean rather than a cached one.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (WeChatLoginBean) JsonUtil.getBean(json, WeChatLoginBean.class);
        }
        return dataBean;
    }
}
