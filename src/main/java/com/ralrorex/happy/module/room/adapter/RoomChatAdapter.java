/*
 * Renders a chat room's message list in a RecyclerView, one row layout per kind of message.
 * getItemViewType maps each bean's numeric message type to a view type, getLayoutId picks the row
 * layout for it, and bind sends the bean to a matching show method. Emoji rows play a GIF that is
 * loaded when the row is attached, or on a payload update while stopAnimation is false. The GIF is
 * stopped and cleared when the row is detached, or on a payload update while stopAnimation is
 * true. Gift rows compute a combo count once from two parallel lists and cache it on the bean.
 * Clickable names call the RoomActivity presenter to show that user's info.
 */
package com.ralrorex.happy.module.room.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.bean.PicBrowseResource;
import com.ralrorex.happy.network.socket.SocketRoomBottle;
import com.ralrorex.happy.network.socket.SocketRoomChatBean;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.popup.PicBrowsePopup;
import com.module.tools.im.chat_room.bean.ESRoomUserInfo;
import com.module.tools.util.GetResourcesUtils;
import com.module.tools.util.Logger;
import com.module.tools.util.PXUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Every click handler here casts activity to RoomActivity, so the adapter must be created with a
 * RoomActivity.
 */
public class RoomChatAdapter extends QuickListAdapter<SocketRoomChatBean> {
    private static final String TAG = "RoomChatAdapter";
    /**
     * Read only in the payload branch of onBindViewHolder. When true, it stops and clears emoji
     * GIFs. When false, it loads a GIF into any emoji view that is still empty.
     */
    public boolean stopAnimation;
    /**
     * Keeps the list given to the constructor. Position lookups, view-type mapping and the picture
     * gallery all read this field. getItemViewType returns -1 for every row while it is null.
     */
    public List<SocketRoomChatBean> datas;
    /**
     * Adapter positions, stored as decimal strings, of emoji rows that were given a GIF. An entry
     * is added when a GIF load starts and removed only when a GifDrawable is stopped and cleared.
     */
    public List<String> animationListPos = new ArrayList<>();

    public RoomChatAdapter(AppCompatActivity activity, List<SocketRoomChatBean> datas) {
        super(activity, datas);
        this.datas = datas;
        animationListPos.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        try {
            super.onBindViewHolder(holder, position, payloads);
            Logger.d("RoomChatAdapter,onBindViewHolder==>payloads==>");
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                // Each payload object repeats the same action. After the first pass the drawable
                // is already cleared or already set, so later passes change nothing.
                for (Object obj : payloads) {
                    //处理你的payload
                    ImageView image = holder.getView(R.id.iv_emoji);
                    if (stopAnimation) {
                        if (image.getDrawable() != null) {
                            if (image.getDrawable() instanceof GifDrawable) {
                                ((GifDrawable) image.getDrawable()).stop();
                                image.setImageDrawable(null);
                                Logger.d("RoomChatAdapterstopAnimation==>"+holder.getAdapterPosition());
                                // The position is turned into a String, so List.remove(Object)
                                // removes the matching entry rather than treating the number as an
                                // index.
                                if (animationListPos.contains(holder.getAdapterPosition()+"")){
                                    animationListPos.remove(holder.getAdapterPosition()+"");
                                }
                            }
                        }
                    } else {
                        // Loading only into an empty view keeps repeated payload updates from
                        // restarting a GIF that is already showing.
                        if (image.getDrawable() == null) {
                            ImageLoad.loadImagGif(activity, datas.get(holder.getAdapterPosition()).getEmojiInfo().animURL, (ImageView) holder.getView(R.id.iv_emoji), -1);
                            if (!animationListPos.contains(holder.getAdapterPosition()+"")){
                                animationListPos.add(holder.getAdapterPosition()+"");
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //系统信息
    public static final int TYPE_INFO = 0x00;
    //文本消息
    public static final int TYPE_TEXT = 0x01;
    //表情消息
    public static final int TYPE_EMOJI = 0x02;
    //图片消息
    public static final int TYPE_PIC = 0x03;
    //管理员信息
    public static final int TYPE_MANAGER = 0x04;
    // 进入房间
    public static final int TYPE_ENTER = 0x05;
    // 礼物信息
    public static final int TYPE_GIFT = 0x06;
    // 活动弹幕
    public static final int TYPE_ACTIVE = 0x07;
    // 幸运转盘
    public static final int TYPE_WHEEL = 0x08;
    // 漂流瓶
    public static final int TYPE_BOTTLE = 0x09;
    public static final int TYPE_CONTENT = 0x63;
    /**
     * Combo flags seen in gift messages, in arrival order. Index i here and index i in countAgain
     * describe the same flag.
     */
    public List<String> continuousFlag = new ArrayList<>();
    /**
     * For each flag in continuousFlag, how many later gift messages carried that flag again. A
     * flag's first arrival stores 0.
     */
    public List<Integer> countAgain = new ArrayList<>();


    /**
     * Codes map as 80 info, 81 active, 82 wheel, 83 bottle, 0 text, 1 emoji, 2 picture, 4 manager,
     * 5 enter and 6 gift. Any other code, such as 3, gives -1, for which getLayoutId also returns
     * -1 and bind draws nothing. Example: a bean with type 83 becomes TYPE_BOTTLE (9), which uses
     * the chat_room_bottle layout and showBottle.
     */
    @Override
    public int getItemViewType(int position) {
        if (datas != null) {
            if (datas.get(position).getMessageType() == 80) {
                return TYPE_INFO;
            }
            if (datas.get(position).getMessageType() == 81) {
                return TYPE_ACTIVE;
            }
            if (datas.get(position).getMessageType() == 82) {
                return TYPE_WHEEL;
            }
            if (datas.get(position).getMessageType() == 83) {
                return TYPE_BOTTLE;
            }
            if (datas.get(position).getMessageType() == 1) {
                return TYPE_EMOJI;
            }
            if (datas.get(position).getMessageType() == 0) {
                return TYPE_TEXT;
            }
            if (datas.get(position).getMessageType() == 2) {
                return TYPE_PIC;
            }
            if (datas.get(position).getMessageType() == 5) {
                return TYPE_ENTER;
            }
            if (datas.get(position).getMessageType() == 6) {
                return TYPE_GIFT;
            }
            if (datas.get(position).getMessageType() == 4) {
                return TYPE_MANAGER;
            }
        } else {
            return -1;
        }
        return -1;
    }

    /**
     * The bean comes from list, but the view type is recomputed from datas, so both must hold the
     * same item at position. A null bean leaves the row untouched.
     */
    @Override
    public void bind(VH holder, List<SocketRoomChatBean> list, int position) {
        SocketRoomChatBean socketRoomChatBean = list.get(position);
        if (socketRoomChatBean == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case TYPE_INFO:
                showInfo(holder, socketRoomChatBean);
                break;
            case TYPE_TEXT:
                showContent(holder, socketRoomChatBean);
                break;
            case TYPE_EMOJI:
                showEmoji(holder, socketRoomChatBean);
                break;
            case TYPE_PIC:
                showPic(holder, socketRoomChatBean);
                break;
            case TYPE_MANAGER:
                showManager(holder, socketRoomChatBean);
                break;
            case TYPE_ENTER:
                showEnter(holder, socketRoomChatBean);
                break;
            case TYPE_GIFT:
                showGift(holder, socketRoomChatBean);
                break;
            case TYPE_ACTIVE:
                showActive(holder, socketRoomChatBean);
                break;
            case TYPE_WHEEL:
                showWheel(holder, socketRoomChatBean);
                break;
            case TYPE_BOTTLE:
                showBottle(holder, socketRoomChatBean);
                break;
        }
    }

    /**
     * Builds "nickname notice". Because the text starts with the nickname, indexOf finds it at 0,
     * so the span covers the whole name. The name is blue for sex 1 and pink otherwise.
     * LinkMovementMethod is needed for the ClickableSpan to receive taps.
     */
    private void showWheel(VH holder, SocketRoomChatBean socketRoomChatBean) {
        if (socketRoomChatBean != null && socketRoomChatBean.getSocketRoomWheel() != null) {
            TextView tvBottle = holder.getView(R.id.tv_bottle);
            String info = socketRoomChatBean.getSocketRoomWheel().nickName + " " + socketRoomChatBean.getSocketRoomWheel().notice;
            SpannableString ss = new SpannableString(info);
            tvBottle.setMovementMethod(LinkMovementMethod.getInstance());
            String nameRank = socketRoomChatBean.getSocketRoomWheel().nickName;
            int start = info.indexOf(nameRank, 0);
            int end = start + nameRank.length();
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(socketRoomChatBean.getSocketRoomWheel().sex == 1 ? "#2071FF" : "#FF4D7F"))
                    , start
                    , end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // 设置点击事件
            ss.setSpan(new TextClick(nameRank, (int) socketRoomChatBean.getSocketRoomWheel().userId), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvBottle.setText(ss);
        }
    }

    private void showBottle(VH holder, SocketRoomChatBean socketRoomChatBean) {
        if (socketRoomChatBean != null && socketRoomChatBean.getSocketRoomBottle() != null) {
            SocketRoomBottle bottle = socketRoomChatBean.getSocketRoomBottle();
            TextView tvBottle = holder.getView(R.id.tv_bottle);
            // The replacement is written back into the bean's own notice. Later rebinds see the
            // new text, so the substitution happens only once per bean.
            if(bottle.notice.contains("漂流瓶")){
                bottle.notice = bottle.notice.replace("漂流瓶", "魔法占卜");
            }
            String info = bottle.nickName + " " + bottle.notice;
            SpannableString ss = new SpannableString(info);
            tvBottle.setMovementMethod(LinkMovementMethod.getInstance());
            String nameRank = bottle.nickName;
            int start = info.indexOf(nameRank, 0);
            int end = start + nameRank.length();
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(bottle.sex == 1 ? "#2071FF" : "#FF4D7F"))
                    , start
                    , end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // 设置点击事件
            ss.setSpan(new TextClick(nameRank, (int) bottle.userId), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvBottle.setText(ss);
            LinearLayout llItem = holder.getView(R.id.ll_item);
            // Colours 1 to 3 pick the matching row background. Any other value, 0 included, falls
            // back to the fourth.
            switch (bottle.color) {
                case 1:
                    llItem.setBackgroundResource(R.drawable.room_item_bg_1);
                    break;
                case 2:
                    llItem.setBackgroundResource(R.drawable.room_item_bg_2);
                    break;
                case 3:
                    llItem.setBackgroundResource(R.drawable.room_item_bg_3);
                    break;
                default:
                    llItem.setBackgroundResource(R.drawable.room_item_bg_4);
                    break;
            }
        }
    }

    private void showManager(VH holder, SocketRoomChatBean socketRoomChatBean) {
        ((TextView) holder.getView(R.id.tv_set_name)).setText(socketRoomChatBean.getMessage());
    }

    /**
     * With no gift info or no receivers the method returns without touching the view, so a
     * recycled row keeps its previous text.
     */
    private void showGift(VH holder, SocketRoomChatBean socketRoomChatBean) {
        if (socketRoomChatBean.getGiftInfo() != null) {
            if (socketRoomChatBean.getGiftInfo().receivers == null || socketRoomChatBean.getGiftInfo().receivers.size() == 0) {
                return;
            }
            TextView textView = holder.getView(R.id.tv_to_name);
            // againNum of -1 means the combo count has not been worked out yet. The result is
            // stored back on the bean, so scrolling a gift row back into view reuses it instead of
            // counting the flag again.
            if (datas.get(holder.getAdapterPosition()).getGiftInfo().againNum == -1) {
                int againNum = 1;
                /** 连续礼物**/
                if (continuousFlag.size() > 20) {
                    continuousFlag.remove(0);
                    countAgain.remove(0);
                }
                if (!TextUtils.isEmpty(socketRoomChatBean.getGiftInfo().continuousFlag)) {
                    boolean isRemove = false;
                    int num = 0;
                    // A known flag has its counter raised by one, and num becomes the new count.
                    // An unknown flag is appended with count 0, so num stays 0.
                    for (int i = 0; i < continuousFlag.size(); i++) {
                        if (socketRoomChatBean.getGiftInfo().continuousFlag.equals(continuousFlag.get(i))) {
                            isRemove = true;
                            num = countAgain.get(i) + 1;
                            countAgain.set(i, num);
                            break;
                        }
                    }
                    if (!isRemove) {
                        continuousFlag.add(socketRoomChatBean.getGiftInfo().continuousFlag);
                        countAgain.add(num);
                    }
                    againNum += num;
                }
                // Example: the first message with flag A gives againNum 1; with giftNum 10 the row
                // shows x10. The next message with flag A raises A's counter to 1, so againNum is
                // 2 and the row shows x20; a third shows x30. A message with an empty flag always
                // shows 1 x giftNum.
                againNum *= (int) socketRoomChatBean.getGiftInfo().giftNum;
                datas.get(holder.getAdapterPosition()).getGiftInfo().againNum = againNum;
                setContentSpan(socketRoomChatBean, textView, socketRoomChatBean.getGiftInfo().giftName + " x" + againNum);
            } else {
                setContentSpan(socketRoomChatBean, textView, socketRoomChatBean.getGiftInfo().giftName + " x" + socketRoomChatBean.getGiftInfo().againNum);
            }
        }
    }


    /**
     * Entry rows set the name colour, novice badge, VIP badge, nameplate and name click in the
     * same way as setUserData. Here the VIP drawable is looked up as "vip_leavel_" plus the level,
     * without the "_bg_" part.
     */
    private void showEnter(VH holder, SocketRoomChatBean message) {
        int sex = message.getSex();
        TextView textView = holder.getView(R.id.tv_enter_name);
        ImageView newPersion = holder.getView(R.id.iv_new_persion);
        if (sex == 1) {
            textView.setTextColor(activity.getResources().getColor(R.color.text_2071FF));
        } else {
            textView.setTextColor(activity.getResources().getColor(R.color.text_FF4D7F));
        }
        String language = SharedPreferenceUtil.getString("key_language");
        // check 新人
        if (message.getNovice() == 1) {
            newPersion.setVisibility(View.VISIBLE);
            // The Chinese badge is used whenever the saved language string contains "zh"; any
            // other language gets the English badge.
            ImageLoad.loadImage(activity, language.contains("zh") ? R.mipmap.persion_new_ic : R.mipmap.persion_new_ic_en, newPersion);
        } else {
            newPersion.setVisibility(View.GONE);
        }
        // check vip
        ImageView ivVip = holder.getView(R.id.iv_vip);
        if (message.getIsMember() == 1 && message.getVip() > 0) {
            //vip标志
            ivVip.setVisibility(View.VISIBLE);
            ImageLoad.loadImage(activity, GetResourcesUtils.getDrawableId(activity, "vip_leavel_" + message.getVip()), ivVip);
        } else {
            ivVip.setVisibility(View.GONE);
        }
        textView.setText(message.getAlias());
        ImageView dress = holder.getView(R.id.iv_new);
        if (!TextUtils.isEmpty(message.getNameplate())) {
            // The nameplate URL carries its size. The width is the text after the first "w=" up to
            // the next "&", and the height is everything after the first "h=". Example:
            // "...?w=60&h=20" gives 60 by 20 dp, converted to pixels. The cast requires the
            // image's parent to be a LinearLayout.
            if (message.getNameplate().contains("w=")) {
                String split = "w=";
                String width = message.getNameplate().split(split)[1].split("&")[0];
                String height = message.getNameplate().split("h=")[1];
                int w = Integer.parseInt(width);
                int h = Integer.parseInt(height);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dress.getLayoutParams();
                params.height = PXUtil.dip2px(h);
                params.width = PXUtil.dip2px(w);
                dress.setLayoutParams(params);
            }
            dress.setVisibility(View.VISIBLE);
            //显示铭牌
            ImageLoad.loadImage(activity, message.getNameplate(), dress, -1);
        } else {
            dress.setVisibility(View.GONE);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isNotFastClick throttles repeated taps before the presenter is asked for this
                // user's info.
                if (StringUtils.isNotFastClick()) {
                    String param = message.getUserId();
                    ((RoomActivity) activity).getPresenter().roomUserInfo(param);
                }
            }
        });
    }

    /**
     * Only fills in the user header. The GIF itself is loaded in onViewAttachedToWindow or in the
     * payload branch of onBindViewHolder, not here.
     */
    private void showEmoji(VH holder, SocketRoomChatBean socketRoomChatBean) {
        setUserData(holder, socketRoomChatBean);
        if (socketRoomChatBean.getEmojiInfo() != null) {
            String url = socketRoomChatBean.getEmojiInfo().animURL;
            if (url == null) {
            }
        }

    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // getAdapterPosition can return -1 while the adapter is updating, so the bounds check
        // keeps the datas lookup inside the list.
        if (position > -1 && position < datas.size() && holder.getItemViewType() == TYPE_EMOJI) {
            ImageView image = holder.getView(R.id.iv_emoji);
            if (image.getDrawable() == null) {
                ImageLoad.loadImagGif(activity, datas.get(holder.getAdapterPosition()).getEmojiInfo().animURL, (ImageView) holder.getView(R.id.iv_emoji), -1);
                if (!animationListPos.contains(holder.getAdapterPosition()+"")){
                    animationListPos.add(holder.getAdapterPosition()+"");
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        // Stopping and clearing the GIF when the row leaves the screen means only visible emoji
        // rows keep an animation running. onViewAttachedToWindow reloads it because the view is
        // then empty.
        if (position > -1 && position < datas.size() && holder.getItemViewType() == TYPE_EMOJI) {
            ImageView image = holder.getView(R.id.iv_emoji);
            if (image.getDrawable() != null) {
                if (image.getDrawable() instanceof GifDrawable) {
                    ((GifDrawable) image.getDrawable()).stop();
                    image.setImageDrawable(null);
                    if (animationListPos.contains(holder.getAdapterPosition()+"")){
                        animationListPos.remove(holder.getAdapterPosition()+"");
                    }
                    Logger.d("RoomChatAdapterstopAnimation==>"+holder.getAdapterPosition());
                }
            }
        }
    }

    private void showPic(VH holder, SocketRoomChatBean socketRoomChatBean) {
        setUserData(holder, socketRoomChatBean);
        // The picture row is shown only when a thumbnail URL is present, but the full image URL is
        // what gets loaded and added to the gallery.
        if (socketRoomChatBean.getImageInfo() != null && !TextUtils.isEmpty(socketRoomChatBean.getImageInfo().getLitimg())) {
            ImageView ivIcon = holder.getView(R.id.iv_content_icon);
            SocketRoomChatBean.ImageInfo imageInfo = socketRoomChatBean.getImageInfo();
            ViewGroup.LayoutParams para = ivIcon.getLayoutParams();
            // Wide images are capped at 1/2.5 of the screen width and keep their aspect ratio.
            // Example: a 1080 px screen gives 432, so a 1000x500 image becomes 432x216. A wide
            // image narrower than 432 keeps its own size, and this branch has no height cap.
            int screen = (int) (ScreenUtils.getScreenWidth(activity) / 2.5);
            if (imageInfo.getWidth() > imageInfo.getHeight()) {
                // 宽图
                if (screen < imageInfo.getWidth()) {
                    para.width = screen;
                    para.height = (int) (para.width * 1.0f * imageInfo.getHeight() / imageInfo.getWidth());
                } else {
                    para.width = imageInfo.getWidth();
                    para.height = imageInfo.getHeight();
                }
            } else {
                // 窄图
                int full = ScreenUtils.getScreenWidth(activity) / 4;
                if (full < imageInfo.getWidth()) {
                    para.width = full;
                    float rate = (para.width * 1.0f / imageInfo.getWidth());
                    para.height = (int) (imageInfo.getHeight() * rate);
                } else {
                    para.width = imageInfo.getWidth();
                    para.height = imageInfo.getHeight();
                }
                if (para.height > para.width * 2) {
                    para.height = para.width * 2;
                }
            }
            ivIcon.setLayoutParams(para);
            //显示图片
            ImageLoad.loadImage(activity, imageInfo.getImageURL(), ivIcon, -1);
            holder.getView(R.id.iv_content_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 浏览图片
                    List<PicBrowseResource> picList = new ArrayList<>();
                    int selectId = 0;
                    int index = 0;
                    // The gallery lists every message in datas with a non-empty image URL, in list
                    // order. selectId is the gallery index of the message whose id matches the
                    // tapped one; if several match, the last one wins. If none match, selectId
                    // stays 0.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getImageInfo() == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(datas.get(i).getImageInfo().getImageURL())) {
                            picList.add(new PicBrowseResource(datas.get(i).getImageInfo().getWidth(),
                                    datas.get(i).getImageInfo().getHeight(),
                                    datas.get(i).getImageInfo().getImageURL()));
                            if (datas.get(i).getMessageId().equals(socketRoomChatBean.getMessageId())) {
                                selectId = index;
                            }
                            index++;
                        }
                    }
                    PicBrowsePopup picBrowsePopup = new PicBrowsePopup(activity, picList, selectId);
                    picBrowsePopup.showPopupWindow();
                }
            });
        }
    }

    private void showContent(VH holder, SocketRoomChatBean socketRoomChatBean) {
        setUserData(holder, socketRoomChatBean);
        holder.setText(R.id.tv_content_name, socketRoomChatBean.getMessage());
    }

    /**
     * Fills the shared user header for text, emoji and picture rows: name colour and click, VIP
     * badge, avatar, novice badge, role tag, nameplate and level. Each view is either set or
     * hidden, so a recycled row never keeps another user's details.
     */
    private void setUserData(VH holder, SocketRoomChatBean message) {
        int sex = message.getSex();
        TextView textView = holder.getView(R.id.tv_name);
        if (sex == 1) {
            textView.setTextColor(activity.getResources().getColor(R.color.text_2071FF));
        } else {
            textView.setTextColor(activity.getResources().getColor(R.color.text_FF4D7F));
        }
        // check vip
        ImageView ivVip = holder.getView(R.id.iv_vip);
        if (message.getIsMember() == 1 && message.getVip() > 0) {
            //vip标志
            ivVip.setVisibility(View.VISIBLE);
            ImageLoad.loadImage(activity, GetResourcesUtils.getDrawableId(activity, "vip_leavel_bg_" + message.getVip()), ivVip);
        } else {
            ivVip.setVisibility(View.GONE);
        }
        textView.setText(message.getAlias());
        if (!TextUtils.isEmpty(message.getThumbIconURL())) {
            //显示头像
            ImageLoad.loadImageCircle(activity, message.getThumbIconURL(), (ImageView) holder.getView(R.id.iv_icon), -1);
        } else {
            ((ImageView) holder.getView(R.id.iv_icon)).setImageDrawable(null);
        }
        ImageView ivNew = holder.getView(R.id.iv_new_persion);
        String language = SharedPreferenceUtil.getString("key_language");
        // check 新人
        if (message.getNovice() == 1) {
            ivNew.setVisibility(View.VISIBLE);
            ImageLoad.loadImage(activity, language.contains("zh") ? R.mipmap.persion_new_ic : R.mipmap.persion_new_ic_en, ivNew);
        } else {
            ivNew.setVisibility(View.GONE);
        }
        // The role tag appears only when an avatar URL is present. Roles 1 to 4 each get their own
        // label and background, and any other role hides the tag.
        if (!TextUtils.isEmpty(message.getThumbIconURL())) {
            TextView tvType = holder.getView(R.id.tv_type);
            tvType.setVisibility(View.VISIBLE);
            int role = message.getRole();
            if (role == 1) {
                tvType.setText(activity.getString(R.string.room_master));
                tvType.setBackgroundResource(R.drawable.shape_red_bg_r_12);
            } else if (role == 2) {
                tvType.setText(activity.getString(R.string.room_manage));
                tvType.setBackgroundResource(R.drawable.shape_yellow_bg_r_12);
            } else if (role == 3) {
                tvType.setText(activity.getString(R.string.room_official));
                tvType.setBackgroundResource(R.drawable.shape_blue_bg_r_12);
            } else if (role == 4) {
                tvType.setText(activity.getString(R.string.room_host));
                tvType.setBackgroundResource(R.drawable.shape_poupap_bg_r_12);
            } else {
                tvType.setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.tv_type).setVisibility(View.GONE);
        }
        ImageView dress = holder.getView(R.id.iv_new);
        if (!TextUtils.isEmpty(message.getNameplate())) {
            if (message.getNameplate().contains("w=")) {
                String split = "w=";
                String width = message.getNameplate().split(split)[1].split("&")[0];
                String height = message.getNameplate().split("h=")[1];
                int w = Integer.parseInt(width);
                int h = Integer.parseInt(height);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dress.getLayoutParams();
                params.height = PXUtil.dip2px(h);
                params.width = PXUtil.dip2px(w);
                dress.setLayoutParams(params);
            }
            dress.setVisibility(View.VISIBLE);
            //显示铭牌
            ImageLoad.loadImage(activity, message.getNameplate(), dress, -1);
        } else {
            dress.setVisibility(View.GONE);
        }
        RelativeLayout layout = holder.getView(R.id.rl_level);
        TextView level = holder.getView(R.id.tv_level);
        ImageView ivLevel = holder.getView(R.id.iv_level_bg);
        // Level bands: 1 to 20 use lv_bg_1, 21 to 40 lv_bg_2, 41 to 60 lv_bg_3, 61 to 80 lv_bg_4
        // and 81 to 100 lv_bg_5; anything above 100 keeps the default lv_bg_6. Example: level 45
        // fails the first two checks and gets lv_bg_3. Level 0 or below hides the whole level
        // badge.
        if (message.getLevel() > 0) {
            layout.setVisibility(View.VISIBLE);
            level.setText(message.getLevel() + "");
            int bg = GetResourcesUtils.getDrawableId(activity, "lv_bg_6");
            if (message.getLevel() < 21) {
                bg = GetResourcesUtils.getDrawableId(activity, "lv_bg_1");
            } else if (message.getLevel() < 41) {
                bg = GetResourcesUtils.getDrawableId(activity, "lv_bg_2");
            } else if (message.getLevel() < 61) {
                bg = GetResourcesUtils.getDrawableId(activity, "lv_bg_3");
            } else if (message.getLevel() < 81) {
                bg = GetResourcesUtils.getDrawableId(activity, "lv_bg_4");
            } else if (message.getLevel() < 101) {
                bg = GetResourcesUtils.getDrawableId(activity, "lv_bg_5");
            }
            ImageLoad.loadImage(activity, bg, ivLevel);
        } else {
            layout.setVisibility(View.GONE);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isNotFastClick()) {
                    String param = message.getUserId();
                    ((RoomActivity) activity).getPresenter().roomUserInfo(param);
                }
            }
        });
    }

    /**
     * There is no per-holder setup; each show method sets its own listeners at bind time.
     */
    @Override
    public void doInitCustomerViews(VH holder) {

    }

    /**
     * Wheel and bottle rows share one layout, which is why both show methods write to tv_bottle.
     * An unknown type gives -1.
     */
    @Override
    public int getLayoutId(int itemType) {
        switch (itemType) {
            case TYPE_TEXT:
                return R.layout.item_room_chat;
            case TYPE_EMOJI:
                return R.layout.item_room_chat_emoji;
            case TYPE_PIC:
                return R.layout.item_room_chat_pic;
            case TYPE_ENTER:
                return R.layout.chat_room_enter;
            case TYPE_GIFT:
                return R.layout.chat_room_gift;
            case TYPE_INFO:
                return R.layout.chat_room_notice;
            case TYPE_MANAGER:
                return R.layout.chat_room_manager;
            case TYPE_ACTIVE:
                return R.layout.chat_room_active;
            case TYPE_WHEEL:
            case TYPE_BOTTLE:
                return R.layout.chat_room_bottle;
        }
        return -1;
    }


    /**
     * The span covers the agreement text plus one following character. A message without that text
     * is shown plain, with no click action. If the message ends with it, the end runs past the
     * message and setSpan throws. The catch swallows it, and the view keeps its previous text and
     * click listener.
     */
    private void showInfo(VH holder, SocketRoomChatBean socketRoomChatBean) {
        try {
            TextView textView = holder.getView(R.id.tv_notice);
            String message = socketRoomChatBean.getMessage();
            SpannableString ss = new SpannableString(message);
            String substring = activity.getString(R.string.room_agreement_info);
            int startIndex = message.indexOf(substring);
            if (startIndex < 0) {
                textView.setText(ss);
                textView.setOnClickListener(null);
                return;
            }
            int endIndex = startIndex + substring.length() + 1;
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEB3B")), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(ss);
            // The listener is on the whole TextView, so a tap anywhere on the notice opens the web
            // page, not just on the highlighted text.
            textView.setOnClickListener(v -> ((RoomActivity) activity).getPresenter().jumpToWebActivty());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @Description 里面的跳转
     */
    private class TextClick extends ClickableSpan {
        /**
         * Kept with the span; onClick reads only id.
         */
        public String key;
        public int id;

        public TextClick(String key, int id) {
            this.key = key;
            this.id = id;
        }

        /**
         * Leaving the paint untouched removes the default link underline and link colour, so the
         * ForegroundColorSpan colour set beside it shows through.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        /**
         * Throttled by isNotFastClick, then asks the presenter for the info of the user with this
         * id.
         */
        @Override
        public void onClick(View widget) {
            if (StringUtils.isNotFastClick()) {
                ((RoomActivity) activity).getPresenter().roomUserInfo(id + "");
            }
        }
    }

    private void showActive(VH holder, SocketRoomChatBean socketRoomChatBean) {
        try {
            ((TextView) holder.getView(R.id.tv_active)).setText(socketRoomChatBean.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "sender <gift word> receiver1、receiver2  contentMsg", then colours each name and
     * makes it tappable. Names are searched in order, sender first and then each receiver, and
     * each search starts just past the previous name. Example: sender "Ann" and receivers "Bo" and
     * "Cy" give spans for Ann at the start, then the first "Bo" after it, then the first "Cy"
     * after that. A receiver who shares the sender's name still gets its own span.
     */
    private void setContentSpan(SocketRoomChatBean socketRoomChatBean, TextView textView, String contentMsg) {
        String nameContent = socketRoomChatBean.getGiftInfo().senders.nickName + " " + activity.getString(R.string.room_gift) + " ";
        List<ESRoomUserInfo> nameList = new ArrayList<>();
        nameList.add(socketRoomChatBean.getGiftInfo().senders);
        nameList.addAll(socketRoomChatBean.getGiftInfo().receivers);
        for (int i = 0; i < socketRoomChatBean.getGiftInfo().receivers.size(); i++) {
            nameContent += socketRoomChatBean.getGiftInfo().receivers.get(i).nickName + (i == socketRoomChatBean.getGiftInfo().receivers.size() - 1 ? "" : "、");
        }
        nameContent += "  " + contentMsg;
        SpannableString ss = new SpannableString(nameContent);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int start = 0;
        for (int i = 0; i < nameList.size(); i++) {
            String nameRank = nameList.get(i).nickName;
            start = nameContent.indexOf(nameRank, start);
            int end = start + nameRank.length();
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(nameList.get(i).sex == 1 ? "#2071FF" : "#FF4D7F"))
                    , start
                    , end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // 设置点击事件
            ss.setSpan(new TextClick(nameRank, (int) nameList.get(i).userId), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // 下一个名字从当前名字之后开始查找
            start = end;
        }
        textView.setText(ss);
    }
}
