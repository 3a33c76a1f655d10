package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

/**
 * The count of finished achievements. The parsed payload is cached in dataBean; a zero signature
 * or empty data returns the previous value, which is null at first.
 */
public class AchievementFinishNumBean extends BaseHttpResponse {
    private DataBean dataBean;

    public DataBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if ((!json.startsWith("{") && !json.startsWith("["))) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(json, DataBean.class);
        }
        return dataBean;
    }

    public static class DataBean {
        private int num;

        public int getNum() {
            return num;
        }
    }
}
