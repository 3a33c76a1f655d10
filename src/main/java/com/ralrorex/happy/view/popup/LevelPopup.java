/*
 * Shows the awards granted for reaching a level in a popup. The constructor reads the award list
 * once and picks a layout from its size. One award fills the single-award row, and two share a
 * two-column grid. Any other count puts the first award in the single row and the rest in a grid
 * with one column per remaining award. setOneData and the adapter's onBindViewHolder apply the
 * same display rules to one award each, and the confirm button reports the level back through
 * onListener.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralrorex.happy.R;
import com.ralrorex.happy.network.bean.LevelAwardBean;
import com.module.tools.util.GetResourcesUtils;
import com.module.tools.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * @description 等级奖励弹窗
 */
public class LevelPopup extends BasePopupWindow {

    private final TextView mTvLevelTitle;
    private final RecyclerView mRvItem;
    private final LinearLayout mLlConfirm;
    /**
     * May be null; the confirm button then does nothing at all, not even dismiss.
     */
    private onListener mListener;
    private List<LevelAwardBean.DataBean> mDataBeans;
    /**
     * Copy of all awards, used as the grid list when there are exactly two.
     */
    private List<LevelAwardBean.DataBean> mDataBeans1;
    /**
     * Awards from index 1 onward, used as the grid list when the first award sits in the single
     * row.
     */
    private List<LevelAwardBean.DataBean> mDataBeans2;
    private final TextView tv_confirm;
    private final RelativeLayout rl_one;
    /**
     * Views of the single-award row in the popup layout, separate from the same-named fields of
     * each grid holder.
     */
    ImageView mIvIcon;
    ImageView iv_num;
    TextView mTvMoney;
    TextView tv_life;
    /**
     * Kept so the inner adapter can inflate item layouts and load images.
     */
    private Context mContext;
    private int mLevel;

    public void setListener(onListener mListener) {
        this.mListener = mListener;
    }

    /**
     * isGot picks the confirm label: 0 gives sign_award_get, 1 gives achievement_get2, and any
     * other value gives ok.
     */
    public LevelPopup(Context context, int level, int isGot, List<LevelAwardBean.DataBean> dataBeans) {
        super(context);
        mContext = context;
        mLevel = level;
        mDataBeans = dataBeans;
        mTvLevelTitle = (TextView) findViewById(R.id.tv_level_title);
        mRvItem = (RecyclerView) findViewById(R.id.rv_item);
        mLlConfirm = (LinearLayout) findViewById(R.id.ll_confirm);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_one.setVisibility(View.GONE);
        // The title joins "Lv", the level and the award string; level 5 gives "Lv5" followed by
        // that string.
        mTvLevelTitle.setText("Lv" + level + getContext().getString(R.string.level_center_award));
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        iv_num = (ImageView) findViewById(R.id.iv_num);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        tv_life = (TextView) findViewById(R.id.tv_life);
        if (isGot == 0) {
            tv_confirm.setText(getContext().getString(R.string.sign_award_get));
        } else if (isGot == 1) {
            tv_confirm.setText(getContext().getString(R.string.achievement_get2));
        } else {
            tv_confirm.setText(getContext().getString(R.string.ok));
        }
        mLlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss and callback happen only with a listener set; with isGot 1 the popup
                // closes without calling onClick.
                if (mListener != null) {
                    dismiss();
                    if (isGot != 1) {
                        mListener.onClick(level);
                    }
                }
            }
        });
        if (mDataBeans.size() == 1) {
            mRvItem.setVisibility(View.GONE);
            rl_one.setVisibility(View.VISIBLE);
            setOneData();

        } else if (mDataBeans.size() == 2) {
            mDataBeans1 = new ArrayList<>();
            mDataBeans1.addAll(mDataBeans);
            mRvItem.setLayoutManager(new GridLayoutManager(mContext, 2));
            mRvItem.setAdapter(new LevelPopupAdapter(mDataBeans1));
            rl_one.setVisibility(View.GONE);
        } else {
            // first award shown on its own, the rest in the grid
            rl_one.setVisibility(View.VISIBLE);
            mRvItem.setVisibility(View.VISIBLE);
            mDataBeans2 = new ArrayList<>();
            setOneData();
            for (int i = 1; i < mDataBeans.size(); i++) {
                mDataBeans2.add(mDataBeans.get(i));
            }
            // The span count equals the number of remaining awards, so they fill one row. With 4
            // awards, award 0 sits in the single row and awards 1 to 3 fill 3 columns, inflated
            // from item_level_popup3 because that list has more than two entries. With 3 awards
            // there are 2 columns using item_level_popup.
            mRvItem.setLayoutManager(new GridLayoutManager(mContext, mDataBeans2.size()));
            mRvItem.setAdapter(new LevelPopupAdapter(mDataBeans2));
        }


    }

    /**
     * Fills the single-award row from the first entry of mDataBeans, using the same rules the
     * adapter applies to grid items.
     */
    private void setOneData() {

        if (!TextUtils.isEmpty(mDataBeans.get(0).getUrl())) {
            Glide.with(mContext).load(mDataBeans.get(0).getUrl()).into(mIvIcon);
        }

        // Category 2 or 5 puts the count before the name and hides the count image; number 50 and
        // name "gold" give "50gold".
        if (mDataBeans.get(0).getCategoryId() == 2 || mDataBeans.get(0).getCategoryId() == 5) {
            mTvMoney.setText(mDataBeans.get(0).getNumber() + mDataBeans.get(0).getRewardName());
            iv_num.setVisibility(View.GONE);
        } else {
            mTvMoney.setText(mDataBeans.get(0).getRewardName());
            // Category 100 shows the name plus a drawable resolved by name; number 3 looks up
            // "mine_level_x3".
            if (mDataBeans.get(0).getCategoryId() == 100) {
                iv_num.setVisibility(View.VISIBLE);
                iv_num.setImageResource(GetResourcesUtils.getDrawableId(mContext, "mine_level_x" + mDataBeans.get(0).getNumber()));

            }
        }

        // getLife is in seconds and is shown as whole days from TimeUtils.second2Days plus the day
        // suffix. It is shown only when that gives more than zero days and the category is not
        // 100. A life of zero or less hides the line.
        if (mDataBeans.get(0).getLife() > 0) {
            long life = TimeUtils.second2Days(mDataBeans.get(0).getLife());
            if (life > 0 && mDataBeans.get(0).getCategoryId() != 100) {
                tv_life.setText(life + getContext().getString(R.string.sign_day));
                tv_life.setVisibility(View.VISIBLE);
            }
        } else {
            tv_life.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateContentView() {
        // Inflates popup_level, the layout that the constructor's findViewById calls search.
        return createPopupById(R.layout.popup_level);
    }

    /**
     * Receives the level passed to the constructor when confirm is tapped.
     */
    public interface onListener {
        void onClick(int level);
    }

    /**
     * Grid adapter for the awards not shown in the single row; it reads the outer popup's mContext
     * and getContext.
     */
    class LevelPopupAdapter extends RecyclerView.Adapter<LevelPopupAdapter.LevelPopupViewHolder> {

        private List<LevelAwardBean.DataBean> mDataBeans;

        public LevelPopupAdapter(List<LevelAwardBean.DataBean> dataBeans) {
            mDataBeans = dataBeans;
        }

        @Override
        public LevelPopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A list of more than two items uses item_level_popup3, otherwise item_level_popup,
            // for every cell.
            if (mDataBeans.size() > 2) {
                return new LevelPopupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_level_popup3, parent, false));
            }else {
                return new LevelPopupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_level_popup, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(LevelPopupViewHolder holder, int position) {

            if (!TextUtils.isEmpty(mDataBeans.get(position).getUrl())) {
                Glide.with(mContext).load(mDataBeans.get(position).getUrl()).into(holder.mIvIcon);
            }

            if (mDataBeans.get(position).getCategoryId() == 2 || mDataBeans.get(position).getCategoryId() == 5) {
                holder.mTvMoney.setText(mDataBeans.get(position).getNumber() + mDataBeans.get(position).getRewardName());
                holder.iv_num.setVisibility(View.GONE);
            } else {
                holder.mTvMoney.setText(mDataBeans.get(position).getRewardName());
                if (mDataBeans.get(position).getCategoryId() == 100) {
                    holder.iv_num.setVisibility(View.VISIBLE);
                    holder.iv_num.setImageResource(GetResourcesUtils.getDrawableId(mContext, "mine_level_x" + mDataBeans.get(position).getNumber()));

                }
            }

            // Category 100 is tested before the life value here, so its life line is always hidden
            // in the grid.
            if (mDataBeans.get(position).getLife() > 0 && mDataBeans.get(position).getCategoryId() != 100) {
                long life = TimeUtils.second2Days(mDataBeans.get(position).getLife());
                if (life > 0) {
                    holder.tv_life.setText(life + getContext().getString(R.string.sign_day));
                    holder.tv_life.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_life.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty grid.
            return  mDataBeans == null  ? 0 : mDataBeans.size();
        }

        class LevelPopupViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_icon)
            ImageView mIvIcon;
            @BindView(R.id.iv_num)
            ImageView iv_num;
            @BindView(R.id.tv_money)
            TextView mTvMoney;
            @BindView(R.id.tv_life)
            TextView tv_life;

            /**
             * Fills the four annotated fields from the item view.
             */
            public LevelPopupViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
