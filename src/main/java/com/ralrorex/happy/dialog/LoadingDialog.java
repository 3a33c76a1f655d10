package com.ralrorex.happy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ralrorex.happy.R;

/**
 * A small waiting dialog; with a progress it shows the percentage in tv_progress.
 */
public class LoadingDialog extends Dialog {

    public final TextView tv_progress;

    public LoadingDialog(Activity activity, boolean showProgress) {
        super(activity);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        tv_progress = findViewById(R.id.tv_progress);
        tv_progress.setText(showProgress ? "0%" : "");
    }
}
