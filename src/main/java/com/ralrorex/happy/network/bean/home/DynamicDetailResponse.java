/*
 * Converts the inherited data string into a DynamicDetailBean; each getData call parses again and
 * overwrites the stored dataBean.
 */
package com.ralrorex.happy.network.bean.home;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.DynamicDetailBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class DynamicDetailResponse extends BaseHttpResponse{

    private DynamicDetailBean dataBean;

    public DynamicDetailBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            // Text starting with "{" or "[" is parsed as plain JSON; anything else, for example
            // "abc", is first decrypted using signature and data.
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (DynamicDetailBean) JsonUtil.getBean(json, DynamicDetailBean.class);
        }
        return dataBean;
    }

}
