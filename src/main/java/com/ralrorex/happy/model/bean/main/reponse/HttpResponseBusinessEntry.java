/*
 * Response wrapper that parses the inherited data string into a list of business entries on
 * request.
 */
package com.ralrorex.happy.model.bean.main.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.main.BusinessEntry;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpResponseBusinessEntry extends BaseHttpResponse {
    private List<BusinessEntry> dataBean;

    /**
     * Parses data directly as JSON with no decrypt step, and only when signature is nonzero and
     * data non-empty; otherwise it returns the cached list, which is null if never parsed.
     */
    public List<BusinessEntry> getDataBean() {
        if (signature != 0L && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<BusinessEntry>>() {}.getType();
            dataBean = (List<BusinessEntry>) JsonUtil.getBean(data, type);
        }
        return dataBean;
    }
}
