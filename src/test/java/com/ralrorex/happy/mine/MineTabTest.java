/*
 * Runs MainActivity on Robolectric for a freshly registered user. In the first test, a click on
 * the mine tab must fill in the user id, the nickname and a reward count, and each of five entries
 * must start its own activity. The second test tears the activity down before the fragment's
 * requests are answered. It then polls the detached fragment view until all three empty-state
 * views are visible, so the late callbacks must still run through the main looper without failing
 * the test.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.mine.AchievementActivity;
import com.ralrorex.happy.module.mine.LevelActivity;
import com.ralrorex.happy.module.mine.MemberActivity;
import com.ralrorex.happy.module.mine.VisitorRecordActivity;
import com.ralrorex.happy.module.mine.WalletActivity;
import com.ralrorex.happy.module.mine.fragment.PersionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's mine tab shows the own summary and opens the own screens. Answers that
 * come in after the tab has gone are dropped quietly.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void mineTabShowsSummaryAndOpensOwnScreens() throws Exception {
        // login registers a new user on every run, so the expected id text is built from the
        // returned id rather than a fixed value.
        int userId = MineTests.login();
        // The feedback is posted before the activity is built, so the reward it yields is already
        // on the backend when the tab loads its count.
        MineTests.post("/manageApi/centerService/feedback", "{\"content\":\"hello\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        // The id view may not exist until the fragment is attached, so the null check comes before
        // the cast. Each round of waitUntil idles the main looper so that network callbacks posted
        // to it run.
        MineTests.waitUntil(() -> main.findViewById(R.id.tv_user_id) != null
                && ((TextView) main.findViewById(R.id.tv_user_id)).length() > 0);
        assertEquals("ID:" + userId, ((TextView) main.findViewById(R.id.tv_user_id)).getText().toString());
        // The name is looked up inside the mine fragment's own view, so the match cannot come from
        // another part of the activity's hierarchy.
        android.view.View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.ralrorex.happy.module.mine.fragment.PersionFragment).findFirst().get().getView();
        assertEquals(MineTests.nickName, ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // one reward is open (the feedback achievement): the tip shows it
        TextView tip = main.findViewById(R.id.tv_hot_tip);
        MineTests.waitUntil(() -> "1".equals(tip.getText().toString()));

        // entries and screens are parallel arrays: clicking entries[i] must start screens[i]. For
        // example, index 3, tv_mine_achievement, must start AchievementActivity.
        int[] entries = {R.id.tv_mine_level, R.id.tv_mine_vip, R.id.tv_mine_visitor, R.id.tv_mine_achievement, R.id.tv_mine_wallet};
        Class<?>[] screens = {LevelActivity.class, MemberActivity.class, VisitorRecordActivity.class, AchievementActivity.class,
                WalletActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Resetting the debounce before every click is needed because otherwise the second and
            // later clicks would be ignored and no activity would be started.
            MineTests.allowTap();
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only what
            // its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertTrue(next != null);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void answersAfterTheMineTabHasGoneAreDroppedQuietly() throws Exception {
        MineTests.login();
        // mineTab returns the controller rather than the activity, so this test can drive the
        // lifecycle itself.
        ActivityController<MainActivity> main = MineTests.mineTab();
        // the tab is made and asks; the app is left before the answers come in
        main.get().getSupportFragmentManager().executePendingTransactions();
        View mine = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersionFragment).findFirst().get().getView();
        // The view held in mine outlives the destroyed activity, and the wait below idles the
        // looper until the requests' callbacks have reached it.
        main.pause().stop().destroy();
        // the answers (nothing yet for a new user) land on the gone tab's views
        MineTests.waitUntil(() -> mine.findViewById(R.id.tv_gift_empty).getVisibility() == View.VISIBLE
                && mine.findViewById(R.id.tv_badge_empty).getVisibility() == View.VISIBLE
                && mine.findViewById(R.id.tv_game_empty).getVisibility() == View.VISIBLE);
    }
}
