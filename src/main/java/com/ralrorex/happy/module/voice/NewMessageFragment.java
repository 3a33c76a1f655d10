/*
 * Hosts the message page: a two-tab ViewPager showing the conversation list and the address book,
 * plus a more button that opens a menu popup. initData calls initViews once the fragment has an
 * activity. initViews builds the pages, styles the first tab title as selected and installs a page
 * listener that restyles titles as the selection moves. currentIndex is the shared record of which
 * tab is styled as selected. The popup's actions start group chat, add friend or QR scanning, or
 * show the user's own QR code.
 */
package com.ralrorex.happy.module.voice;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseFragment;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.fragment.AddressBookFragment;
import com.ralrorex.happy.module.message.AddFriendActivity;
import com.ralrorex.happy.module.message.MessageFragment;
import com.ralrorex.happy.module.message.ZXingActivity;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.popup.MessagePopup;
import com.ralrorex.happy.view.popup.QRCodePopup;
import com.flyco.tablayout.SlidingTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.module.tools.network.JsonUtil;

import java.util.ArrayList;

public class NewMessageFragment extends BaseFragment {
    @BindView(R.id.tab_layout_message)
    SlidingTabLayout mTabLayoutVoice;

    @BindView(R.id.iv_more)
    ImageView iv_more;

    @BindView(R.id.viewpager_message)
    ViewPager mViewPagerVoice;

    /**
     * Index of the tab currently styled as selected. Its default of 0 matches the first tab, which
     * initViews styles as selected.
     */
    int currentIndex;
    /**
     * Index 0 is storage and index 1 is camera; onClickScanCode reads them by those positions.
     */
    private static String[] mPermission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private static final int REQUEST_PERMISSION = 1;


    public static NewMessageFragment newInstance() {
        NewMessageFragment fragment = new NewMessageFragment();
        return fragment;
    }

    @Override
    public int setContentLayout() {
        return R.layout.fragment_message_new;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getActivity() == null) {
            return;
        }
        initViews();
    }

    @Override
    public void onDestroyFragment() {

    }

    public void initViews() {
        // The loading indicator is hidden before the guards run, so it goes away even when the
        // views are not ready.
        hideLoading();
        // Returns early when binding has not filled the pager or the fragment is detached, since
        // getString and getActivity need an attached fragment.
        if (mViewPagerVoice == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        String[] mTitles = {getString(R.string.message), getString(R.string.user_info_friend)};

        ArrayList<Fragment> mFragments = new ArrayList<>();

        // Kept in mMessageFragment so the message page instance stays reachable after setup.
        mMessageFragment = MessageFragment.newInstance();
        mFragments.add(mMessageFragment);
        mFragments.add(AddressBookFragment.newInstance());

        mTabLayoutVoice.setViewPager(mViewPagerVoice, mTitles, getActivity(), mFragments);
        // Only the first title is styled here; the second keeps whatever style the tab layout
        // gives it until it is selected.
        TextView titleView = mTabLayoutVoice.getTitleView(0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_19sp));
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mViewPagerVoice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Titles are restyled only when the page really changes. For example, moving from
                // page 0 to page 1 makes title 1 19sp bold #222222 and title 0 16sp normal
                // #999999, then sets currentIndex to 1.
                if (currentIndex != i) {
                    TextView titleView = mTabLayoutVoice.getTitleView(i);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_19sp));
                    titleView.setTextColor(Color.parseColor("#222222"));
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    TextView lastTitleView = mTabLayoutVoice.getTitleView(currentIndex);
                    lastTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16sp));
                    lastTitleView.setTextColor(Color.parseColor("#999999"));
                    lastTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    currentIndex = i;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isNotFastClick returns false the tap is dropped, so rapid repeat taps do
                // not open extra popups.
                if (!StringUtils.isNotFastClick()) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                MessagePopup messagePopup = new MessagePopup(getActivity());
                // The popup is anchored to the tapped button and opens to its right with no dimmed
                // background. Its handle is kept so each action can dismiss it.
                BasePopupView popupView = new XPopup.Builder(getActivity())
                        .atView(view).hasShadowBg(false)
                        .popupPosition(PopupPosition.Right)
                        .asCustom(messagePopup)
                        .show();
                messagePopup.setListener(new MessagePopup.onListener() {
                    @Override
                    public void onClickGroupChat() {
                        if (!StringUtils.isNotFastClick()) {
                            return;
                        }
                        // Each action dismisses the popup before starting the next screen.
                        popupView.dismiss();
                        AddressBookActivity.start(getActivity(),1,true);
                    }

                    @Override
                    public void onClickAddFriend() {
                        if (!StringUtils.isNotFastClick()) {
                            return;
                        }
                        popupView.dismiss();
                        AddFriendActivity.start(getActivity());
                    }



                    @Override
                    public void onClickScanCode() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (!StringUtils.isNotFastClick()) {
                            return;
                        }
                        popupView.dismiss();
                        // On Android 6.0 and later both permissions are checked at run time. Below
                        // that they are granted at install, so the check is skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int readpermission = ContextCompat.checkSelfPermission(getActivity(),
                                    mPermission[0]);
                            int camerapermission = ContextCompat.checkSelfPermission(getActivity(),
                                    mPermission[1]);

                            // -1 is PackageManager.PERMISSION_DENIED. If either permission is
                            // missing, a toast is shown and the scanner is not opened.
                            if (readpermission == -1 || camerapermission == -1) {
                                showToast(getString(R.string.room_permission_mic));
                                return;
                            }
                        }
                        ZXingActivity.start(getActivity());
                    }

                    @Override
                    public void onClickScanCodeMy() {
                        if (getActivity() == null) {
                            return;
                        }
                        popupView.dismiss();
                        // Builds a PersonCenterBean by turning the cached user info into JSON and
                        // parsing it back, then shows it in a QR code popup.
                        new QRCodePopup(getContext(), (PersonCenterBean) JsonUtil.getBean(JsonUtil.getJson(UserCache.userInfo), PersonCenterBean.class)).showPopupWindow();
                    }
                });
            }
        });
    }

    /**
     * Set in initViews; it stays null until the pages have been built.
     */
    public MessageFragment mMessageFragment;

}
