/*
 * Shows a purchase sheet where the user picks how many chances to exchange, keeps that count
 * between 1 and 999, and displays the total as count times the unit price passed in. onCreate
 * binds the views, sizes the content panel from the screen width, and adds a text watcher. Typing
 * and the minus/plus buttons both go through that watcher, so clamping, button states and the
 * total are worked out in one place. The pay button sends the count to the exchange endpoint; on
 * success it posts UpdateWheelEvent on EventBus and closes the popup.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.UpdateWheelEvent;
import com.ralrorex.happy.utils.KeyboardUtil;
import com.ralrorex.happy.utils.StringUtils;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class RoomBottleBuyPopup extends BasePopupWindow implements View.OnClickListener {

    private ImageView iv_blank, iv_back, iv_left, iv_right;
    private EditText et_gift_number;
    private Button tv_pay;
    private TextView tv_money, tv_price, tv_intro,tv_chance;
    private LinearLayout ll_content;
    private ImageView iv_wx_gou, iv_alipay_gou;
    /**
     * priceId holds the unit price as text: it is shown in tv_price and tv_money and parsed with
     * Integer.parseInt to compute totals, while chance is the text placed in tv_chance.
     */
    private String priceId,chance;
    /**
     * type chooses between two sets of intro strings (1 versus any other value) and is sent as the
     * exchange type.
     */
    private int type;

    public RoomBottleBuyPopup(Context context, String priceId, int type,String chance) {
        super(context);
        this.priceId = priceId;
        this.type = type;
        this.chance = chance;
        // onCreate is called only after the fields are assigned, because it reads priceId, type
        // and chance.
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.room_bottle_buy);
        return view;
    }
    protected void onCreate() {

        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_pay = (Button) findViewById(R.id.tv_pay);
        et_gift_number = (EditText) findViewById(R.id.et_gift_number);
        iv_wx_gou = (ImageView) findViewById(R.id.iv_wx_gou);
        iv_alipay_gou = (ImageView) findViewById(R.id.iv_alipay_gou);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        tv_chance = (TextView) findViewById(R.id.tv_chance);

        iv_blank.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        tv_pay.setOnClickListener(this);

        et_gift_number.requestFocus(et_gift_number.length() - 1);
        tv_chance.setText(chance);

        // 按750宽的设计稿等比缩放内容高度
        double designW = 750;
        double designH = 1090;
        // rv is the screen height in design units, so the height below reduces to designH *
        // screenWidth / 750; on a 1080 px wide screen that is 1090 * 1080 / 750 = 1569.6,
        // truncated to 1569 px, keeping the design aspect ratio whatever the screen height.
        double rv = designW * ScreenUtils.getScreenHeight(getContext()) / ScreenUtils.getScreenWidth(getContext());
        ViewGroup.LayoutParams lp = ll_content.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(getContext());
        lp.height = (int) (designH / rv * ScreenUtils.getScreenHeight(getContext()));
        ll_content.setLayoutParams(lp);

        tv_price.setText(priceId);

        {
            // StringUtils.GetNetIp runs on a separate thread so the call stays off the UI thread;
            // its result is stored in mIpAddress from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mIpAddress = StringUtils.GetNetIp();
                }
            }).start();
        }
        et_gift_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows a total of 0 without clamping, so the user can clear the field
                // while typing; text that does not parse as an int, such as a number too long for
                // int, is treated as 1000 so it falls into the upper clamp.
                String inputContent = et_gift_number.getText().toString();
                if (!TextUtils.isEmpty(inputContent)) {
                    int giftNum;
                    try {
                        giftNum = Integer.parseInt(inputContent);
                    } catch (NumberFormatException e) {
                        giftNum = 1000;
                    }
                    // A count of 1 or less disables the minus button, and a count below 1 is reset
                    // to 1 with a toast; setText here re-enters this watcher with the new text, so
                    // that nested pass reruns the checks and the total for the clamped value.
                    if (giftNum <= 1) {
                        iv_left.setEnabled(false);
                        iv_left.setAlpha(0.7f);
                        if (giftNum < 1) {
                            ToastUtil.show(getContext().getString(R.string.enter_input_num_1));
                            giftNum = 1;
                            et_gift_number.setText("1");
                        }
                    } else {
                        iv_left.setEnabled(true);
                        iv_left.setAlpha(1f);
                    }

                    // Above 999 the plus button is disabled and the field is forced to 999, so
                    // typing 1500 shows a toast and becomes 999.
                    if (giftNum > 999) {
                        iv_right.setEnabled(false);
                        iv_right.setAlpha(0.7f);
                        ToastUtil.show(getContext().getString(R.string.enter_input_num_999));
                        giftNum = 999;
                        et_gift_number.setText("999");
                    } else {
                        iv_right.setEnabled(true);
                        iv_right.setAlpha(1f);
                    }
                    // With priceId "20" and a count of 3, the total shown is 3 * 20 = 60.
                    int money = giftNum * Integer.parseInt(priceId);
                    tv_money.setText(String.valueOf(money));

                } else {
                    int money = 0;
                    tv_money.setText(String.valueOf(money));
                }
            }
        });



        // The total starts as one unit price and is replaced once the watcher first runs.
        tv_money.setText(priceId);
        // Type 1 uses the first pair of intro strings and any other type uses the second; string2
        // is the part of string1 to highlight.
        String string1 = (type == 1? getContext().getString(R.string.room_activity_intro) : getContext().getString(R.string.room_activity_intro_vip));
        String string2 = (type == 1? getContext().getString(R.string.room_activity_intro2) : getContext().getString(R.string.room_activity_intro22));
        SpannableString spannableString = new SpannableString(string1);
        //只有调用下面这个方法才能响应超链接
        tv_intro.setMovementMethod(LinkMovementMethod.getInstance());
        // string2 must occur inside string1: indexOf gives the span start and end adds its length,
        // and if it were absent start would be -1, an invalid span range.
        int start = string1.indexOf(string2);
        int end = start + string2.length();
        // The highlight color is an ARGB hex string parsed by Color.parseColor and applied only to
        // the string2 range.
        int color = Color.parseColor("#fffff21d");
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tv_intro.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // iv_blank and iv_back both close the popup.
        switch (v.getId()) {
            case R.id.iv_blank:
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.iv_left:
                // Taps are ignored while StringUtils.isNotFastClick returns false; minus stops at
                // 1, does nothing on empty text, and the new text goes through the watcher, which
                // updates the total and the button states.
                if (!StringUtils.isNotFastClick()) return;
                //数量-1
                if (!TextUtils.isEmpty(et_gift_number.getText().toString())) {
                    int giftNum = Integer.parseInt(et_gift_number.getText().toString());
                    if (giftNum == 1) {
                        return;
                    } else {
                        giftNum -= 1;
                        et_gift_number.setText("" + giftNum);
                    }
                }
                break;
            case R.id.iv_right:
                // Plus stops at 999 and turns an empty field into 1, again relying on the watcher
                // for the total.
                if (!StringUtils.isNotFastClick()) return;
                String inputContent = et_gift_number.getText().toString();
                if (!TextUtils.isEmpty(inputContent)) {
                    int giftNum = Integer.parseInt(inputContent);
                    if (giftNum == 999) {
                        return;
                    } else {
                        giftNum += 1;
                        et_gift_number.setText("" + giftNum);
                    }
                } else {
                    et_gift_number.setText("1");
                }
                break;
            case R.id.tv_pay:
                // Pay needs a non-empty count; the keyboard is hidden before the request, and the
                // watcher's clamping keeps typed text within 1 to 999.
                if (TextUtils.isEmpty(et_gift_number.getText().toString())){
                    ToastUtil.show(getContext().getString(R.string.enter_input_num));
                    return;
                }
                KeyboardUtil.hideSoftInput(getContext());
                chancePayment(Integer.parseInt(et_gift_number.getText().toString()));
                break;
        }
    }

    String mIpAddress;

    /**
     * 兑换次数
     */
    private void chancePayment(int num) {
        // The JSON body carries userId parsed from UserCache.userId as an integer, the count and
        // the type; both callbacks switch to the UI thread with runOnUiThread before showing
        // toasts or touching the popup.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        jsonObject.addProperty("num", num);
        jsonObject.addProperty("type", type);

        HttpUtil.doPost("https://api.example/voiceApi/driftBottle/exchange/chance", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {

                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext().getString(R.string.success));
                        // Subscribers to UpdateWheelEvent are told the chance count changed, and
                        // then the popup closes.
                        EventBus.getDefault().post(new UpdateWheelEvent());
                        RoomBottleBuyPopup.this.dismiss();
                        return;
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String msg) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the server message is shown, and the popup stays open so
                        // the user can try again.
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
