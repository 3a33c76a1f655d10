/*
 * The constructor builds one selectable row for each entry of the first price group and keeps the
 * chosen row's index in mChoice. On confirm, the popup closes and reports the product id, that
 * group's priceId and the chosen entry's payType to the listener.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.SvgaAndImageView;
import com.ralrorex.happy.network.bean.CategoryDetail;

import razerdp.basepopup.BasePopupWindow;

import java.util.List;

/**
 * Buying one in-game store item: its picture and name, its prices (the first price group) to
 * choose from, and a confirm that hands the product, price and pay type (1 gold, 2 diamonds) to
 * the listener.
 */
public class StoreGamePopup extends BasePopupWindow {

    private onListener mListener;
    private int mChoice;

    public StoreGamePopup(Context context, CategoryDetail.ListBean bean) {
        super(context);
        ((SvgaAndImageView) findViewById(R.id.sv_icon)).setViewData(bean.getPicUrl(), 2);
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getProductName());
        LinearLayout llPrices = findViewById(R.id.ll_prices);
        // Only the first price group is offered; the rows come from its price list.
        final CategoryDetail.ListBean.PricesBean prices = bean.getPrices().get(0);
        final List<CategoryDetail.ListBean.PricesBean.PriceListBean> priceList = prices.getPriceList();
        for (int i = 0; i < priceList.size(); i++) {
            TextView option = (TextView) LayoutInflater.from(context).inflate(R.layout.item_store_price, llPrices, false);
            // payType 2 is shown as a diamond price; any other value is labelled as gold.
            option.setText(context.getString(priceList.get(i).getPayType() == 2 ? R.string.store_price_diamond
                    : R.string.store_price_gold, priceList.get(i).getPrice()));
            // The first row starts selected, which matches mChoice's initial value of 0.
            option.setSelected(i == 0);
            final int index = i;
            option.setOnClickListener(v -> {
                // Rows are added in priceList order, so the child index in ll_prices equals the
                // price index stored in mChoice.
                llPrices.getChildAt(mChoice).setSelected(false);
                v.setSelected(true);
                mChoice = index;
            });
            llPrices.addView(option);
        }
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // With no listener or no prices, confirm does nothing and the popup stays open.
            if (mListener != null && !priceList.isEmpty()) {
                dismiss();
                // The listener's price argument receives the group's priceId rather than an
                // amount; payType comes from the chosen row.
                mListener.onClick(bean.getProductId(), prices.getPriceId(), priceList.get(mChoice).getPayType());
            }
        });
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_store_game);
    }

    public interface onListener {
        void onClick(int productId, int price, int payType);
    }
}
