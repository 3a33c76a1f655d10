package com.ralrorex.happy.dialog;

import android.content.Context;
import android.view.View;

import com.ralrorex.happy.R;

/**
 * Asks for the "draw over other apps" permission that the floating room window needs: go to the
 * settings, or cancel.
 */
public class OverlyDialog extends FullScreenDialog implements View.OnClickListener {

    public interface OverlyDialogCallback {
        void overlayCancel(int dialogId);

        void overlayOk(int dialogId);
    }

    private OverlyDialogCallback callback;
    private int dialogId;

    public OverlyDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_overly;
    }

    @Override
    public void initViews(View view) {
        find_view(R.id.cancel).setOnClickListener(this);
        find_view(R.id.ok).setOnClickListener(this);
    }

    public void setCallback(OverlyDialogCallback callback) {
        this.callback = callback;
    }

    public void show(int dialogId) {
        this.dialogId = dialogId;
        super.show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.ok) {
            callback.overlayOk(dialogId);
        } else {
            callback.overlayCancel(dialogId);
        }
    }
}
