/*
 * Builds a home screen that binds recycler views for voice rooms, topics, recommended friends,
 * jump entries and two server grids, attaches adapters, and lets presenter callbacks fill or hide
 * each section. Control starts in initData, which asks the presenter for user settings.
 * getUserSetSuccess then applies the teen-mode flag and calls refreshData, which sends the label,
 * banner and server requests. Pull-to-refresh repeats the settings request, so each refresh runs
 * through the same chain. Banner auto-play follows onStart and onStop, and onDestroyFragment
 * clears the presenter so later triggers send no requests.
 */
package com.ralrorex.happy.module.game;

import android.Manifest;
import android.app.Activity;
import android.chico.android.image.util.GridDecoration;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.activity.adapter.RecommendAdapter;
import com.ralrorex.happy.activity.adapter.TopicListAdapter;
import com.ralrorex.happy.base.BaseFragment;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.HomeGameView;
import com.ralrorex.happy.custom_view.MyBanner;
import com.ralrorex.happy.event.SwitchTagEvent;
import com.ralrorex.happy.event.SwitchVoiceEvent;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.main.BusinessEntry;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.module.game.adapter.HomeJumpAdapter;
import com.ralrorex.happy.module.game.adapter.HomeServerAdapter;
import com.ralrorex.happy.module.game.adapter.HomeServerTopAdapter;
import com.ralrorex.happy.module.game.contract.GameContract;
import com.ralrorex.happy.module.game.presenter.GamePresenter;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.order.ServerListActivity;
import com.ralrorex.happy.module.rank.RankActivity;
import com.ralrorex.happy.module.storedeco.StoreNewActivity;
import com.ralrorex.happy.module.voice.adapter.HomeVoiceRoomListAdapter;
import com.ralrorex.happy.module.web.BrowserActivity;
import com.ralrorex.happy.network.bean.AddFriendWriteBean;
import com.ralrorex.happy.network.bean.CommendFriendBean;
import com.ralrorex.happy.network.bean.GameListBean;
import com.ralrorex.happy.network.bean.GetActivityBean;
import com.ralrorex.happy.network.bean.LabelBean;
import com.ralrorex.happy.network.bean.RoomListBean;
import com.ralrorex.happy.network.bean.TopicListWithPageBean;
import com.ralrorex.happy.network.bean.UserSetBean;
import com.ralrorex.happy.tools.GameInManager;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.view.GlideImageLoader;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.PXUtil;
import com.module.tools.util.PermissionUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.tools.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, the banner tap target, the recommended-friend row listener and the
 * recent-games row callback, so each of these sends its events straight into this fragment.
 */
public class GameFragment extends BaseFragment implements GameContract.View, OnBannerListener
        , RecommendAdapter.OnClickListener, HomeGameView.HomeGameViewCallBack {
    private static final String TAG = "GameFragment";
    /**
     * Created in initPresenter and set to null in onDestroyFragment; every request site in this
     * class checks it for null first.
     */
    public GamePresenter mPresenter;


    @BindView(R.id.rv_server)
    RecyclerView rv_server;
    private HomeServerAdapter homeServerAdapter;
    /**
     * Only given to the HomeServerAdapter constructor; later server lists replace the adapter's
     * data through refreshServers.
     */
    private List<AuthPlayInfo> servers;

    @BindView(R.id.ll_banner)
    LinearLayout ll_banner;


    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.iv_empty_icon)
    ImageView ivEmptyIcon;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;



    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.ry_friend)
    RecyclerView ryFriend;

    @BindView(R.id.ry_room)
    RecyclerView ryRoom;


    @BindView(R.id.ll_topic)
    LinearLayout llTopic;
    @BindView(R.id.ry_topic)
    RecyclerView ryTopic;

    @BindView(R.id.ll_room)
    LinearLayout llRoom;

    @BindView(R.id.ry_jump)
    RecyclerView ryJump;

    @BindView(R.id.ll_server)
    LinearLayout llServer;
    @BindView(R.id.ry_server)
    RecyclerView ryServer;

    @BindView(R.id.page_refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.banner)
    MyBanner mBanner;

    @BindView(R.id.netScroll)
    NestedScrollView netScroll;

    @BindView(R.id.iv_server_more)
    ImageView ivServerMore;
    @BindView(R.id.iv_topic_more)
    ImageView ivTopicMore;
    @BindView(R.id.iv_friend)
    ImageView ivFriend;
    @BindView(R.id.iv_room_more)
    ImageView ivRoomMore;

    @BindView(R.id.homeGameView)
    HomeGameView homeGameView;


    /**
     * Built from mListmBanner in the same order, so index i in both lists refers to the same
     * banner, and OnBannerClick relies on that.
     */
    private List<String> mBannerUrl = new ArrayList<>();
    private List<GetActivityBean.ListBean> mListmBanner;

    private List<LabelBean.GameSortBean> mGameSort = new ArrayList<>();
    private List<GameListBean.ListBean> mRecentPlayGame = new ArrayList<>();
    /**
     * Null when the jump adapter is built; refreshJumpData supplies the entries later.
     */
    private List<BusinessEntry> mBusinessEntryList;
    private HomeJumpAdapter homeJumpAdapter;

    /**
     * Topic paging starts at page 1; refreshData resets it, and load-more raises it while it is
     * below mAllPageTopic.
     */
    private int mPageNumTopic = 1;
    int mAllPageTopic;
    private List<TopicListWithPageBean.ListBean> topicList = new ArrayList<>();
    private TopicListAdapter mTopicListAdapter;

    private int mPageNumFriend = 1;
    private int mAllPageFriend;
    private RecommendAdapter mNearbyAdapter;
    private List<CommendFriendBean.DataBean.ListBean> mPeopleNearby = new ArrayList<>();

    UserSetBean mUserSet;
    private HomeVoiceRoomListAdapter mVoiceRoomListAdapter;
    private List<RoomListBean.DataBean.ListBean> roomList = new ArrayList<>();

    /**
     * Bound to the looper of the thread that creates the fragment; onClick uses it for delayed
     * event posts.
     */
    Handler mHandler = new Handler();

    public static GameFragment newInstance() {
        GameFragment fragment = new GameFragment();
        return fragment;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initPresenter() {
        mPresenter = new GamePresenter(this);
    }

    private String token;
    private int mLevel;

    @Override
    public int setContentLayout() {
        return R.layout.fragment_game;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        token = SharedPreferenceUtils.getInstance(getActivity()).getString("login_token");
        mLevel = SharedPreferenceUtils.getInstance(getActivity()).getInt("LEVEL");
        // With no activity attached, the method returns before the presenter call or any view
        // wiring.
        if (getActivity() == null) {
            return;
        }
        // This settings request starts the data chain; its success callback triggers refreshData.
        if (null != mPresenter) {
            mPresenter.getUserSet(token, SharedPreferenceUtil.getString("user_id"));
        }

        // Auto-play stays stopped until getActivitySuccess gives the banner images and starts it
        // again.
        if (null != mBanner) {
            mBanner.stopAutoPlay();
        }
        homeGameView.setCallback(this);

        //VoiceRoom Adapter
        mVoiceRoomListAdapter = new HomeVoiceRoomListAdapter(getActivity(), roomList);
        // Voice rooms are shown in a two-column grid over roomList, which roomListSuccess refills
        // in place.
        ryRoom.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ryRoom.setAdapter(mVoiceRoomListAdapter);

        //Topic Adapter
        mTopicListAdapter = new TopicListAdapter(getActivity(), topicList);
        ryTopic.setLayoutManager(new LinearLayoutManager(getActivity()));
        ryTopic.setAdapter(mTopicListAdapter);

        //Recommend Adapter
        mNearbyAdapter = new RecommendAdapter(getActivity(), mPeopleNearby);
        // Recommended people scroll in one horizontal row, and taps reach friendItemClick and
        // friendAddClick through setListener.
        ryFriend.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                false));
        ryFriend.setAdapter(mNearbyAdapter);
        mNearbyAdapter.setListener(this);

        // Jump Recycler View
        homeJumpAdapter = new HomeJumpAdapter(R.layout.server_jump_item, mBusinessEntryList);
        ryJump.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        ryJump.setAdapter(homeJumpAdapter);
        homeJumpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Link types are checked in order: host/main, then host/rank, then any link
                // containing "qile", then an http prefix. A web link that contains "qile"
                // therefore goes to ACTION_VIEW rather than BrowserActivity, and links that match
                // none of these do nothing.
                String linkUrl = homeJumpAdapter.getData().get(position).linkUrl;
                try {
                    if (!TextUtils.isEmpty(linkUrl)) {
                        if (linkUrl.contains("page/host/main")) {
                            // Takes the text after the first '=' as a JSON object. A link with no
                            // '=' throws here, and the outer catch handles it. Both index values
                            // are read as strings and parsed as ints, so non-numeric text throws
                            // and is caught by the inner catch.
                            String param = linkUrl.split("=")[1];
                            try {
                                JSONObject object = new JSONObject(param);
                                String indexValue = object.getString("index");
                                String topTabIndexValue = object.getString("topTabIndex");
                                MainActivity.start(getActivity(), Integer.parseInt(indexValue), Integer.parseInt(topTabIndexValue));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (linkUrl.contains("page/host/rank")) {
                            RankActivity.start(getActivity());
                        } else if (linkUrl.contains("qile")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
                        } else if (linkUrl.startsWith("http")) {
                            BrowserActivity.start(getActivity(), linkUrl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts with no data; refreshServerList fills it with at most four entries.
        homeServerTopAdapter = new HomeServerTopAdapter(R.layout.server_home_top_item, null);
        ryServer.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ryServer.setAdapter(homeServerTopAdapter);

        // Server List Recycler View
        homeServerAdapter = new HomeServerAdapter(R.layout.server_home_item, servers);
        rv_server.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Adds a decoration for two columns with 12 dp converted to pixels.
        rv_server.addItemDecoration(new GridDecoration(2, PXUtil.dip2px(12), false));
        rv_server.setAdapter(homeServerAdapter);
        homeServerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped grid position is passed to ServerListActivity; tapping the ll_server
                // header passes 0 instead.
                ServerListActivity.start(getActivity(), position);
            }
        });

        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mPresenter != null) {
                    mPresenter.getUserSet(token, SharedPreferenceUtil.getString("user_id"));
                }
                if (null != mBanner) {
                    mBanner.stopAutoPlay();
                }
                // The header closes 300 ms later whether or not the responses have arrived; the
                // success and failure callbacks also call finishRefresh.
                mRefreshLayout.finishRefresh(300);
            }
        });
        // Load-more is turned off, but the listener below is still set, so paging runs only if
        // load-more is turned on elsewhere.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mPresenter == null) {
                return;
            }
            // Example: on page 1 of 3, it requests page 2 with a size of 10. Once the page count
            // reaches mAllPageTopic, it ends load-more after 10 ms and marks that there is no more
            // data.
            if (mPageNumTopic < mAllPageTopic) {
                mPageNumTopic++;
                mPresenter.topicListWithPage(token, 1, mPageNumTopic, 10);
            } else {
                mRefreshLayout.finishLoadMore(10, true, true);
            }
        });
    }


    @OnClick({R.id.iv_game_more, R.id.ll_server, R.id.iv_room_more, R.id.iv_topic_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_server:
                ServerListActivity.start(getActivity(), 0);
                break;
            case R.id.iv_game_more:
                GameListActivity.start(getActivity());
                break;
            case R.id.iv_room_more: {
                // The tab-switch event goes out at once. SwitchVoiceEvent(0) is posted 500 ms
                // later through mHandler, so subscribers get it after the tab switch.
                EventBus.getDefault().post(new SwitchTagEvent(1));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new SwitchVoiceEvent(0));
                    }
                }, 500);
                break;
            }
            case R.id.iv_topic_more: {
                EventBus.getDefault().post(new SwitchTagEvent(2));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new SwitchVoiceEvent(0));
                    }
                }, 500);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mBanner) {
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mBanner) {
            mBanner.stopAutoPlay();
        }
        // Stops any voice clip the top server adapter is playing, using the view the adapter
        // recorded, so playback ends when the screen is no longer visible.
        if (homeServerTopAdapter != null && homeServerTopAdapter.isPlaying) {
            homeServerTopAdapter.stopPlayRecorder(homeServerTopAdapter.ivHeartPlaying);
        }
    }

    @Override
    public void commonLabelSuccess(LabelBean bean) {
        // The label payload is not read here. The sort list is cleared, and the call only finishes
        // the refresh and load-more indicators.
        mGameSort.clear();
        if (getActivity() == null) {
            return;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.finishRefresh(true);
        }

    }

    @Override
    public void commonLabelFail(String msg) {
        hideLoading();
        showToast(msg);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void getActivitySuccess(GetActivityBean bean) {
        hideLoading();
        mListmBanner = bean.getList();
        // An empty activity list hides the banner container and leaves mBannerUrl with its old
        // contents.
        if (mListmBanner.size() > 0) {
            mBannerUrl.clear();
            for (int i = 0; i < mListmBanner.size(); i++) {
                mBannerUrl.add(mListmBanner.get(i).getFileUrl());
            }
            if (null != mBanner) {
                // Slides change every 4000 ms, and taps go to OnBannerClick with the slide
                // position.
                mBanner.setImages(mBannerUrl).setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(this).setDelayTime(4000).start();
                mBanner.startAutoPlay();
            }


            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_banner.getLayoutParams();
            // The width is the screen width minus 25 dp, and the height keeps a 90:349 ratio.
            // Example: a 1080 px screen at density 3 gives a width of 1005 and a height of
            // 1005*90/349.0 = 259.17, which the cast truncates to 259.
            layoutParams.width = ScreenUtils.getScreenWidth(getActivity()) - PXUtil.dip2px(25);
            layoutParams.height = (int) (layoutParams.width * 90 / 349.0);
            ll_banner.setLayoutParams(layoutParams);
            ll_banner.setVisibility(View.VISIBLE);
        } else {
            //隐藏Banner位
            ll_banner.setVisibility(View.GONE);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Returns when the position is past the end of the URL list or the banner has a blank
        // link.
        if (null == mBannerUrl || mBannerUrl.size() <= position
                || TextUtils.isEmpty(mListmBanner.get(position).getLinkUrl())) {
            return;
        }
        // Shop links are checked before the http prefix, so a web link containing "mine/shop"
        // opens the store; links that match neither do nothing.
        if (mListmBanner.get(position).getLinkUrl().contains("mine/shop")) {
            StoreNewActivity.start(getActivity());
        } else if (mListmBanner.get(position).getLinkUrl().startsWith("http")) {
            //跳转网页
            BrowserActivity.start(getActivity(), mListmBanner.get(position).getLinkUrl());
        }
    }

    @Override
    public void getActivityFail(String msg) {
        hideLoading();
        showToast(msg);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.finishRefresh(true);
        }
    }


    @Override
    public void playGameSuccess(GameListBean bean) {
        // The list is cleared before the response is checked, so a null or empty response hides
        // the row and drops the previous games.
        mRecentPlayGame.clear();
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            mRecentPlayGame.addAll(bean.getList());
            homeGameView.setViewData(mRecentPlayGame);
            homeGameView.setVisibility(View.VISIBLE);
        } else {
            homeGameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void commendFriendSuccess(CommendFriendBean bean) {
        // The response is not read; every success hides the friend section.
        llFriend.setVisibility(View.GONE);
    }

    @Override
    public void commendFriendFail(String msg) {
        ToastUtil.show(msg);
    }


    @Override
    public void roomListSuccess(RoomListBean bean) {
        // Does nothing while the adapter is null, that is, before initData has run.
        if (mVoiceRoomListAdapter != null) {
            roomList.clear();
            // When the body has no list, roomList is emptied but the adapter is not notified, and
            // llRoom keeps its current visibility.
            if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                roomList.addAll(bean.getData().getList());
                mVoiceRoomListAdapter.notifyDataSetChanged();
                // An empty room list hides the section. This can override the visibility that
                // getUserSetSuccess set from the teen flag.
                if (bean.getData().getList().size() == 0) {
                    llRoom.setVisibility(View.GONE);
                } else {
                    llRoom.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void roomListFail(String msg) {
        ToastUtil.show(msg);
    }


    @Override
    public void topicListWithPageSuccess(TopicListWithPageBean bean) {
        llTopic.setVisibility(View.GONE);
    }

    @Override
    public void getUserSetSuccess(UserSetBean data) {
        // Any exception here is caught and printed. refreshData then does not run, and the empty
        // view and scroll view keep their previous visibility.
        try {
            this.mUserSet = data;
            // Copies the teen-mode flag into the shared user cache when a cached user exists.
            if (UserCache.userInfo != null) {
                UserCache.userInfo.setTeenModel(mUserSet.getTeensModel());
            }
            if (data != null && llRoom != null) {
                // A value of 1 hides the voice room section; any other value shows it.
                if (mUserSet.getTeensModel() == 1) {
                    llRoom.setVisibility(View.GONE);
                } else {//0:不是青少年模式；1是青少年模式
                    llRoom.setVisibility(View.VISIBLE);
                }
            }
            // The topic and friend sections are hidden on every settings success, whatever the
            // flag.
            llTopic.setVisibility(View.GONE);
            llFriend.setVisibility(View.GONE);

            // Label, banner and server data are requested only from here, so they load only after
            // the settings call succeeds.
            refreshData();
            // Swaps the network-failure view back out for the content.
            netScroll.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void refreshServers(List<AuthPlayInfo> list) {
        // Replaces the data in the lower server grid.
        homeServerAdapter.setNewData(list);
    }

    private HomeServerTopAdapter homeServerTopAdapter;
    @Override
    public void refreshServerList(List<AuthPlayInfo> list) {
        // Trims the list to an even count of up to four. Examples: 7 entries become the first 4, 3
        // become 2, and 1 becomes 0. Removing the last entry changes the list passed in, while
        // subList returns a view of it.
        if (list != null && list.size() > 0 && llServer != null) {
            if (list.size() > 4) {
                list = list.subList(0, 4);
            } else {
                if (list.size() % 2 != 0) {
                    list.remove(list.size() - 1);
                }
            }

            homeServerTopAdapter.setNewData(list);

            // The section is shown only when at least two entries remain. A single entry trimmed
            // to zero ends up hidden.
            if (homeServerTopAdapter.getData() != null && homeServerTopAdapter.getData().size() > 1) {
                llServer.setVisibility(View.VISIBLE);
            } else {
                llServer.setVisibility(View.GONE);
            }
        } else {
            llServer.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshJumpData(List<BusinessEntry> list) {
        // A null or empty list is ignored, so the previous entries stay on screen.
        if (list != null && list.size() > 0) {
            homeJumpAdapter.setNewData(list);
        }
    }


    @Override
    public void getNetEmptyView() {
        // Hides the content and shows the network-failure placeholder with its image and message.
        netScroll.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        ImageLoad.loadImage(getContext(), R.drawable.default_empty_network, ivEmptyIcon);
        tvEmptyText.setText("网络出了小差,稍后再试!");
    }

    @Override
    public void friendItemClick(int position, CommendFriendBean.DataBean.ListBean item) {
        // Opens the tapped person's profile, passing the user id as a string.
        UserInfoActivity.start(getActivity(), String.valueOf(item.getUserId()));
    }

    @Override
    public void friendAddClick(int position, CommendFriendBean.DataBean.ListBean item) {
        addFriend(item.getUserId());
    }


    /**
     * Posts a friend request built from the cached current user id, the target id and type 1. The
     * body is serialized to JSON with JsonUtil.
     */
    private void addFriend(int friendId) {
        String addr = "https://api.example/userApi/friend/makeFriend";

        AddFriendWriteBean addFriendWriteBean = new AddFriendWriteBean();
        addFriendWriteBean.setUserId(String.valueOf(UserCache.userId));
        addFriendWriteBean.setFriendId(String.valueOf(friendId));
        addFriendWriteBean.setType(1);

        HttpUtil.doPost(addr, JsonUtil.getJson(addFriendWriteBean), new BaseCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                // The callback is handed to the UI thread before the toast or presenter call. If
                // the fragment has no activity when the response arrives, the result is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("添加好友成功");
                        // After a successful add, friend paging resets to page 1 and the first six
                        // recommendations are requested again.
                        mPageNumFriend = 1;
                        if (mPresenter != null) {
                            mPresenter.getRecommendFriend(token, mPageNumFriend, 6);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Shows the failure message on the UI thread; a detached fragment drops it.
                activity.runOnUiThread(() -> ToastUtil.show(errorMsg));
            }
        });
    }

    @Override
    public void onDestroyFragment() {
        // Once the presenter is null, refresh, load-more and refreshData stop sending requests.
        // addFriend's success path also checks for null.
        mPresenter = null;
    }

    /**
     * Resets both page counters before sending requests. Only labels, banner page 1 with size 10,
     * and servers are requested here.
     */
    public void refreshData() {
        if (mPresenter != null) {
            mPageNumFriend = 1;
            mPageNumTopic = 1;

            mPresenter.commonLabel();
            mPresenter.getActivity(token, 1, 10);
            mPresenter.getServers();
        }
    }

    int gameCode;

    @Override
    public void getGameInfo(int gameCode) {
        // A code of -1 returns early and leaves the stored gameCode unchanged.
        if(gameCode == -1){
            return;
        }
        // The code is stored before the permission check, so the no-argument getGameInfo can try
        // again with it once permission exists.
        this.gameCode = gameCode;
        // Needs both storage permissions. Without them, only the code is kept and GameInManager is
        // not called.
        boolean storagePermission = PermissionUtil.haveAllPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (storagePermission) {
            GameInManager.getInstance(getActivity()).getGameInfo(TAG, gameCode, null);
        }
    }

    /**
     * Repeats the request with the stored code. If none has been stored yet, it passes the field's
     * default, 0.
     */
    public void getGameInfo() {
        getGameInfo(gameCode);
    }

    @Override
    public void jumpToGameList() {
        GameListActivity.start(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results do nothing. Only request code 1 is handled, and only the first result is
        // checked, so a denial there shows a toast.
        if (grantResults.length > 0) {
            boolean gotStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (requestCode == 1) {
                if (!gotStoragePermission) {
                    ToastUtil.show("当前没有得到权限，请前往设置给予权限");
                }
            }
        }
    }
}
