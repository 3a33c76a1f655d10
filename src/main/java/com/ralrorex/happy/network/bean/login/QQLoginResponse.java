/*
 * Turns the data payload into a QQLoginBean, applying AESEncoder.decrypt only when the payload
 * does not already look like a JSON object or array.
 */
package com.ralrorex.happy.network.bean.login;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.QQLoginBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class QQLoginResponse extends BaseHttpResponse {

    private QQLoginBean dataBean;

    public QQLoginBean getData() {
        // Both a nonzero signature and non-empty data are required; otherwise the previously
        // stored bean, initially null, is returned.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if (!json.startsWith("{") && !json.startsWith("[")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (QQLoginBean) JsonUtil.getBean(json, QQLoginBean.class);
        }
        return dataBean;
    }
}
