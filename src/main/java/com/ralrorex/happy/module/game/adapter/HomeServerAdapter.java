/*
 * Binds each service entry as a square tile sized from the screen width, with its home image
 * loaded into it.
 */
package com.ralrorex.happy.module.game.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.module.tools.util.PXUtil;
import com.module.tools.util.ScreenUtils;

import java.util.List;

public class HomeServerAdapter extends BaseQuickAdapter<AuthPlayInfo, BaseViewHolder> {

    public HomeServerAdapter(int layoutResId, List<AuthPlayInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AuthPlayInfo item) {
        if (item == null) return;
        LinearLayout view1 = holder.getView(R.id.ll_item);
        ViewGroup.LayoutParams layoutParams1 = view1.getLayoutParams();
        // The side is half the screen width minus PXUtil.dip2px(23), truncated to int. With a 1080
        // px screen and dip2px returning 69, that is 540 - 69 = 471 px, and the height copies it
        // to keep the tile square.
        layoutParams1.width = (int) (ScreenUtils.getScreenWidth(mContext) * 1.0d / (2) - PXUtil.dip2px(15 + 8));
        layoutParams1.height = layoutParams1.width;
        view1.setLayoutParams(layoutParams1);
        ImageLoad.loadImage(mContext, item.homeUrl, ((ImageView) holder.getView(R.id.iv)));
    }
}
