package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * Reply with a page of voice rooms.
 */
public class RoomListBean extends BaseHttpResponse {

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
     * The page; list holds its rooms.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One room of the list. Its fields are read by the list adapter.
         */
        public static class ListBean {
            private int roomId;
            private String roomName;
            private String roomCover;
            private String iconUrl;
            /**
             * The owner.
             */
            private int userId;
            /**
             * 1 when the room asks for a password.
             */
            private int isLock;
            private int onlineNum;

            public int getRoomId() {
                return roomId;
            }

            public String getRoomName() {
                return roomName;
            }

            public String getRoomCover() {
                return roomCover;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public int getUserId() {
                return userId;
            }

            public int getIsLock() {
                return isLock;
            }

            public int getOnlineNum() {
                return onlineNum;
            }
        }
    }
}
