/*
 * A confirm dialog built on the app's FullScreenDialog. initViews looks up the title, content and
 * both buttons, and sends both clicks to onClick. show records the id and data, then shows the
 * dialog and writes the texts. A click closes the dialog first and then reports to the callback,
 * if one is set.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

/**
 * A question with a title, cancel and confirm. The id given to show() comes back in both
 * callbacks, with the object the caller passed along; null button texts keep the defaults.
 */
public class ConfirmDialog extends FullScreenDialog implements View.OnClickListener {

    public interface ConfirmDialogCallback {
        void ok(int id, Object data);

        void cancel(int id, Object data);
    }

    private ConfirmDialogCallback callback;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvOk;
    private int id;
    private Object data;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_title;
    }

    @Override
    public void initViews(View view) {
        tvTitle = (TextView) find_view(R.id.tv_title);
        tvContent = (TextView) find_view(R.id.tv_content);
        tvCancel = (TextView) find_view(R.id.cancel);
        tvOk = (TextView) find_view(R.id.ok);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public void setCallback(ConfirmDialogCallback callback) {
        this.callback = callback;
    }

    public void show(int id, String title, String content, String cancelText, String okText, Object data) {
        this.id = id;
        this.data = data;
        super.show();
        tvTitle.setText(title);
        tvContent.setText(content);
        // An empty text keeps the button's current label. On a reused dialog, that label may come
        // from an earlier show call rather than from the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            tvOk.setText(okText);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so a callback that calls show again
        // leaves the dialog open.
        dismiss();
        if (callback == null) {
            return;
        }
        // Every click other than ok is reported as cancel.
        if (v.getId() == R.id.ok) {
            callback.ok(id, data);
        } else {
            callback.cancel(id, data);
        }
    }
}
