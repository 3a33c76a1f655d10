/*
 * A serializable room background entry: id, status value, name and picture URL.
 */
package com.ralrorex.happy.model.bean.room;

import java.io.Serializable;

public class RoomBg implements Serializable {
    public int id;
    public int isStatus;
    public String name;
    public String picUrl;
}
