/*
 * Response wrapper that yields a single notice, reading data as JSON or decrypting it first with
 * the signature.
 */
package com.ralrorex.happy.model.bean.message.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.message.NoticeData;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;

public class HttpReponseNoticeData extends BaseHttpResponse {
    private NoticeData dataBean;

    /**
     * Only a nonzero signature with non-empty data triggers a parse; a leading "{" or "[" skips
     * decryption, and any other start goes through decrypt.
     */
    public NoticeData getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data.startsWith("{") || data.startsWith("[") ? data : AESEncoder.decrypt(signature, data);
            Type type = new TypeToken<NoticeData>() {
            }.getType();
            dataBean = (NoticeData) JsonUtil.getBean(json, type);
        }
        return dataBean;
    }
}
