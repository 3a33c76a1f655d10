package com.ralrorex.happy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The app's full-screen dialog: the library one, placed by getGravity(). A dialog that sits at
 * the bottom wraps its height, so the rest of the screen stays visible above it.
 */
public abstract class FullScreenDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog {

    public FullScreenDialog(Context context) {
        super(context);
    }

    public FullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FullScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(getGravity());
            if (getGravity() == Gravity.BOTTOM) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
