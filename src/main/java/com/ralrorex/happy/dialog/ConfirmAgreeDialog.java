/*
 * Consent dialog that only its two buttons can close. Its tip line joins an intro string with the
 * user agreement and privacy policy names. Each name is colored and made clickable, and a click
 * opens AgreementActivity with id 1 or 2. The cancel and ok buttons pass the caller-set id and
 * data to the callback and then dismiss.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.web.AgreementActivity;
import com.ralrorex.happy.utils.StringUtils;

public class ConfirmAgreeDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog implements View.OnClickListener {

    public TextView cancel;
    public TextView ok;
    public int id;
    public ConfirmDialogCallback callback;
    public Object data;
    public TextView tv_tip;//隐私说明
    public TextView tv;//隐私说明

    public ConfirmAgreeDialog(Context context) {
        super(context);
    }

    public ConfirmAgreeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmAgreeDialog(Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context,cancelable,cancelListener);
    }

    public int getLayoutResourceId() {
        return R.layout.confirm_agree_dialog;
    }

    @Override
    public void initViews(View view) {
        tv_tip = (TextView) find_view(R.id.tv_tip);
        cancel = (TextView) find_view(R.id.cancel);
        ok = (TextView) find_view(R.id.ok);
        tv = (TextView) find_view(R.id.tv);

        // Lets the long text in tv scroll inside its fixed height.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        tv_tip.setOnClickListener(this);


        // Example: intro "Read", agreement "Terms", privacy "Privacy" give "Read Terms  &
        // Privacy"; the agreement spans 5 to 10 and the privacy name spans 14 to 21.
        String value = getContext().getString(R.string.agree_intro1) + " " + getContext().getString(R.string.login_user_agreement) + "  & " + getContext().getString(R.string.login_privacy);
        setCanceledOnTouchOutside(false);
        // Neither a back press nor an outside tap closes it, so only the two buttons dismiss.
        setCancelable(false);
        SpannableString spannableString = new SpannableString(value);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());

        //设置特殊字符的位置
        String userKey = getContext().getString(R.string.login_user_agreement);
        String privacyKey = getContext().getString(R.string.login_privacy);

        //设置用户协议的文字点击状态监听
        int userIndex = value.indexOf(userKey, 0);
        int userSpan = userIndex + userKey.length();
        //设置隐私政策的文字点击状态监听
        int privacyIndex = value.indexOf(privacyKey, 0);
        int privacySpan = privacyIndex + privacyKey.length();

        //设置密钥文字颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2071FF")), userIndex, userSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextClick(userKey, 1), userIndex, userSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //设置密钥文字颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2071FF")), privacyIndex, privacySpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextClick(userKey, 2), privacyIndex, privacySpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tv_tip.setText(spannableString);
    }

    public void setCallback(ConfirmDialogCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel://取消
                // The callback has to be set before either button is tapped, because it is called
                // without a null check.
                callback.cancel(id,data);
                dismiss();
                break;
            case R.id.ok://确认
                callback.ok(id,data);
                dismiss();
                break;
        }
    }
    public interface  ConfirmDialogCallback{
        void ok(int id,Object data);

        void cancel(int id, Object data);
    }

    /**
     * 设置字符点击样式
     */
    private class TextClick extends ClickableSpan {
        public String key;
        public int id;

        public TextClick(String key, int id) {
            this.key = key;
            this.id = id;
        }

        @Override
        public void onClick(View widget) {
            // isNotFastClick throttles repeated taps so one quick double tap opens the page only
            // once.
            if (StringUtils.isNotFastClick()){
                AgreementActivity.start(getActivity(),id);
            }
        }
        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

}
