package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

/**
 * Reply with the user's draw state for the bottle or star draw.
 */
public class RoomWheelNumBean extends BaseHttpResponse {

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
     * Draw state. Public fields read directly.
     */
    public static class DataBean {
        /**
         * The user's diamond balance, shown on the bottle draw.
         */
        public int diamond;
        /**
         * Draw chances left on the star draw.
         */
        public int chanceNum;
        /**
         * 1 when the draw animation is on.
         */
        public int drawEffect;
        /**
         * Rule page URL.
         */
        public String activityUrl;
        /**
         * Unit prices of a junior and a senior bottle chance and of a star chance, as integer
         * text.
         */
        public String junior;
        public String senior;
        public String price;
    }
}
