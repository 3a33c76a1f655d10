/*
 * Draws a ranking list of users for a room game, with gameType choosing the row layout and look.
 * Type 2 uses a bottle layout with medal images for the top three, numbers below them and tiered
 * row backgrounds. Type 4 uses its own layout with one fixed background, and any other value uses
 * the default layout. Type 1 shows gift counts, while other types show each row's difference value
 * instead, hidden on the first row. Every row shows the avatar, sex icon, name, level and up to
 * three gift slots, and a tap on the avatar opens that user's profile.
 */
package com.ralrorex.happy.module.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.network.bean.RoomWheelRankBeanPages;
import com.ralrorex.happy.utils.StringUtils;

import java.util.List;

public class RoomBottleRankAdapter extends RecyclerView.Adapter<RoomBottleRankAdapter.RoomContributeViewHolder> {
    private List<RoomWheelRankBeanPages.DataBean> mBeanList;
    private Context mActivity;
    /**
     * Set once in the constructor, so every holder uses the same layout. Values 2 and 4 have their
     * own layouts, and any other value falls back to item_wheel_rank.
     */
    private int gameType = 1;

    public RoomBottleRankAdapter(Context mActivity, List<RoomWheelRankBeanPages.DataBean> beanList,int gameType) {
        this.mBeanList = beanList;
        this.mActivity = mActivity;
        this.gameType = gameType;
    }

    @NonNull
    @Override
    public RoomContributeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Example: gameType 1 or 3 both keep item_wheel_rank, because only 2 and 4 change it.
        int layoutRes = R.layout.item_wheel_rank;
        if(gameType == 2){
            layoutRes = R.layout.item_bottle_rank_new;
        }else if(gameType == 4){
            layoutRes = R.layout.item_wheel_rank_new;
        }
        return new RoomContributeViewHolder (LayoutInflater.from (mActivity).inflate (layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RoomContributeViewHolder holder, int position) {
        // A row without user info is shown as one whose fields are all unknown.
        RoomWheelRankBeanPages.UserInfoBean userInfo = mBeanList.get (position).getUserInfo() == null
                ? new RoomWheelRankBeanPages.UserInfoBean() : mBeanList.get (position).getUserInfo();
        // The avatar loads only when there is a non-empty icon URL. Otherwise the default avatar
        // replaces what a reused holder showed before.
        if(!TextUtils.isEmpty(userInfo.iconUrl)){
            ImageLoad.loadImageCircle(mActivity,userInfo.iconUrl,holder.mIvIcon);
        }else{
            ImageLoad.loadImageCircle(mActivity,R.drawable.default_avater_gray,holder.mIvIcon);
        }
        // For the first three rows, only type 2 sets the rank views, showing a medal image in
        // place of a number.
        if (position < 3) {
            if(gameType == 2){
                holder.mTvRank.setVisibility(View.GONE);
                holder.mIvRank.setVisibility(View.VISIBLE);
                if(position == 0){
                    ImageLoad.loadImage(mActivity,R.mipmap.bottle_rank_1,holder.mIvRank);
                }else  if(position == 1){
                    ImageLoad.loadImage(mActivity,R.mipmap.bottle_rank_2,holder.mIvRank);
                }else {
                    ImageLoad.loadImage(mActivity,R.mipmap.bottle_rank_3,holder.mIvRank);
                }
            }
        }else{
            // From the fourth row on, type 2 shows the 1-based rank, so position 3 reads "4".
            // Other types hide the number, and the medal is hidden in both cases.
            if(gameType == 2){
                holder.mTvRank.setText ( String.valueOf (position + 1));
                holder.mTvRank.setVisibility(View.VISIBLE);
            }else {
                holder.mTvRank.setVisibility(View.GONE);
            }
            holder.mIvRank.setVisibility ( View.GONE );
        }

        // Type 1 shows the gift-count strip and hides the difference. Every other type does the
        // reverse, except that the first row hides the difference as well.
        if(gameType == 1) {
            holder.ll_gift_nums.setVisibility(View.VISIBLE);
            holder.ll_diff.setVisibility(View.GONE);
        }else{
            if(position == 0) {
                holder.ll_diff.setVisibility(View.GONE);
            }else{
                holder.ll_diff.setVisibility(View.VISIBLE);
            }
            holder.ll_gift_nums.setVisibility(View.GONE);
            // The difference text is set on the first row too, even though its container is hidden
            // there.
            holder.tv_diff.setText(String.valueOf (mBeanList.get (position).getDifference()));

            // Example backgrounds: type 2 gives rows 1 and 2 their own tiers and every row from
            // the third on shares the third. Type 4 uses one background for all rows, and other
            // non-1 types get a transparent color.
            if(gameType == 2){
                if(position == 0){
                    holder.rl_item.setBackgroundResource(R.drawable.item_bottle_bg_1);
                }else if(position == 1){
                    holder.rl_item.setBackgroundResource(R.drawable.item_bottle_bg_2);
                }else{
                    holder.rl_item.setBackgroundResource(R.drawable.item_bottle_bg_3);
                }
            }else if(gameType == 4){
                holder.rl_item.setBackgroundResource(R.drawable.star_rank_item_bg);
            }else {
                holder.rl_item.setBackgroundResource(R.color.transparent);
            }
        }

        // Any sex value other than 1 gets the woman icon.
        if (userInfo.sex == 1) {
            holder.mIvSex.setBackgroundResource (R.mipmap.ic_sex_man);
        } else {
            holder.mIvSex.setBackgroundResource (R.mipmap.ic_sex_woman);
        }
        holder.mTvName.setText (userInfo.nickName);
        // A null level shows as "Lv0".
        holder.mTvLevel.setText ("Lv" + (userInfo.level == null ? "0" : userInfo.level));
        // The click reads the item at the position captured when this row was bound.
        holder.mIvIcon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are filtered before the profile screen opens; a row without
                // user info has no profile to open.
                if(StringUtils.isNotFastClick () && mBeanList.get ( position ).getUserInfo() != null) {
                    UserInfoActivity.start(mActivity,
                            ((RoomWheelRankBeanPages.DataBean)mBeanList.get ( position )).getUserInfo().userId);
                }
            }
        });

        // All slots are hidden first so that a reused holder shows no gifts left over from another
        // row.
        holder.rl_gift1.setVisibility(View.GONE);
        holder.rl_gift2.setVisibility(View.GONE);
        holder.rl_gift3.setVisibility(View.GONE);

        // Example: a list of two gifts shows slots 1 and 2 and leaves slot 3 hidden. Gifts past
        // the third are not shown, and a null list leaves all three slots hidden.
        if(mBeanList.get(position).getGift() != null){
            if(mBeanList.get(position).getGift().size() > 2) {
                holder.rl_gift3.setVisibility(View.VISIBLE);
                ImageLoad.loadImageCircle(mActivity,mBeanList.get(position).getGift().get(2).giftUrl,holder.iv_gift3);
                holder.gift_num3.setText("" + mBeanList.get(position).getGift().get(2).giftNum);
            }
            if(mBeanList.get(position).getGift().size() > 1) {
                holder.rl_gift2.setVisibility(View.VISIBLE);
                ImageLoad.loadImageCircle(mActivity,mBeanList.get(position).getGift().get(1).giftUrl,holder.iv_gift2);
                holder.gift_num2.setText("" + mBeanList.get(position).getGift().get(1).giftNum);
            }
            if(mBeanList.get(position).getGift().size() > 0) {
                holder.rl_gift1.setVisibility(View.VISIBLE);
                ImageLoad.loadImageCircle(mActivity,mBeanList.get(position).getGift().get(0).giftUrl,holder.iv_gift1);
                holder.gift_num1.setText("" + mBeanList.get(position).getGift().get(0).giftNum);
            }
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mBeanList == null ? 0 : mBeanList.size ();
    }

    class RoomContributeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        TextView mTvRank;
        @BindView(R.id.iv_rank)
        ImageView mIvRank;
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_sex)
        ImageView mIvSex;
        @BindView(R.id.tv_level)
        TextView mTvLevel;

        @BindView(R.id.iv_gift1)
        ImageView iv_gift1;
        @BindView(R.id.iv_gift2)
        ImageView iv_gift2;
        @BindView(R.id.iv_gift3)
        ImageView iv_gift3;

        @BindView(R.id.gift_num3)
        TextView gift_num3;
        @BindView(R.id.gift_num2)
        TextView gift_num2;
        @BindView(R.id.gift_num1)
        TextView gift_num1;
        @BindView(R.id.tv_diff)
        TextView tv_diff;

        @BindView(R.id.rl_gift1)
        RelativeLayout rl_gift1;
        @BindView(R.id.rl_gift2)
        RelativeLayout rl_gift2;
        @BindView(R.id.rl_gift3)
        RelativeLayout rl_gift3;

        @BindView(R.id.ll_diff)
        LinearLayout ll_diff;
        @BindView(R.id.ll_gift_nums)
        LinearLayout ll_gift_nums;
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;

        public RoomContributeViewHolder(View v) {
            super (v);
            // Fills the annotated view fields from the row view through the matching binding
            // class.
            ButterKnife.bind (this, v);
        }
    }

}
