/*
 * Shows the result of a scanned code as a user card with avatar, nickname, sex icon and level, and
 * whether that user is already a friend. The text of the single confirm button also depends on
 * that flag. The constructor only looks up the views; setData fills them and wires the button, so
 * it must be called before the popup is shown. A tap reports the friend flag to the listener given
 * through setListener.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.LevelView;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.StrangerBean;

import razerdp.basepopup.BasePopupWindow;

public class ScanCodeResultPopup extends BasePopupWindow {
    private Context mContext;
    private final ImageView mIvIcon;
    private final TextView mTvName;
    private final ImageView mIvSex;
    private final LevelView mLevelView;
    private final TextView mTvResultDesc;
    private final TextView mTvConfirm;
    private StrangerBean mBean;
    private boolean mIsFriend;

    public void setListener(onListener listener) {
        mListener = listener;
    }

    /**
     * May be set before or after setData, since the button reads it at tap time; with none set a
     * tap does nothing.
     */
    private onListener mListener;

    public ScanCodeResultPopup(@NonNull Context context) {
        super(context);
        mContext = context;
        mIvIcon = findViewById(R.id.iv_icon);
        mTvName = findViewById(R.id.tv_name);
        mIvSex = findViewById(R.id.iv_sex);
        mLevelView = findViewById(R.id.level_view);
        mTvResultDesc = findViewById(R.id.tv_result_desc);
        mTvConfirm = findViewById(R.id.tv_confirm);
    }

    public void setData(StrangerBean bean, boolean isFriend) {
        mBean = bean;
        mIsFriend = isFriend;

        ImageLoad.loadImageCircle(mContext, mBean.getIconUrl(), mIvIcon);
        // Sex 1 shows the man icon; any other value, such as 0, shows the woman icon.
        if (mBean.getSex() == 1) {
            mIvSex.setImageResource(R.mipmap.ic_sex_man);
        } else {
            mIvSex.setImageResource(R.mipmap.ic_sex_woman);
        }
        mTvName.setText(mBean.getNickName());
        mLevelView.setLevelView(mBean.getLevel());
        if (mIsFriend) {
            mTvResultDesc.setText(getContext().getString(R.string.room_friend_has));
            mTvConfirm.setText(getContext().getString(R.string.room_friend_home));
        } else {
            mTvResultDesc.setText(getContext().getString(R.string.room_friend_com));
            mTvConfirm.setText(getContext().getString(R.string.room_friend_add));
        }

        // Each call replaces the previous click listener, so the button reports the flag from the
        // latest setData call.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(mIsFriend);
                }
            }
        });


    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_scan_code_result);
    }

    public interface onListener {
        void onClick(boolean isFriend);
    }

}
