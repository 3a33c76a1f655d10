/*
 * Response carrying one RoomUserInfo: getDataBean decrypts data with signature when it is not
 * plain JSON and parses the result. When signature is zero or data is empty, it returns the cached
 * field instead.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.room.RoomUserInfo;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;

public class HttpResponseRoomUserInfo extends BaseHttpResponse {

    private RoomUserInfo dataBean;

    public RoomUserInfo getDataBean() {
        if (signature == 0L || TextUtils.isEmpty(data)) {
            return dataBean;
        }

        Type type = new TypeToken<RoomUserInfo>() {
        }.getType();
        if (data.startsWith("{") || data.startsWith("[")) {
        } else {
            // Overwrites data with plaintext, so repeated calls skip decryption.
            data = AESEncoder.decrypt(signature, data);
        }
        dataBean = JsonUtil.getBean(data, type);
        return dataBean;
    }
}
