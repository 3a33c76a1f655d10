/*
 * Shows the user's achievements or badges in one list, switched by two tabs, and lets a tapped
 * entry be claimed or worn. Two presenters share the screen. The count presenter fills the two
 * header totals through refreshNum(num, kind). The list presenter holds the selected type and
 * loads the list into mItems through refreshData. Every onStart reloads both counts and page 1 of
 * the current type, so the screen is fresh each time it comes back. After a claim or wear
 * succeeds, page 1 is requested again instead of patching the single row.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.mine.contract.AchievementContract;
import com.ralrorex.happy.module.mine.presenter.AchievementListPresenter;
import com.ralrorex.happy.module.mine.presenter.AchievementPresenter;
import com.ralrorex.happy.module.mine.view.IViewAchievementList;
import com.ralrorex.happy.network.bean.AchievementListBean;
import com.ralrorex.happy.network.bean.AchievementWearWriteBean;
import com.ralrorex.happy.network.bean.GetAchievementWriteBean;
import com.ralrorex.happy.view.popup.AchievementPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Achievements and badges. The header counts both (AchievementPresenter); the list shows one
 * kind at a time (AchievementListPresenter.type 0 achievements, 1 badges). A tap opens the detail
 * popup, whose button claims a finished achievement or wears an owned badge.
 */
public class AchievementActivity extends BaseNewActivity<AchievementListPresenter>
        implements IViewAchievementList, AchievementContract.View {

    private AchievementPresenter mCountPresenter;
    private TextView tvAchievementNum;
    private TextView tvBadgeNum;
    private TextView tvTabAchievement;
    private TextView tvTabBadge;
    private TextView tvEmpty;
    /**
     * Backing list of ItemAdapter; refreshData clears and refills it, so it holds only the latest
     * loaded page.
     */
    private final List<AchievementListBean.DataBean.ListBean> mItems = new ArrayList<>();
    private ItemAdapter mAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AchievementActivity.class));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_achievement);
    }

    @Override
    public void doInitViews() {
        tvAchievementNum = findViewById(R.id.tv_achievement_num);
        tvBadgeNum = findViewById(R.id.tv_badge_num);
        tvTabAchievement = findViewById(R.id.tv_tab_achievement);
        tvTabBadge = findViewById(R.id.tv_tab_badge);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ItemAdapter();
        rv.setAdapter(mAdapter);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvTabAchievement.setOnClickListener(v -> selectType(0));
        tvTabBadge.setOnClickListener(v -> selectType(1));
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        // The list presenter goes through setPresenter, so getPresenter() returns it; the count
        // presenter is kept apart and only drives the header numbers.
        setPresenter(new AchievementListPresenter(this, this));
        mCountPresenter = new AchievementPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mCountPresenter.getAchievementNum();
        mCountPresenter.getHuiZhangNum();
        // Reuses the type already stored on the presenter, so the tab chosen before leaving stays
        // selected when the screen returns.
        selectType(getPresenter().type);
    }

    /**
     * The type is written to the presenter before loading because the popup's click handling reads
     * it from there. Tab highlight follows 0 for achievements and 1 for badges, and every switch
     * restarts at page 1.
     */
    private void selectType(int type) {
        getPresenter().type = type;
        tvTabAchievement.setSelected(type == 0);
        tvTabBadge.setSelected(type == 1);
        getPresenter().getData(1);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void onItemClick(final int position) {
        // The row is looked up by the position read at click time.
        AchievementPopup popup = new AchievementPopup(this, mItems.get(position));
        popup.setListener(new AchievementPopup.onListener() {
            @Override
            public void onClick(AchievementListBean.DataBean.ListBean item) {
                // Only two cases send a request: an unclaimed achievement (type 0, isGot 0) is
                // claimed, and an owned badge (type 1, isGot 1) is worn. Any other combination
                // does nothing here.
                if (getPresenter().type == 0 && item.getIsGot() == 0) {
                    GetAchievementWriteBean bean = new GetAchievementWriteBean();
                    bean.setUserId(UserCache.userId);
                    bean.setAchievementId(item.getId());
                    // The progress shown here is hidden in AchievementSuccess.
                    showProgress();
                    getPresenter().getAchievementData(bean, position, 0);
                } else if (getPresenter().type == 1 && item.getIsGot() == 1) {
                    AchievementWearWriteBean bean = new AchievementWearWriteBean();
                    bean.setUserId(UserCache.userId);
                    bean.setBadgeId(item.getId());
                    showProgress();
                    getPresenter().getAchievementWear(bean, position, 0);
                }
            }
        });
        popup.showPopupWindow();
    }

    //---- IViewAchievementList

    @Override
    public void refreshData(AchievementListBean.DataBean data) {
        mItems.clear();
        // A null data or null list leaves the list empty, which makes the empty text visible.
        if (data != null && data.getList() != null) {
            mItems.addAll(data.getList());
        }
        mAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshNum(int num) {
        // A count from the list presenter is routed by the current tab. Type 0 updates the
        // achievement total and type 1 updates the badge total.
        refreshNum(num, getPresenter().type);
    }

    @Override
    public void AchievementSuccess(int pos, int parentPos) {
        hideProgress();
        // claimed (type 0) or now worn (type 1): the list is read again from the server
        getPresenter().getData(1);
    }

    //---- AchievementContract.View

    @Override
    public void refreshNum(int num, int kind) {
        // Any kind other than 0 counts as badges, so a kind of 2 would also write the badge total.
        if (kind == 0) {
            tvAchievementNum.setText(getString(R.string.mine_achievement_num, num));
        } else {
            tvBadgeNum.setText(getString(R.string.mine_badge_num, num));
        }
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            AchievementListBean.DataBean.ListBean item = mItems.get(position);
            ImageLoad.loadImage(AchievementActivity.this, item.getIconUrl(), holder.ivIcon);
            holder.tvDesc.setText(item.getDescription());
            holder.tvState.setText(item.getIsGot() == 1 ? getString(R.string.has_get)
                    : item.getProgress() + "/" + item.getLine());
            // The position is read when the row is clicked, not captured at bind time, so a row
            // moved by a later change still opens its current item.
            holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView ivIcon;
            TextView tvDesc;
            TextView tvState;

            Holder(View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.iv_icon);
                tvDesc = itemView.findViewById(R.id.tv_desc);
                tvState = itemView.findViewById(R.id.tv_state);
            }
        }
    }
}
