/*
 * Turns the response's data string into a LabelBean, passing it through AESEncoder.decrypt only
 * when it does not already begin like a JSON object or array.
 */
package com.ralrorex.happy.network.bean.home;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.LabelBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class CommLabelResponse extends BaseHttpResponse {

    private LabelBean dataBean;

    public LabelBean getData() {
        // With signature 0 or empty data nothing is parsed, so the last parsed bean, or null
        // before any parse, is returned.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (LabelBean) JsonUtil.getBean(json, LabelBean.class);
        }
        return dataBean;
    }

}
