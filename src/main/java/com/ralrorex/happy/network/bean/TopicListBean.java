package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * Reply listing the moments topics.
 */
public class TopicListBean extends BaseHttpResponse {

    private List<DataBean> dataBean;

    /**
     * Parses data when signature is nonzero and data is not empty; text not starting with { or [
     * is decrypted with the signature first. Otherwise the value parsed last is returned, null
     * before the first parse.
     */
    public List<DataBean> getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(json, new TypeToken<List<DataBean>>() {
            }.getType());
        }
        return dataBean;
    }

    /**
     * One topic. locationIcon is a local drawable, set on the client for the entry that has no
     * url.
     */
    public static class DataBean {
        private int topicId;
        private String topicName;
        private String url;
        private int locationIcon;

        public int getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public String getUrl() {
            return url;
        }

        public int getLocationIcon() {
            return locationIcon;
        }

        public void setLocationIcon(int locationIcon) {
            this.locationIcon = locationIcon;
        }
    }
}
