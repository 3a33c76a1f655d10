/*
 * Decodes the data payload into a SquareBean, decrypting it when it does not start with "{" or
 * "[", and logs the JSON text before parsing.
 */
package com.ralrorex.happy.network.bean.home;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.SquareBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.Logger;

public class SquareResponse extends BaseHttpResponse {

    private SquareBean dataBean;

    public SquareBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            // This log call comes after the decryption step, so it prints the JSON that is about
            // to be parsed rather than the raw payload.
            Logger.e("SquareBean==>"+json);
            dataBean = (SquareBean) JsonUtil.getBean(json, SquareBean.class);
        }
        return dataBean;
    }



}
