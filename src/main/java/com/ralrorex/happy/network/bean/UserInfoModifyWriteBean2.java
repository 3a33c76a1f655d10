/*
 * Pairs a HeartVoice with a String user id in two public fields, with no accessors.
 */
package com.ralrorex.happy.network.bean;

import com.ralrorex.happy.model.bean.user.HeartVoice;

public class UserInfoModifyWriteBean2 {

    public HeartVoice heartVoice;
    public String userId;

}
