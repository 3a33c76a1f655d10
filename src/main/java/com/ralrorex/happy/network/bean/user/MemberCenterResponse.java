/*
 * Carries a reply with code, msg, an encrypted data string and its signature, and turns data into
 * a MemberCenterBean on demand.
 */
package com.ralrorex.happy.network.bean.user;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.MemberCenterBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;

public class MemberCenterResponse {
    public int code;
    public String msg;
    public String data;
    public long signature;

    private MemberCenterBean dataBean;

    public MemberCenterBean getData() {
        if (0 == signature || TextUtils.isEmpty(data)) {
            return dataBean;
        }
        // Data is always decrypted first, with no plain-JSON pass-through; each call re-parses and
        // overwrites dataBean.
        String clearTxt = AESEncoder.decrypt(signature, data);
        dataBean = JsonUtil.getBean(clearTxt, MemberCenterBean.class);
        return dataBean;
    }
}
