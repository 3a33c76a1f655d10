/*
 * Turns the inherited data string into a RoomInfoBean on each getData call. Text starting with {
 * or [ is read directly, and other text is decoded with AESEncoder.decrypt and signature first.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.RoomInfoBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

/**
 * 房间信息实体类
 */
public class HttpResponseRoomInfo extends BaseHttpResponse {

    private RoomInfoBean dataBean;

    public RoomInfoBean getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            if (data.startsWith("{") || data.startsWith("["))
                dataBean = JsonUtil.getBean(data, RoomInfoBean.class);
            else {
                String decrypt = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(decrypt, RoomInfoBean.class);
            }
            return dataBean;
        }
        // Returns the stored bean, whether from a parse or from setData, when signature is 0 or
        // data is empty.
        return dataBean;
    }

    /**
     * A bean set here is replaced by the next getData call that has a nonzero signature and
     * non-empty data.
     */
    public void setData(RoomInfoBean dataBean) {
        this.dataBean = dataBean;
    }
}
