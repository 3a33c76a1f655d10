/*
 * Recycler adapter that shows each recommended friend's user id as the row name. It reports row
 * taps and add-button taps to one optional listener, together with the item and its current
 * adapter position. The list is held as given, so the owner's edits appear once the adapter is
 * notified, and a null list counts as empty.
 */
package com.ralrorex.happy.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.network.bean.CommendFriendBean;

import java.util.List;

/**
 * Recommended friends: a row opens the user, its add button asks to add them.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    private final Context mContext;
    private final List<CommendFriendBean.DataBean.ListBean> mList;
    /**
     * Optional. Taps are ignored while it is null, and it can be set after binding because the
     * click handlers read it at click time.
     */
    private OnClickListener mListener;

    public RecommendAdapter(Context context, List<CommendFriendBean.DataBean.ListBean> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommendFriendBean.DataBean.ListBean item = mList.get(position);
        holder.tvName.setText(String.valueOf(item.getUserId()));
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read at click time, so a row that moved after binding reports
                // its new position. It can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                mListener.friendItemClick(holder.getAdapterPosition(), item);
            }
        });
        holder.tvAdd.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.friendAddClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnClickListener {
        void friendItemClick(int position, CommendFriendBean.DataBean.ListBean item);

        void friendAddClick(int position, CommendFriendBean.DataBean.ListBean item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvAdd;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAdd = itemView.findViewById(R.id.tv_add);
        }
    }
}
