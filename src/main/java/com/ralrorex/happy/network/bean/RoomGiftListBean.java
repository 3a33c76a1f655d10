package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * Reply listing room gifts, or the gifts in the user's backpack.
 */
public class RoomGiftListBean extends BaseHttpResponse {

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
     * One gift.
     */
    public static class DataBean {
        private int giftId;
        private String giftName;
        private String giftUrl;
        private int giftPrice;
        /**
         * 2 shows the diamond price icon.
         */
        private int priceType;
        /**
         * Count owned, for backpack and gift wall entries.
         */
        private int giftNum;
        /**
         * Expiry text of a backpack entry.
         */
        private String expireDate;
        /**
         * Corner label image, empty for none.
         */
        private String label_url;

        public int getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public int getGiftPrice() {
            return giftPrice;
        }

        public int getPriceType() {
            return priceType;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getLabel_url() {
            return label_url;
        }
    }
}
