/*
 * Decodes one page of chat history. getData takes the raw data string from BaseHttpResponse,
 * decrypts it using signature unless it already looks like JSON, and parses it into a DataBean
 * whose list holds one ListBean per message. Each message gives its kind in messageType and
 * carries the matching info object. Setters on isAction, inviteStatus and acceptStatus let the
 * client change those states in the parsed objects.
 */
package com.ralrorex.happy.network.bean;

import android.text.TextUtils;

import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;

import java.util.List;

/**
 * One page of chat records. getData parses data into dataBean; a zero signature or empty data
 * returns the previous value, which is null at first.
 */
public class GetChatRecordBean extends BaseHttpResponse {
    /**
     * Overwritten by every call that passes the check in getData, so what is returned reflects the
     * latest qualifying call, not the first.
     */
    private DataBean dataBean;

    public DataBean getData() {
        // TextUtils.isEmpty is true for both null and "", so neither reaches startsWith, and
        // nothing is decrypted or parsed.
        if (signature != 0 && !TextUtils.isEmpty(data)) {
            String json = data;
            // Text starting with { or [ is parsed as it is; for example, data "{\"list\":[]}"
            // skips decryption. Any other text is first passed through AESEncoder.decrypt with
            // signature.
            if ((!json.startsWith("{") && !json.startsWith("["))) {
                json = AESEncoder.decrypt(signature, data);
            }
            // Whatever JsonUtil.getBean returns replaces the cache, so a parse that yields null
            // also clears the earlier value.
            dataBean = JsonUtil.getBean(json, DataBean.class);
        }
        return dataBean;
    }

    public static class DataBean {
        /**
         * Null until the parser fills it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One message. messageType picks which of the info objects is filled: 0 text (message),
         * 1 emojiInfo, 2 imageInfo, 3 voiceInfo, 5 inviteInfo, 6 voiceInvite, 7 activityInfo,
         * 11 chatSingleOrderInfo.
         */
        public static class ListBean {
            /**
             * A numeric record id, separate from the string messageId.
             */
            private int recordId;
            private String messageId;
            private int userId;
            private int messageType;
            private String message;
            /**
             * "yyyy-MM-dd HH:mm:ss".
             */
            private String createTime;
            /**
             * 0 until a voice message has been played.
             */
            private int isAction;
            private ImageInfoBean imageInfo;
            private VoiceInfoBean voiceInfo;
            private InviteInfoBean inviteInfo;
            private EmojiInfoBean emojiInfo;
            private VoiceInvite voiceInvite;
            private ActivityInfo activityInfo;
            private ChatSingleOrderInfo chatSingleOrderInfo;

            public int getRecordId() {
                return recordId;
            }

            public String getMessageId() {
                return messageId;
            }

            public int getUserId() {
                return userId;
            }

            public int getMessageType() {
                return messageType;
            }

            public String getMessage() {
                return message;
            }

            /**
             * Returned unparsed; callers that need a time value parse it with the pattern given on
             * the field.
             */
            public String getCreateTime() {
                return createTime;
            }

            public int getIsAction() {
                return isAction;
            }

            /**
             * Lets the client record playback in this object. A later getData that parses again
             * replaces the cached DataBean holding it.
             */
            public void setIsAction(int isAction) {
                this.isAction = isAction;
            }

            public ImageInfoBean getImageInfo() {
                return imageInfo;
            }

            public VoiceInfoBean getVoiceInfo() {
                return voiceInfo;
            }

            public InviteInfoBean getInviteInfo() {
                return inviteInfo;
            }

            public EmojiInfoBean getEmojiInfo() {
                return emojiInfo;
            }

            public VoiceInvite getVoiceInvite() {
                return voiceInvite;
            }

            public ActivityInfo getActivityInfo() {
                return activityInfo;
            }

            public ChatSingleOrderInfo getChatSingleOrderInfo() {
                return chatSingleOrderInfo;
            }

            /**
             * width and height arrive with imageURL, so the shape is known before the image loads;
             * for example, height 300 over width 600 gives 0.5.
             */
            public static class ImageInfoBean {
                private String imageURL;
                private int width;
                private int height;

                public String getImageURL() {
                    return imageURL;
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }
            }

            public static class VoiceInfoBean {
                /**
                 * Seconds.
                 */
                private int duration;
                /**
                 * An http URL or a local file path.
                 */
                private String voiceURL;

                public int getDuration() {
                    return duration;
                }

                /**
                 * A value starting with http is remote; anything else is treated as a path on the
                 * device, per the field comment.
                 */
                public String getVoiceURL() {
                    return voiceURL;
                }
            }

            /**
             * A game invitation.
             */
            public static class InviteInfoBean {
                /**
                 * The same int game code used by GameInfoBean and GameListBean.
                 */
                private int gameCode;
                /**
                 * 0 is accepted through ChatRoomManager.accectGame, anything else through
                 * accectGameMore.
                 */
                private int sort;
                /**
                 * Title and image URL shown on the invitation card, both returned as they arrived.
                 */
                private String inviteTitle;
                private String inviteImageURL;
                /**
                 * 0 while the invitation is pending.
                 */
                private int inviteStatus;
                /**
                 * 1 accepted, 0 not.
                 */
                private int acceptStatus;

                public int getGameCode() {
                    return gameCode;
                }

                public int getSort() {
                    return sort;
                }

                public String getInviteTitle() {
                    return inviteTitle;
                }

                public String getInviteImageURL() {
                    return inviteImageURL;
                }

                public int getInviteStatus() {
                    return inviteStatus;
                }

                /**
                 * Changes only this parsed object, for example marking the invitation as no longer
                 * pending once it is answered.
                 */
                public void setInviteStatus(int inviteStatus) {
                    this.inviteStatus = inviteStatus;
                }

                public int getAcceptStatus() {
                    return acceptStatus;
                }

                /**
                 * Changes only this parsed object; for example, 1 records acceptance on the client
                 * side.
                 */
                public void setAcceptStatus(int acceptStatus) {
                    this.acceptStatus = acceptStatus;
                }
            }
        }
    }
}
