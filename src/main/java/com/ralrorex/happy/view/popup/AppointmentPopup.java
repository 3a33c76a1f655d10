/*
 * A bottom sheet for booking another user's skill. onCreate wires the views and adapters and sends
 * three POST requests: the user's skill list, their stranger detail and the agreement rules. Each
 * reply is handled on the UI thread through the Activity context. The user picks a skill in a
 * horizontal list, sets the number of rounds and may open the coupon list; the chosen coupon
 * returns through EventBus while the popup is shown. Paying needs every rule ticked, then posts
 * the order and opens a chat. selectPos, number, skillType, the couponId and the static discount
 * make up the shared state behind the total and the order body.
 */
package com.ralrorex.happy.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.CouponSelectEvent;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.CouponDiscount;
import com.ralrorex.happy.model.bean.user.CouponOrderDiscount;
import com.ralrorex.happy.model.bean.user.ServerRule;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerRule;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.module.order.CouponListActivity;
import com.ralrorex.happy.module.order.adapter.AppointmentServerAdapter;
import com.ralrorex.happy.module.order.adapter.ServerRuleAdapter;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.ralrorex.happy.network.bean.user.StrangerResponse;
import com.google.gson.JsonObject;
import com.lxj.xpopup.core.BottomPopupView;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointmentPopup extends BottomPopupView implements View.OnClickListener {
	AppointmentServerAdapter appointmentServerAdapter;
	ServerRuleAdapter authPlayAdapter;
	List<AuthPlayInfo> data = new ArrayList<>();
	List<ServerRule> mServerAppriseList = new ArrayList<>();
	private RecyclerView rv, rv_rule;
	private ImageView iv_left, iv_right, iv_thumb;

	private LinearLayout ll_coupon;

	private ImageView iv_blank;
	private TextView tv_appoint_number, tv_money, tv_name, tv_price;
	private Button tv_pay;
	private ImageView tv_appoint_icon;
	private TextView tv_appoint_name, tv_coupon;
	private TextView tv_appoint_time;
	/**
	 * Index of the skill to preselect when getServer's reply arrives; the skillType constructor
	 * overwrites it with the index of the matching entry.
	 */
	private int pos;
	private String skillType;
	/**
	 * Rounds to order; the minus button never lowers it below 1.
	 */
	int number = 1;
	String mUserId;
	private StrangerBean mStrangerBean;
	/**
	 * Static, so it is shared by every instance and keeps the last coupon discount after a popup
	 * closes; showTotal applies it only while a coupon id is set.
	 */
	public static int discount;
	/**
	 * couponId -1 means no coupon is chosen; showTotal and the order request both read it.
	 */
	CouponDiscount mCouponDiscount;

	public AppointmentPopup(Context context, int pos, String userId) {
		super(context);
		this.pos = pos;
		this.mUserId = userId;
	}

	public AppointmentPopup(Context context, String skillType, String userId) {
		super(context);
		this.skillType = skillType;
		this.mUserId = userId;
	}

	public AppointmentPopup(Context context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		rv = findViewById(R.id.rv);
		tv_appoint_icon = findViewById(R.id.tv_appoint_icon);
		tv_appoint_name = findViewById(R.id.tv_appoint_name);
		tv_appoint_time = findViewById(R.id.tv_appoint_time);
		tv_appoint_number = findViewById(R.id.tv_appoint_number);
		ll_coupon = findViewById(R.id.ll_coupon);
		tv_coupon = findViewById(R.id.tv_coupon);
		iv_blank = findViewById(R.id.iv_blank);
		iv_left = findViewById(R.id.iv_left);
		iv_right = findViewById(R.id.iv_right);
		tv_money = findViewById(R.id.tv_money);
		tv_pay = findViewById(R.id.tv_pay);

		iv_thumb = findViewById(R.id.iv_thumb);
		tv_name = findViewById(R.id.tv_name);
		tv_price = findViewById(R.id.tv_price);
		rv_rule = findViewById(R.id.rv_rule);

		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		iv_blank.setOnClickListener(this);
		ll_coupon.setOnClickListener(this);
		mCouponDiscount = new CouponDiscount();
		mCouponDiscount.playOrderCoupon = new CouponOrderDiscount();
		mCouponDiscount.playOrderCoupon.couponId = -1;
		appointmentServerAdapter = new AppointmentServerAdapter(R.layout.appointment_play_item, data);
		rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		rv.setAdapter(appointmentServerAdapter);
		appointmentServerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Tapping the selected item does nothing. Otherwise the old row is cleared and
				// redrawn, and then the new one is marked. Moving from 0 to 2 redraws item 0
				// unselected and item 2 selected, takes item 2's skillType and recomputes the
				// total with the current count.
				if (appointmentServerAdapter.selectPos != position) {
					int oldPos = appointmentServerAdapter.selectPos;
					appointmentServerAdapter.selectPos = -1;
					appointmentServerAdapter.notifyItemChanged(oldPos);
					appointmentServerAdapter.selectPos = position;
					appointmentServerAdapter.notifyItemChanged(position);
					skillType = appointmentServerAdapter.getData().get(position).skillType;
					showTotal();
				}
			}
		});
		authPlayAdapter = new ServerRuleAdapter(R.layout.server_rule_item, mServerAppriseList);
		rv_rule.setLayoutManager(new LinearLayoutManager(getContext()));
		// The rule list shows this view until the agreement rules arrive or when there are none.
		View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, null);
		authPlayAdapter.setEmptyView(inflate);
		rv_rule.setAdapter(authPlayAdapter);

		// The three requests run independently and can reply in any order, so mStrangerBean may
		// still be null when payment succeeds.
		getServer(mUserId);
		getStranger();
		serverRule();
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.appointment_popup;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_blank:
				dismiss();
				break;
			case R.id.iv_left:
				// Needs selectPos to point at an existing item. At or below the skill's minimum the
				// count stays put and a toast names that minimum.
				if (number <= appointmentServerAdapter.getData().get(appointmentServerAdapter.selectPos).requiredOrderNum){
					ToastUtil.show(getContext().getString(R.string.server_order_intro5)+appointmentServerAdapter.getData().get(appointmentServerAdapter.selectPos).requiredOrderNum+getContext().getString(R.string.server_dan));
					return;
				}
				// At 1 the minus button is dimmed to 0.7 alpha as a cue that it can go no lower.
				if (number > 1) {
					number--;
					tv_appoint_number.setText(String.valueOf(number));
					showTotal();
					if (number <= 1) {
						iv_left.setAlpha(0.7f);
					} else {
						iv_left.setAlpha(1.0f);
					}
				}
				break;
			case R.id.iv_right:
				// No upper limit is applied, and the minus button is undimmed because the count is
				// now at least 2.
				number++;
				tv_appoint_number.setText(String.valueOf(number));
				showTotal();
				iv_left.setAlpha(1.0f);
				break;
			case R.id.tv_pay:
				attemptCreateOrder();
				break;
			case R.id.ll_coupon:
				// Needs a chosen skill and a loaded list. The coupon list receives the pre-coupon
				// total, for example amount 20 × 3 rounds = 60.
				if (TextUtils.isEmpty(skillType) || appointmentServerAdapter.getData().isEmpty()) break;
				CouponListActivity.start((Activity) getContext(), Integer.parseInt(skillType),
						appointmentServerAdapter.getData().get(appointmentServerAdapter.selectPos).orderAmount * number);
				break;
			default:
				break;
		}
	}

	/** The total for the rounds shown, as couponSelectEvent gives it, less a coupon chosen in this popup. */
	private void showTotal() {
		// With amount 20, 3 rounds and discount 10, couponId 5 shows "50" and couponId -1 shows
		// "60".
		int coupon = mCouponDiscount.playOrderCoupon.couponId == -1 ? 0 : discount;
		tv_money.setText(appointmentServerAdapter.getData().get(appointmentServerAdapter.selectPos).orderAmount * number - coupon + "");
	}

	private void attemptCreateOrder() {
		// the current user cannot place an order with themselves
		if (!TextUtils.isEmpty(mUserId) && String.valueOf(UserCache.userId).equals(mUserId)) {
			ToastUtil.show(getContext().getString(R.string.server_order_intro1));
			return;
		}
		// Each rule must be ticked; an empty rule list lets the order through.
		for (int i = 0;i < authPlayAdapter.getData().size();i++){
			 boolean select = authPlayAdapter.getData().get(i).select;
			 if (!select){
			 	ToastUtil.show(getContext().getString(R.string.server_order_rule_select));
			 	return;
			 }
		}
		JsonObject json = new JsonObject();
		json.addProperty("userId", UserCache.userId);
		json.addProperty("playUserId", mUserId);
		json.addProperty("skillType", skillType);
		json.addProperty("orderNum", number);
		// Sends -1 when no coupon is chosen.
		json.addProperty("couponId", mCouponDiscount.playOrderCoupon.couponId);

		HttpUtil.doPost("https://happy.example/orderApi/happy/pay/order", json.toString(), new BaseCallback() {
			@Override
			public void onSuccess(String result) {
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On success a chat with the booked user opens, built from the stranger
						// detail, and the popup closes. Without the detail only the popup closes.
						if (mStrangerBean == null) { dismiss(); return; }
						MessageListBean.DataBean.ChatListBean chatListBean = new MessageListBean.DataBean.ChatListBean();
						chatListBean.setSort(1);
						chatListBean.setAlias(mStrangerBean.getNickName());
						chatListBean.setTargetId(mStrangerBean.getUserId());
						chatListBean.setThumbIconURL(mStrangerBean.getThumbIconUrl());
						chatListBean.setSex(mStrangerBean.getSex());
						ChatActivity.start((Activity)getContext(), chatListBean);
						dismiss();
					}
				});
			}

			@Override
			public void onFailure(String msg) {
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(msg);
					}
				});

			}
		});

	}

	private void serverRule() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("userId", UserCache.userId);
		HttpUtil.doPost("https://happy.example/userApi/happy/play/agreement", jsonObject.toString(), new BaseCallback() {
			@Override
			public void onSuccess(String result) {
				((Activity)getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HttpResponseServerRule httpResponseServerRule = HttpUtil.parseData(result, HttpResponseServerRule.class);
						// With no data in the reply, the rule list stays as it was.
						if (null != httpResponseServerRule.getDataBean()){
							String[] rule = httpResponseServerRule.getDataBean().rule;
							// Clearing first keeps a repeated reply from duplicating rules; each
							// rule starts unticked, so the user must tick every one before paying.
							mServerAppriseList.clear();
							for (int i = 0; i < rule.length; i++) {
								ServerRule serverRule = new ServerRule();
								serverRule.select = false;
								serverRule.rule = rule[i];
								mServerAppriseList.add(serverRule);
							}
							authPlayAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void onFailure(String msg) {
				((Activity)getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(msg);
					}
				});

			}
		});
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onShow() {
		super.onShow();
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void couponSelectEvent(CouponSelectEvent event) {
		if (event != null) {
			discount = event.discount;
			tv_coupon.setText(event.discount + "钻优惠券");
			int amount = appointmentServerAdapter.getData().get(appointmentServerAdapter.selectPos).orderAmount;
			int number = Integer.parseInt(tv_appoint_number.getText().toString());
			tv_money.setText(amount*number - event.discount + "");
			if (mCouponDiscount != null && mCouponDiscount.playOrderCoupon != null) {
				mCouponDiscount.playOrderCoupon.couponId = event.couponId;
			}
			// A zero discount swaps the label for the count of available coupons in pink-red, but
			// only when that count is positive.
			if (event.discount == 0) {
				if (mCouponDiscount != null && mCouponDiscount.couponNum > 0) {
					tv_coupon.setText(mCouponDiscount.couponNum + getContext().getString(R.string.server_order_intro3));
					tv_coupon.setTextColor(Color.parseColor("#FFFE496D"));
				}
			}
		}
	}

	public void getServer(String Uid) {
		JsonObject json = new JsonObject();
		json.addProperty("userId", UserCache.userId);
		json.addProperty("toUserId", Uid);
		HttpUtil.doPost("https://happy.example/userApi/happy/play/user/info", json.toString(), new BaseCallback() {
			@Override
			public void onSuccess(String result) {
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HttpResponseAuthPlay authPlayResponse =
								HttpUtil.parseData(result, HttpResponseAuthPlay.class);
						// With no skills the popup shows a toast and closes itself, so nothing
						// below runs on an empty list.
						if (authPlayResponse.getDataBean() == null || authPlayResponse.getDataBean().size() == 0) {
							ToastUtil.show(getContext().getString(R.string.no_date));
							dismiss();
							return;
						}
						// Only the skillType constructor fills the header image, name, price and
						// starting total. If no entry matches, pos keeps its previous value.
						if(!TextUtils.isEmpty(skillType)){
							for (int i = 0;i<authPlayResponse.getDataBean().size();i++){
								if (authPlayResponse.getDataBean().get(i).skillType.equals(skillType)){
									pos = i;
									ImageLoad.loadImage(getContext(), authPlayResponse.getDataBean().get(pos).skillUrl, iv_thumb);
									tv_name.setText(authPlayResponse.getDataBean().get(pos).skillName);
									tv_price.setText(""+authPlayResponse.getDataBean().get(pos).orderAmount);
									tv_money.setText(""+authPlayResponse.getDataBean().get(pos).orderAmount);
									break;
								}
							}
						}
						// This runs for both constructors, so the order request sends the
						// skillType of the entry at pos until another skill is tapped.
						skillType = authPlayResponse.getDataBean().get(pos).skillType;
						// selectPos is set before the new data arrives, so the first bind already
						// highlights that item.
						appointmentServerAdapter.selectPos = pos;
						appointmentServerAdapter.setNewData(authPlayResponse.getDataBean());
					}
				});

			}

			@Override
			public void onFailure(String msg) {
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(msg);
					}
				});

			}
		});
	}

	/**
	 * Stores the booked user's detail, which the order success handler uses to build the chat
	 * entry; a failure leaves it null, and a paid order then only closes the popup.
	 */
	public void getStranger() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("userId", UserCache.userId);
		jsonObject.addProperty("toUserId", mUserId);
		HttpUtil.doPost("https://happy.example/userApi/user/getStrangerDetail", jsonObject.toString(), new BaseStringCallback() {
			@Override
			public void onSuccess(String result) {
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						StrangerResponse strangerResponse = JsonUtil.getBean(result, StrangerResponse.class);
						mStrangerBean = strangerResponse.getData();
					}
				});

			}

			@Override
			public void onFailure(int code, String msg) {
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(msg);
					}
				});

			}
		});
	}
}
