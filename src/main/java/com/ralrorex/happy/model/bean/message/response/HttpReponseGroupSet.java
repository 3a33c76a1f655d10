/*
 * Response wrapper that yields one group's settings, parsed from data that may arrive as plain
 * JSON or as ciphertext.
 */
package com.ralrorex.happy.model.bean.message.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.message.ChatGroupSet;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;

public class HttpReponseGroupSet extends BaseHttpResponse {
    private ChatGroupSet mChatGroupSet;

    /**
     * Reparses on each call when signature is nonzero and data non-empty; otherwise returns the
     * cached settings, which stay null until a parse succeeds.
     */
    public ChatGroupSet getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data.startsWith("{") || data.startsWith("[") ? data : AESEncoder.decrypt(signature, data);
            Type type = new TypeToken<ChatGroupSet>() {}.getType();
            mChatGroupSet = (ChatGroupSet) JsonUtil.getBean(json, type);
        }
        return mChatGroupSet;
    }
}
