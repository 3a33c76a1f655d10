/*
 * Holds one row of the room chat as a mutable, Serializable bean. Flat fields describe the sender
 * and the text, and one nested object for each kind of content carries the payload the row's type
 * needs. Each accessor only reads or writes its field.
 */
package com.ralrorex.happy.network.socket;

import com.module.tools.im.chat_room.bean.PresentAnimationInfo;
import com.ralrorex.happy.network.bean.EmojiInfoBean;

import java.io.Serializable;

/**
 * One row of the room chat. messageType picks the row layout: 0 text, 1 emoji, 2 picture, 4
 * manager set, 5 entering, 6 gift, 80 info, 81 notice, 82 wheel win, 83 bottle draw.
 */
public class SocketRoomChatBean implements Serializable {

    /**
     * roomId and userId are Strings here, while the wheel and bottle payloads hold their ids as
     * longs.
     */
    private String roomId;
    private String userId;
    private String alias;
    private String thumbIconURL;
    private int sex;
    private String message;
    /**
     * Nothing here ties a payload to a messageType value. Each payload field stays null until set,
     * and setting one does not clear another.
     */
    private int messageType;
    private String messageId;
    /**
     * role, isMember, vip, level and novice are plain ints that read 0 when absent.
     */
    private int role;
    private int isMember;
    private int vip;
    private int level;
    private int novice;
    private String nameplate;
    private ImageInfo imageInfo;
    private EmojiInfoBean emojiInfo;
    /**
     * Writing a row with Java serialization also writes every non-null nested object. A value here
     * that is not Serializable makes that write throw NotSerializableException.
     */
    private PresentAnimationInfo giftInfo;
    private SocketRoomWheel socketRoomWheel;
    private SocketRoomBottle socketRoomBottle;
    private SocketRoomManagerSet socketRoomManagerSet;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getThumbIconURL() {
        return thumbIconURL;
    }

    public void setThumbIconURL(String thumbIconURL) {
        this.thumbIconURL = thumbIconURL;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNovice() {
        return novice;
    }

    public void setNovice(int novice) {
        this.novice = novice;
    }

    public String getNameplate() {
        return nameplate;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }

    /**
     * Returns the stored ImageInfo itself, so changes made to it also change this row.
     */
    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public EmojiInfoBean getEmojiInfo() {
        return emojiInfo;
    }

    public void setEmojiInfo(EmojiInfoBean emojiInfo) {
        this.emojiInfo = emojiInfo;
    }

    public PresentAnimationInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(PresentAnimationInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public SocketRoomWheel getSocketRoomWheel() {
        return socketRoomWheel;
    }

    public void setSocketRoomWheel(SocketRoomWheel socketRoomWheel) {
        this.socketRoomWheel = socketRoomWheel;
    }

    public SocketRoomBottle getSocketRoomBottle() {
        return socketRoomBottle;
    }

    public void setSocketRoomBottle(SocketRoomBottle socketRoomBottle) {
        this.socketRoomBottle = socketRoomBottle;
    }

    public SocketRoomManagerSet getSocketRoomManagerSet() {
        return socketRoomManagerSet;
    }

    public void setSocketRoomManagerSet(SocketRoomManagerSet socketRoomManagerSet) {
        this.socketRoomManagerSet = socketRoomManagerSet;
    }

    /**
     * A picture sent to the room chat. litimg is the thumbnail URL.
     */
    public static class ImageInfo implements Serializable {
        /**
         * width and height read 0 when absent, so any scaling that divides by them needs a guard.
         */
        private int width;
        private int height;
        private String imageFile;
        private String imageExt;
        private String imageURL;
        private String litimg;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getImageFile() {
            return imageFile;
        }

        public void setImageFile(String imageFile) {
            this.imageFile = imageFile;
        }

        public String getImageExt() {
            return imageExt;
        }

        public void setImageExt(String imageExt) {
            this.imageExt = imageExt;
        }

        public String getImageURL() {
            return imageURL;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        public String getLitimg() {
            return litimg;
        }

        public void setLitimg(String litimg) {
            this.litimg = litimg;
        }
    }
}
