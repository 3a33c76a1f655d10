/*
 * Runs an update prompt that switches in place from an offer to a progress view. show() renders
 * the HTML description in a WebView and resets to the update panel with the progress panel hidden.
 * It uses versionForce to pick the ok label and to hide cancel, so a forced update gives no button
 * that closes the dialog. Pressing ok swaps the panels and asks the callback to start the download
 * with the saved id and data. The dialog stays open, so the public tv_progress and seek_bar remain
 * reachable while the download runs.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrorex.happy.R;

/**
 * 版本更新弹出
 */
public class VersionDialog extends com.module.mvpframe.view.customer_view.FullScreenDialog implements View.OnClickListener {
    public TextView info, ok, cancel;
    public SeekBar seek_bar;
    public Object data;
    public int id;

    public VersionDialog(Context context) {
        super(context);
    }

    public VersionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VersionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void initViews(View view) {
        info = (TextView) find_view(R.id.info);
        ok = (TextView) find_view(R.id.ok);
        cancel = (TextView) find_view(R.id.cancel);
        seek_bar = (SeekBar) find_view(R.id.seek_bar);
        ll_update = (LinearLayout) find_view(R.id.ll_update);
        ll_progress = (LinearLayout) find_view(R.id.ll_progress);
        tv_progress = (TextView) find_view(R.id.tv_progress);
        webView = (WebView) find_view(R.id.webview);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private LinearLayout ll_update;
    private LinearLayout ll_progress;
    public TextView tv_progress;
    WebView webView;

    public void show(int id, boolean versionForce, String describe, Object data) {
        this.id = id;
        this.data = data;
        super.show();
        if(!TextUtils.isEmpty(describe)){
            // With a null base URL and an explicit MIME type and encoding, the string renders as
            // an HTML page. An empty description leaves whatever the WebView already showed.
            webView.loadDataWithBaseURL(null, describe, "text/html", "utf-8", null);
        }
        // The panels are reset on every show, so a dialog reused after a started download opens on
        // the offer again.
        ll_progress.setVisibility(View.GONE);
        ll_update.setVisibility(View.VISIBLE);
        ok.setText(getActivity().getText(versionForce ? R.string.main_version_now : R.string.main_version));
        // For example, with versionForce true the label is main_version_now and cancel is gone,
        // and with false the label is main_version and cancel is shown.
        cancel.setVisibility(versionForce ? View.GONE : View.VISIBLE);
    }

    public interface ConfirmDialogCallback {
        void startDownApk(int id, Object data);
    }

    public ConfirmDialogCallback callback;

    public void setCallback(ConfirmDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                ll_update.setVisibility(View.GONE);
                ll_progress.setVisibility(View.VISIBLE);
                // A callback has to be set before ok is pressed, because it is called here without
                // a null check.
                callback.startDownApk(id, data);
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.version_dialog;
    }
}
