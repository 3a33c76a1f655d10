/*
 * Covers a game's detail screen, its store and the bag reached from the store, all for game 30061
 * in mode 1. Before each test a new user earns 200 gold by submitting two questions, which the
 * balance checks count on. Buying goes through a popup with price options and a confirm; the tests
 * then read the changed balance or the bag's rows. Screens are reached by tapping a link and
 * following the intent it started, as the app would open them.
 */
package com.ralrorex.happy.game;

import static com.ralrorex.happy.game.GameTestSupport.follow;
import static com.ralrorex.happy.game.GameTestSupport.logIn;
import static com.ralrorex.happy.game.GameTestSupport.open;
import static com.ralrorex.happy.game.GameTestSupport.post;
import static com.ralrorex.happy.game.GameTestSupport.tap;
import static com.ralrorex.happy.game.GameTestSupport.toastAfter;
import static com.ralrorex.happy.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.game.GameDetailActivity;
import com.ralrorex.happy.module.game.PackageGameActivity;
import com.ralrorex.happy.module.game.StoreGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** A game's screen, its store (spending the balance) and its bag. */
@RunWith(RobolectricTestRunner.class)
public class GameStoreTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void earnGold() throws Exception {
        logIn();
        // each 一站到底 question earns 100 gold
        for (int i = 0; i < 2; i++) {
            assertEquals(0, post("/gameApi/questions/submitMustStandQuestions",
                    "{\"labelCode\":4,\"newProblem\":\"1+1=?\",\"problemAnswer\":\"2\",\"wrongOne\":\"3\"}").code);
        }
    }

    @After
    public void close() {
        GameTestSupport.closeAll();
    }

    /**
     * Game 30061 in mode 1, as the game screen expects its "gameCode" and "gameMode" extras.
     */
    private static Activity gameScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("gameCode", 30061).putExtra("gameMode", 1);
        return open(GameDetailActivity.class, intent);
    }

    /**
     * A popup isn't attached to the activity's views, so the latest popup shown in the application
     * is taken; each call reads it again, so call it only after the tap that opens the wanted
     * popup.
     */
    private static PopupWindow popup() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theGameScreenShowsInfoExpAndBalance() throws Exception {
        Activity game = gameScreen();
        waitFor("the game info", () -> text(game, R.id.tv_title).equals("你说我猜"));
        // 200 is the gold earned before the test: two questions at 100 each.
        waitFor("the balance", () -> text(game, R.id.tv_balance).contains("金币 200"));
        waitFor("today's EXP", () -> text(game, R.id.tv_exp).length() > 0);
    }

    @Test
    public void buyingSpendsGoldAndABuyBeyondTheBalanceIsRefused() throws Exception {
        // tapped taps the store link and returns the same game screen, so follow can read the
        // intent that tap started and open the store from it.
        Activity store = follow(tapped(gameScreen(), R.id.tv_store));
        assertTrue(store instanceof StoreGameActivity);
        RecyclerView goods = store.findViewById(R.id.rv_detail);
        // The first category holds one item, the frame bought below.
        waitFor("the goods", () -> goods.getChildCount() == 1);
        waitFor("the balance", () -> text(store, R.id.tv_gold).equals("200"));

        // the frame: its second price is 10 diamonds, which this user hasn't got
        tap(goods.getChildAt(0));
        // The price options are the children of this layout; index 1 is the second price, the
        // diamond one.
        LinearLayout prices = popup().getContentView().findViewById(R.id.ll_prices);
        tap(prices.getChildAt(1));
        // This user has no diamonds, so the confirm is refused with a toast and the balance stays
        // at 200.
        assertEquals("钻石不足", toastAfter(() -> tap(popup().getContentView().findViewById(R.id.tv_confirm))));

        // bought for 100 gold
        tap(goods.getChildAt(0));
        // No price is picked in this new popup; the text of its toast isn't checked, as toastAfter
        // is only used to wait until the answer arrives, and 200 minus 100 leaves 100.
        toastAfter(() -> tap(popup().getContentView().findViewById(R.id.tv_confirm)));
        waitFor("the new balance", () -> text(store, R.id.tv_gold).equals("100"));
    }

    @Test
    public void theBagShowsWhatWasBoughtAndWearsADecoration() throws Exception {
        Activity store = follow(tapped(gameScreen(), R.id.tv_store));
        RecyclerView goods = store.findViewById(R.id.rv_detail);
        // The frame is bought first, so the bag holds both kinds of item.
        waitFor("the frames", () -> goods.getChildCount() == 1);
        tap(goods.getChildAt(0));
        toastAfter(() -> tap(popup().getContentView().findViewById(R.id.tv_confirm)));
        RecyclerView categories = store.findViewById(R.id.rv_category);
        // Index 1 is the second category, the props; its list replaces the frames in the same
        // RecyclerView, so the wait checks the row's name as well as the count.
        tap(categories.getChildAt(1));
        waitFor("the props", () -> goods.getChildCount() == 1
                && ((TextView) goods.getChildAt(0).findViewById(R.id.tv_decorate_name)).getText().toString().endsWith("提示卡"));
        tap(goods.getChildAt(0));
        toastAfter(() -> tap(popup().getContentView().findViewById(R.id.tv_confirm)));

        Activity bag = follow(tapped(store, R.id.iv_package));
        assertTrue(bag instanceof PackageGameActivity);
        RecyclerView items = bag.findViewById(R.id.rv_detail);
        // Two rows: the frame at index 0, then the prop.
        waitFor("the bag", () -> items.getChildCount() == 2);
        View frame = items.getChildAt(0);
        assertEquals(View.GONE, frame.findViewById(R.id.tv_using).getVisibility());
        // The same view serves both rows: for the frame it stays hidden until worn, for a prop it
        // shows the count held, here one.
        assertEquals("x1", ((TextView) items.getChildAt(1).findViewById(R.id.tv_using)).getText().toString());

        // wearing the frame
        tap(frame);
        // Confirming the frame's popup wears it; the row changes only after the backend answers,
        // hence the wait.
        tap(popup().getContentView().findViewById(R.id.tv_confirm));
        waitFor("the frame in use", () -> items.getChildAt(0).findViewById(R.id.tv_using).getVisibility() == View.VISIBLE);
        assertEquals("使用中", ((TextView) items.getChildAt(0).findViewById(R.id.tv_using)).getText().toString());

        // a prop's popup only informs; its confirm closes it
        tap(items.getChildAt(1));
        PopupWindow prop = popup();
        tap(prop.getContentView().findViewById(R.id.tv_confirm));
        // The confirm only closes the popup; its hidden state shows nothing else was started.
        assertFalse(prop.isShowing());
    }

    /**
     * Taps a view and hands back the activity, so follow can pick up the intent the tap started.
     */
    private static Activity tapped(Activity activity, int id) {
        tap(activity.findViewById(id));
        return activity;
    }
}
