/*
 * A confirm dialog with an image, on the library FullScreenDialog. initViews binds the message,
 * the image and both buttons, and routes the two clicks to onClick. show records the id and data,
 * shows the dialog, then updates only the parts given non-empty values. A click reports the stored
 * id and data, then always dismisses.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;

/**
 * Confirm dialog with an image, a text and cancel / ok buttons. Either button closes it after
 * the callback has run.
 */
public class ConfirmWithIconDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog implements View.OnClickListener {
    public TextView info, ok, cancel;
    public ImageView img;
    public Object data;
    public int id;

    public ConfirmWithIconDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews(View view) {
        info = (TextView) find_view(R.id.info);
        ok = (TextView) find_view(R.id.ok);
        cancel = (TextView) find_view(R.id.cancel);
        img = (ImageView) find_view(R.id.img);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * An imgResource of 0 keeps the current image; null or empty texts keep the current ones.
     */
    public void show(int id, int imgResource, String info, String cancelContent, String okContent, Object data) {
        this.id = id;
        this.data = data;
        super.show();
        // 0 is never a valid resource id, so it serves as "keep the image already shown".
        if (imgResource != 0) {
            ImageLoad.loadImage(getContext(), imgResource, this.img);
        }
        // Here an empty message also keeps the previous text, unlike ConfirmNoTitleDialog, which
        // always overwrites it.
        if (!TextUtils.isEmpty(info)) {
            this.info.setText(info);
        }
        if (!TextUtils.isEmpty(cancelContent)) {
            this.cancel.setText(cancelContent);
        }
        if (!TextUtils.isEmpty(okContent)) {
            this.ok.setText(okContent);
        }
    }

    public interface ConfirmWithIconDialogCallBack {
        /**
         * Despite the parameter name, the value passed is the id given to show, not a view id.
         */
        void ok(int viewId, Object data);

        void cancel(int viewId, Object data);
    }

    public ConfirmWithIconDialogCallBack callback;

    public void setCallback(ConfirmWithIconDialogCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Every click other than ok is reported as cancel.
        if (callback != null) {
            if (v.getId() == R.id.ok) {
                callback.ok(id, data);
            } else {
                callback.cancel(id, data);
            }
        }
        // dismiss runs after the callback, so a callback that calls show again has that new show
        // closed.
        dismiss();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.confirm_with_icon_dialog;
    }
}
