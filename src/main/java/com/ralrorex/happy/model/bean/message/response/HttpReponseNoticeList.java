/*
 * Response wrapper that turns data into a list of notice entries, accepting either raw JSON or
 * ciphertext.
 */
package com.ralrorex.happy.model.bean.message.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.message.NoticeList;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpReponseNoticeList extends BaseHttpResponse {
    private List<NoticeList> dataBean;

    /**
     * Each call with a nonzero signature and non-empty data overwrites the cached list; otherwise
     * the last parsed list, initially null, is returned unchanged.
     */
    public List<NoticeList> getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data.startsWith("{") || data.startsWith("[") ? data : AESEncoder.decrypt(signature, data);
            Type type = new TypeToken<List<NoticeList>>() {}.getType();
            dataBean = (List<NoticeList>) JsonUtil.getBean(json, type);
        }
        return dataBean;
    }
}
