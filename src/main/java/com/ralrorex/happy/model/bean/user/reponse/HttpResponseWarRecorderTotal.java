/*
 * Decodes the data string of a response into WarRecorderTotalInfo, first decrypting it with
 * AESEncoder and the signature when it does not start with { or [.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.user.WarRecorderTotalInfo;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseWarRecorderTotal extends BaseHttpResponse {
    public WarRecorderTotalInfo dataBean;

    public WarRecorderTotalInfo getDataBean() {
        // A zero signature skips parsing entirely, even when data already holds plain JSON, so
        // dataBean keeps its earlier value.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String tempData = data;
            if (!data.startsWith("{") && !data.startsWith("[")) {
                tempData = AESEncoder.decrypt(signature, data);
            }

            dataBean = (WarRecorderTotalInfo) JsonUtil.getBean(tempData, new TypeToken<WarRecorderTotalInfo>() {
            }.getType());
        }
        return dataBean;
    }
}
