/*
 * Parses the inherited response data into a List of GameList, decrypting it with AESEncoder first
 * when signature is nonzero and the text starts with neither { nor [.
 */
package com.ralrorex.happy.network.bean.game;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.game.GameList;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

public class GameListOpenResponse extends BaseHttpResponse {
    private List<GameList> dataBean;

    public List<GameList> getData() {
        //true,明文，false，密文
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            if ((!json.startsWith("{") && !json.startsWith("["))) {
                json = AESEncoder.decrypt(signature, data);
            }
            // The anonymous TypeToken subclass keeps the List<GameList> element type, which
            // erasure would lose with a plain List class. When signature is 0 or data is empty,
            // the stored list, null at first, is returned.
            dataBean = JsonUtil.getBean(json, new TypeToken<List<GameList>>() {
            }.getType());
        }
        return dataBean;
    }
}
