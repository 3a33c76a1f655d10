/*
 * Produces the list of GiftRankType entries from the inherited data string each time it is called.
 * Text beginning with { or [ is parsed directly; other text is first passed to AESEncoder.decrypt
 * with signature.
 */
package com.ralrorex.happy.model.bean.room.reponse;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.room.GiftRankType;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class HttpResponseGiftRankType extends BaseHttpResponse {

    private List<GiftRankType> dataBean;

    public List<GiftRankType> getDataBean() {
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<GiftRankType>>() {
            }.getType();
            if (data.startsWith("{") || data.startsWith("["))
                dataBean = JsonUtil.getBean(data, type);
            else {
                // The decoded text stays local, so data is untouched and a repeat call decodes it
                // again.
                String decrypt = AESEncoder.decrypt(signature, data);
                dataBean = JsonUtil.getBean(decrypt, type);
            }
            return dataBean;
        }
        // With no signature or no data, nothing is parsed and the stored list is returned, which
        // is null if no parse has run.
        return dataBean;
    }

}
