/*
 * Parses the inherited data string into a list of RoomAction on each getDataBean call, with no
 * extra accessors. Text that begins with { or [ is parsed directly; other text is first decoded
 * with AESEncoder.decrypt and signature.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.room.RoomAction;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpResponseRoomAction2 extends BaseHttpResponse {

    private List<RoomAction> dataBean;

    public List<RoomAction> getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<RoomAction>>() {
            }.getType();
            if (data.startsWith("{") || data.startsWith("["))
                dataBean = JsonUtil.getBean(data, type);
            else {
                // The decoded text overwrites data, so a later call can parse it directly.
                data = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(data, type);
            }
            return dataBean;
        }
        // Returns the previous list, or null, when signature is 0 or data is empty.
        return dataBean;
    }

}
