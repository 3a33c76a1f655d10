/*
 * Shows one decoration from the backpack: its picture, name, usage period and a button that either
 * uses it or takes it down. As with item popups, an SVGA URL goes to the animation view and any
 * other URL is loaded into the image view with Glide. productStatus picks the button's selected
 * state and label. A click dismisses the popup and then calls onListener, which gets no argument
 * telling which action was shown.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.store.PackBack;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import razerdp.basepopup.BasePopupWindow;

/**
 * @description 背包-装饰
 */
public class PackageDecoratePopup extends BasePopupWindow {


    private onListener mListener;
    private final ImageView mIvDecorateIcon;
    private final SVGAImageView mSvDecorateIcon;
    private final TextView mTvDecorateName;
    private final TextView mTvTime;
    private final TextView mTvConfirm;
    /**
     * The decoration shown; read only during construction.
     */
    private PackBack mBeanList;

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_decorate_game);
    }

    public PackageDecoratePopup(Context context, PackBack bean) {
        super(context);
        mBeanList = bean;
        mIvDecorateIcon = (ImageView) findViewById(R.id.iv_decorate_icon);
        mSvDecorateIcon = (SVGAImageView) findViewById(R.id.sv_decorate_icon);
        mTvDecorateName = (TextView) findViewById(R.id.tv_decorate_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);

        String picUrl = bean.picUrl;
        // A URL ending in "svga" is decoded as an animation; any other URL is loaded into the
        // plain image view.
        if (picUrl.endsWith("svga")) {
            mIvDecorateIcon.setVisibility(View.GONE);
            mSvDecorateIcon.setVisibility(View.VISIBLE);
            try {
                SVGAParser parser = new SVGAParser(context);
                parser.decodeFromURL(new URL(picUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        if (mSvDecorateIcon != null) {
                            mSvDecorateIcon.setVideoItem(svgaVideoEntity);
                            mSvDecorateIcon.stepToFrame(0, true);
                        }
                    }
                    @Override
                    public void onError() {}
                }, null);
            } catch (MalformedURLException e) {
                // An unparseable URL is only logged, leaving the animation view visible but empty.
                e.printStackTrace();
            }
        } else {
            mIvDecorateIcon.setVisibility(View.VISIBLE);
            mSvDecorateIcon.setVisibility(View.GONE);
            Glide.with(context).load(bean.picUrl).into(mIvDecorateIcon);
        }
        mTvDecorateName.setText(mBeanList.productName);
        // Always set, as the use-time label, a colon and termDescribe; an empty termDescribe
        // leaves just the label and colon.
        mTvTime.setText(getContext().getString(R.string.decorate_use_time) + ":" + mBeanList.termDescribe);

        // Status 1 gives a selected button labelled decorate_use; any other value gives an
        // unselected button labelled decorate_take_down.
        if (mBeanList.productStatus == 1) {
            mTvConfirm.setSelected(true);
            mTvConfirm.setText(getContext().getString(R.string.decorate_use));
        } else {
            mTvConfirm.setSelected(false);
            mTvConfirm.setText(getContext().getString(R.string.decorate_take_down));
        }
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts with a listener set; dismiss runs before the callback.
                if (mListener != null) {
                    dismiss();
                    mListener.onClick();
                }
            }
        });
    }

    public interface onListener {

        void onClick();
    }
}
