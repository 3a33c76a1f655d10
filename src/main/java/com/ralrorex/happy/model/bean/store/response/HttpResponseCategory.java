/*
 * Response listing store categories: getDataBean decrypts data with signature when it is not
 * already JSON and parses the text into a list of Category.
 */
package com.ralrorex.happy.model.bean.store.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.store.Category;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取种类
 */
public class HttpResponseCategory  extends BaseHttpResponse {

    private List<Category> dataBean;

    public List<Category> getDataBean() {
        // A zero signature or empty data returns the previously parsed list, or null if nothing
        // has been parsed yet.
        if (signature == 0L || TextUtils.isEmpty(data)) {
            return dataBean;
        }

        Type type = new TypeToken<List<Category>>() {
        }.getType();

        // 解密结果只在本地使用，不回写 data
        String json = data;
        if (data.startsWith("{") || data.startsWith("[")) {

        } else {
            // Because data keeps the ciphertext, every call decrypts again and rebuilds the list.
            json = AESEncoder.decrypt(signature, data);
        }

        dataBean = JsonUtil.getBean(json, type);
        return dataBean;

    }
}
