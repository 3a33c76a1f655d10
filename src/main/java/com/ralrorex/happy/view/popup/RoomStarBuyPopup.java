/*
 * Lets the user pick how many draw chances to buy, from 1 to 999, shows the total cost and posts
 * the purchase to the server. The constructor stores priceId and calls onCreate, which wires every
 * clickable view to onClick, sizes the content and attaches a TextWatcher. The watcher clamps the
 * typed count, toggles the minus and plus buttons and recomputes tv_money. The minus and plus
 * buttons only rewrite the EditText, so all clamping and total updates flow through that watcher.
 * The wxpay and alipay rows toggle selection and check marks, and a successful purchase shows a
 * toast and posts UpdateWheelEvent.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.ralrorex.happy.event.UpdateWheelEvent;
import com.ralrorex.happy.utils.StringUtils;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * 星球抽奖购买
 */

public class RoomStarBuyPopup extends BasePopupWindow implements View.OnClickListener {
    private ImageView iv_blank;
    private BackButton iv_back;
    private LinearLayout ll_content;
    private ImageView iv_left;
    private ImageView iv_right;
    private Button tv_pay;
    private TextView tv_price;
    private EditText et_gift_number;
    private LinearLayout wxpay;
    private LinearLayout alipay;
    private ImageView iv_wx_gou;
    private ImageView iv_alipay_gou;
    private TextView tv_money;
    /**
     * Holds the unit price as text; it is shown as it stands and parsed as an int each time a
     * total is computed.
     */
    private String priceId;


    public RoomStarBuyPopup(Context context, String priceId) {
        super(context);
        this.priceId = priceId;
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_star_buy);
    }

    protected void onCreate() {
        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        iv_back = (BackButton) findViewById(R.id.iv_back);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        tv_pay = findViewById(R.id.tv_pay);
        tv_price = findViewById(R.id.tv_price);
        et_gift_number = findViewById(R.id.et_gift_number);
        iv_wx_gou = findViewById(R.id.iv_wx_gou);
        iv_alipay_gou = findViewById(R.id.iv_alipay_gou);
        alipay = findViewById(R.id.alipay);
        wxpay = findViewById(R.id.wxpay);
        tv_money = findViewById(R.id.tv_money);
        ll_content =  findViewById(R.id.ll_content);
        iv_blank.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        wxpay.setOnClickListener(this);
        alipay.setOnClickListener(this);

        et_gift_number.requestFocus(et_gift_number.length()-1);
        // alipay starts selected, and the wxpay and alipay cases in onClick keep exactly one of
        // the two rows selected after that.
        alipay.setSelected(true);
        ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        // Same full-width sizing rule as the other star popups: height = width × 727 / 562, so a
        // screen 1080 px wide gives 1397 px.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(getContext()) * 727 / 562.0);
        ll_content.setLayoutParams(layoutParams);
        // Both labels start with the raw priceId text until the first edit recomputes tv_money.
        tv_price.setText(priceId);
        tv_money.setText(priceId);
        et_gift_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the whole field; an empty field skips all clamping and shows a total of 0.
                String s = et_gift_number.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    int number;
                    try {
                        number = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        // Text that fails to parse, such as a number too large for an int, is
                        // treated as 1000 so that the upper clamp below resets it to 999.
                        number = 1000;
                    }
                    // At 1 or below the minus button is dimmed and disabled; below 1, for example
                    // "0", the field is also reset to "1" with a toast.
                    if (number <= 1) {
                        iv_left.setEnabled(false);
                        iv_left.setAlpha(0.7f);
                        if (number < 1) {
                            ToastUtil.show(getContext().getString(R.string.enter_input_num_1));
                            // setText re-enters this watcher; the nested pass sees 1, disables
                            // minus again and shows no toast, so the recursion stops there.
                            et_gift_number.setText("1");
                            number = 1;
                        }
                    } else {
                        iv_left.setEnabled(true);
                        iv_left.setAlpha(1f);
                    }
                    if (number > 999) {
                        iv_right.setEnabled(false);
                        iv_right.setAlpha(0.7f);
                        ToastUtil.show(getContext().getString(R.string.enter_input_num_999));
                        // The same re-entry happens here: the nested pass sees 999, which is not
                        // above 999, so it re-enables plus and ends the recursion, and plus is
                        // left enabled after a clamp.
                        et_gift_number.setText("999");
                        number = 999;
                    } else {
                        iv_right.setEnabled(true);
                        iv_right.setAlpha(1f);
                    }

                    // The total is count × priceId; for example, a count of 3 with a priceId of
                    // "20" gives 60.
                    tv_money.setText(String.valueOf(number*Integer.parseInt(priceId)));
                } else {
                    tv_money.setText(String.valueOf(0));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_blank:
                dismiss();
                break;
            case R.id.tv_pay:
                // An empty field blocks the purchase; otherwise the count sent is whatever the
                // watcher has left in the field.
                if (TextUtils.isEmpty(et_gift_number.getText().toString())) {
                    ToastUtil.show(getContext().getString(R.string.enter_input_num));
                    return;
                }


                chancePayment(Integer.parseInt(et_gift_number.getText().toString()));
                break;
            case R.id.iv_left:
                // Both stepper cases act only when StringUtils.isNotFastClick() returns true;
                // minus does nothing on an empty field or at 1.
                if(StringUtils.isNotFastClick()){
                    if (!TextUtils.isEmpty(et_gift_number.getText().toString())) {
                        int num = Integer.parseInt(et_gift_number.getText().toString());
                        if (num == 1) {
                            return;
                        }
                        et_gift_number.setText(num - 1 + "");
                    }
                }
                break;
            case R.id.iv_right:
                if(StringUtils.isNotFastClick()) {
                    String s = et_gift_number.getText().toString();
                    // Plus stops at 999 and turns an empty field into "1"; the new text then
                    // passes through the watcher like typed input.
                    if (!TextUtils.isEmpty(s)) {
                        int num = Integer.parseInt(s);
                        if (num == 999) {
                            return;
                        }
                        et_gift_number.setText(num + 1 + "");
                    } else {
                        et_gift_number.setText("1");
                    }
                }
                break;
            case R.id.wxpay:
                alipay.setSelected(false);
                wxpay.setSelected(true);
                iv_wx_gou.setVisibility(View.VISIBLE);
                iv_alipay_gou.setVisibility(View.GONE);
                break;
            case R.id.alipay:
                alipay.setSelected(true);
                wxpay.setSelected(false);
                iv_wx_gou.setVisibility(View.GONE);
                iv_alipay_gou.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Posts userId from UserCache and chanceNum as a JSON body to the exchange endpoint.
     */
    private void chancePayment(int chanceNum) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", UserCache.userId);
        params.addProperty("chanceNum", chanceNum);
        HttpUtil.doPost("https://api.example/voiceApi/interstellar/exchange/chanceNum", params.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                // Both callbacks switch to the UI thread through the popup's context before they
                // show toasts or post events.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext().getString(R.string.success));
                        // The popup stays open after success; UpdateWheelEvent goes to whichever
                        // EventBus subscribers are registered for it.
                        EventBus.getDefault().post(new UpdateWheelEvent());
                    }
                });


            }

            @Override
            public void onFailure(int code, String message) {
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
