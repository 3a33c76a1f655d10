/*
 * Declares code, msg, signature and data itself instead of extending BaseHttpResponse, and turns
 * data into an AgreementBean on request.
 */
package com.ralrorex.happy.network.bean.login;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.AgreementBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;

public class AgreementResponse {

    public int code;
    public String msg;
    public long signature;
    public String data;

    private AgreementBean dataBean;

    public AgreementBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            // Data is always passed through AESEncoder.decrypt before JsonUtil parses it, whatever
            // its first character is.
            dataBean = (AgreementBean) JsonUtil.getBean(AESEncoder.decrypt(signature, data), AgreementBean.class);
        }
        return dataBean;
    }



}
