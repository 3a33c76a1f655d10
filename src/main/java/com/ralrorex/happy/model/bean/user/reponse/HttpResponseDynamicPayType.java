/*
 * Produces the list of DynamicPayType options from the inherited data string, decrypting with
 * signature when it lacks a leading brace or bracket.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.user.DynamicPayType;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

public class HttpResponseDynamicPayType extends BaseHttpResponse {

    public List<DynamicPayType> dataBean;

    public List<DynamicPayType> getDataBean() {
        // Nothing changes when signature is 0.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String data = this.data;
            // Payload is AES-encrypted unless it already looks like JSON
            if (!this.data.startsWith("{") && !this.data.startsWith("[")) {
                data = AESEncoder.decrypt(signature, this.data);
            }
            // The anonymous TypeToken keeps the element type of List<DynamicPayType> at runtime;
            // the parsed text is expected to be a top-level JSON array.
            dataBean = JsonUtil.getBean(data, new TypeToken<List<DynamicPayType>>() {
            }.getType());
        }
        return dataBean;
    }
}
