/*
 * Shows a game store screen with three parts: a list of categories, the products of the chosen
 * category, and the user's diamond and gold balances. On start, the presenter loads the categories
 * for the gameCode taken from the launching intent. Binding the highlighted category row stores
 * its type in mCategoryId and requests that category's products, and pull-to-refresh repeats the
 * same request. Tapping a product opens a purchase popup, the chosen option goes to the
 * presenter's payStore, and a successful payment fetches the balances again. Presenter callbacks
 * fill the shared lists that the adapters read, and each list is updated before its adapter is
 * notified.
 */
package com.ralrorex.happy.module.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.store.Category;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserCenter;
import com.ralrorex.happy.module.game.contract.StoreGameContract;
import com.ralrorex.happy.module.game.presenter.StoreGamePresenter;
import com.ralrorex.happy.module.mine.WalletActivity;
import com.ralrorex.happy.module.storedeco.StoreNewActivity;
import com.ralrorex.happy.network.bean.CategoryDetail;
import com.ralrorex.happy.network.bean.PayBean;
import com.ralrorex.happy.network.bean.PayWriteBean;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StatusBarUtil;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.popup.StoreGamePopup;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 商店 游戏
 */
public class StoreGameActivity extends BaseActivity implements StoreGameContract.View {


    @BindView(R.id.rv_category)
    RecyclerView mRvCategory;
    @BindView(R.id.rv_detail)
    RecyclerView mRvDetail;
    /**
     * Pulling down reloads the current category's products; load-more is switched off in initData.
     */
    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private StoreGamePresenter mPresenter;
    /**
     * The game whose store is shown. It stays 0 when the intent has no "gameCode" extra, and it is
     * sent with every category, detail and package request.
     */
    private int gameCode;

    private CategoryAdapter mCategoryAdapter;
    private CategoryDetailAdapter mDetailAdapter;
    /**
     * Categories read by CategoryAdapter. The list stays null until categoryGoodListSuccess stores
     * it, and getItemCount reports 0 meanwhile.
     */
    private List<Category> mCategoryListBean;
    /**
     * Products of the selected category. The same list instance is cleared and refilled in place,
     * because CategoryDetailAdapter reads this field directly.
     */
    private List<CategoryDetail.ListBean> mDetailListBean = new ArrayList<>();
    /**
     * categoryType of the highlighted category, set while that row binds and reused by
     * pull-to-refresh; a refresh before any row has bound sends 0.
     */
    private int mCategoryId;
    private String mCategoryName;
    private int mDiamond;

    /**
     * Both values are read from shared preferences in initData. mUserId goes into balance requests
     * and purchase orders, and mToken is passed along with each purchase.
     */
    private String mUserId;
    private String mToken;
    @BindView(R.id.tv_diamond)
    TextView mTvDiamond;
    @BindView(R.id.tv_gold)
    TextView mTvGold;

    /**
     * Opens the store for one game; the code travels as the "gameCode" int extra that initData
     * reads.
     */
    public static void start(Context context,int gameCode){
        Intent intent = new Intent(context, StoreGameActivity.class);
        intent.putExtra("gameCode",gameCode);
        context.startActivity(intent);
    }

    @Override
    public void initToolBar() {
        //透明状态栏
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, null);
    }

    @Override
    public void initPresenter() {
        mPresenter = new StoreGamePresenter(this);
    }

    /**
     * Reads the stored credentials and gameCode, requests the categories and wires up the refresh
     * layout and category list. The product list is not set up here: CategoryAdapter creates its
     * adapter the first time the highlighted row binds.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mToken = SharedPreferenceUtils.getInstance(mActivity).getString("login_token");
        mUserId = SharedPreferenceUtils.getInstance(mActivity).getString("user_id");

        // The indicator is hidden again by categoryGoodListSuccess or categoryGoodListFail.
        showLoading();
        // The extra is read only when it is present, so a launch without it keeps gameCode at 0
        // rather than getIntExtra's default of -1.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("gameCode")) {
            gameCode = getIntent().getIntExtra("gameCode",-1);
        }

        // This request is sent before the category adapter exists, which is why
        // categoryGoodListSuccess checks mCategoryAdapter for null before notifying it.
        mPresenter.categoryGoodList(gameCode);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        // A refresh re-requests only the current category's products. Once onDestroyActivity has
        // cleared the presenter, a refresh does nothing.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (mPresenter == null) {
                return;
            }
            mPresenter.categoryDetail(mCategoryId,gameCode);
        });

        mRvCategory.setLayoutManager(new LinearLayoutManager(mActivity));
        mCategoryAdapter = new CategoryAdapter();
        mRvCategory.setAdapter(mCategoryAdapter);
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Back ignores rapid repeat taps. The two add buttons open the wallet and the general store,
     * and the package icon opens the package screen for the same gameCode.
     */
    @OnClick({R.id.iv_back, R.id.iv_diamond_add, R.id.iv_gold_add,R.id.iv_package})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (StringUtils.isNotFastClick()) {
                    finish();
                }
                break;


            case R.id.iv_diamond_add:
                WalletActivity.start(this);
                break;
            case R.id.iv_gold_add:
                StoreNewActivity.start(this);
                break;

            case R.id.iv_package:
                PackageGameActivity.start(this,gameCode);
                break;
        }

    }

    /**
     * Posts the stored userId to the user-detail endpoint. On success it shows the diamond and
     * gold balances and keeps the diamond count in mDiamond; on failure it shows the message as a
     * toast. Both outcomes switch to the UI thread with runOnUiThread before they touch any view.
     */
    public void getUserData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", mUserId);
        HttpUtil.doPost("https://app.example/userApi/user/getDetail", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw JSON is parsed into HttpResponseUserCenter here, on the UI
                        // thread, and its data bean supplies both balances.
                        HttpResponseUserCenter response = (HttpResponseUserCenter) HttpUtil.parseData(result, HttpResponseUserCenter.class);
                        PersonCenterBean dataBean = response.getDataBean();
                        mTvDiamond.setText(String.valueOf(dataBean.getDiamond()));
                        mTvGold.setText(String.valueOf(dataBean.getGold()));
                        mDiamond = dataBean.getDiamond();
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Balances are fetched on every start, so coming back from the wallet or store screen
        // shows the updated amounts.
        getUserData();
    }

    /**
     * Clearing the presenter makes the refresh, row-binding and purchase paths skip their
     * requests, since each of them checks for null first.
     */
    @Override
    public void onDestroyActivity() {
        mPresenter = null;
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_store_game;
    }


    /**
     * Stores the new list reference and redraws every row. Binding the highlighted row
     * (mChoicePosition, 0 at first) then starts the product request for that category.
     */
    @Override
    public void categoryGoodListSuccess(List<Category> category) {
        hideLoading();
        mCategoryListBean = category;
        if (mCategoryAdapter != null) {
            mCategoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void categoryGoodListFail(String failMsg) {
        hideLoading();
        showToast(failMsg);
    }

    @Override
    public void categoryDetailSuccess(CategoryDetail response, String tag) {
        hideLoading();
        mDetailListBean.clear();
        mDetailListBean.addAll(response.getData());
        // The adapter exists only after a highlighted category row has bound; until then the list
        // is filled but nothing is redrawn.
        if (mDetailAdapter != null) {
            mRvDetail.setVisibility(View.VISIBLE);
            mDetailAdapter.notifyDataSetChanged();
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void categoryDetailFail(String failMsg) {
        hideLoading();
        showToast(failMsg);
        // Finishing the refresh on failure as well stops the pull-down indicator from spinning
        // with no end.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.finishRefresh(true);
        }
    }

    /**
     * After a successful purchase the balances are fetched again. Unlike getUserData, the user id
     * here comes from UserCache.userId, passed through Integer.valueOf, instead of from the
     * preference value.
     */
    @Override
    public void payStoreSuccess(PayBean success) {
        hideLoading();
        ToastUtil.show(getString(R.string.success));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        HttpUtil.doPost("https://app.example/userApi/user/getDetail", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseUserCenter response = (HttpResponseUserCenter) HttpUtil.parseData(result, HttpResponseUserCenter.class);
                        mTvDiamond.setText(String.valueOf(response.getDataBean().getDiamond()));
                        mTvGold.setText(String.valueOf(response.getDataBean().getGold()));
                        mDiamond = response.getDataBean().getDiamond();
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });

    }

    @Override
    public void payStoreFail(String failMsg) {
        hideLoading();
        showToast(failMsg);
    }

    /**
     * Lists the categories and tracks one highlighted position. Highlighting a row is what loads
     * its products, because the detail request is made in onBindViewHolder and not in the click
     * handler.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        /**
         * Index of the highlighted category. It starts at 0, so the first category's products load
         * as soon as the list first binds.
         */
        private int mChoicePosition = 0;

        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_category_game_store, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
            // Positions only run up to getItemCount, which is 0 while the list is null, so the
            // list is present whenever this runs.
            Category category = mCategoryListBean.get(position);
            holder.mTvTitle.setText(category.categoryName);

            // The highlighted row gets the item background drawable and 16sp text. Every other row
            // gets a transparent background and 14sp text, and both kinds use white text.
            if (position == mChoicePosition) {
                holder.mLl.setBackgroundResource(R.drawable.sc_item_bg);
                holder.mTvTitle.setTextColor(Color.parseColor("#ffffff"));
                // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps
                // setTextSize from scaling the value a second time.
                holder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16sp));

                // Any rebind of the highlighted row sends a fresh detail request and empties the
                // product list first. For example, the full redraw in categoryGoodListSuccess does
                // this.
                if (mPresenter != null) {
                    mCategoryId = mCategoryListBean.get(position).categoryType;
                    mCategoryName = mCategoryListBean.get(position).categoryName;

                    // The product list's layout manager and adapter are created once, on the first
                    // highlighted bind.
                    if (mDetailAdapter == null) {
                        mRvDetail.setLayoutManager(new LinearLayoutManager(mActivity));
                        mDetailAdapter = new CategoryDetailAdapter();
                        mRvDetail.setAdapter(mDetailAdapter);
                    }

                    // Clearing before the request removes the previous category's products from
                    // view while the new ones load.
                    mDetailListBean.clear();
                    mDetailAdapter.notifyDataSetChanged();
                    mPresenter.categoryDetail(mCategoryId,gameCode);
                }
            } else {
                holder.mTvTitle.setTextColor(Color.parseColor("#ffffff"));
                holder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14sp));
                holder.mLl.setBackgroundResource(R.color.transparent);
            }

            // The listener keeps this bind's position. Example: with row 0 highlighted, tapping
            // row 2 redraws row 0 as plain, sets mChoicePosition to 2, and redraws row 2, whose
            // highlighted branch then requests that category's products.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already highlighted does nothing, so it cannot send
                    // a duplicate request.
                    if (mChoicePosition != position) {
                        notifyItemChanged(mChoicePosition);
                        mChoicePosition = position;
                        notifyItemChanged(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCategoryListBean == null ? 0 : mCategoryListBean.size();
        }


        class CategoryViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_title)
            TextView mTvTitle;
            @BindView(R.id.ll)
            LinearLayout mLl;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Draws each product from mDetailListBean: an SVGA animation or a static image chosen by the
     * URL's ending, the product name, the prices from the first price group, and a tap that opens
     * the purchase popup.
     */
    class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.CategoryDetailViewHolder> {

        private String mTypeName;

        @Override
        public CategoryDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_category_detail_store, parent, false);
            return new CategoryDetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryDetailViewHolder holder, final int position) {

            // The container is made visible on every bind. onViewDetachedFromWindow checks this
            // visibility to decide whether to load the icon again.
            holder.mLlDecorate.setVisibility(View.VISIBLE);
            String                     picUrl       =  mDetailListBean.get(position).getPicUrl();

            // A URL ending in "svga" goes to the animation view and hides the static image; every
            // other URL is loaded into the image with Glide.
            if (picUrl.endsWith("svga")) {
                holder.mSvDecorateIcon.setVisibility(View.VISIBLE);
                holder.mIvDecorateIcon.setVisibility(View.GONE);
                // The URL is stored as the view's tag. The decode finishes later, and its result
                // is applied only if the holder still shows this URL; a recycled holder bound to
                // another product carries a different tag.
                holder.mSvDecorateIcon.setTag(picUrl);

                SVGAParser parser = new SVGAParser(mActivity);
                try {
                    parser.decodeFromURL(new URL(picUrl), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            if (holder.mSvDecorateIcon != null && picUrl.equals(holder.mSvDecorateIcon.getTag())) {
                                holder.mSvDecorateIcon.setVideoItem(videoItem);
                                // Jumps to the first frame and starts playback.
                                holder.mSvDecorateIcon.stepToFrame(0, true);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    }, null);
                } catch (MalformedURLException e) {
                    // A malformed URL only logs the stack trace, which leaves the animation view
                    // visible but empty.
                    e.printStackTrace();
                }
            } else {
                holder.mSvDecorateIcon.setVisibility(View.GONE);
                holder.mIvDecorateIcon.setVisibility(View.VISIBLE);
                // The tag is cleared so that a late SVGA decode for this holder's previous URL no
                // longer matches and gets dropped.
                holder.mSvDecorateIcon.setTag(null);

                Glide.with(mActivity)
                        .load(mDetailListBean.get(position).getPicUrl())
                        .into(holder.mIvDecorateIcon);
            }

            holder.mTvDecorateName.setText(mDetailListBean.get(position).getProductName());

            //最终售价
            List<CategoryDetail.ListBean.PricesBean> pricesBeans = mDetailListBean.get(position).getPrices();
            // Only the first price group is listed. A row with no prices has its price adapter
            // removed.
            if (pricesBeans != null && pricesBeans.size() > 0) {
                List<CategoryDetail.ListBean.PricesBean.PriceListBean> priceListBean = pricesBeans.get(0).getPriceList();
                // A new horizontal layout manager and a new CategoryMoneyAdapter are created on
                // every bind for the row's price list.
                holder.mRvMoney.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
                CategoryMoneyAdapter priceListAdapter = new CategoryMoneyAdapter(priceListBean);
                holder.mRvMoney.setAdapter(priceListAdapter);
            } else {
                holder.mRvMoney.setAdapter(null);
            }

            // A tap opens StoreGamePopup for this product. The popup's callback values are wrapped
            // in a PayWriteBean with an amount of "1"; its price argument is sent as the price id.
            // The bean goes to payStore together with the stored token.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is the one used to index mDetailListBean
                    // when the row is tapped.
                    StoreGamePopup storePopup = new StoreGamePopup(mActivity, mDetailListBean.get(position));
                    storePopup.showPopupWindow();
                    storePopup.setListener(new StoreGamePopup.onListener() {
                        //Type：1 金币 2 钻石
                        @Override
                        public void onClick(int productId, int price,int payType) {
                            if (mPresenter != null) {
                                PayWriteBean payWriteBean = new PayWriteBean();
                                payWriteBean.setUserId(mUserId);
                                payWriteBean.setPayType(payType);
                                payWriteBean.setAmount("1");
                                payWriteBean.setPriceId(price);
                                payWriteBean.setProductId(productId);
                                // The loading indicator is hidden again by payStoreSuccess or
                                // payStoreFail.
                                showLoading();
                                mPresenter.payStore(mToken, payWriteBean);
                            }
                        }
                    });
                }
            });
        }

        /**
         * When a visible row leaves the window, its icon is decoded or loaded again for the
         * product at the holder's current adapter position. Positions outside the list, such as -1
         * for a removed item, are skipped by the range check.
         */
        @Override
        public void onViewDetachedFromWindow(@NonNull CategoryDetailViewHolder holder) {
            super.onViewDetachedFromWindow(holder);

            if (holder.mLlDecorate.getVisibility() == View.VISIBLE) {
                if (0 <= holder.getAdapterPosition() && holder.getAdapterPosition() < mDetailListBean.size()) {
                    String picUrl = mDetailListBean.get(holder.getAdapterPosition()).getPicUrl();
                    // The tag is not reset on this path, so the decode result is applied only
                    // while the tag set at bind time still equals this URL.
                    if (picUrl.endsWith("svga")) {
                        holder.mSvDecorateIcon.setVisibility(View.VISIBLE);
                        holder.mIvDecorateIcon.setVisibility(View.GONE);
                        SVGAParser parser = new SVGAParser(mActivity);
                        try {
                            parser.decodeFromURL(new URL(picUrl), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    if (holder.mSvDecorateIcon != null && picUrl.equals(holder.mSvDecorateIcon.getTag())) {
                                        holder.mSvDecorateIcon.setVideoItem(videoItem);
                                        holder.mSvDecorateIcon.stepToFrame(0, true);
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            }, null);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.mSvDecorateIcon.setVisibility(View.GONE);
                        holder.mIvDecorateIcon.setVisibility(View.VISIBLE);
                        Glide.with(mActivity)
                                .load(picUrl)
                                .into(holder.mIvDecorateIcon);
                    }
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull CategoryDetailViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewRecycled(@NonNull CategoryDetailViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return mDetailListBean == null ? 0 : mDetailListBean.size();
        }

        class CategoryDetailViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_decorate_icon)
            ImageView mIvDecorateIcon;
            @BindView(R.id.sv_decorate_icon)
            SVGAImageView mSvDecorateIcon;
            @BindView(R.id.tv_decorate_name)
            TextView mTvDecorateName;
            @BindView(R.id.rv_money)
            RecyclerView mRvMoney;
            @BindView(R.id.ll_decorate)
            LinearLayout mLlDecorate;

            public CategoryDetailViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Shows one product's prices in a horizontal row, one icon-and-amount cell per entry of the
     * list it is given; a null list shows no cells.
     */
    class CategoryMoneyAdapter extends RecyclerView.Adapter<CategoryMoneyAdapter.CateGoryMoneyViewHolder> {

        private List<CategoryDetail.ListBean.PricesBean.PriceListBean> mPricesBeans;

        public CategoryMoneyAdapter(List<CategoryDetail.ListBean.PricesBean.PriceListBean> priceListBeans) {
            this.mPricesBeans = priceListBeans;
        }

        @Override
        public CateGoryMoneyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_category_money, parent, false);
            return new CateGoryMoneyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CateGoryMoneyViewHolder holder, int position) {
            // Pay type 2 shows the diamond icon and any other value shows gold, which fits the
            // popup's convention of 1 for gold and 2 for diamond.
            if (mPricesBeans.get(position).getPayType()==2){
                holder.mIvMoneyIcon.setImageResource(R.mipmap.ic_store_diamond);
            }else {
                holder.mIvMoneyIcon.setImageResource(R.mipmap.ic_store_gold);
            }
            holder.mTvMoney.setText(mPricesBeans.get(position).getPrice());
            // The divider is hidden in every cell.
            holder.mView.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mPricesBeans == null ? 0 : mPricesBeans.size();
        }

        class CateGoryMoneyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_money_icon)
            ImageView mIvMoneyIcon;
            @BindView(R.id.tv_money)
            TextView mTvMoney;
            @BindView(R.id.view)
            View mView;

            public CateGoryMoneyViewHolder(View versionView) {
                super(versionView);

                ButterKnife.bind(this, versionView);
            }
        }

    }

}
