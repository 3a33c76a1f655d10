/*
 * Shows a one-button message dialog from the tip_with_gray_dialog layout and passes the press to
 * an optional callback. show() saves the id and data and displays the dialog. It changes the
 * message or button label only for a non-empty string and otherwise leaves the layout's text.
 * Pressing ok calls the callback with the saved id and data when one is set, then dismisses the
 * dialog.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

public class TipWithGrayDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog implements View.OnClickListener {
    public TextView info, ok;
    public Object data;
    public int id;

    public TipWithGrayDialog(Context context) {
        super(context);
    }

    public TipWithGrayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipWithGrayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
     * This nested interface is separate from TipDialog.TipDialogCallback even though it declares
     * the same method. A listener for this dialog must implement this one.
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
        return R.layout.tip_with_gray_dialog;
    }
}
