/*
 * Pages through a list of prize pool entries in a ViewPager, one StarAwardFragment per entry, with
 * a row of dot indicators below it. The constructor stores the list and calls onCreate itself.
 * onCreate sizes the content, builds the fragments, the adapter and the dots, and then keeps the
 * highlighted dot in step with the current page through bannerPos. A null list shows a toast and
 * dismisses before any paging is set up; close and blank taps both dismiss.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.fragment.StarAwardFragment;
import com.ralrorex.happy.network.bean.RoomWheelListBean;
import com.module.tools.util.PXUtil;
import com.module.tools.util.ScreenUtils;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 星球抽奖奖池
 */

public class RoomStarAwardPopup extends BasePopupWindow implements View.OnClickListener {
    private ImageView iv_blank;
    private ImageView iv_close;
    private RelativeLayout rl_content;
    private List<RoomWheelListBean.DataBean> mGiftListBean;
    private LinearLayout ll_point;


    /**
     * onCreate is called here rather than by the base class, after the field initializers have
     * run, so fragments is already a list when onCreate fills it.
     */
    public RoomStarAwardPopup(Context context, List<RoomWheelListBean.DataBean> mGiftListBean) {
        super(context);
        this.mGiftListBean = mGiftListBean;
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_star_award);
    }

    protected void onCreate() {
        iv_blank = (ImageView) findViewById(R.id.iv_blank);
        mViewPager = findViewById(R.id.star_award_mViewPager);
        ll_point = findViewById(R.id.ll_point);
        iv_close =  findViewById(R.id.iv_close);
        rl_content =  findViewById(R.id.rl_content);

        iv_close.setOnClickListener(this);
        iv_blank.setOnClickListener(this);

        // The content takes the full screen width and a height of width × 727 / 562; a screen 1080
        // px wide gives (int)(1080 × 727 / 562.0) = 1397 px.
        ViewGroup.LayoutParams layoutParams = rl_content.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(getContext()) * 727 / 562.0);
        rl_content.setLayoutParams(layoutParams);

        if (mGiftListBean == null) {
            ToastUtil.show(getContext().getString(R.string.no_data_gift));
            dismiss();
            return;
        }
        // Clearing first means fragments holds exactly one fragment per entry, in list order,
        // which getItem relies on.
        fragments.clear();
        for (int i = 0; i < mGiftListBean.size() ; i++) {
            fragments.add(StarAwardFragment.newInstance(mGiftListBean.get(i)));
        }
        setViewpageData();
        addPoints();
        // This runs after setViewpageData, so this limit of 1 and this adapter assignment replace
        // the limit of 20 and the adapter set there.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                bannerPos = position;
                switchPoint(bannerPos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With zero or one entry the dots stay hidden; an empty list leaves the pager with no
        // pages and ll_point with no children.
        if (mGiftListBean.size() > 1) {
            switchPoint(bannerPos);
            ll_point.setVisibility(View.VISIBLE);
        } else {
            ll_point.setVisibility(View.INVISIBLE);
        }


    }


    private void setViewpageData() {
        // The cast requires the popup's context to be an AppCompatActivity, because the pager's
        // fragments are managed by that activity's support FragmentManager.
        fragmentPagerAdapter = new FragmentStatePagerAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

        };
        mViewPager.setOffscreenPageLimit(20);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Resets the stored position so that the first highlighted dot matches page 0.
        bannerPos = 0;
    }

    ViewPager mViewPager;
    FragmentStatePagerAdapter fragmentPagerAdapter;

    int bannerPos = 0; //当前Banner位置
    public List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 切换指标位置
     */
    private void switchPoint(int id) {

        // Gives the dot at index id the darker drawable and every other dot the lighter one; an id
        // outside 0 to childCount-1 leaves all dots light.
        for (int i = 0; i < ll_point.getChildCount(); i++) {
            ImageView imageView = (ImageView) ll_point.getChildAt(i);
            if (i == id) {
                imageView.setImageResource(R.drawable.selector_gray_oval);
            } else {
                imageView.setImageResource(R.drawable.selector_light_gray_oval);
            }
        }
    }

    /**
     * 添加指标
     */
    private void addPoints() {

        // Adds one light dot per entry, 5 dp square with a 10 px left margin; the dot count must
        // equal the page count so that switchPoint's indexes line up with the pages.
        for (int i = 0; i < mGiftListBean.size(); i++) {
            ImageView iv_rb = new ImageView(getContext());
            iv_rb.setImageResource(R.drawable.selector_light_gray_oval);
            LinearLayout.LayoutParams lp_ = new LinearLayout.LayoutParams(PXUtil.dip2px(5), PXUtil.dip2px(5));
            lp_.setMargins(10, 0, 0, 0);
            iv_rb.setLayoutParams(lp_);
            ll_point.addView(iv_rb);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.iv_blank:
                dismiss();
                break;
            default:
                break;
        }
    }
}
