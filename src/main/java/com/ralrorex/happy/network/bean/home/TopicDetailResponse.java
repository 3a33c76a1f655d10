/*
 * Parses the response's data field into a TopicDetailBean, running AESEncoder.decrypt with
 * signature only for payloads that do not begin with "{" or "[".
 */
package com.ralrorex.happy.network.bean.home;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.TopicDetailBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class TopicDetailResponse extends BaseHttpResponse {

    private TopicDetailBean dataBean;

    public TopicDetailBean getData() {
        // A zero signature skips parsing even when data is plain JSON, so dataBean keeps whatever
        // it held before.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (TopicDetailBean) JsonUtil.getBean(json, TopicDetailBean.class);
        }
        return dataBean;
    }



}
