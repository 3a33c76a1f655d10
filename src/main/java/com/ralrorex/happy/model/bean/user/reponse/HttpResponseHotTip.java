/*
 * Returns the inherited data string as plain text, decrypting it with signature unless it starts
 * with a brace or bracket; no JSON parsing is done.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.module.tools.network.AESEncoder;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseHotTip extends BaseHttpResponse {

    public String dataBean;

    public String getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String data = this.data;
            // Payload is AES-encrypted unless it already looks like JSON
            if (!this.data.startsWith("{") && !this.data.startsWith("[")) {
                data = AESEncoder.decrypt(signature, this.data);
            }
            // Even JSON-looking text is stored here as a raw string.
            dataBean = data;
        }
        return dataBean;
    }
}
