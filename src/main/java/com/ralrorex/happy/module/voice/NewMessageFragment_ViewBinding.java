package com.ralrorex.happy.module.voice;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds NewMessageFragment's tab layout, more button and view pager from a given root view. unbind
 * clears them along with the stored fragment, and a second unbind throws IllegalStateException.
 */
public class NewMessageFragment_ViewBinding implements Unbinder {
    private NewMessageFragment target;

    public NewMessageFragment_ViewBinding(NewMessageFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source view or the view has a different
        // type, so the layout must contain all three views.
        target.mTabLayoutVoice = Utils.findRequiredViewAsType(source, R.id.tab_layout_message, "field 'mTabLayoutVoice'", SlidingTabLayout.class);
        target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
        target.mViewPagerVoice = Utils.findRequiredViewAsType(source, R.id.viewpager_message, "field 'mViewPagerVoice'", ViewPager.class);
    }

    @Override
    public void unbind() {
        NewMessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayoutVoice = null;
        target.iv_more = null;
        target.mViewPagerVoice = null;
    }
}
