/*
 * Follows the same decode-then-parse path as the other user responses, producing a
 * PersonCenterBean from the data string.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseUserCenter extends BaseHttpResponse {
    public PersonCenterBean dataBean;

    public PersonCenterBean getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String tempData = data;
            // Data starting with { or [ is taken as plain JSON; anything else is decrypted with
            // the signature first.
            if (!data.startsWith("{") && !data.startsWith("[")) {
                tempData = AESEncoder.decrypt(signature, data);
            }

            dataBean = (PersonCenterBean) JsonUtil.getBean(tempData, PersonCenterBean.class);
        }
        return dataBean;
    }
}
