package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * One page of achievements or badges. The parsed payload is cached in dataBean; a zero signature
 * or empty data returns the previous value, which is null at first.
 */
public class AchievementListBean extends BaseHttpResponse {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The achievement (or badge) id that claiming and wearing send back.
             */
            private int id;
            private String iconUrl;
            private String description;
            /**
             * -1 not reached, 0 reached but not claimed, 1 claimed.
             */
            private int isGot;
            /**
             * The progress needed to finish.
             */
            private int line;
            private int progress;
            private List<RewardListBean> rewardList;

            public int getId() {
                return id;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getDescription() {
                return description;
            }

            public int getIsGot() {
                return isGot;
            }

            public int getLine() {
                return line;
            }

            public int getProgress() {
                return progress;
            }

            public List<RewardListBean> getRewardList() {
                return rewardList;
            }

            public static class RewardListBean {
                private String url;
                private String number;

                public String getUrl() {
                    return url;
                }

                public String getNumber() {
                    return number;
                }
            }
        }
    }
}
