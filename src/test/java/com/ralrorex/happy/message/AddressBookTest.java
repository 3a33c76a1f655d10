/*
 * Builds alice's friends list from four users added through the friend API and opens the second
 * page of the messages tab. It then checks the letter headers, where the Chinese name lands, the
 * letter shown while the letter bar is touched, and the search results. Rows are read through
 * ChatTest's row helper after each one is scrolled into place. After each test, the
 * WsManagerRoomAndChat singleton's socket is closed if one is open.
 */
package com.ralrorex.happy.message;

import static com.ralrorex.happy.message.ChatTest.openMessagesTab;
import static com.ralrorex.happy.message.ChatTest.row;
import static com.ralrorex.happy.message.MessageTestUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.happy.view.LetterListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.TestServer;

/** The friends tab: grouped by first letter (pinyin for Chinese names), the letter bar, the search. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void closeSocket() throws Exception {
        // Closing blocks until the socket is shut, reconnecting is cancelled, and ws is cleared so
        // the next test starts with no socket.
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        if (manager.ws != null) {
            manager.ws.closeBlocking();
            manager.cancelReconnect();
            manager.ws = null;
        }
    }

    @Test
    public void friendsAreGroupedByLetterAndFoundBySearch() throws Exception {
        MessageTestUsers alice = MessageTestUsers.newUser();
        for (String name : new String[]{"Zoe", "张伟", "amy", "Bob"}) {
            MessageTestUsers friend = MessageTestUsers.newUser(name);
            // Each ADDFRIEND post must return 0; the names mix capitalised, lower-case and
            // Chinese.
            assertEquals(0, alice.post(HttpUtil.ADDFRIEND, "{\"friendId\":\"" + friend.id + "\",\"type\":1}"));
        }
        MainActivity main = openMessagesTab(alice).get();
        ((ViewPager) main.findViewById(R.id.viewpager_message)).setCurrentItem(1);
        RecyclerView friends = main.findViewById(R.id.rv_data);
        waitFor(() -> friends.getAdapter().getItemCount() == 4);
        // A letter header shows only on the first row of its group, so the fourth row, the second
        // under Z, has an empty one; lower-case amy still sorts under A.
        String[] letters = {"A", "B", "Z", ""};
        for (int i = 0; i < 4; i++) {
            // Scrolling first lays out row i so that its holder can be read.
            friends.scrollToPosition(i);
            assertEquals(letters[i], ((TextView) row(friends, i).itemView.findViewById(R.id.tv_type)).getText().toString());
        }
        // the Chinese name sorts under Z by its pinyin, next to Zoe
        String both = ((TextView) row(friends, 3).itemView.findViewById(R.id.tv_name)).getText() + ","
                + ((TextView) row(friends, 2).itemView.findViewById(R.id.tv_name)).getText();
        // The two Z names may come in either order, so both orders are accepted.
        assertTrue(both, both.equals("张伟,Zoe") || both.equals("Zoe,张伟"));

        // touching Z on the letter bar finds Z's friends and shows the letter
        LetterListView bar = main.findViewById(R.id.lv_letter);
        // On a 270-pixel bar this gives 255, the middle of the 26th of 27 equal bands, where the
        // test expects Z.
        float y = bar.getHeight() * 25.5f / 27;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        boolean shown = false;
        // The letter is looked for among all the views added to the window manager, not in the
        // activity's own layout.
        for (View view : windows.getViews()) {
            shown |= view instanceof TextView && view.getVisibility() == View.VISIBLE && "Z".equals(((TextView) view).getText().toString());
        }
        assertTrue(shown);

        EditText search = main.findViewById(R.id.et_search);
        search.setText("zo");
        RecyclerView found = main.findViewById(R.id.rv_search_data);
        // "zo" matches only Zoe, while "qq" matches nothing and must show the no-result view.
        assertEquals(1, found.getAdapter().getItemCount());
        search.setText("qq");
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_search_result).getVisibility());
    }
}
