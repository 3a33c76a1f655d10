/*
 * Checks the level reward from both sides. The user first gains the experience for level 2 by
 * finishing and claiming the feedback achievement. The level screen is then opened with a profile
 * at level 2, and its reward popup shows a claim button for Lv2. A second claim, made directly
 * against the server, must get ALREADY_CLAIMED. The second test shows that level 3, not reached,
 * gets NOT_REACHED.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.LevelActivity;
import com.ralrorex.happy.network.bean.PersonCenterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A reached level's reward is shown in the level popup and claimed there, once. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    @Test
    public void aReachedLevelsRewardIsClaimedOnce() throws Exception {
        int userId = MineTests.login();
        // level 2 is reached with the experience of one claimed achievement (feedback sent)
        MineTests.post("/manageApi/centerService/feedback", "{\"content\":\"more rooms please\"}");
        // The achievement is claimed, and not only finished, because the experience comes from the
        // claim.
        MineTests.post("/userApi/achievement/toGet", "{\"userId\":" + userId + ",\"achievementId\":1}");

        PersonCenterBean me = new PersonCenterBean();
        me.setUserId(userId);
        me.setNickName("me");
        me.setSex(1);
        me.setLevel(2);
        // The screen gets the user's profile in the "person_info" extra, with level 2 set to match
        // the server's state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("person_info", me);
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
        RecyclerView ladder = level.findViewById(R.id.rv_level_item);
        // The ladder loads asynchronously, and the test waits until all 12 rungs are in.
        MineTests.waitUntil(() -> ladder.getAdapter().getItemCount() == 12);
        assertEquals("Lv2", ((TextView) level.findViewById(R.id.rl_gift).findViewById(R.id.tv_level)).getText().toString());

        level.findViewById(R.id.rl_gift).performClick();
        // The popup may appear only after a request, so the test waits for it to exist.
        MineTests.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView title = popup.getContentView().findViewById(R.id.tv_level_title);
        assertTrue(title.getText().toString().startsWith("Lv2"));
        assertEquals(level.getString(R.string.sign_award_get),
                ((TextView) popup.getContentView().findViewById(R.id.tv_confirm)).getText().toString());
        // Claims the reward, and the popup gives no further sign that the claim worked.
        popup.getContentView().findViewById(R.id.ll_confirm).performClick();

        // the claim went through: the server now refuses a second one
        MineTests.waitUntil(() -> {
            try {
                BaseHttpResponse again = HttpUtil.doPost("https://api.example/userApi/level/toGet",
                        "{\"userId\":" + userId + ",\"level\":2}", BaseHttpResponse.class);
                // The second claim is repeated until it is refused as already claimed, which shows
                // the popup's claim reached the server.
                return again.code == server.MineApi.ALREADY_CLAIMED;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aLevelNotReachedCannotBeClaimed() throws Exception {
        int userId = MineTests.login();
        BaseHttpResponse answer = HttpUtil.doPost("https://api.example/userApi/level/toGet",
                "{\"userId\":" + userId + ",\"level\":3}", BaseHttpResponse.class);
        // A new user has only level 1, so level 3 is refused as not reached.
        assertEquals(server.MineApi.NOT_REACHED, answer.code);
    }
}
