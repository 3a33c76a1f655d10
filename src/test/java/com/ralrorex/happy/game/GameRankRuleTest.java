/*
 * Checks a game's ranking screen and its rules screen, each opened with a game code extra as the
 * app would. The ranking is opened twice: before the user has a place it shows the dash row, and
 * after a game information call it shows a rank, enough rows, and a rules link. The link's started
 * intent is inspected rather than followed. The rules screen test only waits for the title and
 * text to load.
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

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.game.GameRankListActivity;
import com.ralrorex.happy.module.game.GameRankRuleActivity;
import com.ralrorex.happy.module.game.GameRuleActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** A game's ranking (with its rules) and its rules screen. */
@RunWith(RobolectricTestRunner.class)
public class GameRankRuleTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        GameTestSupport.closeAll();
    }

    /**
     * Both screens read the game from the "gameCode" extra, so each is opened through this one
     * builder.
     */
    private static Intent forGame(Class<?> screen, int gameCode) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("gameCode", gameCode);
    }

    @Test
    public void theRankingListsThePlayersAndLeadsToItsRules() throws Exception {
        logIn();
        // Game 30101 is used throughout this test; the user is new, so the own-place row is
        // expected to start with the dash.
        GameRankListActivity rank = open(GameRankListActivity.class, forGame(GameRankListActivity.class, 30101));
        // not played yet: no place of mine
        waitFor("my row", () -> ((TextView) rank.findViewById(R.id.tv_mine)).getText().toString().startsWith("我的排名 -"));

        // In this flow, asking for the game's information as this user is what gives them a place
        // in the game's ranking.
        post("/gameApi/home/v2/getGameInformation", "{\"gameCode\":30101}");
        // A new instance is opened so the ranking is loaded again after the call above; the first
        // instance keeps its earlier answer.
        GameRankListActivity again = open(GameRankListActivity.class, forGame(GameRankListActivity.class, 30101));
        RecyclerView players = again.findViewById(R.id.rv_rank);
        waitFor("my place", () -> !((TextView) again.findViewById(R.id.tv_mine)).getText().toString().startsWith("我的排名 -"));
        // At least one row rather than an exact count, since other registered users may be ranked
        // in the same game.
        assertTrue(players.getChildCount() >= 1);

        tap(again.findViewById(R.id.tv_rule));
        // Under Robolectric the tapped link only records the intent; it must name the rank rules
        // screen and pass on the same game code.
        Intent rules = shadowOf(again).getNextStartedActivity();
        assertEquals(GameRankRuleActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(30101, rules.getIntExtra("gameCode", 0));
    }

    @Test
    public void theRulesScreenShowsTheGamesRules() throws Exception {
        logIn();
        // Game 30051 is opened here; the title and rules text appear only once the backend has
        // answered.
        GameRuleActivity rule = open(GameRuleActivity.class, forGame(GameRuleActivity.class, 30051));
        waitFor("the rules", () -> ((TextView) rule.findViewById(R.id.tv_title)).getText().toString().equals("谁是卧底"));
        assertTrue(((TextView) rule.findViewById(R.id.tv_rule)).getText().toString().contains("卧底"));
    }
}
