/*
 * Shows the details of one backpack item taken from a PackBack: its picture, name, quantity,
 * expiry and description, plus a confirm button. The picture goes to one of two views, chosen by
 * how its URL ends: an SVGA animation view, or a plain image view loaded with Glide. Everything is
 * set once in the constructor. Afterwards only the confirm click does any work: it dismisses the
 * popup and then calls onListener.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * @description 背包-道具
 */
public class PackageDaojuPopup extends BasePopupWindow {

    /**
     * The item shown; read only during construction.
     */
    private PackBack mBeanList;
    private onListener mListener;
    private final ImageView mIvDecorateIcon;
    private final SVGAImageView mSvDecorateIcon;
    private final TextView mTvDecorateName;
    private final TextView tv_decorate_des;
    private final TextView tv_num;
    private final TextView mTvTime;
    private final TextView mTvConfirm;
    private LinearLayout ll_number;
    private View vv_line;

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    public PackageDaojuPopup(Context context, PackBack bean) {
        super(context);
        mBeanList = bean;
        mIvDecorateIcon = (ImageView) findViewById(R.id.iv_decorate_icon);
        mSvDecorateIcon = (SVGAImageView) findViewById(R.id.sv_decorate_icon);
        mTvDecorateName = (TextView) findViewById(R.id.tv_decorate_name);
        tv_decorate_des = (TextView) findViewById(R.id.tv_decorate_des);
        tv_num = (TextView) findViewById(R.id.tv_num);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        ll_number = (LinearLayout) findViewById(R.id.ll_number);
        vv_line = (View) findViewById(R.id.vv_line);

        // picUrl must be non-null, since endsWith is called on it directly.
        String picUrl = bean.picUrl;
        // A URL ending in "svga" goes to the animation view; any other ending, such as "png", goes
        // to the image view.
        if (picUrl.endsWith("svga")) {
            mIvDecorateIcon.setVisibility(View.GONE);
            mSvDecorateIcon.setVisibility(View.VISIBLE);
            try {
                SVGAParser parser = new SVGAParser(context);
                // Decoding finishes asynchronously; onComplete attaches the decoded animation and
                // stepToFrame(0, true) starts it from its first frame.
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

        // The quantity row and its divider appear only for a count above zero; 3 shows "3", while
        // 0 hides both.
        if (mBeanList.productNum > 0) {
            tv_num.setText(mBeanList.productNum+"");
            ll_number.setVisibility(View.VISIBLE);
            vv_line.setVisibility(View.VISIBLE);
        } else {
            ll_number.setVisibility(View.GONE);
            vv_line.setVisibility(View.GONE);
        }

        // When termDescribe is present, the time view shows the expiry text.
        // The confirm button keeps the layout's own label.
        if (!TextUtils.isEmpty(mBeanList.termDescribe)) {
            mTvTime.setText("有效期至" + mBeanList.termDescribe);
        }
        // The description is set even when empty, replacing any text the layout holds.
        tv_decorate_des.setText(mBeanList.descript);

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button neither dismisses nor calls back; with one,
                // dismiss runs first.
                if (mListener != null) {
                    dismiss();
                    mListener.onClick();
                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // Inflates popup_daoju, the layout the constructor's lookups search.
        return createPopupById(R.layout.popup_daoju);
    }

    /**
     * Called after the popup has been dismissed from the confirm button.
     */
    public interface onListener {
        void onClick();
    }
}
