/*
 * Hosts the square feed as a child DynamicMineFragment under the tag "square", and reloads its
 * first page when a SwitchVoiceEvent arrives while this tab is visible. EventBus registration
 * follows the view: it is registered in onCreateView and removed in onDestroyView.
 */
package com.ralrorex.happy.module.voice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralrorex.happy.R;
import com.ralrorex.happy.event.SwitchVoiceEvent;
import com.ralrorex.happy.fragment.DynamicMineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The topics tab of the main screen: the moments square (feed type 3) with its topic chips and
 * nearby people.
 */
public class DynamicFragment extends Fragment {

    /**
     * The tag lets the existing child be found again, so a recreated view does not add a second
     * feed.
     */
    private static final String TAG_FEED = "square";

    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        // The child fragment manager restores the feed after recreation, so the feed is added only
        // when none is found under the tag.
        if (getChildFragmentManager().findFragmentByTag(TAG_FEED) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_dynamic, DynamicMineFragment.newInstance(3, 0), TAG_FEED)
                    .commitAllowingStateLoss();
        }
        // Each register here is paired with the unregister in onDestroyView, so the subscription
        // lasts exactly as long as the view.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * MainActivity asks the shown tab for its first page: the square loads again from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchVoice(SwitchVoiceEvent event) {
        DynamicMineFragment feed = (DynamicMineFragment) getChildFragmentManager().findFragmentByTag(TAG_FEED);
        // Hidden tabs ignore the event, and a feed whose presenter is not set yet is skipped.
        // pageNum is reset to 1 before the request, so later paging goes on from page 1.
        if (!isHidden() && feed != null && feed.getPresenter() != null) {
            feed.pageNum = 1;
            feed.getPresenter().getData(1);
        }
    }
}
