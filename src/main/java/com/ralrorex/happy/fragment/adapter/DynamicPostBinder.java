package com.ralrorex.happy.fragment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.network.bean.BlockShieldWriteBean;
import com.ralrorex.happy.network.bean.DynamicBean;
import com.ralrorex.happy.network.bean.LikeWriteBean;
import com.module.uiframe.adapter.QuickListAdapter;

/**
 * A post row (layout item_dynamic) and the request bodies of its buttons, shared by the moments
 * feed and the topic page.
 */
public class DynamicPostBinder {

    /** What a post row's buttons do, by the row's position. */
    public interface PostActions {
        void like(int position);

        void hide(int position);

        void delete(int position);

        void block(int position);

        void addFriend(int position);
    }

    /**
     * Fills a post row (layout item_dynamic). The user's own post offers delete; another's offers
     * hide, block and add friend.
     */
    public static void bindPost(QuickListAdapter.VH holder, DynamicBean bean, int position, PostActions actions) {
        boolean mine = bean.getUserId() == UserCache.userId;
        holder.setText(R.id.tv_name, bean.getNickName());
        holder.setText(R.id.tv_content, bean.getContent());
        holder.setText(R.id.tv_topic, TextUtils.isEmpty(bean.getTopicName()) ? "" : "# " + bean.getTopicName());
        TextView tvPraise = holder.getView(R.id.tv_praise);
        tvPraise.setText(String.valueOf(bean.getPraiseNum()));
        tvPraise.setSelected(bean.getIsPraise() == 1);
        tvPraise.setOnClickListener(v -> actions.like(position));
        holder.getView(R.id.tv_delete).setVisibility(mine ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_delete).setOnClickListener(v -> actions.delete(position));
        for (int id : new int[]{R.id.tv_hide, R.id.tv_block, R.id.tv_add_friend}) {
            holder.getView(id).setVisibility(mine ? View.GONE : View.VISIBLE);
        }
        holder.getView(R.id.tv_hide).setOnClickListener(v -> actions.hide(position));
        holder.getView(R.id.tv_block).setOnClickListener(v -> actions.block(position));
        holder.getView(R.id.tv_add_friend).setOnClickListener(v -> actions.addFriend(position));
    }

    /** A like, or taking it back when the user has liked the post. */
    public static LikeWriteBean likeBean(DynamicBean bean) {
        LikeWriteBean like = new LikeWriteBean();
        like.setUserId(String.valueOf(UserCache.userId));
        like.setPostId(String.valueOf(bean.getId()));
        like.setType(bean.getIsPraise() == 1 ? 0 : 1);
        return like;
    }

    public static BlockShieldWriteBean blockBean(DynamicBean bean) {
        BlockShieldWriteBean block = new BlockShieldWriteBean();
        block.setUserId(UserCache.userId);
        block.setTargetId(bean.getUserId());
        return block;
    }

    /** Flips the like of a post after the server took it. */
    public static void togglePraise(DynamicBean bean) {
        bean.setPraiseNum(bean.getPraiseNum() + (bean.getIsPraise() == 1 ? -1 : 1));
        bean.setIsPraise(bean.getIsPraise() == 1 ? 0 : 1);
    }

}
