/*
 * Decodes a response's data string into VipInfo, decrypting it through AESEncoder with the
 * signature when the text is not JSON.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.user.VipInfo;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseVipInfo extends BaseHttpResponse {
    public VipInfo dataBean;

    public VipInfo getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String tempData = data;
            if (!data.startsWith("{") && !data.startsWith("[")) {
                tempData = AESEncoder.decrypt(signature, data);
            }

            // Parses through the Gson TypeToken's Type rather than a class literal; the cast
            // assumes JsonUtil hands back a VipInfo.
            dataBean = (VipInfo) JsonUtil.getBean(tempData, new TypeToken<VipInfo>() {
            }.getType());
        }
        return dataBean;
    }
}
