/*
 * Lists orders in two tabbed pages, each an OrderListFragment created with argument 1 or 2. The
 * screen opens on the tab index given to start. It has no presenter, since doSetPresenter is
 * empty.
 */
package com.ralrorex.happy.module.order;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.ralrorex.happy.module.order.fragment.OrderListFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.jaeger.library.StatusBarUtil;
import com.module.mvpframe.view.IViewBase;

import java.util.ArrayList;

public class PlayOrderActivity extends BaseNewActivity {

    @BindView(R.id.iv_back)
    BackButton ivBack;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_FFFFFF), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_play_order);
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        String[] titles = {getString(R.string.voice_play_current), getString(R.string.voice_play_order)};
        ArrayList<Fragment> list = new ArrayList<>();

        // Arguments 1 and 2 line up with the first and second titles.
        OrderListFragment fragment1 = OrderListFragment.newInstance(1);
        list.add(fragment1);

        OrderListFragment fragment2 = OrderListFragment.newInstance(2);
        list.add(fragment2);

        tab.setViewPager(vp, titles, this, list);

        // The index defaults to 0, the first tab, when the extra is absent. Values outside 0 to 1
        // are not checked here.
        int pos = getIntent().getIntExtra("pos", 0);
        tab.setCurrentTab(pos, true);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {

    }

    public static void start(Activity activity, int pos) {
        Intent intent = new Intent(activity, PlayOrderActivity.class);
        // doInitViews reads this back under the same key.
        intent.putExtra("pos", pos);
        activity.startActivity(intent);
    }

}
