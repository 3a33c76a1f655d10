/*
 * Exercises the topics tab of MainActivity against TestServer: the order of post rows, the topic
 * chips card, the nearby-people card, and like, friend, hide, delete and block on a post. Posts
 * are made through Backend.post as whichever user Backend.login or Backend.use last made current,
 * so a test switches users to act as an author, then as a reader. openTopicsTab builds the
 * activity, taps the tab and waits until the newest post sits at position 1, and rows are read
 * through Backend.row, which lays the list out first. A random suffix keeps each run's post texts
 * distinct.
 */
package com.ralrorex.happy.voice;

import static com.ralrorex.happy.voice.Backend.row;
import static com.ralrorex.happy.voice.Backend.tap;
import static com.ralrorex.happy.voice.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.fragment.adapter.DynamicTopicAdapter;
import com.ralrorex.happy.fragment.adapter.NearbyAdapter;
import com.ralrorex.happy.module.mine.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import server.TestServer;

/** The moments square of the topics tab: its cards, topic chips, nearby people and post actions. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Makes this run's post texts differ from posts already on the server, so the waits match only
     * this test's posts.
     */
    private final String suffix = String.valueOf(new Random().nextInt(1000000));
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The tab's main list; position 0 holds the topic chips card and posts start at position 1.
     */
    private RecyclerView feed;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Throws ClassCastException or NullPointerException if the id is not a TextView in that row,
     * which fails the test at that check.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Posts as the current app user, always into topic 1.
     */
    private static void release(String content) throws Exception {
        Backend.post("/postApi/post/release", "{\"content\":\"" + content + "\",\"topicId\":1}", BaseHttpResponse.class);
    }

    /** The topics tab, once its first page is in (the newest post, content, at position 1). */
    private void openTopicsTab(String newest) throws Exception {
        // setup() runs the activity to resumed; the controller is kept so tests can pause and
        // resume it later.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Tab taps go through Backend.tap, which resets the double-tap guard and runs the main
        // looper.
        tap(main.findViewById(R.id.tv_tab_topic));
        feed = main.findViewById(R.id.rv_dynamic);
        // Waits until the list has more than the chips card and its first post row shows the
        // expected newest text.
        until(() -> feed.getAdapter().getItemCount() > 1 && text(row(feed, 1), R.id.tv_content).equals(newest));
    }

    private RecyclerView card(int position) {
        return row(feed, position).findViewById(R.id.rv_card);
    }

    @Test
    public void theSquarePutsTheTopicsFirstAndTheNearbyPeopleAfterThreePosts() throws Exception {
        // a poster 220 m away, another user 1.5 km away, then the viewer
        int poster = Backend.login(31.2324, 121.4737);
        for (int i = 1; i <= 5; i++) {
            release("Post " + i + " " + suffix);
        }
        Backend.login(31.2404, 121.4837);
        Backend.login(31.2304, 121.4737);
        openTopicsTab("Post 5 " + suffix);

        // The adapter type tells the topic chips card apart from the nearby card.
        assertTrue(card(0).getAdapter() instanceof DynamicTopicAdapter);
        assertEquals("Post 3 " + suffix, text(row(feed, 3), R.id.tv_content));
        // Layout: 0 chips, 1 to 3 Post 5 to Post 3, 4 nearby card, then the posts resume at 5 with
        // Post 2.
        RecyclerView nearby = card(4);
        assertTrue(nearby.getAdapter() instanceof NearbyAdapter);
        assertEquals("Post 2 " + suffix, text(row(feed, 5), R.id.tv_content));

        // the nearest first, in metres; kilometres as a whole number
        assertEquals("user" + poster, text(row(nearby, 0), R.id.tv_name));
        // The poster is 0.002 degrees of latitude from the viewer; at about 111 km per degree that
        // is about 222 m.
        assertEquals("222 m", text(row(nearby, 0), R.id.tv_distance));
        tap(row(nearby, 0).findViewById(R.id.tv_add_friend));
        // The asserted toast is the one the nearby card shows after a friend request.
        until(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(row(nearby, 0));
        // Robolectric only records the started intent, so the test reads it instead of seeing a
        // new screen.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the user id as a string extra.
        assertEquals(String.valueOf(poster), profile.getStringExtra(UserInfoActivity.KEY_USER_ID));
    }

    @Test
    public void theTopicChipsOpenAllTopicsOrOneTopic() throws Exception {
        Backend.login(0, 0);
        release("Chips " + suffix);
        openTopicsTab("Chips " + suffix);
        RecyclerView chips = card(0);
        // The first chip opens the full topic list rather than one topic.
        assertEquals("# All topics", text(row(chips, 0), R.id.tv_topic_name));
        tap(row(chips, 0));
        assertEquals("com.ralrorex.happy.module.voice.TopicListActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(row(chips, 2));
        Intent topic = shadowOf(main).getNextStartedActivity();
        // The extras are strings: the topic id "2" and its name.
        assertEquals("2", topic.getStringExtra("topicId"));
        assertEquals("Music", topic.getStringExtra("topicName"));
    }

    @Test
    public void postActionsInTheSquare() throws Exception {
        int author = Backend.login(0, 0);
        release("Older " + suffix);
        release("Newer " + suffix);
        Backend.login(0, 0);
        openTopicsTab("Newer " + suffix);
        // without a location there are no nearby people, so no nearby card
        for (int i = 1; i < feed.getAdapter().getItemCount(); i++) {
            // The loop starts at 1 because position 0 is the chips card, which holds rv_card.
            assertNull(row(feed, i).findViewById(R.id.rv_card));
        }

        // Like the newest post: the button turns selected and its count reads 1.
        tap(row(feed, 1).findViewById(R.id.tv_praise));
        until(() -> row(feed, 1).findViewById(R.id.tv_praise).isSelected());
        assertEquals("1", text(row(feed, 1), R.id.tv_praise));
        // The friend button on a post row confirms with its own toast, checked here.
        tap(row(feed, 1).findViewById(R.id.tv_add_friend));
        until(() -> "Friend added".equals(ShadowToast.getTextOfLatestToast()));
        // Hiding the newest post leaves the older one at position 1.
        tap(row(feed, 1).findViewById(R.id.tv_hide));
        until(() -> text(row(feed, 1), R.id.tv_content).equals("Older " + suffix));

        // my own new post comes to the top when I come back to the feed, and I can delete it
        release("Mine " + suffix);
        // Pausing and resuming reloads the feed, which brings the viewer's new post to the top.
        controller.pause().resume();
        until(() -> text(row(feed, 1), R.id.tv_content).equals("Mine " + suffix));
        // The delete button shows only on the viewer's own post.
        assertEquals(View.VISIBLE, row(feed, 1).findViewById(R.id.tv_delete).getVisibility());
        tap(row(feed, 1).findViewById(R.id.tv_delete));
        until(() -> text(row(feed, 1), R.id.tv_content).equals("Older " + suffix));

        // Blocking the author shows a toast, then the feed reloads without that author's posts.
        tap(row(feed, 1).findViewById(R.id.tv_block));
        until(() -> "Blocked".equals(ShadowToast.getTextOfLatestToast()));
        // Either the feed is down to the chips card or row 1 no longer holds the blocked author's
        // post.
        until(() -> feed.getAdapter().getItemCount() < 2 || !text(row(feed, 1), R.id.tv_content).equals("Older " + suffix));
        for (int i = 1; i < feed.getAdapter().getItemCount(); i++) {
            assertFalse(text(row(feed, i), R.id.tv_name).equals("user" + author));
        }
    }

    @Test
    public void aPostGoneFromTheServerLeavesTheFeedWhenLiked() throws Exception {
        int author = Backend.login(0, 0);
        // The author's token is kept so the test can act as the author again after the reader logs
        // in.
        String authorToken = Backend.token();
        BaseHttpResponse released = Backend.post("/postApi/post/release", "{\"content\":\"Short-lived " + suffix + "\",\"topicId\":1}", BaseHttpResponse.class);
        Backend.login(0, 0);
        String reader = Backend.token();
        // The reader's id is saved now, because Backend.use changes UserCache.userId.
        int readerId = UserCache.userId;
        openTopicsTab("Short-lived " + suffix);

        Backend.use(authorToken, author);
        // The post id is the release answer's data with every non-digit removed: "id 17" becomes
        // "17".
        Backend.post("/postApi/post/deletePost", "{\"userId\":" + author + ",\"id\":" + released.data.replaceAll("\\D", "") + "}", BaseHttpResponse.class);
        Backend.use(reader, readerId);
        // The count is taken after the deletion, so the like should remove exactly one row.
        int before = feed.getAdapter().getItemCount();
        tap(row(feed, 1).findViewById(R.id.tv_praise));
        // Liking a post the server no longer holds drops its row and shows the asserted toast.
        until(() -> feed.getAdapter().getItemCount() == before - 1);
        assertEquals("该动态不存在", ShadowToast.getTextOfLatestToast());
    }
}
