/*
 * Lists the given skill entries in a two-column grid, in a bottom sheet capped at 70% of the
 * screen height. Tapping an entry opens AuthServerActivity with that entry as JSON and closes the
 * popup.
 */
package com.ralrorex.happy.view.popup;

import android.app.Activity;
import android.chico.android.image.util.GridDecoration;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.module.order.AuthServerActivity;
import com.ralrorex.happy.module.order.adapter.AuthPlayAdapter;
import com.ralrorex.happy.utils.PXUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ScreenUtils;

import java.util.List;

public class AuthPlayListPopup extends BottomPopupView {
	private RecyclerView rv;
	AuthPlayAdapter authPlayAdapter;
	/**
	 * The caller's list is kept as passed and shared with the adapter, so click positions index
	 * the same entries.
	 */
	List<AuthPlayInfo> data;
	public AuthPlayListPopup(Context context, List<AuthPlayInfo> data) {
		super(context);
		this.data = data;
	}

	@Override
	protected int getMaxHeight() {
		// For example, a 2000 px screen caps the sheet at 1400 px.
		return (int) (ScreenUtils.getScreenHeight(getContext()) * .7);
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.room_auth_play_popup;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		rv = findViewById(R.id.rv);
		rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
		// Two columns with 10 dp gaps; the false flag is passed straight to GridDecoration.
		rv.addItemDecoration(new GridDecoration(2, PXUtil.dip2px(getContext(), 10), false));
		View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, null);
		authPlayAdapter = new AuthPlayAdapter(R.layout.auth_play_item, data);
		// Shown when the list given to the constructor is empty.
		authPlayAdapter.setEmptyView(inflate);
		rv.setAdapter(authPlayAdapter);
		authPlayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The cast requires the popup to be built with an Activity context.
				AuthServerActivity.start((Activity)getContext(), JsonUtil.getJson(data.get(position)));
				dismiss();
			}
		});
	}
}
