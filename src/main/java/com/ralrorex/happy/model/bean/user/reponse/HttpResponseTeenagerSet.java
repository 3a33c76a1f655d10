/*
 * Decodes a TeenagerSet from the inherited data string, decrypting it with signature unless it
 * starts with a brace or bracket.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.user.TeenagerSet;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseTeenagerSet extends BaseHttpResponse {

    /**
     * Private, so callers reach it only through getData.
     */
    private TeenagerSet dataBean;

    public TeenagerSet getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String data = this.data;
            // Payload is AES-encrypted unless it already looks like JSON
            if (!this.data.startsWith("{") && !this.data.startsWith("[")) {
                data = AESEncoder.decrypt(signature, this.data);
            }
            // TeenagerSet is not generic, so a plain class literal replaces the TypeToken.
            dataBean = JsonUtil.getBean(data, TeenagerSet.class);
        }
        return dataBean;
    }
}
