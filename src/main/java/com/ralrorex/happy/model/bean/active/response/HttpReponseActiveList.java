/*
 * Response wrapper for the activity list: getDataBean turns the inherited data string into a list
 * of Active. Text that already starts with a brace or bracket is read as JSON directly; any other
 * text is first decrypted with the signature.
 */
package com.ralrorex.happy.model.bean.active.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.active.Active;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpReponseActiveList extends BaseHttpResponse {
    private List<Active> dataBean;

    /**
     * Parses only if signature is nonzero and data non-empty; otherwise returns the cached list,
     * null until parsed.
     */
    public List<Active> getDataBean() {
        // Each call with usable data parses again and replaces the cached list rather than reusing
        // it.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<Active>>() {
            }.getType();
            // A leading { or [ marks plain JSON; anything else is treated as ciphertext.
            if (data.startsWith("{") || data.startsWith("["))
                dataBean = JsonUtil.getBean(data, type);
            else {
                String decrypt = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(decrypt, type);
            }
        }
        return dataBean;
    }
}
