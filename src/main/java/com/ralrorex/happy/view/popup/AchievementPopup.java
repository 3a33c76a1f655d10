/*
 * Shows one achievement in a popup: its icon and description, and then either a progress bar with
 * the first reward and a claim button styled by state, or a greyed claimed button. The constructor
 * looks up its views in the layout returned by onCreateContentView, then fills them from the item
 * passed in. The item's isGot value picks the state. Tapping the button row closes the popup and
 * then passes that same item to the listener set through setListener.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrorex.happy.R;
import com.ralrorex.happy.network.bean.AchievementListBean;

import razerdp.basepopup.BasePopupWindow;

public class AchievementPopup extends BasePopupWindow {

	private Context mContext;
	private ImageView mIvIcon;
	private TextView mTvName;

	private final LinearLayout mLlSeek;
	private final SeekBar mSeekBar;
	private final TextView mTvSeekDesc;

	private final ImageView mIvAwardIcon;
	private final TextView mTvAwardNumber;
	private final TextView mTvReceived;
	private final LinearLayout mLlAward;

	private final LinearLayout mLlConfirm;
	private final TextView mTvGet;

	private AchievementListBean.DataBean.ListBean mDataBean;
	/**
	 * Stays null until setListener is called; a tap then only closes the popup.
	 */
	private onListener mListener;

	public void setListener(onListener listener) {
		mListener = listener;
	}

	public AchievementPopup(Context context, AchievementListBean.DataBean.ListBean dataBean) {
		super(context);
		mContext = context;
		mDataBean = dataBean;
		mIvIcon = findViewById(R.id.iv_icon);
		mTvName = findViewById(R.id.tv_name);

		mLlSeek = findViewById(R.id.ll_seek);
		mSeekBar = findViewById(R.id.seek_bar);
		mTvSeekDesc = findViewById(R.id.tv_seek_desc);

		mIvAwardIcon = findViewById(R.id.iv_award_icon);
		mTvAwardNumber = findViewById(R.id.tv_award_number);
		mTvReceived = findViewById(R.id.tv_received);
		mLlAward = findViewById(R.id.ll_award);

		mLlConfirm = findViewById(R.id.ll_confirm);
		mTvGet = findViewById(R.id.tv_get);

		Glide.with(mContext).load(mDataBean.getIconUrl()).into(mIvIcon);
		mTvName.setText(mDataBean.getDescription());
		// The seek bar only displays progress, so touch, click and focus are all turned off.
		mSeekBar.setClickable(false);
		mSeekBar.setEnabled(false);
		mSeekBar.setFocusable(false);

		// Values -1 and 0 show progress and the reward, 1 shows the claimed state, and any other
		// value leaves the layout's defaults. For example, -1 gives a grey "no_get" button and 0
		// gives a red "achievement_get" button.
		int isGot = dataBean.getIsGot();
		if (isGot == -1 || isGot == 0) {
			mLlSeek.setVisibility(View.VISIBLE);
			mTvReceived.setVisibility(View.GONE);
			mSeekBar.setMax(dataBean.getLine());
			mSeekBar.setProgress(dataBean.getProgress());
			mTvSeekDesc.setText("（" + dataBean.getProgress() + "/" + dataBean.getLine() + "）");

			// Only the first reward in the list is shown; with a null or empty list the reward row
			// is hidden.
			if (mDataBean.getRewardList() != null && mDataBean.getRewardList().size() > 0) {
				Glide.with(mContext).load(mDataBean.getRewardList().get(0).getUrl()).into(mIvAwardIcon);
				mTvAwardNumber.setText(mDataBean.getRewardList().get(0).getNumber());
				mLlAward.setVisibility(View.VISIBLE);
			} else {
				mLlAward.setVisibility(View.GONE);
			}

			if (isGot == -1) {
				mLlConfirm.setBackgroundResource(R.drawable.share_btn_gray);
				mTvGet.setTextColor(Color.parseColor("#999999"));
				mTvGet.setText(getContext().getString(R.string.no_get));
			} else {
				mLlConfirm.setBackgroundResource(R.drawable.share_btn_red);
				mTvGet.setText(getContext().getString(R.string.achievement_get));
				mTvGet.setTextColor(Color.parseColor("#ffffff"));
			}
		} else if (isGot == 1) {
			// The received label is hidden here as well, and the reward row keeps its layout
			// visibility.
			mLlConfirm.setBackgroundResource(R.drawable.share_btn_gray);

			mLlSeek.setVisibility(View.GONE);
			mTvReceived.setVisibility(View.GONE);
			mTvGet.setText(getContext().getString(R.string.has_get));
			mTvGet.setTextColor(Color.parseColor("#999999"));
		}

		mLlConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the callback runs, and the callback fires in every
				// state, including -1 and 1.
				dismiss();
				if (null != mListener) {
					mListener.onClick(mDataBean);
				}
			}
		});
	}

	@Override
	public View onCreateContentView() {
		return createPopupById(R.layout.popup_achievement);
	}

	public interface onListener {
		void onClick(AchievementListBean.DataBean.ListBean dataBean);
	}
}
