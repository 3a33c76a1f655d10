package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * Reply with a page of room users (managers, vips, the mic queue).
 */
public class RoomUserListBean extends BaseHttpResponse {

    private PageBean dataBean;

    /**
     * Parses data when signature is nonzero and data is not empty; text not starting with { or [
     * is decrypted with the signature first. Otherwise the value parsed last is returned, null
     * before the first parse.
     */
    public PageBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(json, new TypeToken<PageBean>() {
            }.getType());
        }
        return dataBean;
    }

    /**
     * The page: its users and the page count.
     */
    public static class PageBean {
        public List<DataBean> list;
        public int pages;
    }

    /**
     * One room user.
     */
    public static class DataBean {
        private int userId;
        private String nickName;
        private String thumbIconUrl;
        /**
         * 1 male, otherwise female.
         */
        private int sex;
        private int level;
        private int vip;
        private int role;
        /**
         * 1 while the user is in the room.
         */
        private int isOnLine;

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

        public int getVip() {
            return vip;
        }

        public int getRole() {
            return role;
        }

        public int getIsOnLine() {
            return isOnLine;
        }
    }
}
