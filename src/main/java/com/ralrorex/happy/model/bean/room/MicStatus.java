/*
 * Holds the state of one mic seat: int lock and ban flags, charm, and the occupant's details.
 * userId and seatId are Strings here, not ints.
 */
package com.ralrorex.happy.model.bean.room;

public class MicStatus {
    public int isLock;
    public int isBanMic;
    public int charm;
    public String userId;
    public String nickName;
    public String iconFrame;
    public String thumbIconUrl;
    public int sex;
    public String seatId;
    public int role;

    /**
     * The ripple URL and the select flag sit beside the seat data, and the constructor sets
     * neither.
     */
    public String rippleURL;
    public boolean select;
}
