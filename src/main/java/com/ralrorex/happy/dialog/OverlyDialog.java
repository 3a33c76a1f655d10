package com.ralrorex.happy.dialog;

import android.content.Context;
import android.view.View;

import com.ralrorex.happy.R;

/**
 * Asks for the "draw over other apps" permission that the live-room float window needs: ok goes
 * on to the settings, cancel declines. Not cancelable by an outside touch.
 */
public class OverlyDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog implements View.OnClickListener {
    public int id;

    public OverlyDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews(View view) {
        find_view(R.id.ok).setOnClickListener(this);
        find_view(R.id.cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void show(int id) {
        this.id = id;
        super.show();
    }

    public interface OverlyDialogCallback {
        void overlayOk(int viewId);

        void overlayCancel(int viewId);
    }

    public OverlyDialogCallback callback;

    public void setCallback(OverlyDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            if (v.getId() == R.id.ok) {
                callback.overlayOk(id);
            } else {
                callback.overlayCancel(id);
            }
        }
        dismiss();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.overly_dialog;
    }
}
