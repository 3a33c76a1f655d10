/*
 * Decodes the data field into a UserBaseInfoBean, decrypting it with signature unless it already
 * begins with "{" or "[".
 */
package com.ralrorex.happy.network.bean.login;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class BaseUserInfoResponse extends BaseHttpResponse {

    private UserBaseInfoBean dataBean;

    public UserBaseInfoBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            // For example, data "{...}" goes straight to JsonUtil, while any other non-empty text
            // is decrypted first and the decrypted text is parsed.
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (UserBaseInfoBean) JsonUtil.getBean(json, UserBaseInfoBean.class);
        }
        return dataBean;
    }
}
