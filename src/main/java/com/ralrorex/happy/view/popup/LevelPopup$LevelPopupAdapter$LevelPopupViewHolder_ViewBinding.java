/*
 * Connects a grid item's view holder to the four views of one award item: the constructor looks
 * each id up in the item view and stores it in the matching holder field. unbind clears those
 * fields again.
 */
package com.ralrorex.happy.view.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class LevelPopup$LevelPopupAdapter$LevelPopupViewHolder_ViewBinding implements Unbinder {
    private LevelPopup.LevelPopupAdapter.LevelPopupViewHolder target;

    public LevelPopup$LevelPopupAdapter$LevelPopupViewHolder_ViewBinding(LevelPopup.LevelPopupAdapter.LevelPopupViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is absent or has another view type, and uses the
        // quoted field name in its message.
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.iv_num = Utils.findRequiredViewAsType(source, R.id.iv_num, "field 'iv_num'", ImageView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
        target.tv_life = Utils.findRequiredViewAsType(source, R.id.tv_life, "field 'tv_life'", TextView.class);
    }

    @Override
    public void unbind() {
        LevelPopup.LevelPopupAdapter.LevelPopupViewHolder target = this.target;
        // The binding drops its holder reference before clearing, so a second unbind call throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvIcon = null;
        target.iv_num = null;
        target.mTvMoney = null;
        target.tv_life = null;
    }
}
