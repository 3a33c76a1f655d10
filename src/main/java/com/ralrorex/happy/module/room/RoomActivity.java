/*
 * Runs the voice room screen. It ties nine MicView seats, the public chat list, gift and entry
 * animations, two activity banners, a PK score bar and many popups to RoomPresenter, the shared
 * NewRoomManager singleton and the room WebSocket. Socket callbacks registered in
 * initRoomWebSocket become Message objects handled on mHandler, which updates the views. Once the
 * activity is finishing, the handler instead stores chat entries in NewRoomManager's chat history
 * for a later screen. Presenter results come back through the IViewRoom overrides, and the audio
 * engine reports volume, joins and mixing state through the AGEventHandler overrides. The static
 * hasSaveInstanceState flag carries a saved-state restore into the next parseIntent, which then
 * treats the launch as a return to the room.
 */
package com.ralrorex.happy.module.room;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.chico.android.image.Chico;
import android.chico.android.image.util.AppUtils;
import android.chico.android.image.util.MimeType;
import android.chico.android.image.util.SelectMode;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.activity.adapter.EmptyMicAdapter;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.MyBanner;
import com.ralrorex.happy.custom_view.RoomBgView;
import com.ralrorex.happy.custom_view.view.impl.MicView;
import com.ralrorex.happy.custom_view.view.impl.animation.GlobalAnimationView;
import com.ralrorex.happy.custom_view.view.impl.animation.HorizontalAnimationView;
import com.ralrorex.happy.custom_view.view.impl.animation.NormalAnimationView;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.dialog.GameShareDialog;
import com.ralrorex.happy.dialog.OverlyDialog;
import com.ralrorex.happy.dialog.RoomEffectDialog;
import com.ralrorex.happy.dialog.RoomEnjoyDialog;
import com.ralrorex.happy.dialog.RoomInputTextDialog;
import com.ralrorex.happy.event.AttentionRoomEvent;
import com.ralrorex.happy.event.AudioEffectEvent;
import com.ralrorex.happy.event.FinishRoomEvent;
import com.ralrorex.happy.event.FinishRoomViewEvent;
import com.ralrorex.happy.event.RoomUnReadNum;
import com.ralrorex.happy.event.UpdateRoomEvent;
import com.ralrorex.happy.event.UpdateUserDataEvent;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.room.McQueue;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.model.bean.room.RoomBg;
import com.ralrorex.happy.model.bean.room.RoomUserInfo;
import com.ralrorex.happy.model.bean.room.SerMicIndexInfo;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomRedPackage;
import com.ralrorex.happy.module.mine.ReportActivity;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.room.adapter.RoomChatAdapter;
import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.ralrorex.happy.module.room.view.IViewRoom;
import com.ralrorex.happy.module.splash.SplashActivity;
import com.ralrorex.happy.module.web.BrowserActivity;
import com.ralrorex.happy.network.bean.AddFriendWriteBean;
import com.ralrorex.happy.network.bean.GetChatRecordBean;
import com.ralrorex.happy.network.bean.RoomActivityDisplay;
import com.ralrorex.happy.network.bean.RoomContributeBean;
import com.ralrorex.happy.network.bean.RoomGiveGiftWriteBean;
import com.ralrorex.happy.network.bean.RoomInfoBean;
import com.ralrorex.happy.network.bean.RoomRelationWriteBean;
import com.ralrorex.happy.network.bean.RoomRobRedPacakgeWriteBean;
import com.ralrorex.happy.network.bean.RoomSetWriteBean;
import com.ralrorex.happy.network.bean.RoomWheelListBean;
import com.ralrorex.happy.network.socket.SocketInteractionBean;
import com.ralrorex.happy.network.socket.SocketPkInfo;
import com.ralrorex.happy.network.socket.SocketRoomBottle;
import com.ralrorex.happy.network.socket.SocketRoomChatBean;
import com.ralrorex.happy.network.socket.SocketRoomEnjoyBean;
import com.ralrorex.happy.network.socket.SocketRoomEnterBean;
import com.ralrorex.happy.network.socket.SocketRoomLeavel;
import com.ralrorex.happy.network.socket.SocketRoomRedPackageBean;
import com.ralrorex.happy.network.socket.SocketRoomUpMic;
import com.ralrorex.happy.network.socket.SocketRoomUpMicAgree;
import com.ralrorex.happy.network.socket.SocketRoomWheel;
import com.ralrorex.happy.service.RoomFloatService;
import com.ralrorex.happy.socketmanager.WebSocketRoomAndChatClient;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.happy.tool.api.MicStatusListener;
import com.ralrorex.happy.tool.room.AGEventHandler;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.tool.room.PresentAnimationManager;
import com.ralrorex.happy.tool.room.UserRoleUtil;
import com.ralrorex.happy.utils.DateUtil;
import com.ralrorex.happy.utils.KeyboardUtil;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.CircleWithRedBoradeProgressBar;
import com.ralrorex.happy.view.GlideImageLoader;
import com.ralrorex.happy.view.popup.RoomActionBottomPopup;
import com.ralrorex.happy.view.popup.RoomActivePopup;
import com.ralrorex.happy.view.popup.RoomBottlePopup;
import com.ralrorex.happy.view.popup.RoomBottleRankPopup;
import com.ralrorex.happy.view.popup.RoomBottleRankPopupNew;
import com.ralrorex.happy.view.popup.RoomCharmCleanPopup;
import com.ralrorex.happy.view.popup.RoomChatListPopup;
import com.ralrorex.happy.view.popup.RoomChatPopup;
import com.ralrorex.happy.view.popup.RoomCrashPopup;
import com.ralrorex.happy.view.popup.RoomEnjoyPopup;
import com.ralrorex.happy.view.popup.RoomGiftPopup;
import com.ralrorex.happy.view.popup.RoomInteractionPopup;
import com.ralrorex.happy.view.popup.RoomManagerPopup;
import com.ralrorex.happy.view.popup.RoomMusicPopup;
import com.ralrorex.happy.view.popup.RoomNoticePopup;
import com.ralrorex.happy.view.popup.RoomOrderSetPopup;
import com.ralrorex.happy.view.popup.RoomPKPopup;
import com.ralrorex.happy.view.popup.RoomPKResultPopup;
import com.ralrorex.happy.view.popup.RoomQueryUpMicPopup;
import com.ralrorex.happy.view.popup.RoomQueueMcPopup;
import com.ralrorex.happy.view.popup.RoomRankPopup;
import com.ralrorex.happy.view.popup.RoomRedPackagePopup;
import com.ralrorex.happy.view.popup.RoomRedPackagePopupNew;
import com.ralrorex.happy.view.popup.RoomStarAwardPopup;
import com.ralrorex.happy.view.popup.RoomStarPopup;
import com.ralrorex.happy.view.popup.RoomStarRankPopup;
import com.ralrorex.happy.view.popup.RoomStopSaidPopup;
import com.ralrorex.happy.view.popup.RoomTreasurePopup;
import com.ralrorex.happy.view.popup.RoomUserPopup;
import com.ralrorex.happy.view.popup.RoomVipPopup;
import com.ralrorex.happy.view.popup.RoomWheelPopup;
import com.google.gson.JsonObject;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.module.tools.im.chat_room.bean.ESRoomUserInfo;
import com.module.tools.im.chat_room.bean.PresentAnimationInfo;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ChangeImgUrlRule;
import com.module.tools.util.DeviceUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.PXUtil;
import com.module.tools.util.PermissionUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.adapter.QuickListAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.youth.banner.listener.OnBannerListener;

import io.agora.rtc.IAudioEffectManager;
import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：语音房
 */
public class RoomActivity extends BaseNewActivity<RoomPresenter> implements IViewRoom,
        PresentAnimationManager.PresentShowListener, RoomInputTextDialog.RoomInputTextDialogCallback, MicStatusListener, AGEventHandler,
        ConfirmNoTitleDialog.ConfirmDialogCallback, RoomActionBottomPopup.RoomActionBottomCallBack {
    /**
     * Message what codes used by the socket listener in initRoomWebSocket and by
     * setGiftCharmValue, and switched on in mHandler. Each must differ from every other what value
     * in that switch, including ROOM_WHEEL_MSG and the codes declared a few lines below.
     */
    private static final int ROOM_ENTER_HANDLER_MSG = 1;
    private static final int ROOM_LEAVE_HANDLER_MSG = 2;
    private static final int ROOM_MASTER_CLOSE_HANDLER_MSG = 3;
    private static final int ROOM_QUEUE_MC_LIST_CHANGE_HANDLER_MSG = 4;
    private static final int ROOM_CHAT_SEND_MESSAGE_MSG = 5;
    private static final int ROOM_CHAT_SEND_MESSAGE_ALL_MSG = 6;
    private static final int ROOM_ALL_MODIFY_MSG = 7;
    private static final int ROOM_SEAT_LIST_CHANGE_MSG = 8;
    private static final int ROOM_SEND_RED_PACKAGE_MSG = 9;
    private static final int ROOM_ENJOY_MSG = 10;
    private static final int ROOM_PLAY_MUSIC_MSG = 11;
    private static final int ROOM_SHOW_GIFT_MSG = 12;
    private static final int ROOM_SHOW_INTER_MSG = 14;
    private static final int ROOM_KICKOUT_MSG = 18;
    private static final int ROOM_UPMIC_MSG = 19;
    private static final int ROOM_UPMIC_AGREE_MSG = 20;
    /**
     * Request codes passed to startActivityForResult or the album picker and matched in
     * onActivityResult. The overlay-permission settings screen uses the literal 1002 instead, and
     * that code is checked before the result code.
     */
    private static final int KEY_RED_PACKAGE_REQUEST_CODE = 101;
    private static final int KEY_MODIFY_ROOM_REQUEST_CODE = 102;
    private static final int KEY_LUCK_DRAW_REQUEST_CODE = 103;
    private static final int BACKGROUND_REQUEST_CODE = 105;
    private static final int KEY_UP_MC_REQUEST_CODE = 110;
    /**
     * Bundle keys that pair a socket payload with its Message; the listener in initRoomWebSocket
     * and the matching handler case must use the same key or the handler reads null.
     */
    private static final String ROOM_ENJOY_TAG = "room_enjoy_tag";
    private static final String ROOM_PLAY_MUSIC_TAG = "room_play_music_tag";
    private static final String ROOM_SEND_RED_PACKAGE_TAG = "room_send_red_package_tag";
    private static final String ROOM_SHOW_GIFT_TAG = "room_show_gift_tag";
    private static final String ROOM_CHAT_SEND_MESSAGE_TAG = "room_chat_send_message_tag";
    private static final String ROOM_CHAT_SEND_MESSAGE_ALL_TAG = "room_chat_send_message_all_tag";
    private static final String ROOM_SEAT_LIST_CHANGE_TAG = "room_seat_list_change_tag";
    /**
     * More handler what codes; they share the same switch as the codes above, so every value must
     * stay distinct.
     */
    private static final int ROOM_WHEEL_MSG = 22;
    private static final int ROOM_VOULME = 17;
    private static final int ROOM_LUCKY_POP = 16;
    private static final int ROOM_BOTTLE_MSG = 23;
    private static final int ROOM_CHARM_MSG = 24;
    private static final int ROOM_PK_MSG = 25;
    private static final int ROOM_ACTIVE_MSG = 26;
    public static final String EXTRA_RADIO_ROOM = "radio_room";

    public static final int MANIFEST_REQUEST_CODE = 104;
    /**
     * Request code for the storage permission asked for in jumpToAlbum and matched in
     * onRequestPermissionsResult; the audio permission request in joinChannel uses the literal 1
     * instead.
     */
    private static final int PERMISSION_ALBUM = 300;
    private static final int REQUEST_ALBUM_CODE = 301;
    private static final String TAG = "RoomActivity";
    /**
     * Extras read by parseIntent. When EXTRA_BACK is true, no enter or broadcast message is sent,
     * no token is requested and the mute icons are restored from NewRoomManager. EXTRA_OPEN picks
     * ChatRoomManager.openBrocast over enterRoomMessage. EXTRA_ROOM_ID is read as an int and kept
     * as the String roomId, which is "-1" when the extra is absent.
     */
    public static final String EXTRA_BACK = "back";
    public static final String EXTRA_OPEN = "open";
    public static final String EXTRA_ROOM_ID = "roomId";
    /**
     * Always the activity itself; checkIsFinish reads it to decide whether handler work should
     * touch the views.
     */
    private Context mContext = this;

    /**
     * ButterKnife fills these fields in doSetContentView right after setContentView, so they are
     * null before that call and checks such as tvNumber == null in mHandler guard against that.
     */
    @BindView(R.id.container)
    FrameLayout animationContainer;
    @BindView(R.id.banner_active)
    MyBanner banner;
    @BindView(R.id.banner_active_up)
    MyBanner bannerUp;
    @BindView(R.id.enter_animation)
    SVGAImageView enter_animation;
    @BindView(R.id.full_animation)
    SVGAImageView full_animation;
    @BindView(R.id.full_img)
    ImageView full_img;
    @BindView(R.id.horizontal_animaiton)
    HorizontalAnimationView horizontalAnimationView;
    @BindView(R.id.horizontal_animaiton2)
    HorizontalAnimationView horizontalAnimationView2;
    @BindView(R.id.iv_audition)
    ImageView ivAudition;
    @BindView(R.id.iv_bottom_chat)
    ImageView ivBottomChat;
    @BindView(R.id.iv_bottom_enjoy)
    ImageView ivBottomEnjoy;
    @BindView(R.id.iv_bottom_mc)
    ImageView ivBottomMc;
    @BindView(R.id.iv_bottom_more)
    ImageView ivBottomMore;
    @BindView(R.id.iv_bottom_present)
    SVGAImageView ivBottomRedPresent;
    @BindView(R.id.iv_bottom_voice)
    ImageView ivBottomVoice;
    @BindView(R.id.iv_center_label)
    ImageView ivCenterLabel;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.iv_qiang)
    SVGAImageView ivQiang;
    @BindView(R.id.iv_room_more)
    ImageView ivRoomMore;
    @BindView(R.id.iv_bottom_message)
    ImageView iv_bottom_message;
    @BindView(R.id.iv_bottom_order)
    ImageView iv_bottom_order;
    @BindView(R.id.iv_center_bottom)
    ImageView iv_center_bottom;
    @BindView(R.id.iv_gui)
    ImageView iv_gui;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;
    @BindView(R.id.iv_pk_center)
    ImageView iv_pk_center;
    @BindView(R.id.iv_rank_1)
    ImageView iv_rank_1;
    @BindView(R.id.iv_rank_2)
    ImageView iv_rank_2;
    @BindView(R.id.iv_rank_3)
    ImageView iv_rank_3;
    @BindView(R.id.iv_room_type)
    ImageView iv_room_type;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_unread)
    TextView iv_unread;
    @BindView(R.id.lian_song_progress)
    CircleWithRedBoradeProgressBar lian_song_progress;
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;
    @BindView(R.id.ll_hot)
    LinearLayout llHot;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.ll_left_progress)
    LinearLayout llLeftProgress;
    @BindView(R.id.ll_mics)
    LinearLayout llMics;
    @BindView(R.id.ll_pk_top)
    LinearLayout llPkTop;
    @BindView(R.id.ll_right_progress)
    LinearLayout llRightProgress;
    @BindView(R.id.ll_left_pk_mics)
    LinearLayout ll_left_pk_mics;
    @BindView(R.id.ll_point)
    LinearLayout ll_point;
    @BindView(R.id.ll_point_up)
    LinearLayout ll_point_up;
    @BindView(R.id.ll_rank)
    LinearLayout ll_rank;
    @BindView(R.id.ll_right_pk_mics)
    LinearLayout ll_right_pk_mics;
    @BindView(R.id.globel_animation)
    GlobalAnimationView mGlobalAnimationView;
    /**
     * The nine seat views; initVoiceChatManager puts them into sparseArray under keys 0 to 8, and
     * every seat index in this class refers to these keys.
     */
    @BindView(R.id.mic_0)
    MicView mic0;
    @BindView(R.id.mic_1)
    MicView mic1;
    @BindView(R.id.mic_2)
    MicView mic2;
    @BindView(R.id.mic_3)
    MicView mic3;
    @BindView(R.id.mic_4)
    MicView mic4;
    @BindView(R.id.mic_5)
    MicView mic5;
    @BindView(R.id.mic_6)
    MicView mic6;
    @BindView(R.id.mic_7)
    MicView mic7;
    @BindView(R.id.mic_8)
    MicView mic8;
    @BindView(R.id.pai_num)
    TextView pai_num;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    /**
     * Holds the repeat-send gift button that showGiftAgainPop shows with a 3000 ms progress ring
     * after a gift is sent.
     */
    @BindView(R.id.rl_lian_song)
    public RelativeLayout rl_lian_song;
    @BindView(R.id.rl_shangmai)
    RelativeLayout rl_shangmai;
    @BindView(R.id.room_bg)
    RoomBgView roomBg;
    @BindView(R.id.rv_chat)
    RecyclerView rvChat;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_pk_left)
    TextView tvPkLeft;
    @BindView(R.id.tv_pk_right)
    TextView tvPkRight;
    @BindView(R.id.tv_pk_time)
    TextView tvPkTime;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.ID)
    TextView tv_ID;
    @BindView(R.id.tv_new_message)
    TextView tv_new_message;

    /**
     * Popup and engine handles. mParser decodes every SVGA used here and is created in
     * doInitViews, so any decode path needs doInitViews to have run first.
     */
    ConfirmNoTitleDialog mConfirmNoTitleDialog;
    PopupWindow popWindow;
    BasePopupView radioMusicPopup;
    SVGAParser mParser;
    private IAudioEffectManager manager;
    public RoomUserPopup userPopup;
    RoomPKResultPopup roomPKResultPopup;
    /**
     * Page index last selected in the middle and top banners; createIndicator and
     * createIndicatorUp highlight the dot at this index.
     */
    int bannerPos = 0;
    int bannerPosUp = 0;

    private ConfirmPopupView mMasterExitRoomPopup;
    private RoomMusicPopup mMusicPopup;
    private OverlyDialog mOverlyDialog;
    private String roomId;
    /**
     * Copied from room info in setRoomInfo. A value of 1 blocks the chat button, the @ action and
     * the album for non-masters; only the chat button also lets the system role through.
     */
    private int mIsBanScreen;
    /**
     * Set by parseIntent or onRestoreInstanceState and read by initAdapter, initRoomWebSocket,
     * setRoomInfo and the two-argument onCreate to tell a fresh entry apart from a return.
     */
    private boolean back;
    private boolean open;
    /**
     * Maps seat index to MicView. Loops here use size() as the bound and get(i) as the key, which
     * works because keys 0 to 8 are all present with no gaps.
     */
    private SparseArray<MicView> sparseArray = new SparseArray<>(9);
    /**
     * Checked in joinChannel before joining the audio channel; if any are missing they are
     * requested with code 1.
     */
    private String[] mPermission = {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    /**
     * FIFO of gifts waiting for one of the two horizontal banner lanes; onShowHorizontalAnimation
     * takes from index 0 and removes it once a lane starts.
     */
    private List<PresentAnimationInfo> linkedBlockingQueueNormal = new ArrayList<>();
    /**
     * Counts chat messages whose scroll step has not yet run; addMessage adds one per message and
     * its delayed runnable removes one per 200 ms tick.
     */
    private List<SocketRoomChatBean> linkedRoomMessageWait = new ArrayList<>();
    private boolean isBlockRuning = false;
    /**
     * Screen centre computed lazily in onResume and handed to NormalAnimationView as the midpoint
     * of each interaction animation.
     */
    private Integer[] centerPosition;
    private List<String> mBannerUrl = new ArrayList<>();
    private List<String> mBannerUrlUp = new ArrayList<>();
    private RoomChatPopup mRoomChatPopup;
    private int continuousFlag;

    private RoomWheelPopup roomWheelPopup;
    private RoomQueueMcPopup roomQueueMcPopup;
    private RoomChatAdapter mRoomChatAdapter;
    private RoomRankPopup mRoomRankPopup;
    private RoomEnjoyDialog mRoomEnjoyDialog;

    private RoomBottlePopup roomBottlePopup;
    private RoomMusicPopup roomMusicPopup;
    private RoomInputTextDialog roomInputTextDialog;
    private RoomChatListPopup mRoomChatListPopup;
    /**
     * Static, so it outlives this activity instance. onSaveInstanceState sets it and the next
     * parseIntent consumes it to force back to true; every explicit exit path clears it so the
     * next fresh launch reads the intent extras again.
     */
    static boolean hasSaveInstanceState;
    private PresentAnimationManager presentManager;
    private RoomPKPopup mRoomPKPopup;

    /**
     * 房间信息消息
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // An entry event becomes a chat entry of message type 5 carrying the sender's
                    // profile fields and the room_enter text. When the screen is finishing, the
                    // entry goes into NewRoomManager's chat history instead of the adapter.
                    case ROOM_ENTER_HANDLER_MSG:
                        if (tvNumber == null) {
                            return;
                        }
                        SocketRoomEnterBean socketRoomEnterBean = (SocketRoomEnterBean) msg.obj;

                        // 用户进入房间显示消息
                        SocketRoomChatBean chatBean = new SocketRoomChatBean();
                        chatBean.setAlias(socketRoomEnterBean.getAlias());
                        chatBean.setRoomId(socketRoomEnterBean.getRoomId());
                        chatBean.setSex(socketRoomEnterBean.getSex());
                        chatBean.setUserId(socketRoomEnterBean.getUserId());
                        chatBean.setRole(socketRoomEnterBean.getRole());
                        chatBean.setMessage(getString(R.string.room_enter));
                        chatBean.setIsMember(socketRoomEnterBean.getIsMember());
                        chatBean.setVip(socketRoomEnterBean.getVip());
                        chatBean.setMessageType(5);
                        chatBean.setThumbIconURL(socketRoomEnterBean.getThumbIconURL());
                        chatBean.setNovice(socketRoomEnterBean.getNovice());
                        chatBean.setNameplate(socketRoomEnterBean.getNameplate());
                        if (checkIsFinish()) {
                            NewRoomManager.getInstance().getChatHistory().add(chatBean);
                            return;
                        }
                        addMessage(chatBean);

                        // The SVGA entry effect plays only when the sender has one and the device
                        // is not detected as an emulator.
                        if (!TextUtils.isEmpty(socketRoomEnterBean.getEnterEffects()) && !DeviceUtil.isEmulator()) {
                            showEnterAnimation(socketRoomEnterBean);
                        }
                        break;
                    case ROOM_LEAVE_HANDLER_MSG:
                        if (checkIsFinish()) {
                            return;
                        }
                        // The empty-string prefix makes this the CharSequence overload; setText
                        // with a bare int would treat the count as a string resource id.
                        tvNumber.setText("" + ((SocketRoomLeavel) msg.obj).onlineNum);
                        break;
                    case ROOM_MASTER_CLOSE_HANDLER_MSG:
                        if (checkIsFinish()) {
                            return;
                        }
                        // Master-closed prompt: the callback consumes the back key and outside
                        // touches are disabled, so only the confirm button closes it. Confirm
                        // tears down NewRoomManager and calls onBackPressed 600 ms later.
                        mMasterExitRoomPopup = new XPopup.Builder(mContext).setPopupCallback(new SimpleCallback() {
                            @Override
                            public boolean onBackPressed(BasePopupView popupView) {
                                return true;
                            }
                        }).dismissOnTouchOutside(false).asConfirm("", getString(R.string.room_exit_content),
                                "", getString(R.string.room_quit_confirm), new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        NewRoomManager.getInstance().onDestroy();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                onBackPressed();
                                            }
                                        }, 600);
                                    }
                                }, null, false, R.layout.popup_room_exit2);
                        mMasterExitRoomPopup.show();
                        break;
                    case ROOM_QUEUE_MC_LIST_CHANGE_HANDLER_MSG:
                        if (checkIsFinish()) {
                            return;
                        }
                        // Queue changes only trigger a re-fetch; the list arrives in
                        // updateMcQueue.
                        getPresenter().getQueueMcList(roomId);
                        break;
                    case ROOM_CHAT_SEND_MESSAGE_MSG:
                        if (checkIsFinish()) {
                            return;
                        }
                        if (msg.getData() != null) {
                            String sendMessageResultErrorMessage = msg.getData().getString(ROOM_CHAT_SEND_MESSAGE_TAG);
                            // Only failed sends are posted by roomSendMessageResult, so this toast
                            // always shows a failure text.
                            ToastUtil.show(sendMessageResultErrorMessage);
                        }
                        break;
                    case ROOM_CHAT_SEND_MESSAGE_ALL_MSG:
                        if (rvChat == null) {
                            return;
                        }
                        //聊天发送信息
                        if (msg.getData() != null) {
                            // Incoming public chat. When the screen is finishing, the message is
                            // kept in the shared history so the next room screen still shows it.
                            SocketRoomChatBean socketRoomChatBean = (SocketRoomChatBean) msg.getData().getSerializable(ROOM_CHAT_SEND_MESSAGE_ALL_TAG);

                            if (checkIsFinish()) { // 用户当前已经退出房间
                                NewRoomManager.getInstance().getChatHistory().add(socketRoomChatBean);
                                return;
                            }
                            addMessage(socketRoomChatBean);
                        }
                        break;
                    case ROOM_ALL_MODIFY_MSG:
                        if (checkIsFinish()) {
                            return;
                        }
                        // Any room modification re-fetches the full room info, which lands in
                        // setRoomInfo.
                        getPresenter().fetchRoomInfo(roomId);

                        break;
                    case ROOM_SEAT_LIST_CHANGE_MSG:
                        if (checkIsFinish()) {
                            return;
                        }
                        if (msg.getData() != null) {
                            //房间更新座位数据
                            getPresenter().roomSeatList(roomId);
                        }
                        break;
                    case ROOM_SEND_RED_PACKAGE_MSG:
                        //收到红包消息
                        if (msg.getData() != null) {
                            // The packet joins the shared list before the finish check, so packets
                            // received while leaving are kept; doInitViews shows the grab
                            // animation again when the list is not empty.
                            SocketRoomRedPackageBean socketRoomRedPackageBean = (SocketRoomRedPackageBean) msg.getData().getSerializable(ROOM_SEND_RED_PACKAGE_TAG);
                            NewRoomManager.getInstance().mRedPackageBeanList.add(socketRoomRedPackageBean);
                            if (checkIsFinish()) {
                                return;
                            }

                            if (ivQiang != null) {
                                showQingSvga();
                            }
                        }

                        break;
                    case ROOM_ENJOY_MSG:
                        if (checkIsFinish()) {
                            return;
                        }
                        if (msg.getData() != null) {
                            // Ignored when there is no sender id or faceType is 0. Otherwise the
                            // sender's seat index is looked up and that seat view plays the
                            // expression from the presenter's expression list.
                            SocketRoomEnjoyBean socketRoomEnjoyBean = (SocketRoomEnjoyBean) msg.getData().getSerializable(ROOM_ENJOY_TAG);
                            if (socketRoomEnjoyBean == null || TextUtils.isEmpty(socketRoomEnjoyBean.getUserId())
                                    || socketRoomEnjoyBean.getFaceType() == 0) {
                                return;
                            }
                            final int index = NewRoomManager.getInstance().getIndexByAccount(socketRoomEnjoyBean.getUserId());//发送表情用户的麦序
                            sparseArray.get(index).showEnjoy(getPresenter().getEnjoyBeans(), socketRoomEnjoyBean);
                        }
                        break;
                    case ROOM_SHOW_GIFT_MSG:
                        if (msg.getData() != null) {
                            // When the screen is finishing, the gift is stored as a history entry
                            // of type 6. Otherwise it is queued for a horizontal lane, and
                            // full-screen animations play unless the gift_effect preference is
                            // true.
                            PresentAnimationInfo presentAnimationInfo = (PresentAnimationInfo) msg.getData().getSerializable(ROOM_SHOW_GIFT_TAG);

                            if (checkIsFinish()) {
                                SocketRoomChatBean chatBean2 = new SocketRoomChatBean();
                                chatBean2.setGiftInfo(presentAnimationInfo);
                                chatBean2.setMessageType(6);
                                NewRoomManager.getInstance().getChatHistory().add(chatBean2);
                                return;
                            }
                            linkedBlockingQueueNormal.add(presentAnimationInfo);
                            onShowHorizontalAnimation();

                            if (!SharedPreferenceUtil.getBoolean("gift_effect")) {
                                //全局弹幕礼物
                                if (!TextUtils.isEmpty(presentAnimationInfo.boxAnimation)) {
                                    // The box animation runs on a copy made by a JSON round trip,
                                    // so setting dynamicPicture on the copy leaves the original
                                    // free to queue its own dynamicPicture animation right after.
                                    String url = presentAnimationInfo.boxAnimation;
                                    String s1 = JsonUtil.getJson(presentAnimationInfo);
                                    PresentAnimationInfo animationInfo = (PresentAnimationInfo) JsonUtil.getBean(s1, PresentAnimationInfo.class);
                                    animationInfo.dynamicPicture = url;
                                    presentManager.showPresentAnimation(animationInfo);
                                }
                                if (!TextUtils.isEmpty(presentAnimationInfo.dynamicPicture)) {
                                    presentManager.showPresentAnimation(presentAnimationInfo);
                                }
                            }
                            // Adds the chat entry and starts the charm update for this gift's
                            // receivers.
                            addGiftMessage(presentAnimationInfo);
                        }
                        break;
                    case ROOM_SHOW_INTER_MSG:
                        if (checkIsFinish()) {
                            return;
                        }
                        if (msg.obj != null) {
                            SocketInteractionBean bean = (SocketInteractionBean) msg.obj;
                            showNormalAnimation(bean);
                        }
                        break;
                    // Kicked out: finishes at once and clears the static restore flag so a later
                    // launch reads its extras.
                    case ROOM_KICKOUT_MSG://被踢
                        hasSaveInstanceState = false;
                        finish();
                        break;
                    case ROOM_UPMIC_MSG://邀请上麦提示
                        if (checkIsFinish()) {
                            return;
                        }
                        final SocketRoomUpMic upMic = (SocketRoomUpMic) msg.obj;
                        showQueryUpMic(upMic);
                        break;
                    case ROOM_UPMIC_AGREE_MSG:
                        if (checkIsFinish()) {
                            return;
                        }
                        SocketRoomUpMicAgree agree = (SocketRoomUpMicAgree) msg.obj;
                        // A seatId of -1 is sent as an empty seat string. Operation 2 matches the
                        // upMc callback, while downMc uses 3.
                        getPresenter().upMcOrDownMc(agree.seatId == -1 ? "" : String.valueOf(agree.seatId), 2, String.valueOf(agree.targetUserId));
                        break;
                    // Wheel results become chat entries of type 82 and are stored in history when
                    // the screen is finishing; the bottle case below does the same with type 83.
                    case ROOM_WHEEL_MSG://房间转盘中奖消息
                        final SocketRoomWheel wheel = (SocketRoomWheel) msg.obj;
                        final SocketRoomChatBean chatBean2 = new SocketRoomChatBean();
                        chatBean2.setSocketRoomWheel(wheel);
                        chatBean2.setMessageType(82);
                        if (checkIsFinish()) {
                            NewRoomManager.getInstance().getChatHistory().add(chatBean2);
                            return;
                        }
                        addMessage(chatBean2);
                        break;
                    case ROOM_BOTTLE_MSG://房间瓶子消息
                        final SocketRoomBottle bottle = (SocketRoomBottle) msg.obj;
                        final SocketRoomChatBean chatBottle = new SocketRoomChatBean();
                        chatBottle.setSocketRoomBottle(bottle);
                        chatBottle.setMessageType(83);
                        if (checkIsFinish()) {
                            NewRoomManager.getInstance().getChatHistory().add(chatBottle);
                            return;
                        }
                        addMessage(chatBottle);
                        break;
                    case ROOM_CHARM_MSG://魅力值
                        if (checkIsFinish()) {
                            return;
                        }
                        // obj is the seat index found by setGiftCharmValue's search, or -1. For a
                        // seat, the head receiver's charm goes into the view and into
                        // NewRoomManager's seat status. The head is then removed and
                        // setGiftCharmValue(true) starts the next search. Example: receivers [A on
                        // seat 2, B off mic] gives index 2, then -1, then an empty list that
                        // resets tempIndex to 0.
                        int index = (int) msg.obj;
                        if (index > -1) {
                            sparseArray.get(index).setCharm(receiversTemp.get(0).charm);
                            NewRoomManager.getInstance().getMicIndexInfo().statusList.get(index).charm = receiversTemp.get(0).charm;
                            sparseArray.get(index).setCharm(receiversTemp.get(0).charm);
                        }
                        receiversTemp.remove(0);
                        setGiftCharmValue(true);
                        break;
                    case ROOM_PK_MSG://pk 消息
                        if (checkIsFinish()) {
                            return;
                        }
                        SocketPkInfo pkInfo = (SocketPkInfo) msg.obj;
                        // pkStatus 1 stores the info on the presenter and updates the bar; any
                        // other status clears it and shows the result.
                        if (pkInfo.pkStatus == 1) {
                            getPresenter().pkInfo = pkInfo;
                            showPkingData(pkInfo);
                        } else {
                            getPresenter().pkInfo = null;
                            showPkResult(pkInfo);
                        }

                        break;
                    case ROOM_ACTIVE_MSG:
                        if (checkIsFinish()) {
                            return;
                        }
                        // Forwards the value only to an open activity popup; nothing is kept when
                        // it is closed.
                        int win = (int) msg.obj;
                        if (null != mRoomActivePopup && mRoomActivePopup.isShowing()) {
                            mRoomActivePopup.setBillie(win);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Queue of gift receivers whose seat charm still has to be updated; only the head is processed
     * at a time, through ROOM_CHARM_MSG.
     */
    public List<ESRoomUserInfo> receiversTemp = new ArrayList<>();//缓存接收礼物用户ID
    /**
     * 0 when no charm search is running, -1 while one is in flight; setGiftCharmValue reads it to
     * avoid starting a second search.
     */
    int tempIndex = 0;

    /**
     * 增加PK tv数据
     *
     * @param info SocketPkInfo
     */
    @Override
    public void showPkingData(SocketPkInfo info) {
        // The first update of a PK, while the bar is hidden, shows the bar and centre icon and
        // pads both seat halves 20 dp toward each other. It also pulls the right half 20 dp left
        // so they overlap, and starts the countdown from remainingTime seconds. Later updates only
        // refresh the scores and the bar width.
        if (llPkTop.getVisibility() == View.GONE) {
            llPkTop.setVisibility(View.VISIBLE);
            ll_left_pk_mics.setBackgroundResource(R.drawable.pk_bg_left_room);
            ll_right_pk_mics.setBackgroundResource(R.drawable.pk_bg_right_room);
            iv_pk_center.setVisibility(View.VISIBLE);

            ll_left_pk_mics.setPadding(0, 0, PXUtil.dip2px(20), 0);
            ll_right_pk_mics.setPadding(PXUtil.dip2px(20), 0, 0, 0);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_right_pk_mics.getLayoutParams();  //取控件当前的布局参数
            params.leftMargin = -PXUtil.dip2px(20);
            ll_right_pk_mics.setLayoutParams(params);

            showCountTimer(info.remainingTime);
        }
        tvPkLeft.setText(String.valueOf(info.teamA));
        tvPkRight.setText(String.valueOf(info.teamB));
        //调整宽度
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //测量后得到宽高
        tvPkLeft.measure(w, h);
        int margin = tvPkLeft.getMeasuredWidth();
        int w1 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h1 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tvPkRight.measure(w1, h1);
        int margin1 = tvPkRight.getMeasuredWidth();
        // Bar width: minWidth is the left text width minus 25 dp, and the available width is the
        // screen minus 60 dp minus both text widths. Example with dip2px(n) giving 3n, a 1080 px
        // screen and texts of 90 and 60 px: minWidth 15, available 750. Scores 300 to 100 give 750
        // × 0.75 = 562 px. Scores 10 to 990 give 7.5, raised to 15. Scores 999 to 1 reach at least
        // 750 − 42, so the width becomes 750 + 15 − 42 = 723.
        int minWidth = margin - PXUtil.dip2px(25);
        long total = info.teamA + info.teamB;
        double p1 = info.teamA * 1.0 / total;
        long total1 = info.teamB;
        int screenWidth = ScreenUtils.getScreenWidth(this) - PXUtil.dip2px(60) - margin - margin1;
        double v1 = screenWidth * p1;
        // Equal scores skip the ratio and use half the available width plus minWidth minus 7 dp.
        if (info.teamA == info.teamB) {
            v1 = screenWidth / 2 + minWidth - PXUtil.dip2px(7);
        } else {
            if (v1 < minWidth) {
                v1 = minWidth;
            }
            if (v1 >= screenWidth - PXUtil.dip2px(14)) {
                v1 = screenWidth + minWidth - PXUtil.dip2px(14);
            }
        }
        ViewGroup.LayoutParams params = llLeftProgress.getLayoutParams();
        params.width = (int) v1;
        llLeftProgress.setLayoutParams(params);
    }

    /**
     * 显示结果
     *
     * @param info
     */
    private void showPkResult(SocketPkInfo info) {
        // Undoes every layout change made by showPkingData, dismisses the live PK popup and shows
        // the result popup. The timer is cancelled only when a new result popup is created.
        ll_left_pk_mics.setBackgroundResource(R.color.transparent);
        ll_right_pk_mics.setBackgroundResource(R.color.transparent);
        llPkTop.setVisibility(View.GONE);
        iv_pk_center.setVisibility(View.GONE);
        ll_left_pk_mics.setPadding(0, 0, 0, 0);
        ll_right_pk_mics.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_right_pk_mics.getLayoutParams();  //取控件当前的布局参数
        params.leftMargin = PXUtil.dip2px(0);
        ll_right_pk_mics.setLayoutParams(params);

        if (null != mRoomPKPopup && mRoomPKPopup.isShowing()) {
            mRoomPKPopup.dismiss();
        }
        if (null == roomPKResultPopup || !roomPKResultPopup.isShowing()) {
            roomPKResultPopup = new RoomPKResultPopup(this, info);
            roomPKResultPopup.showPopupWindow();
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

        }
    }

    /**
     * 显示抢红包动效
     */
    private void showQingSvga() {
        // Decodes the grab animation from assets on every call and plays it from frame 0;
        // clearsAfterStop empties the view when it stops.
        ivQiang.setVisibility(View.VISIBLE);
        ivQiang.setClearsAfterStop(true);
        try {
            mParser.decodeFromAssets("qianghongbao.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (ivQiang != null) {
                        ivQiang.setVideoItem(svgaVideoEntity);
                        ivQiang.startAnimation();
                        ivQiang.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                    Logger.d("SVGA动画显示错误");
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏抢红包动效
     */
    private void hideQingSvga() {
        // Stops and hides the grab animation; resetRedData calls it once no packets remain.
        if (ivQiang != null) {
            ivQiang.stopAnimation(true);
            ivQiang.setVisibility(View.GONE);
        }
    }

    /**
     * 增加礼物消息
     *
     * @param presentAnimationInfo
     */
    private void addGiftMessage(PresentAnimationInfo presentAnimationInfo) {
        // Every gift adds a type 6 chat entry and appends all its receivers to receiversTemp. The
        // charm search starts only if none is running.
        SocketRoomChatBean chatBean1 = new SocketRoomChatBean();
        chatBean1.setGiftInfo(presentAnimationInfo);
        chatBean1.setMessageType(6);
        addMessage(chatBean1);
        receiversTemp.addAll(presentAnimationInfo.receivers);
        setGiftCharmValue(false);
    }

    /**
     * An empty queue resets to idle. With rightNow false, a search already in flight keeps new
     * gifts from starting another; the handler passes true to continue the chain. The thread
     * compares the head receiver's userId with each seat's userId parsed as a long, and posts the
     * first matching index or -1.
     */
    private void setGiftCharmValue(boolean rightNow) {
        if (receiversTemp.size() == 0) {
            tempIndex = 0;
            return;
        }
        if (tempIndex != 0) {
            if (!rightNow) {
                return;
            }
        }

        tempIndex = -1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sparseArray.size(); i++) {
                    //判断是否在麦上
                    if (sparseArray.get(i).getStatus() != null) {
                        if (!TextUtils.isEmpty(sparseArray.get(i).getStatus().userId)) {
                            if (receiversTemp.get(0).userId == Long.parseLong(sparseArray.get(i).getStatus().userId)) {
                                Message message = Message.obtain();
                                message.what = ROOM_CHARM_MSG;
                                message.obj = i;
                                mHandler.sendMessage(message);
                                return;
                            }
                        }
                    }
                }
                Message message = Message.obtain();
                message.what = ROOM_CHARM_MSG;
                message.obj = -1;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 增加SVGA进入房间动效
     *
     * @param socketRoomEnterBean
     */
    private void showEnterAnimation(SocketRoomEnterBean socketRoomEnterBean) {
        // Decodes the entry effect from its URL, shows and starts it when ready, and hides it when
        // it finishes or fails to decode. A malformed URL is printed and nothing plays.
        try {
            if (TextUtils.isEmpty(socketRoomEnterBean.getEnterEffects())) {
                return;
            }
            enter_animation.setClearsAfterStop(true);
            mParser.decodeFromURL(new URL(socketRoomEnterBean.getEnterEffects()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (enter_animation != null) {
                        enter_animation.setVisibility(View.VISIBLE);
                        SVGADrawable SVGADrawable = new SVGADrawable(svgaVideoEntity);
                        enter_animation.setImageDrawable(SVGADrawable);
                        enter_animation.startAnimation();
                    }
                    enter_animation.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            if (enter_animation != null) {
                                enter_animation.setVisibility(View.GONE);
                                enter_animation.stopAnimation(true);
                            }
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                }

                @Override
                public void onError() {
                    if (enter_animation != null) {
                        enter_animation.setVisibility(View.GONE);
                    }
                }
            }, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // singleTask: another room opened from this one (the marquee) arrives here; a fresh screen enters it
        if (intent.hasExtra(EXTRA_ROOM_ID) && !String.valueOf(intent.getIntExtra(EXTRA_ROOM_ID, -1)).equals(roomId)) {
            finish();
            startActivity(intent);
            return;
        }
        // Same room, or no room extra: this screen stays and getIntent now returns the new intent.
        setIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            // H5页面携带的参数在uri中可以获取
            String name = uri.getQueryParameter("payCode");
            Log.e(TAG, "payCode:" + name);
            // payCode "2" means success and refreshes the open recharge popup. "1" means
            // cancelled. Any other value, including a missing one, shows the failure text with the
            // code appended.
            if (name != null && name.equals("2")) {
                ToastUtil.show(getString(R.string.vip_pay_success));
                if (roomCrashPopup != null && roomCrashPopup.isShowing()) {
                    roomCrashPopup.getUserData();
                }
            } else if (name != null && name.equals("1")) {
                ToastUtil.show(getString(R.string.vip_pay_cancel));
            } else {
                ToastUtil.show(getString(R.string.vip_pay_fail) + " (" + name + ")");
            }
        }
    }

    /**
     * 增加通用动效显示
     *
     * @param bean
     */
    private void showNormalAnimation(SocketInteractionBean bean) {
        // The animation starts at the centre of iv_center_bottom unless the sender is on a seat,
        // in which case it starts at the sender's avatar. It ends at the receiver's avatar, so the
        // receiver must be on a seat. The view is added at 100 dp square and removed by its own
        // callback.
        final Integer[] start = getDefaultStartPosition();

        bean.senderMicIndex = NewRoomManager.getInstance().getIndexByAccount(String.valueOf(bean.fromUserId));
        bean.receiverMicIndex = NewRoomManager.getInstance().getIndexByAccount(String.valueOf(bean.toUserId));
        final NormalAnimationView animationView = new NormalAnimationView(mContext);
        animationView.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PXUtil.dip2px(100), PXUtil.dip2px(100));
        animationContainer.addView(animationView, params);

        int statusHeight = ScreenUtils.getStatusHeight(animationView.getContext());
        if (bean.getSenderMicIndex() >= 0) { //发送者不是系统毕竟系统固定位置
            Integer[] fromLocation = sparseArray.get(bean.getSenderMicIndex()).getAvatarPosition(); //获取发送者位置
            start[0] = fromLocation[0];
            start[1] = fromLocation[1];
        }
        final Integer[] end = new Integer[]{0, 0};

        Integer[] toLocation = sparseArray.get(bean.receiverMicIndex).getAvatarPosition(); //接收者位置

        end[0] = toLocation[0];
        end[1] = toLocation[1];

        String svgaAnimationPath = bean.moveAnimToLeft;
        String endAnim = bean.endAnimToLeft;
        // Example: a sender avatar at x 200 and a receiver at x 800 pick the right-moving and
        // right-ending files; equal or smaller x keeps the left ones.
        if (end[0] > start[0]) { //接受者x轴 > 发送者的x轴,表明接受都在发送者的右侧,就使用右侧动画svga,否则就使用左侧动画
            svgaAnimationPath = bean.moveAnimToRight;
            endAnim = bean.endAnimToRight;
        }
        final String endAnimation = endAnim;
        animationView.showAnimation(svgaAnimationPath, endAnimation, start, end, centerPosition, NormalAnimationView.NORMAL_ANIMATION_DURATION / 2 * 1, statusHeight);

        animationView.setAnimationCallback(() -> animationContainer.removeView(animationView)); //svga动画移除
        // Roughly when the move has reached the receiver, 1000 ms after start, the receiver seat
        // plays the chosen end animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sparseArray.get(bean.receiverMicIndex).showSvgaInterAction(endAnimation);  //显示svga动画
            }
        }, 1000);

    }

    //获取默认位置,
    private Integer[] getDefaultStartPosition() {
        // Returns the window coordinates of the view's centre; for example, a 80 × 80 view at
        // (500, 1800) gives (540, 1840).
        int[] fromLoca = new int[]{0, 0};
        iv_center_bottom.getLocationInWindow(fromLoca);
        Integer[] integers = new Integer[2];
        integers[0] = integers[1] = 0;
        integers[0] = fromLoca[0] + iv_center_bottom.getWidth() / 2;
        integers[1] = fromLoca[1] + iv_center_bottom.getHeight() / 2;
        return integers;
    }

    @Override
    public void doInitViews() {
        Logger.d("doInitViews==>");

        // parseIntent must come first: it sets roomId and the back and open flags that initAdapter
        // and initRoomWebSocket read. NewRoomManager is then initialised, and this activity is
        // registered as mic listener and engine event handler; onDestroy removes the engine
        // handler.
        parseIntent(getIntent());

        NewRoomManager.getInstance().setInRoom(true);
        NewRoomManager.getInstance().init(this);  // 初始化行音视频引擎
        NewRoomManager.getInstance().setMicStatusListener(this);
        NewRoomManager.getInstance().worker().eventHandler().addEventHandler(this);
        //初始化UserCache
        UserCache.userId = Integer.parseInt(SharedPreferenceUtils.getInstance(mContext).getString("user_id"));
        UserCache.mToken = SharedPreferenceUtils.getInstance(mContext).getString("login_token");

        initVoiceChatManager();
        initPresentManager();
        initAdapter();
        // initRoomWebSocket may finish the activity when the socket is closed, so later steps
        // still run on a finishing screen.
        initRoomWebSocket();

        mParser = new SVGAParser(this);
        // Loads the looping gift button animation from assets; onResume and onStop start and stop
        // it.
        mParser.decodeFromAssets("room_gift.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                if (ivBottomRedPresent != null) {
                    ivBottomRedPresent.setVideoItem(svgaVideoEntity);
                    ivBottomRedPresent.startAnimation();
                    ivBottomRedPresent.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, null);

        // Packets received while the room screen was away are still in the shared list, so the
        // grab animation is shown again on entry.
        if (NewRoomManager.getInstance().mRedPackageBeanList != null
                && NewRoomManager.getInstance().mRedPackageBeanList.size() > 0) {
            if (ivQiang != null) {
                showQingSvga();
            }
        }
        rvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the bottom, when the list can no longer scroll down, new messages auto-scroll
                // and the new-message badge hides. Away from the bottom, auto-scroll stops only
                // after a scroll-state change has been seen. The onScrollStateChanged flag latches
                // on the first state change and is never reset.
                if (!rvChat.canScrollVertically(1)) {
                    rvChatInDown = true;
                    tv_new_message.setVisibility(View.GONE);
                } else {
                    if (onScrollStateChanged) {
                        rvChatInDown = false;
                    } else {
                        rvChatInDown = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollStateChanged = true;
            }
        });
        // The noble icon uses the Chinese artwork when the stored language key contains "zh",
        // otherwise the English one.
        iv_gui.setImageResource(SharedPreferenceUtil.getString("key_language").contains("zh") ? R.mipmap.room_guizu_ic : R.mipmap.room_guizu_ic_en);
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        //聊天记录 初始化
        if (NewRoomManager.getInstance().getChatHistory().isEmpty() && !back && !hasAddActive) {
            NewRoomManager.getInstance().addChatHistory(ChatRoomManager
                    .getInitMessages(String.valueOf(roomId), getString(R.string.room_room_agreement_info)));
        }

        // The adapter is built on NewRoomManager's shared history list; messages stored there
        // while a previous screen was finishing appear here.
        mRoomChatAdapter = new RoomChatAdapter(this, NewRoomManager.getInstance().getChatHistory());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvChat.setLayoutManager(layoutManager);
        rvChat.setAdapter(mRoomChatAdapter);

        scrollToBottom();
    }

    @Override
    public void doSetContentView() {
        // Fields bound here are used by every later step. A UserCache.userId of 0 at this point
        // finishes the screen.
        setContentView(R.layout.activity_room_new);
        ButterKnife.bind(this);

        if (UserCache.userId == 0) {
            finish();
        }

    }

    @Override
    public void doSetPresenter() {
        // The presenter receives this activity both as context and as its IViewRoom callback
        // target.
        setPresenter(new RoomPresenter(this, this));
    }

    @Override
    public void doRegisterSubViews() {

    }


    /**
     * 麦克风、混音数据
     * 混音数据和麦克风数据回调。
     *
     * @param speakers   各说话用户（以及自己）的ID和音量，其中包括了铃声。
     * @param totalVolme 混音后的音量总和。
     */
    @Override
    public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolme) {
        // Engine callbacks may come off the main thread, so each seat's ripple update is posted
        // with runOnUiThread, which means nine posts per callback. setMicMuteStatus also calls
        // this with null and 0 to reset the ripples.
        for (int i = 0; i < sparseArray.size(); i++) {
            final MicView micView = sparseArray.get(i);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    micView.showRipper2(speakers, totalVolme);
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playAudioEffect(AudioEffectEvent event) {
        // The effect manager is fetched once from the engine. playEffect is called with no loops,
        // pitch 1.0, centre pan, gain 100 and publishing turned on.
        if (manager == null) {
            manager = NewRoomManager.getInstance().rtcEngine().getAudioEffectManager();
        }
        manager.playEffect(event.soundId, event.filePath, 0, 1.0, 0.0, 100.0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserDataEvent(UpdateUserDataEvent event) {
        // When the user is on a seat, the new avatar and nickname are copied into NewRoomManager's
        // seat status and that seat view is redrawn from it.
        if (NewRoomManager.getInstance().getCurrentIndex() > -1) {
            NewRoomManager.getInstance().getMicIndexInfo().statusList.get(NewRoomManager.getInstance().getCurrentIndex()).thumbIconUrl = UserCache.userInfo.getThumbIconUrl();
            NewRoomManager.getInstance().getMicIndexInfo().statusList.get(NewRoomManager.getInstance().getCurrentIndex()).nickName = UserCache.userInfo.getNickName();
            sparseArray.get(NewRoomManager.getInstance().getCurrentIndex()).setUserData(NewRoomManager.getInstance().getMicIndexInfo().statusList.get(NewRoomManager.getInstance().getCurrentIndex()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateRoomEvent(UpdateRoomEvent event) {
        // Re-fetches room info only while a room id is set and the user is marked as in the room.
        if (!TextUtils.isEmpty(NewRoomManager.getInstance().getRoomId()) && NewRoomManager.getInstance().isInRoom()) {
            getPresenter().fetchRoomInfo(NewRoomManager.getInstance().getRoomId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomUnReadNum(RoomUnReadNum unReadNum) {
        // The unread count comes back through showUnreadNum.
        getPresenter().getChatUnread();
    }

    /**
     * 显示公屏输入框
     *
     * @param content 预填内容
     */
    private void showRoomInputTextDialog(String content) {
        // The dialog is built once and reused; the 100-character filter is applied again after
        // every show.
        if (roomInputTextDialog == null) {
            roomInputTextDialog = new RoomInputTextDialog(this);
            roomInputTextDialog.setCallback(this);
        }
        roomInputTextDialog.show(content);
        // 限制输入长度
        roomInputTextDialog.mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
    }

    @Override
    public void sendText(String text) {
        // A fresh message id is stored under ROOM_MESSAGE_ID before sending, then the keyboard is
        // hidden.
        String messageId = StringUtils.sendMessageId(String.valueOf(UserCache.userId));
        SharedPreferenceUtils.getInstance(mContext).put("ROOM_MESSAGE_ID", messageId);
        ChatRoomManager.sendText(roomId, text, messageId);
        KeyboardUtil.hideSoftInput(roomInputTextDialog.mEditText);
    }

    /**
     * 互动弹窗
     *
     * @param status 用户麦上信息
     */
    private void showInterActionPopup(MicStatus status) {
        // A new interaction popup per tap; choosing an interaction closes it and sends the bean to
        // the room through ChatRoomManager.
        RoomInteractionPopup interactionPopup = new RoomInteractionPopup(this, roomId, status);
        interactionPopup.setBackgroundColor(0);
        interactionPopup.showPopupWindow();
        interactionPopup.setListener(new RoomInteractionPopup.onListener() {
            @Override
            public void giveInterActionNotify(SocketInteractionBean bean) {
                interactionPopup.dismiss();
                ChatRoomManager.sendInterAction(bean, roomId);
            }
        });
    }

    @Override
    public void updateLocalMicStatus(boolean muted, boolean enabled) {
        // Mic callback: the icon follows muted, and enabled decides whether the mic button can be
        // tapped.
        setMicMuteStatus(muted);
        ivBottomVoice.setEnabled(enabled);
    }

    @Override
    public void sendMicToServer(SerMicIndexInfo info) {
        getPresenter().sendMicToServer(info);
    }

    /**
     * 判断Activity是否销毁了
     *
     * @return true 销毁 false 未销毁
     */
    private boolean checkIsFinish() {
        // True when the activity is finishing or, on API 17 and later where isDestroyed exists,
        // already destroyed; handler cases use it to skip view work.
        if (mContext == null) {
            return true;
        }
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return true;
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) mContext).isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 对麦上的消息进行监听
     */
    private final View.OnClickListener micIndexListener = view -> {
        // The avatar tag is the seat index set in initVoiceChatManager. On an empty seat, masters,
        // managers, the system role and the holder of seat 0 get the action popup. Anyone else
        // takes that seat when it is not locked and they are not already on a seat. An occupied
        // seat requests the user's info, which arrives in roomUserInfoSuccess.
        int index = (int) view.getTag(); //获取麦序
        MicView micView = sparseArray.get(index); //唯一标识麦序
        Logger.d("麦序下标" + index);
        if (micView.isEmpty()) { //判断麦序是否为空
            if (UserRoleUtil.isMasterOrManager() || UserRoleUtil.isSystem() || String.valueOf(UserCache.userId)
                    .equals(NewRoomManager.getInstance().getMicIndexInfo().statusList.get(0).userId)) {
                //房主 管理员 群系统 显示弹窗
                showEmptyMicDialog(micView, index, micView.isMuted() ? 1 : 0, micView.isLock() ? 1 : 0);
            } else {
                if (UserRoleUtil.isNormal()) {
                    if (!micView.isLock()) {
                        //判断有没有上麦,没有就上麦
                        if (!NewRoomManager.getInstance().isOnMic()) {
                            NewRoomManager.getInstance().takeMic(index);
                        }
                    } else {
                        ToastUtil.show(getString(R.string.room_seat_closed));
                    }
                } else {
                    //锁麦
                    if (!micView.isLock()) {
                        //判断有没有上麦,没有就上麦
                        if (!NewRoomManager.getInstance().isOnMic()) {
                            NewRoomManager.getInstance().takeMic(index);
                        }
                    } else {
                        ToastUtil.show(getString(R.string.room_seat_closed));
                    }
                }
            }
        } else {
            getPresenter().roomUserInfo(String.valueOf(micView.getId()));//麦上有人,则请求服务端
        }
    };

    private void initPresentManager() {
        // The manager calls onShowSVGA for each queued full-screen animation. The queue moves on
        // when this class calls setShowing(false) followed by poll.
        presentManager = new PresentAnimationManager();
        presentManager.setPresentShowListener(this);
    }

    /*rvChat是否滑倒最底部标志*/
    boolean rvChatInDown = true;
    /**
     * Latched true by the first scroll-state change in the chat list; until then the list counts
     * as at the bottom.
     */
    boolean onScrollStateChanged = false;
    /**
     * Chat positions whose animations were stopped in pauseAnimation; onResume notifies each again
     * with the position as payload and then clears the list.
     */
    public List<String> animationListPosTemp = new ArrayList<>();

    @Override
    public void onResume() {
        // Restarts the animations that pause and stop halted, and refreshes the gift and treasure
        // popups if they are open. The screen finishes when the room is not live and has no id.
        super.onResume();
        if (centerPosition == null) {
            centerPosition = DeviceUtil.getScreenSize();
            centerPosition[0] = centerPosition[0] / 2;
            centerPosition[1] = centerPosition[1] / 2;
        }
        if (mRoomGiftPopup != null && mRoomGiftPopup.isShowing()) {
            mRoomGiftPopup.getUserData();
        }
        // 启动轮播图
        if (banner != null) {
            banner.startAutoPlay();
        }

        if (roomBg != null) {
            roomBg.startAnimation();
        }
        if (ivBottomRedPresent != null) {
            ivBottomRedPresent.startAnimation();
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            sparseArray.get(i).startAnimation();
        }
        if (mRoomTreasurePopup != null && mRoomTreasurePopup.isShowing()) {
            mRoomTreasurePopup.reloadUrl();
        }

        if (!NewRoomManager.getInstance().isLive() && TextUtils.isEmpty(NewRoomManager.getInstance().getRoomId())) {
            finish();
        }

        try {
            if (null != mRoomChatAdapter) {
                mRoomChatAdapter.stopAnimation = false;
                // Example: positions ["3","7"] saved at pause become notifyItemChanged(3, "3") and
                // (7, "7"), now with stopAnimation false, and the list is cleared.
                if (animationListPosTemp.size() > 0) {
                    for (int i = 0; i < animationListPosTemp.size(); i++) {
                        mRoomChatAdapter.notifyItemChanged(Integer.parseInt(animationListPosTemp.get(i)), animationListPosTemp.get(i));
                    }
                    animationListPosTemp.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onPause() {
        Logger.d("RoomActivity---onPause");
        super.onPause();

        pauseAnimation();
    }

    /**
     * Sets stopAnimation so rebinding chat rows stops their animations, and copies and notifies
     * every animated position. Each seat's animations are then stopped, passing true once the user
     * is no longer in the room.
     */
    private void pauseAnimation() {

        try {
            if (null != mRoomChatAdapter) {
                mRoomChatAdapter.stopAnimation = true;
                if (mRoomChatAdapter.animationListPos.size() > 0 && NewRoomManager.getInstance().getChatHistory().size() > 0) {
                    animationListPosTemp = new ArrayList<>();
                    animationListPosTemp.addAll(mRoomChatAdapter.animationListPos);
                    for (int i = 0; i < animationListPosTemp.size(); i++) {
                        mRoomChatAdapter.notifyItemChanged(Integer.parseInt(animationListPosTemp.get(i)), animationListPosTemp.get(i));
                    }
                }
                for (int i = 0; i < sparseArray.size(); i++) {
                    sparseArray.get(i).stopAllAnimation(!NewRoomManager.getInstance().isInRoom());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 麦序列表
     *
     * @param mMicIndexInfo
     */
    @Override
    public void updateMicView(MicIndexInfo mMicIndexInfo) {
        // Each status first gets its list position as seatId, then fills the seat at that index.
        // The user's own seat index is then recomputed, and -1 means not on a seat.
        try {
            Logger.d("更新麦序UI");
            for (int i = 0; i < mMicIndexInfo.statusList.size(); i++) {
                mMicIndexInfo.statusList.get(i).seatId = String.valueOf(i);
            }
            for (int i = 0; i < mMicIndexInfo.statusList.size(); i++) {
                sparseArray.get(i).setUserData(mMicIndexInfo.statusList.get(i));
            }
            // 用户UserId是否在麦上
            NewRoomManager.getInstance().setCurrentIndex(NewRoomManager.getInstance().getIndexByAccount(String.valueOf(UserCache.userId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateBottomTools() {
        try {
            // The mic button is only visible while the user holds a seat.
            if (NewRoomManager.getInstance().getCurrentIndex() == -1) {//未上麦
                ivBottomVoice.setVisibility(View.GONE);
            } else {
                ivBottomVoice.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入房间初始化语音聊天流程
     */
    private void initVoiceChatManager() {
        // Only seat 0 is resized, to a quarter of the screen width.
        ViewGroup.LayoutParams layoutParams = mic0.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 4;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mic0.setLayoutParams(layoutParams);
        //为麦序设置数据
        sparseArray.put(0, mic0);
        sparseArray.put(1, mic1);
        sparseArray.put(2, mic2);
        sparseArray.put(3, mic3);
        sparseArray.put(4, mic4);
        sparseArray.put(5, mic5);
        sparseArray.put(6, mic6);
        sparseArray.put(7, mic7);
        sparseArray.put(8, mic8);

        mic0.avatar.setTag(0);
        mic1.avatar.setTag(1);
        mic2.avatar.setTag(2);
        mic3.avatar.setTag(3);
        mic4.avatar.setTag(4);
        mic5.avatar.setTag(5);
        mic6.avatar.setTag(6);
        mic7.avatar.setTag(7);
        mic8.avatar.setTag(8);

        //麦序设置监听
        mic0.avatar.setOnClickListener(micIndexListener);
        mic1.avatar.setOnClickListener(micIndexListener);
        mic2.avatar.setOnClickListener(micIndexListener);
        mic3.avatar.setOnClickListener(micIndexListener);
        mic4.avatar.setOnClickListener(micIndexListener);
        mic5.avatar.setOnClickListener(micIndexListener);
        mic6.avatar.setOnClickListener(micIndexListener);
        mic7.avatar.setOnClickListener(micIndexListener);
        mic8.avatar.setOnClickListener(micIndexListener);
    }

    /**
     * 空麦序逻辑处理
     *
     * @param anchor 需要基于的view
     * @param index  麦序
     * @param closed 麦位是否封禁 1-封禁  0-未封禁
     * @param stoped 麦位是否封闭 1-封闭  0-未封闭
     */
    private void showEmptyMicDialog(View anchor, int index, int closed, int stoped) {
        // Three menu rows: the first always opens the up-mic screen for someone else; the second
        // is ban or unban depending on closed; the third is close or open depending on stoped. The
        // caller passes isMuted as closed and isLock as stoped.
        PopupWindow pw = new PopupWindow(mContext);
        pw.setWidth(ScreenUtils.getScreenWidth(mContext) / 4);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getLayoutInflater().inflate(R.layout.popup_room_empty_mic, null);
        pw.setContentView(view);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setFocusable(true);
        RecyclerView rvItem = view.findViewById(R.id.rv_item);
        rvItem.setLayoutManager(new LinearLayoutManager(mContext));
        List<String> list = new ArrayList<>();
        if (stoped == 0 && closed == 0) {
            list.add(getString(R.string.room_popup_up_mc));
            list.add(getString(R.string.room_popup_stop_mc)); //禁麦
            list.add(getString(R.string.room_popup_close_location)); //封闭
        } else if (stoped != 0 && closed == 0) {
            list.add(getString(R.string.room_popup_up_mc));
            list.add(getString(R.string.room_popup_stop_mc));
            list.add(getString(R.string.room_open_position));  //开放
        } else if (stoped == 0 && closed != 0) {
            list.add(getString(R.string.room_popup_up_mc));
            list.add(getString(R.string.room_unban_mic));
            list.add(getString(R.string.room_popup_close_location));
        } else if (stoped != 0 && closed != 0) {

            list.add(getString(R.string.room_popup_up_mc));
            list.add(getString(R.string.room_unban_mic));
            list.add(getString(R.string.room_open_position));
        }


        EmptyMicAdapter adapter = new EmptyMicAdapter(this, list);
        rvItem.setAdapter(adapter);
        adapter.setOnItemClickListener(new QuickListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Rows are matched by their displayed text. The trailing numbers follow the same
                // pattern as stopMc and locationOperator: 1 or 0 in the third slot with 0 and -1
                // changes the lock, while -1 with 1 and then 1 or 0 changes the mute.
                String type = list.get(position);
                String seatId = String.valueOf(index);
                if (type.equals(getString(R.string.room_popup_up_mc))) {//点击的是上麦
                    RoomUpMcActivity.start(mActivity, roomId, seatId, KEY_UP_MC_REQUEST_CODE);
                } else if (type.equals(getString(R.string.room_popup_stop_mc))) {
                    getPresenter().lockOrMcOperator(roomId, seatId, -1, 1, 1);
                } else if (type.equals(getString(R.string.room_popup_close_location))) {
                    getPresenter().lockOrMcOperator(roomId, seatId, 1, 0, -1);
                } else if (type.equals(getString(R.string.room_unban_mic))) {
                    getPresenter().lockOrMcOperator(roomId, seatId, -1, 1, 0);
                } else if (type.equals(getString(R.string.room_open_position))) {
                    getPresenter().lockOrMcOperator(roomId, seatId, 0, 0, -1);
                }
                pw.dismiss();
            }
        });
        // The showAsDropDown overload with a gravity argument needs API 19; it shows the menu
        // below the seat, centred and raised 25 dp.
        if (Build.VERSION.SDK_INT >= 19) {
            pw.showAsDropDown(anchor, 0, -PXUtil.dip2px(25), Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onBackPressed() {
        // When the room is live, back minimises into the floating window; on API 23 and later it
        // first needs overlay permission and shows the overlay dialog without it. When the room is
        // not live, the key press is ignored because super.onBackPressed is never called.
        hasSaveInstanceState = false;
        if (NewRoomManager.getInstance().isLive()) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    showOverlayDialog();
                } else {
                    showFloatView();
                    NewRoomManager.getInstance().setInRoom(false);
                    finish();
                }
            } else {
                showFloatView();
                NewRoomManager.getInstance().setInRoom(false);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the background and gift animations, then unregisters from EventBus (registered in
        // onCreate) and from the engine events (added in doInitViews).
        if (roomBg != null) {
            roomBg.stopAnimation();
        }
        if (ivBottomRedPresent != null) {
            ivBottomRedPresent.setClearsAfterStop(true);
            ivBottomRedPresent.stopAnimation(true);
        }
        EventBus.getDefault().unregister(this);
        NewRoomManager.getInstance().worker().eventHandler().removeEventHandler(this);
        super.onDestroy();
    }

    private void showOverlayDialog() {
        // Built once. Cancel quits a live room and finishes; OK opens the overlay settings with
        // request code 1002, which onActivityResult handles.
        if (mOverlyDialog == null) {
            mOverlyDialog = new OverlyDialog(this);
            mOverlyDialog.setCallback(new OverlyDialog.OverlyDialogCallback() {
                @Override
                public void overlayCancel(int dialogId) {
                    if (NewRoomManager.getInstance().isLive() && !TextUtils.isEmpty(NewRoomManager.getInstance().getRoomId())) {
                        NewRoomManager.getInstance().quitRoom();
                        hasSaveInstanceState = false;
                        finish();
                    }
                }

                @Override
                public void overlayOk(int dialogId) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1002);
                }
            });
        }

        if (!mOverlyDialog.isShowing()) {
            mOverlyDialog.show(R.id.dialog_overly);
        }

    }

    /**
     * 后台开启悬浮球
     */
    private void showFloatView() {
        try {
            // Starts the floating service with the "show" command and sets
            // MainActivity.showHovering; on API 23 and later this only happens with overlay
            // permission.
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this)) {
                    Intent intent_s = new Intent(this, RoomFloatService.class);
                    intent_s.putExtra("command", "show");
                    startService(intent_s);

                    MainActivity.showHovering = true;
                }

            } else {
                Intent intent_s = new Intent(this, RoomFloatService.class);
                intent_s.putExtra("command", "show");
                startService(intent_s);

                MainActivity.showHovering = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onShowSVGA(PresentAnimationInfo p, int type) {
        // An empty dynamicPicture moves the queue on at once. An .svga URL is decoded and moves on
        // when it finishes or fails. A URL containing .png is shown for 500 ms. Any other value is
        // skipped.
        if (TextUtils.isEmpty(p.dynamicPicture)) {
            presentManager.setShowing(false);
            presentManager.poll();
        } else if (p.dynamicPicture.endsWith(".svga")) {
            try {
                full_animation.setClearsAfterStop(true);
                mParser.decodeFromURL(new URL(p.dynamicPicture), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        if (full_animation != null) {
                            full_animation.setVisibility(View.VISIBLE);
                            SVGADrawable SVGADrawable = new SVGADrawable(svgaVideoEntity);
                            full_animation.setImageDrawable(SVGADrawable);
                            full_animation.startAnimation();
                        }
                        full_animation.setCallback(new SVGACallback() {

                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onFinished() {
                                if (full_animation != null) {
                                    full_animation.setVisibility(View.GONE);
                                    presentManager.setShowing(false);
                                    presentManager.poll();
                                }
                            }

                            @Override
                            public void onRepeat() {

                            }

                            @Override
                            public void onStep(int i, double v) {

                            }
                        });
                    }

                    @Override
                    public void onError() {
                        if (full_animation != null) {
                            full_animation.setVisibility(View.GONE);
                            presentManager.setShowing(false);
                            presentManager.poll();
                        }
                    }
                }, null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else if (p.dynamicPicture.contains(".png")) {
            full_img.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    full_img.setVisibility(View.GONE);
                    presentManager.setShowing(false);
                    presentManager.poll();
                }
            }, 500);
            ImageLoad.loadImage(mContext, p.dynamicPicture, full_img, -1);
        } else {
            presentManager.setShowing(false);
            presentManager.poll();
        }

    }

    /**
     * 显示水平动画
     */
    public void onShowHorizontalAnimation() {
        // Two lanes share one queue: each idle lane takes the head and, when its animation ends,
        // hides itself and calls this again. Example: three gifts arriving together fill lane 1
        // and lane 2, and the third waits until either lane ends.
        if (linkedBlockingQueueNormal.size() > 0 && horizontalAnimationView.getVisibility() != View.VISIBLE) {
            Logger.d("horizontalAnimationView==>1");
            horizontalAnimationView.setVisibility(View.VISIBLE);
            horizontalAnimationView.showAnimation(linkedBlockingQueueNormal.get(0), new HorizontalAnimationView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    horizontalAnimationView.setVisibility(View.GONE);
                    //循环
                    onShowHorizontalAnimation();
                }
            });
            linkedBlockingQueueNormal.remove(0);
        }
        if (linkedBlockingQueueNormal.size() > 0 && horizontalAnimationView2.getVisibility() != View.VISIBLE) {
            Logger.d("horizontalAnimationView==>2");
            horizontalAnimationView2.setVisibility(View.VISIBLE);
            horizontalAnimationView2.showAnimation(linkedBlockingQueueNormal.get(0), new HorizontalAnimationView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    horizontalAnimationView2.setVisibility(View.GONE);
                    //循环
                    onShowHorizontalAnimation();
                }
            });
            linkedBlockingQueueNormal.remove(0);
        }

    }


    @Override
    public void setRoomInfo(RoomInfoBean roomInfoBean) {
        try {
            // Stores the room info on NewRoomManager, marks it live, and applies seats, header,
            // background, master avatar and charm ranking. It then sets the follow button, heat,
            // ID, lock icon, ban flag and queue state. Errors are printed and the rest is skipped.
            hideProgress();
            NewRoomManager.getInstance().setRoomInfo(roomInfoBean);
            NewRoomManager.getInstance().setLive(true);


            updateSeatList(roomInfoBean.getSeatList());

            if (!NewRoomManager.getInstance().isOnMic()) {
                if (mMusicPopup != null && mMusicPopup.isShow()) {
                    mMusicPopup.dismiss();
                }
            }
            //头部
            tvRoomName.setText(roomInfoBean.getName());

            roomBg.setViewData(roomInfoBean.getBackgroundUrl());

            ImageLoad.loadImageCircle(mActivity, roomInfoBean.getRoomMaster().getThumbIconUrl(), iv_room_type, -1);

            showContribute(roomInfoBean.getCharmRanking());
            int isFollow = roomInfoBean.getIsFollow();
            // The follow button appears only when not following and the user is not the master.
            if (isFollow == 0 && !UserRoleUtil.isMaster()) {
                tvFocus.setVisibility(View.VISIBLE);
                tvFocus.setText(getString(R.string.room_attention));
            } else {
                tvFocus.setVisibility(View.GONE);
            }
            tvNumber.setText("" + roomInfoBean.getHeat());
            // The ID label shows roomNum, falling back to roomId when roomNum is 0.
            tv_ID.setText("ID：" + (roomInfoBean.getRoomNum() == 0 ? roomInfoBean.getRoomId() : roomInfoBean.getRoomNum()));
            mIsBanScreen = roomInfoBean.getIsBanScreen();


            //获取麦序队列
            if (roomInfoBean.getMicMode() != 0) {
                getPresenter().getQueueMcList(roomId);
            }

            //公告添加到消息列表
            if (!back && !hasAddActive && !TextUtils.isEmpty(roomInfoBean.getNoticeContent())) {
                String message = roomInfoBean.getNoticeContent();
                SocketRoomChatBean bean = new SocketRoomChatBean();
                bean.setMessage(message);
                bean.setMessageType(81);
                if (mRoomChatAdapter != null) {
                    mRoomChatAdapter.addData(bean);
                }
            }
            iv_lock.setVisibility(roomInfoBean.getIsLock() == 1 ? View.VISIBLE : View.GONE);
            hasAddActive = true;

            if (roomInfoBean.getMicMode() == 0 && pai_num.getVisibility() == View.VISIBLE) {
                pai_num.setText("");
                pai_num.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void relationSuccess(int type) {
        // Type mirrors the second argument of roomRelation: 0 from the follow button, 2 from
        // stopSaid, 3 from kickOut. A follow swaps to the followed icon, hides the button after 2
        // s and posts AttentionRoomEvent. An open manager popup refreshes for every type.
        if (type == 0) {//关注操作
            tvFocus.setBackgroundResource(R.mipmap.room_guanzhu_ic);
            tvFocus.setText("");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvFocus.setVisibility(View.GONE);
                    tvFocus.setEnabled(false);
                }
            }, 2000);
            EventBus.getDefault().post(new AttentionRoomEvent());
        } else if (type == 2) { //修改一个座位状态
            getPresenter().fetchRoomInfo(roomId);
        } else if (type == 3) {//踢出操作
            ToastUtil.show(getString(R.string.room_kick_success));
        }
        if (mRoomManagerPopup != null && mRoomManagerPopup.isShowing()) {
            mRoomManagerPopup.fetchBanner();
        }
    }

    @Override
    public void redPackageSuccess(HttpResponseRoomRedPackage responseRoomRedPackage) {
        // The popup receives null data when the response is null; the packet is then dropped from
        // the list either way.
        RoomRedPackagePopupNew roomRedPackagePopup = new RoomRedPackagePopupNew(mContext
                , responseRoomRedPackage == null ? null : responseRoomRedPackage.getDataBean());
        roomRedPackagePopup.showPopupWindow();
        resetRedData();
    }

    @Override
    public void resetRedData() {

        // Drops the packet at the head, the one just tried, then shows the grab animation if more
        // are waiting, otherwise hides it.
        if (NewRoomManager.getInstance().mRedPackageBeanList.size() > 0) {
            NewRoomManager.getInstance().mRedPackageBeanList.remove(0); //删除抢过的红包
        }

        if (NewRoomManager.getInstance().mRedPackageBeanList.size() > 0) {
            showQingSvga();
        } else {
            hideQingSvga();
        }
    }

    @Override
    public void updateMcQueue(List<McQueue> lists) {
        // The queue length shows only to masters, managers, the system role or the holder of seat
        // 0. INVISIBLE keeps its layout space.
        if (null != roomQueueMcPopup && roomQueueMcPopup.isShowing()) {
            roomQueueMcPopup.getQueueMcList(NewRoomManager.getInstance().getRoomId());
        }
        if (lists.size() > 0 && (UserRoleUtil.isMasterOrManager() || UserRoleUtil.isSystem() ||
                String.valueOf(UserCache.userId).equals(NewRoomManager.getInstance().getMicIndexInfo().statusList.get(0).userId))) {
            pai_num.setText("" + lists.size());
            pai_num.setVisibility(View.VISIBLE);
        } else {
            pai_num.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void showContribute(List<RoomContributeBean.DataBean> charmRanking) {
        // Shows up to three avatars in rank order and hides the unused slots. An empty list leaves
        // the rank area as it was.
        if (charmRanking.size() > 0) {
            ll_rank.setVisibility(View.VISIBLE);
            ImageLoad.loadImageCircle(mContext, charmRanking.get(0).getThumbIconUrl(), iv_rank_1, -1);
            iv_rank_1.setVisibility(View.VISIBLE);
            if (charmRanking.size() > 1) {
                ImageLoad.loadImageCircle(mContext, charmRanking.get(1).getThumbIconUrl(), iv_rank_2, -1);
                iv_rank_2.setVisibility(View.VISIBLE);
                if (charmRanking.size() > 2) {
                    ImageLoad.loadImageCircle(mContext, charmRanking.get(2).getThumbIconUrl(), iv_rank_3, -1);
                    iv_rank_3.setVisibility(View.VISIBLE);
                } else {
                    iv_rank_3.setVisibility(View.GONE);
                }
            } else {
                iv_rank_2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setRecordList(GetChatRecordBean bean) {
        if (null != mRoomChatPopup && mRoomChatPopup.isShow()) {
            mRoomChatPopup.refreshMessage(bean);
        }
    }

    @Override
    public void showUnreadNum(int num) {
        iv_unread.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        iv_unread.setText(num > 0 ? String.valueOf(num) : "");
    }

    @Override
    public void refreshRankPopup(List<RoomContributeBean.DataBean> dataBeans) {
        if (null != mRoomRankPopup && mRoomRankPopup.isShowing()) {
            mRoomRankPopup.freshRank(dataBeans);
        }
    }

    @Override
    public void setActivityVisibility(List<RoomActivityDisplay> lists) {
        // A null or empty list returns early and leaves the previous banners showing. Entries with
        // a URL are split by place, 0 for the middle banner and 1 for the top; other places are
        // ignored. On emulators each URL is rewritten by ChangeUrlWithRule with "100".
        if (lists == null || lists.size() <= 0) {
            return;
        }
        List<RoomActivityDisplay> bannerData = new ArrayList<>(); //轮播图中部
        List<RoomActivityDisplay> bannerDataUp = new ArrayList<>(); //轮播图顶部
        banner.updateBannerStyle(0);
        bannerUp.updateBannerStyle(0);
        mBannerUrl.clear();
        mBannerUrlUp.clear();
        for (int i = 0; i < lists.size(); i++) {
            if (!TextUtils.isEmpty(lists.get(i).activityUrl) && lists.get(i).place == 0) {  //中部
                mBannerUrl.add(DeviceUtil.isEmulator() ? ChangeImgUrlRule.ChangeUrlWithRule(lists.get(i).activityUrl, "100") : lists.get(i).activityUrl);
                bannerData.add(lists.get(i));
            } else if (!TextUtils.isEmpty(lists.get(i).activityUrl) && lists.get(i).place == 1) { //顶部
                mBannerUrlUp.add(DeviceUtil.isEmulator() ? ChangeImgUrlRule.ChangeUrlWithRule(lists.get(i).activityUrl, "100") : lists.get(i).activityUrl);
                bannerDataUp.add(lists.get(i));
            }
        }
        if (mBannerUrl.size() > 0) {  //中部
            banner.setVisibility(View.VISIBLE);
            banner.setImages(mBannerUrl)
                    .setImageLoader(new GlideImageLoader(-1))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The modulo keeps any reported page position inside bannerData. Pages
                            // change every 3000 ms, and the dot row appears only with more than
                            // one image.
                            bannerJump(bannerData.get(position % bannerData.size()));
                        }
                    })
                    .setDelayTime(3000)
                    .start();
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    bannerPos = position;
                    createIndicator();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            });
            banner.startAutoPlay();

            if (mBannerUrl.size() > 1) {
                createIndicator();
                ll_point.setVisibility(View.VISIBLE);
            } else {
                ll_point.setVisibility(View.INVISIBLE);
            }
        } else {
            banner.setVisibility(View.GONE);
        }
        if (mBannerUrlUp.size() > 0) {  //顶部
            bannerUp.setVisibility(View.VISIBLE);
            bannerUp.setImages(mBannerUrlUp)
                    .setImageLoader(new GlideImageLoader(-1))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            bannerJump(bannerDataUp.get(position % bannerDataUp.size()));
                        }
                    })
                    .setDelayTime(3000)
                    .start();
            bannerUp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    bannerPosUp = position;
                    createIndicatorUp();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            });
            bannerUp.startAutoPlay();

            if (mBannerUrlUp.size() > 1) {
                createIndicatorUp();
                ll_point_up.setVisibility(View.VISIBLE);
            } else {
                ll_point_up.setVisibility(View.INVISIBLE);
            }
        } else {
            bannerUp.setVisibility(View.GONE);
        }
    }

    private void createIndicator() {
        // Rebuilds the whole dot row on each page change. Example: three URLs and bannerPos 1 give
        // normal, selected, normal dots, each 8 × 2 dp with 2 dp side margins.
        ll_point.removeAllViews();
        for (int i = 0; i < mBannerUrl.size(); i++) {
            //循环创建底部原点图片
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PXUtil.dip2px(8), PXUtil.dip2px(2));
            layoutParams.leftMargin = PXUtil.dip2px(2);
            layoutParams.rightMargin = PXUtil.dip2px(2);
            if (i != bannerPos) {
                imageView.setImageResource(R.drawable.wa_point_n);
            } else {
                imageView.setImageResource(R.drawable.wa_point_s);
            }
            ll_point.addView(imageView, layoutParams);
        }
    }

    private void createIndicatorUp() {
        ll_point_up.removeAllViews();
        for (int i = 0; i < mBannerUrlUp.size(); i++) {
            //循环创建底部原点图片
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PXUtil.dip2px(8), PXUtil.dip2px(2));
            layoutParams.leftMargin = PXUtil.dip2px(2);
            layoutParams.rightMargin = PXUtil.dip2px(2);
            if (i != bannerPosUp) {
                imageView.setImageResource(R.drawable.wa_point_n);
            } else {
                imageView.setImageResource(R.drawable.wa_point_s);
            }
            ll_point_up.addView(imageView, layoutParams);
        }
    }


    @Override
    public void updateSeatList(List<MicStatus> statusList) {
        // 保存麦序数据
        NewRoomManager.getInstance().micStatusList.clear();
        NewRoomManager.getInstance().micStatusList.addAll(NewRoomManager.getInstance().getCurrentRoomInfo().getSeatList());

        // 检测user是否在麦上
        NewRoomManager.getInstance().checkUserInMic();

        Logger.d("修改麦序==>" + JsonUtil.getJson(statusList));
        //麦序改变
        for (int i = 0; i < sparseArray.size(); i++) {
            MicView micView = sparseArray.get(i);
            // Seats are redrawn only when the JSON of the old and new status differ, so unchanged
            // seats keep their running animations.
            if (!JsonUtil.getJson(micView.getStatus()).equals(JsonUtil.getJson(statusList.get(i)))) {
                micView.setUserData(statusList.get(i));
            }

            // For an occupied seat, charm is updated separately whenever it differs.
            if (micView.getStatus() != null && !TextUtils.isEmpty(micView.getStatus().userId) && Integer.parseInt(micView.getStatus().userId) > 0) {//在麦上
                if (micView.getStatus().charm != statusList.get(i).charm) {
                    micView.setCharm(statusList.get(i).charm);
                }
            }
        }

        // Recomputes the user's seat and closes the music popup if the user is no longer on a
        // seat.
        NewRoomManager.getInstance().setCurrentIndex(NewRoomManager.getInstance().getIndexByAccount(String.valueOf(UserCache.userId)));

        // 判断用户是否在麦上，不在则不能操作音乐
        if (!NewRoomManager.getInstance().isOnMic()) {
            if (mMusicPopup != null && mMusicPopup.isShow()) {
                mMusicPopup.dismiss();
            }
        }
    }

    /**
     * 麦序Usr信息
     *
     * @param roomUserInfo
     */
    @Override
    public void roomUserInfoSuccess(RoomUserInfo roomUserInfo) {
        // When the private chat popup is open, the fetched profile goes there and no user card
        // opens.
        if (null != mRoomChatPopup && mRoomChatPopup.isShow()) {
            mRoomChatPopup.setUserInfo(roomUserInfo);
            return;
        }
        userPopup = new RoomUserPopup(mActivity, roomUserInfo);
        userPopup.setBackgroundColor(0);
        userPopup.showPopupWindow();
        userPopup.setListener(new RoomUserPopup.onListener() {
            @Override
            public void addFriend(String userId) {  //加好友
                AddFriendWriteBean friendWriteBean = new AddFriendWriteBean();
                friendWriteBean.setUserId(String.valueOf(UserCache.userId));
                friendWriteBean.setFriendId(userId);
                friendWriteBean.setType(1);
                getPresenter().addFriend(friendWriteBean);
            }

            @Override
            public void lookUser(String userId) {
                UserInfoActivity.start(mContext, userId);
            }

            @Override
            public void aTa(String userId, String nickName) {
                // The @ action is blocked in a banned room for everyone but the master; the chat
                // button also lets the system role through.
                if (mIsBanScreen == 1 && !(UserRoleUtil.isMaster())) {
                    ToastUtil.show(getString(R.string.room_send_info_fail));
                    return;
                }
                showRoomInputTextDialog("@" + nickName + " ");
            }

            @Override
            public void sendGift(RoomUserInfo userInfo) {
                showGiftPopup(userInfo); //点击送礼物
            }

            @Override
            public void interact(String userId) {
                // 获取用户麦上的信息
                MicStatus status = NewRoomManager.getInstance().getMicIndexInfo().statusList
                        .get(NewRoomManager.getInstance().getIndexByAccount(roomUserInfo.userId));
                showInterActionPopup(status);
            }

            @Override
            public void downMc(int seatIndex, String userId) {
                // Leaving one's own seat goes through NewRoomManager; removing someone else goes
                // to the presenter with operation 3.
                if (UserCache.userId == Integer.parseInt(userId)) {
                    NewRoomManager.getInstance().leaveMic(seatIndex);
                } else {
                    getPresenter().upMcOrDownMc(String.valueOf(seatIndex), 3, userId);
                }

            }

            @Override
            public void roomleavelSeat(int seatIndex, String userId) {
                if (UserCache.userId == Integer.parseInt(userId)) {
                    NewRoomManager.getInstance().leaveMic(seatIndex);
                } else {
                    getPresenter().upMcOrDownMc(String.valueOf(seatIndex), 3, userId);
                }
            }

            @Override
            public void upMc(int seatIndex, String userId) {  //上麦
                getPresenter().upMcOrDownMc(String.valueOf(seatIndex), 2, userId);
            }

            @Override
            public void stopMc(int seatIndex, int muted) {//封禁麦位
                getPresenter().lockOrMcOperator(roomId, String.valueOf(seatIndex), -1, 1, muted);
            }

            @Override
            public void stopSaid(String userId, int muted) {
                //禁言操作
                if (muted == 0) {
                    RoomRelationWriteBean bean = new RoomRelationWriteBean();
                    bean.setFromId(roomId);
                    bean.setToId(userId);
                    bean.setRelation(2);//禁言
                    bean.setType(0);
                    bean.setUserId(UserCache.userId);
                    getPresenter().roomRelation(bean, 2);
                } else {
                    RoomStopSaidPopup stopSaidPopup = new RoomStopSaidPopup(mContext, 1, getPresenter().mRoomBannedTypeBeanList);
                    stopSaidPopup.showPopupWindow();
                    stopSaidPopup.setListener(new RoomStopSaidPopup.onListener() {
                        @Override
                        public void onClick(int day, int type) {
                            RoomRelationWriteBean bean = new RoomRelationWriteBean();
                            bean.setFromId(roomId);
                            bean.setToId(userId);
                            bean.setRelation(2);//禁言
                            bean.setUserId(UserCache.userId);
                            bean.setType(type);
                            getPresenter().roomRelation(bean, 2);
                        }
                    });

                }
            }

            @Override
            public void locationOperator(int seatIndex, String userId, int muted) {//可开放 可封闭
                // Flips the seat: muted 0 sends 1 in the lock slot, anything else sends 0.
                getPresenter().lockOrMcOperator(roomId, String.valueOf(seatIndex), muted == 0 ? 1 : 0, 0, -1);
            }

            @Override
            public void kickOut(String userId) {
                // Kicking uses the same picker popup in mode 2, and the chosen type goes out with
                // relation 3.
                RoomStopSaidPopup stopSaidPopup = new RoomStopSaidPopup(mContext, 2, getPresenter().mRoomBannedTypeBeanList);
                stopSaidPopup.showPopupWindow();
                stopSaidPopup.setListener(new RoomStopSaidPopup.onListener() {
                    @Override
                    public void onClick(int day, int type) {
                        RoomRelationWriteBean bean = new RoomRelationWriteBean();
                        bean.setFromId(roomId);
                        bean.setToId(userId);
                        bean.setRelation(3);//踢出
                        bean.setUserId(UserCache.userId);
                        bean.setType(type);
                        getPresenter().roomRelation(bean, 3);
                    }
                });

            }

            @Override
            public void showChatMsg(int lastIndex) {
                showChatPopup(lastIndex);
            }


        });
    }

    @Override
    public void joinChannel(String toke) {
        // 加入频道
        if (PermissionUtil.haveAllPermissions(this, mPermission)) {
            NewRoomManager.getInstance().joinChannel(toke, "R_" + roomId, UserCache.userId);
        } else {
            if (agoraToken == null) ActivityCompat.requestPermissions(this, mPermission, 1);
            agoraToken = toke;
        }
    }


    @OnClick({R.id.globel_animation, R.id.iv_gui, R.id.iv_qiang, R.id.iv_room_more, R.id.iv_share, R.id.ll_rank, R.id.rl_shangmai, R.id.tv_focus, R.id.tv_new_message,
            R.id.tv_notice, R.id.iv_bottom_chat, R.id.iv_bottom_enjoy, R.id.iv_bottom_mc, R.id.iv_bottom_message, R.id.iv_bottom_more,
            R.id.iv_bottom_order, R.id.iv_bottom_present, R.id.iv_bottom_voice, R.id.iv_room_type})
    public void onClick(View v) {
        // Most buttons pass through StringUtils.isNotFastClick; the public chat button and the
        // speaker button do not.
        switch (v.getId()) {
            case R.id.globel_animation:
                getPresenter().jumpToGlobelRoom(mGlobalAnimationView.info);
                break;
            case R.id.iv_gui:  //点击贵族信息
                if (StringUtils.isNotFastClick()) {
                    showVipPopup();
                }
                break;

            case R.id.iv_qiang:  //抢红包
                // Tries the oldest packet; an empty room id is sent as "0". The reply reaches
                // redPackageSuccess, which drops that packet.
                if (NewRoomManager.getInstance().mRedPackageBeanList.size() <= 0) {
                    return;
                }
                SocketRoomRedPackageBean bean = NewRoomManager.getInstance().mRedPackageBeanList.get(0);
                if (StringUtils.isNotFastClick()) {
                    RoomRobRedPacakgeWriteBean bodyParams = new RoomRobRedPacakgeWriteBean();
                    bodyParams.setRoomId(TextUtils.isEmpty(bean.getRoomId()) ? "0" : bean.getRoomId());
                    bodyParams.setRpId(bean.getRpId());
                    bodyParams.setSendUserId(bean.getSendUserId());
                    bodyParams.setUserId(String.valueOf(UserCache.userId));
                    getPresenter().roomRobRedPackage(bodyParams);//不管能不能抢到都调的是这个接口
                }
                break;
            case R.id.iv_share:
                if (StringUtils.isNotFastClick()) {
                    showShareDialog();
                }
                break;
            case R.id.ll_rank:
                if (StringUtils.isNotFastClick()) {
                    showContributePopup();  //   贡献榜
                }
                break;
            case R.id.rl_shangmai:
                if (StringUtils.isNotFastClick()) {
                    // In micMode 1 the queue popup opens; in other modes a user not yet on a seat
                    // takes one with index -1.
                    if (NewRoomManager.getInstance().getCurrentRoomInfo().getMicMode() == (int) 1) { //麦序模式
                        showQueueMcPopup();
                    } else {
                        //自由模式直接上麦
                        if (!NewRoomManager.getInstance().isOnMic()) {
                            NewRoomManager.getInstance().takeMic(-1);
                        }
                    }
                }
                break;
            case R.id.tv_focus:
                if (StringUtils.isNotFastClick()) {
                    RoomRelationWriteBean bean2 = new RoomRelationWriteBean();
                    bean2.setFromId(String.valueOf(UserCache.userId));
                    bean2.setRelation(0);//关注
                    bean2.setUserId(UserCache.userId);
                    bean2.setToId(NewRoomManager.getInstance().getRoomId());
                    // Whether to unfollow is decided by the button text matching the followed
                    // string: type 0 when it matches, 1 otherwise.
                    if (tvFocus.getText().toString().equals(getString(R.string.room_attention_has))) {//取消关注
                        bean2.setType(0);
                    } else {
                        bean2.setType(1);
                    }
                    getPresenter().roomRelation(bean2, 0);
                }
                break;
            case R.id.tv_new_message:
                if (StringUtils.isNotFastClick()) {
                    tv_new_message.setVisibility(View.GONE);
                }
                // 聊天到最低
                scrollToBottom();
                break;
            case R.id.tv_notice:
                if (StringUtils.isNotFastClick()) {
                    RoomNoticePopup roomNoticePopup = new RoomNoticePopup(mContext);
                    roomNoticePopup.setBackgroundColor(0);
                    roomNoticePopup.showPopupWindow();
                }
                break;
            case R.id.iv_bottom_chat:  // 公屏聊天
                // 房间发言状态下判断是否允许发言
                if (mIsBanScreen == 1 && !(UserRoleUtil.isMaster() || UserRoleUtil.isSystem())) {
                    ToastUtil.show(getString(R.string.room_send_info_fail));
                    return;
                }
                showRoomInputTextDialog(null);
                break;
            case R.id.iv_bottom_enjoy: // 发送表情
                if (StringUtils.isNotFastClick()) {
                    showEnjoyPopup();
                }
                break;
            case R.id.iv_bottom_mc:
                //扬声器静音
                speakerMute(!NewRoomManager.getInstance().isSpeakerMute());
                break;
            case R.id.iv_bottom_message: // 聊天
                if (StringUtils.isNotFastClick()) {
                    showChatListPopup();
                }
                break;
            case R.id.iv_bottom_more:
                if (StringUtils.isNotFastClick()) {
                    if (mRoomActionBottomPopup != null && mRoomActionBottomPopup.isShowing()) {
                        mRoomActionBottomPopup.dismiss();
                    } else {
                        showMoreActionPop();
                    }
                }
                break;
            case R.id.iv_bottom_order:
                if (StringUtils.isNotFastClick()) {
                    showOderSetPopup();
                }

                break;
            case R.id.iv_bottom_present:  //礼物
                if (StringUtils.isNotFastClick()) {
                    showGiftPopup(null);
                }
                break;
            case R.id.iv_bottom_voice: //麦克风静音
                if (StringUtils.isNotFastClick()) {
                    //麦克风静音
                    micMute(!NewRoomManager.getInstance().isMicMute());
                }
                break;
            case R.id.iv_room_more: //更多
                if (StringUtils.isNotFastClick()) {
                    // The cancel button, labelled minimise, runs onBackPressed. OK sends the leave
                    // message, clears the live, in-room and room-id state, and finishes. It also
                    // sets StringUtils.lastClickTime 1500 ms ahead of now, and quitRoom runs 1000
                    // ms later.
                    ConfirmNoTitleDialog confirmDialog = new ConfirmNoTitleDialog(mContext);
                    confirmDialog.show(R.id.dialog_exit, getString(R.string.room_ask_quit),
                            getString(R.string.room_min), getString(R.string.room_quit), null);
                    confirmDialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                        @Override
                        public void cancel(int dialogId, Object object) {
                            onBackPressed();
                        }

                        @Override
                        public void ok(int dialogId, Object object) {
                            hasSaveInstanceState = false;
                            // The room is told now: quitRoom below runs after the room id is
                            // cleared, so its own leave message names no room.
                            ChatRoomManager.leavelRoom(roomId);
                            NewRoomManager.getInstance().setLive(false);
                            NewRoomManager.getInstance().setInRoom(false);
                            NewRoomManager.getInstance().setRoomId("");
                            finish();
                            StringUtils.lastClickTime = System.currentTimeMillis() + 1500;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NewRoomManager.getInstance().quitRoom();
                                }
                            }, 1000);

                        }
                    });
                }
                break;
            case R.id.iv_room_type:  // 房主头像
                if (StringUtils.isNotFastClick()) {
                    UserInfoActivity.start(mContext, String.valueOf(NewRoomManager.getInstance().getCurrentRoomInfo().getRoomMaster().getUserId()));
                }
                break;
        }
    }

    //麦序模式
    private void showQueueMcPopup() {
        // Built once and reused; refreshed from updateMcQueue while showing.
        if (roomQueueMcPopup == null) {
            roomQueueMcPopup = new RoomQueueMcPopup(mContext);
            roomQueueMcPopup.setBackgroundColor(0);
        }
        roomQueueMcPopup.showPopupWindow();
    }

    private void showContributePopup() {
        // A new rank popup each time; refreshRankPopup feeds it only while it is showing.
        mRoomRankPopup = new RoomRankPopup(mContext);
        mRoomRankPopup.setBackgroundColor(0);
        mRoomRankPopup.showPopupWindow();
    }

    RoomTreasurePopup mRoomTreasurePopup;

    private void showRoomTreasurePopup(String url) {
        // Created on the first call with that URL and reused afterwards.
        if (mRoomTreasurePopup == null) {
            mRoomTreasurePopup = new RoomTreasurePopup(mContext, url);
            mRoomTreasurePopup.setBackgroundColor(0);
        }
        mRoomTreasurePopup.showPopupWindow();
    }

    private void showChatListPopup() {
        // Built once; the soft keyboard does not push it up.
        if (mRoomChatListPopup == null) {
            mRoomChatListPopup = new RoomChatListPopup(mContext);
            mRoomChatListPopup.setBackgroundColor(0);
            mRoomChatListPopup.showPopupWindow();
            // 点击不上移输入框
            mRoomChatListPopup.setAdjustInputMethod(false);
        } else {
            mRoomChatListPopup.showPopupWindow();
        }
    }

    private void showMusicPopup() {
        // mMusicPopup and roomMusicPopup point to the same instance; setRoomInfo and
        // updateSeatList close it through mMusicPopup when the user leaves their seat.
        if (null == roomMusicPopup) {
            mMusicPopup = roomMusicPopup = new RoomMusicPopup(mContext);
            roomMusicPopup.setBackgroundColor(0);
            roomMusicPopup.showPopupWindow();
        } else {
            roomMusicPopup.showPopupWindow();
        }
    }

    private void showMoreActionPop() {
        // Passes the badge text as the unread count, or "0" when the badge is hidden.
        String unread;
        if (iv_unread.getVisibility() == View.GONE) {
            unread = "0";
        } else {
            unread = iv_unread.getText().toString();
        }

        mRoomActionBottomPopup = new RoomActionBottomPopup(this, unread);
        mRoomActionBottomPopup.setBackgroundColor(0);
        mRoomActionBottomPopup.setOnListener(this);
        mRoomActionBottomPopup.showPopupWindow();
    }

    ConfirmNoTitleDialog mConfirmDialog;

    private void showConfirmDialog(int id, String title, String content, String ok
            , String cancel, Object obj) {
        // Built once with this activity as callback, so confirmations arrive in ok() with the
        // dialog id and the object passed here.
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmNoTitleDialog(mContext);
            mConfirmDialog.setCallback(this);
        }
        mConfirmDialog.show(id, content, ok, cancel, obj);
    }

    RoomEffectDialog mRoomEffectDialog;

    private void showSoundEffect() {
        // A new sound effect dialog each time.
        mRoomEffectDialog = new RoomEffectDialog(mContext);
        mRoomEffectDialog.show();
    }

    private void showRoomEnjoyDialog() {
        // Built once and reused; the room id is passed on every show.
        if (mRoomEnjoyDialog == null) {
            mRoomEnjoyDialog = new RoomEnjoyDialog(mContext);
        }
        mRoomEnjoyDialog.show(roomId);
    }

    /*收到真实信息时*/
    public void addMessage(SocketRoomChatBean bean) {
        // Each message reaches the adapter at once; scrolling is batched. The first message starts
        // a 200 ms repeating runnable that scrolls to the end (or shows the new-message badge when
        // the user scrolled up) and removes one waiting entry per tick. Example: three messages
        // together give ticks at 200, 400 and 600 ms, and the third tick resets addIndex to 0.
        try {
            linkedRoomMessageWait.add(bean);
            mRoomChatAdapter.addData(bean);
            if (addIndex == 0) {
                linkedRoomMessageWait.remove(0);
                addIndex = 100;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomChatAdapter != null && mRoomChatAdapter.datas != null && !mRoomChatAdapter.datas.isEmpty()) {
                            if (rvChatInDown) {
                                rvChat.scrollToPosition(mRoomChatAdapter.datas.size() - 1);
                                Logger.d("tv_new_message.scrollToPosition:" + (mRoomChatAdapter.datas.size() - 1));
                                tv_new_message.setVisibility(View.GONE);
                            } else {
                                tv_new_message.setVisibility(View.VISIBLE);
                                Logger.d("tv_new_message.setVisibility(View.VISIBLE)");
                            }
                            if (linkedRoomMessageWait.size() > 0) {
                                linkedRoomMessageWait.remove(0);
                                mHandler.postDelayed(this, 200);
                            } else {
                                addIndex = 0;
                            }
                        }
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 when no scroll runnable is pending, 100 while one runs; addMessage starts a runnable only
     * at 0.
     */
    int addIndex = 0;

    /**
     * Records when scrollToBottom last ran.
     */
    long lastSetTime;
    public RoomGiftPopup mRoomGiftPopup;

    /*滑动到最底部*/
    private void scrollToBottom() {
        // Scrolls to the last row after a 200 ms delay posted on the list, only when the adapter
        // has data.
        lastSetTime = System.currentTimeMillis();
        rvChat.postDelayed(() -> {
            if (mRoomChatAdapter != null && mRoomChatAdapter.datas != null && !mRoomChatAdapter.datas.isEmpty()) {
                rvChat.scrollToPosition(mRoomChatAdapter.datas.size() - 1);
            }
        }, 200);
    }

    private void showShareDialog() {
        // The room id is parsed as an int for the share dialog; the dialog neither moves with the
        // keyboard nor drags.
        GameShareDialog gameShareDialog = new GameShareDialog(mActivity, Integer.parseInt(roomId), UserCache.userId);
        new XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .enableDrag(false)
                .asCustom(gameShareDialog)
                .show();
    }

    /**
     * 房间消息
     */
    private void initRoomWebSocket() {
        // Without an open shared socket the screen finishes at once. On a fresh entry the room is
        // told of the entry, as a broadcast when open is set. Each listener callback below wraps
        // its payload in a Message for mHandler.
        if ((WsManagerRoomAndChat.getInstance().ws == null || !WsManagerRoomAndChat.getInstance().ws.isOpen())) {
            finish();
            return;
        }
        /*进入房间*/
        if (!back) {
            if (open) {
                ChatRoomManager.openBrocast(roomId);
            } else {
                ChatRoomManager.enterRoomMessage(roomId);
            }
        }

        WsManagerRoomAndChat.getInstance().ws.setOnRoomListener(new WebSocketRoomAndChatClient.onRoomListener() {

            @Override
            public void roomEnter(SocketRoomEnterBean socketRoomEnterBean) {
                Message msg = Message.obtain();
                msg.what = ROOM_ENTER_HANDLER_MSG;
                msg.obj = socketRoomEnterBean;
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomAudienceLeave(SocketRoomLeavel socketRoomLeavel) {
                Message msg = Message.obtain();
                msg.what = ROOM_LEAVE_HANDLER_MSG;
                msg.obj = socketRoomLeavel;
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomMasterClose() {
                Message msg = Message.obtain();
                msg.what = ROOM_MASTER_CLOSE_HANDLER_MSG;
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomQueueMcListChange(String object) {
                Message msg = Message.obtain();
                msg.what = ROOM_QUEUE_MC_LIST_CHANGE_HANDLER_MSG;
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomSendMessageResult(boolean success, String errorMessage) {
                //发送消息回执
                if (!success) {
                    Message msg = Message.obtain();
                    msg.what = ROOM_CHAT_SEND_MESSAGE_MSG;
                    Bundle bundle = new Bundle();
                    bundle.putString(ROOM_CHAT_SEND_MESSAGE_TAG, errorMessage);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void roomSendMessageAll(SocketRoomChatBean socketRoomChatBean) {
                //接收到房间消息
                Message msg = Message.obtain();
                msg.what = ROOM_CHAT_SEND_MESSAGE_ALL_MSG;
                Bundle bundle = new Bundle();
                bundle.putSerializable(ROOM_CHAT_SEND_MESSAGE_ALL_TAG, socketRoomChatBean);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomModify() {
                Message msg = Message.obtain();
                msg.what = ROOM_ALL_MODIFY_MSG;
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomSeatListChange(String object) {
                Message msg = Message.obtain();
                msg.what = ROOM_SEAT_LIST_CHANGE_MSG;
                Bundle bundle = new Bundle();
                bundle.putString(ROOM_SEAT_LIST_CHANGE_TAG, object);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomRedPackage(SocketRoomRedPackageBean socketRoomRedPackageBean) {
                //房间发送红包
                Message msg = Message.obtain();
                msg.what = ROOM_SEND_RED_PACKAGE_MSG;
                Bundle bundle = new Bundle();
                bundle.putSerializable(ROOM_SEND_RED_PACKAGE_TAG, socketRoomRedPackageBean);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomEnjoy(SocketRoomEnjoyBean socketRoomEnjoyBean) {
                //房间微表情
                Message msg = Message.obtain();
                msg.what = ROOM_ENJOY_MSG;
                Bundle bundle = new Bundle();
                bundle.putSerializable(ROOM_ENJOY_TAG, socketRoomEnjoyBean);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void showGift(PresentAnimationInfo presentAnimationInfo) {
                //房间礼物
                Message msg = Message.obtain();
                msg.what = ROOM_SHOW_GIFT_MSG;
                Bundle bundle = new Bundle();
                bundle.putSerializable(ROOM_SHOW_GIFT_TAG, presentAnimationInfo);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void showActionAnimation(SocketInteractionBean interactionBean) {
                Message msg = Message.obtain();
                msg.what = ROOM_SHOW_INTER_MSG;
                msg.obj = interactionBean;
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomKickOut() {
                Message msg = Message.obtain();
                msg.what = ROOM_KICKOUT_MSG;
                mHandler.sendMessage(msg);
            }

            @Override
            public void showQueryUpMic(SocketRoomUpMic socketRoomUpMic) {
                Message msg = Message.obtain();
                msg.what = ROOM_UPMIC_MSG;
                msg.obj = socketRoomUpMic;
                mHandler.sendMessage(msg);
            }

            @Override
            public void showQueryUpMicArgee(SocketRoomUpMicAgree socketRoomUpMicAgree) {
                Message msg = Message.obtain();
                msg.what = ROOM_UPMIC_AGREE_MSG;
                msg.obj = socketRoomUpMicAgree;
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomWheelMessage(SocketRoomWheel socketRoomWheel) {
                Message msg = Message.obtain();
                msg.what = ROOM_WHEEL_MSG;
                msg.obj = socketRoomWheel;
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomBottleMessage(SocketRoomBottle socketRoomBottle) {
                Message msg = Message.obtain();
                msg.what = ROOM_BOTTLE_MSG;
                msg.obj = socketRoomBottle;
                mHandler.sendMessage(msg);
            }

            @Override
            public void roomPKMessage(SocketPkInfo socketPKInfo) {
                Message msg = Message.obtain();
                msg.what = ROOM_PK_MSG;
                msg.obj = socketPKInfo;
                mHandler.sendMessage(msg);
            }

            @Override
            public void activeMessage(int win) {
                Message msg = Message.obtain();
                msg.what = ROOM_ACTIVE_MSG;
                msg.obj = win;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger.e("onJoinChannelSuccess==>" + channel + ",uid=" + uid + ",elapsed=" + elapsed);
        // 加入频道成功后，校验用户在麦的状态
        NewRoomManager.getInstance().isIncall = true;
        if (!TextUtils.isEmpty(agoraToken)) {
            NewRoomManager.getInstance().checkUserInMic();
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Logger.e("onUserOffline==>" + uid + ",reason" + reason);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Logger.e("onUserJoined==>" + uid + ",elapsed" + elapsed);
        // 有用户加入频道后，校验用户在麦的状态
        NewRoomManager.getInstance().isIncall = true;
        if (!TextUtils.isEmpty(agoraToken)) {
            NewRoomManager.getInstance().checkUserInMic();
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        Logger.e("onUserMuteAudio==>" + uid + ",muted" + muted);
    }

    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
        Logger.e("onAudioMixingStateChanged==>" + state + ",errorCode" + errorCode);
        // On state 713, while the app is not in the foreground and the user is the master,
        // RoomMusicPopup's static playback state is reset, its progress callback removed and the
        // popup closed. The room is then sent a pause message with seat 0's avatar.
        if (state == 713 && !AppUtils.isAppOnForeground(mContext)) {
            // 音乐播放结束或者错误后
            if (UserRoleUtil.isMaster()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RoomMusicPopup.mIsPlaying || !TextUtils.isEmpty(RoomMusicPopup.mMusicPlayUrl)) {

                            RoomMusicPopup.mHandler.removeCallbacks(RoomMusicPopup.mRunnable);

                            RoomMusicPopup.mMusicPlayUrl = null;
                            RoomMusicPopup.mIsPlaying = false;
                            RoomMusicPopup.mProgress = 0;

                            if (mMusicPopup != null && mMusicPopup.isShow()) {
                                mMusicPopup.dismiss();
                            }

                        }
                        ChatRoomManager.pauseAudioAccompany(
                                roomId,
                                NewRoomManager.getInstance().getMicIndexInfo().statusList.get(0).thumbIconUrl,
                                ""
                        );
                    }
                });
            }
        }
    }

    @Override
    public void onStop() {
        // Stops both banners and the gift button animation; onResume starts them again.
        super.onStop();
        if (banner != null) {
            // 取消轮播图
            banner.stopAutoPlay();
        }
        if (bannerUp != null) {
            // 取消轮播图
            bannerUp.stopAutoPlay();
        }
        if (ivBottomRedPresent != null) {
            ivBottomRedPresent.stopAnimation(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the music popup's data whenever the screen becomes visible again.
        if (null != roomMusicPopup) {
            roomMusicPopup.getData();
        }
    }

    public void showChatPopup(int index) {
        // While this popup shows, roomUserInfoSuccess and setRecordList send their data to it.
        mRoomChatPopup = new RoomChatPopup(mContext, index);
        new XPopup.Builder(mContext)
                .enableDrag(false)
                .moveUpToKeyboard(false)
                .asCustom(mRoomChatPopup)
                .show();
    }

    RoomManagerPopup mRoomManagerPopup;

    public void showManagePopup() {
        mRoomManagerPopup = new RoomManagerPopup(mContext, roomId);
        mRoomManagerPopup.setBackgroundColor(0);
        mRoomManagerPopup.showPopupWindow();
    }

    private void showQueryUpMic(SocketRoomUpMic upMic) {
        // Outside touches do not close this prompt, so the user must answer it.
        RoomQueryUpMicPopup queryUpMicPopup = new RoomQueryUpMicPopup(mActivity, upMic);
        queryUpMicPopup.setBackgroundColor(0);
        queryUpMicPopup.showPopupWindow();
        queryUpMicPopup.setOutSideDismiss(false);
    }

    private void showWheelPopup() {
        // A new wheel popup each time; the keyboard does not push it up.
        roomWheelPopup = new RoomWheelPopup(mActivity);
        roomWheelPopup.showPopupWindow();
        roomWheelPopup.setAdjustInputMethod(false);
    }

    private void showBottlePopup() {
        roomBottlePopup = new RoomBottlePopup(mActivity);
        roomBottlePopup.showPopupWindow();
        // 点击不上移输入框
        roomBottlePopup.setAdjustInputMethod(false);
    }

    RoomStarPopup roomStarPopup;

    private void showStarPopup() {
        roomStarPopup = new RoomStarPopup(mActivity);
        roomStarPopup.showPopupWindow();
        // 点击不上移输入框
        roomStarPopup.setAdjustInputMethod(false);
    }

    RoomActivePopup mRoomActivePopup;

    private void showActivePopup() {
        // Kept in a field so ROOM_ACTIVE_MSG can update it while it shows.
        mRoomActivePopup = new RoomActivePopup(mActivity);
        mRoomActivePopup.setBackgroundColor(0);
        mRoomActivePopup.showPopupWindow();
    }

    RoomOrderSetPopup mRoomOrderSetPopup;

    private void showOderSetPopup() {
        // A new order settings popup each time, not moved by the keyboard.
        mRoomOrderSetPopup = new RoomOrderSetPopup(mActivity);
        // 点击不上移输入框
        mRoomOrderSetPopup.setAdjustInputMethod(false);
        mRoomOrderSetPopup.setBackgroundColor(0);
        mRoomOrderSetPopup.showPopupWindow();
    }

    /**
     * 贵族
     */
    RoomVipPopup mRoomVipPopup;

    public void showVipPopup() {
        // Kept in a field so findViewById can resolve fl_room_vip_contain inside it.
        mRoomVipPopup = new RoomVipPopup(mContext);
        new XPopup.Builder(mContext)
                .enableDrag(false)
                .asCustom(mRoomVipPopup)
                .show();

    }

    public void showEnjoyPopup() {
        // Passes the user's own seat status, or null when not on a seat.
        int index = NewRoomManager.getInstance().getCurrentIndex();
        RoomEnjoyPopup enjoyPopup = new RoomEnjoyPopup(mContext, roomId,
                index == -1 ? null : NewRoomManager.getInstance().micStatusList.get(index));
        enjoyPopup.setBackgroundColor(0);
        new XPopup.Builder(mContext)
                .enableDrag(false)
                .asCustom(enjoyPopup)
                .show();
    }

    /**
     * 关闭房间页面
     *
     * @param finishRoomEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishRoomEvent(FinishRoomEvent finishRoomEvent) {
        // Quits the room, clears the restore flag and finishes; finishRoomViewEvent below only
        // finishes.
        NewRoomManager.getInstance().quitRoom();
        hasSaveInstanceState = false;
        finish();
    }

    CountDownTimer countDownTimer;

    /**
     * PK倒计时
     *
     * @param time 剩余秒数
     */
    private void showCountTimer(long time) {
        // Any running timer is cancelled first so only one counts down. It ticks each second with
        // mm:ss text mirrored into an open PK popup; for example, 125 seconds starts at about
        // 02:05.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null == countDownTimer) {
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String countTime = DateUtil.getStringByFormatHour2(millisUntilFinished, "mm:ss");
                    tvPkTime.setText(countTime);
                    if (null != mRoomPKPopup && mRoomPKPopup.isShowing()) {
                        mRoomPKPopup.tv_pk_time.setText(countTime);
                    }
                }

                @Override
                public void onFinish() {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }.start();
        }
    }

    /**
     * 获取View宽高的回调接口
     */
    public interface OnViewListener {
        void onView(int width, int height);
    }

    /**
     * 获取View宽高
     *
     * @param view
     * @param onViewListener
     */
    public void getViewWidth(View view, OnViewListener onViewListener) {
        // A one-shot layout listener: it removes itself before reporting the view's width and
        // height, so the callback fires once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                 @Override
                                                                 public void onGlobalLayout() {
                                                                     view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                     if (onViewListener != null) {
                                                                         onViewListener.onView(view.getWidth(), view.getHeight());
                                                                     }
                                                                 }
                                                             }

        );
    }

    RoomCrashPopup roomCrashPopup;

    public void showCrashPopup() {
        // Kept in a field so a successful payment result in onNewIntent can refresh its user data.
        roomCrashPopup = new RoomCrashPopup(mContext);
        roomCrashPopup.setBackgroundColor(0);
        roomCrashPopup.showPopupWindow();
    }

    RoomStarAwardPopup mRoomStarAwardPopup;

    public void showStarAwardPopup(List<RoomWheelListBean.DataBean> lists) {
        // Kept in a field so findViewById can resolve star_award_mViewPager inside it.
        mRoomStarAwardPopup = new RoomStarAwardPopup(this, lists);
        mRoomStarAwardPopup.setBackgroundColor(0);
        mRoomStarAwardPopup.showPopupWindow();
    }

    RoomStarRankPopup mRoomStarRankPopup;

    public void showStarRankPopup(int type, int roomId) {
        // Kept in a field so findViewById can resolve bottle_container inside it.
        mRoomStarRankPopup = new RoomStarRankPopup(this, type, roomId);
        mRoomStarRankPopup.setBackgroundColor(0);
        mRoomStarRankPopup.showPopupWindow();
    }

    /**
     * 轮播图点击跳转
     *
     * @param display 活动信息
     */
    private void bannerJump(RoomActivityDisplay display) {
        // activityType "1" opens the wheel, "2" with a URL the treasure popup, "4" the bottle, "5"
        // the active popup and "10" the star popup. Any other type with a jumpUrl opens the
        // browser; the rest are ignored.
        if (display == null) {
            return;
        }
        if (display.activityType.equals("1")) {
            showWheelPopup();
        } else if (display.activityType.equals("2") && !TextUtils.isEmpty(display.jumpUrl)) {
            showRoomTreasurePopup(display.jumpUrl);
        } else if (display.activityType.equals("4")) {
            showBottlePopup();
        } else if (display.activityType.equals("5")) {
            showActivePopup();
        } else if (display.activityType.equals("10")) {
            showStarPopup();
        } else if (!TextUtils.isEmpty(display.jumpUrl)) {
            BrowserActivity.start(mActivity, display.jumpUrl);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Lookups of these ids made through the activity resolve inside whichever popup holding
        // them is showing. For bottle_container the order is bottle rank, new bottle rank, then
        // star rank. Everything else, or a failed lookup, falls back to the activity's own views.
        try {
            if (id == R.id.viewpager || id == R.id.gift_content) {
                if (mRoomGiftPopup != null && mRoomGiftPopup.isShowing()) {
                    return mRoomGiftPopup.findViewById(id);
                }
            } else if (id == R.id.bottle_container) {
                if (mRoomBottleRankPopup != null && mRoomBottleRankPopup.isShowing()) {
                    return mRoomBottleRankPopup.findViewById(id);
                } else if (null != mRoomBottleRankPopupNew && mRoomBottleRankPopupNew.isShowing()) {
                    return mRoomBottleRankPopupNew.findViewById(id);
                } else if (mRoomStarRankPopup != null && mRoomStarRankPopup.isShowing()) {
                    return mRoomStarRankPopup.findViewById(id);
                }
            } else if (id == R.id.fl_room_vip_contain) {
                if (mRoomVipPopup != null && mRoomVipPopup.isShow()) {
                    return mRoomVipPopup.findViewById(id);
                }
            } else if (id == R.id.star_award_mViewPager) {
                if (mRoomStarAwardPopup != null && mRoomStarAwardPopup.isShowing()) {
                    return mRoomStarAwardPopup.findViewById(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.findViewById(id);
    }


    /**
     * 礼物操作
     */
    public void showGiftPopup(RoomUserInfo userInfo) {

        // Hides the repeat-send button, then builds the gift popup once; later calls show it again
        // with the new target via setViewData. A send closes the popup and offers the repeat
        // button.
        if (rl_lian_song.getVisibility() == View.VISIBLE) {
            rl_lian_song.setVisibility(View.GONE);
        }
        if (mRoomGiftPopup == null) {
            mRoomGiftPopup = new RoomGiftPopup(this, roomId, userInfo);
            mRoomGiftPopup.setBackgroundColor(0);
            mRoomGiftPopup.showPopupWindow();
            // 点击不上移输入框
            mRoomGiftPopup.setAdjustInputMethod(false);
            mRoomGiftPopup.setListener(new RoomGiftPopup.onListener() {
                @Override
                public void giveGiftNotify(RoomGiveGiftWriteBean bodyParams) {
                    mRoomGiftPopup.dismiss();
                    showGiftAgainPop(bodyParams);
                }
            });
        } else {
            mRoomGiftPopup.showPopupWindow();
            mRoomGiftPopup.setViewData(userInfo);
        }
    }

    public boolean isShow = false;

    private void showGiftAgainPop(RoomGiveGiftWriteBean bodyParams) {
        // Ignored while the repeat button is already visible. The request is kept as JSON so each
        // tap sends a fresh copy and restarts the 3000 ms ring. The button hides when the ring
        // ends and isShow is false.
        if (null == rl_lian_song || rl_lian_song.getVisibility() == View.VISIBLE) {
            return;
        }
        String s = JsonUtil.getJson(bodyParams);
        rl_lian_song.setVisibility(View.VISIBLE);
        lian_song_progress.startProgress(0, 3000);
        lian_song_progress.setListener(new CircleWithRedBoradeProgressBar.onListener() {
            @Override
            public void countDownEnd() {
                if (!isShow) {
                    rl_lian_song.setVisibility(View.GONE);
                    isShow = false;
                }
            }
        });

        rl_lian_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotFastClick()) {
                    isShow = true;
                    lian_song_progress.cancel();
                    lian_song_progress.startProgress(0, 3000);
                    RoomGiveGiftWriteBean bean = (RoomGiveGiftWriteBean) JsonUtil.getBean(s, RoomGiveGiftWriteBean.class);
                    mRoomGiftPopup.sendGift(bean);
                    isShow = false;
                }
            }
        });
    }

    RoomBottleRankPopup mRoomBottleRankPopup;
    RoomBottleRankPopupNew mRoomBottleRankPopupNew;

    public void showRankPopup(int type, int roomId) {
        mRoomBottleRankPopup = new RoomBottleRankPopup(this, type, roomId);
        mRoomBottleRankPopup.setBackgroundColor(0);
        mRoomBottleRankPopup.showPopupWindow();
    }

    public void showRankPopupNew(int type, int roomId) {
        mRoomBottleRankPopupNew = new RoomBottleRankPopupNew(this, type, roomId);
        mRoomBottleRankPopupNew.setBackgroundColor(0);
        mRoomBottleRankPopupNew.showPopupWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this) && NewRoomManager.getInstance().isLive()) {
                    NewRoomManager.getInstance().setInRoom(false);
                    showFloatView();
                    hasSaveInstanceState = false;
                    finish();
                }
            }
        } else if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case KEY_MODIFY_ROOM_REQUEST_CODE:
                    ivBottomMc.setSelected(false);
                    ivBottomVoice.setSelected(false);
                    // After room settings change, both bottom buttons are deselected and the room
                    // is told to reload its info.
                    ChatRoomManager.updateRoomInfo(Integer.parseInt(roomId));
                    break;
                case KEY_UP_MC_REQUEST_CODE://上麦的回调
                    if (null != data && null != data.getExtras()) {
                        // The chosen user id arrives as an int extra and is sent as a String with
                        // operation 2.
                        String userIds = "" + data.getExtras().getInt("userId");
                        String seatId = data.getExtras().getString("seatId");
                        getPresenter().upMcOrDownMc(seatId, 2, userIds);
                    }
                    break;
                case REQUEST_ALBUM_CODE:
                    ArrayList<String> files = data.getStringArrayListExtra("output");
                    if (files == null || files.isEmpty()) {
                        return;
                    }
                    // Only the first picked file is sent, under a new message id stored under
                    // ROOM_MESSAGE_ID.
                    String path = files.get(0);
                    final File file = new File(path);
                    String sendMessageId = StringUtils.sendMessageId(String.valueOf(UserCache.userId));
                    SharedPreferenceUtils.getInstance(mContext).put("ROOM_MESSAGE_ID", sendMessageId);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ChatRoomManager.sendPicRoom(RoomActivity.this, file.getAbsolutePath(), roomId, sendMessageId);
                        }
                    });
                    break;
                case BACKGROUND_REQUEST_CODE:
                    if (null != data && null != data.getExtras() && data.getExtras().containsKey("selectBg")) {
                        // The picked background's picUrl is sent with the user and room ids as a
                        // JSON room-setting update.
                        RoomBg roomBg = (RoomBg) data.getExtras().getSerializable("selectBg");
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("userId", UserCache.userId);
                        jsonObject.addProperty("roomId", roomId);
                        jsonObject.addProperty("backgroundUrl", roomBg.picUrl);
                        getPresenter().updateRoomSet(jsonObject.toString());
                    }
                    break;
            }
        }
    }

    //关闭房间页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishRoomViewEvent(FinishRoomViewEvent finishRoomViewEvent) {
        // Finishes without quitting the room, unlike finishRoomEvent.
        hasSaveInstanceState = false;
        finish();
    }


    /**
     * 切换扬声器
     */
    private void speakerMute(boolean muted) {
        // Applies the speaker mute to the engine through NewRoomManager, then updates the icon.
        Logger.d("设置扬声器是否静音" + muted);
        NewRoomManager.getInstance().speakerMute(muted);
        setSpeakerMuteStatus(muted);
    }

    /**
     * 设置是否静音图标状态
     *
     * @param muted
     */
    private void setMicMuteStatus(boolean muted) {
        // When muted, the icon dims to 0.7 alpha under super-mute, and the seat ripples are reset
        // through onAudioVolumeIndication with null and 0.
        if (muted) {
            ivBottomVoice.setImageResource(R.drawable.ic_room_voice_close);
            if (NewRoomManager.getInstance().isSuperMute()) {
                ivBottomVoice.setAlpha(0.7f);
            } else {
                ivBottomVoice.setAlpha(1f);
            }

            //默认值
            onAudioVolumeIndication(null, 0);// 为空

        } else {
            ivBottomVoice.setAlpha(1f);
            ivBottomVoice.setImageResource(R.drawable.ic_room_voice_open);
        }
    }


    /**
     * 扬声器音量按钮显示
     *
     * @param muted
     */
    private void setSpeakerMuteStatus(boolean muted) {
        if (muted) {
            ivBottomMc.setImageResource(R.drawable.ic_room_mc_close);
        } else {
            ivBottomMc.setImageResource(R.drawable.ic_room_mc_open);
        }
    }

    /**
     * 麦克风静音
     *
     * @param muted
     */
    private void micMute(boolean muted) {
        // Refuses any change under super-mute and only logs it; otherwise it applies the mute and
        // updates the icon.
        if (NewRoomManager.getInstance().isSuperMute()) {
            Logger.d(getString(R.string.room_mute_fail));
            return;
        }
        Logger.d("设置麦克风是否静音" + muted);
        NewRoomManager.getInstance().micMute(muted);
        setMicMuteStatus(muted);
    }

    @Override
    public void ok(int dialogId, Object object) {
        // Confirmations from showConfirmDialog: the ban and charm dialogs pass a JsonObject sent
        // as its JSON string, and the mic mode dialog passes a RoomSetWriteBean sent as it is.
        if (dialogId == R.id.tv_more_forbidden) {
            String s = JsonUtil.getJson(object);
            getPresenter().roomReset(s);
        } else if (dialogId == R.id.tv_more_mc_model) {
            RoomSetWriteBean bean = (RoomSetWriteBean) object;
            getPresenter().roomReset(bean);
        } else if (dialogId == R.id.dialog_meili) {
            String s = JsonUtil.getJson(object);
            getPresenter().roomReset(s);
        }
    }

    /**
     * 跳转到悬浮窗权限设置
     */
    public void startOverlay() {
        // Uses the same request code 1002 that onActivityResult checks for the overlay setting.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1002);
    }

    @Override
    public void cancel(int dialogId, Object object) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // For code 1, the join is retried with the stored token whether or not the permission was
        // granted, and a denial also shows a toast. For the album code, a grant opens the picker.
        if (grantResults.length > 0) {
            boolean hasRecordPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            switch (requestCode) {
                case 1:
                    // 加入频道
                    joinChannel(agoraToken);
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        //告诉用户没有权限
                        ToastUtil.show(getString(R.string.room_permission_mic));
                    }
                    break;
                case PERMISSION_ALBUM:
                    if (hasRecordPermission) {
                        openAlbum();
                    } else {
                        //告诉用户没有权限
                        ToastUtil.show(getString(R.string.room_permission_mic));
                    }
                    break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    AnimatorSet animSet;
    /**
     * Set by joinChannel only when permissions are missing. Once set, it stops repeat permission
     * requests and lets the join callbacks check the user's seat.
     */
    String agoraToken; // 声网频道token

    private void openAlbum() {
        // Opens the image picker with a single pick; the result comes back to onActivityResult
        // under REQUEST_ALBUM_CODE as the "output" list.
        Chico.with(this)
                .mimeType(MimeType.IMAGE)
                .selectMode(SelectMode.MODE_MULTIPLE)
                .maxCount(1)
                .crop(false)
                .result(REQUEST_ALBUM_CODE)
                .launch();
    }

    private void parseIntent(Intent intent) {
        // A missing room id becomes "-1". A pending saved-state flag is consumed here and forces a
        // return without the open broadcast. A return to a room that is no longer live quits after
        // 1000 ms and restarts at the splash screen.
        roomId = String.valueOf(intent.getIntExtra(EXTRA_ROOM_ID, -1));
        if (!hasSaveInstanceState) {
            back = intent.getBooleanExtra(EXTRA_BACK, false);
            open = intent.getBooleanExtra(EXTRA_OPEN, false);
        } else {
            hasSaveInstanceState = false;
            back = true;
            open = false;
        }

        if (back && !NewRoomManager.getInstance().isLive()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.getInstance().stopWhiteService();
                    NewRoomManager.getInstance().quitRoom();
                    finish();
                    getPresenter().jump_to(SplashActivity.class);
                }
            }, 1000);
        }

        NewRoomManager.getInstance().setRoomId(String.valueOf(roomId));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the room id and marks the next start as a return; the static flag makes
        // parseIntent apply that even if the new intent lacks these extras.
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_ROOM_ID, Integer.parseInt(roomId));
        outState.putBoolean(EXTRA_OPEN, false);
        outState.putBoolean(EXTRA_BACK, true);
        hasSaveInstanceState = true;
        Log.e("room==>onSaveInstanceState", "保存状态roomId==>" + roomId + "EXTRA_BACK==>" + true);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the saved id, 0 if absent, and forces a return without the open broadcast.
        roomId = String.valueOf(savedInstanceState.getInt(EXTRA_ROOM_ID));
        back = true;
        open = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The progress indicator stays until setRoomInfo hides it; the EventBus registration is
        // undone in onDestroy.
        super.onCreate(savedInstanceState);

        showProgress();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);

        // A fresh entry marks the room live and asks the presenter for a channel token. A return
        // only restores the mic and speaker icons from NewRoomManager's current state.
        if (!back) {
            Logger.d("进入房间");
            NewRoomManager.getInstance().setLive(true);
            getPresenter().createToken();// 请求token
        } else {
            Logger.d("回到房间");
            setMicMuteStatus(NewRoomManager.getInstance().isMicMute());
            setSpeakerMuteStatus(NewRoomManager.getInstance().isSpeakerMute());
        }
    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
    }

    RoomActionBottomPopup mRoomActionBottomPopup;

    @Override
    public void jumpToRedPackage() {   //发红包
        // A new send popup each time, not moved by the keyboard.
        if (StringUtils.isNotFastClick()) {
            RoomRedPackagePopup roomRedPackagePopup = new RoomRedPackagePopup(mContext);
            roomRedPackagePopup.setBackgroundColor(0);
            roomRedPackagePopup.showPopupWindow();
            // 点击不上移输入框
            roomRedPackagePopup.setAdjustInputMethod(false);
        }
    }

    @Override
    public void jumpToAlbum() {
        // The album follows the same ban rule as the @ action; the storage permission request
        // leads to openAlbum on a grant.
        if (mIsBanScreen == 1 && !(UserRoleUtil.isMaster())) {
            ToastUtil.show(getString(R.string.room_send_info_fail));
            return;
        }
        if (StringUtils.isNotFastClick()) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    PERMISSION_ALBUM);
        }
    }

    @Override
    public void showSound() {
        // Forwards the bottom popup's sound action to showSoundEffect.
        showSoundEffect();
    }

    @Override
    public void showMoreMusic() {
        // Opens the music popup, guarded by the fast-click check.
        if (StringUtils.isNotFastClick()) {
            showMusicPopup();
        }
    }

    @Override
    public void jumpToPK() {
        // Passes the presenter's current PK info, which is null when no PK is running.
        mRoomPKPopup = new RoomPKPopup(this, getPresenter().pkInfo);
        mRoomPKPopup.setBackgroundColor(0);
        mRoomPKPopup.showPopupWindow();
    }

    @Override
    public void showForbidden() { // 房间禁言
        if (StringUtils.isNotFastClick()) {
            // The new ban value is the opposite of the current one. The request goes out only
            // after the confirmation dialog calls ok.
            int isBanScreen = NewRoomManager.getInstance().getCurrentRoomInfo().getIsBanScreen();
            String desc = (isBanScreen == 0 ? getString(R.string.ok) + " " + getString(R.string.room_bottom_forbidden) : getString(R.string.ok) + getString(R.string.room_bottom_forbidden2)) + "?";
            // 设置禁言
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("isBanScreen", isBanScreen == 0 ? 1 : 0);
            jsonObject.addProperty("userId", String.valueOf(UserCache.userId));
            jsonObject.addProperty("roomId", roomId);
            showConfirmDialog(R.id.tv_more_forbidden, null, desc
                    , null, null, jsonObject);
        }
    }

    @Override
    public void showConfirmMC() { // 修改房间模式
        // The new mode is 1 when the current mode is 0, otherwise 0; the dialog text names the
        // mode being switched to.
        int micMode = NewRoomManager.getInstance().getCurrentRoomInfo().getMicMode();
        if (StringUtils.isNotFastClick()) {
            // 更换模式
            RoomSetWriteBean bean = new RoomSetWriteBean();
            bean.setUserId(String.valueOf(UserCache.userId));
            bean.setRoomId(roomId);
            bean.setMicMode(micMode == 0 && micMode != 1 ? 1 : 0);
            showConfirmDialog(R.id.tv_more_mc_model, null, getString(R.string.ok) + getString(R.string.room_change_mode)
                    + (micMode == 0 ? getString(R.string.room_bottom_mc_model) : getString(R.string.room_free_mic_mode)) + "?"
                    , null, null, bean);
        }
    }

    @Override
    public void showConfirmMeiLi() { // 清除魅力值

        // Clearing charm is handled entirely inside its own popup.
        RoomCharmCleanPopup roomCharmCleanPopup = new RoomCharmCleanPopup(this);
        roomCharmCleanPopup.setBackgroundColor(0);
        roomCharmCleanPopup.showPopupWindow();


    }

    @Override
    public void showMoreBg() { // 房间背景
        // Opens the background list with the current background; the pick returns under
        // BACKGROUND_REQUEST_CODE.
        RoomBgListActivity.startForResult(this,
                NewRoomManager.getInstance().getCurrentRoomInfo().getBackgroundUrl(), BACKGROUND_REQUEST_CODE);
    }

    @Override
    public void jumpToSet() {
        // 修改房间信息
        RoomSetActivity.start(mActivity, roomId, KEY_MODIFY_ROOM_REQUEST_CODE);
    }

    @Override
    public void showRoomManage() {
        showManagePopup();
    }

    @Override
    public void reportRoom() {
        // Opens the report screen for this room with the "REPORT_ROOM" type.
        ReportActivity.start(mContext, roomId, "REPORT_ROOM");


    }

    @Override
    public void clearHistory() {
        // Marks the notice and intro as already shown so setRoomInfo and initAdapter do not add
        // them back, then empties the adapter's data.
        hasAddActive = true;
        mRoomChatAdapter.datas.clear();
        mRoomChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void showOrHideGift() {
        // Flips the stored flag; while it is true, ROOM_SHOW_GIFT_MSG skips full-screen gift
        // animations but keeps the horizontal lanes and chat entries.
        SharedPreferenceUtil.saveBoolean("gift_effect", !SharedPreferenceUtil.getBoolean("gift_effect"));
    }

    /**
     * Becomes true after the first setRoomInfo or clearHistory. It stops the notice and the seeded
     * intro messages from being added again.
     */
    boolean hasAddActive;
}
