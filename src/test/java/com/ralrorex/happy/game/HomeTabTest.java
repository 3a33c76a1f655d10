/*
 * Drives the main screen's home tab with one viewer and two companions created before it opens.
 * Two users in turn become companions with different skills and prices, and a third logs in and
 * fetches one game's information. The test then waits for the banner, the companion cards, the two
 * shortcuts and the recent game tile, and checks where each tap leads. Started intents are read
 * without opening them, except that the rooms entry switches tabs within the main screen.
 */
package com.ralrorex.happy.game;

import static com.ralrorex.happy.game.GameTestSupport.logIn;
import static com.ralrorex.happy.game.GameTestSupport.open;
import static com.ralrorex.happy.game.GameTestSupport.post;
import static com.ralrorex.happy.game.GameTestSupport.tap;
import static com.ralrorex.happy.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.custom_view.HomeGameView;
import com.ralrorex.happy.module.game.GameListActivity;
import com.ralrorex.happy.module.rank.RankActivity;
import com.ralrorex.happy.module.storedeco.StoreNewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The main screen's home tab, its sections, its companion cards and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        GameTestSupport.closeAll();
    }

    /**
     * Reads and removes the intent the last tap started, returning only its target class name.
     */
    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** The logged-in user becomes a companion offering skill at price (the back office passes both reviews). */
    private static void becomeCompanion(String skill, int price) throws Exception {
        // The first application; the back-office call that follows passes its review for the
        // logged-in user.
        post("/userApi/play/auth", "{}");
        post("/manageApi/review/decide", "{\"userId\":" + UserCache.userId + ",\"pass\":1}");
        // The skill application needs an icon, a voice sample and a description; its review is
        // passed by the next call for this skill code.
        post("/userApi/player/auth", "{\"skillType\":\"" + skill + "\",\"iconURL\":\"https://media.example/a.png\","
                + "\"voiceURL\":\"https://media.example/a.aac\",\"skillDescribe\":\"Hello\"}");
        post("/manageApi/review/decide", "{\"userId\":" + UserCache.userId + ",\"pass\":1,\"skillType\":\"" + skill + "\"}");
        // Sets the price this companion asks for the skill; the card shows it, and the amount is
        // sent as a string.
        post("/userApi/play/service/manage/update", "{\"skillType\":\"" + skill + "\",\"orderAmount\":\"" + price + "\"}");
    }

    @Test
    public void theHomeTabLoadsItsSectionsAndFollowsItsLinks() throws Exception {
        // the newest companions are the companion cards, each with its own skill and price
        logIn();
        // The first companion: skill code 3 at 15.
        becomeCompanion("3", 15);
        logIn();
        // Logging in again registers a new user, who becomes the second companion with skill code
        // 4 at 25.
        becomeCompanion("4", 25);
        logIn();
        // The viewer fetches game 30071's information, giving the home tab a recent game to show
        // beside the more tile.
        post("/gameApi/home/v2/getGameInformation", "{\"gameCode\":30071}");
        MainActivity main = open(MainActivity.class, null);
        waitFor("the banner", () -> main.findViewById(R.id.ll_banner).getVisibility() == View.VISIBLE);
        RecyclerView cards = main.findViewById(R.id.ry_server);
        waitFor("the companion cards", () -> cards.getChildCount() >= 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_server).getVisibility());
        // The newest companion comes first: the second one, skill 4, shows as "Singing" at 25, and
        // the first one's skill 3 shows as "Chat".
        assertEquals("Singing", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("25", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_prices)).getText().toString());
        assertEquals("Chat", ((TextView) cards.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
        RecyclerView shortcuts = main.findViewById(R.id.ry_jump);
        waitFor("the shortcuts", () -> shortcuts.getChildCount() == 2);
        HomeGameView recent = main.findViewById(R.id.homeGameView);
        waitFor("the recent game and the more tile", () -> recent.getChildCount() == 2);

        // the banner (a shop link) opens the store, the first shortcut the rankings
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first page is a shop link, so its tap starts the store.
        tap(pages.getChildAt(0));
        assertEquals(StoreNewActivity.class.getName(), next(main));
        tap(shortcuts.getChildAt(0));
        assertEquals(RankActivity.class.getName(), next(main));

        // the more tile opens the game list
        tap(recent.getChildAt(1));
        assertEquals(GameListActivity.class.getName(), next(main));

        // the rooms entry switches to the voice tab
        tap(main.findViewById(R.id.iv_room_more));
        // Tapping this entry starts no activity; it selects the voice tab within the same screen.
        assertTrue(main.findViewById(R.id.tv_tab_voice).isSelected());
    }
}
