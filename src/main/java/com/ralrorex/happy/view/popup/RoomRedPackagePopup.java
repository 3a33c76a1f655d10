/*
 * Lets the user send a red packet in either gold or diamond, checks the two typed numbers, and
 * posts them as a RoomSendRedPackageWriteBean. setSelect switches the tab and clears both inputs.
 * For diamond it also shows the room/global scope choice, which the send button reads back through
 * the tick icon's visibility. The reply is parsed on the UI thread: codes 8001 and 7001 open a
 * confirm dialog leading to WalletActivity, and code 8002 opens one offering a diamond-to-gold
 * exchange through changeGold. mRoomSendRedPackageBean keeps that reply so changeGold can read the
 * gold amount from it.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.ConfirmDialog;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.mine.WalletActivity;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.network.bean.RoomSendRedPackageBean;
import com.ralrorex.happy.network.bean.RoomSendRedPackageWriteBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

import razerdp.basepopup.BasePopupWindow;

// 派红包
public class RoomRedPackagePopup extends BasePopupWindow {
    private TextView tv_red_gold = findViewById(R.id.tv_red_gold);
    private TextView tv_red_zuan = findViewById(R.id.tv_red_zuan);
    private ImageView iv_icon = findViewById(R.id.iv_icon);
    private View vv_gold_line = findViewById(R.id.vv_gold_line);
    private View vv_zuan_line = findViewById(R.id.vv_zuan_line);
    private EditText et_gold = findViewById(R.id.et_gold);
    private EditText et_number = findViewById(R.id.et_number);
    private TextView tv_give_red_package = findViewById(R.id.tv_give_red_package);
    private TextView tv_zuan = findViewById(R.id.tv_zuan);
    private LinearLayout ll_type = findViewById(R.id.ll_type);
    private LinearLayout ll_intro = findViewById(R.id.ll_intro);
    private LinearLayout ll_room = findViewById(R.id.ll_room);
    private LinearLayout ll_global = findViewById(R.id.ll_global);
    /**
     * Scope tick icons; in the diamond branch a visible global tick sends a packet for all rooms,
     * otherwise the packet stays in the current room.
     */
    private ImageView iv_room_gou = findViewById(R.id.iv_room_gou);
    private ImageView iv_global_gou = findViewById(R.id.iv_global_gou);
    private TextView tv_intro_info = findViewById(R.id.tv_intro_info);
    /**
     * Created lazily on the first reply that needs it and reused for every later one, so its
     * callback is attached only once.
     */
    ConfirmDialog confirmDialog;
    /**
     * Last parsed send reply with non-null data; changeGold reads the gold amount from it.
     */
    private RoomSendRedPackageBean mRoomSendRedPackageBean;

    public RoomRedPackagePopup(Context context) {
        super(context);
        // Lets the intro text scroll inside its own view when it is longer than its bounds.
        tv_intro_info.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Starts on the gold tab, which also clears both inputs and hides the scope and intro
        // rows.
        setSelect(0);
        tv_red_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(0);
            }
        });
        tv_red_zuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(1);
            }
        });
        ll_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Room and global exclude each other: each click makes one tick visible and the
                // other invisible, and the selected state follows.
                iv_room_gou.setVisibility(View.VISIBLE);
                iv_global_gou.setVisibility(View.INVISIBLE);
                ll_room.setSelected(true);
                ll_global.setSelected(false);
            }
        });

        ll_global.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_room_gou.setVisibility(View.INVISIBLE);
                iv_global_gou.setVisibility(View.VISIBLE);
                ll_room.setSelected(false);
                ll_global.setSelected(true);
            }
        });

        tv_give_red_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the gold branch, the amount must be 10 to 1,000,000 and the count 10 to 100.
                // Text that does not parse as an int, such as more than ten digits, shows a
                // toast.
                if (tv_red_gold.isSelected()) {//黄金

                    // The branch is chosen by tv_red_gold's selected state, which setSelect keeps
                    // in step with the visible tab.
                    String gold = et_gold.getText().toString().trim();
                    String number = et_number.getText().toString().trim();
                    if (TextUtils.isEmpty(gold)) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_number));
                        return;
                    }
                    if (TextUtils.isEmpty(number)) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_number));
                        return;
                    }
                    // isInt accepts a leading sign, so "-5" passes here and is stopped by the
                    // lower-bound checks below; "0010" parses as 10.
                    if (!isInt(gold) || !isInt(number)) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_number));
                        return;
                    }
                    // Checks run amount upper, amount lower, count upper, count lower, so only the
                    // first failing rule is shown.
                    if (Integer.valueOf(gold) > 1000000) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_intro4));
                        return;
                    }
                    if (Integer.valueOf(gold) < 10) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_intro5));
                        return;
                    }
                    if (Integer.valueOf(number) > 100) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_intro6));
                        return;
                    }
                    if (Integer.valueOf(number) < 10) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_intro7));
                        return;
                    }
                    RoomSendRedPackageWriteBean writeBean = new RoomSendRedPackageWriteBean();
                    // getRoomId() must return a numeric string or parseInt throws
                    // NumberFormatException inside the click.
                    writeBean.setRoomId(Integer.parseInt(NewRoomManager.getInstance().getRoomId()));
                    writeBean.setUserId(UserCache.userId);
                    writeBean.setRpNum(Integer.parseInt(number));
                    writeBean.setTotalAmount(Integer.parseInt(gold));
                    // Gold packets use rpType 3 and rpMethod 0 with the current room id; the scope
                    // choice is not read in this branch.
                    writeBean.setRpType(3);
                    writeBean.setRpMethod(0);
                    roomSendRedPackage(writeBean);
                } else {//砖石大厅红包
                    String gold = et_gold.getText().toString().trim();
                    String number = et_number.getText().toString().trim();
                    if (TextUtils.isEmpty(gold)) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_number));
                        return;
                    }
                    if (TextUtils.isEmpty(number)) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_number));
                        return;
                    }
                    if (!isInt(gold) || !isInt(number)) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_number));
                        return;
                    }
                    // Besides the int range checked by isInt, the diamond amount has only a lower
                    // bound of 100, and the count must be 1 to 100, so 100 diamonds in 1 packet
                    // passes.
                    if (Integer.valueOf(gold) < 100) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_intro1));
                        return;
                    }
                    if (Integer.valueOf(number) > 100) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_intro2));
                        return;
                    }
                    if (Integer.valueOf(number) < 1) {
                        ToastUtil.show(getContext().getString(R.string.room_tip_enter_intro3));
                        return;
                    }
                    RoomSendRedPackageWriteBean writeBean = new RoomSendRedPackageWriteBean();
                    writeBean.setRoomId(Integer.parseInt(NewRoomManager.getInstance().getRoomId()));
                    writeBean.setUserId(UserCache.userId);
                    writeBean.setRpNum(Integer.parseInt(number));
                    writeBean.setTotalAmount(Integer.parseInt(gold));
                    writeBean.setRpType(2);
                    // Global scope sends rpMethod 1 and overwrites the room id with 0; room scope
                    // keeps the id and rpMethod 0.
                    if (iv_global_gou.getVisibility() == View.VISIBLE) {
                        writeBean.setRpMethod(1);
                        writeBean.setRoomId(0);
                    } else {
                        writeBean.setRpMethod(0);
                    }
                    roomSendRedPackage(writeBean);

                }
            }
        });
        int[] location = new int[2];
        et_number.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        et_number.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
    }

    private void roomSendRedPackage(RoomSendRedPackageWriteBean writeBean) {
        HttpUtil.doPost("https://voice.example/voiceApi/redPackets/sendRed", JsonUtil.getJson(writeBean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // runOnUiThread moves the work onto the UI thread before views, toasts or the
                // dialog are touched; getContext() is an Activity here, since that is where
                // runOnUiThread is defined.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoomSendRedPackageBean bean = JsonUtil.getBean(result, RoomSendRedPackageBean.class);
                        // A reply that fails to parse, or has no data, shows nothing but still
                        // reaches dismiss().
                        if (bean != null && bean.getData() != null) {
                            mRoomSendRedPackageBean = bean;

                            // Codes 8001 and 7001 show the dialog_red dialog with the server
                            // message and tips, and its ok opens the wallet; any other code only
                            // dismisses.
                            if (bean.getData() != null && bean.getData().getCode() != null && (bean.getData().getCode() == 8001 || bean.getData().getCode() == 7001)) {
                                showChongDialog(R.id.dialog_red, bean.getData().getMsg(), bean.getData().getData().tips);
                            } else if (bean.getData() != null && bean.getData().getCode() != null && bean.getData().getCode() == 8002) {
                                // Code 8002 builds a confirmation sentence from string resources
                                // around the diamond cost and the gold gained from the reply; its
                                // ok runs changeGold.
                                showChongDialog(R.id.dialog_red_change, bean.getData().getMsg(), getContext().getString(R.string.ok) + getContext().getString(R.string.room_consume) + bean.getData().getData().diamond + getContext().getString(R.string.wallet_diamond)
                                        + getContext().getString(R.string.wallet_exchange) + bean.getData().getData().gold + getContext().getString(R.string.room_red_package_gold) + "?");
                            }
                        }
                        // Runs for every successful response, whether or not a dialog was just
                        // shown.
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * Returns whether s parses as a signed 32-bit int; values beyond 2147483647 or non-digit text
     * return false instead of throwing.
     */
    private boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Called with 0 for gold and 1 for diamond; each call clears both inputs so a value typed for
     * one currency does not carry over.
     */
    private void setSelect(int type) {
        this.tv_red_gold.setSelected(type == 0);
        this.tv_red_zuan.setSelected(type == 1);
        ImageLoad.loadImage(getContext(), type == 0 ? R.mipmap.ic_store_gold : R.mipmap.ic_store_diamond, iv_icon);
        vv_gold_line.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        vv_zuan_line.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        tv_red_gold.setTextSize(TypedValue.COMPLEX_UNIT_PX, type == 0 ? getContext().getResources().getDimensionPixelSize(R.dimen.text_size_17sp) : getContext().getResources().getDimensionPixelSize(R.dimen.text_size_15sp));
        tv_red_zuan.setTextSize(TypedValue.COMPLEX_UNIT_PX, type == 1 ? getContext().getResources().getDimensionPixelSize(R.dimen.text_size_17sp) : getContext().getResources().getDimensionPixelSize(R.dimen.text_size_15sp));
        et_gold.setText("");
        et_gold.setHint(getContext().getString(type == 0 ? R.string.room_red_package_monkey_hint2 : R.string.room_red_package_diamond_amount));
        et_number.setHint(getContext().getString(type == 0 ? R.string.room_red_package_number_hint2 : R.string.room_red_package_number_hint3));
        et_number.setText("");
        tv_zuan.setText(getContext().getString(type == 0 ? R.string.room_red_package_gold : R.string.wallet_diamond));
        // Entering the diamond tab resets the scope to room, so an earlier global choice does not
        // survive a tab switch.
        if (type == 1) {
            iv_room_gou.setVisibility(View.VISIBLE);
            iv_global_gou.setVisibility(View.INVISIBLE);
            ll_room.setSelected(true);
            ll_global.setSelected(false);
        }
        // INVISIBLE keeps the rows' space, so the layout height does not jump between tabs.
        ll_type.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        ll_intro.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_red_package_send);
    }

    /**
     * The ok callback branches on the id: dialog_red opens the wallet and dialog_red_change runs
     * changeGold, while cancel does nothing.
     */
    private void showChongDialog(int dialogType, String content1, String content2) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setCancelable(false);
            confirmDialog.setCallback(new ConfirmDialog.ConfirmDialogCallback() {
                @Override
                public void ok(int id, Object data) {
                    if (id == R.id.dialog_red) {
                        WalletActivity.start(getContext());
                    } else if (id == R.id.dialog_red_change) {
                        changeGold();
                    }
                }

                @Override
                public void cancel(int id, Object data) {
                }
            });
        }
        confirmDialog.show(dialogType, content1, content2, null, null, null);
    }

    private void changeGold() {
        // Sends the gold amount from the stored 8002 reply; the only path to this method is that
        // reply's dialog, which sets mRoomSendRedPackageBean first.
        JsonObject object = new JsonObject();
        object.addProperty("userId", UserCache.userId);
        object.addProperty("gold",mRoomSendRedPackageBean.getData().getData().gold);
        HttpUtil.doPost("https://voice.example/orderApi/payment/diamondExGold", JsonUtil.getJson(object), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success only shows a toast; the red packet is not sent again and the
                        // popup has already been dismissed.
                        ToastUtil.show(getContext().getString(R.string.room_red_package_exchange_success));

                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }
}
