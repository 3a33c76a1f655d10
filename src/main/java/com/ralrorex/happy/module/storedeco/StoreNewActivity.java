/*
 * Builds the decoration store from the server's category list and swaps one content fragment per
 * tab. loadCategories makes one tab per category plus a last "mine" tab, then opens the first
 * category. A category tab shows a StoreCategoryFragment at once, while the mine tab first fetches
 * the bag and then shows a DecorateFragment. show marks the selected tab and records the current
 * fragment, which the refresh handler and useDecorate depend on. The balance reloads on each
 * onStart and after each successful buy; adapters call buy and useDecorate on this activity.
 */
package com.ralrorex.happy.module.storedeco;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.store.Category;
import com.ralrorex.happy.model.bean.store.response.HttpResponseCategory;
import com.ralrorex.happy.model.bean.store.response.HttpResponseCategoryPack;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserCenter;
import com.ralrorex.happy.module.storedeco.fragment.DecorateFragment;
import com.ralrorex.happy.module.storedeco.fragment.StoreCategoryFragment;
import com.ralrorex.happy.network.bean.CategoryDetailBean;
import com.ralrorex.happy.network.bean.DecorateBean;
import com.ralrorex.happy.network.bean.PayWriteBean;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * The decoration store: one tab per store category (StoreCategoryFragment) and a last tab with
 * my decorations (DecorateFragment). Buying spends gold or diamonds; my balance shows on top.
 */
public class StoreNewActivity extends AppCompatActivity {

    private LinearLayout llTabs;
    private SmartRefreshLayout mRefreshLayout;
    private TextView tvDiamond;
    private TextView tvGold;
    /**
     * The fragment shown now; pull-to-refresh reloads it only when it is a store category.
     */
    private Fragment mCurrent;
    /**
     * Set only while the mine tab's fragment is shown and null otherwise, so useDecorate does
     * nothing on other tabs.
     */
    private DecorateFragment mDecorateFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreNewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_new);
        llTabs = findViewById(R.id.ll_tabs);
        tvDiamond = findViewById(R.id.tv_diamond);
        tvGold = findViewById(R.id.tv_gold);
        mRefreshLayout = findViewById(R.id.store_refreshLayout);
        // Only pull-down refresh is used; loading more is turned off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A category tab reloads page 1 through its presenter; other tabs have nothing to
            // reload, so the spinner stops at once.
            if (mCurrent instanceof StoreCategoryFragment) {
                ((StoreCategoryFragment) mCurrent).getPresenter().getCategoryList(1);
            } else {
                finishFresh();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Categories load once per creation, while the balance loads in onStart.
        loadCategories();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the balance also updates after leaving and
        // coming back.
        loadBalance();
    }

    public void finishFresh() {
        mRefreshLayout.finishRefresh();
    }

    private void loadCategories() {
        HttpUtil.doPost("https://api.example/orderApi/product/getCategory", new JsonObject().toString(), new BaseCallback() {
            @Override
            public void onSuccess(String body) {
                List<Category> categories = ((HttpResponseCategory) HttpUtil.parseData(body, HttpResponseCategory.class)).getDataBean();
                // Clearing first lets a repeated load rebuild the tabs instead of adding to them.
                llTabs.removeAllViews();
                for (Category category : categories) {
                    // Each tap builds a new fragment for the category that this lambda captures.
                    addTab(category.categoryName).setOnClickListener(v -> show(v, StoreCategoryFragment.newInstance(category.categoryType)));
                }
                // The mine tab always comes after all the categories.
                addTab(getString(R.string.store_mine)).setOnClickListener(v -> loadMine(v));
                // With no categories, no content shows until the mine tab is tapped.
                if (!categories.isEmpty()) {
                    show(llTabs.getChildAt(0), StoreCategoryFragment.newInstance(categories.get(0).categoryType));
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    private TextView addTab(String title) {
        // Inflated with llTabs as parent for its layout params but not attached, then added
        // explicitly, so tabs appear in call order.
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_game_tab, llTabs, false);
        tab.setText(title);
        llTabs.addView(tab);
        return tab;
    }

    private void show(android.view.View tab, Fragment fragment) {
        // Only the tab passed in is marked selected; every other tab is cleared.
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            llTabs.getChildAt(i).setSelected(llTabs.getChildAt(i) == tab);
        }
        mCurrent = fragment;
        mDecorateFragment = fragment instanceof DecorateFragment ? (DecorateFragment) fragment : null;
        // commitAllowingStateLoss lets the swap go through even after the state is saved, for
        // example when a network reply arrives late; such a change may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
    }

    /**
     * My decorations are the store goods in my bag (game code 0).
     */
    private void loadMine(android.view.View tab) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("gameCode", 0);
        HttpUtil.doPost("https://happy.example/orderApi/gameProp/backpack", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String body) {
                HttpResponseCategoryPack pack = JsonUtil.getBean(body, HttpResponseCategoryPack.class);
                // The bag data reaches DecorateFragment as a JSON string, not as an object.
                show(tab, DecorateFragment.newInstance(JsonUtil.getJson(pack.getDataBean())));
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void loadBalance() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        // Reads the user's details but shows only the diamond and gold counts.
        HttpUtil.doPost(HttpUtil.USERDETAIL, jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String body) {
                PersonCenterBean bean = ((HttpResponseUserCenter) HttpUtil.parseData(body, HttpResponseUserCenter.class)).getDataBean();
                tvDiamond.setText(String.valueOf(bean.getDiamond()));
                tvGold.setText(String.valueOf(bean.getGold()));
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Buys one of item at its first price (gold or diamonds, as the price says).
     */
    public void buy(CategoryDetailBean.DataBean.ListBean item) {
        // An item without a first price-list entry cannot be bought; the tap is ignored with no
        // message.
        if (item.getPrices() == null || item.getPrices().isEmpty() || item.getPrices().get(0).getPriceList() == null
                || item.getPrices().get(0).getPriceList().isEmpty()) {
            return;
        }
        CategoryDetailBean.DataBean.ListBean.PricesBean prices = item.getPrices().get(0);
        PayWriteBean payWriteBean = new PayWriteBean();
        payWriteBean.setUserId(String.valueOf(UserCache.userId));
        payWriteBean.setProductId(item.getProductId());
        payWriteBean.setPriceId(prices.getPriceId());
        // Only the first price and its first price-list entry are used, so any later prices are
        // never offered.
        payWriteBean.setPayType(prices.getPriceList().get(0).getPayType());
        // Each tap buys exactly one item.
        payWriteBean.setAmount("1");
        HttpUtil.doPost("https://happy.example/orderApi/payment/pricePayment", JsonUtil.getJson(payWriteBean), new BaseCallback() {
            @Override
            public void onSuccess(String body) {
                ToastUtil.show(getString(R.string.success));
                // The balance is reloaded so the header shows what is left after the purchase.
                loadBalance();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Puts on or takes off one of my decorations (DecorateAdapter's tap).
     */
    public void useDecorate(DecorateBean.DataBean.ListBean item, int lastPosition, int position) {
        // Ignored unless the mine tab is showing.
        if (mDecorateFragment != null) {
            mDecorateFragment.getPresenter().useDecorate(item, lastPosition, position);
        }
    }
}
