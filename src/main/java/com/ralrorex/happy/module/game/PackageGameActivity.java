/*
 * Shows the player's item bag for one game as a three-column grid, with detail popups and an
 * option to use decoration items. start() puts a game code into the intent; initData reads it
 * back, along with the login values from shared preferences, and wires pull-to-refresh to reload
 * through the presenter. Each onStart fetches the diamond and gold balances with a direct HTTP
 * post and asks the presenter for the item list. That list arrives in categoryGoodListSuccess and
 * replaces mDetailListBean, which the inner adapter reads. Using a decoration item sends a
 * consumption request, and its success reloads the list.
 */
package com.ralrorex.happy.module.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.SvgaAndImageView;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.store.PackBack;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserCenter;
import com.ralrorex.happy.module.game.contract.PackageGameContract;
import com.ralrorex.happy.module.game.presenter.PackageGamePresenter;
import com.ralrorex.happy.module.mine.WalletActivity;
import com.ralrorex.happy.module.storedeco.StoreNewActivity;
import com.ralrorex.happy.network.bean.ConsumptionWriteBean;
import com.ralrorex.happy.network.bean.PayBean;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StatusBarUtil;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.popup.PackageDaojuPopup;
import com.ralrorex.happy.view.popup.PackageDecoratePopup;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *游戏内背包
 */
public class PackageGameActivity extends BaseActivity implements PackageGameContract.View {

    @BindView(R.id.tv_gold)
    TextView mTvGold;
    @BindView(R.id.tv_diamond)
    TextView mTvDiamond;
    @BindView(R.id.rv_detail)
    RecyclerView mRvDetail;
    private CategoryDetailAdapter mDetailAdapter;
    /**
     * The one backing list the adapter reads; it is cleared and refilled in place, so the adapter
     * always sees the same list object.
     */
    private List<PackBack> mDetailListBean = new ArrayList<>();
    /**
     * Created in initPresenter and set to null in onDestroyActivity, so the listeners check it for
     * null before each request.
     */
    private PackageGamePresenter mPresenter;

    /**
     * The game code travels as the "gameCode" int extra; initData reads it back, and it is then
     * passed to every list request and to the store screen.
     */
    public static void start(Context packContext, int gameCode) {
        Intent intent = new Intent(packContext, PackageGameActivity.class);
        intent.putExtra("gameCode", gameCode);
        packContext.startActivity(intent);
    }

    @BindView(R.id.iv_gold_add)
    ImageView iv_gold_add;

    @BindView(R.id.iv_diamond_add)
    ImageView iv_diamond_add;

    @BindView(R.id.iv_store)
    ImageView iv_store;

    private String mToken;
    private String mUserId;
    private String mCategoryId;
    private String mCategoryName;
    /**
     * Latest diamond balance, copied from each user-detail response.
     */
    private int mDiamond;
    /**
     * Stays 0 when the launching intent has no gameCode extra.
     */
    private int gameCode;//当前游戏Code


    @Override
    public void initToolBar() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, null);
    }

    @Override
    public void initPresenter() {
        mPresenter = new PackageGamePresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mUserId is later sent as userId in the balance request and in each consumption request.
        mToken = SharedPreferenceUtils.getInstance(mActivity).getString("login_token");
        mUserId = SharedPreferenceUtils.getInstance(mActivity).getString("user_id");
        // The loading indicator is hidden again by the presenter callbacks below.
        showLoading();
        // Each level is checked, so a missing intent or extras bundle leaves gameCode at 0 instead
        // of throwing.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("gameCode")) {
                    gameCode = getIntent().getIntExtra("gameCode", -1);
                }
            }
        }
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        // A pull reloads the list for the same game code; the null check skips the request once
        // onDestroyActivity has cleared the presenter.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (mPresenter == null) {
                return;
            }
            mPresenter.categoryGoodList(gameCode);
        });

        mDetailAdapter = new CategoryDetailAdapter();
        // Three columns, so items are laid out in rows of three, e.g. 7 items fill two full rows
        // and one item on a third.
        mRvDetail.setLayoutManager(new GridLayoutManager(this, 3));
        mRvDetail.setAdapter(mDetailAdapter);
        // The whole list comes in one response, so only pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * One handler for four buttons, chosen by view id. The gold and diamond add buttons open
     * StoreNewActivity and WalletActivity, and the store button opens StoreGameActivity for the
     * current game code. Only back is guarded against repeated taps by isNotFastClick.
     */
    @OnClick({R.id.iv_back, R.id.iv_gold_add, R.id.iv_diamond_add, R.id.iv_store})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (StringUtils.isNotFastClick()) {
                    finish();
                }
                break;
            case R.id.iv_gold_add:
                StoreNewActivity.start(PackageGameActivity.this);
                break;
            case R.id.iv_diamond_add:
                WalletActivity.start(PackageGameActivity.this);
                break;
            case R.id.iv_store:
                StoreGameActivity.start(PackageGameActivity.this,gameCode);
                break;
        }
    }

    /**
     * Sends the user id as a JSON body. On success it parses the response and shows diamond and
     * gold, and on failure it shows the message as a toast. Both paths go through runOnUiThread,
     * so the views are touched on the main thread whatever thread the callback arrives on.
     */
    public void getUserData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", mUserId);
        HttpUtil.doPost("https://api.example/userApi/user/getDetail", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        HttpResponseUserCenter httpResponseUserCenter = HttpUtil.parseData(result, HttpResponseUserCenter.class);
                        PersonCenterBean userCenter = httpResponseUserCenter.getDataBean();
                        mTvDiamond.setText(String.valueOf(userCenter.getDiamond()));
                        mTvGold.setText(String.valueOf(userCenter.getGold()));
                        mDiamond = userCenter.getDiamond();
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        // Both requests run on every onStart, so balances and items are current again after
        // returning from the store or wallet screens.
        super.onStart();
        getUserData();
        mPresenter.categoryGoodList(gameCode);
    }

    @Override
    public void onDestroyActivity() {
        // Only the presenter is dropped; the refresh and popup listeners test it for null and then
        // skip their request.
        mPresenter = null;
    }

    @Override
    public void categoryGoodListSuccess(List<PackBack> goodListBeans) {
        hideLoading();
        mDetailListBean.clear();
        if (goodListBeans != null) {
            mDetailListBean.addAll(goodListBeans);
        }
        if (goodListBeans != null && goodListBeans.size() != 0) {
            empty.setVisibility(View.GONE);
            mRvDetail.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.VISIBLE);
            mRvDetail.setVisibility(View.GONE);
            ImageLoad.loadImage(mActivity, R.drawable.sc_empty, ivEmptyIcon);
            tvEmptyText.setText(getString(R.string.no_data_decorate));
        }
        if (mDetailAdapter != null) {
            if (!mDetailListBean.isEmpty()) {
                mRvDetail.setVisibility(View.VISIBLE);
            }
            mDetailAdapter.notifyDataSetChanged();
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void payStoreSuccess(PayBean payBean) {
        hideLoading();
        ToastUtil.show(getString(R.string.success));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        HttpUtil.doPost("https://api.example/userApi/user/getDetail", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        HttpResponseUserCenter httpResponseUserCenter = HttpUtil.parseData(result, HttpResponseUserCenter.class);
                        mTvDiamond.setText(String.valueOf(httpResponseUserCenter.getDataBean().getDiamond()));
                        mTvGold.setText(String.valueOf(httpResponseUserCenter.getDataBean().getGold()));
                        mDiamond = httpResponseUserCenter.getDataBean().getDiamond();
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    @Override
    public void payStoreFail(String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void consumptionSuccess() {
        hideLoading();
        if (mPresenter != null) {
            mPresenter.categoryGoodList(gameCode);
        }
    }

    @Override
    public void consumptionFail() {
        hideLoading();
    }

    /**
     * Reads mDetailListBean directly, so every change to that list must be followed by a notify
     * call, as categoryGoodListSuccess does.
     */
    class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.CategoryDetailViewHolder> {

        @NonNull
        @Override
        public CategoryDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryDetailViewHolder(LayoutInflater.from(
                    mActivity).inflate(R.layout.item_package_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryDetailViewHolder holder, int position) {
            // Every row gets the same background, and its icon, name and term text come from the
            // item at this position.
            holder.ll_content.setBackgroundResource(R.drawable.shape_write_bg_r10);
            String url = mDetailListBean.get(position).picUrl;
            holder.mSvIcon.setViewData(url, 2);
            // The position is stored as a tag on the icon under the sv_icon key.
            holder.mSvIcon.setTag(R.id.sv_icon, position);
            holder.mTvName.setText(mDetailListBean.get(position).productName);
            holder.mTvTime.setText(mDetailListBean.get(position).termDescribe);
            // For sort 1 the label shows the in-use text only when productStatus is 2. For sort 2
            // it shows the quantity, e.g. productNum 3 gives "x3", and a count of 0 or less hides
            // it.
            if (mDetailListBean.get(position).sort == 1){
                if (mDetailListBean.get(position).productStatus == 2){
                    holder.mTvUsing.setVisibility(View.VISIBLE);
                    holder.mTvUsing.setText("使用中");
                }else {
                    holder.mTvUsing.setVisibility(View.GONE);
                }
            }else if (mDetailListBean.get(position).sort == 2){
                int productNum = mDetailListBean.get(position).productNum;
                if (productNum > 0){
                    holder.mTvUsing.setVisibility(View.VISIBLE);
                    holder.mTvUsing.setText("x"+productNum);
                }else{
                    holder.mTvUsing.setVisibility(View.GONE);
                }
            }
            // Taps are ignored when they repeat too fast or the item has no picUrl. Sort 1 opens
            // PackageDecoratePopup, whose confirm shows loading and sends a consumption with the
            // item id, mUserId, amount 1 and sort 1. The result comes back in consumptionSuccess
            // or consumptionFail. Sort 2 opens PackageDaojuPopup.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotFastClick()) {
                        if (!TextUtils.isEmpty(mDetailListBean.get(position).picUrl)) {
                            if (mDetailListBean.get(position).sort == 1) {
                                PackageDecoratePopup packageDecoratePopup = new PackageDecoratePopup(mActivity, mDetailListBean.get(position));
                                packageDecoratePopup.showPopupWindow();
                                packageDecoratePopup.setListener(new PackageDecoratePopup.onListener() {
                                    @Override
                                    public void onClick() {
                                        if (mPresenter != null) {
                                            ConsumptionWriteBean consumptionWriteBean = new ConsumptionWriteBean();
                                            consumptionWriteBean.setId(mDetailListBean.get(position).id);
                                            consumptionWriteBean.setUserId(mUserId);
                                            consumptionWriteBean.setAmount(1);
                                            consumptionWriteBean.setSort(1);
                                            showLoading();
                                            mPresenter.consumption(consumptionWriteBean);
                                        }
                                    }
                                });
                            } else if (mDetailListBean.get(position).sort == 2) {
                                PackageDaojuPopup packageDaojuPopup = new PackageDaojuPopup(mActivity, mDetailListBean.get(position));
                                packageDaojuPopup.showPopupWindow();
                                // A prop is only shown here; its confirm closes the popup.
                                packageDaojuPopup.setListener(() -> {
                                });
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onViewAttachedToWindow(@NonNull CategoryDetailViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // 当item进入屏幕时才加载SVG
            if (-1 < holder.getAdapterPosition() && holder.getAdapterPosition() < mDetailListBean.size()) {
                int pos = holder.getAdapterPosition();
                String merzImageUrl = mDetailListBean.get(pos).picUrl;
                if (!TextUtils.isEmpty(merzImageUrl)) {
                    holder.mSvIcon.setViewData(merzImageUrl, 2);
                }
            }
        }

        @Override
        public void onViewRecycled(@NonNull CategoryDetailViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            // Treats a missing list as zero rows.
            return mDetailListBean == null ? 0 : mDetailListBean.size();
        }

        /**
         * The fields are filled by ButterKnife.bind through CategoryDetailViewHolder_ViewBinding,
         * so they can be used as soon as the constructor returns.
         */
        class CategoryDetailViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_using)
            TextView mTvUsing;

            @BindView(R.id.sv_icon)
            SvgaAndImageView mSvIcon;

            @BindView(R.id.tv_name)
            TextView mTvName;

            @BindView(R.id.tv_time)
            TextView mTvTime;

            @BindView(R.id.ll_content)
            LinearLayout ll_content;

            public CategoryDetailViewHolder(@NonNull View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public int setContentLayout() {
        // This layout must contain every id looked up in PackageGameActivity_ViewBinding, or
        // binding throws.
        return R.layout.activity_package_game;
    }

    /**
     * Parts of the empty panel that replaces the grid when the list has no items.
     */
    @BindView(R.id.iv_empty_icon)
    ImageView ivEmptyIcon;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.empty)
    RelativeLayout empty;
    /**
     * Refresh container set up in initData and closed at the end of categoryGoodListSuccess.
     */
    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
}
