package com.ralrorex.happy.dialog.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.ChatEnjoyBean;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.List;

/**
 * The emoticons of one category in the picker's grid: picture and name.
 * setDatas fills the list given at construction, which the picker keeps reading.
 */
public class ChatEnjoyAdapter extends QuickListAdapter<ChatEnjoyBean> {

    public ChatEnjoyAdapter(AppCompatActivity activity, List<ChatEnjoyBean> datas) {
        super(activity, datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_enjoy;
    }

    @Override
    public void doInitCustomerViews(VH holder) {
    }

    @Override
    public void bind(VH holder, List<ChatEnjoyBean> datas, int position) {
        ChatEnjoyBean bean = datas.get(position);
        ImageLoad.loadImage(activity, bean.animUrl, holder.getView(R.id.iv_enjoy));
        holder.setText(R.id.tv_name, bean.emName);
    }

    @Override
    public void setDatas(List<ChatEnjoyBean> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }
}
