/*
 * Response wrapper that parses data into a member center object when asked and caches the result
 * in a field.
 */
package com.ralrorex.happy.model.bean.member.response;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.MemberCenterBean;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;

public class HttpResponseMember extends BaseHttpResponse {
    private MemberCenterBean dataBean;

    /**
     * Data is handed to the parser as is, without a decrypt fallback; a zero signature or empty
     * data returns the cached value, which is null at first.
     */
    public MemberCenterBean getDataBean() {
        if (signature != 0L && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<MemberCenterBean>() {}.getType();
            dataBean = (MemberCenterBean) JsonUtil.getBean(data, type);
        }
        return dataBean;
    }
}
