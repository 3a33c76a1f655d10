/*
 * Builds a PkData from the inherited data string each time it is called. Text starting with { or [
 * is parsed directly; other text is decoded with AESEncoder.decrypt and signature first.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.room.PkData;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;

public class HttpResponsePkData extends BaseHttpResponse {

    private PkData dataBean;

    public PkData getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<PkData>() {
            }.getType();
            if (data.startsWith("{") || data.startsWith("["))
                dataBean = JsonUtil.getBean(data, type);
            else {
                // data itself is not changed, so every call decodes it again.
                String decrypt = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(decrypt, type);
            }
            return dataBean;
        }
        // Falls back to the last parsed value, or null, when signature is 0 or data is empty.
        return dataBean;
    }

}
