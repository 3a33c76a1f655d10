/*
 * Shows a popup for buying diamonds inside RoomActivity. It loads the user's diamond balance and a
 * list of recharge products from the server, shows the products in a three-column grid, and lets
 * the user pick one and pay. A grid tap sets selectMoneyIndex, which both the pay button and the
 * adapter read. The pay button creates an order, which is then sent to a web payment request whose
 * returned URL opens in a browser chooser. mDetailListBean is filled by the product request and
 * shared by the adapter and order creation; network callbacks switch back to the UI thread through
 * the context before touching views.
 */
package com.ralrorex.happy.view.popup;

import android.chico.android.image.util.GridDecoration;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.ConfirmWithIconDialog;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseMonsterPay;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserCenter;
import com.ralrorex.happy.module.auth.AuthActivity;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.module.web.AgreementActivity;
import com.ralrorex.happy.network.bean.CategoryDetailBean;
import com.ralrorex.happy.network.bean.CategoryDetailWriteBean;
import com.ralrorex.happy.network.bean.MemberPayOrderBean;
import com.ralrorex.happy.network.bean.MemberPayOrderWriteBean;
import com.ralrorex.happy.network.bean.order.PayOrderResponse;
import com.ralrorex.happy.utils.PXUtil;
import com.ralrorex.happy.utils.StringUtils;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.ToastUtil;

import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 充值钻石
 */

public class RoomCrashPopup extends BasePopupWindow {
    /**
     * Written from a background thread started in the constructor, with the result of
     * StringUtils.GetNetIp().
     */
    String mIpAddress;
    //已选充值商品下标
    int selectMoneyIndex = -1;
    private TextView tv_left_zuan;      //钻石余额
    private TextView tv_money;          //应付现金
    private RecyclerView rv_crash;      //充值表
    private CheckBox cb_agree;          //用户协议
    private Button tv_pay;              //确认充值按钮
    private TextView tv_user_agreement; //用户协议
    /**
     * Handles messages with what 1 that carry a map holding resultStatus: 9000 shows success and
     * reloads the balance through getUserData, 8000 shows a waiting notice, and any other value
     * shows a failure.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                Map<String, String> resultInfo = (Map<String, String>) msg.obj;
                String resultStatus = resultInfo.get("resultStatus");
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.show(getContext().getString(R.string.vip_pay_success));
                    getUserData();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(getContext().getString(R.string.vip_pay_wait));
                    } else {
                        ToastUtil.show(getContext().getString(R.string.vip_pay_fail));

                    }

                }
            }
        }
    };
    /**
     * Set by crashList and null until that request succeeds, so getItemCount reports 0 and the
     * grid stays empty until then; adapter positions and selectMoneyIndex index into this list.
     */
    private List<CategoryDetailBean.DataBean.ListBean> mDetailListBean;
    CategoryDetailAdapter mDetailAdapter;

    /**
     * Views are looked up after super has built the content from onCreateContentView. The adapter
     * is attached before crashList starts, so the product callback's notifyDataSetChanged reaches
     * an adapter already on the grid.
     */
    public RoomCrashPopup(Context context) {
        super(context);
        tv_left_zuan = findViewById(R.id.tv_left_zuan);
        tv_money = findViewById(R.id.tv_money);
        rv_crash = findViewById(R.id.rv_crash);
        cb_agree = findViewById(R.id.cb_agree);
        tv_pay = findViewById(R.id.tv_pay);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no product has been picked yet; the agreement checkbox must also be
                // checked before an order is created.
                if (selectMoneyIndex == -1) {
                    ToastUtil.show(getContext().getString(R.string.wallet_select_top_up_amount));
                } else if (!cb_agree.isChecked()) {
                    ToastUtil.show(getContext().getString(R.string.wallet_user_top_up_terms_ok));
                } else {
                    createOrder(selectMoneyIndex);
                }

            }
        });
        tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementActivity.start(getContext(), 3);
            }
        });
        getUserData();
        // Three columns with a 10dp gap converted to pixels; the decoration's column count matches
        // the layout manager's so spacing lines up.
        rv_crash.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_crash.addItemDecoration(new GridDecoration(3, PXUtil.dip2px(getContext(), 10), false));
        if (mDetailAdapter == null) {
            mDetailAdapter = new CategoryDetailAdapter();
        }
        rv_crash.setAdapter(mDetailAdapter);
        crashList();
        // GetNetIp runs on its own thread, so the constructor does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIpAddress = StringUtils.GetNetIp();

            }
        }).start();
    }

    /**
     * Builds the order for the picked product with quantity 1, pay type 1 and the id of the
     * product's first price entry. It needs mDetailListBean loaded; that holds because
     * selectMoneyIndex is only set from a tap while the list is non-empty.
     */
    private void createOrder(int selectMoneyIndex) {
        MemberPayOrderWriteBean memberPayOrderWriteBean = new MemberPayOrderWriteBean();
        memberPayOrderWriteBean.productId = mDetailListBean.get(selectMoneyIndex).getProductId();
        memberPayOrderWriteBean.setUserId(String.valueOf(UserCache.userId));
        memberPayOrderWriteBean.amount = 1;
        memberPayOrderWriteBean.payType = 1;
        memberPayOrderWriteBean.priceId = mDetailListBean.get(selectMoneyIndex).getPrices().get(0).getPriceId();
        memberPayCreateOrder(memberPayOrderWriteBean, 1);
    }

    //会员购买（创建订单）
    private void memberPayCreateOrder(MemberPayOrderWriteBean bean, int payType) {
        ((RoomActivity) getContext()).showProgress();
        // The progress shown before this request stays up on success and is hidden later by
        // monsterPay's callbacks; on failure it is hidden here.
        HttpUtil.doPost("https://api.example/orderApi/payment/pricePayment", JsonUtil.getJson(bean), new BaseCallback() {
            public void onSuccess(String data) {
                // The callback runs off the UI thread, so work is posted back with runOnUiThread,
                // and only when the popup's context is a RoomActivity.
                if (getContext() instanceof RoomActivity) {
                    if (getContext() != null) {
                        getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The parsed order goes straight to the web payment step, chaining
                                // the two requests.
                                PayOrderResponse payOrderResponse = JsonUtil.getBean(data, PayOrderResponse.class);
                                MemberPayOrderBean memberPayOrderBean = payOrderResponse.getData();
                                monsterPay(memberPayOrderBean);

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (getContext() instanceof RoomActivity) {
                    if (((RoomActivity) getContext()) != null) {
                        getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((RoomActivity) getContext()).hideProgress();
                                // An error text containing 1032 or 30018 opens a dialog that
                                // offers identity verification through AuthActivity; cancelling
                                // does nothing. Any other error is shown as a toast.
                                if (error.contains("1032") || error.contains("30018")) {
                                    // 跳转到验证
                                    ConfirmWithIconDialog dialog = new ConfirmWithIconDialog(
                                            getContext());
                                    dialog.setCallback(new ConfirmWithIconDialog.ConfirmWithIconDialogCallBack() {
                                        @Override
                                        public void ok(int iconResId, Object data) {
                                            AuthActivity.start(getContext());
                                        }

                                        @Override
                                        public void cancel(int iconResId, Object data) {

                                        }
                                    });
                                    dialog.show(R.id.dialog_auth, R.drawable.auth_label_ic,
                                            getContext().getString(R.string.auth_before_info), null,
                                            getContext().getString(R.string.dialog_verify), null);
                                } else {
                                    ToastUtil.show(error);
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Second payment step: sends the user id, product name, order number and total amount to the
     * web-pay endpoint. On success the response's url, when present, opens through payBrowse.
     * Either way the progress left by memberPayCreateOrder is hidden here.
     */
    public void monsterPay(MemberPayOrderBean bean) {
        JsonObject obj = new JsonObject();
        obj.addProperty("userId", UserCache.userId);
        obj.addProperty("productName", bean.getProductName());
        obj.addProperty("orderNo", bean.getOrderNo());
        obj.addProperty("totalAmount", bean.getTotalAmount());
        HttpUtil.doPost("https://api.example/orderApi/payment/revenueMonster/webPay", obj.toString(), new BaseCallback() {
            public void onSuccess(String data) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((RoomActivity) getContext()).hideProgress();
                        HttpResponseMonsterPay bean = (HttpResponseMonsterPay)
                                HttpUtil.parseData(data, HttpResponseMonsterPay.class);
                        // A response without a url opens nothing and shows no message.
                        if (bean.getDataBean().url != null) {
                            payBrowse(bean.getDataBean().url);
                        }
                    }
                });
            }

            public void onFailure(String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((RoomActivity) getContext()).hideProgress();
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }


    /**
     * Opens the payment URL in an app the user chooses. resolveActivity first checks that some app
     * handles ACTION_VIEW for it; otherwise a toast reports the error, so startActivity is never
     * reached with no handler.
     */
    private void payBrowse(String url) {
        Intent action = new Intent();
        action.setAction(Intent.ACTION_VIEW);
        action.setData(Uri.parse(url));
        if (action.resolveActivity(getContext().getPackageManager()) != null) {

            Logger.d("suyan = " + action.resolveActivity(getContext().getPackageManager()).getClassName());
            getContext().startActivity(Intent.createChooser(action, getContext().getString(R.string.pay_url_select)));
        } else {
            ToastUtil.show(getContext().getString(R.string.pay_url_error));
        }
    }

    /**
     * Fetches the user's details and shows the diamond count in tv_left_zuan. It runs at
     * construction and again after a 9000 payment result, so the balance refreshes after a
     * successful top-up.
     */
    public void getUserData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);

        HttpUtil.doPost("https://api.example/userApi/user/getDetail"
                , jsonObject.toString(), new BaseCallback() {

                    public void onSuccess(final String data) {
                        if (getContext() instanceof RoomActivity) {
                            if (getContext() != null) {
                                getContext().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpResponseUserCenter bean = JsonUtil.getBean(data, HttpResponseUserCenter.class);

                                        tv_left_zuan.setText(String.valueOf(bean.getDataBean().getDiamond()));
                                    }
                                });
                            }
                        }
                    }

                    public void onFailure(final String error) {
                        if (getContext() instanceof RoomActivity) {
                            if (getContext() != null) {
                                getContext().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(error);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Requests the first page of up to 20 products in category "1" and hands the list to the
     * adapter. A null body or null data leaves the previous list in place.
     */
    private void crashList() {

        CategoryDetailWriteBean categoryListWriteBean = new CategoryDetailWriteBean();
        categoryListWriteBean.setPageNum(1);
        categoryListWriteBean.setPageSize(20);
        categoryListWriteBean.setOneCategoryId("1");
        HttpUtil.doPost("https://api.example/orderApi/product/getProductInfo", JsonUtil.getJson(categoryListWriteBean),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (getContext() instanceof RoomActivity) {
                            if (getContext() != null) {
                                getContext().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CategoryDetailBean buyMemberCrashBean = JsonUtil.getBean(data, CategoryDetailBean.class);
                                        if (buyMemberCrashBean != null) {
                                            if (buyMemberCrashBean.getData() != null) {
                                                mDetailListBean = buyMemberCrashBean.getData().getList();
                                                // The whole list is replaced, so every cell is
                                                // rebound rather than single items.
                                                mDetailAdapter.notifyDataSetChanged();
                                            }

                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (getContext() instanceof RoomActivity) {
                            if (getContext() != null) {
                                getContext().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(error);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * BasePopupWindow calls this to supply the content, and every id the constructor looks up must
     * exist in this layout.
     */
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_crash);
    }

    /**
     * Grid adapter over mDetailListBean. Each cell shows the product name and its first price, and
     * only the cell at selectMoneyIndex is highlighted.
     */
    class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.CategoryDetailViewHolder> {

        @Override
        public CategoryDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryDetailViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_category_crash, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryDetailViewHolder holder, int position) {
            String productName = mDetailListBean.get(position).getProductName();
            // Removes "钻石" from the product name, so a name such as "100钻石" shows as "100".
            holder.mTvDiamondNumber.setText(productName.replace("钻石", ""));
            // Shows the first entry of the first price's price list. tv_money shows the same entry
            // on selection, and createOrder uses the same first price's id.
            holder.mTvMoney.setText(getContext().getString(R.string.member_immediate_money) +
                    mDetailListBean.get(position).getPrices().get(0).getPriceList().get(0).getPrice());
            //按钮设置
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mDetailListBean != null && mDetailListBean.size() > 0) {
                        // Tapping the cell that is already picked does nothing. A new pick, for
                        // example 0 then 2, sets selectMoneyIndex to 2 and rebinds all cells: cell
                        // 0 loses its highlight, cell 2 gains it, and tv_money shows cell 2's
                        // price.
                        if (selectMoneyIndex != position) {
                            selectMoneyIndex = position;
                            notifyDataSetChanged();
                            tv_money.setText(mDetailListBean.get(position).getPrices().get(0).getPriceList().get(0).getPrice() + "");
                        }
                    }
                }
            });

            // Both branches set the state explicitly because holders are recycled; a reused view
            // would otherwise keep another cell's highlight and check mark.
            if (selectMoneyIndex == position) {
                holder.ll_item.setSelected(true);
                holder.iv_gou.setVisibility(View.VISIBLE);
            } else {
                holder.ll_item.setSelected(false);
                holder.iv_gou.setVisibility(View.GONE);
            }
        }

        @Override
        public void onViewAttachedToWindow(CategoryDetailViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewRecycled(CategoryDetailViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which keeps the grid blank before crashList succeeds.
            return mDetailListBean == null ? 0 : mDetailListBean.size();
        }


        /**
         * ButterKnife.bind fills the four annotated fields through the generated binding class,
         * which fails if the item layout lacks any of these ids.
         */
        class CategoryDetailViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_diamond_number)
            TextView mTvDiamondNumber;
            @BindView(R.id.tv_money)
            TextView mTvMoney;
            @BindView(R.id.ll_item)
            RelativeLayout ll_item;
            @BindView(R.id.iv_gou)
            ImageView iv_gou;

            public CategoryDetailViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
