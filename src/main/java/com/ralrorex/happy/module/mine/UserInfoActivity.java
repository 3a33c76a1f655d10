/*
 * Shows one user's profile page. doInitViews reads the target user id from the intent and wires
 * the layout listeners. The presenter then delivers the profile to successPersionStranger and the
 * service list to refreshTitle, and these can arrive in either order. refreshTitle builds the tab
 * titles and their fragments once. successPersionStranger fills the header, banner, badges and
 * play status, and stores mStrangerBean, which the click handlers, updateBottom and the game
 * dialogs read later. The class also plays the user's voice clip, restarts animations on resume,
 * and reacts to EventBus events by reloading the profile or showing and hiding the floating room
 * window.
 */
package com.ralrorex.happy.module.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.custom_view.MyBanner;
import com.ralrorex.happy.custom_view.OnSrcViewUpdateListener;
import com.ralrorex.happy.custom_view.SvgaAndImageView;
import com.ralrorex.happy.custom_view.XPopup;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.dialog.ConfirmWithIconDialog;
import com.ralrorex.happy.dialog.OverlyDialog;
import com.ralrorex.happy.event.PermissionEvent;
import com.ralrorex.happy.event.UpdateUserDataEvent;
import com.ralrorex.happy.fragment.DynamicMineFragment;
import com.ralrorex.happy.fragment.present.DynamicPresenter;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.module.auth.AuthActivity;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.module.message.ChatGroupActivity;
import com.ralrorex.happy.module.mine.fragment.PersionFragment;
import com.ralrorex.happy.module.mine.fragment.ServerAppriseFragment;
import com.ralrorex.happy.module.mine.fragment.ServerFragment;
import com.ralrorex.happy.module.mine.presenter.UserInfoNewPresenter;
import com.ralrorex.happy.module.mine.view.IViewUserInfoNew;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.TabEntity;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.ralrorex.happy.network.socket.SocketGameDataBean;
import com.ralrorex.happy.receive.MyGameReceiver;
import com.ralrorex.happy.service.RoomFloatService;
import com.ralrorex.happy.socketmanager.WebSocketSocialGameClient;
import com.ralrorex.happy.socketmanager.WsManagerGameSocket;
import com.ralrorex.happy.tool.ImageLoader;
import com.ralrorex.happy.tool.game.GameMessageManager;
import com.ralrorex.happy.tools.GameInManager;
import com.ralrorex.happy.tools.RoomInManager;
import com.ralrorex.happy.utils.ActivityUtil;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StatusBarUtil;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.GlideImageLoader;
import com.ralrorex.happy.view.popup.AppointmentPopup;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.module.tools.util.GetResourcesUtils;
import com.module.tools.util.PXUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心
 */
public class UserInfoActivity extends BaseNewActivity<UserInfoNewPresenter> implements IViewUserInfoNew, OnBannerListener {

    /**
     * Intent extra key. start() writes the profile's user id under it and doInitViews reads it
     * back.
     */
    public static final String KEY_USER_ID = "USER_ID";

    private final static String TAG = UserInfoActivity.class.getSimpleName();

    /**
     * Pager that holds the tab fragments; refreshTitle attaches it to the sliding tab strip.
     */
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Pull-to-refresh wrapper for the whole page. Load-more starts off and onPageSelected turns it
     * on only for the dynamic and appraise pages.
     */
    @BindView(R.id.page_refreshLayout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @BindView(R.id.tv_level)
    TextView tvLevel;

    @BindView(R.id.tv_charm)
    TextView tvCharm;

    @BindView(R.id.svg_img)
    SvgaAndImageView svgImg;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.iv_sex)
    ImageView ivSex;

    @BindView(R.id.rl_level)
    RelativeLayout rl_level;

    @BindView(R.id.iv_level_bg)
    ImageView iv_level_bg;

    @BindView(R.id.iv_system)
    ImageView ivSystem;

    @BindView(R.id.vip)
    ImageView vip;

    @BindView(R.id.rl_member_icon)
    RelativeLayout rlMemberIcon;
    @BindView(R.id.ll_chat)
    LinearLayout ll_chat;

    /**
     * This field has the same name as its class, so inside the offset listener the name resolves
     * to this field and getHeight() is read from the bound view.
     */
    @BindView(R.id.CollapsingToolbarLayout)
    CollapsingToolbarLayout CollapsingToolbarLayout;

    @BindView(R.id.iv_empty_icon)
    ImageView ivEmptyIcon;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    /**
     * Spacer whose height doInitViews sets to the status bar height, because the status bar is
     * made translucent over the header.
     */
    @BindView(R.id.vv_title_margin)
    View vv_title_margin;
    @BindView(R.id.iv_head_portrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.ll_vp)
    LinearLayout ll_vp;
    /**
     * Icon tab row kept in step with the sliding tab strip. For the selected index it hides the
     * title and shows the icon.
     */
    @BindView(R.id.tab_layout_comm)
    CommonTabLayout tab_layout_comm;
    /**
     * Sliding title tabs. The title text of the current index is how the refresh, load-more and
     * page listeners tell which fragment is showing.
     */
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.ll_intro)
    LinearLayout ll_intro;
    @BindView(R.id.iv_friend_gift)
    ImageView ivFriendGift;

    /**
     * Header container that doInitViews makes square, with height equal to the screen width.
     */
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ll_bottom_server)
    LinearLayout llBottomServer;

    /**
     * Profile of the displayed user. Only successPersionStranger assigns it, and the click
     * handlers, updateBottom and the game dialogs read it.
     */
    private StrangerBean mStrangerBean;

    @BindView(R.id.rl_meili)
    RelativeLayout rlMeili;
    @BindView(R.id.iv_meili)
    ImageView ivMeili;
    @BindView(R.id.rl_heart)
    RelativeLayout rlHeart;
    @BindView(R.id.iv_heart_play)
    ImageView ivHeartPlay;
    @BindView(R.id.tv_heart)
    TextView tvHeart;
    @BindView(R.id.iv_xin)
    ImageView ivXin;
    /**
     * Carousel of the user's background images, rebuilt by successPersionStranger. onStop stops
     * its auto-play and onResume starts it again.
     */
    @BindView(R.id.banner)
    MyBanner banner;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    /**
     * Bar that stays hidden while the app bar is mostly expanded and grows in height as the bar
     * collapses.
     */
    @BindView(R.id.tv_hide)
    TextView tvHide;
    @BindView(R.id.iv_edit_paint)
    ImageView ivEditPaint;


    @BindView(R.id.tv_bottom_left)
    TextView tvBottomLeft;
    @BindView(R.id.tv_bottom_right)
    TextView tvBottomRight;

    @BindView(R.id.ll_add_friend)
    LinearLayout llAddFriend;
    /**
     * Created in refreshTitle only when the service list is non-empty, so it stays null otherwise.
     */
    private ServerFragment mServerFragment;
    /**
     * Created in refreshTitle only when the presenter's showApprise flag is set. The refresh and
     * load-more paths check it for null before use.
     */
    private ServerAppriseFragment mServerAppriseFragment;
    /**
     * Type value passed to DynamicMineFragment.newInstance along with the user id.
     */
    private int mDynamicType = 0;

    private DynamicMineFragment mDynamicFragment;
    /**
     * Id of the profile being shown, taken from the intent. It is passed through Integer.parseInt
     * in several places, so those paths expect a numeric string.
     */
    private String mUserId;
    /**
     * Logged-in user's id from shared preferences key "user_id". It is compared with the shown
     * user's id to tell whether this is the user's own profile.
     */
    private String mSelfUserId;
    /**
     * Created lazily by showConfirmDialog and reused on later calls.
     */
    ConfirmNoTitleDialog confirmDialog;
    private PersionFragment mPersionFragment;

    /**
     * Layout params of rlTop. After doInitViews their height equals the screen width, and
     * successPersionStranger reuses that height to place the member icon row.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Last service list given to refreshTitle. successPersionStranger calls updateBottom only once
     * this is non-null.
     */
    private List<AuthPlayInfo> dataBean;

    /**
     * Background entries from the last profile. Each one contributes its URL to mBannerUrl.
     */
    private List<StrangerBean.BackgroundListBean> mBackgroundList;
    /**
     * URLs currently in the banner. The list is cleared and refilled on every profile load, and
     * OnBannerClick reads it to open the image viewer.
     */
    private List<String> mBannerUrl = new ArrayList<>();

    ImageViewerPopupView mBasePopupWindow;

    /**
     * Launches this screen for the given user id, stored under KEY_USER_ID.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * Central click dispatcher for the bound views. Most branches first call
     * StringUtils.isNotFastClick so that rapid repeated taps are dropped; the avatar and chat
     * branches skip that check.
     */
    @OnClick({R.id.iv_back, R.id.ll_chat, R.id.iv_more, R.id.ll_play, R.id.iv_edit_paint, R.id.rl_meili, R.id.iv_head_portrait, R.id.ll_add_friend, R.id.rl_heart, R.id.iv_friend_gift, R.id.tv_bottom_left, R.id.tv_bottom_right, R.id.rl_gift, R.id.ll_often_game})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_play:
                if (StringUtils.isNotFastClick()) {
                    //点击跳转陪玩游戏房间
                    if (null != mStrangerBean && null != mStrangerBean.getPlayStatus()) {
                        // A non-zero roomId with gameCode "0" means a party room, so the room
                        // manager enters that room. Any other status goes through GameInManager
                        // with gameCode parsed as a number. For example, roomId 15 with gameCode
                        // "0" enters room 15, while gameCode "7" asks for game 7 in roomId.
                        if (mStrangerBean.getPlayStatus().roomId != 0 && !TextUtils.isEmpty(mStrangerBean.getPlayStatus().gameCode) && mStrangerBean.getPlayStatus().gameCode.equals("0")) {
                            //点击跳转陪玩房间
                            RoomInManager.getInstance(getActivity_()).attemptEnterRoom("UserInfoActivity", mStrangerBean.getPlayStatus().roomId
                                    , null);

                        } else {
                            GameInManager.getInstance(this).getGameInfo("UserInfoActivity", Integer.parseInt(mStrangerBean.getPlayStatus().gameCode), mStrangerBean.getPlayStatus().roomId
                                    , null);
                        }
                    } else {
                        // With no play status loaded, the entry is simply hidden.
                        llPlay.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.iv_back:
                if (StringUtils.isNotFastClick()) {
                    onBackPressed();
                }
                break;
            case R.id.iv_edit_paint:
                if (StringUtils.isNotFastClick()) {
                    UserEditActivity.start(mActivity);
                }
                break;
            case R.id.iv_head_portrait:
                // Opens a full-screen viewer holding only the avatar URL, anchored to the avatar
                // view. Nothing happens when the profile has no icon URL.
                if (!TextUtils.isEmpty(mStrangerBean.getIconUrl())) {
                    List<Object> imageDataList = new ArrayList<Object>();
                    imageDataList.add(mStrangerBean.getIconUrl());
                    new XPopup.Builder(mActivity)
                            .asImageViewer(ivHeadPortrait,
                                    0, imageDataList, false, false,
                                    -1,
                                    0, 0, true,
                                    new OnSrcViewUpdateListener() {
                                        @Override
                                        public void onSrcViewUpdate(com.ralrorex.happy.custom_view.ImageViewerPopupView popupView, int position) {

                                        }
                                    }, new ImageLoader())
                            .show();
                }
                break;
            case R.id.rl_meili:
                if (StringUtils.isNotFastClick()) {
                    CharmActivity.start(mActivity, mUserId);
                }
                break;
            case R.id.rl_heart:
                if (StringUtils.isNotFastClick()) {
                    // Works as a toggle: the first tap starts the heart voice clip and the next
                    // tap, while it is still playing, stops it.
                    if (!isPlaying) {
                        playRecorder(mStrangerBean.getHeartVoice().fileUrl);
                    } else {
                        stopPlayRecorder();
                    }
                }
                break;
            case R.id.rl_gift: // 礼物墙
                if (StringUtils.isNotFastClick()) {
                    // The gift wall takes the user id as an int, parsed from mUserId.
                    GiftWallActivity.start(mActivity, Integer.parseInt(mUserId));
                }
                break;
            case R.id.iv_friend_gift:
                if (StringUtils.isNotFastClick()) {
                    // Sends a friend request only when the users are not yet friends. The
                    // presenter reports success through addFriendSuccess, passing this view id.
                    if (mStrangerBean.getIsFriend() == 0) {
                        showProgress();
                        getPresenter().addFriend(R.id.iv_friend_gift);
                    }
                }
                break;
            case R.id.iv_more:
                if (StringUtils.isNotFastClick()) {
                    // Copies the fields the settings screen needs from the loaded profile into a
                    // new PersonCenterBean.
                    PersonCenterBean mbean = new PersonCenterBean();
                    mbean.setUserId(mStrangerBean.getUserId());
                    mbean.setNickName(mStrangerBean.getNickName());
                    mbean.setThumbIconUrl(mStrangerBean.getThumbIconUrl());
                    mbean.setSex(mStrangerBean.getSex());
                    mbean.setLevel(mStrangerBean.getLevel());
                    UserInfoSetActivity.start(mActivity, mbean);
                }
                break;
            case R.id.ll_chat:
                // Builds a one-off chat list entry with sort 1 from the profile so ChatActivity
                // can open a conversation with this user.
                MessageListBean.DataBean.ChatListBean keFu = new MessageListBean.DataBean.ChatListBean();
                keFu.setSort(1);
                keFu.setAlias(mStrangerBean.getNickName());
                keFu.setTargetId(mStrangerBean.getUserId());
                keFu.setThumbIconURL(mStrangerBean.getThumbIconUrl());
                keFu.setSex(mStrangerBean.getSex());
                ChatActivity.start(getActivity_(), keFu);
                break;
            case R.id.ll_add_friend:
                if (StringUtils.isNotFastClick()) {
                    showProgress();
                    getPresenter().addFriend(R.id.ll_add_friend);
                }
                break;
            case R.id.ll_often_game: // 常用游戏
                if (StringUtils.isNotFastClick()) {
                    WarRecordActivity.start(mActivity, mUserId);
                }
                break;
            case R.id.tv_bottom_left:
                if (StringUtils.isNotFastClick()) {
                    // If the users are not friends, this sends a friend request first, and
                    // addFriendSuccess opens the chat once it succeeds because it receives this
                    // view id. Friends go straight to the chat.
                    if (mStrangerBean.getIsFriend() == 0) {
                        showProgress();
                        getPresenter().addFriend(R.id.tv_bottom_left);
                    } else {
                        MessageListBean.DataBean.ChatListBean keFu1 = new MessageListBean.DataBean.ChatListBean();
                        keFu1.setSort(1);
                        keFu1.setAlias(mStrangerBean.getNickName());
                        keFu1.setTargetId(mStrangerBean.getUserId());
                        keFu1.setThumbIconURL(mStrangerBean.getThumbIconUrl());
                        keFu1.setSex(mStrangerBean.getSex());
                        ChatActivity.start(getActivity_(), keFu1);
                    }
                }
                break;
            case R.id.tv_bottom_right:
                if (StringUtils.isNotFastClick()) {
                    // Opens the appointment popup with type 0 for the shown user.
                    showAppointmentPop(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setStatusBar() {
        // Lays the content out under a translucent status bar. vv_title_margin makes up the status
        // bar height.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    /**
     * Index of the selected tab, starting at 0. The pager listener, the icon-tab listener and both
     * refresh callbacks share it to know which page is active.
     */
    private int currentPos;


    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_user_info_new);
        // Binding has to run after setContentView, because the @BindView fields are looked up in
        // the layout that was just inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doInitViews() {
        // Registered here and unregistered in onDestroy. This is what lets the @Subscribe methods
        // below receive events.
        EventBus.getDefault().register(this);
        // If the intent carries no extras, mUserId stays null.
        if (null != getIntent() && null != getIntent().getExtras()) {
            mUserId = getIntent().getExtras().getString(KEY_USER_ID);
        }
        mActivity = this;
        mSelfUserId = SharedPreferenceUtils.getInstance(mActivity).getString("user_id");
        // Makes the header square. For example, on a 1080 px wide screen rlTop becomes 1080 by
        // 1080.
        params = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(mActivity);
        params.height = params.width;
        rlTop.setLayoutParams(params);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) rlMemberIcon.getLayoutParams();
        // Places the member icon row 55dp above the bottom of the square header. At density 3, a
        // 1080 px header gives a top margin of 1080 - 165 = 915 px.
        params3.topMargin = (params.height - PXUtil.dip2px(55));
        rlMemberIcon.setLayoutParams(params3);

        ViewGroup.LayoutParams params1 = vv_title_margin.getLayoutParams();
        params1.height = ScreenUtils.getStatusHeight(mActivity);
        params1.width = ScreenUtils.getScreenWidth(mActivity);
        vv_title_margin.setLayoutParams(params1);

        // Resizes tvHide as the app bar collapses, so the bar appears only during the last 100dp
        // of collapse.
        appBar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                try {
                    // verticalOffset is zero or negative while collapsing, so a is the part of the
                    // collapsing layout still visible.
                    int a = CollapsingToolbarLayout.getHeight() - verticalOffset * -1;
                    if (verticalOffset >= 0 || a >= PXUtil.dip2px(100)) {
                        tvHide.setVisibility(View.GONE);
                    } else {
                        tvHide.setVisibility(View.VISIBLE);
                        // The target height is the status bar plus 55dp, scaled by how far a has
                        // fallen below 100dp. For example, with a status bar of 72 px at density
                        // 3: height = 72 + 165 = 237, 100dp = 300, and a = 150 gives 237 -
                        // (int)(237 * 0.5) = 237 - 118 = 119 px.
                        int height = ScreenUtils.getStatusHeight(mActivity) + PXUtil.dip2px(55);
                        int toHeight = (height - (int) (height * a * 1.00 / PXUtil.dip2px(100)));
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvHide.getLayoutParams();
                        params.width = ScreenUtils.getScreenWidth(mActivity);
                        params.height = toHeight;
                        tvHide.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (null != banner) {
            // The banner stays still until a profile is loaded. successPersionStranger and
            // onResume start auto-play.
            banner.stopAutoPlay();
        }

        // Load-more stays off until onPageSelected finds a paged tab with more pages left.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            try {
                // Schedules the end of the refresh animation 300 ms later, without waiting for the
                // reload requests to finish.
                mRefreshLayout.finishRefresh(300);
                // Each pull reloads both the profile and the service list, which feed
                // successPersionStranger and refreshTitle again.
                getPresenter().getStranger();
                getPresenter().getServer(mUserId);

                // Pages are matched by title text with contains, because the tab order depends on
                // which fragments refreshTitle built and setDynamicNums appends a count to the
                // dynamic title.
                if (tab.getTitleView(currentPos).getText().toString().contains(getActivity_().getString(R.string.mine_post_story))) {
                    mRefreshLayout.setNoMoreData(false);
                    if (null != mDynamicFragment) {
                        // Resets the dynamic list to its first page before reloading it.
                        mDynamicFragment.pageNum = 1;  // restore pageNum to first
                        mDynamicFragment.getPresenter().getData(1);
                    }
                } else if ((tab.getTitleView(currentPos).getText().toString()).contains(getActivity_().getString(R.string.server_user_title))) {
                    if (null != mServerFragment) {
                        mServerFragment.getPresenter().getServer(mUserId);
                    }
                } else if ((tab.getTitleView(currentPos).getText().toString()).contains(getActivity_().getString(R.string.apprise_user_title))) {
                    mRefreshLayout.setNoMoreData(false);
                    if (null != mServerAppriseFragment) {
                        mServerAppriseFragment.pageNum = 1;
                        // Reloads the appraise list from page 1 for this user.
                        mServerAppriseFragment.getPresenter().getPlayAppraise(Integer.parseInt(mUserId), mServerAppriseFragment.pageNum);
                    }
                }

                // stop the banner and playing audio when refreshing
                if (null != this.banner) {
                    // Playback and animations stop here; successPersionStranger starts the banner
                    // again when the reloaded profile arrives.
                    this.banner.stopAutoPlay();
                }
                if (null != mediaPlayer && isPlaying) {
                    stopPlayRecorder();
                }
                // The play-status icon only has an AnimationDrawable background after
                // play_animationVoice has run.
                if (ivPlay.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivPlay.getBackground();
                    animationDrawable.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Hands load-more to the fragment on the current page. Any other page ends the request and
        // turns load-more off.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            try {
                if (tab.getTitleView(currentPos).getText().toString().contains(
                        getActivity_().getString(R.string.mine_post_story)) && null != mDynamicFragment) {
                    mDynamicFragment.loadMore();
                } else if (tab.getTitleView(currentPos).getText().toString().contains(
                        getActivity_().getString(R.string.apprise_user_title)) && null != mServerAppriseFragment) {
                    mServerAppriseFragment.loadMore();
                } else {
                    mRefreshLayout.finishLoadMore();      //禁止加载更多
                    mRefreshLayout.setEnableLoadMore(false);
                }
                // Ends the load-more animation after 300 ms on every branch.
                mRefreshLayout.finishLoadMore(300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Restyles both tab rows for the new page and decides whether load-more applies to it.
            @Override
            public void onPageSelected(int position) {
                // Does nothing if the page did not change or before refreshTitle has built any
                // tabs.
                if (currentPos == position || tab == null || tab.getTabCount() == 0)
                    return;
                try {
                    // The previous title goes back to 15sp normal weight, and the new one becomes
                    // 17sp bold.
                    tab.getTitleView(currentPos).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_15sp));
                    tab.getTitleView(currentPos).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));  //取消字体加粗
                    tab.getTitleView(position).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_17sp));
                    tab.getTitleView(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // In the icon row both titles are hidden. The new tab shows its icon and the
                    // old tab's icon becomes INVISIBLE, so it keeps its space.
                    TextView tv = tab_layout_comm.getTitleView(position);
                    ImageView imageView = tab_layout_comm.getIconView(position);
                    tv.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    TextView oldtv = tab_layout_comm.getTitleView(currentPos);
                    ImageView oldimageView = tab_layout_comm.getIconView(currentPos);
                    oldtv.setVisibility(View.GONE);
                    oldimageView.setVisibility(View.INVISIBLE);
                    tab_layout_comm.setCurrentTab(position);
                    currentPos = position;
                    // 判断当前是否可加载更多
                    if (!tab.getTitleView(currentPos).getText().toString().contains(
                            getActivity_().getString(R.string.mine_post_story)) && !tab.getTitleView(
                            currentPos).getText().toString().contains(
                            getActivity_().getString(R.string.apprise_user_title))) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else if (tab.getTitleView(currentPos).getText().toString().contains(
                            getActivity_().getString(R.string.mine_post_story))) {
                        if (mDynamicFragment.pageNum == ((DynamicPresenter) mDynamicFragment.getPresenter()).mAllSquarePages) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        if (mServerAppriseFragment.pageNum == mServerAppriseFragment.totalPage) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Taps on the icon row are forwarded to the sliding tab strip, which also drives the
        // pager. currentPos then records the tapped index.
        tab_layout_comm.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                try {
                    if (currentPos == position)
                        return;
                    tab.setCurrentTab(position, true);
                    currentPos = position;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Pauses everything that animates or plays while the screen is not visible. onResume restarts
     * the visual parts, but not the voice clip.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (null != this.banner) {
                this.banner.stopAutoPlay();
            }
            if (null != svgImg) {
                svgImg.stopAnimation();
            }
            if (null != mediaPlayer && isPlaying) {
                stopPlayRecorder();
            }
            if (null != ivPlay && null != ivPlay.getBackground() && ivPlay.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivPlay.getBackground();
                animationDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On resume with a live room, posts a PermissionEvent that onCheckPermissionEvent in this
     * activity handles, then restarts the frame, banner and play-status animations.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NewRoomManager.getInstance().isLive()) EventBus.getDefault().post(new PermissionEvent());
        try {
            // The overlay-permission prompt is dismissed once no room is live.
            if (!NewRoomManager.getInstance().isLive() && mOverlyDialog != null) mOverlyDialog.dismiss();

            if (null != svgImg) {
                svgImg.startAnimation();
            }
            if (null != this.banner) {
                this.banner.startAutoPlay();
            }
            if (null != ivPlay && null != ivPlay.getBackground() && ivPlay.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivPlay.getBackground();
                animationDrawable.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True from playRecorder until the clip completes, is stopped, or fails to prepare. The heart
     * click branch reads it to choose between play and stop.
     */
    private boolean isPlaying;
    /**
     * A new player is created on each playRecorder call and released on completion, on stop, or
     * when preparing fails with an IOException.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Marks the user as a friend locally and refreshes the bottom bar. When the request came from
     * the bottom-left button, it goes on to open the chat.
     */
    @Override
    public void addFriendSuccess(int viewId) {
        hideProgress();
        try {
            mStrangerBean.setIsFriend(1);
            updateBottom();
            if (viewId == R.id.tv_bottom_left) {
                MessageListBean.DataBean.ChatListBean keFu1 = new MessageListBean.DataBean.ChatListBean();
                keFu1.setSort(1);
                keFu1.setAlias(mStrangerBean.getNickName());
                keFu1.setTargetId(mStrangerBean.getUserId());
                keFu1.setThumbIconURL(mStrangerBean.getThumbIconUrl());
                keFu1.setSex(mStrangerBean.getSex());
                ChatActivity.start(getActivity_(), keFu1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a loaded profile. Each part is guarded separately, and any exception is printed, so
     * a failure can leave the later parts of the page unrendered.
     */
    @Override
    public void successPersionStranger(StrangerBean bean) {
        try {
            rlContent.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
            mStrangerBean = bean;
            // PersionFragment exists only after refreshTitle runs. Until then a runnable re-posts
            // itself every 200 ms and hands over mStrangerBean as soon as the fragment appears,
            // which is the latest profile at that moment.
            if (null != mPersionFragment) {
                mPersionFragment.setPersionInfo(bean);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPersionFragment != null)
                            mPersionFragment.setPersionInfo(mStrangerBean);
                        else mHandler.postDelayed(this, 200);
                    }
                },200);
            }

            String nickName = bean.getNickName();
            String remark = bean.getRemark();

            // A remark is shown in front of the nickname in parentheses. For example, remark "Tom"
            // with nickname "T1" shows "Tom(T1)"; an empty remark shows the nickname alone.
            tvName.setText(!TextUtils.isEmpty(remark) ? remark + "(" + nickName + ")" : nickName);
            String svgaUrl = bean.getIconFrame();
            // The avatar frame view is shown only when the profile has a frame URL, and is made
            // INVISIBLE otherwise so it keeps its space.
            if (!TextUtils.isEmpty(svgaUrl)) {
                svgImg.setViewData(svgaUrl);
                svgImg.setVisibility(View.VISIBLE);
            } else {
                svgImg.setVisibility(View.INVISIBLE);
            }
            ImageLoad.loadImageCircle(getActivity_(), bean.getIconUrl(), ivHeadPortrait);

            // Sex value 1 gets the male icon; every other value gets the female icon.
            if (bean.getSex() == 1) {
                ivSex.setBackgroundResource(R.mipmap.ic_sex_man);
            } else {
                ivSex.setBackgroundResource(R.mipmap.ic_sex_woman);
            }
            rl_level.setVisibility(View.VISIBLE);
            tvLevel.setText(bean.getLevel() + "");
            // Picks the level badge background by band: below 21 uses lv_bg_1, below 41 lv_bg_2,
            // below 61 lv_bg_3, below 81 lv_bg_4, and 81 or more keeps lv_bg_5. For example, level
            // 45 uses lv_bg_3.
            int levelBg = GetResourcesUtils.getDrawableId(this, "lv_bg_5");
            if (bean.getLevel() < 21) {
                levelBg = GetResourcesUtils.getDrawableId(this, "lv_bg_1");
            } else if (bean.getLevel() < 41) {
                levelBg = GetResourcesUtils.getDrawableId(this, "lv_bg_2");
            } else if (bean.getLevel() < 61) {
                levelBg = GetResourcesUtils.getDrawableId(this, "lv_bg_3");
            } else if (bean.getLevel() < 81) {
                levelBg = GetResourcesUtils.getDrawableId(this, "lv_bg_4");
            }
            ImageLoad.loadImage(this, levelBg, iv_level_bg);
            tvCharm.setText(bean.getCharm() + "");
            // The VIP badge appears only for members with a VIP level above 0, and its drawable is
            // looked up by name. For example, VIP 3 resolves "vip_leavel_3".
            if (bean.getIsMember() == 1 && bean.getVip() > 0) {
                vip.setVisibility(View.VISIBLE);
                int drawableId = GetResourcesUtils.getDrawableId(this, "vip_leavel_" + bean.getVip());
                vip.setImageResource(drawableId);
            } else {
                vip.setVisibility(View.GONE);
            }

            //轮播图
            mBackgroundList = bean.getBackgroundList();
            // With background images, the banner shows those URLs in order. With none, it shows
            // the avatar URL as its single image, and slides change every 4000 ms.
            if (null != banner) {
                if (mBackgroundList.size() > 0) {
                    mBannerUrl.clear();
                    for (int i = 0; i < mBackgroundList.size(); i++) {
                        mBannerUrl.add(mBackgroundList.get(i).getBackgroundUrl());
                    }
                } else {
                    mBannerUrl.clear();
                    mBannerUrl.add(bean.getIconUrl());
                }
                banner.setImages(mBannerUrl).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).setDelayTime(4000).start();
                banner.startAutoPlay();
            }
            // Role 3 hides the more button, shows the system badge, and raises the member icon row
            // a further 45dp. For example, at density 3 on a 1080 px header the margin becomes
            // 1080 - 165 - 135 = 780 px.
            if (bean.getRole() == 3) {
                ivMore.setVisibility(View.GONE);
                ivSystem.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) rlMemberIcon.getLayoutParams();
                params3.topMargin = (params.height - PXUtil.dip2px(55) - PXUtil.dip2px(45));
                rlMemberIcon.setLayoutParams(params3);
            } else {
                ivMore.setVisibility(View.VISIBLE);
            }
            // On the user's own profile the edit button replaces the more button. The ids are
            // compared as strings.
            if (TextUtils.equals(mSelfUserId,String.valueOf( bean.getUserId()))){
                ivEditPaint.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.GONE);
            }else{
                ivEditPaint.setVisibility(View.GONE);
            }

            // The play status text shows either a party in progress, with the tag holding the room
            // id, or the game name with the in-progress suffix, with the tag holding the game
            // code. The animation starts whenever a status object exists.
            if (null != mStrangerBean.getPlayStatus()) {
                if (mStrangerBean.getPlayStatus().roomId != 0 && !TextUtils.isEmpty(mStrangerBean.getPlayStatus().gameCode) && mStrangerBean.getPlayStatus().gameCode.equals("0")) {
                    //房间状态
                    llPlay.setVisibility(View.VISIBLE);
                    tvPlay.setText(getString(R.string.party) + getString(R.string.ing));
                    tvPlay.setTag(mStrangerBean.getPlayStatus().roomId);

                } else if (!TextUtils.isEmpty(mStrangerBean.getPlayStatus().gameCode)) {
                    //游戏状态
                    llPlay.setVisibility(View.VISIBLE);
                    tvPlay.setText(mStrangerBean.getPlayStatus().gameName + getString(R.string.ing));
                    tvPlay.setTag(mStrangerBean.getPlayStatus().gameCode);
                }
                play_animationVoice(ivPlay);
            } else {
                llPlay.setVisibility(View.GONE);
            }

            // The heart voice row appears only when the clip has a URL. It shows a static last
            // frame and a duration label such as 5 followed by two apostrophes, with leading
            // spaces.
            if (null != mStrangerBean.getHeartVoice() && !TextUtils.isEmpty(mStrangerBean.getHeartVoice().fileUrl)) {
                rlHeart.setVisibility(View.VISIBLE);
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.msg_voice_play_4_white);
                ivHeartPlay.setBackground(new BitmapDrawable(bm));
                tvHeart.setText("         " + mStrangerBean.getHeartVoice().duration + "''");
                ivHeartPlay.setVisibility(View.VISIBLE);
            } else {
                rlHeart.setVisibility(View.GONE);
            }

            // The bottom bar needs both the profile and the service list. Whichever arrives second
            // calls updateBottom, here or in refreshTitle.
            if (null != dataBean) {
                updateBottom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*updata 下面布局*/
    private void updateBottom() {

        // Chat is hidden first. For another user who is not role 3, the bar shows add-friend when
        // they are not friends and chat when they are. On the user's own profile or a role 3
        // profile, both stay hidden. The method expects mSelfUserId and mStrangerBean to be
        // non-null.
        ll_chat.setVisibility(View.GONE);
        if (!mSelfUserId.equals(mUserId) && mStrangerBean.getRole() != 3) {
            /*普通用户*/
            llBottomServer.setVisibility(View.GONE);
            if (mStrangerBean.getIsFriend() == 0) {
                llAddFriend.setVisibility(View.VISIBLE);
            } else {
                llAddFriend.setVisibility(View.GONE);
                ll_chat.setVisibility(View.VISIBLE);
            }
        } else {
            llBottomServer.setVisibility(View.GONE);
            llAddFriend.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tabs and fragments the first time, when the tab count is 0. The tab set depends
     * on showApprise and whether the user offers services: both give 4 tabs (service, info,
     * dynamic, appraise), either one alone gives 3, and neither gives 2. Later calls store the
     * list and refresh the bottom bar only when 3 tabs exist and the list is empty.
     */
    @Override
    public void refreshTitle(List<AuthPlayInfo> data) {
        try {
            this.dataBean = data;
            if (tab.getTabCount() == 3 && (null == data || data.size() == 0)) {
                if (null != mStrangerBean) {
                   /*刷新布局*/
                    updateBottom();
                }
            } else if (tab.getTabCount() == 0) {
                String[] mTitles;
                if (getPresenter().showApprise) {
                    if (null != data && data.size() > 0) {
                        mTitles = new String[]{getString(R.string.server_order_server),getString(R.string.user_info_data2),getString(R.string.mine_post_story)
                                ,getString(R.string.apprise_user_title)};
                        mServerFragment = ServerFragment.newInstance(Integer.parseInt(mUserId));
                    } else {
                        mTitles = new String[]{getString(R.string.user_info_data2),getString(R.string.mine_post_story), getString(R.string.apprise_user_title)};
                    }
                    mServerAppriseFragment = ServerAppriseFragment.newInstance(Integer.parseInt(mUserId));
                } else {
                    if (null != data && data.size() > 0) {
                        mTitles = new String[]{getString(R.string.server_order_server),getString(R.string.user_info_data2),getString(R.string.mine_post_story)};
                        mServerFragment = ServerFragment.newInstance(Integer.parseInt(mUserId));
                    } else {
                        mTitles = new String[]{getString(R.string.user_info_data2), getString(R.string.mine_post_story)};
                    }
                }
                // Every title gets the same pair of icons in the icon tab row.
                ArrayList<CustomTabEntity> mCustomTabEntities = new ArrayList<>();
                for (int i = 0; i < mTitles.length; i++) {
                    mCustomTabEntities.add(new TabEntity(mTitles[i],
                            R.drawable.share_btn_red, R.drawable.icon_party_n));
                }

                // These two fragments are always created. The waiting runnable in
                // successPersionStranger polls for mPersionFragment.
                mPersionFragment = PersionFragment.newInstance(Integer.parseInt(mUserId));
                mDynamicFragment = DynamicMineFragment.newInstance(mDynamicType, Integer.parseInt(mUserId));

                ArrayList<Fragment> mFragments = new ArrayList<>();
                // Builds the fragment list to mirror the titles: the service fragment first if the
                // first title is the service one, and the appraise fragment last if the last title
                // is the appraise one.
                if (mTitles[0].contains(getString(R.string.server_order_server)))
                    mFragments.add(mServerFragment);
                mFragments.add(mPersionFragment);
                mFragments.add(mDynamicFragment);
                if (mTitles[mTitles.length - 1].contains(getString(R.string.apprise_user_title)))
                    mFragments.add(mServerAppriseFragment);

                tab.setViewPager(vp, mTitles, this, mFragments);
                // With a limit of 4, every page of even the largest tab set stays alive, so the
                // refresh paths can reach any fragment.
                vp.setOffscreenPageLimit(4);

                tab_layout_comm.setTabData(mCustomTabEntities);
                // Applies the selected style to tab currentPos, which is 0 on the first build, in
                // both tab rows.
                tab.getTitleView(currentPos).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_17sp));
                tab.getTitleView(currentPos).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                TextView tv = tab_layout_comm.getTitleView(0);
                ImageView imageView = tab_layout_comm.getIconView(0);
                tv.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_17sp));
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (null != mStrangerBean) {
                   /*刷新布局*/
                    updateBottom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown instead of the profile when the presenter reports the user is unavailable. It swaps
     * the content for the empty view with its own back icon and message.
     */
    @Override
    public void showDefaultEmpty() {
        rlContent.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.VISIBLE);
        ImageLoad.loadImage(mActivity, R.drawable.default_empty_data2, ivEmptyIcon);
        ImageLoad.loadImage(mActivity, R.drawable.back_black_ic, ivBack);
        tvEmptyText.setText(getString(R.string.user_info_withdraw));
    }

    @Override
    public void doSetPresenter() {
        // The presenter receives this activity both as context and as its view callback.
        setPresenter(new UserInfoNewPresenter(this, this));
    }

    /**
     * Marks the user as a friend locally and refreshes the bottom bar, without sending a request.
     */
    public void updataFriendUI() {
        mStrangerBean.setIsFriend(1);
        /*刷新布局*/
        updateBottom();
    }

    /**
     * Opens a chat with the shown user, built the same way as the click handlers build it.
     */
    public void jumpToChat() {
        MessageListBean.DataBean.ChatListBean keFu1 = new MessageListBean.DataBean.ChatListBean();
        keFu1.setSort(1);
        keFu1.setAlias(mStrangerBean.getNickName());
        keFu1.setTargetId(mStrangerBean.getUserId());
        keFu1.setThumbIconURL(mStrangerBean.getThumbIconUrl());
        keFu1.setSex(mStrangerBean.getSex());
        ChatActivity.start(getActivity_(), keFu1);
    }

    /**
     * Opens the image viewer at the clicked index over all the banner URLs, with no source view to
     * animate from.
     */
    @Override
    public void OnBannerClick(int position) {
        List<Object> imageDataList = new ArrayList<Object>();
        for (int i = 0; i < mBannerUrl.size(); i++) {
            imageDataList.add(mBannerUrl.get(i));
        }
        new XPopup.Builder(getActivity_())
                .asImageViewer(null, position, imageDataList, false, false, -1, 0, 0, true, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(com.ralrorex.happy.custom_view.ImageViewerPopupView popupView, int position) {
                    }
                }, new ImageLoader())
                .show();
    }

    /**
     * Rewrites the first title containing the dynamic label to include the count. For example, 12
     * gives the label followed by " (12)". Because the match uses contains, later calls still find
     * the rewritten title.
     */
    public void setDynamicNums(int dynamicNums) {
        for (int i = 0; i < tab.getTabCount(); i++) {
            if (tab.getTitleView(i).getText().toString().contains(getString(R.string.mine_post_story))) {
                tab.getTitleView(i).setText(getString(R.string.mine_post_story) + " (" + dynamicNums + ")");
                break;
            }
        }
    }

    /**
     * On confirm, quits the current room, then 1000 ms later joins the shown user's game room with
     * gameCode parsed as a number and roomId from the play status. The dialog is built once and
     * then reused.
     */
    public void showConfirmDialog(int action) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmNoTitleDialog(mActivity);
            confirmDialog.setCancelable(false);
            confirmDialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
                @Override
                public void ok(int viewId, Object data) {
                    //2.退出原有房间，进新房间
                    NewRoomManager.getInstance().quitRoom();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //1.进具体的游戏房间
                            GameMessageManager.joinRoom(Integer.parseInt(mStrangerBean.getPlayStatus().gameCode), mStrangerBean.getPlayStatus().roomId);
                        }
                    }, 1000L);
                }

                @Override
                public void cancel(int viewId, Object data) {

                }
            });
        }
        confirmDialog.show(R.id.dialog_exit, getString(R.string.jump_game_before), null, null, null);
    }

    /**
     * Installs a game socket listener. Results arrive only while the screen is in the foreground:
     * 2 shows the verification dialog, 0 enters the game through GameInManager, and anything else
     * shows the error text as a toast.
     */
    private void setGameListener(int action) {
        WsManagerGameSocket.getInstance().ws.setOnGameCommListener(new WebSocketSocialGameClient.onGameCommListener() {
            @Override
            public void startGameResult(SocketGameDataBean data) {
                /* 接收socket2.游戏开始返回消息*/
                if (!ActivityUtil.isBackground(UserInfoActivity.this)) {
                    if (data.getResult() == 2) {
                        showAuthDialog(data.getError());
                    } else if (data.getResult() == 0) {
                        GameInManager.getInstance(mActivity).getGameInfo("UserInfoActivity", Integer.parseInt(mStrangerBean.getPlayStatus().gameCode), mStrangerBean.getPlayStatus().roomId
                                , null);
                    } else {
                        ToastUtil.show(data.getError());
                    }
                }
            }

            @Override
            public void gameMatchResult(SocketGameDataBean data) {

            }

            @Override
            public void createRoomResult(SocketGameDataBean data) {

            }
        });
    }

    /**
     * Prompts the user to complete verification; confirming opens AuthActivity.
     */
    private void showAuthDialog(String string) {
        ConfirmWithIconDialog c = new ConfirmWithIconDialog(getActivity_());
        c.setCallback(new ConfirmWithIconDialog.ConfirmWithIconDialogCallBack() {
            @Override
            public void ok(int viewId, Object data) {
                AuthActivity.start(mActivity);
            }

            @Override
            public void cancel(int viewId, Object data) {
            }
        });
        c.show(R.id.dialog_auth, R.drawable.auth_label_ic,
                getString(R.string.auth_before_info), null,
                getString(R.string.dialog_verify), null);
    }


    /**
     * Unregisters from EventBus, matching the register call in doInitViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the profile whenever an UpdateUserDataEvent is posted, which sends a fresh result to
     * successPersionStranger.
     */
    @Subscribe
    public void UpdateUserDataEvent(UpdateUserDataEvent event) {
        getPresenter().getStranger();
    }

    /**
     * A Handler built with no arguments uses the looper of the constructing thread. It runs the
     * fragment polling runnable and the delayed room join.
     */
    Handler mHandler = new Handler();

    /**
     * When a room is live but the user is not inside it, the floating window is shown. On API 23
     * and above, a missing overlay permission shows the permission dialog first. In every other
     * case the floating window is hidden.
     */
    @Subscribe
    public void onCheckPermissionEvent(PermissionEvent event) {
        if (NewRoomManager.getInstance().isLive() && !NewRoomManager.getInstance().isInRoom()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(UserInfoActivity.this)) {
                    //未开启悬浮窗权限
                    showOverlayDialog();
                } else {
                    showFloatView();
                }
            } else {
                showFloatView();
            }
        } else {
            hideFloatView();
        }
    }

    /**
     * Created on first need and reused. onResume dismisses it once no room is live.
     */
    private OverlyDialog mOverlyDialog;

    /**
     * Cancel quits a live room that has a room id. OK opens the system overlay settings for this
     * package with request code 1002.
     */
    private void showOverlayDialog() {
        if (null == mOverlyDialog) {
            mOverlyDialog = new OverlyDialog(UserInfoActivity.this);
            mOverlyDialog.setCallback(new OverlyDialog.OverlyDialogCallback() {
                @Override
                public void overlayCancel(int viewId) {
                    if (NewRoomManager.getInstance().isLive() && !TextUtils.isEmpty(NewRoomManager.getInstance().getRoomId())) {
                        NewRoomManager.getInstance().quitRoom();
                    }
                }

                @Override
                public void overlayOk(int viewId) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1002);
                }
            });
        }
        // Prevents showing the same dialog twice.
        if (!mOverlyDialog.isShowing())
            mOverlyDialog.show(R.id.dialog_overly);
    }

    /**
     * Sends the "show" command to RoomFloatService and sets MainActivity.showHovering. On API 23
     * and above this happens only if the overlay permission is granted; otherwise nothing happens.
     */
    private void showFloatView() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(this, RoomFloatService.class);
                intent.putExtra("command", "show");
                this.startService(intent);
                MainActivity.showHovering = true;
            }


        } else {
            Intent intent = new Intent(this, RoomFloatService.class);
            intent.putExtra("command", "show");
            this.startService(intent);
            MainActivity.showHovering = true;
        }
    }

    /**
     * Sends the "hide" command to RoomFloatService and clears MainActivity.showHovering.
     */
    private void hideFloatView() {
        Intent intent = new Intent(this, RoomFloatService.class);
        intent.putExtra("command", "hide");
        this.startService(intent);
        MainActivity.showHovering = false;
    }

    /*给界面的声音点加动画*/
    private void play_animationVoice(View view) {
        // Builds a looping four-frame animation at 250 ms per frame, a 1 second cycle, with each
        // frame passed through getAlphaBitmap with white. The image bitmap is cleared so the
        // background animation is visible, and stop before start restarts from the first frame.
        ImageView imageView = (ImageView) view;
        imageView.setImageBitmap(null);
        AnimationDrawable animationDrawable = new AnimationDrawable();
        List<Integer> integers = new ArrayList<>();
        integers.add(R.drawable.msg_voice_play_1_white);
        integers.add(R.drawable.msg_voice_play_2_white);
        integers.add(R.drawable.msg_voice_play_3_white);
        integers.add(R.drawable.msg_voice_play_4_white);
        for (int i = 0; i < integers.size(); i++) {
            Bitmap bm = BitmapFactory.decodeResource(mActivity.getResources(), integers.get(i));
            Bitmap alphaBitmap = ChatGroupActivity.getAlphaBitmap(bm, Color.parseColor("#ffffff"));
            Drawable drawableItem = new BitmapDrawable(mActivity.getResources(), alphaBitmap);
            animationDrawable.addFrame(drawableItem, 250);
            animationDrawable.setOneShot(false);
        }
        view.setBackground(animationDrawable);
        animationDrawable.stop();

        animationDrawable.start();
    }

    /*播放录音*/
    private void playRecorder(String path) {
        // isPlaying is set before preparing. prepare() is the blocking MediaPlayer call, so the
        // clip loads on the calling thread before playback starts.
        isPlaying = true;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(UserInfoActivity.this, Uri.parse(path));
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The lambda parameter shadows the field and refers to the player that finished. It
            // releases that player and restores the static voice icon.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                isPlaying = false;
                mediaPlayer.release();
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.msg_voice_play_4);
                Bitmap alphaBitmap = ChatGroupActivity.getAlphaBitmap(bm, Color.parseColor("#ffffff"));
                ivHeartPlay.setImageBitmap(alphaBitmap);
                // The cast relies on the background being the AnimationDrawable that
                // play_animationVoice sets just below.
                if (null != ivHeartPlay.getBackground()) {
                    AnimationDrawable ani = (AnimationDrawable) ivHeartPlay.getBackground();
                    ani.stop();
                }
                ivHeartPlay.setBackground(null);
            });
            // Starts the animation after start() returns, so it runs alongside playback until
            // completion or stop.
            play_animationVoice(ivHeartPlay);
        } catch (IOException e) {
            e.printStackTrace();
            isPlaying = false;
            // On an IOException, isPlaying is reset and the player is released, so the next tap
            // tries again from scratch.
            mediaPlayer.release();
        }
    }

    /*停止播放*/
    private void stopPlayRecorder() {
        // Does nothing unless a clip is playing. Otherwise it stops and releases the player, stops
        // the icon animation, and restores the static icon.
        if (null != mediaPlayer && isPlaying) { //判断需要停止上一次播放
            isPlaying = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            if (null != ivHeartPlay && ivHeartPlay.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable ani = (AnimationDrawable) ivHeartPlay.getBackground();
                ani.stop();
            }
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.msg_voice_play_4);
            Bitmap alphaBitmap = ChatGroupActivity.getAlphaBitmap(bm, Color.parseColor("#ffffff"));
            ivHeartPlay.setImageBitmap(alphaBitmap);
            ivHeartPlay.setBackground(null);
        }
    }

    /**
     * Clears MyGameReceiver.notChange and then finishes the activity directly, without calling
     * super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        MyGameReceiver.notChange = false;
        if (MyGameReceiver.isRun && MyGameReceiver.notChange) {
        }
        finish();
    }

    /**
     * Shows the appointment popup for the given type and the shown user id, with drag-to-dismiss
     * turned off.
     */
    private void showAppointmentPop(int type) {
        AppointmentPopup appointmentPopup = new AppointmentPopup(this, type, mUserId);
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(this);
        builder.enableDrag(false)
                .asCustom(appointmentPopup).show();
    }

}
