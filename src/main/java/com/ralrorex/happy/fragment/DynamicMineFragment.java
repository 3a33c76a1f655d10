/*
 * Shows a paged moments feed in one RecyclerView. Each row is a post, a topic-chip strip or a
 * nearby-people strip, chosen from its bean. DynamicPresenter takes its type and user from the
 * fragment arguments and loads pages. Results come back through the IViewDynamic callbacks:
 * refreshDynamic replaces the list and addDynimic appends to it. Post buttons go through
 * DynamicPostBinder to presenter calls, and their success callbacks edit mList by position.
 * Because the adapter reads mList itself, each edit is followed by a notify call.
 */
package com.ralrorex.happy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.fragment.adapter.DynamicPostBinder;
import com.ralrorex.happy.fragment.adapter.DynamicTopicAdapter;
import com.ralrorex.happy.fragment.adapter.NearbyAdapter;
import com.ralrorex.happy.fragment.present.DynamicPresenter;
import com.ralrorex.happy.fragment.view.IViewDynamic;
import com.ralrorex.happy.network.bean.AddFriendWriteBean;
import com.ralrorex.happy.network.bean.DynamicBean;
import com.ralrorex.happy.network.bean.PeopleNearbyBean;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A moments feed: type 3 is the square (topics tab), with the topic chips first and the nearby
 * people after four entries; type 0 is the posts of toUserId (a tab of the profile page). The
 * next page loads when the list is scrolled to its end, or through loadMore.
 */
public class DynamicMineFragment extends BaseNewFragment<DynamicPresenter> implements IViewDynamic {

    /**
     * View types returned by getItemViewType. Posts inflate item_dynamic, and both strip kinds
     * share item_dynamic_card.
     */
    private static final int TYPE_POST = 0;
    private static final int TYPE_TOPIC = 1;
    private static final int TYPE_NEARBY = 2;

    /** The page last asked for. */
    public int pageNum = 1;

    private View mRoot;
    private TextView mTvEmpty;
    /**
     * The adapter's own backing list. It is final and only ever changed in place.
     */
    private final List<DynamicBean> mList = new ArrayList<>();
    /**
     * Nearby people from the last full refresh. It is read whenever a nearby strip row is bound.
     */
    private PeopleNearbyBean mNearby;
    private QuickListAdapter<DynamicBean> mAdapter;

    /**
     * For example, newInstance(0, 42) gives the posts of user 42. Both values are copied onto the
     * presenter in doSetPresenter.
     */
    public static DynamicMineFragment newInstance(int type, int toUserId) {
        DynamicMineFragment fragment = new DynamicMineFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("toUserId", toUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_dynamic_mine, container, false);
        return mRoot;
    }

    @Override
    public void doInitViews() {
        mTvEmpty = mRoot.findViewById(R.id.tv_empty);
        RecyclerView rvDynamic = mRoot.findViewById(R.id.rv_dynamic);
        rvDynamic.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new QuickListAdapter<DynamicBean>(getActivity_(), mList) {
            @Override
            public int getItemViewType(int position) {
                DynamicBean bean = datas.get(position);
                // The topic check comes first, then nearby. Any other bean is a post.
                return bean.isTopicItem() ? TYPE_TOPIC : bean.isNearbyItem() ? TYPE_NEARBY : TYPE_POST;
            }

            @Override
            public int getLayoutId(int viewType) {
                // Both strip types use the card layout, whose rv_card is filled in bindItem.
                return viewType == TYPE_POST ? R.layout.item_dynamic : R.layout.item_dynamic_card;
            }

            @Override
            public void doInitCustomerViews(VH holder) {
            }

            @Override
            public void bind(VH holder, List<DynamicBean> datas, int position) {
                bindItem(holder, position);
            }
        };
        rvDynamic.setAdapter(mAdapter);
        rvDynamic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps this to downward scrolls. canScrollVertically(1) being false means
                // the list can scroll no further down.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        DynamicPresenter presenter = new DynamicPresenter(getActivity_(), this);
        presenter.type = getArguments().getInt("type");
        presenter.toUserId = getArguments().getInt("toUserId");
        setPresenter(presenter);
        // The first page is requested as soon as the presenter is set.
        presenter.getData(pageNum);
    }

    /**
     * Coming back to the feed puts the newest post on top if it is not there yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The loop looks for at least one post row. Finding one sends a single squareTopOne
        // request; a list that is empty or holds only strips asks for nothing.
        for (DynamicBean bean : mList) {
            if (!bean.isTopicItem() && !bean.isNearbyItem()) {
                getPresenter().squareTopOne();
                return;
            }
        }
    }

    public void loadMore() {
        // mAllSquarePages comes from the presenter. With pageNum 2 of 3, page 3 is requested; at 3
        // of 3 nothing happens.
        if (pageNum < getPresenter().mAllSquarePages) {
            pageNum++;
            getPresenter().getData(pageNum);
        }
    }

    private void bindItem(QuickListAdapter.VH holder, int position) {
        DynamicBean bean = mList.get(position);
        RecyclerView rvCard = holder.getView(R.id.rv_card);
        if (bean.isTopicItem()) {
            // Each bind builds a new horizontal layout manager and adapter over the presenter's
            // current topic list.
            rvCard.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvCard.setAdapter(new DynamicTopicAdapter(getActivity_(), getPresenter().mTopicListBean));
        } else if (bean.isNearbyItem()) {
            rvCard.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvCard.setAdapter(new NearbyAdapter(getActivity(), mNearby.getData()));
        } else {
            // The callbacks get the bound position and read mList at click time, so they act on
            // whatever bean sits there then.
            DynamicPostBinder.bindPost(holder, bean, position, new DynamicPostBinder.PostActions() {
                @Override
                public void like(int pos) {
                    // likeBean picks like or unlike from the bean's current isPraise.
                    // refreshPraise flips the bean only after the server answers.
                    getPresenter().likeOperator(pos, DynamicPostBinder.likeBean(mList.get(pos)));
                }

                @Override
                public void hide(int pos) {
                    getPresenter().hideOrBlock(pos, String.valueOf(UserCache.userId), String.valueOf(mList.get(pos).getId()));
                }

                @Override
                public void delete(int pos) {
                    getPresenter().deleteDynamic(pos, String.valueOf(UserCache.userId), String.valueOf(mList.get(pos).getId()));
                }

                @Override
                public void block(int pos) {
                    getPresenter().blockOrShield(DynamicPostBinder.blockBean(mList.get(pos)));
                }

                @Override
                public void addFriend(int pos) {
                    AddFriendWriteBean friend = new AddFriendWriteBean();
                    friend.setUserId(String.valueOf(UserCache.userId));
                    friend.setFriendId(String.valueOf(mList.get(pos).getUserId()));
                    friend.setType(1);
                    getPresenter().addFriend(friend, pos);
                }
            });
        }
    }

    @Override
    public void refreshDynamic(List<DynamicBean> list, PeopleNearbyBean nearby) {
        mList.clear();
        mList.addAll(list);
        mNearby = nearby;
        mAdapter.notifyDataSetChanged();
        // The text is reset here because showNetEmptyView may have switched it to the network
        // error.
        mTvEmpty.setText(R.string.voice_dynamic_empty);
        mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // Ends the progress shown while a page loads.
        finishLoading();
    }

    @Override
    public void addDynimic(List<DynamicBean> list) {
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        finishLoading();
    }

    @Override
    public void finishLoading() {
        hideProgress();
    }

    @Override
    public void showNetEmptyView() {
        mTvEmpty.setText(R.string.net_error);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshPraise(int position) {
        DynamicPostBinder.togglePraise(mList.get(position));
        // Only the changed row is rebound to show the new count and state.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void hideOrBlockSuccess(int position) {
        mList.remove(position);
        // Removing a row shifts later positions. A full rebind gives each row's listeners its new
        // position.
        mAdapter.notifyDataSetChanged();
    }

    /** The blocked user's posts leave the feed with the reload. */
    @Override
    public void blockOrShieldSuccess() {
        ToastUtil.show(getString(R.string.voice_block_success));
        // The feed starts again from page 1, so later loadMore calls continue from there.
        pageNum = 1;
        getPresenter().getData(1);
    }

    @Override
    public void addFriendSuccess(int position) {
        ToastUtil.show(getString(R.string.voice_add_friend_success));
    }

    @Override
    public void deleteDynamicSuccess(int position) {
        // A deleted post leaves the list the same way as a hidden one.
        hideOrBlockSuccess(position);
    }

    @Override
    public void squareSuccessOne(DynamicBean bean) {
        // The post goes just below a leading topic strip, or at the top if there is none. For
        // example, [topic, A] plus new post B becomes [topic, B, A].
        int top = !mList.isEmpty() && mList.get(0).isTopicItem() ? 1 : 0;
        for (DynamicBean item : mList) {
            // The post is not added again if one with the same id is already listed.
            if (!item.isTopicItem() && !item.isNearbyItem() && item.getId() == bean.getId()) {
                return;
            }
        }
        mList.add(top, bean);
        mAdapter.notifyDataSetChanged();
    }
}
