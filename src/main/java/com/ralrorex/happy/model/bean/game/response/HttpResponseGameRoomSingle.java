/*
 * Turns the inherited data string into a single GameRoom. Text starting with a JSON brace or
 * bracket is parsed directly; anything else is first decrypted with AESEncoder using the inherited
 * signature. The parsed room is cached in dataBean and returned.
 */
package com.ralrorex.happy.model.bean.game.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.game.GameRoom;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseGameRoomSingle extends BaseHttpResponse {

    public GameRoom dataBean;

    public GameRoom getDataBean() {
        // With a zero signature or empty data, parsing is skipped and dataBean is returned
        // unchanged.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String dataStr = data;
            // Payloads that are not plain JSON are AES-encrypted
            if (!data.startsWith("{") && !data.startsWith("[")) {
                dataStr = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(dataStr, new TypeToken<GameRoom>() {
            }.getType());
        }
        return dataBean;
    }

}
