package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * Reply with draw prizes: a plain list (prize pool, draw result) through getData, or a page of
 * draw records through getDataPage.
 */
public class RoomWheelListBean extends BaseHttpResponse {

    private List<DataBean> dataBean;
    private PageBean dataPage;

    /**
     * Parses data as a list when signature is nonzero and data is not empty; text not starting
     * with { or [ is decrypted with the signature first. Otherwise the list parsed last is
     * returned, null before the first parse.
     */
    public List<DataBean> getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            dataBean = JsonUtil.getBean(plainData(), new TypeToken<List<DataBean>>() {
            }.getType());
        }
        return dataBean;
    }

    /**
     * Same as getData, for replies whose data is one page object.
     */
    public PageBean getDataPage() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            dataPage = JsonUtil.getBean(plainData(), new TypeToken<PageBean>() {
            }.getType());
        }
        return dataPage;
    }

    private String plainData() {
        if (!data.startsWith("{") && !data.startsWith("[")) {
            return AESEncoder.decrypt(signature, data);
        }
        return data;
    }

    /**
     * A page of draw records and the page count.
     */
    public static class PageBean {
        public List<DataBean> list;
        public int pages;
    }

    /**
     * One prize. Its fields are read by the prize and record lists.
     */
    public static class DataBean implements java.io.Serializable {
        public String giftName;
        public String giftURL;
        public long giftNum;
    }
}
