/*
 * A title-less confirm dialog on the library FullScreenDialog. initViews binds the message and
 * both buttons to onClick. show records the id and data, shows the dialog and writes the message.
 * onClick reports to the callback and then dismisses. All state is held in public fields that
 * callers can read or set directly.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

/**
 * Confirm dialog without a title: a message, cancel and ok. Both buttons hand the id and data given
 * to show() back through the callback, then close.
 */
public class ConfirmNoTitleDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog implements View.OnClickListener {
    public TextView info, ok, cancel;
    public Object data;
    public int id;

    public ConfirmNoTitleDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews(View view) {
        info = (TextView) find_view(R.id.info);
        ok = (TextView) find_view(R.id.ok);
        cancel = (TextView) find_view(R.id.cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Null or empty cancelContent or okContent keeps the button's current text.
     */
    public void show(int id, String info, String cancelContent, String okContent, Object data) {
        this.id = id;
        this.data = data;
        super.show();
        // Unlike the buttons, the message is always replaced, even by an empty text.
        this.info.setText(info);
        if (!TextUtils.isEmpty(cancelContent)) {
            this.cancel.setText(cancelContent);
        }
        if (!TextUtils.isEmpty(okContent)) {
            this.ok.setText(okContent);
        }
    }

    public interface ConfirmDialogCallback {
        void ok(int id, Object data);

        void cancel(int id, Object data);
    }

    public ConfirmDialogCallback callback;

    public void setCallback(ConfirmDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only the ok and cancel ids are handled; these are the only two views this dialog
        // registers.
        switch (v.getId()) {
            case R.id.ok:
                if (callback != null) {
                    // The callback runs before dismiss, so a callback that calls show on this same
                    // dialog has it closed right away.
                    callback.ok(id, data);
                }
                // The dialog is dismissed even when no callback is set.
                dismiss();
                break;
            case R.id.cancel:
                if (callback != null) {
                    callback.cancel(id, data);
                }
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.confirm_no_title_dialog;
    }
}
