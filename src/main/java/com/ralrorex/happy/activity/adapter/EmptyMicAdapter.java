package com.ralrorex.happy.activity.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.List;

/**
 * The menu of an empty seat for hosts: one label per row (take the seat, mute, lock).
 */
public class EmptyMicAdapter extends QuickListAdapter<String> {

    public EmptyMicAdapter(AppCompatActivity activity, List<String> datas) {
        super(activity, datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_room_empty_mic;
    }

    @Override
    public void doInitCustomerViews(VH holder) {
    }

    @Override
    public void bind(VH holder, List<String> datas, int position) {
        holder.setText(R.id.tv_item, datas.get(position));
    }
}
