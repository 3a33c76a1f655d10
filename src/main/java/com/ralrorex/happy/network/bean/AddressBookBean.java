package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * The friend roster. getData parses data into dataBean; a zero signature or empty data returns
 * the previous value, which is null at first.
 */
public class AddressBookBean extends BaseHttpResponse {
    public RosterBean dataBean;

    public RosterBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if ((!json.startsWith("{") && !json.startsWith("["))) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(json, RosterBean.class);
        }
        return dataBean;
    }

    public static class RosterBean {
        public List<DataBean> friendList;
    }

    /**
     * One friend. letter and select are filled in on the client, not by the server.
     */
    public static class DataBean {
        private String userId;
        private String nickName;
        private String remark;
        private String thumbIconUrl;
        private int sex;
        private int level;
        private PlayStatusBean playStatus;
        private String letter;
        private boolean select;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRemark() {
            return remark;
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

        public PlayStatusBean getPlayStatus() {
            return playStatus;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Where the friend is now: a room (roomId nonzero, gameCode "0") or a game (gameCode and
         * gameName).
         */
        public static class PlayStatusBean {
            public int roomId;
            public String gameCode;
            public String gameName;
        }
    }
}
