/*
 * Shows a grid of gift icons with their counts, in one of two item layouts chosen by `type`. Each
 * bind writes the texts for the layout in use and then, if `grayColor` is set, hides the count and
 * desaturates the icon. Binding always ends by loading the icon URL into the image view.
 */
package com.ralrorex.happy.module.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.RoomGiftListBean;

import java.util.ArrayList;
import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftViewHolder>{

    /**
     * The constructors replace this list with the caller's own list. If the caller passes null,
     * the adapter shows zero rows.
     */
    private List<RoomGiftListBean.DataBean> mGiftListBean = new ArrayList<>();
    /**
     * This flag is read on every bind, so changing it only affects rows bound after the change.
     * When it is true, the count text is blanked, the text colour is forced light and the icon is
     * drawn in gray.
     */
    public boolean grayColor;
    /**
     * A value of 1 picks `item_wall_gift` and puts only the count into the name view. Any other
     * value, including the default 0 from the two-argument constructor, picks `item_wall_gift2`
     * with name and count in separate views.
     */
    int type;

    public GiftWallAdapter(Context context, List<RoomGiftListBean.DataBean> giftListBean) {
        mContext = context;
        mGiftListBean = giftListBean;
    }

    public GiftWallAdapter(Context context, List<RoomGiftListBean.DataBean> giftListBean,int type) {
        mContext = context;
        mGiftListBean = giftListBean;
        this.type = type;
    }

    private Context mContext;

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(mContext).inflate(type==1?R.layout.item_wall_gift:R.layout.item_wall_gift2,parent,false));
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        // The colour is set before the gray branch, so a gray row's colour replaces it.
        holder.mTvGiftName.setTextColor(Color.parseColor(type==1?"#222222":"#ffffff"));
        if(type==1) holder.mTvGiftName.setText("x "+mGiftListBean.get(position).getGiftNum());
        else{
            holder.mTvGiftName.setText(mGiftListBean.get(position).getGiftName());
            holder.mTvGiftNum.setText("x "+mGiftListBean.get(position).getGiftNum());
        }

        if(grayColor){
            holder.mTvGiftName.setTextColor(Color.parseColor("#f6f6f6"));
            if(type==1) holder.mTvGiftName.setText("");
            else holder.mTvGiftNum.setText("");
            ColorMatrix cm = new ColorMatrix();
            // A saturation of 0 turns every colour into its gray level. The filter is set on the
            // same view that the image load below fills.
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            holder.mIvIcon.setColorFilter(filter);
        }


        ImageLoad.loadImage(mContext, mGiftListBean.get(position).getGiftUrl()
                , holder.mIvIcon);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (mGiftListBean == null) ? 0 : mGiftListBean.size();
    }

    /**
     * `mTvGiftNum` is looked up in both layouts but is only written when `type` is not 1.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvIcon;
        private TextView mTvGiftName,mTvGiftNum;

        public GiftViewHolder(View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvGiftName = itemView.findViewById(R.id.tv_gift_name);
            mTvGiftNum = itemView.findViewById(R.id.tv_gift_num);
        }
    }
}
