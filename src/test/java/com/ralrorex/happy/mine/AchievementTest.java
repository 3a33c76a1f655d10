/*
 * Covers achievements in two ways. First, through the UI: a user whose feedback finishes the first
 * achievement claims it from its popup, sees the count go from 0 to 1, then switches to the badge
 * tab and wears the "Helper" badge, which the test checks against the server's list of worn
 * badges. Second, directly against the server: a claim is refused before the achievement is
 * finished and refused again after it has been claimed once.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseWearBg;
import com.ralrorex.happy.module.mine.AchievementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A finished achievement is claimed from its popup; its badge can then be worn. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    @Test
    public void finishedAchievementIsClaimedAndItsBadgeWorn() throws Exception {
        int userId = MineTests.login();
        // The feedback is sent before the screen opens, so the first achievement already loads as
        // finished.
        MineTests.post("/manageApi/centerService/feedback", "{\"content\":\"nice app\"}");
        AchievementActivity screen = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        TextView count = screen.findViewById(R.id.tv_achievement_num);
        // The list and the count load asynchronously, so the test waits for all four rows and a
        // non-empty count before checking that the count is still 0.
        MineTests.waitUntil(() -> list.getAdapter().getItemCount() == 4 && count.length() > 0);
        assertEquals(screen.getString(R.string.mine_achievement_num, 0), count.getText().toString());

        // the first achievement (feedback) is finished: its popup offers the claim
        list.measure(0, 0);
        // Without a measure and a layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(screen.getString(R.string.achievement_get),
                ((TextView) popup.getContentView().findViewById(R.id.tv_get)).getText().toString());
        popup.getContentView().findViewById(R.id.ll_confirm).performClick();
        // Both the count (now 1) and the first row's state must update, and they may update at
        // different times, so the wait checks both.
        MineTests.waitUntil(() -> screen.getString(R.string.mine_achievement_num, 1).equals(count.getText().toString())
                && screen.getString(R.string.has_get).equals(firstRow(list, R.id.tv_state)));

        // badges: the one just earned is worn from its popup and shows on the profile
        screen.findViewById(R.id.tv_tab_badge).performClick();
        // Switching to the badge tab refills the same list, so the wait holds until its first row
        // is the badge just earned.
        MineTests.waitUntil(() -> "Helper".equals(firstRow(list, R.id.tv_desc)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_confirm).performClick();
        // Polls the server until one badge is worn, which shows the popup's confirm reached the
        // backend.
        MineTests.waitUntil(() -> worn(userId) == 1);
    }

    @Test
    public void anAchievementIsClaimedOnlyWhenFinishedAndOnce() throws Exception {
        int userId = MineTests.login();
        String claim = "{\"userId\":" + userId + ",\"achievementId\":1}";
        // Before any feedback, the achievement is unfinished, so the claim is refused with
        // NOT_REACHED.
        assertEquals(server.MineApi.NOT_REACHED, HttpUtil.doPost("https://app.example/userApi/achievement/toGet", claim,
                BaseHttpResponse.class).code);
        MineTests.post("/manageApi/centerService/feedback", "{\"content\":\"ok\"}");
        MineTests.post("/userApi/achievement/toGet", claim);
        // Once the achievement is finished and one claim has been made, the same request gets
        // ALREADY_CLAIMED.
        assertEquals(server.MineApi.ALREADY_CLAIMED, HttpUtil.doPost("https://app.example/userApi/achievement/toGet", claim,
                BaseHttpResponse.class).code);
    }

    /** The text of view id in the list's first row, or null before that row is laid out. */
    private static String firstRow(RecyclerView list, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // A null row makes the caller's equals check false, so the wait keeps polling instead of
        // failing.
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static int worn(int userId) {
        try {
            HttpResponseWearBg answer = HttpUtil.doPost("https://api.service.example/userApi/badge/wearBadgeList",
                    "{\"userId\":" + userId + ",\"toUserId\":" + userId + "}", HttpResponseWearBg.class);
            return answer.getDataBean().size();
        } catch (Exception e) {
            // The checked exception is rethrown unchecked, so worn needs no throws clause and can
            // sit inside a wait condition.
            throw new IllegalStateException(e);
        }
    }
}
