/*
 * Binds topic entries into a horizontal topic list. Each row shows an icon, the topic name in bold
 * after "# ", and a flat card with a small corner radius. A click opens either the full topic list
 * or one topic's detail page. Entry 0 is the "all topics" entry that DynamicPresenter prepends
 * with only a local icon. That is why image loading falls back to getLocationIcon, and why
 * position 0 goes to TopicListActivity.
 */
package com.ralrorex.happy.fragment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.voice.TopicDetailActivity;
import com.ralrorex.happy.module.voice.TopicListActivity;
import com.ralrorex.happy.network.bean.TopicListBean;
import com.ralrorex.happy.utils.StringUtils;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.List;

public class DynamicTopicAdapter extends QuickListAdapter<TopicListBean.DataBean> {
    /**
     * Holds the list reference given to the constructor, the same one handed to the superclass.
     */
    public List<TopicListBean.DataBean> datas;

    public DynamicTopicAdapter(AppCompatActivity activity, List<TopicListBean.DataBean> data) {
        super(activity, data);
        this.datas = data;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_square_topic_list;
    }

    @Override
    public void doInitCustomerViews(VH holder) {

    }

    @Override
    public void bind(@NonNull VH holder, List<TopicListBean.DataBean> itemDatas, final int position) {
        final TopicListBean.DataBean data = itemDatas.get(position);
        if (data == null) return;

        // A non-empty URL is used when present; entries without one, such as the prepended
        // all-topics entry, show their local icon resource instead.
        if (TextUtils.isEmpty(data.getUrl())){
            ImageLoad.loadImage(activity, data.getLocationIcon(), (ImageView) holder.getView(R.id.iv_icon));
        }else {
            ImageLoad.loadImage(activity, data.getUrl(), (ImageView) holder.getView(R.id.iv_icon));
        }
        TextView tvTopicName = (TextView) holder.getView(R.id.tv_topic_name);
        tvTopicName.setText("# " + data.getTopicName());
        tvTopicName.getPaint().setFakeBoldText(true);

        CardView cardView = (CardView) holder.getView(R.id.card_view);
        // CardView.setRadius takes pixels, so 15 is not scaled by screen density.
        cardView.setRadius(15);
        cardView.setCardElevation(0);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored unless StringUtils.isNotFastClick returns true.
                if(!StringUtils.isNotFastClick()) return;
                // Position 0 is the all-topics entry, which has no topic id of its own; every
                // other position opens the detail page with the topic id as a string and the topic
                // name.
                if(position == 0) {
                    TopicListActivity.start(activity);
                }else {
                    TopicDetailActivity.start(activity, String.valueOf(data.getTopicId()), data.getTopicName());
                }
            }
        });
    }
}
