/*
 * Response for a room red-package grab: getDataBean parses the inherited data string into a
 * RoomRobRedPackageBean.DataBean. It first decrypts the string with the inherited signature unless
 * the string already looks like JSON.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.RoomRobRedPackageBean;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;

public class HttpResponseRoomRedPackage extends BaseHttpResponse {

    private RoomRobRedPackageBean.DataBean dataBean;

    public void setDataBean(RoomRobRedPackageBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public RoomRobRedPackageBean.DataBean getDataBean() {
        // A zero signature or empty data skips parsing and returns whatever setDataBean last
        // stored, or null.
        if (signature == 0L || TextUtils.isEmpty(data)) {
            return dataBean;
        }

        Type type = new TypeToken<RoomRobRedPackageBean.DataBean>() {
        }.getType();
        // Text starting with an opening brace or bracket is parsed as it is; anything else is
        // decrypted first, and data itself keeps the ciphertext.
        if (data.startsWith("{") || data.startsWith("[")) {
            dataBean = JsonUtil.getBean(data, type);
        } else {
            dataBean = JsonUtil.getBean(AESEncoder.decrypt(signature, data), type);
        }

        return dataBean;
    }
}
