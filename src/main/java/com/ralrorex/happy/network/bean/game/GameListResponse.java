/*
 * Parses the inherited response data into a GameListBean, decrypting it with AESEncoder first when
 * signature is nonzero and the text starts with neither { nor [.
 */
package com.ralrorex.happy.network.bean.game;

import android.text.TextUtils;

import com.ralrorex.happy.network.bean.GameListBean;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

public class GameListResponse extends BaseHttpResponse {
    private GameListBean dataBean;

    public GameListBean getData() {
        //true,明文，false，密文
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if ((!json.startsWith("{") && !json.startsWith("["))) {
                json = AESEncoder.decrypt(signature, data);
            }
            // Overwrites the stored bean on each call that passes the check; otherwise the
            // previous value, null at first, is returned.
            dataBean = JsonUtil.getBean(json, GameListBean.class);
        }
        return dataBean;
    }



}
