/*
 * Fills the view fields of a `MemberCardAdapter` card holder by looking up ten ids on the card's
 * root view and casting each to the field's type. Each lookup is required, so a missing id or a
 * view of another class fails at bind time. `unbind` clears the stored holder first and then nulls
 * every field. A second `unbind` call therefore throws.
 */
package com.ralrorex.happy.module.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class MemberCardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MemberCardAdapter.ViewHolder target;

    /**
     * The holder is stored so that `unbind` can reach it later. All fields are assigned here,
     * before the holder's own code reads them.
     */
    public MemberCardAdapter$ViewHolder_ViewBinding(MemberCardAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mIvLevelIcon = Utils.findRequiredViewAsType(source, R.id.iv_level_icon, "field 'mIvLevelIcon'", ImageView.class);
        target.mTvLevelStart = Utils.findRequiredViewAsType(source, R.id.tv_level_start, "field 'mTvLevelStart'", TextView.class);
        target.mTvLevelArrive = Utils.findRequiredViewAsType(source, R.id.tv_level_arrive, "field 'mTvLevelArrive'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.mTvGrowUp = Utils.findRequiredViewAsType(source, R.id.tv_grow_up, "field 'mTvGrowUp'", TextView.class);
        // The view with this id must be a `LinearLayout`, because the lookup casts to that class
        // and the field is declared with it.
        target.rl_vip_big = Utils.findRequiredViewAsType(source, R.id.rl_vip_big, "field 'rl_vip_big'", LinearLayout.class);
        target.rl_vip_desc = Utils.findRequiredViewAsType(source, R.id.rl_vip_desc, "field 'rl_vip_desc'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MemberCardAdapter.ViewHolder target = this.target;
        // A null holder means `unbind` already ran, and this is reported as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder is dropped before its fields are cleared, so any later call takes the error
        // path above.
        this.target = null;

        target.mIvIcon = null;
        target.mTvName = null;
        target.mTvDesc = null;
        target.mIvLevelIcon = null;
        target.mTvLevelStart = null;
        target.mTvLevelArrive = null;
        target.mSeekBar = null;
        target.mTvGrowUp = null;
        target.rl_vip_big =null;
        target.rl_vip_desc=null;
    }
}
