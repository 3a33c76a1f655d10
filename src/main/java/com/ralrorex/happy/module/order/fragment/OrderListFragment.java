/*
 * Shows a paged list of orders whose click behaviour depends on the type argument.
 * Pull-to-refresh, onResume and the first load all request page 1, while load-more asks for the
 * next page only while mPageNum is below allPages. The presenter replies through refreshOrder,
 * which stores the total page count, replaces the list for page 1 and appends for later pages.
 * Type is passed to the adapter, and doSetPresenter copies it into the presenter.
 */
package com.ralrorex.happy.module.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.PlayOrderInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerOrderPageList;
import com.ralrorex.happy.module.auth.view.IViewOrderList;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.module.order.OrderDetailActivity;
import com.ralrorex.happy.module.order.adapter.OrderListAdapter;
import com.ralrorex.happy.module.order.presenter.OrderListPresenter;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class OrderListFragment extends BaseNewFragment<OrderListPresenter> implements IViewOrderList {
    @BindView(R.id.rv)
    RecyclerView rvItem;
    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * 当前是第几页,默认第一页
     */
    int mPageNum = 1;
    private int type;

    int mAllPages;
    OrderListAdapter mAdapter;
    /**
     * Total page count from the last response; it is 0 before any reply, so a load-more at that
     * point requests nothing and shows no more data.
     */
    private int allPages;
    List<PlayOrderInfo> data;

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_list_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doInitViews() {
        // The type field is only filled here, from the bundle written by newInstance.
        type = getArguments().getInt("type");
        /*刷新*/
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears a previous no-more-data state so load-more can fetch again after a refresh.
            mRefreshLayout.setNoMoreData(false);
            mPageNum = 1;
            getPresenter().getOrderList(mPageNum);
        });
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // For example, mPageNum 2 with allPages 3 requests page 3; once mPageNum reaches 3 the
            // footer shows no more data instead.
            if (mPageNum < allPages) {
                mPageNum++;
                getPresenter().getOrderList(mPageNum);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        rvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        View viewEmpty = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, null);
        ImageView ivEmptyIcon = viewEmpty.findViewById(R.id.iv_empty_icon);
        TextView tvEmptyText = viewEmpty.findViewById(R.id.tv_empty_text);
        // The empty view gets its own text and image so an order list with no rows shows the
        // order-specific message.
        tvEmptyText.setText(getString(R.string.server_order_no));
        ImageLoad.loadImage(getContext(), R.drawable.default_empty_data2, ivEmptyIcon);
        mAdapter = new OrderListAdapter(R.layout.auth_play_order_item, data);
        mAdapter.setEmptyView(viewEmpty);
        mAdapter.type = type;
        rvItem.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With type 1 a tap opens a chat with the order's user, built from that row's sex,
                // userId, icon and nickname; any other type opens the order detail.
                if (type == 1) {
                    MessageListBean.DataBean.ChatListBean chatListBean = new MessageListBean.DataBean.ChatListBean();
                    chatListBean.setSex(mAdapter.getData().get(position).sex);
                    chatListBean.setTargetId(mAdapter.getData().get(position).userId);
                    chatListBean.setThumbIconURL(mAdapter.getData().get(position).thumbIconUrl);
                    chatListBean.setAlias(mAdapter.getData().get(position).nickName);
                    chatListBean.setSort(1);
                    ChatActivity.start(getActivity(), chatListBean);
                } else {
                    OrderDetailActivity.start(getActivity(), mAdapter.getData().get(position));
                }
            }
        });
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new OrderListPresenter(getActivity_(), this));
        // The presenter receives whatever value the type field holds when this runs; the field is
        // set from arguments in doInitViews.
        getPresenter().type = type;
    }

    public static OrderListFragment newInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 so that refreshOrder replaces the list instead of appending to it.
        mRefreshLayout.setNoMoreData(false);
        mPageNum = 1;
        getPresenter().getOrderList(mPageNum);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refreshOrder(HttpResponseServerOrderPageList data) {
        // allPages must be updated before the check below, which compares it with the page just
        // loaded.
        allPages = data.pages;
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        // mPageNum still holds the page that was requested, so page 1 replaces the list and any
        // later page is appended to it.
        if (mPageNum == 1) {
            mAdapter.setNewData(data.list);
        } else {
            mAdapter.addData(data.list);
        }
        // For example, pages 2 after loading page 2 puts the footer into the no-more-data state.
        if (allPages <= mPageNum) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
