/*
 * Serializable holder of a seat status list; NewRoomManager builds it and copies from it.
 */
package com.ralrorex.happy.module.room;

import com.ralrorex.happy.model.bean.room.MicStatus;

import java.io.Serializable;
import java.util.List;

// 上麦对象
public class MicIndexInfo implements Serializable {

    public List<MicStatus> statusList;

}
