/*
 * Follows the rankings screen as gifts and spending change it. One user owns a room; a second user
 * earns gold, pays for a purchase and gives the owner a rose in that room. The test checks the
 * charm, wealth and room rankings, tapping the top avatar of the room and wealth lists to see what
 * each opens. It then checks the rose's week star tab and that last week shows nothing, for the
 * week star and for charm. The rankings are reached through the home tab's first shortcut, as a
 * user would reach them.
 */
package com.ralrorex.happy.game;

import static com.ralrorex.happy.game.GameTestSupport.logIn;
import static com.ralrorex.happy.game.GameTestSupport.follow;
import static com.ralrorex.happy.game.GameTestSupport.open;
import static com.ralrorex.happy.game.GameTestSupport.post;
import static com.ralrorex.happy.game.GameTestSupport.tap;
import static com.ralrorex.happy.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.rank.RankActivity;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.bean.RoomCreateBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The rankings (this week and last, the gifts' week stars) and opening a ranked user or room. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        GameTestSupport.closeAll();
    }

    @Test
    public void theRankingsFollowCharmSpendingAndRoomGifts() throws Exception {
        logIn();
        String owner = UserCache.userInfo.getNickName();
        int ownerId = UserCache.userId;
        // The first user creates the room and becomes its owner; the owner's name and id are kept
        // for later checks, after the next login replaces the current user.
        int roomId = Integer.parseInt(HttpUtil.<RoomCreateBean>doPost("https://api.example/voiceApi/room/save",
                "{\"name\":\"Top room\",\"roomType\":1}", RoomCreateBean.class).getData().getRoomId());
        // The second user does all the earning, spending and giving, and so leads the wealth
        // ranking.
        logIn();
        // 1000 gold from questions: 900 of it spent on frames, a rose (10) given to the room's owner
        post("/gameApi/questions/submitMustStandQuestions", "{\"labelCode\":4,\"newProblem\":\"3+3=?\",\"problemAnswer\":\"6\",\"wrongOne\":\"7\"}");
        // One label 4 question plus nine label 5 questions make the ten counted as 1000 gold in
        // the comment above.
        for (int i = 0; i < 9; i++) {
            post("/gameApi/questions/submitMustStandQuestions", "{\"labelCode\":5,\"newProblem\":\"q" + i + "\",\"problemAnswer\":\"a\",\"wrongOne\":\"b\"}");
        }
        // The purchase must be accepted, code 0, for the wealth ranking to show 900 further down.
        assertEquals(0, post("/orderApi/payment/pricePayment",
                "{\"userId\":\"" + UserCache.userId + "\",\"productId\":102,\"priceId\":102,\"payType\":1,\"amount\":\"10\"}").code);
        // Gift 1 is the rose; one given to the owner puts 10 on the owner's charm.
        assertEquals(0, post("/voiceApi/gift/give", "{\"roomId\":" + roomId + ",\"giftId\":1,\"giftNum\":1,\"receiverIds\":[" + ownerId + "]}").code);

        // the home tab's first shortcut opens the rankings
        MainActivity main = open(MainActivity.class, null);
        RecyclerView shortcuts = main.findViewById(R.id.ry_jump);
        waitFor("the shortcuts", () -> shortcuts.getChildCount() == 2);
        tap(shortcuts.getChildAt(0));
        // The tapped shortcut started the rankings; follow opens it from that intent.
        RankActivity rank = (RankActivity) follow(main);
        LinearLayout tabs = rank.findViewById(R.id.ll_tabs);
        // charm: the owner who got the rose
        waitFor("the charm ranking", () -> rank.findViewById(R.id.ll_rank_1) != null
                && ((TextView) rank.findViewById(R.id.tv_charm_1)).getText().toString().equals("10"));
        // The charm list's top row is the room's owner, who got the rose.
        assertEquals(owner, ((TextView) rank.findViewById(R.id.tv_name_1)).getText().toString());
        // rooms, tapped at once after wealth, before the wealth list answers (its late answer is dropped):
        // the owner's room, which its top avatar enters
        tabs.getChildAt(1).performClick();
        rank.getSupportFragmentManager().executePendingTransactions();
        tabs.getChildAt(2).performClick();
        rank.getSupportFragmentManager().executePendingTransactions();
        waitFor("the room ranking", () -> "Top room".equals(((TextView) rank.findViewById(R.id.tv_name_1)).getText().toString()));
        tap(rank.findViewById(R.id.iv_head_1));
        // The room is started only after an asynchronous step, so the intent is peeked until it
        // exists and then taken.
        waitFor("the room", () -> shadowOf(rank).peekNextStartedActivity() != null);
        assertEquals(RoomActivity.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());

        tap(tabs.getChildAt(1));
        // Returning to wealth loads it again; its top row is the second user, with 900.
        waitFor("the wealth ranking", () -> ((TextView) rank.findViewById(R.id.tv_charm_1)).getText().toString().equals("900"));
        assertEquals(UserCache.userInfo.getNickName(), ((TextView) rank.findViewById(R.id.tv_name_1)).getText().toString());
        tap(rank.findViewById(R.id.iv_head_1));
        // A user's avatar opens that user's profile, while a room's avatar opened the room.
        Intent next = shadowOf(rank).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());

        // the rose's week star: the owner, with the rose's worth; last week: nobody yet
        waitFor("the week stars", () -> tabs.getChildCount() == 7);
        assertEquals("Rose周星榜", ((TextView) tabs.getChildAt(3)).getText().toString());
        tap(tabs.getChildAt(3));
        waitFor("the rose's week star", () -> owner.equals(((TextView) rank.findViewById(R.id.tv_name_1)).getText().toString()));
        assertEquals("10", ((TextView) rank.findViewById(R.id.tv_charm_1)).getText().toString());
        // Index 1 of the periods is last week, when no rose was given yet, so the empty view
        // shows.
        tap(((LinearLayout) rank.findViewById(R.id.ll_periods)).getChildAt(1));
        waitFor("last week's rose star", () -> rank.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        tap(tabs.getChildAt(0));
        // The charm tab is also empty for last week, since the rose was given this week.
        waitFor("last week's charm", () -> rank.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }
}
