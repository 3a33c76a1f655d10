/*
 * Process-wide singleton that holds the current voice room's state and drives the RtcEngine owned
 * by a WorkerThread. init must run first: it creates the worker thread and nine empty seat
 * entries; worker() also creates the thread on demand, but rtcEngine() does not. Seat updates from
 * the server arrive through setMicIndex and checkUserInMic, which find the local user's seat, set
 * currentIndex and apply mute settings to the engine. Local seat requests only go out through the
 * MicStatusListener. quitRoom, quitAudio and onDestroy tear the state down, and
 * onAudioVolumeIndication reports the local speaking volume to the chat room at a throttled rate.
 */
package com.ralrorex.happy.module.room;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.model.bean.room.SerMicIndexInfo;
import com.ralrorex.happy.network.bean.RoomInfoBean;
import com.ralrorex.happy.network.socket.SocketRoomChatBean;
import com.ralrorex.happy.network.socket.SocketRoomRedPackageBean;
import com.ralrorex.happy.service.RoomFloatService;
import com.ralrorex.happy.tool.api.MicStatusListener;
import com.ralrorex.happy.tool.room.AGEventHandler;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.tool.room.MusicManager;
import com.ralrorex.happy.tool.room.MyEngineEventHandler;
import com.ralrorex.happy.tool.room.WorkerThread;
import com.ralrorex.happy.view.popup.RoomMusicPopup;
import com.module.tools.util.Logger;
import com.module.tools.util.SharedPreferenceUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewRoomManager implements AGEventHandler {

    private RoomInfoBean mRoomInfo;
    private String roomId = "";
    private boolean isMicMute = false;          // 本地自己的禁麦状态
    private boolean isSpeakerMute = false;      // 扬声器静音
    private boolean superMute = false;          // 所在麦位被禁麦
    /**
     * Holds nine seat entries indexed by seat number once init has run. setMicMute, leaveMic and
     * isMicEmpty call get(index) directly, so callers must pass an index below the list size.
     */
    public  List<MicStatus> micStatusList = new ArrayList<>(9);
    private List<SocketRoomChatBean> chatHistoryList = new ArrayList<>();
    /**
     * Seat index of the local user, or -1 when the user holds no seat; isOnMic() only tests this
     * for being non-negative.
     */
    private int currentIndex = -1;
    public int roomType = 0; //房间类型
    public boolean isIncall = false;
    private Context mContext;
    private static NewRoomManager sRoomManager = null;
    private String pwd;
    private WorkerThread mWorkerThread;


    private boolean isInRoom = false;

    public boolean isInRoom() {
        return isInRoom;
    }

    public void setInRoom(boolean isInRoom) {
        this.isInRoom = isInRoom;
    }

    public RoomInfoBean getCurrentRoomInfo() {
        return mRoomInfo;
    }

    public void setRoomInfo(RoomInfoBean roomInfo) {
        this.mRoomInfo = roomInfo;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private boolean isLive = false;

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    private NewRoomManager() {

    }

    /**
     * Creates the single instance on first use, using a second null check inside the class lock so
     * that concurrent first calls build only one.
     */
    public static NewRoomManager getInstance() {
        if (sRoomManager == null) {
            synchronized (NewRoomManager.class) {
                if (sRoomManager == null) {
                    sRoomManager = new NewRoomManager();
                }
            }
        }
        return sRoomManager;
    }

    private boolean isInit = false;

    /**
     * Runs once, until onDestroy's delayed reset clears isInit; later calls only log. It keeps the
     * application context, so the stored reference does not hold on to an activity.
     */
    public void init(Context context) {
        if (!isInit) {
            mContext = context.getApplicationContext();
            initWorkerThread();
            initMicStatus();
            isInit = true;
            com.module.tools.util.Logger.d("房间管理者初始化完成");


        } else {
            com.module.tools.util.Logger.d("房间管理者已初始化");

        }
    }

    /**
     * Fills seats 0 through 8 with fresh MicStatus objects whose seatId is the index as a string.
     * It clears the list first, so repeated calls never exceed nine entries.
     */
    private void initMicStatus() {
        micStatusList.clear();
        for (int i = 0; i < 9; i++) {
            MicStatus status = new MicStatus();
            status.seatId = String.valueOf(i);
            micStatusList.add(status);
        }

    }

    private void resetMicStatus() {
        com.module.tools.util.Logger.d("清除麦序");
        micStatusList.clear();
        initMicStatus();
    }

    /**
     * Teardown order matters: the seat is left while currentIndex still holds it, and the channel
     * is left afterwards. The fields are reset 500 ms later on a Handler bound to the calling
     * thread's looper, so the caller needs a looper, and until then isInRoom and roomId still
     * report the old room.
     */
    public void onDestroy() {
        if (isInit) {
            stopFloatService();
            MusicManager.getInstance().stopAudioMixing();
            cleanChatHistory();
            if (RoomMusicPopup.mIsPlaying) {
                RoomMusicPopup.mHandler.removeCallbacks(RoomMusicPopup.mRunnable);
            }
            if (isOnMic()) {
                leaveMic(currentIndex);
            }
            leaveChannel(roomId);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isInit = false;
                    isLive = false;
                    isInRoom = false;
                    micStatusList.clear();
                    roomId = "";
                    currentIndex = -1;
                    isIncall = false;
                }
            }, 500);
        }
    }

    /**
     * Registers this object for engine callbacks after asking the worker to join; quitAudio
     * removes it again.
     */
    public void joinChannel(String token, String channelName, int agoraUUID) {
        Log.v("voicedev","joinChannel==>"+channelName+","+token+","+agoraUUID);
        worker().joinChannel(channelName, token, agoraUUID);
        getInstance().worker().eventHandler().addEventHandler(this);

    }

    public void leaveChannel(String channelName) {
        if (worker() != null) {
            worker().leaveChannel(channelName);
        }
    }

    public boolean isMicMute() {
        return isMicMute;
    }

    /**
     * 断开麦
     *
     * @param USerUnmuckMic
     */
    public void micMute(boolean USerUnmuckMic) {
        rtcEngine().muteLocalAudioStream(false);
        isMicMute = USerUnmuckMic;
        if (USerUnmuckMic) {
            Logger.e("micMute==>" + rtcEngine().adjustRecordingSignalVolume(0) + "adjustRecordingSignalVolume(0)");
        } else {
            Logger.e("micMute==>" + rtcEngine().adjustRecordingSignalVolume(80) + "adjustRecordingSignalVolume(100)");
        }

    }

    /**
     * 断开音频数据
     */
    public void micMute() {
        // Stops sending local audio entirely; it is used for a banned seat or when the user holds
        // no seat. micMute(boolean) undoes this by publishing the stream again.
        rtcEngine().muteLocalAudioStream(true);
    }

    public boolean isSpeakerMute() {
        return isSpeakerMute;
    }

    public boolean isSuperMute() {
        return superMute;
    }

    public void setSuperMute(boolean superMute) {
        this.superMute = superMute;
    }

    /**
     * Mutes or unmutes all remote voices, and sets music playout either to 0 or back to
     * audioMixingPlayoutVolume. Unmuting therefore restores the last value passed to
     * setPlayoutVolum.
     */
    public void speakerMute(boolean select) {
        isSpeakerMute = select;
        rtcEngine().muteAllRemoteAudioStreams(select);
        if (select) {
            rtcEngine().adjustAudioMixingPlayoutVolume(0);

        } else {
            rtcEngine().adjustAudioMixingPlayoutVolume(audioMixingPlayoutVolume);
        }
    }

    /**
     * Copies incoming seat fields onto the existing entries by list position and ignores entries
     * beyond the local list size. currentIndex is only ever set here, never cleared;
     * checkUserInMic is the method that sets it to -1.
     */
    public void setMicIndex(MicIndexInfo micIndexInfo) {
        if (micIndexInfo == null) return;
        if (micIndexInfo.statusList.isEmpty()) return;
        for (int i = 0; i < micIndexInfo.statusList.size(); i++) {
            MicStatus status = micIndexInfo.statusList.get(i);
            if (micStatusList != null && i < micStatusList.size()) {
                MicStatus micStatus = micStatusList.get(i);
                micStatus.userId = status.userId;
                micStatus.isBanMic = status.isBanMic;//是否禁麦 0-否  1-是
                micStatus.isLock = status.isLock;//是否封麦，0-否 1-是
                micStatus.seatId = status.seatId;
                if (micStatus != null && !TextUtils.isEmpty(micStatus.userId)
                        && micStatus.userId.equals(String.valueOf(UserCache.userId))) {
                    currentIndex = i;
                }
            }
        }
    }

    /**
     * Stops the floating room service and sets MainActivity.showHovering. It does nothing before
     * init has stored the context.
     */
    public void stopFloatService() {
        //关闭服务
        if (mContext != null) {
            Intent mIntent = new Intent(mContext, RoomFloatService.class);
            mIntent.putExtra("command", "hide");
            mContext.stopService(mIntent);
            MainActivity.showHovering = true;
        }

    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the first seat whose userId equals account, or null when nothing matches or the list
     * is empty.
     */
    public MicStatus checkUserInMic(String account) {
        if (micStatusList != null && !micStatusList.isEmpty()) {
            for (MicStatus micStatus : micStatusList) {
                if (micStatus == null) continue;
                if (micStatus != null && !TextUtils.isEmpty(micStatus.userId) && micStatus.userId.equals(account)) {
                    return micStatus;
                }
            }
        }
        return null;
    }

    /**
     * 根据服务器状态切换麦序
     *
     * @param index 麦序号
     */
    public void setMicMute(int index) {
        rtcEngine().setClientRole(1);
        superMute = micStatusList.get(index).isBanMic == 1;
        if (superMute) {
            micMute();

            if (mMicStatusListener != null) {
                mMicStatusListener.updateLocalMicStatus(true, false);
            }
        } else {
            micMute(isMicMute);//解开音频
            if (mMicStatusListener != null) {
                mMicStatusListener.updateLocalMicStatus(isMicMute, true);
            }
        }
        speakerMute(isSpeakerMute);
    }

    /**
     * Requests a seat for the cached local user; any exception is only printed.
     */
    public void takeMic(int seatId) {
        try {
            takeMic(seatId, UserCache.userId);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 让指定用户上麦
     *
     * @param index      麦位，-1 时不指定
     * @param strangerId 用户id
     */
    public void takeMic(int index, int strangerId) {
        try {
            SerMicIndexInfo micInfo = new SerMicIndexInfo();
            micInfo.isJoin = 1;
            micInfo.roomId = Integer.parseInt(roomId);
            if (index != -1) {
                micInfo.seatId = index;
            }
            micInfo.userId = strangerId;
            updateMicIndexQueue(micInfo);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Seat changes are sent only through the listener; with no listener set, the request is
     * dropped without notice.
     */
    private void updateMicIndexQueue(SerMicIndexInfo micIndexInfo) {
        if (mMicStatusListener != null) {
            mMicStatusListener.sendMicToServer(micIndexInfo);
        }
    }

    /**
     * Acts only for a non-negative index whose seat has a non-null userId. It clears currentIndex
     * before building the request, so isOnMic() turns false even if parseInt throws afterwards.
     */
    public void leaveMic(int index) {
        if (index > -1 && micStatusList.get(index) != null && micStatusList.get(index).userId != null) {
            try {
                com.module.tools.util.Logger.d("====>下麦操作");
                currentIndex = -1;
                SerMicIndexInfo micIndexInfo = new SerMicIndexInfo();
                micIndexInfo.isJoin = 0;
                micIndexInfo.roomId = Integer.parseInt(roomId);
                micIndexInfo.seatId = index;
                micIndexInfo.userId = UserCache.userId;
                updateMicIndexQueue(micIndexInfo);
            } catch (Exception e) {
                com.module.tools.util.Logger.d("====>下麦操作" + e);
                e.printStackTrace();

            }
        }
    }

    public boolean isOnMic() {
        return currentIndex >= 0;
    }


    /**
     * 判断该用户是否在麦上
     *
     * @param account 用户id
     */
    public boolean isOnMic(String account) {
        for (MicStatus status : micStatusList) {
            if (status != null) {

                if (status.userId != null && status.userId.equals(account)) {
                    return true;
                }
            }
        }

        return false;
    }

    public int getIndexByAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return -1;
        }

        for (int index = 0; index < micStatusList.size(); index++) {
            MicStatus status = micStatusList.get(index);
            if (status != null) {
                if (account.equals(status.userId)) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Checks the size before calling get, so an index at or past the end returns false instead of
     * throwing.
     */
    public boolean isMicMuted(int index) {
        return micStatusList != null && micStatusList.size() > index && 1 == micStatusList.get(index).isBanMic;
    }

    /**
     * Returns the live list, not a copy, so changes made through the wrapper reach this manager's
     * seats.
     */
    public MicIndexInfo getMicIndexInfo() {
        MicIndexInfo micIndexInfo = new MicIndexInfo();
        micIndexInfo.statusList = micStatusList;
        return micIndexInfo;
    }

    /**
     * Recomputes the local seat after a seat update; isJoinMic records whether the user held no
     * seat before the scan. When the user is not found, it clears currentIndex, stops local audio,
     * refreshes the bottom tools and stops music. When the user is found, a fresh join onto an
     * unbanned seat starts muted. superMute here still holds the value from the previous
     * setMicMute call, which recomputes it afterwards.
     */
    public void checkUserInMic() {
        Logger.e("判断当前用户是否否在麦上==>checkUserInMic");
        if (micStatusList == null || micStatusList.isEmpty()) {
            return;
        }

        boolean isJoinMic = false;
        if (getInstance().getCurrentIndex() < 0) {
            isJoinMic = true;
        }

        boolean findMe = false;
        for (int index = 0; index < micStatusList.size(); index++) {
            MicStatus status = micStatusList.get(index);
            // Seat userId is a string, so the numeric cached id is converted before comparing.
            if (status != null && String.valueOf(UserCache.userId).equals(status.userId)) {
                currentIndex = index;
                findMe = true;
                break;
            }
        }
        if (!findMe) {//不在麦上
            currentIndex = -1;

            micMute();
            if (mMicStatusListener != null) {
                mMicStatusListener.updateBottomTools();//底部按钮更新状态
            }
            try {
                // Music player state lives in static RoomMusicPopup fields, so it is reset here
                // directly to keep the popup from resuming after the seat is lost.
                if (RoomMusicPopup.mIsPlaying || !TextUtils.isEmpty(RoomMusicPopup.mMusicPlayUrl)) {

                    RoomMusicPopup.mHandler.removeCallbacks(RoomMusicPopup.mRunnable);
                    RoomMusicPopup.mMusicPlayUrl = null;
                    RoomMusicPopup.mIsPlaying = false;
                    RoomMusicPopup.mProgress = 0;

                }

                MusicManager.getInstance().stopAudioMixing();
            } catch (Exception e) {
                e.printStackTrace();

            }

        } else {
            //之前不在麦上且麦位未被禁麦时，上麦后默认闭麦
            if (isJoinMic && !superMute) {
                isMicMute = true;

            }

            setMicMute(currentIndex);

            if (mMicStatusListener != null) {
                mMicStatusListener.updateBottomTools();//底部按钮更新状态
            }

        }
    }

    public void addChatHistory(SocketRoomChatBean socketRoomChatBean) {
        chatHistoryList.add(socketRoomChatBean);
    }

    public void addChatHistory(List<SocketRoomChatBean> socketRoomChatBeans) {
        chatHistoryList.addAll(socketRoomChatBeans);
    }

    public List<SocketRoomChatBean> getChatHistory() {
        return chatHistoryList;
    }

    public void cleanChatHistory() {
        com.module.tools.util.Logger.d("清除聊天历史");
        chatHistoryList.clear();
    }

    //离开房间时调用这里
    public void quitRoom() {
        try {
            Logger.d("quitRoom--->");
            SharedPreferenceUtil.saveInt("current_room_id", -1);
            stopFloatService();
            if (RoomMusicPopup.mIsPlaying || !TextUtils.isEmpty(RoomMusicPopup.mMusicPlayUrl)) {

                RoomMusicPopup.mHandler.removeCallbacks(RoomMusicPopup.mRunnable);
                RoomMusicPopup.mMusicPlayUrl = null;
                RoomMusicPopup.mIsPlaying = false;
                RoomMusicPopup.mProgress = 0;

            }
            getInstance().rtcEngine().setEnableSpeakerphone(false);
            ChatRoomManager.leavelRoom(roomId);
            quitAudio();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    //离开房间时调用这里
    public void quitAudio() {
        MusicManager.getInstance().stopAudioMixing();
        getInstance().worker().eventHandler().removeEventHandler(this);
        leaveChannel(roomId);
        isLive = false;
        isInRoom = false;
        roomId = "";
        isIncall = false;
        isShowGiftEffect = true;
        UserCache.role = -1;
        mRedPackageBeanList.clear();
        setRoomInfo(null);

        speakerMute(false);
        micMute(false);
        cleanChatHistory();
        resetMicStatus();

        RoomActivity.hasSaveInstanceState = false;

    }

    //退出应用时调这里
    public void quitApp() {

        Logger.d("quitApp--->");
        stopFloatService();
        if (RoomMusicPopup.mIsPlaying) {
            RoomMusicPopup.mHandler.removeCallbacks(RoomMusicPopup.mRunnable);
        }
        try {
            quitAudio();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public boolean isShowGiftEffect = true;

    public List<SocketRoomRedPackageBean> mRedPackageBeanList = new ArrayList<>();
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates and starts the engine worker, then blocks until it is ready, so rtcEngine() has an
     * engine once this returns. It does nothing without a BaseApplication instance, which leaves
     * worker() returning null.
     */
    public synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            if (BaseApplication.getInstance() != null) {
                mWorkerThread = new WorkerThread(BaseApplication.getInstance());
                mWorkerThread.start();
                mWorkerThread.waitForReady();
            }
        }
    }

    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    /**
     * Asks the worker to exit and waits for it, so mWorkerThread must already exist. After this,
     * only worker() creates a new thread; init does not while isInit stays true.
     */
    public synchronized void deInitWorkerThread() {
        mWorkerThread.exit();
        try {
            mWorkerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();

        }
        mWorkerThread = null;
    }


    /**
     * Does not create the worker; init or worker() must have run first.
     */
    public RtcEngine rtcEngine() {
        return getWorkerThread().getRtcEngine();
    }


    /**
     * Creates the worker on first use, so joinChannel works even before init.
     */
    public final WorkerThread worker() {
        initWorkerThread();
        return getWorkerThread();
    }

    protected final MyEngineEventHandler event() {
        return getWorkerThread().eventHandler();
    }

    public MicStatusListener mMicStatusListener;


    public void setMicStatusListener(MicStatusListener listener) {
        mMicStatusListener = listener;
    }


    /**
     * Playout level restored by speakerMute(false); setPlayoutVolum updates it.
     */
    public int audioMixingPlayoutVolume = 50;

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        hasSetMute = false;
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
    }

    @Override
    public void onUserOffline(int uid, int reason) {
    }


    /**
     * Time in milliseconds of the last volume report sent, compared against the 5 s and 2 s
     * limits.
     */
    public long sendAudioVolumeTime;


    /**
     * Only the first uid 0 entry is handled. A report always goes out once 5 s have passed since
     * the last one. Sooner than that, it goes out only when speaking flips between silent and
     * non-silent and more than 2 s have passed. Example: a report at t=0 with volume 30 sets the
     * state to 1. At t=3 s, volume 0 differs from that state and 3 > 2, so it is sent and the
     * state becomes 0. At t=4 s, volume 0 matches the state and is skipped.
     */
    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // After leaving, the room id is cleared before the channel is left; reports until then
        // belong to no room.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        if (speakers != null && speakers.length > 0) {
            for (int index = 0; index < speakers.length; index++) {
                // uid 为 0 表示本地用户
                if (speakers[index].uid == 0) {
                    if ((new Date().getTime() - sendAudioVolumeTime) > 5 * 1000) {
                        sendAudioVolumeTime = new Date().getTime();
                        ChatRoomManager.sendAudio(Integer.parseInt(roomId), UserCache.userId, speakers[index].volume);
                        lastAudioState = speakers[index].volume > 0 ? 1 : 0;
                        break;
                    } else if ((speakers[index].volume > 0 && lastAudioState == 1) ||
                            (speakers[index].volume == 0 && lastAudioState == 0)) {
                        break;
                    }
                    if ((new Date().getTime() - sendAudioVolumeTime) > 2 * 1000) {
                        sendAudioVolumeTime = new Date().getTime();

                        ChatRoomManager.sendAudio(Integer.parseInt(roomId), UserCache.userId, speakers[index].volume);
                        lastAudioState = speakers[index].volume > 0 ? 1 : 0;
                    }
                    break;
                }
            }
        }
    }

    //判断坑位是否是空的
    public boolean isMicEmpty(int seatId) {
        MicStatus micStatus = micStatusList.get(seatId);
        if (micStatus == null) {
            return true;
        } else {
            if (micStatus.userId == null || micStatus.userId.equals("0")) {
                return true;
            }
        }
        return false;

    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * 前往房间
     */
    public void jumpToRoom( Context mContext,int id,  boolean isShowJoinAnimation) {

        boolean back = getRoomId().equals(String.valueOf(id));
        Intent intent = new Intent(mContext, RoomActivity.class);
        intent.putExtra("roomId", id);
        intent.putExtra("back", back);
        intent.putExtra("open", isShowJoinAnimation);

        if (!back && getInstance().isLive()) {
            quitRoom();
        }
        mContext.startActivity(intent);
    }


    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }


    /**
     * -1 until the first report, then 1 if the last sent volume was above zero, else 0. The value
     * -1 matches neither comparison, so the 2 s path can still send.
     */
    public int lastAudioState = -1;

    /**
     * Returns false when no room info is set. Any exception from the nested getters, such as a
     * null master, is printed and also yields false.
     */
    public boolean isMaster(int useId) {
        try {
            if (getInstance().getCurrentRoomInfo() != null) {
                return getInstance().getCurrentRoomInfo().getRoomMaster().getUserId() == useId;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stores progress for a later unmute. Local music playout and effects follow the speaker mute
     * state, with effects fixed at 20 when audible. The publish volume heard by others is set to
     * progress in both branches.
     */
    public void setPlayoutVolum(int progress) {
        audioMixingPlayoutVolume = progress;
        //当前是静音状态无需调整背景音乐和特效播放大小
        if (!isSpeakerMute()) {
            rtcEngine().adjustAudioMixingPlayoutVolume(audioMixingPlayoutVolume);
            rtcEngine().getAudioEffectManager().setEffectsVolume(20);//背景音效调低
        } else {
            rtcEngine().adjustAudioMixingPlayoutVolume(0);
            rtcEngine().getAudioEffectManager().setEffectsVolume(0);

        }
        rtcEngine().adjustAudioMixingPublishVolume(audioMixingPlayoutVolume);

    }

    @Override
    public void onAudioMixingStateChanged(int reason, int state) {


    }

    boolean hasSetMute = false;
}
