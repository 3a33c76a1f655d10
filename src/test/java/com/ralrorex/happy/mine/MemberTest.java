package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.RuleImageActivity;
import com.ralrorex.happy.module.mine.MemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VIP center shows the VIP ladder, the benefits of the first level (no growth, as nothing was paid) and its rules picture. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Test
    public void vipCenterShowsLevelsAndBenefits() throws Exception {
        MineTests.login();
        MemberActivity vip = Robolectric.buildActivity(MemberActivity.class).setup().get();
        RecyclerView levels = vip.findViewById(R.id.rv_level_item);
        MineTests.waitUntil(() -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 5);
        assertEquals(vip.getString(R.string.mine_vip_center), ((TextView) vip.findViewById(R.id.tv_title)).getText().toString());
        // VIP1 is selected: one benefit page; the expiry row stays hidden for a non-member
        ViewPager benefits = vip.findViewById(R.id.view_pager);
        assertEquals(1, benefits.getAdapter().getCount());
        assertEquals(View.GONE, vip.findViewById(R.id.ll_save).getVisibility());
        // the more button shows the VIP rules picture, which loads (not the placeholder shape)
        vip.findViewById(R.id.iv_more).performClick();
        android.content.Intent rules = org.robolectric.Shadows.shadowOf(vip).getNextStartedActivity();
        RuleImageActivity screen = Robolectric.buildActivity(RuleImageActivity.class, rules).setup().get();
        ImageView picture = screen.findViewById(R.id.iv_rule);
        MineTests.waitUntil(() -> picture.getDrawable() != null && !(picture.getDrawable() instanceof GradientDrawable));
    }
}
