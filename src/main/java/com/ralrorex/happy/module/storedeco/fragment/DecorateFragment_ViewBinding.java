/*
 * Connects DecorateFragment's five view fields to views looked up by id in the inflated layout,
 * and sets them back to null on unbind.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DecorateFragment_ViewBinding implements Unbinder {
    private DecorateFragment target;

    public DecorateFragment_ViewBinding(DecorateFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type;
        // the quoted field name goes into that error message.
        target.rvGift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rvGift'", RecyclerView.class);
        target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
        target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DecorateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are, so a second unbind call fails the check above
        // and throws instead of running twice.
        this.target = null;

        target.rvGift = null;
        target.ivEmptyIcon = null;
        target.tvEmptyText = null;
        target.empty = null;
        target.mRefreshLayout = null;
    }
}
