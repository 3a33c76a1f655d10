/*
 * Shows one user's appraisals as a paged list and drives the load-more footer of the
 * mRefreshLayout owned by the host, which must be a UserInfoActivity because the code casts to it.
 * doInitViews reads the user id from the arguments and builds the adapter. onActivityCreated
 * requests the first page. refreshAppraise takes each page result: it stores the page count and
 * then replaces or extends the list. loadMore moves to the next page while pages remain, so
 * pageNum and totalPage are the paging state these methods share.
 */
package com.ralrorex.happy.module.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.model.bean.user.ServerApprise;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerAppraiseList;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.mine.presenter.ServerApprisePresenter;
import com.ralrorex.happy.module.mine.view.IViewServerApprise;
import com.ralrorex.happy.module.order.adapter.ServerAppriseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪玩 -  评价
 */
public class ServerAppriseFragment extends BaseNewFragment<ServerApprisePresenter> implements IViewServerApprise {

    /**
     * Empty list handed to the adapter when it is built; later pages reach the adapter through
     * setNewData and addData.
     */
    private List<ServerApprise> data = new ArrayList<>();
    private ServerAppriseAdapter mAdapter;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * 1-based index of the page last requested; starting at 1 makes the first request fetch the
     * first page.
     */
    public int pageNum = 1;
    /**
     * Page count from the latest response, 0 until one arrives; a loadMore call before that fails
     * 1 < 0 and only reports no more data.
     */
    public int totalPage;
    private int userId;

    /**
     * Stores the id under "userId", the key doInitViews reads back, so instances must be created
     * here for the arguments to exist.
     */
    public static ServerAppriseFragment newInstance(int userId) {
        ServerAppriseFragment fragment = new ServerAppriseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_apprise_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void doInitViews() {
        userId = getArguments().getInt("userId");

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the user id read just above.
        mAdapter = new ServerAppriseAdapter(R.layout.server_mine_apprise_item, data);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, null);
        // The adapter shows this view while its data list is empty, for example before page 1
        // arrives or when the user has no appraisals.
        mAdapter.setEmptyView(emptyView);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the avatar child reacts; it opens the profile for the userId stored on that
                // row's item, passed as a String.
                switch (view.getId()) {
                    case R.id.iv_icon:
                        UserInfoActivity.start(getActivity_(), mAdapter.getData().get(position).userId + "");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void doRegisterSubViews() {

    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ServerApprisePresenter(getActivity_(), this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requests the current page, which is 1 on first creation, for userId.
        getPresenter().getPlayAppraise(userId, pageNum);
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
    public void refreshAppraise(HttpResponseServerAppraiseList httpResponseServerAppraiseList) {
        totalPage = httpResponseServerAppraiseList.pages;
        // Reaching the last page turns off further load-more. Example: pages = 3 and pageNum = 3
        // appends page 3 and shows no more data; pages = 1 with pageNum = 1 both replaces the list
        // and ends load-more.
        if (pageNum == totalPage) {
            ((UserInfoActivity) getActivity_()).mRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        if (pageNum == 1) {
            // Clearing first drops rows of later pages when paging starts again from 1, before
            // setNewData installs the fresh list.
            mAdapter.getData().clear();
            mAdapter.setNewData(httpResponseServerAppraiseList.list);
        } else {
            mAdapter.addData(httpResponseServerAppraiseList.list);
        }
    }

    /**
     * With totalPage = 2 and pageNum = 1, one call requests page 2 and a later call only reports
     * no more data. The rows arrive afterwards through refreshAppraise.
     */
    public void loadMore() {
        if (pageNum < totalPage) {
            pageNum++;
            getPresenter().getPlayAppraise(userId, pageNum);
        } else {
            ((UserInfoActivity) getActivity_()).mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
