/*
 * Popup that shows one image, loaded from the URL given to its constructor as soon as the popup is
 * built; tapping the blank area closes it.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;

import razerdp.basepopup.BasePopupWindow;

public class RoomWheelRulePopup extends BasePopupWindow implements View.OnClickListener {
    private ImageView iv_blank, iv_rule;
    private String ruleUrl;

    public RoomWheelRulePopup(Context context, String ruleUrl) {
        super(context);
        // Stored before onCreate runs, since onCreate passes it to the image loader.
        this.ruleUrl = ruleUrl;
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_wheel_rule);
    }

    protected void onCreate() {
        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        iv_rule = (ImageView) findViewById(R.id.iv_rule);
        iv_blank.setOnClickListener(this::onClick);
        ImageLoad.loadImage(getContext(), ruleUrl, iv_rule, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_blank:
            case R.id.iv_back:
                dismiss();
                break;
        }
    }
}
