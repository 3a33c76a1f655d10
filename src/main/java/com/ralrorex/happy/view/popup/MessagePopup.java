/*
 * Shows a popup menu of four rows from popup_message and turns a tap on each row into the matching
 * onListener call. The rows are wired once in onCreate, and with no listener set a tap is ignored.
 * No row dismisses the popup itself; that is left to the listener or the popup's own behaviour.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrorex.happy.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

/**
 * @description 添加好友/群聊
 */
public class MessagePopup extends PartShadowPopupView {

    /**
     * Read at tap time, so it may be set before or after the popup is shown.
     */
    private onListener mListener;

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    public MessagePopup(Context context) {
        super(context);
    }

    /**
     * One callback per row, in the order the rows are wired in onCreate.
     */
    public interface onListener {

        void onClickGroupChat();
        void onClickAddFriend();
        void onClickScanCode();
        void onClickScanCodeMy();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Rows are looked up only after super.onCreate has run, in the layout named by
        // getImplLayoutId.
        LinearLayout mLlOrganizeGroupChat = (LinearLayout) findViewById(R.id.ll_organize_group_chat);
        LinearLayout mLlAddFriend = (LinearLayout) findViewById(R.id.ll_add_friend);
        LinearLayout mLlScanCode = (LinearLayout) findViewById(R.id.ll_scan_code);
        LinearLayout ll_scan_code_my = (LinearLayout) findViewById(R.id.ll_scan_code_my);

        mLlOrganizeGroupChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickGroupChat();
                }
            }
        });
        mLlAddFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickAddFriend();
                }
            }
        });
        mLlScanCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickScanCode();
                }
            }
        });
        ll_scan_code_my.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickScanCodeMy();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_message;
    }
}
