/*
 * Shows a ranking of rooms or users for a given type and sub-type, with the first three entries in
 * fixed header slots and the rest in a RecyclerView. The fragment reads its arguments in
 * doInitViews, copies them onto the presenter in onActivityCreated and asks it for the list;
 * pull-to-refresh asks again. Results arrive through the IViewRankList callbacks refreshRank and
 * finishRefresh. refreshRank refills mBeanList, which the inner adapter reads by position, and
 * stores each header slot's room or user id as a tag that onViewClicked reads. Views are bound in
 * doInflateContentView and released in onDestroyView.
 */
package com.ralrorex.happy.module.rank.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.RankInfo;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.rank.presenter.RankListPresenter;
import com.ralrorex.happy.module.rank.view.IViewRankList;
import com.ralrorex.happy.tools.RoomInManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends BaseNewFragment<RankListPresenter> implements IViewRankList {
    private static final String TAG = "RankListFragment";
    Unbinder unbinder;
    @BindView(R.id.rv_item)
    RecyclerView rvItem;
    @BindView(R.id.iv_empty_icon)
    ImageView ivEmptyIcon;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_head_1)
    ImageView ivHead1;
    @BindView(R.id.tv_name_1)
    TextView tvName1;
    @BindView(R.id.tv_charm_1)
    TextView tvCharm1;
    @BindView(R.id.ll_rank_1)
    RelativeLayout llRank1;
    @BindView(R.id.iv_head_2)
    ImageView ivHead2;
    @BindView(R.id.tv_name_2)
    TextView tvName2;
    @BindView(R.id.tv_charm_2)
    TextView tvCharm2;
    @BindView(R.id.ll_rank_2)
    RelativeLayout llRank2;
    @BindView(R.id.iv_head_3)
    ImageView ivHead3;
    @BindView(R.id.tv_name_3)
    TextView tvName3;
    @BindView(R.id.iv_gift_type1)
    ImageView iv_gift_type1;
    @BindView(R.id.iv_gift_type2)
    ImageView iv_gift_type2;
    @BindView(R.id.iv_gift_type3)
    ImageView iv_gift_type3;
    @BindView(R.id.vv_star)
    View vv_star;
    @BindView(R.id.tv_charm_3)
    TextView tvCharm3;
    @BindView(R.id.ll_rank_3)
    RelativeLayout llRank3;
    @BindView(R.id.netScroll)
    NestedScrollView netScroll;

    private int type;//3 房间  4 礼物
    /**
     * Not read for display here; it is only handed to the presenter in onActivityCreated.
     */
    private int subType;
    /**
     * Stays false unless the fragment was built with the three-argument newInstance, because
     * getBoolean returns false for a missing key.
     */
    private boolean isLast = false;
    /**
     * Holds only the entries from fourth place onward. It is owned by the fragment, cleared on
     * every refreshRank call and read by the adapter by position.
     */
    private List<RankInfo> mBeanList = new ArrayList<>();
    VisitorRecordAdapter mAdapter;


    /**
     * Leaves "isLast" out of the arguments, so doInitViews reads it as false.
     */
    public static RankListFragment newInstance(int type, int subType) {
        RankListFragment rankListFragment = new RankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("subType", subType);
        rankListFragment.setArguments(bundle);
        return rankListFragment;
    }

    /**
     * Same as the two-argument version, but also stores the week flag that later reaches the
     * presenter.
     */
    public static RankListFragment newInstance(int type, int subType, boolean isLastWeek) {
        RankListFragment rankListFragment = new RankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("subType", subType);
        bundle.putBoolean("isLast", isLastWeek);
        rankListFragment.setArguments(bundle);
        return rankListFragment;
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.rank_list_fragment, container, false);
        // The returned Unbinder is kept so that onDestroyView can null the bound fields again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void doInitViews() {
        // Expects the arguments set by newInstance; a fragment created without them has null from
        // getArguments() and fails here.
        type = getArguments().getInt("type");
        subType = getArguments().getInt("subType");
        isLast = getArguments().getBoolean("isLast");
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        // Refresh reuses the presenter fields set in onActivityCreated, so it requests the same
        // type, sub-type and week.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getPresenter().getRankList());


        // Load-more is switched off from the start, since refreshRank only replaces the list and
        // never appends to it.
        mRefreshLayout.finishLoadMoreWithNoMoreData();



        rvItem.setLayoutManager( new LinearLayoutManager(getContext()));
        rvItem.setHasFixedSize(true);
        // The list takes no focus, so it cannot pull the surrounding NestedScrollView to itself
        // when it is laid out.
        rvItem.setFocusableInTouchMode(false);
        rvItem.setFocusable(false);
        mAdapter = new VisitorRecordAdapter();
        rvItem.setAdapter(mAdapter);

        // The star view is hidden only for type 4; every other type shows it.
        if(type == 4){
            vv_star.setVisibility(View.GONE);
        }else{
            vv_star.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doSetPresenter() {
        // The presenter is created here and reached afterwards through getPresenter.
        setPresenter(new RankListPresenter(getActivity_(), this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Copies the values read in doInitViews onto the presenter before the first request, so
        // doInitViews must already have run by this point.
        super.onActivityCreated(savedInstanceState);
        getPresenter().type = type;
        getPresenter().subType = subType;
        getPresenter().isLast = isLast;
        getPresenter().getRankList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // After unbind every bound view field is null, which is why finishRefresh and refreshRank
        // check mRefreshLayout before touching views.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finishRefresh() {
        // A null layout means the view is already gone, so a late callback does nothing.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.finishLoadMore(true);
        }
    }


    @Override
    public void refreshRank(List<RankInfo> result) {
        // Stops the refresh indicator first, so it also ends when the result is null or the view
        // is gone.
        finishRefresh();
        // A null result keeps whatever was shown before, including the old list, because mBeanList
        // has not been cleared yet.
        if (mRefreshLayout == null || result == null) return;
        mBeanList.clear();
        // Zero entries show the empty view with its text and hide the whole scroll area; any other
        // size does the reverse.
        empty.setVisibility(result.size() == 0 ? View.VISIBLE : View.GONE);
        tvEmptyText.setText(getString(R.string.no_data_rank));
        netScroll.setVisibility(result.size() == 0 ? View.GONE : View.VISIBLE);
        // Each header slot is filled only when the result has that many entries. Example: with 2
        // entries, slots 1 and 2 are filled and slot 3 is hidden and its tag cleared.
        if(result.size()>2){
            RankInfo info3 = result.get(2);
            // Type 3 reads the room fields (cover, room name, room id) and other types read the
            // user fields. The value shown is giftValue for type 4 and showValue otherwise.
            ImageLoad.loadImageCircle(getActivity_(), type==3?info3.coverUrl:info3.thumbIconUrl, ivHead3);
            tvName3.setText(type==3?info3.roomName:info3.nickName);
            tvCharm3.setText(type==4?info3.giftValue:info3.showValue+"");
            llRank3.setVisibility(View.VISIBLE);
            // The tag holds the room or user id that onViewClicked opens. A null tag means the
            // slot is currently empty.
            tvName3.setTag(type==3?info3.roomId:info3.userId);
            // The badge next to the value follows the same rule: the gift icon for type 4 and the
            // other icon for every other type.
            ImageLoad.loadImage(getActivity(),type==4?R.mipmap.rank_gift_ic:R.mipmap.meili_bg,iv_gift_type3);
        }else{
            llRank3.setVisibility(View.INVISIBLE);
            tvName3.setTag(null);
        }
        if(result.size()>1){
            RankInfo info2 = result.get(1);
            ImageLoad.loadImageCircle(getActivity_(), type==3?info2.coverUrl:info2.thumbIconUrl, ivHead2);
            tvName2.setText(type==3?info2.roomName:info2.nickName);
            tvCharm2.setText(type==4?info2.giftValue:info2.showValue+"");
            llRank2.setVisibility(View.VISIBLE);
            tvName2.setTag(type==3?info2.roomId:info2.userId);
            ImageLoad.loadImage(getActivity(),type==4?R.mipmap.rank_gift_ic:R.mipmap.meili_bg,iv_gift_type2);
        }else{
            llRank2.setVisibility(View.INVISIBLE);
            tvName2.setTag(null);
        }
        if(result.size()>0){
            RankInfo info1 = result.get(0);
            ImageLoad.loadImageCircle(getActivity_(), type==3?info1.coverUrl:info1.thumbIconUrl, ivHead1);
            tvName1.setText(type==3?info1.roomName:info1.nickName);
            tvCharm1.setText(type==4?info1.giftValue:info1.showValue+"");
            llRank1.setVisibility(View.VISIBLE);
            tvName1.setTag(type==3?info1.roomId:info1.userId);
            ImageLoad.loadImage(getActivity(),type==4?R.mipmap.rank_gift_ic:R.mipmap.meili_bg,iv_gift_type1);
        }else{
            llRank1.setVisibility(View.INVISIBLE);
            tvName1.setTag(null);
        }

        // the top three are shown above, the rest go into the list
        if(result.size()>3) {
            // Example: with 5 entries, indexes 3 and 4 are copied, and the adapter shows them with
            // ranks 4 and 5.
            for (int i = 3; i < result.size(); i++) {
                mBeanList.add(result.get(i));
            }
        }


        if (mAdapter != null) {
            // The adapter is told only after mBeanList is fully rebuilt, so it never reads a
            // half-filled list.
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iv_head_1, R.id.iv_head_2, R.id.iv_head_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head_1:
                // A null tag marks an empty slot set by refreshRank, so a click on it does
                // nothing.
                if(tvName1.getTag()!=null)
                    if(type==3) {
                        // For rooms, the tag's text is parsed as an int room id; for users, it is
                        // passed on as a string user id.
                        RoomInManager.getInstance(getActivity()).attemptEnterRoom("RankListFragment",Integer.parseInt(tvName1.getTag().toString()), null);
                    }else{
                        UserInfoActivity.start(getActivity(),tvName1.getTag().toString());
                    }
                break;
            case R.id.iv_head_2:
                if(tvName2.getTag()!=null)
                    if(type==3) {
                        RoomInManager.getInstance(getActivity()).attemptEnterRoom("RankListFragment",Integer.parseInt(tvName2.getTag().toString()), null);
                    }else{
                        UserInfoActivity.start(getActivity(),tvName2.getTag().toString());
                    }
                break;
            case R.id.iv_head_3:
                if(tvName3.getTag()!=null)
                    if(type==3) {
                        RoomInManager.getInstance(getActivity()).attemptEnterRoom("RankListFragment",Integer.parseInt(tvName3.getTag().toString()), null);
                    }else{
                        UserInfoActivity.start(getActivity(),tvName3.getTag().toString());
                    }
                break;
        }
    }


    /**
     * Draws mBeanList and reads the fragment's type on every bind, so a change of either shows up
     * only after the next notify.
     */
    class VisitorRecordAdapter extends RecyclerView.Adapter<VisitorRecordAdapter.VisitorRecordViewHolder> {

        @Override
        public VisitorRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VisitorRecordViewHolder(LayoutInflater.from(getActivity_()).inflate(R.layout.item_rank, parent, false));
        }

        @Override
        public void onBindViewHolder(VisitorRecordViewHolder holder, int position) {

            // Uses the same field mapping as the header slots: cover image for type 3, user
            // thumbnail for the rest.
            ImageLoad.loadImageCircle(getActivity(), type!=3?mBeanList.get(position).thumbIconUrl:mBeanList.get(position).coverUrl, holder.mIvIcon);
            ImageLoad.loadImage(getActivity(),type==4?R.mipmap.rank_gift_ic:R.mipmap.meili_bg,holder.iv_gift_type);
            holder.mTvName.setText(type==3?mBeanList.get(position).roomName:mBeanList.get(position).nickName);
            holder.tv_charm.setText(type==4?mBeanList.get(position).giftValue:mBeanList.get(position).showValue+"");
            // The list begins at the fourth entry, so position 0 shows rank "4", position 1 shows
            // "5", and so on.
            holder.index.setText(position+4+"");
            // A new listener is set on every bind, replacing the one a recycled holder carried. It
            // captures the position it was bound with.
            holder.mIvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type==3) {
                        RoomInManager.getInstance(getActivity()).attemptEnterRoom("RankListFragment",mBeanList.get(position).roomId, null);
                    }else{
                        UserInfoActivity.start(getActivity(),mBeanList.get(position).userId+"");
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 rather than failing if the list reference is null.
            return mBeanList == null ? 0 : mBeanList.size();
        }

        class VisitorRecordViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_icon)
            ImageView mIvIcon;
            @BindView(R.id.iv_gift_type)
            ImageView iv_gift_type;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.tv_charm)
            TextView tv_charm;
            @BindView(R.id.index)
            TextView index;

            public VisitorRecordViewHolder(View itemView) {
                super(itemView);
                // Fills the holder's fields from the row view through its view-binding class.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
