package com.ralrorex.happy.network.bean;

import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class VerifyCodeBean extends BaseHttpResponse {

    /**
     * When signature is nonzero and data is non-empty, only the code field of the payload is returned. Otherwise data is
     * returned unchanged.
     */
    public String getData() {
        //true,明文，false，密文
        if (signature != 0 && data != null && !data.isEmpty()) {
            String json = data;
            // Text not starting with { or [ is decrypted with signature; plain JSON is parsed as
            // is.
            if ((!json.startsWith("{") && !json.startsWith("["))) {
                json = AESEncoder.decrypt(signature, data);
            }
            return JsonUtil.getBean(json, ResultCode.class).code;
        } else {
            return data;
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public class ResultCode {
        public String code;
    }
}
