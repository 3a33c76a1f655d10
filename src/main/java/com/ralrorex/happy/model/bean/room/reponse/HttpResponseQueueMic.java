/*
 * Parses the inherited data string into an AutoSeat, a single int field, on every call. Text
 * starting with { or [ is parsed as is; other text goes through AESEncoder.decrypt with signature
 * first.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;

public class HttpResponseQueueMic extends BaseHttpResponse {
    private AutoSeat dataBean;

    public AutoSeat getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<AutoSeat>() {
            }.getType();
            if (data.startsWith("{") || data.startsWith("["))
                this.dataBean = JsonUtil.getBean(data, type);
            else {
                String decrypt = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(decrypt, type);
            }
            return dataBean;
        }
        // Returns the previous AutoSeat, or null, when there is no signature or no data.
        return dataBean;
    }

    /**
     * Declared static, so JsonUtil can create instances without an outer HttpResponseQueueMic.
     */
    public static class AutoSeat {
        public int autoOnSeat;
    }
}
