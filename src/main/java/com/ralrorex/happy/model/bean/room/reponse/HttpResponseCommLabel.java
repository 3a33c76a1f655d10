/*
 * Parses the inherited data string into a LabelBean on every call. Text starting with { or [ is
 * parsed as is; other text first passes through AESEncoder.decrypt with signature.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.LabelBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseCommLabel extends BaseHttpResponse {

    private LabelBean dataBean;

    public LabelBean getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            if (data.startsWith("{") || data.startsWith("["))
                dataBean = JsonUtil.getBean(data, LabelBean.class);
            else {
                String decrypt = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(decrypt, LabelBean.class);
            }
            return dataBean;
        }
        // With signature 0 or empty data, no parse happens, and the earlier result or null is
        // returned.
        return dataBean;
    }


}
