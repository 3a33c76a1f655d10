/*
 * Logs in against TestServer, opens StoreNewActivity and walks its three tabs. A purchase is
 * refused with a toast, another purchase lowers the balance, and the item bought is put on from
 * the third tab. GameTestSupport opens activities, taps views, polls conditions and captures
 * toasts. The last check reads the backpack straight from the server.
 */
package com.ralrorex.happy.game;

import static com.ralrorex.happy.game.GameTestSupport.logIn;
import static com.ralrorex.happy.game.GameTestSupport.open;
import static com.ralrorex.happy.game.GameTestSupport.post;
import static com.ralrorex.happy.game.GameTestSupport.tap;
import static com.ralrorex.happy.game.GameTestSupport.toastAfter;
import static com.ralrorex.happy.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.storedeco.StoreNewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The decoration store's categories, buying, and wearing what was bought. */
@RunWith(RobolectricTestRunner.class)
public class DecorationStoreTest {

    @BeforeClass
    public static void startServer() {
        // Starts the server once for all tests in the class.
        TestServer.start();
    }

    @After
    public void close() {
        // Closes every activity opened through GameTestSupport after each test.
        GameTestSupport.closeAll();
    }

    @Test
    public void buyADecorationAndWearIt() throws Exception {
        logIn();
        // This question submission must succeed (code 0) before the store is opened.
        assertEquals(0, post("/gameApi/questions/submitMustStandQuestions",
                "{\"labelCode\":4,\"newProblem\":\"2+2=?\",\"problemAnswer\":\"4\",\"wrongOne\":\"5\"}").code);
        StoreNewActivity store = open(StoreNewActivity.class, null);
        LinearLayout tabs = store.findViewById(R.id.ll_tabs);
        // The store starts with three tabs, two items in the first category and a shown balance of
        // 100.
        waitFor("the categories", () -> tabs.getChildCount() == 3);
        waitFor("the first category", () -> grid(store) != null && grid(store).getChildCount() == 2);
        waitFor("the balance", () -> ((TextView) store.findViewById(R.id.tv_gold)).getText().toString().equals("100"));

        // 座驾 costs 100 diamonds: refused
        tap(tabs.getChildAt(1));
        // The second tab holds one car. Tapping it is refused, and toastAfter returns the toast
        // text.
        waitFor("the cars", () -> grid(store) != null && grid(store).getChildCount() == 1);
        assertEquals("钻石不足", toastAfter(() -> tap(grid(store).getChildAt(0))));

        tap(tabs.getChildAt(0));
        waitFor("the frames", () -> grid(store) != null && grid(store).getChildCount() == 2);
        // Buying the first frame changes the balance from 100 to 40; the toast text is not
        // checked.
        toastAfter(() -> tap(grid(store).getChildAt(0)));
        waitFor("the new balance", () -> ((TextView) store.findViewById(R.id.tv_gold)).getText().toString().equals("40"));

        tap(tabs.getChildAt(2));
        // The third tab lists owned items: only the frame just bought.
        waitFor("my decorations", () -> grid(store) != null && grid(store).getChildCount() == 1);
        View mine = grid(store).getChildAt(0);
        // The item is not marked as worn until it is tapped.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_using).getVisibility());
        tap(mine);
        // The row is looked up again because the list may rebind its views after the change.
        waitFor("worn", () -> grid(store).getChildAt(0).findViewById(R.id.tv_using).getVisibility() == View.VISIBLE);
        // The server's backpack must now hold an item with productStatus 2, so the change was
        // saved, not only drawn.
        assertTrue(post("/orderApi/gameProp/backpack", "{\"gameCode\":0}").data.contains("\"productStatus\":2"));
    }

    /**
     * This can be null while the content changes, which is why each wait checks for null first.
     */
    private static RecyclerView grid(StoreNewActivity store) {
        return store.findViewById(R.id.rv_gift);
    }
}
