/*
 * The constructor calls onCreate, which binds the views, sets up a four-column grid for the pool
 * and a list of the last turn's prizes, then fetches the pool once. Turns, the pool and the
 * balance each post a JSON body with the current user id to a wheel endpoint through HttpUtil.
 * Every callback then runs its work through getContext().runOnUiThread before touching views or
 * lists. The balance answer is also kept in roomWheelNumBean, which the rules button reads for its
 * image url. Showing the popup fetches the balance and subscribes to EventBus, and dismissing
 * unsubscribes.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.UpdateWheelEvent;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.adapter.WheelPoolAdapter;
import com.ralrorex.happy.module.room.adapter.WheelRecorderAdapter;
import com.ralrorex.happy.network.bean.RoomWheelListBean;
import com.ralrorex.happy.network.bean.RoomWheelNumBean;
import com.ralrorex.happy.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The Ferris-wheel activity: the wheel's prizes (its pool), the diamond balance and the price of a
 * turn; turns of 1, 10 or 100 at that price each, the prizes of the last turn, my records and the
 * rules. The balance is refreshed on show, after turns and on UpdateWheelEvent.
 */
public class RoomWheelPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Base address shared by the three wheel endpoints below.
     */
    private static final String HOST = "https://api.app.example";

    private TextView tv_num;
    private TextView tv_price;
    private TextView tv_won;
    /**
     * The prizes the wheel can give, shown in the pool grid; each successful pool fetch replaces
     * them whole.
     */
    private final List<RoomWheelListBean.DataBean> mPool = new ArrayList<>();
    /**
     * The prizes of the latest turn only; each successful turn replaces them.
     */
    private final List<RoomWheelListBean.DataBean> mAwards = new ArrayList<>();
    private WheelPoolAdapter mPoolAdapter;
    private WheelRecorderAdapter mAwardAdapter;

    /**
     * Latest parsed balance answer, null until one has been handled; getNumber writes it on the UI
     * thread.
     */
    RoomWheelNumBean roomWheelNumBean;

    /**
     * Cleared when a turn is requested and set back once its answer is handled, so only one turn
     * runs at a time.
     */
    boolean canClick = true;

    public RoomWheelPopup(Context context) {
        super(context);
        // onCreate is not a lifecycle callback here; the constructor calls it so that views and
        // adapters exist before any click or answer.
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_wheel_popup);
    }

    protected void onCreate() {
        tv_num = findViewById(R.id.tv_num);
        tv_price = findViewById(R.id.tv_price);
        tv_won = findViewById(R.id.tv_won);
        ImageView iv_blank = findViewById(R.id.iv_blank);
        ImageView iv_recorder = findViewById(R.id.iv_recorder);
        ImageView iv_intro = findViewById(R.id.iv_intro);
        iv_blank.setOnClickListener(this);
        iv_recorder.setOnClickListener(this);
        iv_intro.setOnClickListener(this);
        findViewById(R.id.iv_one).setOnClickListener(this);
        findViewById(R.id.iv_ten).setOnClickListener(this);
        findViewById(R.id.iv_bai).setOnClickListener(this);

        RecyclerView rv_pool = findViewById(R.id.rv_pool);
        rv_pool.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mPoolAdapter = new WheelPoolAdapter(getContext(), mPool);
        rv_pool.setAdapter(mPoolAdapter);
        RecyclerView rv_awards = findViewById(R.id.rv_awards);
        rv_awards.setLayoutManager(new LinearLayoutManager(getContext()));
        mAwardAdapter = new WheelRecorderAdapter(getContext(), mAwards);
        rv_awards.setAdapter(mAwardAdapter);

        getPool();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_blank:
                dismiss();
                break;
            case R.id.iv_recorder:
                // The records and the rules open as separate popups over this one, with background
                // color 0 so nothing is drawn behind them.
                RoomWheelRecorderPopup recorder = new RoomWheelRecorderPopup(getContext());
                recorder.setBackgroundColor(0);
                recorder.showPopupWindow();
                break;
            case R.id.iv_intro:
                // The rule image comes with the balance; nothing to show before it has loaded.
                if (roomWheelNumBean != null && roomWheelNumBean.getData() != null) {
                    RoomWheelRulePopup rule = new RoomWheelRulePopup(getContext(), roomWheelNumBean.getData().activityUrl);
                    rule.setBackgroundColor(0);
                    rule.showPopupWindow();
                }
                break;
            case R.id.iv_one:
                turn(1);
                break;
            case R.id.iv_ten:
                turn(10);
                break;
            case R.id.iv_bai:
                turn(100);
                break;
            default:
                break;
        }
    }

    private void turn(int num) {
        // Two guards: isNotFastClick drops rapid repeated taps, and canClick blocks a new turn
        // while one is still waiting for its answer.
        if (!StringUtils.isNotFastClick() || !canClick) {
            return;
        }
        canClick = false;
        JsonObject object = new JsonObject();
        // Integer.valueOf makes the user id a JSON number in the body rather than a string.
        object.addProperty("userId", Integer.valueOf(UserCache.userId));
        // num is 1, 10 or 100, depending on the button tapped.
        object.addProperty("num", num);
        object.addProperty("roomId", NewRoomManager.getInstance().getRoomId());
        HttpUtil.doPost(HOST + "/voiceApi/ferrisWheel/luckDraw", object.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(() -> {
                    // canClick is restored before parsing, so a turn whose answer does not parse
                    // still frees the buttons.
                    canClick = true;
                    RoomWheelListBean bean = HttpUtil.parseData(result, RoomWheelListBean.class);
                    if (bean != null && bean.getData() != null) {
                        mAwards.clear();
                        mAwards.addAll(bean.getData());
                        mAwardAdapter.notifyDataSetChanged();
                        // The won label shows only when the last turn returned at least one prize.
                        tv_won.setVisibility(mAwards.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                    // The balance is fetched again after every answered turn, so the diamond count
                    // follows what the turns spent.
                    getNumber();
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                getContext().runOnUiThread(() -> {
                    // A failed request also frees the buttons, then shows the server's message.
                    canClick = true;
                    ToastUtil.show(msg);
                });
            }
        });
    }

    /** The wheel's prizes. */
    private void getPool() {
        JsonObject object = new JsonObject();
        object.addProperty("userId", Integer.valueOf(UserCache.userId));
        HttpUtil.doPost(HOST + "/voiceApi/ferrisWheel/jackpot", object.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(() -> {
                    RoomWheelListBean bean = HttpUtil.parseData(result, RoomWheelListBean.class);
                    // On a null answer or null data, the previous pool stays on screen.
                    if (bean != null && bean.getData() != null) {
                        mPool.clear();
                        mPool.addAll(bean.getData());
                        mPoolAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                getContext().runOnUiThread(() -> ToastUtil.show(msg));
            }
        });
    }

    /** The diamond balance and the price of a turn. */
    private void getNumber() {
        JsonObject object = new JsonObject();
        object.addProperty("userId", Integer.valueOf(UserCache.userId));
        HttpUtil.doPost(HOST + "/voiceApi/ferrisWheel/chanceNum", object.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(() -> {
                    roomWheelNumBean = HttpUtil.parseData(result, RoomWheelNumBean.class);
                    if (roomWheelNumBean != null && roomWheelNumBean.getData() != null) {
                        // Both labels come from string resources, one formatted with the diamond
                        // count and the other with the price of a turn.
                        tv_num.setText(getContext().getString(R.string.room_wheel_diamonds, roomWheelNumBean.getData().diamond));
                        tv_price.setText(getContext().getString(R.string.room_wheel_price, roomWheelNumBean.getData().price));
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                getContext().runOnUiThread(() -> ToastUtil.show(msg));
            }
        });
    }

    @Subscribe
    public void updateWheelEvent(UpdateWheelEvent event) {
        // A plain @Subscribe is delivered on the posting thread, which may be a background one, so
        // getNumber is moved onto the UI thread.
        getContext().runOnUiThread(this::getNumber);
    }

    /** Each show registers with EventBus and each dismiss unregisters. */
    @Override
    public void onShowing() {
        // Registering here pairs with the unregister in dismiss, so the popup listens for wheel
        // updates only while it is shown.
        getNumber();
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        // Unregistering right after closing stops events from refreshing the balance of a popup
        // that is no longer shown.
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
