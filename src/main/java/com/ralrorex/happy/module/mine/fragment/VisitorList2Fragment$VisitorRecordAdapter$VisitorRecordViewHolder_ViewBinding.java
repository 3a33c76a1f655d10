/*
 * Finds each view of a visitor-record row by id inside the row's root view and stores it in the
 * matching VisitorRecordViewHolder field. unbind later sets all of those fields back to null.
 * findRequiredViewAsType throws when an id is missing or the view has the wrong type, and the
 * quoted field name is included in that error.
 */
package com.ralrorex.happy.module.mine.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.LevelView;

public class VisitorList2Fragment$VisitorRecordAdapter$VisitorRecordViewHolder_ViewBinding implements Unbinder {
    private VisitorList2Fragment.VisitorRecordAdapter.VisitorRecordViewHolder target;

    /**
     * All eight fields are set here at once; source is the row's itemView, which the view holder
     * passes in when it binds itself.
     */
    public VisitorList2Fragment$VisitorRecordAdapter$VisitorRecordViewHolder_ViewBinding(VisitorList2Fragment.VisitorRecordAdapter.VisitorRecordViewHolder target, View source) {
        this.target = target;

        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
        target.vip = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vip'", ImageView.class);
        target.mLevelView = Utils.findRequiredViewAsType(source, R.id.level_view, "field 'mLevelView'", LevelView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", LinearLayout.class);
        target.cbx = Utils.findRequiredViewAsType(source, R.id.cbx, "field 'cbx'", CheckBox.class);
    }

    @Override
    public void unbind() {
        VisitorList2Fragment.VisitorRecordAdapter.VisitorRecordViewHolder target = this.target;
        // Bindings can be cleared only once: target is nulled on the first call, so a second
        // unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvIcon = null;
        target.mTvName = null;
        target.mIvSex = null;
        target.vip = null;
        target.mLevelView = null;
        target.mTvTime = null;
        target.mLl = null;
        target.cbx = null;
    }
}
