/*
 * Shows every topic in a list that grows 20 rows at a time. onCreate builds the list and asks the
 * presenter for page 1. A downward scroll that reaches the bottom asks for the next page while
 * mPageNum is below the page count from the last reply. Each successful reply appends its items to
 * mTopics, which the adapter reads directly. The empty label shows only while nothing has loaded,
 * and a tapped row opens that topic's detail screen with its id and name.
 */
package com.ralrorex.happy.module.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.voice.contract.TopicListContract;
import com.ralrorex.happy.module.voice.presenter.TopicListPresenter;
import com.ralrorex.happy.network.bean.TopicListWithPageBean;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * All topics, a page at a time (the next when the list reaches its end); a tap opens the topic.
 */
public class TopicListActivity extends AppCompatActivity implements TopicListContract.View {

    private static final String TAG = "TopicListActivity";
    private static final int PAGE_SIZE = 20;

    private TopicListPresenter mPresenter;
    private TextView mTvEmpty;
    private QuickListAdapter<TopicListWithPageBean.ListBean> mAdapter;
    private final List<TopicListWithPageBean.ListBean> mTopics = new ArrayList<>();
    /**
     * The page last requested, starting at 1; it is raised before the request goes out, so it
     * counts pages asked for, not pages received.
     */
    private int mPageNum = 1;
    /**
     * Total page count from the latest successful reply; it stays 0 until one arrives, so no
     * scroll can request a further page before then.
     */
    private int mPages;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TopicListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
        mTvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rvTopic = findViewById(R.id.rv_topic);
        rvTopic.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets mTopics itself, not a copy, so appending to mTopics and notifying is
        // enough to show new rows.
        mAdapter = new QuickListAdapter<TopicListWithPageBean.ListBean>(this, mTopics) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_topic_list;
            }

            @Override
            public void doInitCustomerViews(VH holder) {
            }

            @Override
            public void bind(VH holder, List<TopicListWithPageBean.ListBean> datas, int position) {
                TopicListWithPageBean.ListBean topic = datas.get(position);
                // The name is shown with a "# " prefix, the same form the topic detail screen is
                // opened with.
                holder.setText(R.id.tv_topic_name, "# " + topic.getTopicName());
                holder.setText(R.id.tv_post_num, getString(R.string.voice_topic_post_num, topic.getPostNum()));
                holder.itemView.setOnClickListener(v ->
                        TopicDetailActivity.start(TopicListActivity.this, String.valueOf(topic.getTopicId()), topic.getTopicName()));
            }
        };
        rvTopic.setAdapter(mAdapter);
        rvTopic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 ignores upward scrolls, and canScrollVertically(1) being false means the
                // bottom is reached. Example: a reply with pages 3 lets scrolls request page 2 and
                // then 3; at page 3 the check 3 < 3 fails and loading stops.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && mPageNum < mPages) {
                    mPresenter.topicListWithPage(TAG, ++mPageNum, PAGE_SIZE);
                }
            }
        });
        // The first request goes out only after the adapter and scroll listener exist, so the
        // reply has somewhere to land.
        mPresenter = new TopicListPresenter(this);
        mPresenter.topicListWithPage(TAG, mPageNum, PAGE_SIZE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void topicListWithPageSuccess(TopicListWithPageBean bean) {
        // A null reply or null list appends nothing and keeps the old page count, but the empty
        // label below is still updated.
        if (bean != null && bean.getList() != null) {
            mPages = bean.getPages();
            mTopics.addAll(bean.getList());
            mAdapter.notifyDataSetChanged();
        }
        mTvEmpty.setVisibility(mTopics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void topicListWithPageFail(String msg) {
        ToastUtil.show(msg);
        // A failed page keeps every topic already loaded; the empty label appears only if none
        // ever arrived.
        mTvEmpty.setVisibility(mTopics.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
