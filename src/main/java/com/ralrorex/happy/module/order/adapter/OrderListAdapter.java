/*
 * Binds each play order to a card with the other user's profile, the skill, the amount and a
 * multi-line status text built from the order's times. The type field decides whether the accept
 * and decline row can appear. Those two buttons send an order operation through ChatRoomManager
 * and then open a chat with the order's user. The adapter must be hosted in a PlayOrderActivity,
 * since both buttons cast mContext to it.
 */
package com.ralrorex.happy.module.order.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.PlayOrderInfo;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.module.order.PlayOrderActivity;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.ralrorex.happy.tool.room.ChatRoomManager;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<PlayOrderInfo, BaseViewHolder> {

    /**
     * Only 1 lets the option row appear; any other value hides it on every row, so set it before
     * the list is bound.
     */
    public int type;

    @Override
    protected void convert(BaseViewHolder holder, PlayOrderInfo data) {
        if (data == null) {
            return;
        }

        holder.setText(R.id.nickName, data.nickName);
        holder.setText(R.id.tv_name, data.skillName);
        holder.setText(R.id.prices, data.orderAmount + "");
        if (!TextUtils.isEmpty(data.skillUrl)) {
            ImageLoad.loadImage(mContext, data.skillUrl, holder.getView(R.id.iv_skill));
        }

        // A sex of 1 shows the male icon; any other value shows the female icon.
        ImageLoad.loadImage(mContext, data.sex == 1 ? R.mipmap.ic_sex_man : R.mipmap.ic_sex_woman, holder.getView(R.id.iv_sex));
        ImageLoad.loadImageCircle(mContext, data.thumbIconUrl, holder.getView(R.id.iv_icon));

        // Collects the lines of the status text, which are joined with newline characters.
        StringBuffer bt = new StringBuffer();

        // A non-empty endTime marks the order as finished; the first line then shows receiveTime
        // under the server_order_time_work label.
        if (!TextUtils.isEmpty(data.endTime)) {
            bt.append(mContext.getString(R.string.server_order_time_work) + "：" + data.receiveTime);
            // userStar is cut to an int, so 0.5 counts as no rating and 3.7 fills 3 stars.
            if ((int) data.userStar > 0) {
                holder.getView(R.id.ll_rate).setVisibility(View.VISIBLE);
                RatingBar rab = holder.getView(R.id.rab);
                rab.setRating((int) data.userStar);
                holder.setText(R.id.tv_rate, TextUtils.isEmpty(data.userAppraise) ? mContext.getString(R.string.server_ping_no) : data.userAppraise);
            } else {
                holder.getView(R.id.ll_rate).setVisibility(View.GONE);
                bt.append("\n");
                bt.append(mContext.getString(R.string.server_order_status_mao) + mContext.getString(R.string.server_apprise_wait));
            }

        } else {
            // ll_rate visibility is set in every branch, so a recycled card never keeps the rating
            // of the order it showed before.
            holder.getView(R.id.ll_rate).setVisibility(View.GONE);
            bt.append(mContext.getString(R.string.server_order_time_create) + "：" + data.ctime);
            // With receiveTime set, the text has three lines: creation time, acceptance time and
            // the in-progress status. Without it, there are two lines: creation time and the
            // waiting status.
            if (!TextUtils.isEmpty(data.receiveTime)) {
                bt.append("\n");
                bt.append(mContext.getString(R.string.server_order_time_accept) + "：" + data.receiveTime);
                bt.append("\n");
                bt.append(mContext.getString(R.string.server_order_status_mao) + mContext.getString(R.string.server_order_ing));
            } else {
                bt.append("\n");
                bt.append(mContext.getString(R.string.server_order_status_mao) + mContext.getString(R.string.server_order_wait));
            }
        }

        holder.setText(R.id.tv_order_content, bt.toString());

        View view = holder.getView(R.id.ll_option);
        if (type == 1) {
            // The option row shows only when type is 1, serviceStatus is 0 and orderStatus is 1;
            // for example, an order with orderStatus 2 keeps it hidden.
            if (data.serviceStatus != 0 || data.orderStatus != 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so each button acts on the order now shown in this
        // row.
        holder.getView(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sends operation code 2 for this order before opening the chat; the chat entry
                // built next also gets sort 1, which the accept button does not set.
                ChatRoomManager.chatOrderOp(data.recordId, data.userId, data.orderNo, 2);

                MessageListBean.DataBean.ChatListBean mcb = new MessageListBean.DataBean.ChatListBean();
                mcb.setSex(data.sex);
                mcb.setTargetId(data.userId);
                mcb.setThumbIconURL(data.thumbIconUrl);
                mcb.setAlias(data.nickName);
                mcb.setSort(1);
                ChatActivity.start((PlayOrderActivity) mContext, mcb);

            }
        });

        holder.getView(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sends operation code 1 for this order, then opens the chat with the same user.
                ChatRoomManager.chatOrderOp(data.recordId, data.userId, data.orderNo, 1);

                MessageListBean.DataBean.ChatListBean mcb = new MessageListBean.DataBean.ChatListBean();
                mcb.setSex(data.sex);
                mcb.setTargetId(data.userId);
                mcb.setThumbIconURL(data.thumbIconUrl);
                mcb.setAlias(data.nickName);
                ChatActivity.start((PlayOrderActivity) mContext, mcb);

            }
        });
    }

    public OrderListAdapter(int layoutResId, List<PlayOrderInfo> data) {
        super(layoutResId, data);
    }

}
