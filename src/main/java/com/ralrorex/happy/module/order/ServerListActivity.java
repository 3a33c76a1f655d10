/*
 * Shows one ViewPager page per skill entry delivered to refreshPlayList, with two tab strips kept
 * in step with the pager. The SlidingTabLayout is bound to the pager and shows the selected title
 * large and bold. The CommonTabLayout shows only an icon for the selected tab. The shared field
 * currentPos holds the selected index, and the sliding-strip listener, the page listener, the
 * common-strip listener and the search popup all read or write it. doInitViews must read pos from
 * the intent before refreshPlayList runs, and showSelectPopup relies on refreshPlayList having
 * filled mFragmentList.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.module.order.fragment.ServerListFragment;
import com.ralrorex.happy.module.order.presenter.ServerListPresenter;
import com.ralrorex.happy.module.order.view.IViewServerList;
import com.ralrorex.happy.module.room.TabEntity;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.popup.ServerSelectPopup;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerListActivity extends BaseNewActivity<ServerListPresenter> implements IViewServerList {
    @BindView(R.id.vv_margin)
    View vvMargin;
    @BindView(R.id.iv_back)
    BackButton ivBack;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.tab_layout_comm)
    CommonTabLayout tab_layout_comm;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Last list handed to refreshPlayList; index i matches page i, tab i and mFragmentList entry
     * i.
     */
    List<AuthPlayInfo> dataBean;
    /**
     * Tab index requested by the caller, defaulting to 0; it is applied only once refreshPlayList
     * builds the tabs.
     */
    int pos;

    /**
     * pos must fall inside the skill list delivered later, since refreshPlayList uses it directly
     * as a tab and page index.
     */
    public static void start(Activity activity, int pos) {
        Intent intent = new Intent(activity, ServerListActivity.class);
        intent.putExtra("pos", pos);
        activity.startActivity(intent);
    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_server_list);
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        // Pushes the content down by the status bar height, because setStatusBar makes the bar
        // transparent over the layout; the cast requires vvMargin's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vvMargin.getLayoutParams();
        lp.topMargin = ScreenUtils.getStatusHeight(this);
        vvMargin.setLayoutParams(lp);

        // Read here so refreshPlayList can copy it into currentPos before selecting the initial
        // tab.
        pos = getIntent().getIntExtra("pos", 0);

        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap can also move the pager, so this listener and onPageSelected may both
                // fire for one change; whichever runs second finds currentPos already equal and
                // returns.
                if (currentPos == position)
                    return;
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel size returned by
                // getDimensionPixelSize; the old tab goes back to 15sp normal and the new one
                // becomes 17sp bold.
                tab.getTitleView(currentPos).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_15sp));
                tab.getTitleView(currentPos).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tab.getTitleView(position).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_17sp));
                tab.getTitleView(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                TextView textView;
                ImageView imageView;

                // In the common strip the new tab shows only its icon, while the old tab's icon
                // becomes INVISIBLE rather than GONE, so it keeps its space and the row does not
                // shift.
                textView = tab_layout_comm.getTitleView(position);
                imageView = tab_layout_comm.getIconView(position);
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                textView = tab_layout_comm.getTitleView(currentPos);
                imageView = tab_layout_comm.getIconView(currentPos);

                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.INVISIBLE);
                tab_layout_comm.setCurrentTab(position);
                // Updated last so that every lookup above still used the previous index.
                currentPos = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Applies the same restyling as the sliding-strip listener, for changes made by
                // swiping the pager.
                if (currentPos == position)
                    return;
                tab.getTitleView(currentPos).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_15sp));
                tab.getTitleView(currentPos).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tab.getTitleView(position).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_17sp));
                tab.getTitleView(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                TextView textView;
                ImageView imageView;

                textView = tab_layout_comm.getTitleView(position);
                imageView = tab_layout_comm.getIconView(position);
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                textView = tab_layout_comm.getTitleView(currentPos);
                imageView = tab_layout_comm.getIconView(currentPos);

                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.INVISIBLE);
                tab_layout_comm.setCurrentTab(position);
                currentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tab_layout_comm.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (currentPos != (position)) {
                    // Moves the sliding strip with animation, which moves the pager, so the
                    // restyling comes from the other listeners; currentPos is also set here.
                    tab.setCurrentTab(position, true);
                    currentPos = (position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Keeps up to 10 pages on each side alive, so swiped-away fragments keep their loaded
        // lists and filters.
        vp.setOffscreenPageLimit(10);
    }

    @Override
    public void doRegisterSubViews() {
        // The back button is registered as a sub view; the cast requires its view to implement
        // IViewBase.
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ServerListPresenter(this, this));
    }


    @OnClick({R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                showSelectPopup(view);
                break;
            default:
                break;
        }
    }

    /**
     * Last sex filter picked in the popup: 1, 2, or -1 for all; the popup itself is seeded from
     * the fragment's own keyWordSex.
     */
    int keyWordSex;
    ArrayList<Fragment> mFragmentList;
    /**
     * Shared selected index, first set from pos in refreshPlayList and then updated by each tab or
     * page change.
     */
    int currentPos;

    private void showSelectPopup(View view) {
        // Acts on the fragment of the page currently shown.
        ServerListFragment serverListFragment = (ServerListFragment) mFragmentList.get(currentPos);
        ServerSelectPopup serverSelectPopup = new ServerSelectPopup(getActivity_(), serverListFragment.keyWordSex);
        // Anchors the popup to the tapped icon, opens it to the right, and uses no dimmed
        // background.
        BasePopupView popupView = new XPopup.Builder(getActivity_())
                .atView(view)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Right)
                .asCustom(serverSelectPopup)
                .show();

        serverSelectPopup.setListener(new ServerSelectPopup.onListener() {
            @Override
            public void onClickMan() {
                // Each option ignores rapid repeat taps, closes the popup and reloads the fragment
                // captured when the popup opened, even if the page changed meanwhile.
                if (StringUtils.isNotFastClick()) {
                    popupView.dismiss();
                    keyWordSex = 1;
                    serverListFragment.selectData(keyWordSex);
                }
            }

            @Override
            public void onClickWoman() {
                if (StringUtils.isNotFastClick()) {
                    popupView.dismiss();
                    keyWordSex = 2;
                    serverListFragment.selectData(keyWordSex);
                }
            }

            @Override
            public void onClickAll() {
                if (StringUtils.isNotFastClick()) {
                    popupView.dismiss();
                    keyWordSex = -1;
                    serverListFragment.selectData(keyWordSex);
                }
            }
        });
    }

    String[] mTitles;

    @Override
    public void refreshPlayList(List<AuthPlayInfo> dataBean) {
        // Builds one fragment from skillType and one title from skillName per entry, at the same
        // index. For example, three entries with pos 1 give three pages with the second selected
        // and bold.
        this.dataBean = dataBean;
        // Set before selecting the tabs, so any listener fired by the setCurrentTab calls below
        // returns at its guard, and the initial styling is applied directly at the end of this
        // method.
        currentPos = pos;
        mTitles = new String[dataBean.size()];
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < dataBean.size(); i++) {
            mFragmentList.add(ServerListFragment.newInstance(dataBean.get(i).skillType));
            mTitles[i] = dataBean.get(i).skillName;
        }
        tab.setViewPager(vp, mTitles, this, mFragmentList);

        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            // Every entry gets its title and the same two drawables.
            mTabEntities.add(new TabEntity(mTitles[i], R.drawable.shape_white_r_20, R.drawable.icon_party_n));
        }
        tab_layout_comm.setTabData(mTabEntities);
        tab_layout_comm.setCurrentTab(pos);
        tab.setCurrentTab(pos, true);

        TextView textView;
        ImageView imageView;
        // Applies by hand the same selected-tab look that the listeners apply on later changes.
        textView = tab_layout_comm.getTitleView(pos);
        imageView = tab_layout_comm.getIconView(pos);
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        tab.getTitleView(pos).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_17sp));
        tab.getTitleView(pos).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
