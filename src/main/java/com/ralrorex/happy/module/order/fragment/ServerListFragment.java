/*
 * Shows a paged list of service providers for the skillType given to newInstance, with an optional
 * sex filter kept in keyWordSex. The first load in onActivityCreated, pull-to-refresh, load-more
 * and selectData all ask the presenter for a page, and refreshServer replaces the list for page 1
 * or appends for later pages. A row tap opens the provider's detail screen, the pay button opens
 * an appointment popup for anyone but the current user, and the cover image opens their user
 * profile. pageNum and allPages carry the paging state between requests and replies.
 */
package com.ralrorex.happy.module.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerPageList;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.order.ServerDetailActivity;
import com.ralrorex.happy.module.order.adapter.ServerListAdapter;
import com.ralrorex.happy.module.order.presenter.ServerFragmentListPresenter;
import com.ralrorex.happy.module.order.view.IViewServerFragmentList;
import com.ralrorex.happy.view.popup.AppointmentPopup;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Handles row taps itself; doInitViews registers it as the adapter's item click listener.
 */
public class ServerListFragment extends BaseNewFragment<ServerFragmentListPresenter> implements IViewServerFragmentList, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout page_refreshLayout;

    List<AuthPlayInfo> list;

    public ServerListAdapter mAdapter;
    private Context mContext;

    /**
     * pageNum is the page last requested; allPages comes from each response and is 0 until the
     * first reply.
     */
    int pageNum = 1, allPages;

    public static ServerListFragment newInstance(String type) {
        ServerListFragment fragment = new ServerListFragment();
        Bundle args = new Bundle();
        args.putString("skillType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doInitViews() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity_()));
        mAdapter = new ServerListAdapter(R.layout.server_list_play_item, list);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, null);
        mAdapter.setEmptyView(emptyView);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_pay) {
                    // Compares with the cached current user id, so tapping pay on your own entry
                    // does nothing.
                    if (mAdapter.getData().get(position).userId != UserCache.userId) {
                        showAppointmentPop(mAdapter.getData().get(position).skillType, mAdapter.getData().get(position).userId + "");
                    }
                } else if (view.getId() == R.id.iv_cover) {
                    // Child clicks are told apart by view id; ids other than these two are
                    // ignored.
                    UserInfoActivity.start(getActivity_(), mAdapter.getData().get(position).userId + "");
                }
            }
        });

        //刷新
        page_refreshLayout.setEnableHeaderTranslationContent(true);
        // Load-more is enabled, so the listener below loads the later pages.
        page_refreshLayout.setEnableLoadMore(true);
        page_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1, keeping the sex filter, and clears the no-more-data
                // state.
                pageNum = 1;
                page_refreshLayout.setNoMoreData(false);
                getPresenter().getData(pageNum, keyWordSex);
            }
        });

        //加载更多
        page_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with pageNum 2 and allPages 2, nothing is requested and the footer
                // shows no more data. The next page keeps the sex filter, as refresh does.
                if (pageNum < allPages) {
                    pageNum++;
                    getPresenter().getData(pageNum, keyWordSex);
                } else {
                    page_refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * 弹出约练框
     */
    private void showAppointmentPop(String skillType, String userId) {
        // The popup is built from the row's skill type and user id as a string, and dragging it is
        // turned off.
        AppointmentPopup appointmentPopup = new AppointmentPopup(getContext(), skillType, userId);
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .asCustom(appointmentPopup)
                .show();
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ServerFragmentListPresenter(getActivity_(), this));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // skillType must be on the presenter before the first request; this first call passes only
        // the page and no sex filter.
        getPresenter().skillType = getArguments().getString("skillType");
        getPresenter().getData(pageNum);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail screen uses the presenter's skillType together with the tapped row's user id.
        ServerDetailActivity.start(getActivity_(), getPresenter().skillType, mAdapter.getData().get(position).userId + "");
    }

    @Override
    public void refreshServer(HttpResponseServerPageList data) {
        if (page_refreshLayout != null) {
            page_refreshLayout.finishLoadMore();
            page_refreshLayout.finishRefresh();
        }
        allPages = data.pages;
        // For example, pages 3 after loading page 3 makes the footer show no more data, and the
        // load-more listener will not request further.
        if (data.pages <= pageNum) {
            page_refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Page 1 replaces the list, as after refresh or selectData; later pages are appended.
        if (pageNum == 1) {
            mAdapter.setNewData(data.list);
        } else {
            mAdapter.addData(data.list);
        }
    }

    /**
     * Sex filter sent with refresh and load-more; it stays -1 until selectData is called.
     */
    public int keyWordSex = -1;

    /**
     * Applies a new sex filter and starts again from page 1 with no-more-data cleared, so the
     * reply replaces the list instead of appending.
     */
    public void selectData(int sex) {
        pageNum = 1;
        page_refreshLayout.setNoMoreData(false);
        keyWordSex = sex;
        getPresenter().getData(pageNum, sex);
    }
}
