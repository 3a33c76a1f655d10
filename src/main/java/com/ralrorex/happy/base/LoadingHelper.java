package com.ralrorex.happy.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.ralrorex.happy.R;

/**
 * One loading dialog per activity, kept as a tag on the activity's decor view and shared by the
 * activity and the fragments it hosts, so a fragment can hide a loading view that its activity
 * showed. Calls may come from any thread.
 */
final class LoadingHelper {

    private LoadingHelper() {
    }

    static void show(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                View decor = activity.getWindow().getDecorView();
                ProgressDialog dialog = (ProgressDialog) decor.getTag(R.id.start_loading_dialog);
                if (dialog == null) {
                    dialog = new ProgressDialog(activity);
                    dialog.setCancelable(false);
                    decor.setTag(R.id.start_loading_dialog, dialog);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    static void hide(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss(activity);
            }
        });
    }

    /**
     * Dismisses at once; called from onDestroy so the dialog's window does not leak.
     */
    static void dismiss(Activity activity) {
        ProgressDialog dialog = (ProgressDialog) activity.getWindow().getDecorView().getTag(R.id.start_loading_dialog);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
