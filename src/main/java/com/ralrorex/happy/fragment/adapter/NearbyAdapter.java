/*
 * Shows nearby people in a RecyclerView; each row has a circular avatar, a name, a sex icon, a
 * distance and an add-friend button. Rows are inflated from item_nearby, and NearbyViewHolder
 * finds their views through ButterKnife. onBindViewHolder fills each row from the shared list and
 * wires two clicks. One click opens the person's profile; the other posts a friend request through
 * addFriend, whose outcome appears as a toast.
 */
package com.ralrorex.happy.fragment.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.network.bean.AddFriendWriteBean;
import com.ralrorex.happy.network.bean.PeopleNearbyBean;
import com.ralrorex.happy.utils.StringUtils;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NearbyAdapter extends RecyclerView.Adapter<NearbyAdapter.NearbyViewHolder> {

    private Activity mContext;
    private List<PeopleNearbyBean.DataBean> mPeopleNearby = new ArrayList<>();

    /**
     * The given list replaces the empty default; a null list is allowed because getItemCount then
     * reports 0.
     */
    public NearbyAdapter(Activity context, List<PeopleNearbyBean.DataBean> peopleNearby) {
        this.mPeopleNearby = peopleNearby;
        this.mContext = context;
    }

    @NonNull
    @Override
    public NearbyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemHolderView = LayoutInflater.from(mContext).inflate(R.layout.item_nearby, parent, false);
        NearbyViewHolder holder = new NearbyViewHolder(itemHolderView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NearbyViewHolder holder, final int position) {

        PeopleNearbyBean.DataBean dataBean = mPeopleNearby.get(position);
        String avatar = dataBean.getThumbIconUrl();
        int sex = dataBean.getSex();
        String nickName = dataBean.getNickName();
        double distance = dataBean.getDistance();
        // Values above 1 are truncated and shown with no unit, so 2.7 shows as "2". Values of 1
        // and below are scaled by 1000 and rounded: 0.3456 becomes 345.6 and shows as "346 m", and
        // exactly 1 shows as "1000 m".
        if(distance > 1) {
            holder.mTvDistance.setText((int) distance + "");
        }else {
            // Building the BigDecimal from the decimal string makes the product follow the printed
            // digits rather than the double's binary value before Math.round rounds half up.
            BigDecimal a = new BigDecimal(String.valueOf(distance));
            BigDecimal b = new BigDecimal("1000");
            long distance_m = Math.round(a.multiply(b).doubleValue());
            holder.mTvDistance.setText(distance_m + " m");
        }

        if(avatar != null){
            ImageLoad.loadImageCircle(mContext, avatar, holder.mIvIcon);
        }
        // Only 1 selects the male icon; every other value, including 0, gets the female icon.
        if(sex == 1){
            holder.mIvSex.setBackgroundResource(R.mipmap.ic_sex_man);
        }else {
            holder.mIvSex.setBackgroundResource(R.mipmap.ic_sex_woman);
        }
        if(!TextUtils.isEmpty(nickName)){
            holder.mTvName.setText(nickName);
        }

        // The profile opens only when StringUtils.isNotFastClick returns true, with the user id
        // passed as a string.
        holder.itemView.setOnClickListener(v -> {
            if(StringUtils.isNotFastClick()) {
                UserInfoActivity.start(mContext, String.valueOf(dataBean.getUserId()));
            }
        });

        // This click has no fast-click check, and it looks the item up again at the bound position
        // when pressed.
        holder.mTvAddFriend.setOnClickListener(v -> {
            addFriend(mPeopleNearby.get(position).getUserId());
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mPeopleNearby == null ? 0 : mPeopleNearby.size();
    }

    class NearbyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon) ImageView mIvIcon;
        @BindView(R.id.tv_name) TextView mTvName;
        @BindView(R.id.iv_sex) ImageView mIvSex;
        @BindView(R.id.tv_distance) TextView mTvDistance;
        @BindView(R.id.tv_add_friend) TextView mTvAddFriend;

        public NearbyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sends a friend request from UserCache.userId to friendId with type 1, both ids as strings.
     * Success shows a fixed toast and failure shows the server message, both posted through
     * runOnUiThread so they run on the activity's UI thread.
     */
    private void addFriend(int friendId) {
        AddFriendWriteBean bean = new AddFriendWriteBean();
        bean.setUserId(String.valueOf(UserCache.userId));
        bean.setFriendId(String.valueOf(friendId));
        bean.setType(1);
        HttpUtil.doPost("https://api.example/userApi/friend/makeFriend", JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("添加好友成功");
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                mContext.runOnUiThread(()-> ToastUtil.show(message));
            }
        });
    }
}
