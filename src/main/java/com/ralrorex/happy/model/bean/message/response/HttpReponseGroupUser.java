/*
 * Response wrapper that builds the group member list from data, decrypting with the signature
 * unless data already starts like JSON.
 */
package com.ralrorex.happy.model.bean.message.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.message.GroupUser;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpReponseGroupUser extends BaseHttpResponse {
    private List<GroupUser> dataBean;

    /**
     * The cached list is replaced on every qualifying call; a zero signature or empty data skips
     * parsing and returns the earlier result or null.
     */
    public List<GroupUser> getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data.startsWith("{") || data.startsWith("[") ? data : AESEncoder.decrypt(signature, data);
            Type type = new TypeToken<List<GroupUser>>() {}.getType();
            dataBean = (List<GroupUser>) JsonUtil.getBean(json, type);
        }
        return dataBean;
    }
}
