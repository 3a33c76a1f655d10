package com.ralrorex.happy.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.module.uiframe.adapter.QuickListAdapter;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.List;

/**
 * The list screens of the messages area (groups, members, notices, activities): a title bar with
 * an optional right button over one list, with a text when the list is empty.
 */
public abstract class MessageListScreen<P extends ProgressPresenter, T> extends BaseNewActivity<P> {

    protected TextView tvTitle;
    protected TextView tvRight;
    protected TextView tvEmpty;
    protected RecyclerView rvList;

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_message_list);
    }

    @Override
    public void doInitViews() {
        tvTitle = (TextView) find_view(R.id.tv_title);
        tvRight = (TextView) find_view(R.id.tv_right);
        tvEmpty = (TextView) find_view(R.id.tv_empty);
        rvList = (RecyclerView) find_view(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        find_view(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void doRegisterSubViews() {
    }

    /**
     * Shows list (none counts as empty) with adapter.
     */
    protected void showList(List<T> list, QuickListAdapter<T> adapter) {
        adapter.setDatas(list);
        rvList.setAdapter(adapter);
        tvEmpty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A list of rows of layout item_message_row: icon, name, description and an action text.
     */
    protected abstract static class RowAdapter<T> extends QuickListAdapter<T> {

        protected RowAdapter(BaseNewActivity activity, List<T> datas) {
            super(activity, datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_message_row;
        }

        @Override
        public void doInitCustomerViews(VH holder) {
        }
    }
}
