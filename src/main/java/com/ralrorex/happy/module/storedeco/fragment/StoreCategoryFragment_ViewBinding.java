/*
 * Connects StoreCategoryFragment's four view fields to views looked up by id in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.ralrorex.happy.module.storedeco.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class StoreCategoryFragment_ViewBinding implements Unbinder {
    private StoreCategoryFragment target;

    public StoreCategoryFragment_ViewBinding(StoreCategoryFragment target, View source) {
        this.target = target;

        // A lookup throws when the id is absent or the view has the wrong type, naming the quoted
        // field in the message.
        target.rvGift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rvGift'", RecyclerView.class);
        target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
        target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        StoreCategoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so any later unbind call trips the check above and
        // throws.
        this.target = null;

        target.rvGift = null;
        target.ivEmptyIcon = null;
        target.tvEmptyText = null;
        target.empty = null;
    }
}
