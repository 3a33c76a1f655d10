/*
 * Turns the inherited data string into a list of SubjectType entries. Data starting with "{" or
 * "[" is parsed directly, while any other text is first decrypted with AESEncoder using the
 * inherited signature. The list is cached in the private dataBean and returned.
 */
package com.ralrorex.happy.model.bean.help.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.help.SubjectType;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpResponseSubjectType extends BaseHttpResponse {

    private List<SubjectType> dataBean;

    public List<SubjectType> getDataBean() {
        // With a zero signature or empty data, the cached list, possibly null, is returned without
        // parsing.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String dataStr = data;
            // Payloads that are not plain JSON are AES-encrypted
            if (!data.startsWith("{") && !data.startsWith("[")) {
                dataStr = AESEncoder.decrypt(signature, data);
            }
            Type type = new TypeToken<List<SubjectType>>() {
            }.getType();
            dataBean = JsonUtil.getBean(dataStr, type);
        }
        return dataBean;
    }
}
