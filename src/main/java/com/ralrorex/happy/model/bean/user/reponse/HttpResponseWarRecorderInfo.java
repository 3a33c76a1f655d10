/*
 * Unwraps a response whose data string holds a paged war-recorder result, decrypting non-JSON text
 * with the signature and parsing it into HttpResponseWarRecorder.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseWarRecorderInfo extends BaseHttpResponse {
    public HttpResponseWarRecorder dataBean;

    public HttpResponseWarRecorder getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String tempData = data;
            if (!data.startsWith("{") && !data.startsWith("[")) {
                tempData = AESEncoder.decrypt(signature, data);
            }

            // The inner object is itself a page response, so its list comes from the decoded JSON,
            // separate from this outer response's own fields.
            dataBean = (HttpResponseWarRecorder) JsonUtil.getBean(tempData, new TypeToken<HttpResponseWarRecorder>() {
            }.getType());
        }
        return dataBean;
    }
}
