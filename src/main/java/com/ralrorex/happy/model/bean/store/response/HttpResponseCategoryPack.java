/*
 * Response listing PackBack entries: getDataBean decrypts data with signature unless the text
 * already starts like JSON, then parses it into a list.
 */
package com.ralrorex.happy.model.bean.store.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.store.PackBack;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpResponseCategoryPack extends BaseHttpResponse {

    private List<PackBack> dataBean;

    public List<PackBack> getDataBean() {
        // A zero signature or empty data returns the last parsed list, or null if nothing has been
        // parsed yet.
        if (signature == 0L || TextUtils.isEmpty(data)) {
            return dataBean;
        }

        Type type = new TypeToken<List<PackBack>>() {
        }.getType();

        // 解密结果只在本地使用，不回写 data
        String json = data;
        if (data.startsWith("{") || data.startsWith("[")) {

        } else {
            json = AESEncoder.decrypt(signature, data);
        }

        // Each call re-parses and replaces the cached list, so a list returned by an earlier call
        // is a separate object.
        dataBean = JsonUtil.getBean(json, type);
        return dataBean;

    }
}
