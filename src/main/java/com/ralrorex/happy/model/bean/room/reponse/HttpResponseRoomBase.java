/*
 * Parses the inherited data string into a RoomBase on each call. It reads text starting with { or
 * [ directly and decodes other text with AESEncoder.decrypt and signature first.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.room.RoomBase;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseRoomBase extends BaseHttpResponse {

    private RoomBase dataBean;

    public RoomBase getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            if (data.startsWith("{") || data.startsWith("["))
                dataBean = JsonUtil.getBean(data, RoomBase.class);
            else {
                String decrypt = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(decrypt, RoomBase.class);
            }
            return dataBean;
        }
        // With no signature or no data, this gives back the earlier RoomBase, or null.
        return dataBean;
    }

}
