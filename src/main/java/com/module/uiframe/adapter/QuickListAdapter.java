/*
 * Subclasses supply a layout id per view type, a one-time setup for each new holder and a bind per
 * row. The adapter keeps the list, counts its rows and wires row clicks. Holders cache child views
 * by id, so repeated binds skip findViewById.
 */
package com.module.uiframe.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list: rows are inflated from getLayoutId(viewType) and filled by
 * bind. A row click goes to the OnItemClickListener, unless bind sets its own click listener on
 * the row.
 */
public abstract class QuickListAdapter<T> extends RecyclerView.Adapter<QuickListAdapter.VH> {
    protected AppCompatActivity activity;
    /**
     * Shared with callers, so changes made outside setDatas or addData are not shown until the
     * caller notifies the adapter.
     */
    public List<T> datas;
    private OnItemClickListener onItemClickListener;

    public QuickListAdapter(AppCompatActivity activity, List<T> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void doInitCustomerViews(VH holder);

    public abstract void bind(VH holder, List<T> datas, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes parent for layout params but does not attach, since RecyclerView attaches the row
        // itself.
        VH holder = new VH(LayoutInflater.from(activity).inflate(getLayoutId(viewType), parent, false));
        // Runs once per holder, so one-time view setup belongs here rather than in bind.
        doInitCustomerViews(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        // The listener is read at bind time, so one set after rows are bound reaches them only on
        // their next bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the position at click time rather than the bound one, which may be
                    // stale after inserts; NO_POSITION means the row is leaving or not yet laid
                    // out.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, pos, datas.get(pos));
                    }
                }
            });
        }
        bind(holder, datas, position);
    }

    /**
     * A bind without payloads is a full bind; payloads are left to subclasses.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // With payloads nothing happens here, so a subclass that sends payloads must override this
        // to update the row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Shows datas in place of the current list.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends one row at the end.
     */
    public void addData(T data) {
        // Needs a non-null, modifiable list. Only the new last row is announced, e.g. a list of 3
        // becomes 4 and row 3 is inserted.
        datas.add(data);
        notifyItemInserted(datas.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // The first lookup for an id searches the row; later ones come from the cache.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // Unchecked cast, so asking for the wrong view type fails with ClassCastException in
            // the caller.
            return (V) view;
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }
    }
}
