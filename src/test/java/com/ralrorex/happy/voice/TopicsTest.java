/*
 * Covers the topic list, one topic's page and the actions on its posts, against TestServer through
 * the app's own screens. openMusic builds the topic list, waits for its three topics, taps the
 * second and builds TopicDetailActivity from the intent it sends, then waits for posts and the
 * post count. Tests act as different users by switching with Backend.login and Backend.use, so an
 * author's posts, deletions and a reader's view can meet in one test. Lists are read through
 * Backend.row, which lays the list out before fetching a row.
 */
package com.ralrorex.happy.voice;

import static com.ralrorex.happy.voice.Backend.row;
import static com.ralrorex.happy.voice.Backend.tap;
import static com.ralrorex.happy.voice.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.voice.TopicDetailActivity;
import com.ralrorex.happy.module.voice.TopicListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** The topic list, a topic's page and the actions on its posts. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Reads a TextView's text by id from a row or any parent view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Posts as the current app user into the given topic and returns the server's answer, whose
     * data carries the new post's id.
     */
    private static BaseHttpResponse release(String content, int topicId) throws Exception {
        return Backend.post("/postApi/post/release", "{\"content\":\"" + content + "\",\"topicId\":" + topicId + "}", BaseHttpResponse.class);
    }

    /** Opens topic 2 ("Music") from the topic list and waits for its posts. */
    private static TopicDetailActivity openMusic() throws Exception {
        // Robolectric does not open the next screen on a tap, so the list is built here and the
        // detail screen below.
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        RecyclerView topics = list.findViewById(R.id.rv_topic);
        // Three topics are expected; the second row is topic 2.
        until(() -> topics.getAdapter().getItemCount() == 3);
        tap(row(topics, 1));
        // The tap's intent is read back from the shadow and checked before it is used.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("topicId"));
        // The detail screen is built from the captured intent, so it gets the same topic extras.
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get();
        RecyclerView posts = detail.findViewById(R.id.rv_post);
        // The decor view lets text() find the post count anywhere in the window; an empty count
        // means its answer has not arrived yet.
        until(() -> posts.getAdapter().getItemCount() > 0 && !text(detail.getWindow().getDecorView(), R.id.tv_post_num).isEmpty());
        return detail;
    }

    @Test
    public void theTopicListOpensATopicWithItsNewestPostsFirst() throws Exception {
        Backend.login(0, 0);
        // Two posts go to topic 2 and one to topic 1, which must not show on the Music page.
        release("A song for the rain", 2);
        release("Just had lunch", 1);
        release("Guitar night at eight", 2);

        TopicDetailActivity music = openMusic();
        assertEquals("# Music", ((TextView) music.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView posts = music.findViewById(R.id.rv_post);
        // Newest first: the last released Music post is at position 0.
        assertEquals("Guitar night at eight", text(row(posts, 0), R.id.tv_content));
        assertEquals("A song for the rain", text(row(posts, 1), R.id.tv_content));
        // The count text is the number of loaded posts followed by " posts".
        assertEquals(posts.getAdapter().getItemCount() + " posts", ((TextView) music.findViewById(R.id.tv_post_num)).getText().toString());
    }

    @Test
    public void likeHideDeleteAndBlockOnATopicPage() throws Exception {
        // The author makes two Music posts; the reader logged in next makes a third, their own.
        int author = Backend.login(0, 0);
        release("Bass lines only", 2);
        release("Drums tonight", 2);
        Backend.login(0, 0);
        release("My own tune", 2);

        TopicDetailActivity music = openMusic();
        RecyclerView posts = music.findViewById(R.id.rv_post);
        // The reader's own post is newest, so it is first.
        assertEquals("My own tune", text(row(posts, 0), R.id.tv_content));
        assertEquals(View.VISIBLE, row(posts, 0).findViewById(R.id.tv_delete).getVisibility());
        // Delete shows on the reader's own post and is gone from the author's.
        assertEquals(View.GONE, row(posts, 1).findViewById(R.id.tv_delete).getVisibility());

        // Liking the author's newer post selects the button and sets the count to 1.
        tap(row(posts, 1).findViewById(R.id.tv_praise));
        until(() -> row(posts, 1).findViewById(R.id.tv_praise).isSelected());
        assertEquals("1", text(row(posts, 1), R.id.tv_praise));

        // Hiding "Drums tonight" at position 1 moves "Bass lines only" up to it.
        tap(row(posts, 1).findViewById(R.id.tv_hide));
        until(() -> text(row(posts, 1), R.id.tv_content).equals("Bass lines only"));
        // Deleting the reader's own post at 0 leaves "Bass lines only" first.
        tap(row(posts, 0).findViewById(R.id.tv_delete));
        until(() -> text(row(posts, 0), R.id.tv_content).equals("Bass lines only"));

        // blocking the author reloads the page without any of the author's posts
        tap(row(posts, 0).findViewById(R.id.tv_block));
        // The block toast appears before the page reloads.
        until(() -> "Blocked".equals(ShadowToast.getTextOfLatestToast()));
        // Done once the list is empty or row 0 no longer holds the author's post.
        until(() -> posts.getAdapter().getItemCount() == 0
                || !text(row(posts, 0), R.id.tv_content).equals("Bass lines only"));
        // No remaining row may carry the blocked author's name.
        for (int i = 0; i < posts.getAdapter().getItemCount(); i++) {
            assertFalse(text(row(posts, i), R.id.tv_name).equals("user" + author));
        }
    }

    @Test
    public void likingAPostItsAuthorHasDeletedFails() throws Exception {
        int author = Backend.login(0, 0);
        // Kept so the author's session can delete the post after the reader has logged in.
        String authorToken = Backend.token();
        BaseHttpResponse released = Backend.post("/postApi/post/release", "{\"content\":\"Gone soon\",\"topicId\":2}", BaseHttpResponse.class);
        Backend.login(0, 0);
        TopicDetailActivity music = openMusic();
        RecyclerView posts = music.findViewById(R.id.rv_post);
        // The author's post is the newest on the Music page when the reader opens it.
        assertEquals("Gone soon", text(row(posts, 0), R.id.tv_content));

        String reader = Backend.token();
        int readerId = UserCache.userId;
        // Deleting needs the author's token, so the author is made the app user only for that
        // call.
        Backend.use(authorToken, author);
        // The post id is the release answer's data stripped to its digits.
        Backend.post("/postApi/post/deletePost", "{\"userId\":" + author + ",\"id\":" + released.data.replaceAll("\\D", "") + "}", BaseHttpResponse.class);
        Backend.use(reader, readerId);

        // The reader likes the post the page still shows, though the server has deleted it.
        tap(row(posts, 0).findViewById(R.id.tv_praise));
        until(() -> "该动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failed like leaves the button unselected.
        assertFalse(row(posts, 0).findViewById(R.id.tv_praise).isSelected());
    }

    @Test
    public void comingBackToATopicWhosePostsWereDeletedKeepsThePage() throws Exception {
        int author = Backend.login(0, 0);
        String authorToken = Backend.token();
        BaseHttpResponse released = release("Chess at noon", 3);
        Backend.login(0, 0);
        String reader = Backend.token();
        int readerId = UserCache.userId;
        // The list is opened by hand here, because the test needs the detail screen's controller
        // to drive its lifecycle.
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        RecyclerView topics = list.findViewById(R.id.rv_topic);
        until(() -> topics.getAdapter().getItemCount() == 3);
        // Row 2 is the third topic, the one the post was released into.
        tap(row(topics, 2));
        // The controller is kept so the page can be sent to the background and brought back twice.
        ActivityController<TopicDetailActivity> games = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        RecyclerView posts = games.get().findViewById(R.id.rv_post);
        // The topic's only post is the one this test released.
        until(() -> posts.getAdapter().getItemCount() == 1);

        // the topic's only post is deleted while the reader is away; the reader comes back
        Backend.use(authorToken, author);
        Backend.post("/postApi/post/deletePost", "{\"userId\":" + author + ",\"id\":" + released.data.replaceAll("\\D", "") + "}", BaseHttpResponse.class);
        Backend.use(reader, readerId);
        // Leaving and coming back runs the full stop and restart path, reloading the page now that
        // its one post is gone.
        games.pause().stop().restart().start().resume();

        // the page lives on: coming back after a new post shows it on top
        Backend.use(authorToken, author);
        // Posted as the author into the same topic while the reader is away.
        release("Go tournament", 3);
        Backend.use(reader, readerId);
        // A second return reloads the page again; the new post must reach the top of the same
        // list.
        games.pause().stop().restart().start().resume();
        until(() -> text(row(posts, 0), R.id.tv_content).equals("Go tournament"));
    }
}
