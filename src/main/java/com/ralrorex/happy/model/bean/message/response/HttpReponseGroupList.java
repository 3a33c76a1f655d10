/*
 * Response wrapper that turns the data string into a list of group summaries, decrypting it first
 * when it is not already JSON.
 */
package com.ralrorex.happy.model.bean.message.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.message.GroupList;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpReponseGroupList extends BaseHttpResponse {
    private List<GroupList> dataBean;

    public List<GroupList> getDataBean() {
        if (signature!=0 && !TextUtils.isEmpty(data)) {
            // A leading brace or bracket marks plain JSON, so data "[]" is parsed as is; any other
            // first character sends it through decrypt with the signature.
            String json = data.startsWith("{") || data.startsWith("[") ? data : AESEncoder.decrypt(signature,data);
            Type type = new TypeToken<List<GroupList>>() {}.getType();
            dataBean = (List<GroupList>) JsonUtil.getBean(json, type);
        }
        return dataBean;
    }
}
