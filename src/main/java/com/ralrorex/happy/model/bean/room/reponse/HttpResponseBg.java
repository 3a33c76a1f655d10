/*
 * Parses the inherited data string in two ways. getDataBean builds an HttpResponseRoomBgPage and
 * keeps it in dataBean, and getList builds a List of RoomBg that it does not keep. Both treat text
 * starting with { or [ as JSON. Anything else passes through AESEncoder.decrypt with signature
 * first, and data itself is left unchanged.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.HttpResponseRoomBgPage;
import com.ralrorex.happy.model.bean.room.RoomBg;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.ArrayList;
import java.util.List;

public class HttpResponseBg extends BaseHttpResponse {

    private HttpResponseRoomBgPage dataBean;

    public HttpResponseRoomBgPage getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            if (data.startsWith("{") || data.startsWith("["))
                dataBean = JsonUtil.getBean(data, HttpResponseRoomBgPage.class);
            else {
                // The decoded text goes into a local, so data keeps its original form and each
                // call decodes it again.
                String decrypt = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(decrypt, HttpResponseRoomBgPage.class);
            }
            return dataBean;
        }
        // This is reached when signature is 0 or data is null or empty; it returns the last parsed
        // page, or null.
        return dataBean;
    }

    public List<RoomBg> getList() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            if (data.startsWith("{") || data.startsWith("[")){
                // The anonymous TypeToken subclass keeps the RoomBg element type that erasure
                // would otherwise lose.
                List<RoomBg> list = JsonUtil.getBean(data, new TypeToken<List<RoomBg>>() {
                }.getType());
                return list;
            }
            else {
                String decrypt = AESEncoder.decrypt(signature, data);
                List<RoomBg> list = JsonUtil.getBean(decrypt, new TypeToken<List<RoomBg>>() {
                }.getType());
                return list;
            }
        }
        // Unlike getDataBean, this fallback never returns null: an empty list stands in when
        // nothing can be parsed.
        return new ArrayList<>();
    }

}
