/*
 * Binds the membership level cards of a horizontal gallery and reports which card is current to
 * the hosting `MemberActivity`. `AdapterMeasureHelper` sizes each card when it is created and
 * bound. The public `bean` holds the user's membership state and decides which card shows the
 * profile, growth bar and level names, and which cards show only a large icon and a threshold
 * line. Attach and detach callbacks keep the last attached and last detached positions and turn
 * known pairs of them into a current card index for `typeSrcollView`.
 */
package com.ralrorex.happy.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.recyclerview_gallery.AdapterMeasureHelper;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.member.VipCategory;
import com.ralrorex.happy.module.mine.MemberActivity;
import com.ralrorex.happy.network.bean.MemberCenterBean;
import com.module.tools.util.Logger;

import java.util.List;

public class MemberCardAdapter extends RecyclerView.Adapter<MemberCardAdapter.ViewHolder> {

    /**
     * Configured once in the constructor with a page padding of 10 and a left card width of 20. It
     * is then called when each card is created and each time a card is bound.
     */
    private AdapterMeasureHelper mCardAdapterHelper = new AdapterMeasureHelper();

    private List<VipCategory> mList;
    private Context mContext;
    /**
     * The caller must set this before the first bind, because the first condition in
     * `onBindViewHolder` reads its fields directly.
     */
    public MemberCenterBean bean;

    public MemberCardAdapter(Context mContext,List<VipCategory> list) {
        mList = list;
        this.mContext = mContext;
        mCardAdapterHelper.setPagePadding(10);
        mCardAdapterHelper.setShowLeftCardWidth(20);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_card, parent, false);
        mCardAdapterHelper.onCreateViewHolder(parent, view);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Lets the helper lay out this card using its position and the total card count.
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());

        // Because `&&` binds tighter than `||`, this matches either the member case (`isMember` is
        // -1 or 1 and the card's one-based position equals `vip`) or the non-member case
        // (`isMember` is 0, first card). For example, `vip` = 3 picks the card at position 2.
        if ((bean.isMember == -1 || bean.isMember == 1)&&bean.vip > 0&&(bean.vip==position+1) || bean.isMember == 0 && position == 0){
            holder.rl_vip_desc.setVisibility(View.VISIBLE);
            holder.rl_vip_big.setVisibility(View.GONE);
            ImageLoad.loadImageCircle(mContext, bean.thumbIconUrl, holder.mIvIcon, -1);
            // The bar only displays progress, so it is disabled to stop the user dragging it.
            holder.mSeekBar.setEnabled(false);
            holder.mTvName.setText(bean.nickName);
            holder.mIvLevelIcon.setVisibility(View.VISIBLE);
            ImageLoad.loadImage(mContext, bean.vipIconUrl, holder.mIvLevelIcon, -1);

            // When `vip` equals the list size, there is no next level and the label is blank.
            // Otherwise, index `vip` in the zero-based list is the level after `vip`. For example,
            // `vip` = 2 reads the third entry.
            if (bean.vip != bean.vipCategoryList.size())
                holder.mTvLevelArrive.setText(bean.vipCategoryList.get(bean.vip).name);
            else
                holder.mTvLevelArrive.setText("");
            // This produces the label text, the growth value and the threshold joined by a slash,
            // as in 120/500.
            holder.mTvGrowUp.setText(mContext.getString(R.string.vip_grow)+"："+bean.growth + "/" +bean.growthLine);

            holder.mSeekBar.setVisibility(View.VISIBLE);
            // The bar's maximum is set before the progress, so a growth value up to `growthLine`
            // is not clamped against an older maximum.
            holder.mSeekBar.setMax(bean.growthLine);
            holder.mSeekBar.setProgress(bean.growth);
            // This repeats the member half of the outer test. The `else` branch below is therefore
            // the non-member first card.
            if ((bean.isMember == -1 || bean.isMember == 1)&&bean.vip > 0&&(bean.vip==position+1)) {
                // 已开通或者在会员期
                holder.mTvLevelStart.setText(bean.vipCategoryList.get(bean.vip - 1).name);

                // -1 shows the fixed reached-level text. 1 shows the expiration text from the
                // bean.
                if (bean.isMember == -1)
                    holder.mTvDesc.setText(mContext.getString(R.string.vip_arrived));
                else
                    holder.mTvDesc.setText(bean.expiration);
            }else {
                // For a non-member, the card's own category icon replaces the `vipIconUrl` image
                // loaded above.
                ImageLoad.loadImage(mContext, mList.get(position).url, holder.mIvLevelIcon, -1);
                holder.mTvDesc.setText(mContext.getString(R.string.vip_grow_up)+" "+mList.get(position).threshold + " "+ mContext.getString(R.string.vip_gao) + mContext.getString(R.string.vip_arrive_get));

            }
        }else {
            holder.rl_vip_desc.setVisibility(View.GONE);
            holder.rl_vip_big.setVisibility(View.VISIBLE);
            if(bean==null) return;
            // Position 0 with `isMember` 0 is handled by the first branch, so for non-members
            // every card reaching here gets the threshold line.
            if(bean.isMember==0){
                if(position!=0){
                    holder.tv_vip_name.setText(mContext.getString(R.string.vip_grow_up)+" "+mList.get(position).threshold+" "+ mContext.getString(R.string.vip_gao) + mContext.getString(R.string.vip_arrive_get));
                }
            }else{
                // A level below the user's own shows the already-reached text. For example, with
                // `vip` 3, positions 0 and 1 get it, and positions 3 and up get the threshold
                // line.
                if(bean.vip>position+1){
                    holder.tv_vip_name.setText(mContext.getString(R.string.vip_arrive_up));
                }else{
                    holder.tv_vip_name.setText(mContext.getString(R.string.vip_grow_up)+" "+mList.get(position).threshold+" "+ mContext.getString(R.string.vip_gao) + mContext.getString(R.string.vip_arrive_get));
                }
            }

            ImageLoad.loadImage(mContext, mList.get(position).url, holder.iv_big, -1);
        }
    }

    // Positions of the last detached and last attached card, used to tell the activity which card is current
    int formPos = -1;
    /**
     * `toPos` starts at 0 by default. `formPos` starts at -1, meaning no card has been detached
     * yet.
     */
    int toPos ;
    /**
     * Each branch is a fixed table of pairs: a card at p attached after p-3 was detached gives
     * current p-1, and after p+3 it gives p+1. For example, attach 3 after detach 0 gives 2, and
     * attach 0 after detach 3 gives 1. With no detach yet, cards 0 and 1 give 0 and card 2 gives
     * 1. Pairs that are not listed send nothing.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Logger.d("onViewAttachedToWindow==>"+holder.getLayoutPosition());
        // Kept for the detach callback, which uses it to resolve the two end cards.
        toPos = holder.getLayoutPosition();
        if(toPos==0){
            if(formPos==-1){
                Logger.d("onViewAttachedCurrent==>0");
                ((MemberActivity)mContext).typeSrcollView(0);
            }
            else if(formPos==3){
                Logger.d("onViewAttachedCurrent==>1");
                ((MemberActivity)mContext).typeSrcollView(1);
            }
        }
        else if(toPos==1){
            if(formPos==-1){
                ((MemberActivity)mContext).typeSrcollView(0);
                Logger.d("onViewAttachedCurrent==>0");
            }
            else if(formPos==4){
                Logger.d("onViewAttachedCurrent==>2");
                ((MemberActivity)mContext).typeSrcollView(2);
            }
        }
        else if(toPos==2){
            if(formPos==-1||formPos==2){
                Logger.d("onViewAttachedCurrent==>1");
                ((MemberActivity)mContext).typeSrcollView(1);
            }
            else if(formPos==5){
                Logger.d("onViewAttachedCurrent==>3");
                ((MemberActivity)mContext).typeSrcollView(3);
            }
        }
        else if(toPos==3){
            if(formPos==0){
                Logger.d("onViewAttachedCurrent==>2");
                ((MemberActivity)mContext).typeSrcollView(2);
            }
            else if(formPos==6){
                Logger.d("onViewAttachedCurrent==>4");
                ((MemberActivity)mContext).typeSrcollView(4);
            }
        }
        else if(toPos==4){
            if(formPos==1){
                Logger.d("onViewAttachedCurrent==>3");
                ((MemberActivity)mContext).typeSrcollView(3);
            }
            else if(formPos==7){
                Logger.d("onViewAttachedCurrent==>5");
                ((MemberActivity)mContext).typeSrcollView(5);
            }
        }
        else if(toPos==5){
            if(formPos==2){
                Logger.d("onViewAttachedCurrent==>4");
                ((MemberActivity)mContext).typeSrcollView(4);
            }
            else if(formPos==5){
                Logger.d("onViewAttachedCurrent==>6");
                ((MemberActivity)mContext).typeSrcollView(6);
            }
        }
        else if(toPos==6){
            if(formPos==3){
                Logger.d("onViewAttachedCurrent==>5");
                ((MemberActivity)mContext).typeSrcollView(5);
            }
            else if(formPos==7){
                Logger.d("onViewAttachedCurrent==>5");
                ((MemberActivity)mContext).typeSrcollView(5);
            }
        }
        else if(toPos==7){
            if(formPos==4){
                Logger.d("onViewAttachedCurrent==>6");
                ((MemberActivity)mContext).typeSrcollView(6);
            }
            else if(formPos==5){
                Logger.d("onViewAttachedCurrent==>7");
                ((MemberActivity)mContext).typeSrcollView(7);
            }
        }
    }

    /**
     * Records the detached position and handles the two end cases that attach alone does not
     * settle. While card 7 was the last attached, detaching card 5 makes 7 current. While card 0
     * was the last attached, detaching card 2 makes 0 current.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Logger.d("onViewAttachedFromWindow==>"+holder.getLayoutPosition());
        formPos = holder.getLayoutPosition();
        if(toPos==7){
            if(formPos==5){
                Logger.d("onViewAttachedCurrent==>7");
                ((MemberActivity)mContext).typeSrcollView(7);
            }
        }else if(toPos==0){
            if(formPos==2){
                Logger.d("onViewAttachedCurrent==>0");
                ((MemberActivity)mContext).typeSrcollView(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mList == null) ? 0 : mList.size();
    }


    /**
     * `ButterKnife.bind` fills the annotated fields through the companion binding class. The two
     * unannotated fields are looked up by hand and are used only by the large-icon branch of the
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.iv_level_icon)
        ImageView mIvLevelIcon;
        @BindView(R.id.tv_level_start)
        TextView mTvLevelStart;
        @BindView(R.id.tv_level_arrive)
        TextView mTvLevelArrive;
        @BindView(R.id.seek_bar)
        SeekBar mSeekBar;
        @BindView(R.id.tv_grow_up)
        TextView mTvGrowUp;
        private ImageView iv_big;
        private TextView tv_vip_name;
        @BindView(R.id.rl_vip_big)
        LinearLayout rl_vip_big;
        @BindView(R.id.rl_vip_desc)
        RelativeLayout rl_vip_desc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // `findViewById` yields null when the layout lacks the id.
            iv_big=itemView.findViewById(R.id.iv_level_icon_big);
            tv_vip_name=itemView.findViewById(R.id.tv_vip_name);
        }

    }
}
