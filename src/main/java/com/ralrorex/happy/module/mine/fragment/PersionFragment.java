/*
 * The fragment arguments decide the mode: doInflateContentView reads the user id and the mine-tab
 * flag, and doSetPresenter creates a PersionPresenter for that id, plus a MinePresenter only in
 * the mine tab. Every onResume asks PersionPresenter for badges and games, and in the mine tab
 * also asks MinePresenter for the summary and a tip. The answers arrive through the IViewPersion
 * and MineContract.View callbacks, which rebuild their views in place. The room, guild and
 * verification entries show progress before calling MinePresenter, and hideLoad, attemptJumpRoom
 * and checkBind hide it again. A viewed user's profile can arrive before the views exist, so it is
 * kept in a field until doInitViews applies it.
 */
package com.ralrorex.happy.module.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewFragment;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.LevelView;
import com.ralrorex.happy.dialog.ConfirmWithIconDialog;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.WarRecorderInfo;
import com.ralrorex.happy.model.bean.user.WearBg;
import com.ralrorex.happy.module.auth.AuthActivity;
import com.ralrorex.happy.module.mine.AccountSafeActivity;
import com.ralrorex.happy.module.mine.AchievementActivity;
import com.ralrorex.happy.module.mine.AdviceActivity;
import com.ralrorex.happy.module.mine.CharmActivity;
import com.ralrorex.happy.module.mine.GiftWallActivity;
import com.ralrorex.happy.module.mine.LevelActivity;
import com.ralrorex.happy.module.mine.LogoutAccountActivity;
import com.ralrorex.happy.module.mine.MemberActivity;
import com.ralrorex.happy.module.mine.UserEditActivity;
import com.ralrorex.happy.module.mine.VisitorRecordActivity;
import com.ralrorex.happy.module.mine.WalletActivity;
import com.ralrorex.happy.module.mine.adapter.GiftWallAdapter;
import com.ralrorex.happy.module.mine.contract.MineContract;
import com.ralrorex.happy.module.mine.presenter.MinePresenter;
import com.ralrorex.happy.module.mine.presenter.PersionPresenter;
import com.ralrorex.happy.module.order.AuthPlayServerActivity;
import com.ralrorex.happy.module.order.ServerIntroActivity;
import com.ralrorex.happy.module.mine.view.IViewPersion;
import com.ralrorex.happy.network.bean.BindListBean;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.ralrorex.happy.network.bean.RoomGiftListBean;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.ralrorex.happy.tools.RoomInManager;
import com.ralrorex.happy.utils.StringUtils;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Two uses of one page. As a profile tab (newInstance(userId)) it shows the viewed user's data,
 * gift wall, worn badges and recent games. As the main screen's mine tab (newMineTab()) it shows
 * the same for the logged-in user, above the own summary (MinePresenter.personCenter) and the
 * entries to the user's own screens.
 */
public class PersionFragment extends BaseNewFragment<PersionPresenter> implements IViewPersion, MineContract.View, View.OnClickListener {

    /**
     * Argument keys; newInstance writes the id, and newMineTab adds the flag to the same bundle.
     */
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_MINE_TAB = "mineTab";

    /**
     * Read from the arguments and left at 0 when there are none.
     */
    private int userId;
    /**
     * Chooses between the two uses; false on a plain profile.
     */
    private boolean mineTab;
    /**
     * Created only in the mine tab, so it is null on a plain profile.
     */
    private MinePresenter mMinePresenter;
    /**
     * The last summary from personCenterSuccess, null until one arrives; the level entry ignores
     * taps while it is null.
     */
    private PersonCenterBean mPersonCenterBean;
    /** The viewed user's profile, kept until the view is made. */
    private StrangerBean mStrangerBean;

    private View mRoot;
    private LinearLayout llMine;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvUserId;
    private LevelView levelView;
    private TextView tvDiamond;
    private TextView tvGold;
    private TextView tvHotTip;
    private TextView tvInfo;
    private TextView tvGiftEmpty;
    private TextView tvBadgeEmpty;
    private TextView tvGameEmpty;

    /**
     * The gift adapter reads this same list, so refreshGiftWall refills it in place instead of
     * replacing it.
     */
    private final List<RoomGiftListBean.DataBean> mGifts = new ArrayList<>();
    private GiftWallAdapter mGiftAdapter;
    private LinearLayout llBadge;
    private LinearLayout llGame;

    public static PersionFragment newInstance(int userId) {
        PersionFragment fragment = new PersionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The main screen's mine tab: the logged-in user (UserCache.userId when it is created).
     */
    public static PersionFragment newMineTab() {
        // Builds a plain profile and then adds the flag to its bundle. The id is copied from
        // UserCache at this moment, so a later change there does not reach this fragment.
        PersionFragment fragment = newInstance(UserCache.userId);
        fragment.getArguments().putBoolean(KEY_MINE_TAB, true);
        return fragment;
    }

    @Override
    public View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, both fields keep their defaults of 0 and false.
        if (getArguments() != null) {
            userId = getArguments().getInt(KEY_USER_ID);
            mineTab = getArguments().getBoolean(KEY_MINE_TAB);
        }
        mRoot = inflater.inflate(R.layout.persion_fragment, container, false);
        return mRoot;
    }

    @Override
    public void doInitViews() {
        llMine = mRoot.findViewById(R.id.ll_mine);
        ivHead = mRoot.findViewById(R.id.iv_head);
        tvName = mRoot.findViewById(R.id.tv_name);
        tvUserId = mRoot.findViewById(R.id.tv_user_id);
        levelView = mRoot.findViewById(R.id.level_view);
        tvDiamond = mRoot.findViewById(R.id.tv_diamond);
        tvGold = mRoot.findViewById(R.id.tv_gold);
        tvHotTip = mRoot.findViewById(R.id.tv_hot_tip);
        tvInfo = mRoot.findViewById(R.id.tv_info);
        tvGiftEmpty = mRoot.findViewById(R.id.tv_gift_empty);
        tvBadgeEmpty = mRoot.findViewById(R.id.tv_badge_empty);
        tvGameEmpty = mRoot.findViewById(R.id.tv_game_empty);
        llBadge = mRoot.findViewById(R.id.ll_badge);
        llGame = mRoot.findViewById(R.id.ll_game);

        RecyclerView rvGift = mRoot.findViewById(R.id.rv_gift);
        // Four gifts per row.
        rvGift.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mGiftAdapter = new GiftWallAdapter(getActivity(), mGifts, 1);
        rvGift.setAdapter(mGiftAdapter);

        // Applies a profile that arrived before the views existed; if none was kept,
        // setPersionInfo returns at once.
        setPersionInfo(mStrangerBean);
        llMine.setVisibility(mineTab ? View.VISIBLE : View.GONE);
        // Every entry, including the avatar and the gift wall row, is sent to onClick, which
        // dispatches by id. Each id must exist in persion_fragment, because findViewById returns
        // null for a missing one.
        int[] entries = {R.id.iv_head, R.id.tv_mine_edit, R.id.tv_mine_wallet, R.id.tv_mine_level, R.id.tv_mine_vip,
                R.id.tv_mine_visitor, R.id.tv_mine_achievement, R.id.tv_mine_gift_wall, R.id.tv_mine_charm,
                R.id.tv_mine_account_safe, R.id.tv_mine_advice, R.id.tv_mine_logout, R.id.tv_mine_room, R.id.tv_mine_server,
                R.id.tv_mine_guild, R.id.tv_mine_auth, R.id.rl_gift};
        for (int id : entries) {
            mRoot.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new PersionPresenter(getActivity_(), this));
        getPresenter().userId = userId;
        if (mineTab) {
            mMinePresenter = new MinePresenter(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These run on every resume, so coming back from another screen reloads the badges and
        // games.
        getPresenter().getHuizhang(userId + "");
        getPresenter().commonPlay(userId + "");
        // the mine tab loads the own summary only with a login (user 0: none yet)
        if (mineTab && userId != 0) {
            mMinePresenter.personCenter(userId + "", userId + "");
            // Only tip category 1 is requested; the tip text is shown by setHotTip.
            mMinePresenter.getTips(new int[]{1});
        }
    }

    /**
     * The profile screen hands over the viewed user's profile once it has loaded; it shows when the
     * view is made, and a profile that loads after the fragment has gone is only kept.
     */
    public void setPersionInfo(StrangerBean bean) {
        // The bean is stored before the checks so doInitViews can apply it later.
        mStrangerBean = bean;
        // tvInfo is null before doInitViews, and isAdded is false once the fragment is detached;
        // in either case the bean is only kept.
        if (bean == null || tvInfo == null || !isAdded()) {
            return;
        }
        // mine_info_line formats the id, level and charm. A non-empty city is appended after a
        // middle dot, so info X with city C reads "X · C", while a null or empty city leaves X
        // unchanged.
        String info = getString(R.string.mine_info_line, bean.getUserId(), bean.getLevel(), bean.getCharm());
        tvInfo.setText(TextUtils.isEmpty(bean.getCity()) ? info : info + " · " + bean.getCity());
    }

    @Override
    public void onClick(View v) {
        // Drops any tap that StringUtils.isNotFastClick rejects, so a quick second tap cannot open
        // a screen twice.
        if (!StringUtils.isNotFastClick()) {
            return;
        }
        int id = v.getId();
        // The gift wall opens for userId, which is the viewed user on a profile and the logged-in
        // user in the mine tab.
        if (id == R.id.rl_gift || id == R.id.tv_mine_gift_wall) {
            GiftWallActivity.start(getActivity(), userId);
        } else if (id == R.id.iv_head || id == R.id.tv_mine_edit) {
            // Both the avatar and the edit entry open the profile editor, which takes no user id.
            UserEditActivity.start(getActivity());
        } else if (id == R.id.tv_mine_wallet) {
            WalletActivity.start(getActivity());
        } else if (id == R.id.tv_mine_level) {
            // Ignored until personCenterSuccess has stored a summary, because the level screen is
            // started with that summary.
            if (mPersonCenterBean != null) {
                LevelActivity.start(getActivity(), mPersonCenterBean);
            }
        } else if (id == R.id.tv_mine_vip) {
            MemberActivity.start(getActivity());
        } else if (id == R.id.tv_mine_visitor) {
            VisitorRecordActivity.start(getActivity());
        } else if (id == R.id.tv_mine_achievement) {
            AchievementActivity.start(getActivity());
        } else if (id == R.id.tv_mine_charm) {
            CharmActivity.start(getActivity(), userId + "");
        } else if (id == R.id.tv_mine_account_safe) {
            AccountSafeActivity.start(getActivity());
        } else if (id == R.id.tv_mine_advice) {
            AdviceActivity.start(getActivity());
        } else if (id == R.id.tv_mine_logout) {
            LogoutAccountActivity.start(getActivity());
        } else if (id == R.id.tv_mine_room) {
            // This progress stays on until a MinePresenter callback such as attemptJumpRoom or
            // hideLoad hides it.
            showProgress();
            mMinePresenter.accountBrocast();
        } else if (id == R.id.tv_mine_server) {
            // Unlike the room, guild and verification entries, this one shows no progress.
            mMinePresenter.getServerAuthInfo();
        } else if (id == R.id.tv_mine_guild) {
            showProgress();
            mMinePresenter.checkGuild();
        } else if (id == R.id.tv_mine_auth) {
            showProgress();
            // checkBind hides this progress when it runs.
            mMinePresenter.accountBind();
        }
    }

    //---- IViewPersion

    @Override
    public void refreshGiftWall(RoomGiftListBean bean) {
        // Cleared and then refilled; a null bean or null data leaves the wall empty and shows the
        // empty label.
        mGifts.clear();
        if (bean != null && bean.getData() != null) {
            mGifts.addAll(bean.getData());
        }
        mGiftAdapter.notifyDataSetChanged();
        tvGiftEmpty.setVisibility(mGifts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshHuiZhang(List<WearBg> list) {
        // Rebuilt from scratch on each answer so that badges from an earlier answer do not linger.
        llBadge.removeAllViews();
        if (list != null) {
            for (WearBg wearBg : list) {
                ImageView badge = new ImageView(getActivity_());
                // Each badge is a square whose side is the mine_badge_size dimension, in pixels.
                int size = getActivity_().getResources().getDimensionPixelSize(R.dimen.mine_badge_size);
                llBadge.addView(badge, new LinearLayout.LayoutParams(size, size));
                ImageLoad.loadImage(getActivity_(), wearBg.iconUrl, badge);
            }
        }
        // The empty label shows when no badge was added, which also covers a null list.
        tvBadgeEmpty.setVisibility(llBadge.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void commonPlaySuccess(List<WarRecorderInfo> list) {
        llGame.removeAllViews();
        if (list != null) {
            for (WarRecorderInfo info : list) {
                TextView row = new TextView(getActivity_());
                row.setTextColor(getActivity_().getResources().getColor(R.color.mine_text));
                // Same row format as the game list elsewhere: a userResult of 1 shows the win
                // label, and any other value shows the loss label.
                row.setText(info.gameName + "  " + getActivity_().getString(info.userResult == 1 ? R.string.mine_game_win : R.string.mine_game_lose)
                        + "  " + info.createTime);
                llGame.addView(row);
            }
        }
        // The empty label shows when no game row was added.
        tvGameEmpty.setVisibility(llGame.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    //---- MineContract.View

    @Override
    public void personCenterSuccess(PersonCenterBean bean) {
        // Stored before the null check, so a null answer clears the summary and the level entry
        // stops responding.
        mPersonCenterBean = bean;
        if (bean == null) {
            return;
        }
        // The avatar is replaced only when the answer has an icon URL; an empty URL keeps the
        // current image.
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            ImageLoad.loadImageCircle(getActivity(), bean.getIconUrl(), ivHead);
        }
        tvName.setText(bean.getNickName());
        // For example, user 1024 shows as "ID:1024".
        tvUserId.setText("ID:" + bean.getUserId());
        levelView.setLevelView(bean.getLevel());
        tvDiamond.setText(String.valueOf(bean.getDiamond()));
        tvGold.setText(String.valueOf(bean.getGold()));
    }

    @Override
    public void personCenterFail(String msg) {
        // The failure message is shown in the name field.
        tvName.setText(msg);
    }

    @Override
    public void setHotTip(String tip) {
        tvHotTip.setText(tip);
        // Hidden when the tip is null or empty.
        tvHotTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    /**
     * Real-name verification: a verified account is told so, else the verification opens.
     */
    @Override
    public void checkBind(BindListBean bean) {
        // Hides the progress shown by the verification entry before either branch runs.
        hideProgress();
        // Only 1 counts as verified; any other value opens verification.
        if (bean.getIsAuthentication() == 1) {
            ToastUtil.show(getString(R.string.mine_authenticated));
        } else {
            AuthActivity.start(getActivity());
        }
    }

    @Override
    public void hideLoad() {
        hideProgress();
    }

    /** The user is a certified companion: their services. */
    @Override
    public void jumpToServerManage() {
        AuthPlayServerActivity.start(getActivity());
    }

    /** Not certified yet: how to become a companion. */
    @Override
    public void jumpToServerIntro() {
        ServerIntroActivity.start(getActivity());
    }

    @Override
    public void attemptJumpRoom(int roomId) {
        hideProgress();
        // Hides the room entry's progress, then asks the room manager to enter, with this class's
        // name as the source tag and null as the last argument.
        RoomInManager.getInstance(getActivity_()).attemptEnterRoom("PersionFragment", roomId, null);
    }

    @Override
    public void showAuthDialog() {
        // Confirming opens verification; cancel does nothing here.
        ConfirmWithIconDialog dialog = new ConfirmWithIconDialog(getActivity());
        dialog.setCallback(new ConfirmWithIconDialog.ConfirmWithIconDialogCallBack() {
            @Override
            public void ok(int viewId, Object data) {
                AuthActivity.start(getActivity());
            }

            @Override
            public void cancel(int viewId, Object data) {
            }
        });
        dialog.show(R.id.dialog_auth, R.drawable.auth_label_ic, getString(R.string.auth_before_info), null,
                getString(R.string.dialog_verify), null);
    }
}
