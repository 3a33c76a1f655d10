package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.network.AESEncoder;

import java.util.List;

/**
 * Reply with a page of music: the library or the user's own list. The music screen receives the
 * reply as a whole.
 */
public class RoomMusicLibraryBean extends BaseHttpResponse {

    private DataBean dataBean;

    /** With a zero signature or empty data, returns the previous value, which is null at first. */
    public DataBean getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = JsonUtil.getBean(json, DataBean.class);
        }
        return dataBean;
    }

    public static class DataBean {
        public List<MusicBean> list;
        public int total;
    }

    public static class MusicBean {
        public int musicId;
        public String musicName;
        public String singer;
        public String musicUrl;
        /** 1 when the song is already in the user's own list. */
        public int isAdd;
    }
}
