/*
 * Decodes the data string of a user-settings response into a UserSetBean, decrypting non-JSON text
 * with the signature.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.UserSetBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseUserSet extends BaseHttpResponse {

    private UserSetBean dataBean;

    /**
     * Each call parses again when signature and data are set, overwriting dataBean; otherwise the
     * earlier value is returned.
     */
    public UserSetBean getData(){
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String tempData = data;
            if (!data.startsWith("{") && !data.startsWith("[")) {
                tempData = AESEncoder.decrypt(signature, data);
            }

            dataBean = (UserSetBean) JsonUtil.getBean(tempData, UserSetBean.class);
        }
        return dataBean;
    }
}
