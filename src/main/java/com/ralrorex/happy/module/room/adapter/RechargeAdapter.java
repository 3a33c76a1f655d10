/*
 * Shows purchasable items as selectable rows and reports the chosen price to the wallet screen.
 * Each row shows the product name without the word 钻石 and the first price of its first price
 * entry. The chosen position lives in selectMoneyIndex. A tap on a different row stores that
 * position and redraws every row, so only the chosen one looks selected and shows the check icon.
 * When the context is a WalletActivity, that price is also passed to it as a string.
 */
package com.ralrorex.happy.module.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.WalletActivity;
import com.ralrorex.happy.network.bean.CategoryDetailBean;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.CategoryDetailViewHolder> {
    List<CategoryDetailBean.DataBean.ListBean> mDetailListBean;
    Context mContext;
    /**
     * Position of the selected row, or -1 before any row has been tapped, so no row starts
     * selected.
     */
    public int selectMoneyIndex = -1;

    public RechargeAdapter(Context mActivity, List<CategoryDetailBean.DataBean.ListBean> beanList) {
        mDetailListBean = beanList;
        this.mContext = mActivity;
    }

    @NonNull
    @Override
    public CategoryDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_crash, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryDetailViewHolder holder, final int position) {
        final String title = mDetailListBean.get(position).getProductName();
        // Only that word is removed, so a name like "100钻石" shows as "100".
        holder.mTvDiamondNumber.setText(title.replace("钻石", ""));
        // Each item needs at least one price entry whose price list is not empty, because both
        // lists are read at index 0.
        holder.mTvMoney.setText(mContext.getString(R.string.member_immediate_money) + mDetailListBean.get(position).getPrices().get(0).getPriceList().get(0).getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is already selected changes nothing and does not resend
                // the price.
                if (selectMoneyIndex != position) {
                    selectMoneyIndex = position;
                    // A full refresh redraws both the old and the new selected row, which is why
                    // it runs before the wallet is told.
                    notifyDataSetChanged();
                    // In any other context a tap only changes which row looks selected.
                    if(mContext instanceof WalletActivity) {
                        ((WalletActivity) mContext).setMoney("" + mDetailListBean.get(position).getPrices().get(0).getPriceList().get(0).getPrice());
                    }
                }
            }
        });

        // Both branches set the selection look, so a reused holder drops the look of the row it
        // showed before.
        if (selectMoneyIndex == position) {
            holder.ll_item.setSelected(true);
            holder.iv_gou.setVisibility(View.VISIBLE);
        } else {
            holder.ll_item.setSelected(false);
            holder.iv_gou.setVisibility(View.GONE);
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
        // A null list counts as empty.
        return mDetailListBean == null ? 0 : mDetailListBean.size();
    }

    class CategoryDetailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_diamond_number)
        TextView mTvDiamondNumber;
        @BindView(R.id.tv_money)
        TextView mTvMoney;
        @BindView(R.id.ll_item)
        RelativeLayout ll_item;
        @BindView(R.id.iv_gou)
        ImageView iv_gou;


        public CategoryDetailViewHolder(View v) {
            super(v);
            // Fills the annotated view fields from the row view through the matching binding
            // class.
            ButterKnife.bind(this, v);
        }
    }
}
