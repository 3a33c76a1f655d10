/*
 * Decodes the data payload into a GetActivityBean, sending it through AESEncoder.decrypt unless it
 * already starts with a JSON bracket.
 */
package com.ralrorex.happy.network.bean.home;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.GetActivityBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class GetActivityResponse extends BaseHttpResponse {

    private GetActivityBean dataBean;

    public GetActivityBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            // Checking "[" before "{" gives the same result as the reverse order; both tests must
            // fail before decryption runs.
            if (!json.startsWith("[") && !json.startsWith("{")) {
                json = AESEncoder.decrypt(signature, data);
            }
            dataBean = (GetActivityBean) JsonUtil.getBean(json, GetActivityBean.class);
        }
        return dataBean;
    }



}
