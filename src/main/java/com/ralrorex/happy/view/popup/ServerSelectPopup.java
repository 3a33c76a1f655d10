/*
 * Drop-down filter offering man, woman or all, built on the XPopup partial-shadow popup. The
 * current choice passed to the constructor highlights one row when the view is created. Each row
 * tap is forwarded to the listener; none of the handlers here calls dismiss.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ralrorex.happy.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class ServerSelectPopup extends PartShadowPopupView {
    public void setListener(onListener listener) {
        mListener = listener;
    }

    private onListener mListener;
    /**
     * 1 means man, 2 means woman and -1 means all; any other value leaves every row on the plain
     * white background.
     */
    int keyWordSex = -1;

    public ServerSelectPopup(@NonNull Context context, int keyWordSex) {
        super(context);
        // Only read in onCreate when the rows are built, so the highlight reflects the value given
        // at construction.
        this.keyWordSex = keyWordSex;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout ll_man = findViewById(R.id.ll_man);
        LinearLayout ll_woman = findViewById(R.id.ll_woman);
        LinearLayout ll_all = findViewById(R.id.ll_all);
        ll_man.setBackgroundResource(keyWordSex==1?R.drawable.shape_f6_bg_r10:R.color.white);
        ll_woman.setBackgroundResource(keyWordSex==2?R.drawable.shape_f6_bg_r10:R.color.white);
        ll_all.setBackgroundResource(keyWordSex==-1?R.drawable.shape_f6_bg_r10:R.color.white);
        ll_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (mListener != null) {
                    mListener.onClickMan();
                }
            }
        });
        ll_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickWoman();
                }
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickAll();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_server_select;
    }

    public interface onListener {
        void onClickMan();

        void onClickWoman();

        void onClickAll();

    }
}
