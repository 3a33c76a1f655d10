/*
 * Binds the user's decorations into item_package_detail rows and, on a tap, hands the tapped item
 * to StoreNewActivity.useDecorate together with the row of another decoration that is currently in
 * use. The worn state is read only from productStatus 2, and the adapter never changes it itself,
 * so the activity must update the list and refresh the rows after its request. The public
 * stopAnimation flag is set by the owner and makes every later bind stop the picture's animation.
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
import com.ralrorex.happy.network.bean.DecorateBean;

import java.util.List;

/**
 * My decorations: picture, name, expiry and an "in use" mark (productStatus 2); a tap puts the
 * decoration on or takes it off through the store screen.
 */
public class DecorateAdapter extends RecyclerView.Adapter<DecorateAdapter.ViewHolder> {

    private final Activity mActivity;
    private final List<DecorateBean.DataBean.ListBean> mList;
    /**
     * Read only inside onBindViewHolder, so setting it affects rows bound afterwards; rows already
     * on screen keep animating until they are bound again.
     */
    public boolean stopAnimation;

    /**
     * The list is kept by reference, so changes the owner makes to it show up here once the owner
     * notifies the adapter.
     */
    public DecorateAdapter(Activity activity, List<DecorateBean.DataBean.ListBean> list) {
        mActivity = activity;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_package_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DecorateBean.DataBean.ListBean item = mList.get(position);
        holder.svIcon.setViewData(item.getPicUrl(), 2);
        if (stopAnimation) {
            holder.svIcon.stopAnimation();
        }
        holder.tvName.setText(item.getProductName());
        holder.tvTime.setText(item.getTermDescribe());
        holder.tvUsing.setVisibility(item.getProductStatus() == 2 ? View.VISIBLE : View.GONE);
        // The position is read at click time with getAdapterPosition rather than taken from the
        // bind, so it still points at the right row after inserts or moves. last ends as the
        // highest other index whose productStatus is 2, or -1 if there is none. For example, with
        // statuses [2,1,2] a tap on row 0 gives last 2, and a tap on row 2 gives last 0.
        holder.itemView.setOnClickListener(v -> {
            int last = -1;
            for (int i = 0; i < mList.size(); i++) {
                if (i != holder.getAdapterPosition() && mList.get(i).getProductStatus() == 2) {
                    last = i;
                }
            }
            ((StoreNewActivity) mActivity).useDecorate(item, last, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SvgaAndImageView svIcon;
        final TextView tvName;
        final TextView tvTime;
        final TextView tvUsing;

        ViewHolder(View itemView) {
            super(itemView);
            svIcon = itemView.findViewById(R.id.sv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvUsing = itemView.findViewById(R.id.tv_using);
        }
    }
}
