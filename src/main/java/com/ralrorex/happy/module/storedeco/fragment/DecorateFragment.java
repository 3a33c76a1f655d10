/*
 * Shows a three-column grid of decoration items from a JSON list passed in the fragment arguments,
 * and marks or unmarks one item with status 2. newInstance stores the JSON string under "list".
 * onActivityCreated parses it and passes the result to refreshData, which copies it into the list
 * the adapter was built on in doInitViews or shows the empty view. refreshItem then changes item
 * status on the parsed elements and notifies the affected rows. onPause and onResume flip the
 * adapter's stopAnimation flag and rebind every row.
 */
package com.ralrorex.happy.module.storedeco.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.module.storedeco.adapter.DecorateAdapter;
import com.ralrorex.happy.module.storedeco.presenter.DecorateListPresenter;
import com.ralrorex.happy.module.storedeco.view.IViewDecorateList;
import com.ralrorex.happy.network.bean.DecorateBean;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DecorateFragment extends BaseNewFragment<DecorateListPresenter> implements IViewDecorateList {

    @BindView(R.id.rv_gift)
    RecyclerView rvGift;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.iv_empty_icon)
    ImageView ivEmptyIcon;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private Context mContext;

    /**
     * Backing list handed to the adapter once in doInitViews; refreshData refills it in place
     * rather than replacing it, so the adapter keeps reading the same list object.
     */
    private List<DecorateBean.DataBean.ListBean> mDetailListBean = new ArrayList<>();

    private DecorateAdapter mAdapter;

    /**
     * Parsed argument list. refreshData copies its element references into mDetailListBean, so
     * when refreshItem changes these elements it changes the same objects the adapter shows.
     */
    List<DecorateBean.DataBean.ListBean> listBeans;

    public DecorateFragment() {
    }


    /**
     * The JSON string is stored unparsed; parsing waits for onActivityCreated, and keeping it in
     * the arguments bundle lets it survive fragment recreation.
     */
    public static DecorateFragment newInstance(String detailListBean) {
        DecorateFragment fragment = new DecorateFragment();
        Bundle b = new Bundle();
        b.putString("list", detailListBean);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View mainView = inflater.inflate(
                R.layout.decorate_category_list_fragment, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doInitViews() {
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads nothing: the listener only closes the header after 100 ms, and
        // load-more is switched off above.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mRefreshLayout.finishRefresh(100));

        rvGift.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new DecorateAdapter(getActivity(), mDetailListBean);
        rvGift.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The anonymous TypeToken subclass carries the generic element type to the parser, which a
        // plain List.class could not express.
        listBeans = JsonUtil.getBean(getArguments().getString("list"),
                new TypeToken<List<DecorateBean.DataBean.ListBean>>() {
                }.getType());
        refreshData(listBeans);
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new DecorateListPresenter(getActivity_(), this));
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
    public void onResume() {
        super.onResume();
        // mAdapter stays null until doInitViews runs; the full notify rebinds every visible row so
        // each one sees stopAnimation cleared.
        if (mAdapter != null) {
            mAdapter.stopAnimation = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the flag and rebinds all rows so the adapter reads stopAnimation as true while the
        // fragment is paused.
        if (mAdapter != null) {
            mAdapter.stopAnimation = true;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs mAdapter and the bound views, so it must run after doInitViews. A null or empty list
     * leaves mDetailListBean untouched and only swaps the grid for the empty view and its text.
     */
    @Override
    public void refreshData(List<DecorateBean.DataBean.ListBean> listBeans) {
        if (listBeans != null && listBeans.size() > 0) {
            mDetailListBean.clear();
            mDetailListBean.addAll(listBeans);
            mAdapter.notifyDataSetChanged();
            rvGift.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        } else {
            rvGift.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            tvEmptyText.setText(getString(R.string.decorate_no_info));
        }
    }

    /**
     * Toggles status 2 on the item at position. An item already at 2 drops to 0; otherwise it
     * becomes 2 and the item at lastPosition, unless that is -1, drops to 0. Example: lastPosition
     * 1 and position 4 with status 0 give item 4 status 2 and item 1 status 0, and both rows are
     * notified. Positions index listBeans, which lines up with adapter positions because
     * refreshData copied it in the same order.
     */
    public void refreshItem(int lastPosition, int position) {

        if (listBeans.get(position).getProductStatus() == 2) {
            listBeans.get(position).setProductStatus(0);
            mAdapter.notifyItemChanged(position);
        } else {
            listBeans.get(position).setProductStatus(2);
            mAdapter.notifyItemChanged(position);
            if (lastPosition > -1) {
                listBeans.get(lastPosition).setProductStatus(0);
                mAdapter.notifyItemChanged(lastPosition);
            }
        }
    }
}
