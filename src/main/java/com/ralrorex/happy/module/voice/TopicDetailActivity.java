/*
 * Shows one topic's header and a paged list of its posts. Every request goes through
 * TopicDetailPresenter, and the answers come back through the TopicDetailContract.View callbacks.
 * mPosts is the only list the adapter draws: squareSuccess appends a page or starts over on page
 * 1, squareSuccessOne puts a fresh post on top when the screen is shown again, and hide, delete
 * and block change the list after their answers. Row buttons reach the presenter through mActions,
 * which DynamicPostBinder calls with the row position. Hide and delete answers carry no position,
 * so the position waits in mActionPos between the request and its answer.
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
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.fragment.adapter.DynamicPostBinder;
import com.ralrorex.happy.module.voice.contract.TopicDetailContract;
import com.ralrorex.happy.module.voice.presenter.TopicDetailPresenter;
import com.ralrorex.happy.network.bean.DynamicBean;
import com.ralrorex.happy.network.bean.SquareBean;
import com.ralrorex.happy.network.bean.TopicDetailBean;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One topic: its name and post count, and its posts (moments 4) a page at a time, with like,
 * hide, block and delete on each. Coming back to it puts the topic's newest post on top.
 */
public class TopicDetailActivity extends AppCompatActivity implements TopicDetailContract.View {

    private static final String TAG = "TopicDetailActivity";
    /**
     * Posts requested per page.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * The moments kind sent with every square request from this page.
     */
    private static final int MOMENTS_TOPIC = 4;

    private TopicDetailPresenter mPresenter;
    private String mTopicId;
    private TextView mTvPostNum;
    private TextView mTvEmpty;
    private QuickListAdapter<DynamicBean> mAdapter;
    private final List<DynamicBean> mPosts = new ArrayList<>();
    /**
     * The page of the latest request. loadPosts sets it before asking, so squareSuccess can tell
     * page 1, which replaces the list, from a later page, which is appended.
     */
    private int mPageNum = 1;
    /**
     * Total pages from the last answer. It stays 0 until the first answer, which stops scrolling
     * from asking for more.
     */
    private int mPages;
    /** The post whose hide or delete is on its way (those answers carry no position). */
    private int mActionPos = -1;

    public static void start(Activity activity, String topicId, String topicName) {
        activity.startActivity(new Intent(activity, TopicDetailActivity.class)
                .putExtra("topicId", topicId).putExtra("topicName", topicName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        mTopicId = getIntent().getStringExtra("topicId");
        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("# " + getIntent().getStringExtra("topicName"));
        mTvPostNum = findViewById(R.id.tv_post_num);
        mTvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rvPost = findViewById(R.id.rv_post);
        rvPost.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QuickListAdapter<DynamicBean>(this, mPosts) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_dynamic;
            }

            @Override
            public void doInitCustomerViews(VH holder) {
            }

            @Override
            public void bind(VH holder, List<DynamicBean> datas, int position) {
                DynamicPostBinder.bindPost(holder, datas.get(position), position, mActions);
                holder.getView(R.id.tv_add_friend).setVisibility(View.GONE);
            }
        };
        rvPost.setAdapter(mAdapter);
        rvPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The next page is loaded only while scrolling down, once the list cannot scroll
                // any further, and only while pages remain; with mPages 3 and mPageNum 3, nothing
                // more is asked. mPageNum goes up before the request is sent.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && mPageNum < mPages) {
                    loadPosts(++mPageNum);
                }
            }
        });
        mPresenter = new TopicDetailPresenter(this);
        // The header and the first page are requested one after the other, and each answer updates
        // only its own views.
        mPresenter.topicDetail(TAG, mTopicId);
        loadPosts(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a list that already has posts asks for the newest one; an empty list is left to the
        // normal load.
        if (!mPosts.isEmpty()) {
            mPresenter.squareTopOne(mTopicId);
        }
    }

    private void loadPosts(int pageNum) {
        mPageNum = pageNum;
        mPresenter.square(TAG, String.valueOf(UserCache.userId), pageNum, PAGE_SIZE, MOMENTS_TOPIC, "", mTopicId);
    }

    private final DynamicPostBinder.PostActions mActions = new DynamicPostBinder.PostActions() {
        @Override
        public void like(int position) {
            // The position travels through the presenter and comes back in likeOperatorSuccess,
            // where the like is flipped on the bean.
            mPresenter.likeOperator(position, TAG, DynamicPostBinder.likeBean(mPosts.get(position)));
        }

        @Override
        public void hide(int position) {
            // Only one pending hide or delete is tracked, so a second tap before the first answer
            // replaces the stored position.
            mActionPos = position;
            mPresenter.hideOrBlock(TAG, String.valueOf(UserCache.userId), String.valueOf(mPosts.get(position).getId()));
        }

        @Override
        public void delete(int position) {
            mActionPos = position;
            mPresenter.deleteDynamic(TAG, String.valueOf(UserCache.userId), String.valueOf(mPosts.get(position).getId()));
        }

        @Override
        public void block(int position) {
            // Blocking does not use mActionPos; its success reloads the whole list instead.
            mPresenter.blockOrShield(TAG, DynamicPostBinder.blockBean(mPosts.get(position)));
        }

        @Override
        public void addFriend(int position) {
            // the topic page hides the add-friend button
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void topicDetailSuccess(TopicDetailBean bean) {
        mTvPostNum.setText(getString(R.string.voice_topic_post_num, bean.getPostNum()));
    }

    @Override
    public void topicDetailFail(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void squareSuccess(SquareBean bean) {
        if (mPageNum == 1) {
            mPosts.clear();
        }
        // mPages is replaced with each answer, so the scroll limit follows the latest count.
        mPages = bean.getPages();
        mPosts.addAll(bean.getList());
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mPosts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void squareFail(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void squareSuccessOne(DynamicBean bean) {
        // The post is inserted only when its id differs from the current top's. Coming back with
        // no new post adds nothing: with a top id of 42 and an answer id of 42, the list stays as
        // it is.
        if (mPosts.isEmpty() || mPosts.get(0).getId() != bean.getId()) {
            mPosts.add(0, bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void likeOperatorSuccess(int position) {
        // The like changes on screen only after the server accepts it; togglePraise flips it on
        // the bean, and only that row is redrawn.
        DynamicPostBinder.togglePraise(mPosts.get(position));
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void likeOperatorFail(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void deleteDynamicSuccess() {
        removeActionPost();
    }

    @Override
    public void deleteDynamicFail(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void hideOrBlockSuccess() {
        removeActionPost();
    }

    @Override
    public void hideOrBlockFail(String msg) {
        ToastUtil.show(msg);
    }

    private void removeActionPost() {
        // The bounds check covers a list that shrank or was reloaded since the tap. Either way the
        // pending position is cleared, and the empty text is updated.
        if (mActionPos >= 0 && mActionPos < mPosts.size()) {
            mPosts.remove(mActionPos);
            mAdapter.notifyDataSetChanged();
        }
        mActionPos = -1;
        mTvEmpty.setVisibility(mPosts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The blocked author's posts leave the page with the reload. */
    @Override
    public void blockOrShieldSuccess() {
        ToastUtil.show(getString(R.string.voice_block_success));
        // Reloading page 1 makes squareSuccess clear mPosts and refill it from the server.
        loadPosts(1);
    }

    @Override
    public void blockOrShieldFail(String msg) {
        ToastUtil.show(msg);
    }
}
