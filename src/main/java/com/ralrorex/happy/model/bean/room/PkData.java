/*
 * Holds one side of a PK round: its room, side, time and users.
 */
package com.ralrorex.happy.model.bean.room;

import java.util.List;

public class PkData {
    public int roomId;
    public int type;    //0-红方,1-蓝方
    public int time;
    public List<PkUser> list;
}
