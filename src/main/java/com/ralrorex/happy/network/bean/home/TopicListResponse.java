/*
 * Parses the data field into a TopicListWithPageBean, decrypting it first when its first character
 * is neither "{" nor "[".
 */
package com.ralrorex.happy.network.bean.home;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.TopicListWithPageBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class TopicListResponse extends BaseHttpResponse {

    private TopicListWithPageBean dataBean;

    /**
     * Parsing repeats on every call; the result is kept in dataBean, which is returned as it
     * stands when signature is 0 or data is empty.
     */
    public TopicListWithPageBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (TopicListWithPageBean) JsonUtil.getBean(json, TopicListWithPageBean.class);
        }
        return dataBean;
    }



}
