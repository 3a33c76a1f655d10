/*
 * Shows coupons in two tabbed pages, each a CouponListFragment built from its page index plus the
 * skill type and order amount passed in through start. The selected tab title is drawn larger and
 * bold, and currentPos records which tab carries that style. Both the tab strip's select listener
 * and the pager's page listener move the style from currentPos to the new position. Whichever
 * listener fires first does the work, and the other then sees no change. A spacer view gets the
 * status-bar height as its top margin so the content sits below the transparent status bar.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.ralrorex.happy.module.order.fragment.CouponListFragment;
import com.ralrorex.happy.module.order.presenter.CouponListPresenter;
import com.ralrorex.happy.module.order.view.IViewCouponList;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ScreenUtils;

import java.util.ArrayList;

public class CouponListActivity extends BaseNewActivity<CouponListPresenter> implements IViewCouponList {

    @BindView(R.id.iv_back)
    BackButton ivBack;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.vv_margin)
    View vvMargin;
    /**
     * Index of the tab whose title is styled as selected. It starts at 0, matching the first page
     * the pager shows.
     */
    int currentPos;

    /**
     * doInitViews reads these extras back with -1 as the default, so a launch that bypasses this
     * method passes -1 for both values to the fragments.
     */
    public static void start(Activity activity, int skillType, int orderAmount) {
        Intent intent = new Intent(activity, CouponListActivity.class);
        intent.putExtra("orderAmount", orderAmount);
        intent.putExtra("skillType", skillType);
        activity.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // The status bar is drawn transparent over the content, and the spacer margin set in
        // doInitViews makes up for the overlap.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_coupon_list);
        // Binding must follow setContentView because the views are looked up in the layout that
        // was just inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vvMargin.getLayoutParams();
        // This pushes the rest of the layout down by the status-bar height. The cast above
        // requires the spacer's parent to be a LinearLayout.
        layoutParams.topMargin = ScreenUtils.getStatusHeight(this);
        vvMargin.setLayoutParams(layoutParams);

        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping the already-styled tab does nothing here. The same early return happens
                // when the pager listener has already updated currentPos.
                if (currentPos == position) {
                    return;
                }

                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel size returned by
                // getDimensionPixelSize.
                tab.getTitleView(currentPos).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_15sp));
                tab.getTitleView(currentPos).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab.getTitleView(position).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_17sp));
                tab.getTitleView(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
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

                // Swipes and tab taps both reach here, and the first listener to run restyles the
                // titles and updates currentPos.
                if (currentPos == position) {
                    return;
                }

                tab.getTitleView(currentPos).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_15sp));
                tab.getTitleView(currentPos).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab.getTitleView(position).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_17sp));
                tab.getTitleView(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                currentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        String[] titles = {getString(R.string.server_use_able), getString(R.string.server_use_no2)};
        ArrayList<Fragment> list = new ArrayList<>();

        // For example, start(activity, 3, 50) produces newInstance(0, 3, 50) and newInstance(1, 3,
        // 50).
        int skillType = getIntent().getIntExtra("skillType", -1);
        int orderAmount = getIntent().getIntExtra("orderAmount", -1);
        // The page count is fixed at two to match the two entries in titles.
        for (int i = 0; i < 2; i++) {
            CouponListFragment fragment = CouponListFragment.newInstance(i, skillType, orderAmount);
            list.add(fragment);
        }

        tab.setViewPager(vp, titles, this, list);
        // This applies the selected style to the starting tab, because neither listener fires for
        // the initial page.
        tab.getTitleView(currentPos).setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size_17sp));
        tab.getTitleView(currentPos).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new CouponListPresenter(this, this));
    }
}
