/*
 * Response carrying a list of MicStatus entries: getDataBean decrypts the inherited data with the
 * inherited signature when it is not already JSON, then parses it into a list.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.room.MicStatus;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpResponseRoomSeat extends BaseHttpResponse {

    private List<MicStatus> dataBean;

    public List<MicStatus> getDataBean() {
        if (signature == 0L || TextUtils.isEmpty(data)) {
            return dataBean;
        }

        Type type = new TypeToken<List<MicStatus>>() {
        }.getType();
        if (data.startsWith("{") || data.startsWith("[")) {
        } else {
            // The decrypted text replaces data, so a later call sees JSON and parses it without
            // decrypting again.
            data = AESEncoder.decrypt(signature, data);
        }
        dataBean = JsonUtil.getBean(data, type);
        return dataBean;
    }
}
