/*
 * Response wrapper that yields a list of chat items from data, which may be plain JSON or
 * ciphertext decrypted with the signature.
 */
package com.ralrorex.happy.model.bean.message.response;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.ChatEnjoyBean;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpReponseChatEnjoy extends BaseHttpResponse {
    private List<ChatEnjoyBean> dataBean;

    /**
     * Parses anew on each call when signature is nonzero and data non-empty; data "[]" goes
     * straight to the parser, while other text is decrypted first.
     */
    public List<ChatEnjoyBean> getDataBean() {
        if (signature != 0L && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<ChatEnjoyBean>>() {}.getType();
            // 非 JSON 文本视为加密数据
            String json = data.startsWith("{") || data.startsWith("[") ? data
                    : AESEncoder.decrypt(signature, data);
            dataBean = (List<ChatEnjoyBean>) JsonUtil.getBean(json, type);
        }
        return dataBean;
    }
}
