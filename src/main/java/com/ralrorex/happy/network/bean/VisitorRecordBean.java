package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * Reply with a page of the user's visitor records.
 */
public class VisitorRecordBean extends BaseHttpResponse {

    private DataBean dataBean;

    /**
     * Parses data when signature is nonzero and data is not empty; text not starting with { or [
     * is decrypted with the signature first. Otherwise the value parsed last is returned, null
     * before the first parse.
     */
    public DataBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(json, new TypeToken<DataBean>() {
            }.getType());
        }
        return dataBean;
    }

    /**
     * The page: its records and the page count.
     */
    public static class DataBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One visit. select is set on the client while records are picked for removal.
         */
        public static class ListBean {
            private int id;
            private int userId;
            private String nickName;
            private String thumbIconUrl;
            /**
             * 1 male, otherwise female.
             */
            private int sex;
            private int level;
            private int isMember;
            private int vip;
            private String visitTime;
            private boolean select;

            public int getId() {
                return id;
            }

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

            public int getLevel() {
                return level;
            }

            public int getIsMember() {
                return isMember;
            }

            public int getVip() {
                return vip;
            }

            public String getVisitTime() {
                return visitTime;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
