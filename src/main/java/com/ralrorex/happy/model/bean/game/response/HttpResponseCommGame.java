/*
 * Parses the inherited data string as a JSON list of game entries and caches it in the private
 * dataBean. Unlike the room and guild responses, data goes to JsonUtil as is, with no decryption
 * step.
 */
package com.ralrorex.happy.model.bean.game.response;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.CommonPlayGameBean;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpResponseCommGame extends BaseHttpResponse {

    private List<CommonPlayGameBean.DataBean> dataBean;

    public List<CommonPlayGameBean.DataBean> getDataBean() {
        // A zero signature or empty data skips parsing, so the earlier value of dataBean comes
        // back.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<CommonPlayGameBean.DataBean>>() {}.getType();
            dataBean = JsonUtil.getBean(data, type);
        }
        return dataBean;
    }
}
