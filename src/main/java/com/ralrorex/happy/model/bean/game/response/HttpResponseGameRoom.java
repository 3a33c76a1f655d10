/*
 * Paged room list; it is the type HttpResponseBaseGameRoom parses its data into.
 */
package com.ralrorex.happy.model.bean.game.response;

import com.ralrorex.happy.model.bean.game.GameRoom;
import com.module.tools.network.bean.BaseHttpPageResponse;

import java.util.List;

public class HttpResponseGameRoom extends BaseHttpPageResponse {

    public List<GameRoom> list;
}
