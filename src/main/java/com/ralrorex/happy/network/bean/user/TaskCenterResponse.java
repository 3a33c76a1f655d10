/*
 * Holds code, msg, an encrypted data string and its signature; getData decrypts data and parses it
 * into a TaskCenterListBean.
 */
package com.ralrorex.happy.network.bean.user;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.TaskCenterListBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;

public class TaskCenterResponse {
    public int code;
    public String msg;
    public String data;
    public long signature;

    private TaskCenterListBean dataBean;

    public TaskCenterListBean getData() {
        // Nothing is decrypted for a zero signature or empty data; the field is returned as it is.
        if (0 == signature || TextUtils.isEmpty(data)) {
            return dataBean;
        }
        String clearTxt = AESEncoder.decrypt(signature, data);
        dataBean = JsonUtil.getBean(clearTxt, TaskCenterListBean.class);
        return dataBean;
    }
}
