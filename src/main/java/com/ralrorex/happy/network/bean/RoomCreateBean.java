package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

/**
 * Reply to creating a room.
 */
public class RoomCreateBean extends BaseHttpResponse {

    private DataBean dataBean;

    /**
     * Parses data when signature is nonzero and data is not empty; text not starting with { or [
     * is decrypted with the signature first. Otherwise the value parsed last is returned, null
     * before the first parse.
     */
    public DataBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(json, new TypeToken<DataBean>() {
            }.getType());
        }
        return dataBean;
    }

    /**
     * roomId is sent as text.
     */
    public static class DataBean {
        private String roomId;

        public String getRoomId() {
            return roomId;
        }
    }
}
