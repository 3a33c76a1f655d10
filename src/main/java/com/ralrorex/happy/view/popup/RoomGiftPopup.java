/*
 * Lets the user pick a gift or bag item, type a count and give it to one user or to every other
 * seated user. A tab tap sets mType and asks RoomGiftPresenter for a list. The presenter hands the
 * list to showGifts, which swaps a RoomGiftListFragment into gift_content, and the fragment's
 * choice arrives as a GiftSelectEvent over EventBus. send checks the choice, the count and the
 * receivers, builds a RoomGiveGiftWriteBean and posts it; every successful give reloads the gold
 * and diamond balance. The context must be an AppCompatActivity that is also an IViewProgress, as
 * the constructor casts it to both.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.view.IViewProgress;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.GiftSelectEvent;
import com.ralrorex.happy.fragment.RoomGiftListFragment;
import com.ralrorex.happy.fragment.present.RoomGiftPresenter;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.model.bean.room.RoomUserInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserCenter;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.bean.RoomGiftListBean;
import com.ralrorex.happy.network.bean.RoomGiveGiftWriteBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The room's gift panel for a receiver (null: the seated users). Gifts (catalog) and bag tabs show
 * a RoomGiftListFragment page in gift_content (the room redirects that id here); the chosen gift
 * and the typed count are sent to /voiceApi/gift/give; the balance is shown and Recharge opens the
 * room's recharge popup.
 */
public class RoomGiftPopup extends BasePopupWindow {

    /**
     * Tab codes, also sent as the give request's type: 0 for bag items, 1 for catalog gifts.
     */
    public static final int TYPE_BAG = 0;
    public static final int TYPE_GIFT = 1;

    public interface onListener {
        void giveGiftNotify(RoomGiveGiftWriteBean bodyParams);
    }

    private final String roomId;
    private RoomUserInfo userInfo;
    private onListener mListener;
    private final RoomGiftPresenter mPresenter;
    /**
     * The tab whose list is expected; showGifts drops any list for another tab.
     */
    private int mType = TYPE_GIFT;
    /**
     * The last item chosen in the current page. It is reset whenever a new page is shown, so a
     * choice never carries over between tabs.
     */
    private GiftSelectEvent mSelected;
    private final TextView tvGold;
    private final TextView tvDiamond;
    private final EditText etNum;

    public RoomGiftPopup(Context context, String roomId, RoomUserInfo userInfo) {
        super(context);
        this.roomId = roomId;
        tvGold = findViewById(R.id.tv_gold);
        tvDiamond = findViewById(R.id.tv_diamond);
        etNum = findViewById(R.id.et_gift_num);
        setViewData(userInfo);
        AppCompatActivity activity = (AppCompatActivity) context;
        mPresenter = new RoomGiftPresenter(activity, (IViewProgress) activity, this);
        findViewById(R.id.tv_tab_gift).setOnClickListener(v -> {
            mType = TYPE_GIFT;
            mPresenter.getGiftList(TYPE_GIFT);
        });
        findViewById(R.id.tv_tab_bag).setOnClickListener(v -> {
            mType = TYPE_BAG;
            mPresenter.getBagList();
        });
        findViewById(R.id.tv_recharge).setOnClickListener(v -> {
            if (getContext() instanceof RoomActivity) {
                ((RoomActivity) getContext()).showCrashPopup();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        // Requests the catalog at construction; showGifts accepts the result only if the popup is
        // showing by the time it arrives.
        mPresenter.getGiftList(TYPE_GIFT);
        getUserData();
    }

    @Override
    public void onShowing() {
        // onShowing runs on each show, and this check keeps EventBus from registering the same
        // subscriber twice, which it rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_gift);
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    /** The receiver the panel is opened for; null means the seated users. */
    public void setViewData(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
        ((TextView) findViewById(R.id.tv_title)).setText(userInfo == null ? getContext().getString(R.string.room_user_gift)
                : getContext().getString(R.string.room_user_gift) + " · " + userInfo.nickName);
    }

    /** Shows a list of one tab as a page in gift_content. */
    public void showGifts(List<RoomGiftListBean.DataBean> list, int type) {
        // A late answer for a tab the user has left, or one arriving while the popup is hidden, is
        // ignored so it cannot replace the current page.
        if (type != mType || !isShowing()) {
            return;
        }
        mSelected = null;
        ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.gift_content, RoomGiftListFragment.newInstance(list == null ? new ArrayList<>() : list, type, 0))
                .commitNowAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftSelected(GiftSelectEvent event) {
        mSelected = event;
    }

    /** The receivers: the user the panel is for, else everyone on a seat but the sender. */
    private List<Long> receivers() {
        List<Long> ids = new ArrayList<>();
        // A given receiver takes priority: only that id is sent, whether seated or not.
        if (userInfo != null) {
            ids.add(Long.parseLong(userInfo.userId));
            return ids;
        }
        for (MicStatus status : NewRoomManager.getInstance().getMicIndexInfo().statusList) {
            // Skips free seats (empty or "0") and the sender's own seat. Example: seats holding 0,
            // 12 and 34, with me as 12, give [34].
            if (!TextUtils.isEmpty(status.userId) && !"0".equals(status.userId)
                    && !status.userId.equals(String.valueOf(UserCache.userId))) {
                ids.add(Long.parseLong(status.userId));
            }
        }
        return ids;
    }

    private void send() {
        if (mSelected == null || mSelected.dataBean == null) {
            ToastUtil.show(getContext().getString(R.string.room_gift_choose));
            return;
        }
        String typed = etNum.getText().toString().trim();
        // One to six digits, so the value always fits an int; zero, as in "0" or "000", fails the
        // second test. Examples: "5" passes, while "1234567" and "-2" fail.
        if (!typed.matches("\\d{1,6}") || Integer.parseInt(typed) < 1) {
            ToastUtil.show(getContext().getString(R.string.room_gift_num_wrong));
            return;
        }
        List<Long> ids = receivers();
        // Reached when the panel has no receiver and nobody else is seated.
        if (ids.isEmpty()) {
            ToastUtil.show(getContext().getString(R.string.room_gift_no_receiver));
            return;
        }
        RoomGiveGiftWriteBean bean = new RoomGiveGiftWriteBean();
        bean.roomId = Long.parseLong(roomId);
        bean.giftId = mSelected.dataBean.getGiftId();
        bean.giftNum = Integer.parseInt(typed);
        bean.receiverIds = ids;
        // Any choice not from the bag is sent as a catalog gift.
        bean.type = mSelected.type == TYPE_BAG ? TYPE_BAG : TYPE_GIFT;
        sendGift(bean, true);
    }

    /** Sends a gift again, as the room's "send again" button asks. */
    public void sendGift(RoomGiveGiftWriteBean bean) {
        // A resend does not call giveGiftNotify; only a give from this panel's own button does.
        sendGift(bean, false);
    }

    private void sendGift(RoomGiveGiftWriteBean bean, boolean notify) {
        HttpUtil.doPost(HttpUtil.HOST_VOICE + "/voiceApi/gift/give", JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(() -> {
                    // The balance is refreshed after each success, and the listener hears of the
                    // give only after the server has accepted it.
                    getUserData();
                    if (notify && mListener != null) {
                        mListener.giveGiftNotify(bean);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // On failure nothing else changes, so the selection and count stay for another
                // try.
                getContext().runOnUiThread(() -> ToastUtil.show(message));
            }
        });
    }

    /** Reloads the user's balance. */
    public void getUserData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/userApi/user/getDetail", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                getContext().runOnUiThread(() -> {
                    HttpResponseUserCenter bean = JsonUtil.getBean(data, HttpResponseUserCenter.class);
                    if (bean != null && bean.getDataBean() != null) {
                        tvGold.setText(getContext().getString(R.string.room_gift_balance_gold, bean.getDataBean().getGold()));
                        tvDiamond.setText(getContext().getString(R.string.room_gift_balance_diamond, bean.getDataBean().getDiamond()));
                    }
                });
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
