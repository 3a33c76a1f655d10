/*
 * The category row's adapter binds each bean's name and colours it by the bean's select flag. The
 * highlight therefore follows the data: moving it means changing select on the beans and then
 * refreshing the adapter.
 */
package com.ralrorex.happy.dialog.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.network.bean.ChatEnjoyBean;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.List;

/**
 * The category row of the emoticon picker; the selected category is drawn highlighted.
 * setDatas fills the list given at construction, which the picker keeps reading.
 */
public class ChatEnjoyTypeAdapter extends QuickListAdapter<ChatEnjoyBean> {

    public ChatEnjoyTypeAdapter(AppCompatActivity activity, List<ChatEnjoyBean> datas) {
        super(activity, datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_enjoy_type;
    }

    @Override
    public void doInitCustomerViews(VH holder) {
    }

    @Override
    public void bind(VH holder, List<ChatEnjoyBean> datas, int position) {
        ChatEnjoyBean bean = datas.get(position);
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(bean.emName);
        // Blue (#2071FF) when select is true, grey (#888888) otherwise. Every bind sets the colour
        // again, so a recycled row never keeps an old highlight.
        tvName.setTextColor(Color.parseColor(bean.select ? "#2071FF" : "#888888"));
    }

    @Override
    public void setDatas(List<ChatEnjoyBean> list) {
        // The shared list is cleared and refilled in place, not swapped for a new one. Passing
        // null leaves the category row empty.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }
}
