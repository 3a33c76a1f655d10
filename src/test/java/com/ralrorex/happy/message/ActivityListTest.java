/*
 * Opens the activity list as a fresh user and checks that tapping the first entry starts
 * BrowserActivity with a url holding a signature and a data parameter.
 */
package com.ralrorex.happy.message;

import static com.ralrorex.happy.message.MessageTestUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.ActiveListActivity;
import com.ralrorex.happy.module.web.BrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The activity page lists the running activities; one opens signed in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void anActivityOpensWithTheUsersSignature() throws Exception {
        MessageTestUsers.newUser().actAs();
        Activity page = Robolectric.buildActivity(ActiveListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Waiting for position 1 means at least two rows are bound before row 0 is tapped.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        String url = browser.getStringExtra("url");
        // The url is passed as the failure message so the whole link is shown; only the part up to
        // signature= and the &data= marker are checked.
        assertTrue(url, url.contains("https://activity.example/h5/spring?signature=") && url.contains("&data="));
    }
}
