package com.ralrorex.happy.model.bean.room;

/**
 * A PK participant: user id, vote count, nickname, avatar URL and sex.
 */
public class PkUser {
    public int userId;
    public int poll;
    public String nickName;
    public String thumbIconUrl;
    public int sex;
}
