/*
 * Shows the result of grabbing a room red package. A non-null bean fills the sender's circular
 * avatar, a name line, the amount and a currency icon, while a null bean switches to the failure
 * background and panel. All views are looked up and filled once in the constructor, and the
 * confirm button only closes the popup.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.RoomRobRedPackageBean;
import com.ralrorex.happy.utils.StringUtils;

import razerdp.basepopup.BasePopupWindow;

public class RoomRedPackagePopupNew extends BasePopupWindow {

    private Context mContext;
    private RoomRobRedPackageBean.DataBean mRedPackageBean;

    private final ImageView mIvIcon;
    private final TextView mTvName;
    private final TextView mTvErrorRemind;
    private final LinearLayout mLlNumber;
    private final TextView mTvGoldNumber;
    private final LinearLayout mLlFail;
    private final TextView mIvConfirm;
    private ImageView iv_icon_type;
    private LinearLayout ll_bg;

    /**
     * findViewById runs right after super(context), so it relies on the layout from
     * onCreateContentView already being in place by then.
     */
    public RoomRedPackagePopupNew(Context context, RoomRobRedPackageBean.DataBean red) {
        super(context);
        this.mContext = context;
        this.mRedPackageBean = red;
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvErrorRemind = (TextView) findViewById(R.id.tv_error_remind);
        mLlNumber = (LinearLayout) findViewById(R.id.ll_number);
        mTvGoldNumber = (TextView) findViewById(R.id.tv_gold_number);
        mLlFail = (LinearLayout) findViewById(R.id.ll_fail);
        mIvConfirm = (TextView) findViewById(R.id.iv_confirm);
        iv_icon_type = findViewById(R.id.iv_icon_type);
        ll_bg = findViewById(R.id.ll_bg);

        // Both branches set the visibility of ll_number and of ll_fail, so exactly one of the two
        // panels shows, whatever the layout default is.
        if (mRedPackageBean != null) {
            mTvName.setText(mRedPackageBean.getNickName() + getContext().getString(R.string.room_qiang_red));
            ImageLoad.loadImageCircle(mContext, mRedPackageBean.getThumbIconUrl(), mIvIcon);
            mLlFail.setVisibility(View.GONE);
            mLlNumber.setVisibility(View.VISIBLE);
            // Appending an empty string turns the getRp value into the text shown in the amount
            // label.
            mTvGoldNumber.setText(mRedPackageBean.getRp() + "");
            ll_bg.setBackgroundResource(R.mipmap.ic_room_red_package_bg);

            // An rpType of 3 selects the gold icon; every other value, including 0, falls through
            // to the diamond icon.
            ImageLoad.loadImage(mContext,
                    mRedPackageBean.getRpType() == 3 ?
                            R.mipmap.ic_store_gold : R.mipmap.ic_store_diamond, iv_icon_type);
        } else {
            ll_bg.setBackgroundResource(R.mipmap.bg_red_package_fail);
            mLlFail.setVisibility(View.VISIBLE);
            mLlNumber.setVisibility(View.GONE);
        }
        mIvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that StringUtils.isNotFastClick rejects are ignored, so the popup only
                // dismisses on an accepted tap.
                if (StringUtils.isNotFastClick()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_red_package);
    }
}
