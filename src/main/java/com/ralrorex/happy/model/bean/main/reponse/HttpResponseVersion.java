/*
 * Response wrapper that parses data into one version record on request.
 */
package com.ralrorex.happy.model.bean.main.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.main.Version;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;

public class HttpResponseVersion extends BaseHttpResponse {
    private Version dataBean;

    /**
     * Each call with a nonzero signature and non-empty data reparses plain JSON and overwrites the
     * cache; otherwise the earlier value or null is returned.
     */
    public Version getDataBean() {
        if (signature != 0L && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<Version>() {}.getType();
            dataBean = (Version) JsonUtil.getBean(data, type);
        }
        return dataBean;
    }
}
