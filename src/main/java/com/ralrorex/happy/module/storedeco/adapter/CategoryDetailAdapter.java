/*
 * Lists the goods of one store category: the picture, the name and the first price. Each row tap
 * passes the item to StoreNewActivity.buy, so the Activity given to the constructor must be a
 * StoreNewActivity. stopAnimation is read only when a row is bound, so setting it takes effect on
 * rows that are bound again after a notify.
 */
package com.ralrorex.happy.module.storedeco.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.SvgaAndImageView;
import com.ralrorex.happy.module.storedeco.StoreNewActivity;
import com.ralrorex.happy.network.bean.CategoryDetailBean;

import java.util.List;

/**
 * The goods of a decoration store category: picture (animated unless stopAnimation), name and
 * first price; a tap buys the item through the store screen.
 */
public class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.ViewHolder> {

    /**
     * Must be a StoreNewActivity, because the row tap casts it.
     */
    private final Activity mActivity;
    private final List<CategoryDetailBean.DataBean.ListBean> mList;
    /**
     * Checked only at bind time; rows already on screen keep animating until they are bound again.
     */
    public boolean stopAnimation;

    public CategoryDetailAdapter(Activity activity, List<CategoryDetailBean.DataBean.ListBean> list) {
        mActivity = activity;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_decorate_store, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryDetailBean.DataBean.ListBean item = mList.get(position);
        holder.svIcon.setViewData(item.getPicUrl(), 2);
        // The animation is stopped right after the data is set, so a row bound while the flag is
        // on halts at once.
        if (stopAnimation) {
            holder.svIcon.stopAnimation();
        }
        holder.tvName.setText(item.getProductName());
        // The same first-price check as buy; with no price the label is cleared, so a recycled row
        // does not keep its previous item's price.
        if (item.getPrices() != null && !item.getPrices().isEmpty() && item.getPrices().get(0).getPriceList() != null
                && !item.getPrices().get(0).getPriceList().isEmpty()) {
            holder.tvPrice.setText(item.getPrices().get(0).getPriceList().get(0).getPrice());
        } else {
            holder.tvPrice.setText("");
        }
        // The item is captured at each bind, so a recycled row's tap always buys the item it shows
        // now.
        holder.itemView.setOnClickListener(v -> ((StoreNewActivity) mActivity).buy(item));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SvgaAndImageView svIcon;
        final TextView tvName;
        final TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            svIcon = itemView.findViewById(R.id.sv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
