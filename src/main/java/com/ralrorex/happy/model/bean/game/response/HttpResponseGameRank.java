/*
 * Parses the inherited data string straight into a GameRankResult, the personal row plus ranked
 * list, with no decryption step.
 */
package com.ralrorex.happy.model.bean.game.response;

import android.text.TextUtils;

import com.ralrorex.happy.model.bean.game.GameRankResult;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.lang.reflect.Type;

public class HttpResponseGameRank extends BaseHttpResponse {
    GameRankResult mGameRankResult;

    public GameRankResult getDataBean() {
        // A zero signature or empty data returns mGameRankResult as it stands; any other call
        // parses data again.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            Type type = new TypeToken<GameRankResult>() {}.getType();
            mGameRankResult = JsonUtil.getBean(data, type);
        }
        return mGameRankResult;
    }
}
