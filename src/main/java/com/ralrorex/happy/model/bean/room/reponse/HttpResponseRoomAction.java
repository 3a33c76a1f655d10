/*
 * Parses the inherited data string into a list of RoomAction on each getData call. It also exposes
 * the inherited code, msg and signature fields through plain accessors. Text starting with { or [
 * is parsed directly; other text is decoded with AESEncoder.decrypt and signature first.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.room.RoomAction;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpResponseRoomAction extends BaseHttpResponse {

    private List<RoomAction> dataBean;
    /**
     * These overrides read and write the inherited code and msg fields directly.
     */
    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<RoomAction> getData() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<RoomAction>>() {
            }.getType();
            if (data.startsWith("{") || data.startsWith("["))
                dataBean = JsonUtil.getBean(data, type);
            else {
                // The decoded text is written back into data, so a repeat call skips decoding if
                // the result begins with { or [.
                data = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(data, type);
            }
            return dataBean;
        }
        // With signature 0 or empty data, the last parsed or set list is returned, or null.
        return dataBean;
    }

    /**
     * A value set here survives only until getData runs with a nonzero signature and non-empty
     * data, because that call overwrites dataBean.
     */
    public void setDataBean(List<RoomAction> dataBean) {
        this.dataBean = dataBean;
    }

    public long getSignature() {
        return signature;
    }

    /**
     * Setting the signature to 0 makes getData skip parsing and return the stored dataBean as it
     * is.
     */
    public void setSignature(long signature) {
        this.signature = signature;
    }
}
