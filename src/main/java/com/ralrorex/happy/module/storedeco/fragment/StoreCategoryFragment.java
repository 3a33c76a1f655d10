/*
 * Shows one store category's items in a three-column grid loaded through the presenter.
 * newInstance stores the category id. onActivityCreated copies that id into the presenter and
 * requests page pageNum. The view callback refreshData stops the host activity's refresh, then
 * either fills the adapter's list or shows the empty view. onPause and onResume flip the adapter's
 * stopAnimation flag and rebind every row.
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
import com.ralrorex.happy.module.storedeco.StoreNewActivity;
import com.ralrorex.happy.module.storedeco.adapter.CategoryDetailAdapter;
import com.ralrorex.happy.module.storedeco.presenter.StoreCategoryPresenter;
import com.ralrorex.happy.module.storedeco.view.IViewStoreCategory;
import com.ralrorex.happy.network.bean.CategoryDetailBean;

import java.util.ArrayList;
import java.util.List;

public class StoreCategoryFragment extends BaseNewFragment<StoreCategoryPresenter> implements IViewStoreCategory {

    @BindView(R.id.rv_gift)
    RecyclerView rvGift;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.iv_empty_icon)
    ImageView ivEmptyIcon;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;

    private Context mContext;
    /**
     * Adapter's backing list, refilled in place so the adapter created in doInitViews keeps
     * reading the same reference.
     */
    private List<CategoryDetailBean.DataBean.ListBean> mDetailListBean = new ArrayList<>();
    private CategoryDetailAdapter mCategoryDetailAdapter;
    /**
     * Page number passed to the first getCategoryList call; it starts at 1 and nothing shown here
     * changes it.
     */
    public int pageNum = 1;


    public StoreCategoryFragment() {
    }

    /**
     * Only the category id travels in the arguments; the items themselves are fetched later
     * through the presenter.
     */
    public static StoreCategoryFragment newInstance(int categoryId) {
        StoreCategoryFragment fragment = new StoreCategoryFragment();
        Bundle b = new Bundle();
        b.putInt("categoryId", categoryId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.store_category_list_fragment, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doInitViews() {
        rvGift.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mCategoryDetailAdapter = new CategoryDetailAdapter(getActivity(), mDetailListBean);
        rvGift.setAdapter(mCategoryDetailAdapter);
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new StoreCategoryPresenter(getActivity_(), this));
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // categoryId must be set on the presenter before getCategoryList, because that call takes
        // only the page number.
        getPresenter().categoryId = (getArguments().getInt("categoryId"));
        getPresenter().getCategoryList(pageNum);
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
        // mCategoryDetailAdapter is null until doInitViews runs; the full notify makes visible
        // rows rebind with stopAnimation cleared.
        if (mCategoryDetailAdapter != null) {
            mCategoryDetailAdapter.stopAnimation = false;
            mCategoryDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets stopAnimation and rebinds every row so the adapter reads the flag as true while the
        // fragment is paused.
        if (mCategoryDetailAdapter != null) {
            mCategoryDetailAdapter.stopAnimation = true;
            mCategoryDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the host's refresh indicator first, whatever the data, so the host must be a
     * StoreNewActivity or the cast throws. Each call replaces the shown items rather than
     * appending to them. Null data, a null list or an empty list only hide the grid and show the
     * empty view, leaving its text as the layout sets it.
     */
    @Override
    public void refreshData(CategoryDetailBean.DataBean data) {
        ((StoreNewActivity) getActivity_()).finishFresh();
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            mDetailListBean.clear();
            mDetailListBean.addAll(data.getList());
            mCategoryDetailAdapter.notifyDataSetChanged();
            rvGift.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        } else {
            rvGift.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
    }
}
