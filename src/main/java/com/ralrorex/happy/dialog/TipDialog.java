/*
 * Shows a one-button message dialog and reports the press to an optional callback. show() stores
 * an id and a data object, then displays the dialog. It replaces the message and button text only
 * when it gets non-empty strings, so null or empty arguments keep the layout's own text. On ok,
 * the stored id and data go to the callback if one is set, and then the dialog is dismissed.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

public class TipDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog implements View.OnClickListener {
    public TextView info, ok;
    public Object data;
    public int id;

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void initViews(View view) {
        info = (TextView) find_view(R.id.info);
        ok = (TextView) find_view(R.id.ok);
        ok.setOnClickListener(this);
    }

    public void show(int id, String info, String btnContent, Object data) {
        this.id = id;
        this.data = data;
        super.show();
        if(!TextUtils.isEmpty(info)){
            this.info.setText(info);
        }
        if(!TextUtils.isEmpty(btnContent)){
            this.ok.setText(btnContent);
        }
    }

    /**
     * Receives the id and data from the most recent show() call, because each call overwrites both
     * fields.
     */
    public interface TipDialogCallback {
        void tipEnter(int id, Object data);
    }

    public TipDialogCallback callback;

    public void setCallback(TipDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if(callback!=null) {
                    callback.tipEnter(id, data);
                }
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.tip_dialog;
    }
}
