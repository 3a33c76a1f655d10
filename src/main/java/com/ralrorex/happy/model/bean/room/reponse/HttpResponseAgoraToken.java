/*
 * Builds a RoomAgoraToken from the inherited data string each time getDataBean is called. Text
 * that starts with { or [ goes straight to JsonUtil. Any other text first passes through
 * AESEncoder.decrypt together with signature.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.room.RoomAgoraToken;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.io.Serializable;
import java.lang.reflect.Type;

public class HttpResponseAgoraToken extends BaseHttpResponse implements Serializable {

    private RoomAgoraToken dataBean;

    public RoomAgoraToken getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<RoomAgoraToken>() {
            }.getType();
            // The first character is the only test used to tell plain JSON from text that needs
            // decoding.
            if (data.startsWith("{") || data.startsWith("["))
                dataBean = JsonUtil.getBean(data, type);
            else {
                // The decoded text replaces data, so a later call finds it starting with { or [
                // and skips decoding.
                data = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(data, type);
            }
            return dataBean;
        }
        // When signature is 0 or data is null or empty, this returns the last parsed token, or
        // null if nothing was parsed yet.
        return dataBean;
    }

}
