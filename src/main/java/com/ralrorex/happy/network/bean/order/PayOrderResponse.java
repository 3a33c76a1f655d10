/*
 * Converts the data field into a MemberPayOrderBean, decrypting it via AESEncoder when its first
 * character is neither "{" nor "[".
 */
package com.ralrorex.happy.network.bean.order;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.MemberPayOrderBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class PayOrderResponse extends BaseHttpResponse {

    private MemberPayOrderBean dataBean;

    public MemberPayOrderBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            // JSON-looking text skips decryption, so a payload sent in clear and an encrypted
            // payload both end up parsed into the same bean type.
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (MemberPayOrderBean) JsonUtil.getBean(json, MemberPayOrderBean.class);
        }
        return dataBean;
    }
}
