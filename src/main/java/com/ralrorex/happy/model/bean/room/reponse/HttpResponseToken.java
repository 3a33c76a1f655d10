/*
 * Serializable response carrying a RoomGetTokenBean.DataBean: getDataBean decrypts data with
 * signature unless the text already starts like JSON, then parses it.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.RoomGetTokenBean;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.io.Serializable;
import java.lang.reflect.Type;

public class HttpResponseToken extends BaseHttpResponse implements Serializable{
    private RoomGetTokenBean.DataBean dataBean;

    public RoomGetTokenBean.DataBean getDataBean() {
        // With no signature or no data the field is returned as is, which is null unless an
        // earlier call parsed it.
        if (signature == 0L || TextUtils.isEmpty(data)){
            return dataBean;
        }

        Type type=new TypeToken<RoomGetTokenBean.DataBean>(){}.getType();
        if (data.startsWith("{") || data.startsWith("[")){
        }else {
            // Plaintext replaces data, so a second call parses it directly.
            data=AESEncoder.decrypt(signature,data);
        }
        dataBean=JsonUtil.getBean(data,type);
        return dataBean;
    }
}
