/*
 * Response wrapper that yields the service country list from data, decrypting it with the
 * signature when it does not begin with a brace or bracket.
 */
package com.ralrorex.happy.model.bean.message.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.message.ServiceCountry;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpReponseServiceCountry extends BaseHttpResponse {
    private List<ServiceCountry> dataBean;

    /**
     * Skips parsing when signature is zero or data is empty, returning the cached list, which is
     * null before the first successful parse.
     */
    public List<ServiceCountry> getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data.startsWith("{") || data.startsWith("[") ? data : AESEncoder.decrypt(signature, data);
            Type type = new TypeToken<List<ServiceCountry>>() {}.getType();
            dataBean = (List<ServiceCountry>) JsonUtil.getBean(json, type);
        }
        return dataBean;
    }
}
