/*
 * Holds a room red packet event as a mutable bean of Strings naming the packet, the room and the
 * sender. Each accessor only reads or writes its field.
 */
package com.ralrorex.happy.network.socket;

import java.io.Serializable;

/**
 * A red packet sent in the room. The ids are kept as text, the form the grab request sends them
 * in.
 */
public class SocketRoomRedPackageBean implements Serializable {

    private String roomId;
    /**
     * rpId is any String, so a null or empty value passes through unchanged to whatever request
     * uses it.
     */
    private String rpId;
    private String sendIconURL;
    private String sendNickName;
    /**
     * sendUserId is a String, unlike the long sendUserId in SocketRoomUpMic, so comparing the two
     * needs a conversion.
     */
    private String sendUserId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public String getSendIconURL() {
        return sendIconURL;
    }

    public void setSendIconURL(String sendIconURL) {
        this.sendIconURL = sendIconURL;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }
}
