// Stand-in for XPopup (ConfirmPopupView): written for this project from its callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * A centred dialog built in code: optional title, the content text, then cancel (unless hidden)
 * and confirm. Either button closes it before its listener runs. Empty button texts fall back
 * to the system's "Cancel" and "OK".
 */
public class ConfirmPopupView extends BasePopupView {

    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel;

    /**
     * Unlike XPopup's ConfirmPopupView, which takes a context and a layout id and gets its texts
     * and listeners through setters, this stub takes all of them in its constructor.
     */
    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean hideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText;
        this.confirmText = TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        int pad = dp(20);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        box.setBackground(bg);
        box.setMinimumWidth(dp(280));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(title, 18);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 0, 0, dp(12));
            box.addView(titleView);
        }
        TextView contentView = text(content, 15);
        contentView.setGravity(Gravity.CENTER);
        box.addView(contentView);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(16), 0, 0);
        if (!hideCancel) {
            TextView cancel = button(cancelText);
            cancel.setOnClickListener(v -> {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
            buttons.addView(cancel);
        }
        TextView confirm = button(confirmText);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        buttons.addView(confirm);
        box.addView(buttons);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView text(CharSequence value, int sp) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private TextView button(CharSequence value) {
        TextView view = text(value, 16);
        view.setPadding(dp(16), dp(10), dp(16), dp(10));
        view.setTextColor(Color.parseColor("#1E88E5"));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
