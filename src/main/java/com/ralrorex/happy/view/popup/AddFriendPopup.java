/*
 * Asks the user to confirm adding a friend, showing the given text as the message. Cancel only
 * closes the popup, and confirm closes it and then calls the optional listener.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

import razerdp.basepopup.BasePopupWindow;

public class AddFriendPopup extends BasePopupWindow {
	
	
	public AddFriendPopup(Context context, String time) {
		super(context);
		TextView tv_content = this.findViewById(R.id.tv_content);
		TextView tv_cancel = this.findViewById(R.id.tv_cancel);
		TextView tv_confirm = this.findViewById(R.id.tv_confirm);
		
		tv_content.setText(time);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// A null listener makes confirm behave like cancel.
				if (mListener != null)mListener.onConfirm();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	public View onCreateContentView() {
		return createPopupById(R.layout.popup_add_friend);
	}
	
	public interface onListener{
		void onConfirm();
	}
	/**
	 * Public, so callers may also assign it directly instead of through setListener.
	 */
	public onListener mListener;
	public void setListener(onListener listener){
		mListener = listener;
	}
}
