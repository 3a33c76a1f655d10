package com.ralrorex.happy.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

/**
 * A question with cancel and confirm and no title. The id given to show() comes back in both
 * callbacks, with the object the caller passed along, so one callback can serve several
 * questions. Null button texts keep the defaults.
 */
public class ConfirmNoTitleDialog extends FullScreenDialog implements View.OnClickListener {

    public interface ConfirmDialogCallback {
        void ok(int dialogId, Object object);

        void cancel(int dialogId, Object object);
    }

    private ConfirmDialogCallback callback;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvOk;
    private int dialogId;
    private Object object;

    public ConfirmNoTitleDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_no_title;
    }

    @Override
    public void initViews(View view) {
        tvContent = (TextView) find_view(R.id.tv_content);
        tvCancel = (TextView) find_view(R.id.cancel);
        tvOk = (TextView) find_view(R.id.ok);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public void setCallback(ConfirmDialogCallback callback) {
        this.callback = callback;
    }

    public void show(int dialogId, String content, String cancelText, String okText, Object object) {
        this.dialogId = dialogId;
        this.object = object;
        super.show();
        tvContent.setText(content);
        tvCancel.setText(TextUtils.isEmpty(cancelText) ? getContext().getString(R.string.cancel) : cancelText);
        tvOk.setText(TextUtils.isEmpty(okText) ? getContext().getString(R.string.ok) : okText);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.ok) {
            callback.ok(dialogId, object);
        } else if (v.getId() == R.id.cancel) {
            callback.cancel(dialogId, object);
        }
    }
}
