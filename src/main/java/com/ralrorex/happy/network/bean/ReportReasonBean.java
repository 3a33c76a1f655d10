package com.ralrorex.happy.network.bean;

import com.google.gson.reflect.TypeToken;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * Reply listing the reasons offered when closing an account or reporting: data is a JSON array
 * of reason texts.
 */
public class ReportReasonBean extends BaseHttpResponse {

    public List<String> getData() {
        return JsonUtil.getBean(data, new TypeToken<List<String>>() {
        }.getType());
    }
}
