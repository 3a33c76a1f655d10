package com.ralrorex.happy.model.bean;

import com.ralrorex.happy.model.bean.room.RoomBg;
import com.module.tools.network.bean.BaseHttpPageResponse;

import java.util.List;

/**
 * Page payload decoded by HttpResponseBg.getDataBean; list holds this page's backgrounds.
 */
public class HttpResponseRoomBgPage extends BaseHttpPageResponse {

    public List<RoomBg> list;
}
