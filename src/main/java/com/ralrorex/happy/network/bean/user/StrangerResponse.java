/*
 * Decodes the inherited data string into a StrangerBean, decrypting it first with the inherited
 * signature unless it starts with { or [.
 */
package com.ralrorex.happy.network.bean.user;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.StrangerBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class StrangerResponse extends BaseHttpResponse {
    private StrangerBean dataBean;

    public StrangerBean getData() {
        // Zero signature or empty data returns the stored field with no parsing.
        if (0 == signature || TextUtils.isEmpty(data)) {
            return dataBean;
        }

        String jsonStr = data;
        if (!(data.startsWith("{") || data.startsWith("["))) {
            jsonStr = AESEncoder.decrypt(signature, data);
        }
        dataBean = JsonUtil.getBean(jsonStr, StrangerBean.class);
        return dataBean;
    }
}
