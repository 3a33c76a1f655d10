/*
 * Decodes a response's data string into a list of WearBg, decrypting text that is not JSON with
 * the signature before parsing.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.user.WearBg;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

public class HttpResponseWearBg extends BaseHttpResponse {
    public List<WearBg> dataBean;

    public List<WearBg> getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String tempData = data;
            if (!data.startsWith("{") && !data.startsWith("[")) {
                tempData = AESEncoder.decrypt(signature, data);
            }

            // The TypeToken carries the generic List<WearBg> type, which a plain class literal
            // cannot express; the cast to the list type is unchecked.
            dataBean = (List<WearBg>) JsonUtil.getBean(tempData, new TypeToken<List<WearBg>>() {
            }.getType());
        }
        return dataBean;
    }
}
