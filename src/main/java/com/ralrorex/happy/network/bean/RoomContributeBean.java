package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * Reply with a room ranking (contribution or charm).
 */
public class RoomContributeBean extends BaseHttpResponse {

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
     * One ranked user.
     */
    public static class DataBean {
        private String thumbIconUrl;
        private String nickName;
        /** The charm received, or the gold given, in the ranked period. */
        private long value;

        public String getThumbIconUrl() {
            return thumbIconUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public long getValue() {
            return value;
        }
    }
}
