/*
 * Binds and releases the two view fields of a member-list row holder. The constructor looks up the
 * icon and name views under the row's root view and stores them on the holder. unbind clears those
 * fields and drops the holder reference, so a second call fails.
 */
package com.ralrorex.happy.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class MemberActivity$MemberAdapter$MemberViewHolder_ViewBinding implements Unbinder {
    private MemberActivity.MemberAdapter.MemberViewHolder target;

    public MemberActivity$MemberAdapter$MemberViewHolder_ViewBinding(MemberActivity.MemberAdapter.MemberViewHolder target, View source) {
        this.target = target;

        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    public void unbind() {
        MemberActivity.MemberAdapter.MemberViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields so that any repeated unbind reaches the check
        // above.
        this.target = null;

        target.mIvIcon = null;
        target.mTvName = null;
    }
}
