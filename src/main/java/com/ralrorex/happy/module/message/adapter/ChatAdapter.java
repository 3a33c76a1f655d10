/*
 * Binds chat records to a list, picking the "mine" or "other" bubble layout by comparing each
 * record's sender id with UserCache.userId. Every row goes through showContent. It first calls
 * showUserHead, which loads the avatar and head frame and sets esUserInfoBean for the text and
 * voice renderers. It then shows a time tip and hands off on the message type to a renderer that
 * hides the other content containers and fills its own. Voice playback state (mediaPlayer,
 * playPos, mCanPlayVideo, animVoice) and game-invite countdowns (the static mMapCountDown) persist
 * across binds, so a rebind continues them rather than resetting them. Attach and detach callbacks
 * start and stop SVGA head frames and GIF emoji, and stopAnimation suppresses starting them;
 * mSocketUserInfoOther must be set before binding, since every content renderer returns early
 * while it is null.
 */
package com.ralrorex.happy.module.message.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.ImageViewerPopupView;
import com.ralrorex.happy.custom_view.OnSrcViewUpdateListener;
import com.ralrorex.happy.custom_view.SvgaAndImageView;
import com.ralrorex.happy.custom_view.XPopup;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.event.CallEnd;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.message.ChatFrameAttr;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.module.message.ChatGroupActivity;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.order.AppraiseOrderActivity;
import com.ralrorex.happy.module.order.CallActivity;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.web.BrowserActivity;
import com.ralrorex.happy.network.bean.ActivityInfo;
import com.ralrorex.happy.network.bean.ChatSingleOrderInfo;
import com.ralrorex.happy.network.bean.GetChatRecordBean;
import com.ralrorex.happy.network.bean.VoiceInvite;
import com.ralrorex.happy.network.socket.SocketChatEnterBean;
import com.ralrorex.happy.service.CallAudioService;
import com.ralrorex.happy.tool.ImageLoader;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.tools.RoomInManager;
import com.ralrorex.happy.utils.DateUtil;
import com.ralrorex.happy.utils.KeyboardUtil;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.CircleProgressBar;
import com.google.gson.JsonObject;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.GetResourcesUtils;
import com.module.tools.util.Logger;
import com.module.tools.util.PXUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.tools.util.TimeUtils;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.adapter.QuickListAdapter;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over GetChatRecordBean list items; the fields below are mutable state shared by all rows
 * and by the click handlers created during binding.
 */
public class ChatAdapter extends QuickListAdapter<GetChatRecordBean.DataBean.ListBean> {
    /**
     * Kept as the host for dialogs, resources and activity launches; the re-invite click casts it
     * to ChatActivity, so that path needs the adapter to be built with a ChatActivity.
     */
    private Activity mActivity;

    /**
     * View type codes that getLayoutId maps to layouts; getItemViewType produces only the two
     * content codes.
     */
    public static final int TYPE_INFO = 0;
    public static final int TYPE_CONTENT_OTHER = 1;
    public static final int TYPE_CONTENT_MINE = 2;
    public static final int TYPE_ADD_FRIEND = 3;
    private final static String TAG = "ChatAdapter";
    /**
     * Player for the voice clip currently playing; a new instance replaces it on every play, and
     * the previous one is released first.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Sender info for the current user; showUserHead, the avatar click and the attach callbacks
     * select it when a record's user id equals UserCache.userId.
     */
    public SocketChatEnterBean.ESUserInfoBean mSocketUserInfoMine;
    /**
     * Sender info for the chat partner; its string user id is parsed with Integer.parseInt
     * throughout, so it must hold a numeric id once rows bind.
     */
    public SocketChatEnterBean.ESUserInfoBean mSocketUserInfoOther;
    /**
     * False while a voice clip is being prepared or played; the next voice tap uses it to decide
     * whether to release the running player first.
     */
    private boolean mCanPlayVideo = true;
    /**
     * Adapter position of the row whose voice clip is playing, or -1 when none; tapping the same
     * row again stops playback instead of restarting it.
     */
    private int playPos = -1;
    /**
     * Game codes read from the social_game integer array; invites whose game code is in this array
     * show the final ended label instead of a re-invite button.
     */
    public int[] socialGame;

    /**
     * When true, attach callbacks start no SVGA or GIF animation, and showUserHead and showEmoji
     * stop any that are running.
     */
    public boolean stopAnimation;

    /**
     * The activity is needed both as the list adapter's context and for the resource lookup of the
     * social game codes.
     */
    public ChatAdapter(AppCompatActivity activity, List<GetChatRecordBean.DataBean.ListBean> res) {
        super(activity, res);
        mActivity = activity;
        socialGame = mActivity.getResources().getIntArray(R.array.social_game);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Unknown view types fall through to -1, which is also what getItemViewType returns for an
        // empty or null list.
        switch (viewType) {
            case TYPE_INFO:
                return R.layout.chat_item_tip;
            case TYPE_CONTENT_OTHER:
                return R.layout.item_chat_other;
            case TYPE_CONTENT_MINE:
                return R.layout.item_chat_mine;
            case TYPE_ADD_FRIEND:
                return R.layout.chat_item_add_friend;
        }
        return -1;
    }



    @Override
    public int getItemViewType(int pos) {
        if (datas != null && datas.size() > 0) {
            // Reads datas at the requested position, so pos must be within the list whenever the
            // list is non-empty.
            if (datas.get(pos).getUserId() == UserCache.userId) {
                return TYPE_CONTENT_MINE;
            } else {
                return TYPE_CONTENT_OTHER;
            }
        }
        return -1;
    }

    @Override
    public void doInitCustomerViews(VH holder) {

    }

    @Override
    public void bind(VH holder, List<GetChatRecordBean.DataBean.ListBean> messageBeans, int position) {
        GetChatRecordBean.DataBean.ListBean item = messageBeans.get(position);
        // A null record returns without touching the holder, so a recycled view keeps whatever it
        // showed for its previous record.
        if (item == null) return;

        int viewType = getItemViewType(position);
        if (viewType == TYPE_INFO) {
            //时间
            showTipInfo(holder, position);
        } else if (viewType == TYPE_CONTENT_OTHER || viewType == TYPE_CONTENT_MINE) {
            showContent(holder, position);
        }
    }

    /**
     * Position of the invite row most recently accepted, written by the direct accept click and by
     * the confirmation dialog.
     */
    int acceptPos;
    /**
     * Created lazily by showConfirmDialog on its first call and reused afterwards; its callback
     * reads confirmPos instead of capturing a position.
     */
    ConfirmNoTitleDialog confirmDialog;
    //对话框只创建一次，记录最近一次请求的位置
    private int confirmPos;

    /**
     * Builds the time label above a row from TimeUtils.setMessageTime, passing the previous
     * record's time as a reference when one is usable, or null otherwise.
     */
    private void showTipInfo(final VH holder, int position) {
        GetChatRecordBean.DataBean.ListBean item = datas.get(position);
        String fwTime = null;
        try {
            if (position != 0) {
                // A preceding record of type 99 is never used as the time reference; the current
                // time is formatted alone, as for the first row.
                if (position - 1 > -1 && datas.get(position - 1).getMessageType() == 99) {
                    fwTime = TimeUtils.setMessageTime(item.getCreateTime(), null, position);
                } else {
                    // The previous record's time is passed only when it is non-empty, so a
                    // neighbour with no timestamp also makes this row format its time alone.
                    if (position - 1 > -1 && !TextUtils.isEmpty(datas.get(position - 1).getCreateTime())) {
                        fwTime = TimeUtils.setMessageTime(datas.get(position).getCreateTime(), datas.get(position - 1).getCreateTime(), position);
                    } else {
                        fwTime = TimeUtils.setMessageTime(item.getCreateTime(), null, position);
                    }
                }
            } else {
                fwTime = TimeUtils.setMessageTime(item.getCreateTime(), null, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or null formatted time hides the tip view entirely; when setMessageTime returns
        // empty for a row, that row shows no time.
        if (!TextUtils.isEmpty(fwTime)) {
            holder.getView(R.id.tv_tip).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_tip, fwTime);
        } else {
            holder.getView(R.id.tv_tip).setVisibility(View.GONE);
        }
    }

    /**
     * Sender info of the row being bound, set by showUserHead; showText and showVoice read it for
     * bubble styling, so showUserHead must run before them.
     */
    private SocketChatEnterBean.ESUserInfoBean esUserInfoBean;

    /**
     * Order matters: the avatar step sets esUserInfoBean for the renderers, and the time tip is
     * refreshed before the message type picks the body renderer.
     */
    private void showContent(VH holder, int position) {
        GetChatRecordBean.DataBean.ListBean item = datas.get(position);
        showUserHead(holder, position, item);
        showTipInfo(holder, position);
        // Types not listed here, 4 among them, change no content container, so a recycled holder
        // keeps the visibility from its last bind.
        switch (item.getMessageType()) {
            case 0://文本
                showText(holder, position, item);
                break;
            case 1://表情
                showEmoji(holder, position, item);
                break;
            case 2://图片
                showImg(holder, position, item);
                break;
            case 3://语音
                showVoice(holder, position, item);
                break;
            case 5://游戏
                showGame(holder, position, item);
                break;
            case 6://房间分享
                showRoomShare(holder, position, item);
                break;
            case 7://官方活动分享
                showActive(holder, position, item);
                break;
            case 11://订单
                showOrder(holder, position, item);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the order card: it hides every other container, fills the skill, price and times,
     * picks actions from the order and service status pair, and wires each action to
     * ChatRoomManager.chatOrderOp.
     */
    private void showOrder(VH holder, int position, GetChatRecordBean.DataBean.ListBean item) {
        if (mSocketUserInfoOther == null || item == null) return;
        holder.getView(R.id.rl_game).setVisibility(View.GONE);
        holder.getView(R.id.rl_bg).setVisibility(View.GONE);
        holder.getView(R.id.rl_img).setVisibility(View.GONE);
        holder.getView(R.id.rl_emoji).setVisibility(View.GONE);
        holder.getView(R.id.ll_official).setVisibility(View.GONE);
        holder.getView(R.id.ll_room).setVisibility(View.GONE);
        holder.getView(R.id.ll_order).setVisibility(View.VISIBLE);
        // Records sent by the partner never show the unread marker; the partner's string id must
        // parse as an int here.
        if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
            holder.getView(R.id.iv_unread).setVisibility(View.GONE);
        }

        ChatSingleOrderInfo chatSingleOrderInfo = item.getChatSingleOrderInfo();
        // Without order info the method stops after making the card visible, leaving its texts and
        // listeners from the previous bind.
        if (chatSingleOrderInfo == null) return;
        ImageLoad.loadImage(mActivity, chatSingleOrderInfo.skillUrl,
                holder.getView(R.id.iv_order));
        holder.setText(R.id.tv_server_name, chatSingleOrderInfo.skillName);
        // The amount string is parsed as a double and truncated toward zero, so "12.9" shows "12";
        // a non-numeric amount throws NumberFormatException.
        holder.setText(R.id.prices, ((int) Double.parseDouble(chatSingleOrderInfo.orderAmount)) + "");
        LinearLayout llCancelOrOk = holder.getView(R.id.ll_cancel_or_ok);
        TextView tvOrderState = holder.getView(R.id.tv_order_state);
        TextView tvQuitOrder = holder.getView(R.id.tv_quit_order);
        TextView tvAcceptOrder = holder.getView(R.id.tv_accept_order);

        LinearLayout llSelectServers = holder.getView(R.id.ll_select_servers);
        LinearLayout llStartAudioService = holder.getView(R.id.ll_start_audio_service);
        LinearLayout llStartOtherService = holder.getView(R.id.ll_start_other_service);
        TextView tvFinishService = holder.getView(R.id.tv_finish_service);
        TextView tvAudioService = holder.getView(R.id.tv_audio_service);
        TextView tvOtherService = holder.getView(R.id.tv_other_service);

        TextView tvQuitOk = holder.getView(R.id.tv_quit_ok);
        TextView tvQuitCancel = holder.getView(R.id.tv_quit_cancel);
        TextView tvAppeal = holder.getView(R.id.tv_appeal);
        TextView tv_start_audio_service = holder.getView(R.id.tv_start_audio_service);
        LinearLayout llQuitOp = holder.getView(R.id.ll_quit_op);
        // Every action view is hidden and the labels and colour are reset first, because holders
        // are recycled and each status branch only turns on the views it needs.
        llCancelOrOk.setVisibility(View.GONE);
        tvOrderState.setVisibility(View.GONE);
        tvOrderState.setTextColor(Color.parseColor("#ff968eff"));

        llSelectServers.setVisibility(View.GONE);
        tvFinishService.setVisibility(View.GONE);
        llStartAudioService.setVisibility(View.GONE);
        llStartOtherService.setVisibility(View.GONE);
        tvAppeal.setVisibility(View.GONE);
        llQuitOp.setVisibility(View.GONE);
        tvQuitOrder.setText("退单");
        tvFinishService.setText("完成服务");
        tv_start_audio_service.setText( "开始服务");
        String title = "";
        // Status branches require orderStatus 1 for serviceStatus 0 to 3, plus a separate case for
        // orderStatus 2; any other pair leaves the title empty and every action hidden.
        if (chatSingleOrderInfo.serviceStatus == 0 && chatSingleOrderInfo.orderStatus == 1) {
            title = mActivity.getString(R.string.server_order_chat_receive_title);
            // In the first state only the user equal to playUserId gets the reject and accept
            // buttons; everyone else sees the waiting text in grey.
            if (chatSingleOrderInfo.playUserId == UserCache.userId) {
                llCancelOrOk.setVisibility(View.VISIBLE);
                tvQuitOrder.setVisibility(View.VISIBLE);
                tvAcceptOrder.setVisibility(View.VISIBLE);
                tvQuitOrder.setText(mActivity.getString(R.string.server_order_reject));
                tvAcceptOrder.setText(mActivity.getString(R.string.server_order_accept));
            } else {
                llCancelOrOk.setVisibility(View.GONE);
                tvOrderState.setVisibility(View.VISIBLE);
                tvOrderState.setText(mActivity.getString(R.string.server_order_wait));
                tvOrderState.setTextColor(Color.parseColor("#ffaaaaaa"));
            }
        } else if (chatSingleOrderInfo.serviceStatus == 1 && chatSingleOrderInfo.orderStatus == 1) {
            // The finish button appears only when the current user is both playUserId and the
            // sender of this record; in any other case the card shows the accepted-state label in
            // the default purple.
            if (chatSingleOrderInfo.playUserId == UserCache.userId && item.getUserId() == UserCache.userId) {
                title = mActivity.getString(R.string.server_order_chat_receive_title2);
                tvFinishService.setVisibility(View.VISIBLE);
                tvFinishService.setText(mActivity.getString(R.string.server_order_finish));
            } else {
                title = mActivity.getString(R.string.server_order_chat_receive_title);
                tvOrderState.setVisibility(View.VISIBLE);
                tvOrderState.setText(mActivity.getString(R.string.server_order_accept_has));
                tvOrderState.setTextColor(Color.parseColor("#ff968eff"));
            }
        } else if (chatSingleOrderInfo.serviceStatus == 2 && chatSingleOrderInfo.orderStatus == 1) {
            title = mActivity.getString(R.string.server_order_reject_title);
            tvOrderState.setVisibility(View.VISIBLE);
            tvOrderState.setText(mActivity.getString(R.string.server_order_reject_has));
            tvOrderState.setTextColor(Color.parseColor("#ffaaaaaa"));
        } else if (chatSingleOrderInfo.serviceStatus == 3 && chatSingleOrderInfo.orderStatus == 1) {
            title = mActivity.getString(R.string.server_order_finish_state);
            // Once the service is finished, an unappraised order reuses the finish view with the
            // appraise label; its click handler routes that case to AppraiseOrderActivity.
            if (chatSingleOrderInfo.isAppraise == 0) {
                tvFinishService.setVisibility(View.VISIBLE);
                tvFinishService.setText(mActivity.getString(R.string.server_order_apprise));
            } else {
                tvOrderState.setVisibility(View.VISIBLE);
                tvOrderState.setText(mActivity.getString(R.string.server_finish));
                tvOrderState.setTextColor(Color.parseColor("#ffaaaaaa"));
            }
        } else if (chatSingleOrderInfo.orderStatus == 2) {
            title = mActivity.getString(R.string.server_quit_title);
        }

        holder.setText(R.id.tv_order_title, title);

        // Content lines: the creation time always, then accept time and end time, each on a new
        // line only when non-empty.
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(mActivity.getString(R.string.server_order_time_create) + "：" + chatSingleOrderInfo.ctime);

        if (!TextUtils.isEmpty(chatSingleOrderInfo.receiveTime)) {
            sbBuffer.append("\n");
            sbBuffer.append(mActivity.getString(R.string.server_order_time_accept) + "：" + chatSingleOrderInfo.receiveTime);
        }

        if (!TextUtils.isEmpty(chatSingleOrderInfo.endTime)) {
            sbBuffer.append("\n");
            sbBuffer.append(mActivity.getString(R.string.server_order_time_work) + "：" + chatSingleOrderInfo.endTime);
        }

        holder.setText(R.id.tv_order_content, sbBuffer.toString());

        // Listeners are reassigned on every bind so they capture this row's item and order info;
        // each sends chatOrderOp with the record id, the partner's id, the order number and a
        // fixed operation code.
        tvAcceptOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 1);
            }
        });
        tvQuitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reject view sends code 2 only while serviceStatus is 0 and orderStatus is 1,
                // the same pair in which this bind shows it as a reject button.
                if (chatSingleOrderInfo.serviceStatus == 0 && chatSingleOrderInfo.orderStatus == 1) {
                    ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 2);
                }
            }
        });
        tvFinishService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends code 3 while serviceStatus is 1 and the current user is the player;
                // otherwise, for an unappraised order, it opens appraisal of whichever side's
                // alias and icon is not the current user's.
                if(chatSingleOrderInfo.serviceStatus == 1 && chatSingleOrderInfo.playUserId == UserCache.userId) {
                    ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 3);
                } else if (chatSingleOrderInfo.isAppraise == 0) {
                    // Compares the current user with mSocketUserInfoMine's id; when they match,
                    // the partner's alias and icon are passed, otherwise mine's are.
                    if (UserCache.userId == Integer.parseInt(mSocketUserInfoMine.getUserId())) {
                        AppraiseOrderActivity.start(mActivity, chatSingleOrderInfo.orderNo,
                                mSocketUserInfoOther.getAlias(), mSocketUserInfoOther.getIconURL());
                    } else {
                        AppraiseOrderActivity.start(mActivity, chatSingleOrderInfo.orderNo,
                                mSocketUserInfoMine.getAlias(), mSocketUserInfoMine.getIconURL());
                    }
                }
            }
        });
        // Sends operation code 4 for this order with the same record, partner and order arguments
        // as the other actions.
        tvAudioService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 4);
            }
        });
        // Sends operation code 5 for this order.
        tvOtherService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 5);
            }
        });
        // Starts a voice call with the partner (CallActivity mode 1); when the user is in a live
        // room with a room id, a confirmation dialog first quits the room.
        llStartAudioService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewRoomManager.getInstance().isLive() && !TextUtils.isEmpty(NewRoomManager.getInstance().getRoomId())) {
                    ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(mActivity);
                    // A new dialog is built on each tap here, unlike the shared confirmDialog used
                    // for game invites.
                    dialog.show(R.id.dialog_user, "发起通话需要先退出派对?", null, null, null);
                    dialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                        @Override
                        public void ok(int id, Object notice) {
                            NewRoomManager.getInstance().quitRoom();
                            CallActivity.start(mActivity, Integer.parseInt(mSocketUserInfoOther.getUserId()), 1);
                            // Operation code 6 is sent only when the start label does not contain
                            // 继续; this bind always sets the label to 开始服务, so code 6 follows
                            // unless the label was changed elsewhere.
                            if (!tv_start_audio_service.getText().toString().contains( "继续")){
                                ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 6);
                            }
                        }

                        @Override
                        public void cancel(int id, Object notice) {

                        }
                    });
                } else {
                    // With the call float showing, a toast is shown and no call is started,
                    // avoiding a second call on top of the running one.
                    if (CallAudioService.showCallFloat) {
                        ToastUtil.show("正在语音通话中");
                        return;
                    }
                    CallActivity.start(mActivity, Integer.parseInt(mSocketUserInfoOther.getUserId()), 1);
                    if (!tv_start_audio_service.getText().toString().contains( "继续")){
                        ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 6);
                    }
                }
            }
        });

        // Sends operation code 6 without the room or call checks done by the audio start path.
        llStartOtherService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 6);
            }
        });
        // The two quit-confirmation views send codes 11 and 12, and the appeal view sends code 13,
        // all with the same record, partner and order arguments.
        tvQuitOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 11);
            }
        });
        tvQuitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 12);
            }
        });
        tvAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomManager.chatOrderOp(item.getRecordId(), Integer.parseInt(mSocketUserInfoOther.getUserId()), chatSingleOrderInfo.orderNo, 13);
            }
        });

    }


    /**
     * Shows an official activity card; tapping it opens the activity link in BrowserActivity with
     * the user's id and login token appended in encrypted form.
     */
    private void showActive(VH holder, int position, GetChatRecordBean.DataBean.ListBean item) {
        if (mSocketUserInfoOther == null || item == null) return;
        holder.getView(R.id.rl_game).setVisibility(View.GONE);
        holder.getView(R.id.rl_bg).setVisibility(View.GONE);
        holder.getView(R.id.rl_img).setVisibility(View.GONE);
        holder.getView(R.id.rl_emoji).setVisibility(View.GONE);
        holder.getView(R.id.ll_official).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_room).setVisibility(View.GONE);
        holder.getView(R.id.ll_order).setVisibility(View.GONE);
        if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
            holder.getView(R.id.iv_unread).setVisibility(View.GONE);
        }

        ActivityInfo activityInfo = item.getActivityInfo();
        // Without activity info the card stays visible with its previous image, texts and click
        // listener.
        if (activityInfo == null) return;
        ImageLoad.loadImage(mActivity, activityInfo.coverURL,
                holder.getView(R.id.iv_official_image));
        holder.setText(R.id.tv_official_name, activityInfo.title);
        holder.setText(R.id.tv_official_desc, activityInfo.intro);

        holder.getView(R.id.ll_official).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityInfo != null) {
                    // The payload is a JSON object holding the user id as a string and the stored
                    // login_token value.
                    JsonObject obj = new JsonObject();
                    obj.addProperty("userId", "" + UserCache.userId);
                    obj.addProperty("token", SharedPreferenceUtil.getString("login_token"));
                    // The signature is the current time in whole seconds, e.g. 12345 ms gives 12;
                    // the same value is passed to AESEncoder.encrypt and sent as the signature
                    // parameter.
                    long signature = new Date().getTime() / 1000;
                    String encryptStr = AESEncoder.encrypt(signature, obj.toString());
                    // The query starts with "?" appended directly to linkUrl, with the encrypted
                    // payload URL-encoded as data.
                    String shareToH5Url = activityInfo.linkUrl
                            + "?signature=" + signature
                            + "&data=" + URLEncoder.encode(encryptStr);
                    BrowserActivity.start(mActivity, shareToH5Url);
                }
            }
        });
    }


    /**
     * Shows a shared voice room card; its play view enters the room whose id is parsed from the
     * invite URL.
     */
    private void showRoomShare(VH holder, int position, GetChatRecordBean.DataBean.ListBean item) {
        if (mSocketUserInfoOther == null || item == null) return;
        holder.getView(R.id.rl_game).setVisibility(View.GONE);
        holder.getView(R.id.rl_bg).setVisibility(View.GONE);
        holder.getView(R.id.rl_img).setVisibility(View.GONE);
        holder.getView(R.id.rl_emoji).setVisibility(View.GONE);
        holder.getView(R.id.ll_official).setVisibility(View.GONE);
        holder.getView(R.id.ll_room).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_order).setVisibility(View.GONE);
        if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
            holder.getView(R.id.iv_unread).setVisibility(View.GONE);
        }

        VoiceInvite voiceInvite = item.getVoiceInvite();
        // Without invite info the card keeps the contents and listener of its previous bind.
        if (voiceInvite == null) return;
        ImageLoad.loadImage(mActivity, voiceInvite.inviteImageURL,
                holder.getView(R.id.iv_room_image));
        holder.setText(R.id.tv_room_name, voiceInvite.inviteTitle);

        //进入分享的房间
        holder.getView(R.id.tv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceInvite == null) return;
                // Takes the text between the first and second "=" of inviteUrl and parses it as
                // JSON with an int roomId, e.g. "a?p={\"roomId\":5}" gives roomId 5; a URL with no
                // "=" throws ArrayIndexOutOfBoundsException, which the JSONException catch does
                // not cover.
                String value = voiceInvite.inviteUrl.split("=")[1];
                try {
                    JSONObject json = new JSONObject(value);
                    // The tag string "ChatAdapter" is passed to RoomInManager together with the
                    // parsed room id.
                    RoomInManager.getInstance(mActivity)
                            .attemptEnterRoom("ChatAdapter", json.getInt("roomId"), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Remaining countdown in milliseconds per message id, stored on the first bind of a live
     * invite; static, so it is shared across adapter instances, and removed when the countdown
     * ends.
     */
    public static Map<String, Long> mMapCountDown = new HashMap<>();


    /**
     * Shows a game invite card with a 60-second countdown; after expiry, rejection or acceptance
     * it shows the final status and a replay or re-invite button.
     */
    private void showGame(VH holder, final int position, GetChatRecordBean.DataBean.ListBean item) {
        GetChatRecordBean.DataBean.ListBean.InviteInfoBean info = item.getInviteInfo();
        if (info == null || mSocketUserInfoOther == null) return;

        holder.getView(R.id.rl_game).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_official).setVisibility(View.GONE);
        if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
            holder.getView(R.id.iv_unread).setVisibility(View.GONE);
        }
        holder.getView(R.id.rl_bg).setVisibility(View.GONE);
        holder.getView(R.id.rl_img).setVisibility(View.GONE);
        holder.getView(R.id.rl_emoji).setVisibility(View.GONE);
        holder.getView(R.id.ll_room).setVisibility(View.GONE);
        holder.getView(R.id.ll_order).setVisibility(View.GONE);

        // Status values are read once per bind; the countdown listener and the accept paths update
        // the record and call notifyItemChanged to rebind with the new values.
        final int InviteStatus = info.getInviteStatus();
        final int AcceptStatus = info.getAcceptStatus();
        long cur = System.currentTimeMillis();
        long create = DateUtil.stringToLong(item.getCreateTime(),
                "yyyy-MM-dd HH:mm:ss");
        // Elapsed milliseconds since the record's createTime, parsed as yyyy-MM-dd HH:mm:ss; e.g.
        // an invite created 20 s ago gives 20000.
        final long countDown = cur - create;

        Logger.d("countDown==>" + countDown + ",current=" + cur + ","
                + TimeUtils.timeStamp2Date(cur / 1000, "yyyy-MM-dd HH:mm:ss")
                + "," + item.getCreateTime());

        final CardView cardView = holder.getView(R.id.card_view);
        cardView.setRadius(10);
        cardView.setCardElevation(0);
        final ImageView iv_game = holder.getView(R.id.iv_game);
        // Card width is the screen width minus 152 dp in pixels, and height keeps a 300:490 ratio;
        // e.g. 1080 px wide at density 3 gives 624 px by 382 px.
        ViewGroup.LayoutParams cardParams = cardView.getLayoutParams();
        cardParams.width = ScreenUtils.getScreenWidth(mActivity) - PXUtil.dip2px(76 * 2);
        cardParams.height = (int) (cardParams.width * 300.0 / 490.0);
        cardView.setLayoutParams(cardParams);

        ImageLoad.loadImage(mActivity, info.getInviteImageURL(), iv_game);

        holder.setText(R.id.tv_game_name, info.getInviteTitle());
        final CircleProgressBar circleProgressBar = holder.getView(R.id.progress_bar);
        final TextView tv_progress_time = holder.getView(R.id.tv_progress_time);
        final TextView tvAgain = holder.getView(R.id.tv_again);
        final TextView tvStatus = holder.getView(R.id.tv_status);
        final TextView tvWait = holder.getView(R.id.tv_wait);

        // The invite is treated as closed when more than 60000 ms have passed, inviteStatus is
        // non-zero, or acceptStatus is 1; only open invites show the countdown.
        if (countDown > 60000 || InviteStatus != 0 || AcceptStatus == 1) {
            circleProgressBar.setVisibility(View.GONE);
            tv_progress_time.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            tvAgain.setVisibility(View.VISIBLE);
            // For the partner's invites the accept button is hidden; for the user's own invites
            // the waiting text is hidden.
            if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
                holder.getView(R.id.tv_accept_invite).setVisibility(View.GONE);
            } else {
                tvWait.setVisibility(View.GONE);
            }

            // Linear scan of the socialGame codes; a match switches the action button to the plain
            // ended label.
            boolean isSocialGame = false;
            for (int i = 0; i < socialGame.length; i++) {
                if (socialGame[i] == info.getGameCode()) {
                    isSocialGame = true;
                    break;
                }
            }

            // Status text depends on who sent the invite and on acceptStatus, while the button for
            // non-social games reads replay when accepted and re-invite otherwise, on a blue
            // background.
            if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
                tvStatus.setText(AcceptStatus == 1 ? "已结束" : "未接受");
                if (isSocialGame) {
                    tvAgain.setText("已结束");
                    tvAgain.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                    tvAgain.setTextColor(mActivity.getResources().getColor(R.color.text_888888));
                } else {
                    tvAgain.setText(AcceptStatus == 1 ? "再来一局" : "再次邀请");
                    tvAgain.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_blue_r_10));
                    tvAgain.setTextColor(mActivity.getResources().getColor(R.color.white));
                }
            } else {
                tvStatus.setText(AcceptStatus == 1 ? "已结束" : "已失效");
                if (isSocialGame) {
                    tvAgain.setText("已结束");
                    tvAgain.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                    tvAgain.setTextColor(mActivity.getResources().getColor(R.color.text_888888));
                } else {
                    tvAgain.setText(AcceptStatus == 1 ? "再来一局" : "再次邀请");
                    tvAgain.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_blue_r_10));
                    tvAgain.setTextColor(mActivity.getResources().getColor(R.color.white));
                }
            }
        } else {
            circleProgressBar.setVisibility(View.VISIBLE);
            tv_progress_time.setVisibility(View.VISIBLE);
            tvAgain.setVisibility(View.GONE);
            if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
                holder.getView(R.id.tv_accept_invite).setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
            } else {
                tvWait.setVisibility(View.VISIBLE);
            }

            // The remaining time is stored only on the first bind, e.g. countDown 20000 stores
            // 40000; later binds pass that stored value instead of recomputing from the current
            // time.
            if (mMapCountDown.get(item.getMessageId()) == null) {
                mMapCountDown.put(item.getMessageId(), 60000 - countDown);
            }

            // While cancelAllProgress is set, the partner's invites cancel their progress bar; the
            // user's own invites still start theirs.
            if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId()) && cancelAllProgress) {
                circleProgressBar.cancel();
            } else {
                circleProgressBar.startProgress(item.getMessageId(), mMapCountDown.get(item.getMessageId()), tv_progress_time);
            }
            tvStatus.setVisibility(View.GONE);

            // When the countdown ends the row switches to the closed layout, the record is marked
            // inviteStatus 1 and acceptStatus 0, the stored remaining time is dropped and the row
            // rebinds using the bind-time position.
            circleProgressBar.setListener(new CircleProgressBar.onListener() {
                @Override
                public void countDownEnd() {
                    try {
                        circleProgressBar.setVisibility(View.GONE);
                        tv_progress_time.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        tvAgain.setVisibility(View.VISIBLE);
                        if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
                            holder.getView(R.id.tv_accept_invite).setVisibility(View.GONE);
                        } else {
                            tvWait.setVisibility(View.GONE);
                        }

                        datas.get(position).getInviteInfo().setInviteStatus(1);
                        datas.get(position).getInviteInfo().setAcceptStatus(0);//未接受
                        mMapCountDown.remove(item.getMessageId());
                        notifyItemChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Clicks are ignored while the label equals 已结束, the text set for social games; other
        // labels ask the hosting ChatActivity to re-invite for this position.
        tvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvAgain.getText().toString() == null) return;
                if (tvAgain.getText().toString().equals("已结束")) return;
                ((ChatActivity) mActivity).againInvite(position);
            }
        });

        // Only the partner's invites get an accept handler, since only they show the accept
        // button.
        if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
            final TextView tv_accept_invite = holder.getView(R.id.tv_accept_invite);
            tv_accept_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are filtered by StringUtils.isNotFastClick before anything
                    // is sent.
                    if (!StringUtils.isNotFastClick()) return;
                    GetChatRecordBean.DataBean.ListBean.InviteInfoBean info =
                            item.getInviteInfo();
                    // Acceptance goes out directly only when the user is neither in a live room
                    // nor in a voice call; otherwise the shared confirmation dialog asks first.
                    if (!NewRoomManager.getInstance().isLive()) {
                        if (!CallAudioService.showCallFloat) {
                            // Sort 0 accepts with the message id, the sender id, the game code and
                            // the record id; any other sort accepts by record id alone.
                            if (info.getSort() == 0) {
                                ChatRoomManager.accectGame(item.getMessageId(), item.getUserId(),
                                        info.getGameCode(), item.getRecordId());
                            } else {
                                ChatRoomManager.accectGameMore(item.getRecordId());
                            }

                            // The row is marked closed and accepted locally right after sending,
                            // and the rebind from notifyItemChanged shows the replay state.
                            acceptPos = position;
                            circleProgressBar.setVisibility(View.GONE);
                            tv_accept_invite.setVisibility(View.GONE);
                            tvAgain.setVisibility(View.VISIBLE);
                            tvStatus.setVisibility(View.VISIBLE);
                            datas.get(position).getInviteInfo().setInviteStatus(1);
                            datas.get(position).getInviteInfo().setAcceptStatus(1);//已接受
                            notifyItemChanged(position);
                        } else {
                            showConfirmDialog(R.id.tv_left_accept_invite, position);
                        }
                    } else {
                        showConfirmDialog(R.id.tv_left_accept_invite, position);
                    }
                }
            });
        }
    }


    /**
     * Reuses one dialog for every invite: confirmPos is updated before showing, so the OK handler
     * acts on the latest requested row, and it only acts when the clicked id is
     * tv_left_accept_invite.
     */
    public void showConfirmDialog(int id, int pos) {
        confirmPos = pos;
        if (confirmDialog == null) {
            confirmDialog = new ConfirmNoTitleDialog(mActivity);
            confirmDialog.setCancelable(false);
            confirmDialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                @Override
                public void ok(int id, Object notice) {
                    if (id == R.id.tv_left_accept_invite) {
                        final int pos = confirmPos;
                        // An active call is ended first, reporting state 4 when
                        // CallAudioService.action is 3 and state 2 otherwise, followed by a
                        // CallEnd event; without a call the live room is quit instead.
                        if (CallAudioService.showCallFloat) {
                            if (CallAudioService.action == 3) {
                                ChatRoomManager.callState(CallActivity.userId, 4, CallActivity.phoneRoomId);
                            } else {
                                ChatRoomManager.callState(CallActivity.userId, 2, CallActivity.phoneRoomId);
                            }
                            EventBus.getDefault().post(new CallEnd());
                        } else {
                            NewRoomManager.getInstance().quitRoom();
                        }

                        // The acceptance is sent one second later, after the call end or room
                        // quit; the runnable reads datas at pos when it runs, not when the dialog
                        // was confirmed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (datas.get(pos).getInviteInfo().getSort() == 0) {
                                    ChatRoomManager.accectGame(datas.get(pos).getMessageId(),
                                            datas.get(pos).getUserId(),
                                            datas.get(pos).getInviteInfo().getGameCode(),
                                            datas.get(pos).getRecordId());
                                } else {
                                    ChatRoomManager.accectGameMore(datas.get(pos).getRecordId());
                                }
                            }
                        }, 1000);

                        // The local record is marked accepted immediately, before the delayed
                        // acceptance is sent.
                        acceptPos = pos;
                        datas.get(pos).getInviteInfo().setInviteStatus(1);
                        datas.get(pos).getInviteInfo().setAcceptStatus(1);//已接受
                        notifyItemChanged(pos);
                    }
                }

                @Override
                public void cancel(int id, Object notice) {
                }
            });
        }

        // The prompt text is chosen when the dialog is shown, from whether a voice call float is
        // active at that moment.
        String message = CallAudioService.showCallFloat ? "进入游戏需要先结束语音电话?" : "进入游戏需要先退出派对?";
        confirmDialog.show(id, message, null, null, null);
    }

    /**
     * Frame animation of the clip currently playing; the next tap stops it before rebinding the
     * previously playing row.
     */
    private AnimationDrawable animVoice;

    /**
     * Shows a voice bubble with its duration; a tap plays the clip through a new MediaPlayer,
     * marks it as listened and animates the icon until completion or error.
     */
    private void showVoice(VH holder, final int pos, GetChatRecordBean.DataBean.ListBean item) {
        if (mSocketUserInfoOther == null || item == null) return;
        holder.getView(R.id.rl_game).setVisibility(View.GONE);
        holder.getView(R.id.rl_bg).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_content).setVisibility(View.GONE);
        holder.getView(R.id.ll_voice).setVisibility(View.VISIBLE);
        holder.getView(R.id.rl_img).setVisibility(View.GONE);
        holder.getView(R.id.rl_emoji).setVisibility(View.GONE);
        holder.getView(R.id.ll_room).setVisibility(View.GONE);
        holder.getView(R.id.ll_official).setVisibility(View.GONE);
        holder.getView(R.id.ll_order).setVisibility(View.GONE);

        if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
            holder.getView(R.id.iv_unread).setVisibility(View.GONE);
        }
        final TextView tvVoiceTime = holder.getView(R.id.tv_voice_time);
        final ImageView ivVoice = holder.getView(R.id.iv_voice_icon);
        // Duration is shown followed by two apostrophes, e.g. 5 becomes 5''; voice info is read
        // here without a null check.
        tvVoiceTime.setText(item.getVoiceInfo().getDuration() + "''");
        // Clears any frame animation left on the icon's background by a previous playback in this
        // recycled holder.
        ivVoice.setBackground(null);

        // The sender's chat frame JSON selects one of three bubble styles: animated frames when
        // zipUrl is set, a single chatbg_ drawable when staticUrl is set, otherwise the default
        // mine or other bubble.
        ChatFrameAttr chatFrameAttr = JsonUtil.getBean(esUserInfoBean.getChatFrameAttribute(), ChatFrameAttr.class);
        final ImageView iv_voice_icon = holder.getView(R.id.iv_voice_icon);

        if (chatFrameAttr != null && !TextUtils.isEmpty(chatFrameAttr.zipUrl)) {
            play_animation(holder.getView(R.id.rl_bg), chatFrameAttr);
            Bitmap playVideoIcon = ChatGroupActivity.getAlphaBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.msg_voice_play_4),
                    Color.parseColor(!TextUtils.isEmpty(chatFrameAttr.fontColor) ? chatFrameAttr.fontColor : "#ffffff"));
            iv_voice_icon.setImageBitmap(playVideoIcon);
            // The icon's tag stores the tint colour string, which play_animationVoice and the
            // completion listener parse to tint frames, so every branch sets it before playback
            // can start.
            holder.getView(R.id.iv_voice_icon).setTag(!TextUtils.isEmpty(chatFrameAttr.fontColor) ? chatFrameAttr.fontColor : "#ffffff");
            tvVoiceTime.setTextColor(Color.parseColor(!TextUtils.isEmpty(chatFrameAttr.fontColor) ? chatFrameAttr.fontColor : "#ffffff"));
        } else {
            if (chatFrameAttr != null && !TextUtils.isEmpty(chatFrameAttr.staticUrl)) {
                // The static bubble is looked up by the resource name chatbg_ plus the lowercased
                // uniqueId, so uniqueId must be non-null in this branch.
                holder.getView(R.id.rl_bg).setBackgroundResource(GetResourcesUtils.getDrawableId(mActivity,
                        "chatbg_" + chatFrameAttr.uniqueId.toLowerCase()));
                Bitmap playVideoIcon = ChatGroupActivity.getAlphaBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.msg_voice_play_4),
                        Color.parseColor(!TextUtils.isEmpty(chatFrameAttr.fontColor) ? chatFrameAttr.fontColor : "#ffffff"));
                iv_voice_icon.setImageBitmap(playVideoIcon);
                iv_voice_icon.setTag(!TextUtils.isEmpty(chatFrameAttr.fontColor) ? chatFrameAttr.fontColor : "#ffffff");
                tvVoiceTime.setTextColor(Color.parseColor(!TextUtils.isEmpty(chatFrameAttr.fontColor) ? chatFrameAttr.fontColor : "#ffffff"));
            } else {
                // Default styling: the current user's bubble uses a white icon and text on
                // ic_chat_msg_bg2, and the partner's uses blue on ic_chat_msg_bg1.
                int tintColor;
                if (esUserInfoBean.getUserId().equals(String.valueOf(UserCache.userId))) {
                    tintColor = Color.parseColor("#FFFFFF");
                } else {
                    tintColor = Color.parseColor("#2071FF");
                }
                iv_voice_icon.setImageBitmap(ChatGroupActivity.getAlphaBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.msg_voice_play_4), tintColor));
                tvVoiceTime.setTextColor(tintColor);
                iv_voice_icon.setTag(esUserInfoBean.getUserId().equals(String.valueOf(UserCache.userId)) ? "#ffffff" : "#2071FF");
                holder.getView(R.id.rl_bg).setBackgroundResource(esUserInfoBean.getUserId().equals(String.valueOf(UserCache.userId)) ? R.mipmap.ic_chat_msg_bg2 : R.mipmap.ic_chat_msg_bg1);
            }

        }


        // The partner's clips that have not been played yet (isAction 0) show the unread marker,
        // after the earlier line hid it for all the partner's records.
        if (item.getIsAction() == 0 && item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
            holder.getView(R.id.iv_unread).setVisibility(View.VISIBLE);
        }

        holder.getView(R.id.ll_voice).setOnClickListener(v -> {
            if (!StringUtils.isNotFastClick()) return;
            // A clip that is still active is released and its animation stopped, and its row
            // rebinds to the static icon before the tapped row is handled.
            if (!mCanPlayVideo) {
                mediaPlayer.release();
                if (playPos != -1) {
                    if (animVoice != null) {
                        animVoice.stop();
                    }
                    notifyItemChanged(playPos);
                }
            }
            // Tapping the row that is playing acts as stop: state is reset and no new clip starts.
            if (playPos == pos) {
                playPos = -1;
                mCanPlayVideo = true;
                return;
            }

            GetChatRecordBean.DataBean.ListBean.VoiceInfoBean voiceInfoBean = datas.get(pos).getVoiceInfo();
            if (voiceInfoBean == null) return;

            //修改状态
            if (datas.get(pos).getIsAction() == 0) {
                datas.get(pos).setIsAction(1);
                ChatRoomManager.readAudio(1, mSocketUserInfoOther.getUserId(), datas.get(pos).getRecordId());
            }
            if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
                holder.getView(R.id.iv_unread).setVisibility(View.GONE);
            }

            try {
                if (voiceInfoBean.getVoiceURL() != null) {
                    mCanPlayVideo = false;
                    playPos = pos;
                    // URLs starting with http are set as a Uri with the activity context; anything
                    // else is passed as a plain path.
                    mediaPlayer = new MediaPlayer();
                    if (voiceInfoBean.getVoiceURL().startsWith("http")) {
                        mediaPlayer.setDataSource(mActivity, Uri.parse(voiceInfoBean.getVoiceURL()));
                    } else {
                        mediaPlayer.setDataSource(voiceInfoBean.getVoiceURL());
                    }
                    // Playback and the icon animation begin only after asynchronous preparation
                    // completes.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                            play_animationVoice(holder.getView(R.id.iv_voice_icon));
                        }
                    });
                    // On a player error the state is reset, the player released and the row
                    // rebound; returning true marks the error handled, so no completion callback
                    // follows.
                    mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                        mCanPlayVideo = true;
                        playPos = -1;
                        mp.release();
                        notifyItemChanged(pos);
                        return true;
                    });
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnCompletionListener(mp -> {
                        mCanPlayVideo = true;
                        playPos = -1;
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        // After completion the static icon is restored with the tagged colour,
                        // skipped when the activity is finishing or the icon has no tag.
                        if (!mActivity.isFinishing() && ivVoice.getTag() != null) {
                            AnimationDrawable animation = (AnimationDrawable) ivVoice.getBackground();
                            if (animation != null) {
                                animation.stop();
                            }
                            ivVoice.setBackground(null);

                            ivVoice.setImageBitmap(ChatGroupActivity.getAlphaBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.msg_voice_play_4), Color.parseColor(ivVoice.getTag().toString())));
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mCanPlayVideo = true;
                playPos = -1;
            }

        });
    }

    /**
     * Builds a looping frame animation from the drawables chatbg_<uniqueId>_1, _2 and so on,
     * stopping at the first missing one, and shares the frame's duration equally among the frames.
     */
    private void play_animation(View v, ChatFrameAttr chatFrameAttr) {
        AnimationDrawable play_gift_anim = new AnimationDrawable();
        int playImageCount = 0;
        // Counts consecutive existing frames from 1 up to 99; a gap ends the count, so frames
        // after a missing index are never used.
        for (int i = 1; i < 100; i++) {
            if (GetResourcesUtils.getDrawableId(mActivity, "chatbg_" + chatFrameAttr.uniqueId.toLowerCase() + "_" + i) > 0){
                playImageCount++;
            } else {
                break;
            }
        }
        //设置一个动画
        for (int i = 1; i <= playImageCount; ++i) {
            if(GetResourcesUtils.getDrawableId(mActivity, "chatbg_" + chatFrameAttr.uniqueId.toLowerCase() + "_" + i) > 0 ){
                // Per-frame time is the duration in seconds times 1000, divided by the frame
                // count; e.g. "1.5" over 6 frames gives 250 ms per frame.
                play_gift_anim.addFrame(mActivity.getResources().getDrawable(
                        GetResourcesUtils.getDrawableId(mActivity, "chatbg_" + chatFrameAttr.uniqueId.toLowerCase() + "_" + i)),
                        ((int) (Double.parseDouble(chatFrameAttr.duration)
                                * 1000)) / playImageCount);
                play_gift_anim.setOneShot(false);
            }else {
                break;
            }
        }
        v.setBackground(play_gift_anim);
        // Stopping before starting makes the animation restart from its first frame on every bind.
        play_gift_anim.stop();
        play_gift_anim.start();
    }

    /**
     * Shows an image sized from its reported dimensions; a tap opens a viewer over every image in
     * the chat, starting at this one.
     */
    private void showImg(VH holder, final int pos, GetChatRecordBean.DataBean.ListBean item) {
        if (mSocketUserInfoOther == null) return;
        // Missing image info or URL returns before any container visibility changes, so the holder
        // keeps its previous layout.
        if (item.getImageInfo() == null) return;
        if (item.getImageInfo().getImageURL() == null) return;
        holder.getView(R.id.rl_game).setVisibility(View.GONE);
        holder.getView(R.id.rl_bg).setVisibility(View.GONE);
        holder.getView(R.id.rl_img).setVisibility(View.VISIBLE);
        holder.getView(R.id.rl_emoji).setVisibility(View.GONE);
        holder.getView(R.id.ll_room).setVisibility(View.GONE);
        holder.getView(R.id.ll_official).setVisibility(View.GONE);
        holder.getView(R.id.ll_order).setVisibility(View.GONE);

        if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
            holder.getView(R.id.iv_unread).setVisibility(View.GONE);
        }

        final ImageView iv = holder.getView(R.id.iv_image);
        final CardView cardImage = holder.getView(R.id.card_image);
        cardImage.setRadius(StringUtils.dp2px(8));
        cardImage.setCardElevation(0);
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        // Wide images (width greater than height) are capped at a screen width divided by 2.5 and
        // keep their ratio; e.g. a 2000x1000 image on a 1080 px screen becomes 432x216.
        int widthImg = (int) (ScreenUtils.getScreenWidth(mActivity) / 2.5);

        if (item.getImageInfo().getWidth() > item.getImageInfo().getHeight()) {
            if (widthImg < item.getImageInfo().getWidth()) {
                params.width = widthImg;
                params.height = (int) (params.width * 1.0f * item.getImageInfo().getHeight() /
                        item.getImageInfo().getWidth());
            } else {
                params.width = item.getImageInfo().getWidth();
                params.height = item.getImageInfo().getHeight();
            }
        } else {
            // Other images are capped at a screen width divided by 3.5; images already narrower
            // keep their own pixel size.
            widthImg = (int) (ScreenUtils.getScreenWidth(mActivity) / 3.5);
            if (widthImg < item.getImageInfo().getWidth()) {
                params.width = widthImg;
                float ratio = params.width * 1.0f / item.getImageInfo().getWidth();
                params.height = (int) (item.getImageInfo().getHeight() * ratio);
            } else {
                params.width = item.getImageInfo().getWidth();
                params.height = item.getImageInfo().getHeight();
            }

            // Height is limited to twice the width; e.g. a 300x1200 image on a 1080 px screen fits
            // the 308 px cap unchanged, then its height is cut to 600.
            if (params.height > 2 * params.width) {
                params.height = 2 * params.width;
            }
        }

        iv.setLayoutParams(params);
        ImageLoad.loadImage(mActivity, item.getImageInfo().getImageURL(), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the URLs of all image records with a non-empty URL in list order and
                // finds the tapped one by message id; the start index stays 0 when no id matches.
                KeyboardUtil.hideSoftInput(mActivity);
                int index = 0;
                List<Object> images = new ArrayList<>();
                int count = 0;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getMessageType() == 2 && datas.get(i).getImageInfo() != null
                            && !TextUtils.isEmpty(datas.get(i).getImageInfo().getImageURL())) {
                        images.add(datas.get(i).getImageInfo().getImageURL());
                        if (datas.get(i).getMessageId().equals(datas.get(pos).getMessageId())) {
                            count = index;
                        }
                        index++;
                    }
                }
                new XPopup.Builder(mActivity)
                        .asImageViewer(iv, count, images, false, false, -1, 0, 0,
                                true, new OnSrcViewUpdateListener() {
                                    @Override
                                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                                    }
                                }, new ImageLoader()).show();
            }
        });
    }

    /**
     * When true, progress bars on the partner's open game invites are cancelled instead of
     * started.
     */
    public boolean cancelAllProgress = false;

    /**
     * Shows the emoji container only; the GIF itself is loaded in onViewAttachedToWindow, and here
     * a running GIF is stopped when stopAnimation is set.
     */
    private void showEmoji(VH holder, int position, GetChatRecordBean.DataBean.ListBean item) {
        if (item == null || mSocketUserInfoOther == null) return;
        holder.getView(R.id.rl_game).setVisibility(View.GONE);
        holder.getView(R.id.rl_bg).setVisibility(View.GONE);
        holder.getView(R.id.rl_img).setVisibility(View.GONE);
        holder.getView(R.id.rl_emoji).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_room).setVisibility(View.GONE);
        holder.getView(R.id.ll_official).setVisibility(View.GONE);
        holder.getView(R.id.ll_order).setVisibility(View.GONE);

        if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
            holder.getView(R.id.iv_unread).setVisibility(View.GONE);
        }

        // A record without emoji info or an animation URL still shows the emoji container from the
        // steps above.
        if (item.getEmojiInfo() == null) return;
        if (item.getEmojiInfo().animURL == null) return;
        ImageView iv_emoji = holder.getView(R.id.iv_emoji);
        if (stopAnimation) {
            if (iv_emoji.getDrawable() != null && iv_emoji.getDrawable() instanceof GifDrawable) {
                ((GifDrawable) iv_emoji.getDrawable()).stop();
            }
        }
    }

    /**
     * Shows a text bubble, styled from the sender's chat frame like voice bubbles: animated
     * frames, a static chatbg_ drawable, or the default mine or other background.
     */
    private void showText(VH holder, int position, GetChatRecordBean.DataBean.ListBean item) {
        if (item == null || mSocketUserInfoOther == null) return;
        holder.getView(R.id.rl_game).setVisibility(View.GONE);
        holder.getView(R.id.rl_bg).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_voice).setVisibility(View.GONE);
        holder.getView(R.id.rl_img).setVisibility(View.GONE);
        holder.getView(R.id.rl_emoji).setVisibility(View.GONE);
        holder.getView(R.id.ll_room).setVisibility(View.GONE);
        holder.getView(R.id.ll_official).setVisibility(View.GONE);
        holder.getView(R.id.ll_order).setVisibility(View.GONE);

        if (item.getUserId() == Integer.parseInt(mSocketUserInfoOther.getUserId())) {
            holder.getView(R.id.iv_unread).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_content, item.getMessage());
        TextView tvContent = holder.getView(R.id.tv_content);
        // Reads esUserInfoBean set by showUserHead earlier in this bind, so the frame belongs to
        // this record's sender.
        ChatFrameAttr chatFrameAttr = JsonUtil.getBean(esUserInfoBean.getChatFrameAttribute(), ChatFrameAttr.class);
        if (chatFrameAttr != null && !TextUtils.isEmpty(chatFrameAttr.zipUrl)) {
            tvContent.setTextColor(Color.parseColor(!TextUtils.isEmpty(chatFrameAttr.fontColor) ? chatFrameAttr.fontColor : "#ffffff"));
            play_animation(holder.getView(R.id.rl_bg), chatFrameAttr);
        } else {
            if (chatFrameAttr != null && !TextUtils.isEmpty(chatFrameAttr.staticUrl)) {
                tvContent.setTextColor(Color.parseColor(!TextUtils.isEmpty(chatFrameAttr.fontColor) ? chatFrameAttr.fontColor : "#ffffff"));
                holder.getView(R.id.rl_bg).setBackgroundResource(GetResourcesUtils.getDrawableId(mActivity,
                        "chatbg_" + chatFrameAttr.uniqueId.toLowerCase()));
            } else {
                // Default styling gives the current user ic_chat_msg_bg2 with white text and the
                // partner ic_chat_msg_bg1 with dark text.
                holder.getView(R.id.rl_bg).setBackgroundResource(esUserInfoBean.getUserId().equals(String.valueOf(UserCache.userId)) ? R.mipmap.ic_chat_msg_bg2 : R.mipmap.ic_chat_msg_bg1);
                tvContent.setTextColor(Color.parseColor(esUserInfoBean.getUserId().equals(String.valueOf(UserCache.userId)) ? "#ffffff" : "#222222"));
            }
        }
    }

    /**
     * Picks the sender's info by user id and stores it in esUserInfoBean, loads the circular
     * avatar or a grey default, sets the head frame and wires the avatar to the user page; with no
     * info for the sender, nothing is changed.
     */
    private void showUserHead(VH holder, int pos, GetChatRecordBean.DataBean.ListBean listBean) {
        esUserInfoBean = UserCache.userId == listBean.getUserId() ? mSocketUserInfoMine : mSocketUserInfoOther;
        if (esUserInfoBean != null) {
            //头像
            if (!TextUtils.isEmpty(esUserInfoBean.getIconURL())) {
                ImageLoad.loadImageCircle(mActivity, esUserInfoBean.getIconURL(), holder.getView(R.id.iv_icon));
            } else {
                ImageLoad.loadImageCircle(mActivity, R.drawable.default_avater_gray, holder.getView(R.id.iv_icon));
            }
            //头像框
            SvgaAndImageView svHeadWear = holder.getView(R.id.sv_head_wear);
            // Non-SVGA frames are set here; SVGA frames are only started in
            // onViewAttachedToWindow, and while stopAnimation is set any SVGA frame is stopped and
            // nothing new is set.
            if (!TextUtils.isEmpty(esUserInfoBean.getIconFrame())) {
                if (stopAnimation) {
                    if (esUserInfoBean.getIconFrame().endsWith(".svga")) {
                        svHeadWear.stopAnimation();
                        Logger.d("ChatAdapterstopAnimation==>" + pos);
                    }
                } else {
                    if (!esUserInfoBean.getIconFrame().endsWith(".svga")) {
                        svHeadWear.setViewData(esUserInfoBean.getIconFrame());
                    }
                }

                // The frame view stays visible whenever the sender has a frame URL, even when this
                // bind set no data on it.
                svHeadWear.setVisibility(View.VISIBLE);
            } else {
                svHeadWear.setVisibility(View.GONE);
            }
            //用户信息
            holder.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sender info is chosen again at click time, so the page opens for
                    // whatever that field holds when tapped.
                    SocketChatEnterBean.ESUserInfoBean esUserInfoBean = UserCache.userId ==
                            listBean.getUserId() ? mSocketUserInfoMine : mSocketUserInfoOther;
                    UserInfoActivity.start(mActivity, esUserInfoBean.getUserId());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        try {
            // getAdapterPosition can be -1 for a holder without a position, so the range is
            // checked before datas is indexed.
            if (-1 < holder.getAdapterPosition() && holder.getAdapterPosition() < datas.size()) {
                if (datas.get(holder.getAdapterPosition()).getMessageType() == 99) {
                    return;
                }

                SocketChatEnterBean.ESUserInfoBean esUserInfoBean = UserCache.userId ==
                        datas.get(holder.getAdapterPosition()).getUserId() ?
                        mSocketUserInfoMine : mSocketUserInfoOther;
                if (esUserInfoBean == null) return;

                // With stopAnimation set, nothing is started, neither the frame nor the emoji.
                if (stopAnimation) return;

                if (!TextUtils.isEmpty(esUserInfoBean.getIconFrame())) {
                    if (esUserInfoBean.getIconFrame().endsWith(".svga")) {
                        SvgaAndImageView svHeadWear = holder.getView(R.id.sv_head_wear);
                        svHeadWear.setViewData(esUserInfoBean.getIconFrame());
                        Logger.d("ChatAdapteronViewAttachedToWindow==>startAnimation" + holder.getAdapterPosition());
                    }
                }

                // The emoji GIF is loaded on each attach from the record's animURL, so scrolling
                // back reloads it.
                if (datas.get(holder.getAdapterPosition()).getMessageType() == 1) {
                    ImageView iv_emoji = holder.getView(R.id.iv_emoji);
                    if (stopAnimation) {
                        if (iv_emoji.getDrawable() != null && iv_emoji.getDrawable() instanceof GifDrawable) {
                            ((GifDrawable) iv_emoji.getDrawable()).stop();
                        }
                    } else {
                        ImageLoad.loadImagGif(mActivity, datas.get(holder.getAdapterPosition()).getEmojiInfo().animURL,
                                holder.getView(R.id.iv_emoji));
                        Logger.d("ChatAdapteronViewAttachedToWindow==>startAnimationEmoji" + holder.getAdapterPosition());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            if (-1 < holder.getAdapterPosition() && holder.getAdapterPosition() < datas.size()) {
                if (datas.get(holder.getAdapterPosition()).getMessageType() == 99) {
                    return;
                }

                SocketChatEnterBean.ESUserInfoBean esUserInfoBean = UserCache.userId ==
                        datas.get(holder.getAdapterPosition()).getUserId() ?
                        mSocketUserInfoMine : mSocketUserInfoOther;
                if (esUserInfoBean == null) return;
                if (!TextUtils.isEmpty(esUserInfoBean.getIconFrame())) {
                    if (esUserInfoBean.getIconFrame().endsWith(".svga")) {
                        SvgaAndImageView svHeadWear = holder.getView(R.id.sv_head_wear);
                        svHeadWear.stopAnimation();
                        Logger.d("ChatAdapteronViewDetachedFromWindow==>stopAnimationIconframe" + holder.getAdapterPosition());
                    }
                }

                if (datas.get(holder.getAdapterPosition()).getMessageType() == 1) {
                    ImageView iv_emoji = holder.getView(R.id.iv_emoji);
                    if (iv_emoji.getDrawable() != null && iv_emoji.getDrawable() instanceof GifDrawable) {
                        ((GifDrawable) iv_emoji.getDrawable()).stop();
                        Logger.d("ChatAdapteronViewDetachedFromWindow==>stopAnimationEmoji" + holder.getAdapterPosition());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  语音播放动画
     * */
    final void play_animationVoice(View v) {

        ((ImageView) v).setImageBitmap(null);
        // The foreground bitmap was just cleared so this background animation shows; four frames
        // tinted with the colour in the view's tag play for 250 ms each, a 1 s loop, until it is
        // stopped.
        animVoice = new AnimationDrawable();

        //设置一个动画
        List<Integer> voiceIconIds = new ArrayList<>();

        voiceIconIds.add(R.drawable.msg_voice_play_1);
        voiceIconIds.add(R.drawable.msg_voice_play_2);
        voiceIconIds.add(R.drawable.msg_voice_play_3);
        voiceIconIds.add(R.drawable.msg_voice_play_4);

        for (int i = 0; i < voiceIconIds.size(); i++) {
            // The view's tag must hold a colour string that Color.parseColor accepts, as set
            // during showVoice.
            Bitmap bmp = ChatGroupActivity.getAlphaBitmap(BitmapFactory.decodeResource(mActivity.getResources(), voiceIconIds.get(i)),
                    Color.parseColor(v.getTag().toString()));
            BitmapDrawable drawable =
                    new BitmapDrawable(mActivity.getResources(), bmp);
            animVoice.addFrame(drawable, 250);
            animVoice.setOneShot(false);
        }

        // The animation is kept in animVoice so a later tap can stop it; stopping before starting
        // restarts it from the first frame.
        v.setBackground(animVoice);
        animVoice.stop();
        animVoice.start();

    }
}
