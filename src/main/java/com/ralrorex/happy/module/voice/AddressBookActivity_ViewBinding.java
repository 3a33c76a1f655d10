/*
 * Connects the address-book activity's fields to the views in its layout, in ButterKnife style.
 * The constructor looks up each view by id and assigns it to the matching field. unbind drops the
 * activity reference and nulls the same fields, so each binding object can be unbound only once.
 */
package com.ralrorex.happy.module.voice;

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

/**
 *通讯录
 */
public class AddressBookActivity_ViewBinding implements Unbinder {
	private AddressBookActivity target;

	public AddressBookActivity_ViewBinding(AddressBookActivity target) {
		// The single-argument form uses the window's decor view as root, so every lookup searches
		// the whole activity layout.
		this(target, target.getWindow().getDecorView());
	}

	public AddressBookActivity_ViewBinding(AddressBookActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view has a different type. The
		// quoted field name goes into that error message.
		target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageView.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
		target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
		target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
		target.mLvLetter = Utils.findRequiredViewAsType(source, R.id.lv_letter, "field 'mLvLetter'", LetterListView.class);
		target.mRvSearchData = Utils.findRequiredViewAsType(source, R.id.rv_search_data, "field 'mRvSearchData'", RecyclerView.class);
		target.mTvNoSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_no_search_result, "field 'mTvNoSearchResult'", TextView.class);
		target.rl_group_chat = Utils.findRequiredViewAsType(source, R.id.rl_group_chat, "field 'rl_group_chat'", RelativeLayout.class);
		target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
		target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
		target.tv_empty_text = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tv_empty_text'", TextView.class);
	}

	@Override
	public void unbind() {
		AddressBookActivity target = this.target;
		// Clearing target first makes a second unbind fail with IllegalStateException instead of
		// touching the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field set in the constructor is reset here, so this list must change whenever a
		// binding is added or removed.
		target.mIbBack = null;
		target.mTvTitle = null;
		target.mTvConfirm = null;
		target.mEtSearch = null;
		target.mRvData = null;
		target.mLvLetter = null;
		target.mRvSearchData = null;
		target.mTvNoSearchResult = null;
		target.rl_group_chat = null;
		target.iv_search = null;
		target.empty = null;
		target.tv_empty_text = null;
	}
}
