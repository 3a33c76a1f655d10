/*
 * Shows a message dialog with an image and one button, and reports the press to an optional
 * callback. show() saves the id and data and displays the dialog. It loads the image through
 * ImageLoad only for a non-zero resource id, and it sets the message and button text only from
 * non-empty strings. Zero or empty arguments therefore keep what the layout already shows. Ok
 * passes the saved id and data to the callback if one is set, then dismisses the dialog.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;

public class TipWithIconDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog implements View.OnClickListener {
    public TextView info, ok;
    public ImageView img;
    public Object data;
    public int id;

    public TipWithIconDialog(Context context) {
        super(context);
    }

    public TipWithIconDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipWithIconDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void initViews(View view) {
        info = (TextView) find_view(R.id.info);
        ok = (TextView) find_view(R.id.ok);
        this.img = (ImageView) find_view(R.id.img);
        ok.setOnClickListener(this);
        // Outside touches leave this dialog open, so it closes through the ok button.
        this.setCanceledOnTouchOutside(false);
    }

    public void show(int id, int imgResource, String info, String btnContent, Object data) {
        this.id = id;
        this.data = data;
        super.show();
        // Zero means no image was given, so the layout's own image stays. For example, show(1, 0,
        // "Hi", null, x) changes only the message text.
        if(imgResource!=0){
            ImageLoad.loadImage( activity,imgResource,this.img);
        }
        if(!TextUtils.isEmpty(info)){
            this.info.setText(info);
        }
        if(!TextUtils.isEmpty(btnContent)){
            this.ok.setText(btnContent);
        }
    }

    public interface TipWithIconDialogCallback {
        void tipEnter(int id, Object data);
    }

    public TipWithIconDialogCallback callback;

    public void setCallback(TipWithIconDialogCallback callback) {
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
        return R.layout.tip_with_icon_layout;
    }
}
