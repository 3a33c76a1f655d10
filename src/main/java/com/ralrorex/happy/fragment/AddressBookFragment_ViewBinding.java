/*
 * Binds every view field of AddressBookFragment from its root view as soon as the binding is
 * constructed. unbind later nulls the same fields, so the fragment stops holding those views. The
 * binding must be built after the layout is inflated and unbound once.
 */
package com.ralrorex.happy.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.view.LetterListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fragment binding: source is the fragment's root view.
 */
public class AddressBookFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind. That null is the signal that makes a second unbind call fail.
     */
    private AddressBookFragment target;

    public AddressBookFragment_ViewBinding(AddressBookFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        // The quoted text names the field in that error.
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
        target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mLvLetter = Utils.findRequiredViewAsType(source, R.id.lv_letter, "field 'mLvLetter'", LetterListView.class);
        target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
        target.mRvSearchData = Utils.findRequiredViewAsType(source, R.id.rv_search_data, "field 'mRvSearchData'", RecyclerView.class);
        target.mTvNoSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_no_search_result, "field 'mTvNoSearchResult'", TextView.class);
        target.page_refreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'page_refreshLayout'", SmartRefreshLayout.class);
        target.rl_group_chat = Utils.findRequiredViewAsType(source, R.id.rl_group_chat, "field 'rl_group_chat'", RelativeLayout.class);
        target.tv_empty_text = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tv_empty_text'", TextView.class);
    }

    @Override
    public void unbind() {
        AddressBookFragment target = this.target;
        // A repeated unbind throws rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding stops holding the
        // fragment either way.
        this.target = null;

        // Every field bound in the constructor is nulled here. A field added to one list must be
        // added to the other.
        target.empty = null;
        target.iv_search = null;
        target.mEtSearch = null;
        target.mLvLetter = null;
        target.mRvData = null;
        target.mRvSearchData = null;
        target.mTvNoSearchResult = null;
        target.page_refreshLayout = null;
        target.rl_group_chat = null;
        target.tv_empty_text = null;
    }
}
