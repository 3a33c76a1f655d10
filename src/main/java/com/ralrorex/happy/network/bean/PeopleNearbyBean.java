package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * Reply listing people near the user.
 */
public class PeopleNearbyBean extends BaseHttpResponse {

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
     * One nearby user. distance is in kilometres.
     */
    public static class DataBean {
        private int userId;
        private String nickName;
        private String thumbIconUrl;
        private int sex;
        private double distance;

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getThumbIconUrl() {
            return thumbIconUrl;
        }

        public int getSex() {
            return sex;
        }

        public double getDistance() {
            return distance;
        }
    }
}
