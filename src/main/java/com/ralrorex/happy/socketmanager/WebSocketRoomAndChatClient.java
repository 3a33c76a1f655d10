/*
 * Keeps one WebSocket connection shared by voice rooms and one-to-one chat: on open it sends a
 * login frame, then splits each binary frame by a 6-byte prefix (int channel, short child) and
 * turns the protobuf body into app beans. Results go out to whichever onRoomListener,
 * onChatListener or OnWarnListener is set at that moment, to EventBus for banners, calls, kicks
 * and warnings, or to toasts for server errors; some handlers do more than one. Connection state
 * goes to WsManagerRoomAndChat, which is told to cancel reconnecting on open and to reconnect on
 * close. Room frames also read the current_room_id preference and NewRoomManager to decide whether
 * to act.
 */
package com.ralrorex.happy.socketmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralrorex.happy.R;
import com.ralrorex.happy.event.CallState;
import com.ralrorex.happy.event.LoginInvalidEvent;
import com.ralrorex.happy.event.MasterCloseEvent;
import com.ralrorex.happy.event.RoomKickOutEvent;
import com.ralrorex.happy.event.ShowGlobalBottleEvent;
import com.ralrorex.happy.event.ShowGlobalEvent;
import com.ralrorex.happy.event.ShowGlobalVipEvent;
import com.ralrorex.happy.event.WarnUnreadEvent;
import com.ralrorex.happy.model.bean.room.BottleAnimationInfo;
import com.ralrorex.happy.model.bean.room.VipGlobal;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.network.bean.ActivityInfo;
import com.ralrorex.happy.network.bean.ChatSingleOrderInfo;
import com.ralrorex.happy.network.bean.EmojiInfoBean;
import com.ralrorex.happy.network.bean.VoiceInvite;
import com.ralrorex.happy.network.socket.SocketChatEnterBean;
import com.ralrorex.happy.network.socket.SocketChatReceiverBean;
import com.ralrorex.happy.network.socket.SocketHeadBean;
import com.ralrorex.happy.network.socket.SocketInteractionBean;
import com.ralrorex.happy.network.socket.SocketPkInfo;
import com.ralrorex.happy.network.socket.SocketRoomBottle;
import com.ralrorex.happy.network.socket.SocketRoomChatBean;
import com.ralrorex.happy.network.socket.SocketRoomEnjoyBean;
import com.ralrorex.happy.network.socket.SocketRoomEnterBean;
import com.ralrorex.happy.network.socket.SocketRoomGiftInfo;
import com.ralrorex.happy.network.socket.SocketRoomLeavel;
import com.ralrorex.happy.network.socket.SocketRoomManagerSet;
import com.ralrorex.happy.network.socket.SocketRoomRedPackageBean;
import com.ralrorex.happy.network.socket.SocketRoomUpMic;
import com.ralrorex.happy.network.socket.SocketRoomUpMicAgree;
import com.ralrorex.happy.network.socket.SocketRoomWheel;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.live.proto.c10001msg.C10001;
import com.ralrorex.live.proto.c10002msg.C10002;
import com.ralrorex.live.proto.c10004msg.C10004;
import com.ralrorex.live.proto.c20001msg.C20001;
import com.ralrorex.live.proto.c20002msg.C20002;
import com.ralrorex.live.proto.c30000msg.C30000;
import com.google.protobuf.InvalidProtocolBufferException;
import com.module.tools.im.chat_room.bean.ESRoomUserInfo;
import com.module.tools.im.chat_room.bean.PresentAnimationInfo;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.tools.util.TimeUtils;
import com.module.tools.util.ToastUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Extends the Java-WebSocket client, so connecting, the read loop and the onOpen, onMessage,
 * onClose and onError callbacks come from the library; these callbacks run on the library's
 * connection thread, so the listener calls and EventBus posts below are made off the Android main
 * thread.
 */
public class WebSocketRoomAndChatClient extends WebSocketClient {

    /**
     * Numeric user id as a string, reloaded from the user_id preference each time
     * initConnectSocket runs, so a changed login is picked up by the next login frame.
     */
    private String mUserId;
    /**
     * Held for the client's lifetime; the only use in this class is reading the
     * room_chat_set_manage string in roomSetManager.
     */
    private Context mContext;

    /**
     * Listener slots are public and also set through the setters below; each dispatch checks for
     * null when the frame arrives, so an empty slot makes that frame do nothing beyond any
     * EventBus post or toast the handler makes on its own.
     */
    public onChatListener mOnChatListener;
    public onRoomListener mOnRoomListener;
    public OnWarnListener onWarnListener;
    public OnRoomAndChatLoginSuccess mOnRoomAndChatLoginSuccess;

    /**
     * Receives decoded room events from channels 20001 and 20002; ids arrive as decimal strings or
     * as wire values, depending on how each handler below converts them.
     */
    public interface onRoomListener {
        void roomEnter(SocketRoomEnterBean roomEnterBean);

        /**
         * sendResult is true only when the server's result code is 0, and this fires only for the
         * reply whose message id equals the ROOM_MESSAGE_ID preference.
         */
        void roomSendMessageResult(boolean sendResult, String errorMsg);

        /**
         * Also receives a chat line built locally by roomSetManager, with message type 4, when a
         * user is made a manager.
         */
        void roomSendMessageAll(SocketRoomChatBean socketRoomChatBean);

        void roomAudienceLeave(SocketRoomLeavel socketRoomLeavel);

        void roomQueueMcListChange(String roomId);

        /**
         * Carries the target user id from the seat change frame as a decimal string.
         */
        void roomSeatListChange(String targetUserId);

        void roomModify();

        /**
         * Fired for a kick frame (20001/10) and for a close frame (20002/12), in both cases only
         * while NewRoomManager reports the user is in a room.
         */
        void roomKickOut();

        /**
         * Used only when a dissolve frame arrives while the user is in the room; when a room id is
         * held but the user is not in it, the client quits and posts MasterCloseEvent instead.
         */
        void roomMasterClose();

        void roomRedPackage(SocketRoomRedPackageBean socketRoomRedPackageBean);

        void roomEnjoy(SocketRoomEnjoyBean socketRoomEnjoyBean);

        void showGift(PresentAnimationInfo presentAnimationInfo);

        void showActionAnimation(SocketInteractionBean socketInteractionBean);

        void showQueryUpMic(SocketRoomUpMic socketRoomUpMic);

        /**
         * Called only for a zero or negative result; a positive result is shown as a toast and
         * this method is skipped.
         */
        void showQueryUpMicArgee(SocketRoomUpMicAgree socketRoomUpMicAgree);

        void roomWheelMessage(SocketRoomWheel socketRoomWheel);

        void roomBottleMessage(SocketRoomBottle socketRoomBottle);

        void roomPKMessage(SocketPkInfo socketPkInfo);

        /**
         * Receives the parsed billie value from 20002/16, and -1 from 20002/17, whose body gives
         * no value to forward.
         */
        void activeMessage(int billie);
    }

    /**
     * Receives chat results and messages from channel 10002; several methods take raw server
     * result codes, so the listener decides what each code means.
     */
    public interface onChatListener {
        void chatSendResult(int result, long recordId, String error);

        void chatEnter(SocketChatEnterBean socketChatEnterBean);

        /**
         * The argument order differs from chatSendResult: result, then error text, then record id.
         */
        void chatGameRecordId(int result, String error, long recordId);

        /**
         * Gets the parsed protobuf message itself rather than a converted bean.
         */
        void chatGameEnter(C10002.C100025s2c s2c);

        /**
         * gameCode is cast from the wire value to int before this call.
         */
        void chatGameReceiver(long roomId, int gameCode, String messageId);

        /**
         * Called only when the cancel frame's targetId is non-zero; the list is the parsed
         * repeated field as is.
         */
        void cancelGameMatch(List<Long> recordIdList);

        void chatGameEnterMore(long recordId);

        /**
         * Besides group messages (10002/2), also receives beans built here for order updates
         * (10002/15) and for notices (10002/10), which fill only some fields.
         */
        void chatMessageReceiver(SocketChatReceiverBean socketChatReceiverBean);

        /**
         * Called only when the status change reply has result 0.
         */
        void chatMessageUpdate(long recordId, int orderStatus, int serviceStatus);

    }

    /**
     * Receives warning frames from channel 10001; three of the four methods get the parsed
     * protobuf message, and those three handlers post a WarnUnreadEvent whether or not a listener
     * is set.
     */
    public interface OnWarnListener {

        void chatWarn(C10001.C100012s2c c100012s2c);

        void interactionWarn(C10001.C100011s2c c100011s2c);

        void appWarn(C10001.C100013s2c c100013s2c);

        /**
         * Takes no payload: the teenager handler reads nothing from the frame body.
         */
        void teenagerWarn();
    }

    /**
     * Notified for each login success frame (10000/1), so a reconnect that logs in again notifies
     * again.
     */
    public interface OnRoomAndChatLoginSuccess {
        void roomAndChatLoginSuccess();

    }

    public interface onExitLoginListener {
        void exitLogin();
    }

    /**
     * Each setter only replaces one slot; passing null stops delivery for that category, and a
     * frame already being handled uses whichever value its null check saw.
     */
    public void setOnChatListener(onChatListener onChatListener) {
        mOnChatListener = onChatListener;
    }

    public void setOnRoomListener(onRoomListener onRoomListener) {
        mOnRoomListener = onRoomListener;
    }

    public void setOnWarnListener(OnWarnListener onWarnListener) {
        this.onWarnListener = onWarnListener;
    }

    public void setOnRoomAndChatLoginSuccess(OnRoomAndChatLoginSuccess onRoomAndChatLoginSuccess) {
        mOnRoomAndChatLoginSuccess = onRoomAndChatLoginSuccess;
    }


    /**
     * Stores the context only; no connection is made until the owner calls the library's connect.
     */
    public WebSocketRoomAndChatClient(Context context, URI serverUri, Map<String, String> httpHeears) {
        // Uses the RFC 6455 draft, sends the given headers with the handshake, and sets a connect
        // timeout of 1000 * 30 = 30000 milliseconds.
        super(serverUri, new Draft_6455(), httpHeears, 1000 * 30);
        mContext = context;
    }

    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        // 仅在 API 24 及以上启用主机名校验
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                super.onSetSSLParameters(sslParameters);
            }
        } catch (Exception e) {
            // A failure in the parent call is printed and swallowed, so the handshake still goes
            // ahead with the parameters as they stood before the call.
            e.printStackTrace();
        }
    }

    @Override
    public void setSocketFactory(SocketFactory socketFactory) {
        super.setSocketFactory(socketFactory);
    }

    /**
     * Runs once per successful handshake, including after each reconnect, so the login frame below
     * is sent again on every new connection.
     */
    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.e("JWebSocketClientRoom", "onOpen()");
        // The login frame goes out before the manager is told the connection succeeded, so
        // anything the manager does on CONNECT_SUCCESS follows an already-sent login.
        initConnectSocket();
        WsManagerRoomAndChat.getInstance().setStatus(WsRoomAndChatStatus.CONNECT_SUCCESS);
        // Stops a reconnect that onClose may have requested, since the socket is now open.
        WsManagerRoomAndChat.getInstance().cancelReconnect();
        // Called only after this socket's own login frame and the status update, on the same
        // callback thread.
        ChatRoomManager.login();
    }

    //登录聊天系统
    public void initConnectSocket() {
        try {
            // Reads the id again on every call, so keep-alive confirmations (10000/3), which call
            // this method too, use the current stored login.
            mUserId = SharedPreferenceUtil.getString("user_id");
            // Without a stored user id no frame is sent, so a logged-out client stays connected
            // but sends no login.
            if (TextUtils.isEmpty(mUserId)) {
                return;
            }
            SocketHeadBean socketHeadBean = new SocketHeadBean();
            // Frame layout, big-endian as Netty writes by default: int channel, short child, long
            // user id, long 1, giving 4 + 2 + 8 + 8 = 22 bytes; for user 42 the frame holds 10000,
            // 0, 42 and 1.
            ByteBuf buf = Unpooled.buffer();
            socketHeadBean.setChannel(10000);
            socketHeadBean.setChild((short) 0);
            // A non-numeric id makes Long.valueOf throw NumberFormatException, which the catch
            // below does not cover, so it reaches the caller, onOpen or onMessage.
            socketHeadBean.setUserId(Long.valueOf(mUserId));
            buf.writeInt(socketHeadBean.getChannel());
            buf.writeShort(socketHeadBean.getChild());
            buf.writeLong(socketHeadBean.getUserId());
            // The trailing long is 1 in both header builders of this class, initConnectSocket and
            // setSocketHeader.
            buf.writeLong(1L);
            send(StringUtils.changeReadableByteBuf(buf));
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 文本消息，仅记录日志
     */
    @Override
    public void onMessage(String message) {
        // Text frames carry nothing the client handles: the payload is neither parsed nor
        // forwarded.
        Log.e("JWebSocketClient", "onMessage()");
    }

    /**
     * 服务端返回消息
     */
    @Override
    public void onMessage(ByteBuffer bytes) {
        // The parent implementation runs first; all handling below works on a copy of the bytes.
        super.onMessage(bytes);
        Log.e("JWebSocketClientRoom", "onMessageRoom()");
        // Copies the remaining bytes of the ByteBuffer into a fresh heap buffer, moving the
        // ByteBuffer's position to its limit.
        ByteBuf buf = Unpooled.buffer().writeBytes(bytes);
        // Each frame starts with a 6-byte prefix, int channel then short child; after these reads
        // the reader index sits at the protobuf body, and each handler passes the buffer from
        // there to StringUtils.changeReadableByteBuf for parsing. A frame shorter than 6 bytes
        // makes these reads throw IndexOutOfBoundsException, which is not caught here.
        int channel = buf.readInt();
        short child = buf.readShort();
        // Prints every frame's channel and child to standard output, in addition to the log line
        // above.
        System.out.println("JWebSocketClientRoom===>channel" + channel + ",child" + child);
        // Channels group the protocol: 10000 login, 10001 warnings, 10002 chat, 10004 global
        // banners, 20001 room state, 20002 room events, 30000 calls. A channel or child missing
        // from these switches falls through with no action and no log beyond the lines above.
        switch (channel) {
            case 10000:  //登录系统
                switch (child) {
                    case 0:  //心跳
                        // Heartbeat handling is left to the manager's keepHeader; this branch
                        // sends nothing back on the socket.
                        WsManagerRoomAndChat.getInstance().keepHeader();
                        break;
                    case 1:  //登录成功
                        // Only the login listener is notified; room and chat listeners hear
                        // nothing of the login from this branch.
                        if (mOnRoomAndChatLoginSuccess != null) {
                            mOnRoomAndChatLoginSuccess.roomAndChatLoginSuccess();
                        }
                        Logger.d("chatMessage(logined)" + channel + ",child" + child);
                        break;
                    case 2:  //踢下线
                        Logger.d("KickedOutEvent===>");
                        // A kick-off shows a toast and posts LoginInvalidEvent; the socket is not
                        // closed here, so the reaction to the invalid login belongs to the event's
                        // subscribers.
                        ToastUtil.show("登录被踢下线，请重新登录");
                        EventBus.getDefault().post(new LoginInvalidEvent());
                        break;
                    case 3:  //保活确认
                        Logger.d("保活确认===>");
                        // The keep-alive confirmation is answered by sending the full 22-byte
                        // login frame again, with user_id read afresh.
                        initConnectSocket();
                        break;
                }
                break;
            case 10001:  //警告
                switch (child) {
                    case 0: //全局通用警告
                        // Children 0 to 3 parse a protobuf body; child 4 reads none, so any body
                        // it carries is ignored.
                        addWarn(buf);
                        break;
                    case 1: //互动警告
                        interactionWarn(buf);
                        break;
                    case 2:  //即时消息警告
                        warnChat(buf);
                        break;
                    case 3:  //APP警告
                        appWarn(buf);
                        break;
                    case 4:
                        teenagerWarn();
                        break;
                }
                break;
            case 10002:  //聊天系统

                switch (child) {
                    case 0:  //加入聊天群的结果
                        enterChat(buf);
                        break;
                    case 1:  //发送消息的结果
                        try {
                            // Reply to a sent chat message: result, record id and error text pass
                            // through unchanged, with no check on message id, unlike the room
                            // reply handled in roomSendMessageResult.
                            C10002.C100021s2c c100021s2c = C10002.C100021s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
                            if (mOnChatListener != null) {
                                mOnChatListener.chatSendResult(c100021s2c.getResult(), c100021s2c.getRecordId(), c100021s2c.getError());
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2: //群聊消息通知
                        chatMessageReceiver(buf);
                        break;
                    case 3: //请求订单编号
                        try {
                            // Record id request reply; no result code is interpreted here, and the
                            // listener gets all three values.
                            C10002.C100023s2c c100023s2c = C10002.C100023s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
                            if (mOnChatListener != null) {
                                mOnChatListener.chatGameRecordId(c100023s2c.getResult(), c100023s2c.getError(), c100023s2c.getRecordId());
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5: //通知接单
                        try {
                            C10002.C100025s2c c100025s2c = C10002.C100025s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
                            if (mOnChatListener != null) {
                                mOnChatListener.chatGameEnter(c100025s2c);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6: //通知房间号
                        try {
                            C10002.C100026s2c c100026s2c = C10002.C100026s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
                            if (mOnChatListener != null) {
                                // Room id and message id pass through as parsed; gameCode is
                                // narrowed to int.
                                mOnChatListener.chatGameReceiver(c100026s2c.getRoomId(), (int) c100026s2c.getGameCode(), c100026s2c.getMessageId());
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8: //取消配对
                        try {
                            C10002.C100028s2c c100028s2c = C10002.C100028s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
                            // A zero targetId drops the cancel without calling the listener.
                            if (c100028s2c.getTargetId() != 0) {
                                if (mOnChatListener != null) {
                                    List<Long> list = c100028s2c.getRecordIdListList();
                                    mOnChatListener.cancelGameMatch(list);
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 11: //获取商家订单消息
                        try {
                            C10002.C1000211s2c c1000211s2c = C10002.C1000211s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
                            // Result 1 shows the server message as a toast; any other result is
                            // parsed and then ignored. The return leaves onMessage at once, with
                            // the same effect as the break, since nothing follows the switch.
                            if (c1000211s2c.getResult() == 1) {
                                ToastUtil.show(c1000211s2c.getMessage());
                                return;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 16: //修改状态返回信息
                        // Declared outside the try so a parse failure can break out before the
                        // result check below reads the message.
                        C10002.C1000216s2c c1000216s2c = null;
                        try {
                            c1000216s2c = C10002.C1000216s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                            break;
                        }
                        if (c1000216s2c.getResult() == 0) { // 0成功 1失败
                            if (mOnChatListener != null) {
                                mOnChatListener.chatMessageUpdate(c1000216s2c.getRecordId(), c1000216s2c.getOrderStatus(), c1000216s2c.getServiceStatus());
                            }
                        }
                        break;
                    case 15:// 修改订单状态
                        try {
                            C10002.C1000215s2c c1000215s2c = C10002.C1000215s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
                            // Result 1 shows a fixed failure toast and stops; any other result
                            // builds a chat bean from the order.
                            if (c1000215s2c.getResult() == 1) {
                                ToastUtil.show("订单获取失败");
                                return;
                            }

                            Logger.d("orderMessage==>" + JsonUtil.getJson(c1000215s2c));
                            // The order is delivered as a synthetic chat message with sort 1, the
                            // record id, the order owner's user id as a string and message type
                            // 11, with the order details attached, so the listener gets it through
                            // the same chatMessageReceiver path as ordinary messages.
                            SocketChatReceiverBean bean = new SocketChatReceiverBean();
                            bean.setSort(1);
                            bean.setRecordId(c1000215s2c.getRecordId());
                            bean.setUserId(String.valueOf(c1000215s2c.getUserInfo().getUserId()));
                            bean.setMessageType(11);
                            C10002.HappyPlayOrderInfo happyPlayOrderInfo = c1000215s2c.getHappyPlayOrderInfo();
                            ChatSingleOrderInfo orderInfo = new ChatSingleOrderInfo();
                            orderInfo.orderNo = happyPlayOrderInfo.getOrderNo();
                            // User ids are narrowed to int; a wire value above 2147483647 wraps,
                            // so 2147483648 becomes -2147483648.
                            orderInfo.userId = (int) happyPlayOrderInfo.getUserId();
                            orderInfo.playUserId = (int) happyPlayOrderInfo.getPlayUserId();
                            orderInfo.receiveTime = happyPlayOrderInfo.getReceiveTime();
                            orderInfo.orderStatus = happyPlayOrderInfo.getOrderStatus();
                            orderInfo.serviceStatus = happyPlayOrderInfo.getServiceStatus();
                            orderInfo.ctime = happyPlayOrderInfo.getCtime();
                            orderInfo.startTime = happyPlayOrderInfo.getCtime();
                            orderInfo.endTime = happyPlayOrderInfo.getEndTime();
                            // Amount and skill type become strings by joining with an empty
                            // string, so an amount of 25 becomes the text 25.
                            orderInfo.orderAmount = "" + happyPlayOrderInfo.getOrderAmount();
                            orderInfo.skillName = happyPlayOrderInfo.getSkillName();
                            orderInfo.skillType = "" + happyPlayOrderInfo.getSkillType();
                            orderInfo.skillUrl = happyPlayOrderInfo.getSkillURL();
                            bean.setChatSingleOrderInfo(orderInfo);
                            if (mOnChatListener != null) {
                                mOnChatListener.chatMessageReceiver(bean);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9: //快速匹配娱乐
                        try {
                            C10002.C100029s2c c100029s2c = C10002.C100029s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));


                            // Result 0 hands the record id on; results 1 and 2 show the server
                            // error as a toast; any other result does nothing.
                            if (c100029s2c.getResult() == 0) {
                                if (mOnChatListener != null) {
                                    mOnChatListener.chatGameEnterMore(c100029s2c.getRecordId());
                                }
                            } else if (c100029s2c.getResult() == 1) {
                                ToastUtil.show(c100029s2c.getError());
                            } else if (c100029s2c.getResult() == 2) {
                                ToastUtil.show(c100029s2c.getError());
                            }

                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10:
                        try {
                            C10002.C1000210s2c c1000210s2c = C10002.C1000210s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
                            // A notice becomes a bean holding only the message text and a creation
                            // time taken from the device clock on receipt, formatted yyyy-MM-dd
                            // HH:mm:ss; other fields keep the bean's defaults.
                            SocketChatReceiverBean bean = new SocketChatReceiverBean();
                            bean.setMessage(c1000210s2c.getNoticeMessage());
                            bean.setCreateTime(TimeUtils.getCurDataTime("yyyy-MM-dd HH:mm:ss"));
                            if (mOnChatListener != null) {
                                mOnChatListener.chatMessageReceiver(bean);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 14:// happy play pick order result
                        try {
                            // The body is parsed and the result read but not used; only a parse
                            // failure leaves a trace, as a printed stack trace.
                            C10002.C1000214s2c.parseFrom(StringUtils.changeReadableByteBuf(buf)).getResult();
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 10004:
                switch (child) {
                    case 0:
                        // Every channel 10004 handler posts an EventBus event instead of calling a
                        // listener, so these frames are handled even when no room or chat listener
                        // is set.
                        globelVip(buf);
                        break;
                    case 1:
                        globelNtoice(buf);
                        break;
                    case 5: // 通用瓶子
                        globelBottle(buf);
                        break;
                    case 6: // 通用Custom
                        globelCustom(buf);
                        break;

                }
                break;
            case 20001:
                switch (child) {
                    case 1:  //进入房间
                        roomEnter(buf);
                        break;
                    case 2:  //房间群聊
                        roomSendMessageResult(buf);
                        break;
                    case 3:  //房间群聊
                        roomSendMessageAll(buf);
                        break;
                    case 4: //房间被修改群聊
                        // Children 4, 5, 8 and 9 act only when a room listener is set and the
                        // current_room_id preference is above 0, so these frames are dropped
                        // whenever the stored room id is 0 or negative.
                        if (mOnRoomListener != null && SharedPreferenceUtil.getInt("current_room_id") > 0) {
                            mOnRoomListener.roomModify();
                        }
                        break;
                    case 5: //房间座位列表变化
                        if (mOnRoomListener != null && SharedPreferenceUtil.getInt("current_room_id") > 0) {
                            roomSeatListChange(buf);
                        }
                        break;
                    case 7: //房间解散群聊
                        // The dissolve frame's body is not parsed. With no room id in
                        // NewRoomManager nothing happens; when a room id is held but isInRoom is
                        // false, MasterCloseEvent is posted before quitRoom; when in the room,
                        // only the listener is told and quitRoom is not called here.
                        if (!TextUtils.isEmpty(NewRoomManager.getInstance().getRoomId())) {
                            if (!NewRoomManager.getInstance().isInRoom()) {
                                EventBus.getDefault().post(new MasterCloseEvent());
                                NewRoomManager.getInstance().quitRoom();
                            } else {
                                if (mOnRoomListener != null) {
                                    mOnRoomListener.roomMasterClose();
                                }
                            }
                        }
                        break;
                    case 8: //房间旁听用户离开群聊
                        if (mOnRoomListener != null && SharedPreferenceUtil.getInt("current_room_id") > 0) {
                            roomAudienceLeave(buf);
                        }
                        break;
                    case 9: //房间麦序列表变化
                        if (mOnRoomListener != null && SharedPreferenceUtil.getInt("current_room_id") > 0) {
                            roomQueueMcListChange(buf);
                        }
                        break;
                    case 10: //房间踢出消息
                        // The listener is told only if the user is in the room, but quitRoom and
                        // the RoomKickOutEvent post run for every kick frame, whatever the room
                        // state or listener.
                        if (NewRoomManager.getInstance().isInRoom() && mOnRoomListener != null) {
                            mOnRoomListener.roomKickOut();
                        }
                        NewRoomManager.getInstance().quitRoom();
                        EventBus.getDefault().post(new RoomKickOutEvent("你已经被踢出房间"));
                        break;
                }
                break;
            case 20002:
                switch (child) {
                    case 1: //房间红包消息
                        roomRedPackage(buf);
                        break;
                    case 2: //房间赠送礼物消息
                        showGiftAnimation(buf);
                        break;
                    case 3: //房间表情消息
                        roomEnjoy(buf);
                        break;
                    case 4: //房间用户互动动画消息
                        showInterAnition(buf);
                        break;
                    case 9: //设置用户房间管理消息
                        roomSetManager(buf);
                        break;
                    case 10:  //房间上麦请求
                        roomShowQueryUpMic(buf);
                        break;
                    case 11:  //房间上麦请求处理
                        roomShowQueryUpMicAgree(buf);
                        break;
                    case 12:  //关闭房间
                        // The listener hears roomKickOut before roomHide parses the body; roomHide
                        // then quits and posts its event only if a room listener is set.
                        if (NewRoomManager.getInstance().isInRoom() && mOnRoomListener != null) {
                            mOnRoomListener.roomKickOut();
                        }
                        roomHide(buf);
                        break;
                    case 13:  //房间娃娃机弹幕
                        roomWheelMessage(buf);
                        break;
                    case 14: //房间扭蛋玩具弹幕
                        roomBottleMessage(buf);
                        break;
                    case 15: //房间PK弹幕
                        roomPKMessage(buf);
                        break;
                    case 16: //房间中秋节活动开启
                        roomActiveMessage(buf);
                        break;
                    case 17: //房间中秋节活动切换高级奖池
                        roomActiveChangeMessage(buf);
                        break;
                }
                break;
            case 30000:
                switch (child) {
                    case 1: //语音通话
                        // Call state changes are posted to EventBus; no listener slot is involved.
                        callAudioState(buf);
                        break;
                }
                break;
        }
    }

    /**
     * Every close, whether started locally or by the server, marks the connection failed and asks
     * the manager to reconnect.
     */
    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClientRoom", "onClose()" + code +"," + reason + "," + remote);
        WsManagerRoomAndChat.getInstance().setStatus(WsRoomAndChatStatus.CONNECT_FAIL);
        WsManagerRoomAndChat.getInstance().reconnect();
    }

    /**
     * Only the status is set here; reconnecting is driven from onClose, which the library also
     * calls when an error ends the connection.
     */
    @Override
    public void onError(Exception e) {
        Log.e("JWebSocketClientRoom", "onError()" + e.getMessage());
        WsManagerRoomAndChat.getInstance().setStatus(WsRoomAndChatStatus.CONNECT_FAIL);
    }

    //设置socket链接的头信息
    public ByteBuf setSocketHeader(int channel, int child, String userId) {
        // Builds the same 22-byte header as initConnectSocket for any channel and child and
        // returns it unsent, with the writer index after the header. child is cast to short, so
        // 70000 becomes 70000 - 65536 = 4464, and a non-numeric userId throws
        // NumberFormatException.
        SocketHeadBean socketHeadBean = new SocketHeadBean();
        ByteBuf buf = Unpooled.buffer();
        socketHeadBean.setChannel(channel);
        socketHeadBean.setChild((short) child);
        socketHeadBean.setUserId(Long.valueOf(userId));
        buf.writeInt(socketHeadBean.getChannel());
        buf.writeShort(socketHeadBean.getChild());
        buf.writeLong(socketHeadBean.getUserId());
        buf.writeLong(1L);
        return buf;
    }

    //进入房间
    private void roomEnter(ByteBuf buf) {
        try {
            // Copies the enter frame into a bean, turning room and user ids into decimal strings;
            // the online count goes along, giving the listener the room's size as of this entry.
            C20001.C200011s2c c200011s2c = C20001.C200011s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            SocketRoomEnterBean socketRoomChatBean = new SocketRoomEnterBean();
            long roomId = c200011s2c.getRoomId();
            long userId = c200011s2c.getUserId();
            String alias = c200011s2c.getAlias();
            String thumbIconURL = c200011s2c.getThumbIconURL();
            int sex = c200011s2c.getSex();
            socketRoomChatBean.setRoomId(String.valueOf(roomId));
            socketRoomChatBean.setUserId(String.valueOf(userId));
            socketRoomChatBean.setAlias(alias);
            socketRoomChatBean.setThumbIconURL(thumbIconURL);
            socketRoomChatBean.setSex(sex);
            socketRoomChatBean.setRole(c200011s2c.getRole());
            socketRoomChatBean.setIsMember(c200011s2c.getIsMember());
            socketRoomChatBean.setVip(c200011s2c.getVip());
            socketRoomChatBean.setOnlineNum(c200011s2c.getOnlineNum());
            socketRoomChatBean.setRole(c200011s2c.getRole());
            socketRoomChatBean.setNovice(c200011s2c.getNovice());
            socketRoomChatBean.setNameplate(c200011s2c.getNameplate());
            socketRoomChatBean.setEnterEffects(c200011s2c.getEnterEffects());
            if (mOnRoomListener != null) {
                mOnRoomListener.roomEnter(socketRoomChatBean);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //发送消息的结果
    private void roomSendMessageResult(ByteBuf buf) {
        try {
            C20001.C200012s2c c200012s2c = C20001.C200012s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            int result = c200012s2c.getResult();
            // Compares the reply's message id with the ROOM_MESSAGE_ID preference; a reply with
            // any other id is dropped, so once a newer id is stored, replies to older sends never
            // reach the listener.
            String messageId = SharedPreferenceUtil.getString("ROOM_MESSAGE_ID");
            String msgId = c200012s2c.getMessageId();
            String errorMsg = c200012s2c.getErrorMsg();
            if (messageId.equals(msgId) && mOnRoomListener != null) {
                mOnRoomListener.roomSendMessageResult(result == 0, errorMsg);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //聊天消息通知
    private void roomSendMessageAll(ByteBuf buf) {
        try {
            C20001.C200013s2c c200013s2c2 = C20001.C200013s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            SocketRoomChatBean socketRoomChatBean = new SocketRoomChatBean();
            socketRoomChatBean.setRoomId(String.valueOf(c200013s2c2.getRoomId()));
            socketRoomChatBean.setUserId(String.valueOf(c200013s2c2.getUserId()));
            socketRoomChatBean.setAlias(c200013s2c2.getAlias());
            socketRoomChatBean.setThumbIconURL(c200013s2c2.getThumbIconURL());
            socketRoomChatBean.setSex(c200013s2c2.getSex());
            socketRoomChatBean.setMessage(c200013s2c2.getMessage());
            socketRoomChatBean.setMessageType(c200013s2c2.getMessageType());
            socketRoomChatBean.setMessageId(c200013s2c2.getMessageId());
            socketRoomChatBean.setRole(c200013s2c2.getRole());
            socketRoomChatBean.setIsMember(c200013s2c2.getIsMember());
            socketRoomChatBean.setVip(c200013s2c2.getVip());
            socketRoomChatBean.setLevel(c200013s2c2.getLevel());
            socketRoomChatBean.setNovice(c200013s2c2.getNovice());
            socketRoomChatBean.setNameplate(c200013s2c2.getNameplate());
            // Only the first image of the repeated field is kept; further images are ignored, and
            // an empty list leaves the bean's image info unset.
            if (c200013s2c2.getImageInfoList().size() > 0) {
                C20001.ESRImageInfo esrImageInfo = c200013s2c2.getImageInfo(0);
                SocketRoomChatBean.ImageInfo imageInfo = new SocketRoomChatBean.ImageInfo();
                imageInfo.setWidth(esrImageInfo.getWidth());
                imageInfo.setHeight(esrImageInfo.getHeight());
                imageInfo.setImageFile(esrImageInfo.getImageFile());
                imageInfo.setImageExt(esrImageInfo.getImageExt());
                imageInfo.setImageURL(esrImageInfo.getImageURL());
                imageInfo.setLitimg(esrImageInfo.getLitimg());
                socketRoomChatBean.setImageInfo(imageInfo);
            }
            // Protobuf getters return a default instance instead of null for an absent message
            // field, so this branch runs for every message; without an emoji the bean carries
            // empty strings.
            if (c200013s2c2.getEmojiInfo() != null) {
                C20001.ESREmojiInfo emojiInfo = c200013s2c2.getEmojiInfo();
                EmojiInfoBean emojiInfoBean = new EmojiInfoBean();
                emojiInfoBean.animURL = emojiInfo.getAnimURL();
                emojiInfoBean.emName = emojiInfo.getEmName();
                socketRoomChatBean.setEmojiInfo(emojiInfoBean);
            }
            if (mOnRoomListener != null) {
                mOnRoomListener.roomSendMessageAll(socketRoomChatBean);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //房间旁听用户离开
    private void roomAudienceLeave(ByteBuf buf) {
        try {
            C20001.C200018s2c c200018s2c = C20001.C200018s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            // Room id, user id and the updated online count go to the leave bean's constructor as
            // parsed.
            SocketRoomLeavel socketRoomLeavel = new SocketRoomLeavel(c200018s2c.getRoomId(),
                    c200018s2c.getUserId(), c200018s2c.getOnlineNum());
            if (mOnRoomListener != null) {
                mOnRoomListener.roomAudienceLeave(socketRoomLeavel);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //房间麦序列表变化协议
    private void roomQueueMcListChange(ByteBuf buf) {
        try {
            C20001.C200019s2c c200019s2c = C20001.C200019s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            if (mOnRoomListener != null) {
                // Only the room id is forwarded, as a decimal string; nothing else in the frame
                // reaches the listener.
                mOnRoomListener.roomQueueMcListChange(String.valueOf(c200019s2c.getRoomId()));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //房间座位列表变化协议
    private void roomSeatListChange(ByteBuf buf) {
        try {
            C20001.C200015s2c c200015s2c = C20001.C200015s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            if (mOnRoomListener != null) {
                // Only the target user id is forwarded, as a decimal string.
                mOnRoomListener.roomSeatListChange(String.valueOf(c200015s2c.getTargetUserId()));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //房间红包包消息
    private void roomRedPackage(ByteBuf buf) {
        try {
            C20002.C200021s2c c200021s2c = C20002.C200021s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            SocketRoomRedPackageBean socketRoomRedPackageBean = new SocketRoomRedPackageBean();
            // Ids become decimal strings; only the room id, packet id and sender fields are copied
            // from the frame.
            socketRoomRedPackageBean.setRoomId(String.valueOf(c200021s2c.getRoomId()));
            socketRoomRedPackageBean.setRpId(String.valueOf(c200021s2c.getRpId()));
            socketRoomRedPackageBean.setSendIconURL(c200021s2c.getSendIconURL());
            socketRoomRedPackageBean.setSendNickName(c200021s2c.getSendNickName());
            socketRoomRedPackageBean.setSendUserId(String.valueOf(c200021s2c.getSendUserId()));
            if (mOnRoomListener != null) {
                mOnRoomListener.roomRedPackage(socketRoomRedPackageBean);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //房间表情
    private void roomEnjoy(ByteBuf buf) {
        try {
            C20002.C200023s2c c200023s2c = C20002.C200023s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            SocketRoomEnjoyBean socketRoomEnjoyBean = new SocketRoomEnjoyBean();
            socketRoomEnjoyBean.setUserId(String.valueOf(c200023s2c.getUserId()));
            socketRoomEnjoyBean.setRoomId(String.valueOf(c200023s2c.getRoomId()));
            // Face type and result index are narrowed to int for the bean, while the log line
            // prints the original wire values.
            socketRoomEnjoyBean.setFaceType((int) c200023s2c.getFaceType());
            socketRoomEnjoyBean.setResultIndex((int) c200023s2c.getResultIndex());
            Log.e("game===>", "faceType==" + c200023s2c.getFaceType() + ",ResultIndex==" +
                    c200023s2c.getResultIndex());
            if (mOnRoomListener != null) {
                mOnRoomListener.roomEnjoy(socketRoomEnjoyBean);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //展示礼物动画消息
    private void showGiftAnimation(ByteBuf buf) {
        try {
            C20002.C200022s2c c200022s2c = C20002.C200022s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            PresentAnimationInfo presentAnimationInfo = new PresentAnimationInfo();
            presentAnimationInfo.dynamicPicture = c200022s2c.getDynamicPicture();
            // The sender uses the four-argument constructor, while receivers use the five-argument
            // one that adds charm narrowed to int, so only receivers carry a charm value.
            C20002.ESRoomUserInfo esRoomUserInfo = c200022s2c.getSenders();
            presentAnimationInfo.senders = new ESRoomUserInfo(esRoomUserInfo.getUserId(),
                    esRoomUserInfo.getNickName(), esRoomUserInfo.getThumbIconURL(), esRoomUserInfo.getSex());
            presentAnimationInfo.giftNum = c200022s2c.getGiftNum();
            presentAnimationInfo.giftURL = c200022s2c.getGiftURL();
            presentAnimationInfo.roomId = c200022s2c.getRoomId();
            presentAnimationInfo.giftName = c200022s2c.getGiftName();

            List<C20002.ESRoomUserInfo> esRoomUserInfoList = c200022s2c.getReceiversList();
            List<ESRoomUserInfo> roomUserInfoList = new ArrayList<>();
            // Receivers are copied in wire order; an empty list gives an empty, non-null receivers
            // list.
            for (int i = 0; i < esRoomUserInfoList.size(); i++) {
                C20002.ESRoomUserInfo userInfo = esRoomUserInfoList.get(i);
                roomUserInfoList.add(new ESRoomUserInfo(userInfo.getUserId(),
                        userInfo.getNickName(),
                        userInfo.getThumbIconURL(),
                        userInfo.getSex(),
                        (int) userInfo.getCharm()));
            }
            presentAnimationInfo.receivers = roomUserInfoList;
            // An empty continuous flag leaves the field at whatever PresentAnimationInfo starts
            // with, instead of setting an empty string.
            if (!TextUtils.isEmpty(c200022s2c.getContinuousFlag())) {
                presentAnimationInfo.continuousFlag = c200022s2c.getContinuousFlag();
            }
            presentAnimationInfo.boxAnimation = c200022s2c.getBoxAnimation();
            Log.e("gift===>", "" + JsonUtil.getJson(presentAnimationInfo));
            if (mOnRoomListener != null) {
                mOnRoomListener.showGift(presentAnimationInfo);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //展示用户互动动画消息
    private void showInterAnition(ByteBuf buf) {
        C20002.C200024s2c c200024s2c = null;
        try {
            // On a parse failure the method returns before building anything, which is why the
            // message is declared outside the try.
            c200024s2c = C20002.C200024s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return;
        }
        SocketInteractionBean socketInteractionBean = new SocketInteractionBean();
        socketInteractionBean.faceName = c200024s2c.getFaceName();
        // Sender and target ids are narrowed to int.
        socketInteractionBean.fromUserId = (int) c200024s2c.getFromUserId();
        socketInteractionBean.toUserId = (int) c200024s2c.getToUserId();
        socketInteractionBean.endAnimToRight = c200024s2c.getEndAnimToRight();
        socketInteractionBean.endAnimToLeft = c200024s2c.getEndAnimToLeft();
        socketInteractionBean.moveAnimToLeft = c200024s2c.getMoveAnimToLeft();
        socketInteractionBean.moveAnimToRight = c200024s2c.getMoveAnimToRight();

        Log.e("action===>", JsonUtil.getJson(socketInteractionBean));
        if (mOnRoomListener != null) {
            mOnRoomListener.showActionAnimation(socketInteractionBean);
        }

    }

    //房间上麦请求
    private void roomShowQueryUpMic(ByteBuf buf) {
        // This handler and the ones after it up to roomSetManager catch any Exception, not only
        // parse errors, so a throw from a constructor or a listener call is printed and the frame
        // is dropped without reaching the socket thread.
        try {
            C20002.C2000210s2c c2000210s2c = C20002.C2000210s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            SocketRoomUpMic upMic = new SocketRoomUpMic(c2000210s2c.getSendUserId(),
                    c2000210s2c.getSendUserSex(), c2000210s2c.getSendNickName(), c2000210s2c.getThumbIconURL(),
                    c2000210s2c.getSeatId());
            if (mOnRoomListener != null) {
                mOnRoomListener.showQueryUpMic(upMic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //房间上麦请求处理
    private void roomShowQueryUpMicAgree(ByteBuf buf) {
        try {
            C20002.C2000211s2c c2000211s2c = C20002.C2000211s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            // With no listener set the frame is dropped entirely, including the toast for a
            // positive result.
            if (mOnRoomListener != null) {
                // A positive result shows the server's tips as a toast; zero or a negative value
                // forwards the seat id and target user id.
                if (c2000211s2c.getResult() > 0) {
                    ToastUtil.show(c2000211s2c.getTips());
                } else {
                    SocketRoomUpMicAgree agree = new SocketRoomUpMicAgree();
                    agree.seatId = c2000211s2c.getSeatId();
                    agree.targetUserId = c2000211s2c.getTargetUserId();
                    mOnRoomListener.showQueryUpMicArgee(agree);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭房间
    private void roomHide(ByteBuf buf) {
        try {
            C20002.C2000212s2c c2000212s2c = C20002.C2000212s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            // Quitting the room and posting the kick event happen only when a room listener is
            // set, so without one the close frame changes nothing.
            if (mOnRoomListener != null) {
                NewRoomManager.getInstance().quitRoom();
                EventBus.getDefault().post(new RoomKickOutEvent(c2000212s2c.getTips()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //房间娃娃机弹幕
    private void roomWheelMessage(ByteBuf buf) {
        try {
            C20002.C2000213s2c c2000213s2c = C20002.C2000213s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            // The wheel bean takes all eight frame fields positionally, in constructor order, with
            // no conversion.
            SocketRoomWheel roomWheel = new SocketRoomWheel(c2000213s2c.getRoomId(), c2000213s2c.getUserId(),
                    c2000213s2c.getSex(), c2000213s2c.getNickName(), c2000213s2c.getGiftNum(), c2000213s2c.getGiftURL(),
                    c2000213s2c.getGiftName(), c2000213s2c.getNotice());
            Logger.d("roomWheelMessage==>" + JsonUtil.getJson(roomWheel));
            if (mOnRoomListener != null) {
                mOnRoomListener.roomWheelMessage(roomWheel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //房间扭蛋机弹幕
    private void roomBottleMessage(ByteBuf buf) {
        try {
            C20002.C2000214s2c c2000214s2c = C20002.C2000214s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            List<SocketRoomGiftInfo> giftInfoList = new ArrayList<>();
            // getGiftInfoList is called again for each field, reading the same parsed list each
            // time; gifts keep wire order.
            for (int i = 0; i < c2000214s2c.getGiftInfoList().size(); i++) {
                giftInfoList.add(new SocketRoomGiftInfo(
                        c2000214s2c.getGiftInfoList().get(i).getGiftNum(),
                        c2000214s2c.getGiftInfoList().get(i).getGiftURL(),
                        c2000214s2c.getGiftInfoList().get(i).getGiftName()));

            }
            // The color comes from the first gift only; an empty gift list makes get(0) throw
            // IndexOutOfBoundsException, caught below, so no bottle message is delivered.
            int color = c2000214s2c.getGiftInfoList().get(0).getColor();
            // The luck draw count is narrowed to int; the other fields pass as parsed.
            SocketRoomBottle roomBottle = new SocketRoomBottle(c2000214s2c.getRoomId(),
                    c2000214s2c.getUserId(), c2000214s2c.getSex(), c2000214s2c.getType(),
                    c2000214s2c.getNickName(), c2000214s2c.getIconURL(), (int) c2000214s2c.getLuckDrawNum(),
                    giftInfoList, c2000214s2c.getNotice(), color);
            Logger.d("roomBottleMessage==>" + JsonUtil.getJson(roomBottle));
            if (mOnRoomListener != null) {
                mOnRoomListener.roomBottleMessage(roomBottle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //PK弹幕
    private void roomPKMessage(ByteBuf buf) {
        try {
            C20002.C2000215s2c c2000215s2c = C20002.C2000215s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            // All six frame fields go positionally to SocketPkInfo without conversion.
            SocketPkInfo socketPkInfo = new SocketPkInfo(c2000215s2c.getPkStatus(),
                    c2000215s2c.getRoomId(), c2000215s2c.getTeamA(), c2000215s2c.getTeamB(),
                    c2000215s2c.getRemainingTime(), c2000215s2c.getTeamWinner());
            Logger.d("SocketPkInfo==>" + JsonUtil.getJson(socketPkInfo));
            if (mOnRoomListener != null) {
                mOnRoomListener.roomPKMessage(socketPkInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //中秋节活动打开消息 全体开启
    private void roomActiveMessage(ByteBuf buf) {
        try {
            C20002.C2000216s2c c2000216s2c = C20002.C2000216s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            int billie = c2000216s2c.getBillie();
            Logger.d("billie==>" + billie);
            if (mOnRoomListener != null) {
                mOnRoomListener.activeMessage(billie);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //中秋节活动 切换高级奖池开启
    private void roomActiveChangeMessage(ByteBuf buf) {
        try {
            // The body is parsed but no field is read; a parse failure stops here, otherwise -1
            // goes to the same callback that roomActiveMessage feeds with the parsed billie.
            C20002.C2000217s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            Logger.d("中秋节奖池切换高级奖池==>");
            if (mOnRoomListener != null) {
                mOnRoomListener.activeMessage(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //语音通话
    private void callAudioState(ByteBuf buf) {
        try {
            // Result, target user and phone room id are posted together as one CallState; the log
            // line records the result only.
            C30000.C300001s2c c300001s2c = C30000.C300001s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            Logger.e("JWebSocketClientRoom==>callAudioState" + c300001s2c.getResult());
            EventBus.getDefault().post(
                    new CallState(c300001s2c.getResult(), c300001s2c.getToUserId(),
                            c300001s2c.getPhoneRoomId()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //房间设置管理员通知
    private void roomSetManager(ByteBuf buf) {
        try {
            C20002.C200029s2c c200029s2c = C20002.C200029s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            // The manager change bean is also attached to the chat line built below, so the
            // listener can read its fields from that line.
            SocketRoomManagerSet socketRoomManagerSet = new SocketRoomManagerSet();
            socketRoomManagerSet.roomId = c200029s2c.getRoomId();
            socketRoomManagerSet.type = c200029s2c.getType();
            socketRoomManagerSet.targetNickName = c200029s2c.getTargetNickName();
            socketRoomManagerSet.targetUserId = c200029s2c.getTargetUserId();
            socketRoomManagerSet.role = c200029s2c.getRole();
            // Only type 1 with role 2 produces a chat line, of message type 4, reading the target
            // nickname followed by the room_chat_set_manage string; other combinations only lead
            // to roomModify.
            if (socketRoomManagerSet.type == 1 && socketRoomManagerSet.role == 2) {
                SocketRoomChatBean socketRoomChatBean = new SocketRoomChatBean();
                socketRoomChatBean.setMessageType(4);
                socketRoomChatBean.setSocketRoomManagerSet(socketRoomManagerSet);
                socketRoomChatBean.setMessage(socketRoomManagerSet.targetNickName + mContext.getString(R.string.room_chat_set_manage));
                if (mOnRoomListener != null) {
                    mOnRoomListener.roomSendMessageAll(socketRoomChatBean);
                }
            }
            // roomModify follows every parsed manager frame when a listener is set, after the
            // optional chat line.
            if (mOnRoomListener != null) {
                mOnRoomListener.roomModify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示礼物消息
    private void globelNtoice(ByteBuf buf) {
        try {
            // Gift banner: the frame's fields are copied onto a PresentAnimationInfo and posted as
            // ShowGlobalEvent; no room listener is involved, so it is posted regardless of room
            // state.
            C10004.C100041s2c c100041s2c = C10004.C100041s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            PresentAnimationInfo presentAnimationInfo = new PresentAnimationInfo();
            presentAnimationInfo.fromIconURL = c100041s2c.getFromIconURL();
            presentAnimationInfo.fromNickName = c100041s2c.getFromNickName();
            presentAnimationInfo.fromUserId = c100041s2c.getFromUserId();
            presentAnimationInfo.giftNum = c100041s2c.getGiftNum();
            presentAnimationInfo.giftURL = c100041s2c.getGiftURL();
            presentAnimationInfo.roomId = c100041s2c.getRoomId();
            presentAnimationInfo.toNickName = c100041s2c.getToNickName();
            presentAnimationInfo.toUserId = c100041s2c.getToUserId();
            presentAnimationInfo.giftName = c100041s2c.getGiftName();
            presentAnimationInfo.toIconURL = c100041s2c.getToIconURL();
            presentAnimationInfo.type = c100041s2c.getType();
            presentAnimationInfo.boxName = c100041s2c.getBoxName();
            EventBus.getDefault().post(new ShowGlobalEvent(presentAnimationInfo));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //通用弹幕消息瓶子
    private void globelBottle(ByteBuf buf) {
        try {
            C10004.C100045s2c c100045s2c = C10004.C100045s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            // Bottle banners and the custom banners below share ShowGlobalBottleEvent; this one
            // fills user, gift and notice fields through the seven-argument constructor.
            BottleAnimationInfo bottleAnimationInfo = new BottleAnimationInfo(
                    c100045s2c.getUserId(),
                    c100045s2c.getIconURL(),
                    c100045s2c.getNickName(),
                    c100045s2c.getGiftNum(),
                    c100045s2c.getGiftURL(),
                    c100045s2c.getGiftName(),
                    c100045s2c.getNotice()
            );
            EventBus.getDefault().post(new ShowGlobalBottleEvent(bottleAnimationInfo));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //通用弹幕消息自定义
    private void globelCustom(ByteBuf buf) {
        try {
            C10004.C100046s2c c100046s2c = C10004.C100046s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            // Custom banners carry only content text, passed to the one-argument constructor.
            BottleAnimationInfo bottleAnimationInfo = new BottleAnimationInfo(c100046s2c.getContent());
            EventBus.getDefault().post(new ShowGlobalBottleEvent(bottleAnimationInfo));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //展示VIP
    private void globelVip(ByteBuf buf) {
        try {
            C10004.C100040s2c c100040s2c = C10004.C100040s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            VipGlobal vipGlobal = new VipGlobal();
            // VIP level and user id are narrowed to int.
            vipGlobal.vip = (int) c100040s2c.getVip();
            vipGlobal.nickName = c100040s2c.getNickName();
            vipGlobal.userId = (int) c100040s2c.getUserId();
            vipGlobal.thumbIconURL = c100040s2c.getThumbIconURL();
            EventBus.getDefault().post(new ShowGlobalVipEvent(vipGlobal));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //聊天登录进入
    private void enterChat(ByteBuf buf) {
        try {
            C10002.C100020s2c c100020s2c = C10002.C100020s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            Logger.e("进入聊天==>" + c100020s2c.getResult());
            // Any positive result shows the server's error as a toast and skips the listener; only
            // a result of 0 or below goes on to build the bean.
            if (c100020s2c.getResult() > 0) {
                ToastUtil.show(c100020s2c.getError());
                return;
            }
            SocketChatEnterBean socketChatEnterBean = new SocketChatEnterBean();
            socketChatEnterBean.setResult(c100020s2c.getResult());
            // Group and target ids are passed on as decimal strings.
            socketChatEnterBean.setGroupId(String.valueOf(c100020s2c.getGroupId()));
            socketChatEnterBean.setIsFriend(c100020s2c.getIsFriend());
            socketChatEnterBean.setIsBlacklist(c100020s2c.getIsBlacklist());
            socketChatEnterBean.setSort(c100020s2c.getSort());
            socketChatEnterBean.setTargetId(String.valueOf(c100020s2c.getTargetId()));
            // Each member is copied into a bean, with user id and chat frame attribute turned into
            // strings; an empty member list gives an empty, non-null list.
            List<C10002.ESUserInfo> esUserInfoList = c100020s2c.getUserInfoList();
            List<SocketChatEnterBean.ESUserInfoBean> userInfoList = new ArrayList<>();
            for (int i = 0; i < esUserInfoList.size(); i++) {
                SocketChatEnterBean.ESUserInfoBean esUserInfoBean = new SocketChatEnterBean.ESUserInfoBean();
                esUserInfoBean.setAlias(esUserInfoList.get(i).getAlias());
                esUserInfoBean.setChatFrame(esUserInfoList.get(i).getChatFrame());
                esUserInfoBean.setIconFrame(esUserInfoList.get(i).getIconFrame());
                esUserInfoBean.setIconURL(esUserInfoList.get(i).getIconURL());
                esUserInfoBean.setUserId(String.valueOf(esUserInfoList.get(i).getUserId()));
                esUserInfoBean.setRole(esUserInfoList.get(i).getRole());
                esUserInfoBean.setChatFrameAttribute(String.valueOf(esUserInfoList.get(i).getChatFrameAttribute()));
                userInfoList.add(esUserInfoBean);
            }
            socketChatEnterBean.setUserInfo(userInfoList);
            if (mOnChatListener != null) {
                mOnChatListener.chatEnter(socketChatEnterBean);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //聊天接受消息
    private void chatMessageReceiver(ByteBuf buf) {
        try {
            // Every sub-object (image, video, voice, invite, owner, emoji, voice invite, activity)
            // is copied for every message, whatever its type; protobuf getters return default
            // instances for absent parts, so those beans hold empty strings and zeros, and nothing
            // here checks which part is present.
            C10002.C100022s2c c100022s2c = C10002.C100022s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            SocketChatReceiverBean socketChatReceiverBean = new SocketChatReceiverBean();
            socketChatReceiverBean.setSort(c100022s2c.getSort());
            socketChatReceiverBean.setGroupId(c100022s2c.getGroupId());
            socketChatReceiverBean.setRecordId(c100022s2c.getRecordId());
            socketChatReceiverBean.setUserId(String.valueOf(c100022s2c.getUserId()));
            socketChatReceiverBean.setMessage(c100022s2c.getMessage());
            socketChatReceiverBean.setMessageId(c100022s2c.getMessageId());
            socketChatReceiverBean.setMessageSort(c100022s2c.getMessageSort());
            socketChatReceiverBean.setMessageType(c100022s2c.getMessageType());
            socketChatReceiverBean.setIsAction(c100022s2c.getIsAction());
            socketChatReceiverBean.setCreateTime(c100022s2c.getCreateTime());
            C10002.ESImageInfo esImageInfo = c100022s2c.getImageInfo();
            SocketChatReceiverBean.ESImageInfoBean imageInfo = new SocketChatReceiverBean.ESImageInfoBean();
            imageInfo.setHeight(esImageInfo.getHeight());
            imageInfo.setImageExt(esImageInfo.getImageExt());
            imageInfo.setImageFile(esImageInfo.getImageFile());
            imageInfo.setImageURL(esImageInfo.getImageURL());
            imageInfo.setLitimg(esImageInfo.getLitimg());
            imageInfo.setWidth(esImageInfo.getWidth());
            socketChatReceiverBean.setImageInfo(imageInfo);
            C10002.ESVideoInfo esVideoInfo = c100022s2c.getVideoInfo();
            SocketChatReceiverBean.ESVideoInfoBean esVideoInfoBean = new SocketChatReceiverBean.ESVideoInfoBean();
            esVideoInfoBean.setCoverExt(esVideoInfo.getCoverExt());
            esVideoInfoBean.setCoverFile(esVideoInfo.getCoverFile());
            esVideoInfoBean.setCoverURL(esVideoInfo.getCoverURL());
            esVideoInfoBean.setDuration(esVideoInfo.getDuration());
            esVideoInfoBean.setHeight(esVideoInfo.getHeight());
            esVideoInfoBean.setVideoExt(esVideoInfo.getVideoExt());
            esVideoInfoBean.setCoverFile(esVideoInfo.getCoverFile());
            esVideoInfoBean.setVideoURL(esVideoInfo.getVideoURL());
            esVideoInfoBean.setVideoFile(esVideoInfo.getVideoFile());
            esVideoInfoBean.setWidth(esVideoInfo.getWidth());
            socketChatReceiverBean.setVideoInfo(esVideoInfoBean);
            C10002.ESVoiceInfo esVoiceInfo = c100022s2c.getVoiceInfo();
            SocketChatReceiverBean.ESVoiceInfoBean esVoiceInfoBean = new SocketChatReceiverBean.ESVoiceInfoBean();
            esVoiceInfoBean.setDuration(esVoiceInfo.getDuration());
            esVoiceInfoBean.setVoiceExt(esVoiceInfo.getVoiceExt());
            esVoiceInfoBean.setVoiceFile(esVoiceInfo.getVoiceFile());
            esVoiceInfoBean.setVoiceURL(esVoiceInfo.getVoiceURL());
            socketChatReceiverBean.setVoiceInfo(esVoiceInfoBean);
            C10002.ESInviteInfo esInviteInfo = c100022s2c.getInviteInfo();
            SocketChatReceiverBean.ESInviteInfoBean esInviteInfoBean = new SocketChatReceiverBean.ESInviteInfoBean();
            esInviteInfoBean.setAcceptStatus(esInviteInfo.getAcceptStatus());
            // Game code and room id are narrowed to int.
            esInviteInfoBean.setGameCode((int) esInviteInfo.getGameCode());
            esInviteInfoBean.setRoomId((int) esInviteInfo.getRoomId());
            esInviteInfoBean.setInviteImageURL(esInviteInfo.getInviteImageURL());
            esInviteInfoBean.setInviteStatus(esInviteInfo.getInviteStatus());
            esInviteInfoBean.setInviteTitle(esInviteInfo.getInviteTitle());
            esInviteInfoBean.setSort(esInviteInfo.getSort());
            socketChatReceiverBean.setInviteInfo(esInviteInfoBean);
            C10002.ESUserInfo esUserInfo = c100022s2c.getMessageOwner();
            // The sender's id sits on the outer bean through setUserId; the owner bean holds
            // display fields only.
            SocketChatReceiverBean.ESUserInfoBean socketUserInfo = new SocketChatReceiverBean.ESUserInfoBean();
            socketUserInfo.alias = esUserInfo.getAlias();
            socketUserInfo.chatFrame = esUserInfo.getChatFrame();
            socketUserInfo.iconURL = esUserInfo.getIconURL();
            socketUserInfo.iconFrame = esUserInfo.getIconFrame();
            socketUserInfo.chatFrameAttribute = esUserInfo.getChatFrameAttribute();

            socketChatReceiverBean.setMesssageOwner(socketUserInfo);
            C10002.ESEmojiInfo esEmojiInfo = c100022s2c.getEmojiInfo();
            EmojiInfoBean emojiInfoBean = new EmojiInfoBean();
            emojiInfoBean.emName = esEmojiInfo.getEmName();
            emojiInfoBean.animURL = esEmojiInfo.getAnimURL();
            socketChatReceiverBean.setEmojiInfoBean(emojiInfoBean);
            C10002.ESVoiceInviteInfo esVoiceInviteInfo = c100022s2c.getVoiceInvite();
            VoiceInvite voiceInvite = new VoiceInvite();
            voiceInvite.inviteImageURL = esVoiceInviteInfo.getInviteImageURL();
            voiceInvite.inviteTitle = esVoiceInviteInfo.getInviteTitle();
            voiceInvite.inviteUrl = esVoiceInviteInfo.getInviteUrl();
            socketChatReceiverBean.setVoiceInvite(voiceInvite);


            C10002.ESActivityInfo esActivityInfo = c100022s2c.getActivityInfo();
            ActivityInfo activityInfo = new ActivityInfo();
            activityInfo.coverURL = esActivityInfo.getCoverURL();
            activityInfo.title = esActivityInfo.getTitle();
            activityInfo.createTime = esActivityInfo.getCreateTime();
            activityInfo.intro = esActivityInfo.getIntro();
            activityInfo.linkUrl = esActivityInfo.getLinkUrl();
            socketChatReceiverBean.setActivityInfo(activityInfo);
            if (mOnChatListener != null) {
                mOnChatListener.chatMessageReceiver(socketChatReceiverBean);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //消息警告
    private void warnChat(ByteBuf buf) {
        try {
            // The listener call and the WarnUnreadEvent post are independent: the event is posted
            // even with no listener, after any listener call returns.
            C10001.C100012s2c c100012s2c = C10001.C100012s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            if (onWarnListener != null) {
                onWarnListener.chatWarn(c100012s2c);
            }
            EventBus.getDefault().post(new WarnUnreadEvent());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //互动警告
    private void interactionWarn(ByteBuf buf) {
        try {
            // Same pattern as warnChat: listener first when set, then a WarnUnreadEvent in every
            // case that parses.
            C10001.C100011s2c c100011s2c = C10001.C100011s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            if (onWarnListener != null) {
                onWarnListener.interactionWarn(c100011s2c);
            }
            EventBus.getDefault().post(new WarnUnreadEvent());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //APP警告
    private void appWarn(ByteBuf buf) {
        try {
            // Same pattern again; a parse failure skips both the listener and the event.
            C10001.C100013s2c c100013s2c = C10001.C100013s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));
            if (onWarnListener != null) {
                onWarnListener.appWarn(c100013s2c);
            }
            EventBus.getDefault().post(new WarnUnreadEvent());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    //青少年模式警告
    private void teenagerWarn() {
        // Nothing is parsed and no WarnUnreadEvent is posted, unlike the three warning handlers
        // that parse a body.
        if (onWarnListener != null) {
            onWarnListener.teenagerWarn();
        }

    }

    //全局通用警告
    private void addWarn(ByteBuf buf) {
        try {
            // The parsed message is discarded: no listener method takes this kind and no
            // WarnUnreadEvent is posted, so only a parse failure is visible, as a printed stack
            // trace.
            C10001.C100010s2c.parseFrom(StringUtils.changeReadableByteBuf(buf));

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
