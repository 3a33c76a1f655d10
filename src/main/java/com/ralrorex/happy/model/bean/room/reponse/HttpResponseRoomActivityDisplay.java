/*
 * Parses the inherited data string into a list of RoomActivityDisplay entries each time getData is
 * called. Text starting with { or [ is parsed directly; other text is decoded with
 * AESEncoder.decrypt and signature first. Each branch stores the result in dataBean before
 * returning it.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.RoomActivityDisplay;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * 房间动画闪烁图
 */
public class HttpResponseRoomActivityDisplay extends BaseHttpResponse {

    private List<RoomActivityDisplay> dataBean;

    public List<RoomActivityDisplay> getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            if (data.startsWith("{") || data.startsWith("[")) {
                dataBean = JsonUtil.getBean(data, new TypeToken<List<RoomActivityDisplay>>() {
                }.getType());
                return dataBean;
            } else {
                // The decoded text stays in a local, so data keeps its raw form.
                String decrypt = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(decrypt, new TypeToken<List<RoomActivityDisplay>>() {
                }.getType());
                return dataBean;
            }
        }
        // Reached only when signature is 0 or data is null or empty; returns the last parsed list,
        // or null.
        return dataBean;
    }

}
