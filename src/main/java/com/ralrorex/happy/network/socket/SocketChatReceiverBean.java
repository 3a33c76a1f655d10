/*
 * Holds one message from the chat socket as a mutable bean. Flat scalar fields describe the
 * message and its place in a conversation, and one nested object for each kind of content carries
 * the payload. The nested image, video, voice, invite and sender types are static, so each can be
 * built on its own and attached through a setter. Every method only reads or writes a single
 * field, so matching messageType to the payload that is set is left to the caller.
 */
package com.ralrorex.happy.network.socket;

import com.ralrorex.happy.network.bean.ActivityInfo;
import com.ralrorex.happy.network.bean.ChatSingleOrderInfo;
import com.ralrorex.happy.network.bean.EmojiInfoBean;
import com.ralrorex.happy.network.bean.VoiceInvite;

/**
 * A chat message pushed on the chat socket. Only the parts that match messageType are meaningful.
 */
public class SocketChatReceiverBean {

    /**
     * Unset int fields such as sort read as 0, so a zero here cannot be told apart from a value
     * the sender left out.
     */
    private int sort;
    /**
     * groupId and recordId are longs while userId and messageId are Strings, so comparisons must
     * stay within each field's own type.
     */
    private long groupId;
    private long recordId;
    private String userId;
    private String message;
    private String messageId;
    private int messageSort;
    /**
     * messageType is stored as given with no range check. Every payload field below stays null
     * until its setter is called, whatever this value is.
     */
    private int messageType;
    /**
     * isAction is held as an int rather than a boolean, and this class gives no meaning to any of
     * its values.
     */
    private int isAction;
    /**
     * createTime is kept as the raw String it arrives as and nothing here parses it. Sorting by it
     * therefore compares text, not times.
     */
    private String createTime;
    /**
     * Each payload reference starts null. A reader must null-check the payload it expects before
     * using it, because a messageType does not guarantee the matching field was filled.
     */
    private ESImageInfoBean imageInfo;
    private ESVideoInfoBean videoInfo;
    private ESVoiceInfoBean voiceInfo;
    private ESInviteInfoBean inviteInfo;
    /**
     * The messsageOwner spelling is shared by the field, getMesssageOwner and setMesssageOwner.
     * Renaming one without the others changes the property name the accessors expose.
     */
    private ESUserInfoBean messsageOwner;
    private EmojiInfoBean emojiInfoBean;
    private VoiceInvite voiceInvite;
    private ActivityInfo activityInfo;
    private ChatSingleOrderInfo chatSingleOrderInfo;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageSort() {
        return messageSort;
    }

    public void setMessageSort(int messageSort) {
        this.messageSort = messageSort;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getIsAction() {
        return isAction;
    }

    public void setIsAction(int isAction) {
        this.isAction = isAction;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Getters return the stored reference itself, so changing a nested bean obtained here also
     * changes this message.
     */
    public ESImageInfoBean getImageInfo() {
        return imageInfo;
    }

    /**
     * Setting one payload does not clear the others, so a reused instance can still hold a payload
     * left from an earlier message type.
     */
    public void setImageInfo(ESImageInfoBean imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ESVideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(ESVideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public ESVoiceInfoBean getVoiceInfo() {
        return voiceInfo;
    }

    public void setVoiceInfo(ESVoiceInfoBean voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    public ESInviteInfoBean getInviteInfo() {
        return inviteInfo;
    }

    public void setInviteInfo(ESInviteInfoBean inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public ESUserInfoBean getMesssageOwner() {
        return messsageOwner;
    }

    public void setMesssageOwner(ESUserInfoBean messsageOwner) {
        this.messsageOwner = messsageOwner;
    }

    public EmojiInfoBean getEmojiInfoBean() {
        return emojiInfoBean;
    }

    public void setEmojiInfoBean(EmojiInfoBean emojiInfoBean) {
        this.emojiInfoBean = emojiInfoBean;
    }

    public VoiceInvite getVoiceInvite() {
        return voiceInvite;
    }

    public void setVoiceInvite(VoiceInvite voiceInvite) {
        this.voiceInvite = voiceInvite;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public ChatSingleOrderInfo getChatSingleOrderInfo() {
        return chatSingleOrderInfo;
    }

    public void setChatSingleOrderInfo(ChatSingleOrderInfo chatSingleOrderInfo) {
        this.chatSingleOrderInfo = chatSingleOrderInfo;
    }

    /**
     * Image payload. height and width read 0 when absent, so code that divides by them needs a
     * guard: int width 300 divided by height 0 throws ArithmeticException.
     */
    public static class ESImageInfoBean {
        private int height;
        private int width;
        private String imageExt;
        private String imageFile;
        /**
         * imageURL and litimg are independent Strings, so either can be null while the other is
         * set.
         */
        private String imageURL;
        private String litimg;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getImageExt() {
            return imageExt;
        }

        public void setImageExt(String imageExt) {
            this.imageExt = imageExt;
        }

        public String getImageFile() {
            return imageFile;
        }

        public void setImageFile(String imageFile) {
            this.imageFile = imageFile;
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

    /**
     * Video payload with its own cover image. The cover and the video each have separate ext, file
     * and URL fields, and each of those fields is set on its own.
     */
    public static class ESVideoInfoBean {
        private String coverExt;
        private String coverFile;
        private String coverURL;
        /**
         * duration has no unit fixed in this class, and 0 is also what an absent value reads as.
         */
        private int duration;
        private int height;
        private int width;
        private String videoExt;
        private String videoFile;
        private String videoURL;

        public String getCoverExt() {
            return coverExt;
        }

        public void setCoverExt(String coverExt) {
            this.coverExt = coverExt;
        }

        public String getCoverFile() {
            return coverFile;
        }

        public void setCoverFile(String coverFile) {
            this.coverFile = coverFile;
        }

        public String getCoverURL() {
            return coverURL;
        }

        public void setCoverURL(String coverURL) {
            this.coverURL = coverURL;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getVideoExt() {
            return videoExt;
        }

        public void setVideoExt(String videoExt) {
            this.videoExt = videoExt;
        }

        public String getVideoFile() {
            return videoFile;
        }

        public void setVideoFile(String videoFile) {
            this.videoFile = videoFile;
        }

        public String getVideoURL() {
            return videoURL;
        }

        public void setVideoURL(String videoURL) {
            this.videoURL = videoURL;
        }
    }

    /**
     * Voice payload. Its duration is likewise an int that reads 0 when missing.
     */
    public static class ESVoiceInfoBean {
        private int duration;
        private String voiceExt;
        private String voiceFile;
        private String voiceURL;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getVoiceExt() {
            return voiceExt;
        }

        public void setVoiceExt(String voiceExt) {
            this.voiceExt = voiceExt;
        }

        public String getVoiceFile() {
            return voiceFile;
        }

        public void setVoiceFile(String voiceFile) {
            this.voiceFile = voiceFile;
        }

        public String getVoiceURL() {
            return voiceURL;
        }

        public void setVoiceURL(String voiceURL) {
            this.voiceURL = voiceURL;
        }
    }

    /**
     * Invite payload. Its roomId is an int while SocketGameDataBean keeps roomId as a long, so a
     * long room id above 2147483647 would not fit here without a narrowing cast that changes its
     * value.
     */
    public static class ESInviteInfoBean {
        /**
         * acceptStatus and inviteStatus are separate ints, and nothing here keeps them consistent
         * with each other.
         */
        private int acceptStatus;
        private int gameCode;
        private int roomId;
        private String inviteImageURL;
        private int inviteStatus;
        private String inviteTitle;
        /**
         * This sort belongs to the invite and is separate from the outer message's sort.
         */
        private int sort;

        public int getAcceptStatus() {
            return acceptStatus;
        }

        public void setAcceptStatus(int acceptStatus) {
            this.acceptStatus = acceptStatus;
        }

        public int getGameCode() {
            return gameCode;
        }

        public void setGameCode(int gameCode) {
            this.gameCode = gameCode;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getInviteImageURL() {
            return inviteImageURL;
        }

        public void setInviteImageURL(String inviteImageURL) {
            this.inviteImageURL = inviteImageURL;
        }

        public int getInviteStatus() {
            return inviteStatus;
        }

        public void setInviteStatus(int inviteStatus) {
            this.inviteStatus = inviteStatus;
        }

        public String getInviteTitle() {
            return inviteTitle;
        }

        public void setInviteTitle(String inviteTitle) {
            this.inviteTitle = inviteTitle;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * The sender of the message. chatFrameAttribute is the JSON of the sender's chat bubble style.
     */
    public static class ESUserInfoBean {
        /**
         * Fields are public with no accessors, so they are read and written directly. Any of them
         * may be null on its own. chatFrameAttribute stays raw text here, so decoding its JSON is
         * up to the caller.
         */
        public String alias;
        public String chatFrame;
        public String iconURL;
        public String iconFrame;
        public String chatFrameAttribute;
    }
}
