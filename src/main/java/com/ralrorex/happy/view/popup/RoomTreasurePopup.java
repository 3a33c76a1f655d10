package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrorex.happy.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The treasure page at url, a web page shown in the room.
 */
public class RoomTreasurePopup extends BasePopupWindow {

    private final String url;
    private final WebView webView;

    /** Shows the treasure page again when the room comes back to the front. */
    public void reloadUrl() {
        webView.reload();
    }

    public RoomTreasurePopup(Context context, String url) {
        super(context);
        this.url = url;
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_treasure_popup);
    }
}
