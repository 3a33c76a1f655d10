/*
 * Binds each question label's title into a row and copies the label's isSelect flag into the row's
 * selected state. To change the chosen label, update the flags and rebind the list.
 */
package com.ralrorex.happy.activity.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.help.SubjectType;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.List;

/**
 * Question labels to choose from, the chosen one marked as selected.
 */
public class SubjectTypeAdapter extends QuickListAdapter<SubjectType> {

    public SubjectTypeAdapter(AppCompatActivity activity, List<SubjectType> datas) {
        super(activity, datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_subject_type;
    }

    @Override
    public void doInitCustomerViews(VH holder) {
    }

    @Override
    public void bind(VH holder, List<SubjectType> datas, int position) {
        holder.setText(R.id.tv_title, datas.get(position).labelTitle);
        // Set on every bind, because a recycled row keeps the selected state of the label it
        // showed before.
        holder.itemView.setSelected(datas.get(position).isSelect);
    }
}
