/*
 * Shows the coupons that can be used on an order and sends the user's choice back through EventBus
 * before closing the host activity. newInstance stores type, skillType and orderAmount as
 * arguments, and onActivityCreated copies them into the presenter before the first getData call.
 * The presenter answers through refreshServer, which replaces the adapter data and decides whether
 * the "no use" button shows. Tapping a coupon row posts its discount and couponId, and the "no
 * use" button posts discount 0 with id -1; either way the activity then finishes.
 */
package com.ralrorex.happy.module.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.event.CouponSelectEvent;
import com.ralrorex.happy.model.bean.user.CouponInfo;
import com.ralrorex.happy.module.order.adapter.CouponListAdapter;
import com.ralrorex.happy.module.order.presenter.CouponFragmentListPresenter;
import com.ralrorex.happy.module.order.view.IViewCouponFragmentList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view: the presenter holds the request parameters and calls refreshServer
 * with the whole coupon list at once.
 */
public class CouponListFragment extends BaseNewFragment<CouponFragmentListPresenter> implements IViewCouponFragmentList {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout page_refreshLayout;
    @BindView(R.id.btn_no_use)
    TextView btn_no_use;

    /**
     * Only passed to the adapter as its first data at construction; later lists reach the adapter
     * through setNewData in refreshServer and never go through this field.
     */
    List<CouponInfo> list;
    public CouponListAdapter mAdapter;
    private Context mContext;

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doInitViews() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity_()));
        mAdapter = new CouponListAdapter(R.layout.coupon_item, list);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, null);
        mAdapter.setEmptyView(emptyView);
        rv.setAdapter(mAdapter);

        //刷新
        page_refreshLayout.setEnableHeaderTranslationContent(true);
        // Coupons arrive in one list, so only pull-to-refresh is enabled and paging is off.
        page_refreshLayout.setEnableLoadMore(false);
        page_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads with the type, orderAmount and skillType already stored on the presenter
                // by onActivityCreated.
                getPresenter().getData();
            }
        });

        // With load-more off, this just marks the footer as having nothing more to fetch.
        page_refreshLayout.setNoMoreData(true);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row from the adapter's current data, so the position must index
                // the list last set by refreshServer.
                EventBus.getDefault().post(new CouponSelectEvent(mAdapter.getData().get(position).discount, mAdapter.getData().get(position).couponId));
                getActivity().finish();
            }
        });
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new CouponFragmentListPresenter(getActivity_(), this));
    }

    /**
     * The argument keys written here must match the ones read back in onActivityCreated.
     */
    public static CouponListFragment newInstance(int type, int skillType, int orderAmount) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("orderAmount", orderAmount);
        args.putInt("skillType", skillType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three presenter fields must be set before getData runs, because the request is built
        // from them.
        getPresenter().type = getArguments().getInt("type");
        getPresenter().orderAmount = getArguments().getInt("orderAmount");
        getPresenter().skillType = getArguments().getInt("skillType");
        getPresenter().getData();
        // Type 1 never shows the "no use" button; refreshServer also keeps it hidden for any type
        // other than 0.
        if (getPresenter().type == 1) {
            btn_no_use.setVisibility(View.GONE);
        }
        btn_no_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discount 0 with coupon id -1 is the choice this screen sends when no coupon is
                // used.
                EventBus.getDefault().post(new CouponSelectEvent(0, -1));
                getActivity().finish();
            }
        });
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
    public void refreshServer(List<CouponInfo> list1) {
        // Ends the pull-to-refresh animation; the null check covers a reply that comes back after
        // the layout field has been cleared.
        if (page_refreshLayout != null) {
            page_refreshLayout.finishRefresh();
        }
        // For example, type 0 with three coupons shows the button, type 0 with an empty list hides
        // it, and type 1 hides it whatever the list size.
        if (list1.size() > 0 && getPresenter().type == 0) {
            btn_no_use.setVisibility(View.VISIBLE);
        } else {
            btn_no_use.setVisibility(View.GONE);
        }
        mAdapter.setNewData(list1);
    }
}
