/*
 * Parses the inherited data string straight into a GameInfoBean with no decryption step, caching
 * the result in the private dataBean.
 */
package com.ralrorex.happy.model.bean.game.response;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.GameInfoBean;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;

public class HttpResponseGameInfo extends BaseHttpResponse {

    private GameInfoBean dataBean;

    public GameInfoBean getDataBean() {
        // Each call with a non-zero signature and non-empty data parses again; otherwise the
        // cached value is returned.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<GameInfoBean>() {}.getType();
            dataBean = JsonUtil.getBean(data, type);
        }
        return dataBean;
    }
}
