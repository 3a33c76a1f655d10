package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

/**
 * Reply to sending a red packet. The decrypted data carries its own result code: 8001 and 7001
 * mean the balance is too low, 8002 offers to exchange diamonds for the gold needed.
 */
public class RoomSendRedPackageBean extends BaseHttpResponse {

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
     * Result of the send. code is null when absent.
     */
    public static class DataBean {
        private Integer code;
        private String msg;
        private ResultBean data;

        public Integer getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public ResultBean getData() {
            return data;
        }
    }

    /**
     * Amounts quoted by the server for the messages above.
     */
    public static class ResultBean {
        public String tips;
        public int diamond;
        public int gold;
    }
}
