/*
 * Parses the user-base payload of a response into a UserBaseInfoBean, decrypting it with the
 * signature unless it already looks like JSON.
 */
package com.ralrorex.happy.model.bean.user.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class HttpResponseUserBase extends BaseHttpResponse {
    private UserBaseInfoBean dataBean;

    public UserBaseInfoBean getDataBean(){
        // With a zero signature or empty data nothing is parsed, and the cached bean is returned;
        // it is null until a parse has run.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String tempData = data;
            if (!data.startsWith("{") && !data.startsWith("[")) {
                tempData = AESEncoder.decrypt(signature, data);
            }

            dataBean = (UserBaseInfoBean) JsonUtil.getBean(tempData, UserBaseInfoBean.class);
        }
        return dataBean;
    }

}
