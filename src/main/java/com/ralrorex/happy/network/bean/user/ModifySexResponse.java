/*
 * Holds code, msg, an encrypted data string and its signature, and getData decrypts data into a
 * ModifySexBean.
 */
package com.ralrorex.happy.network.bean.user;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.ModifySexBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;

public class ModifySexResponse {
    public int code;
    public String msg;
    public String data;
    public long signature;

    private ModifySexBean dataBean;

    public ModifySexBean getData() {
        // A zero signature or empty data returns the current field without decrypting.
        if (0 == signature || TextUtils.isEmpty(data)) {
            return dataBean;
        }
        // Every call that passes the guard decrypts again.
        String clearTxt = AESEncoder.decrypt(signature, data);
        dataBean = JsonUtil.getBean(clearTxt, ModifySexBean.class);
        return dataBean;
    }
}
