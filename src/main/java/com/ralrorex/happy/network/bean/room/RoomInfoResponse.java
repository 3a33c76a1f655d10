/*
 * Holds its own code, msg, signature and data fields rather than extending BaseHttpResponse, and
 * decodes data into a RoomInfoBean.
 */
package com.ralrorex.happy.network.bean.room;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.RoomInfoBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;

public class RoomInfoResponse {

    public int code;
    public String msg;
    public long signature;
    public String data;

    private RoomInfoBean dataBean;

    public RoomInfoBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            // Data always passes through AESEncoder.decrypt before parsing, whatever its first
            // character is.
            dataBean = (RoomInfoBean) JsonUtil.getBean(AESEncoder.decrypt(signature, data), RoomInfoBean.class);
        }
        return dataBean;
    }



}
