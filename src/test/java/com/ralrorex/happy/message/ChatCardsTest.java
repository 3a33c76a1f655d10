/*
 * Tests the cards a chat can show and entering a friend's room, with alice as the app user and bob
 * as a second user whose own socket sends to her. Before each test, alice and bob become friends
 * through the API. Every screen is built through show so that closeAll can destroy them in reverse
 * order; closeAll then closes both sockets and clears the room manager's static instance. asBob
 * makes a request as bob by swapping the stored login token and restoring alice's afterwards.
 * entersRoom grants the audio permissions, opens the started room screen and waits until alice is
 * in the call.
 */
package com.ralrorex.happy.message;

import static com.ralrorex.happy.message.ChatTest.openMessagesTab;
import static com.ralrorex.happy.message.ChatTest.row;
import static com.ralrorex.happy.message.MessageTestUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.custom_view.ImageViewerPopupView;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.module.order.AppraiseOrderActivity;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.module.web.BrowserActivity;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.ralrorex.happy.network.bean.RoomCreateBean;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.live.proto.c10002msg.C10002;
import com.ralrorex.live.proto.c20001msg.C20001;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.TestServer;

/** The cards of a chat (pictures, shared rooms, activities, orders) and a friend's room. */
@RunWith(RobolectricTestRunner.class)
public class ChatCardsTest {

    /**
     * Base address of the order and review endpoints, used with alice.post and asBob.
     */
    private static final String API = "https://api.service.example";

    private MessageTestUsers alice;
    private MessageTestUsers bobUser;
    /**
     * Bob's own connection, used to send chat and room messages to alice and to collect the order
     * states he receives.
     */
    private OtherUserSocket bob;
    /**
     * Every controller built by show or added by a test, kept so that closeAll can tear it down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void friends() throws Exception {
        alice = MessageTestUsers.newUser();
        bobUser = MessageTestUsers.newUser("Bob");
        // Every test relies on this friendship, and a non-zero code fails the setup.
        assertEquals(0, alice.post(HttpUtil.ADDFRIEND, "{\"friendId\":\"" + bobUser.id + "\",\"type\":1}"));
        bob = new OtherUserSocket(bobUser);
        alice.actAs();
    }

    @After
    public void closeAll() throws Exception {
        // Screens are torn down newest first, each one paused, stopped and destroyed.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        bob.close();
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        if (manager.ws != null) {
            manager.ws.closeBlocking();
            manager.cancelReconnect();
            manager.ws = null;
        }
        // NewRoomManager keeps its instance in the static field sRoomManager; setting it to null
        // by reflection keeps one test's room state from reaching the next.
        Field room = NewRoomManager.class.getDeclaredField("sRoomManager");
        room.setAccessible(true);
        room.set(null, null);
    }

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The screen that from started last, shown. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the next started activity is of a different class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return show(screen, intent);
    }

    /** Alice's chat with bob, both sides' user info in. */
    private RecyclerView chatWithBob() throws Exception {
        // The chat socket is set up before the chat screen opens, so bob's messages can arrive on
        // it.
        WsManagerRoomAndChat.getInstance().init();
        MessageListBean.DataBean.ChatListBean friend = new MessageListBean.DataBean.ChatListBean();
        // Sort 1 is the same value that bob's C10002 messages set, with bob as the target and
        // "Bob" as the alias.
        friend.setSort(1);
        friend.setTargetId(bobUser.id);
        friend.setAlias("Bob");
        ChatActivity chat = show(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chat", friend));
        return chat.findViewById(R.id.rv_chat);
    }

    /** A request of bob's device (alice stays the app's user). */
    private <T extends BaseHttpResponse> T asBob(String url, String json, Class<T> answer) throws Exception {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(BaseApplication.getInstance());
        // Only the stored token changes, and the finally puts alice's token back even when the
        // request throws, so later requests stay hers.
        prefs.put("login_token", bobUser.token);
        try {
            return HttpUtil.doPost(url, json, answer);
        } finally {
            prefs.put("login_token", alice.token);
        }
    }

    /** Bob's room, made by bob. */
    private int bobsRoom() throws Exception {
        RoomCreateBean room = asBob(HttpUtil.HOST_VOICE + "/voiceApi/room/save",
                "{\"name\":\"Bob's room\",\"roomType\":1}", RoomCreateBean.class);
        // The room id comes back as a string and is parsed to an int; a non-numeric id throws
        // NumberFormatException.
        return Integer.parseInt(room.getData().getRoomId());
    }

    /** The room screen that from opened shows roomId, alice in it. */
    private void entersRoom(Activity from, int roomId) throws Exception {
        // Granted first, so the room screen that follows has the record and audio-settings
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // The application's started-activity queue is polled until an intent is there.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(roomId, intent.getIntExtra(RoomActivity.EXTRA_ROOM_ID, -1));
        show(RoomActivity.class, intent);
        // The room counts as entered once its info is loaded and isIncall is true, and the id read
        // back must match.
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        assertEquals(String.valueOf(roomId), NewRoomManager.getInstance().getRoomId());
    }

    @Test
    public void aFriendInARoomIsJoinedFromTheFriendsList() throws Exception {
        int roomId = bobsRoom();
        // Bob's socket sends a C20001 message with his room id, and the roster is then polled
        // until its data mentions playStatus.
        bob.send(20001, 1, C20001.C200011c2s.newBuilder().setRoomId(roomId).build());
        waitFor(() -> {
            try {
                BaseHttpResponse roster = HttpUtil.doPost(HttpUtil.HOST_VOICE + "/userApi/friend/roster", "{}", BaseHttpResponse.class);
                return roster.data.contains("playStatus");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ActivityController<MainActivity> main = openMessagesTab(alice);
        screens.add(main);
        ((ViewPager) main.get().findViewById(R.id.viewpager_message)).setCurrentItem(1);
        View friend = row(main.get().findViewById(R.id.rv_data), 0).itemView;
        // Bob's row must show ll_play, and tapping it must lead alice into bob's room.
        assertEquals(View.VISIBLE, friend.findViewById(R.id.ll_play).getVisibility());
        friend.findViewById(R.id.ll_play).performClick();
        entersRoom(main.get(), roomId);
    }

    @Test
    public void aPictureOpensFullScreenAmongTheChatsPictures() throws Exception {
        RecyclerView messages = chatWithBob();
        for (String name : new String[]{"a", "b"}) {
            // Two pictures, a and b, are sent with message type 2 and a size of 300 by 200.
            bob.send(1, C10002.C100021c2s.newBuilder().setSort(1).setTargetId(alice.id).setMessageType(2).setMessageId(name)
                    .setImageInfo(C10002.ESImageInfo.newBuilder().setImageURL("https://media.example/" + name + ".png")
                            .setWidth(300).setHeight(200)).build());
        }
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // Row 1 holds the second picture.
        View picture = row(messages, 1).itemView;
        waitFor(() -> picture.findViewById(R.id.rl_img).getVisibility() == View.VISIBLE);
        picture.findViewById(R.id.iv_image).performClick();
        ViewGroup content = ((Activity) messages.getContext()).findViewById(android.R.id.content);
        ImageViewerPopupView viewer = find(content, ImageViewerPopupView.class);
        assertTrue(viewer.isShow());
        // The first TextView found in the viewer must read "2/2", the second of the chat's two
        // pictures.
        assertTrue(find(viewer, TextView.class).getText().toString().equals("2/2"));
    }

    /**
     * Searches depth first, checking the view itself and then each child in order, and returns the
     * first match, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> kind) {
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRoomSharedInTheChatIsEntered() throws Exception {
        int roomId = bobsRoom();
        RecyclerView messages = chatWithBob();
        // The invite URL carries the room id as JSON in its data parameter, and tapping tv_play
        // must enter that room.
        bob.send(1, C10002.C100021c2s.newBuilder().setSort(1).setTargetId(alice.id).setMessageType(6).setMessageId("share-1")
                .setVoiceInvite(C10002.ESVoiceInviteInfo.newBuilder().setInviteTitle("Bob's room")
                        .setInviteUrl("https://share.example/room?data={\"roomId\":" + roomId + "}")).build());
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        View share = row(messages, 0).itemView;
        waitFor(() -> share.findViewById(R.id.ll_room).getVisibility() == View.VISIBLE);
        assertEquals("Bob's room", ((TextView) share.findViewById(R.id.tv_room_name)).getText().toString());
        share.findViewById(R.id.tv_play).performClick();
        entersRoom((Activity) messages.getContext(), roomId);
    }

    @Test
    public void anActivityNoticeOpensSignedInTheBrowser() throws Exception {
        // The notify call creates an activity notice for alice, which must show as the only
        // conversation, named Official.
        assertEquals(0, alice.post(HttpUtil.HOST_VOICE + "/manageApi/activity/notify",
                "{\"activityId\":\"1\",\"userId\":" + alice.id + "}"));
        ActivityController<MainActivity> main = openMessagesTab(alice);
        screens.add(main);
        RecyclerView conversations = main.get().findViewById(R.id.rv_conversation);
        waitFor(() -> conversations.getAdapter().getItemCount() == 1);
        View official = row(conversations, 0).itemView;
        assertEquals("Official", ((TextView) official.findViewById(R.id.tv_name)).getText().toString());
        // lastClickTime is static and survives between tests in the process, so it is set to 0
        // before the row is tapped.
        StringUtils.lastClickTime = 0;
        official.performClick();
        ChatActivity chat = next(main.get(), ChatActivity.class);
        View card = row(chat.findViewById(R.id.rv_chat), 0).itemView;
        waitFor(() -> card.findViewById(R.id.ll_official).getVisibility() == View.VISIBLE);
        assertEquals("Spring festival", ((TextView) card.findViewById(R.id.tv_official_name)).getText().toString());
        card.findViewById(R.id.ll_official).performClick();
        String url = next(chat, BrowserActivity.class).getIntent().getStringExtra("url");
        // The browser url must start with the activity link up to signature= and must also carry
        // &data=.
        assertTrue(url, url.startsWith("https://activity.example/h5/spring?signature=") && url.contains("&data="));
    }

    /** The step the order card offers now, or null. */
    private static String cardStep(RecyclerView messages) {
        // The holder is null while row 0 is not laid out, and text is returned only while
        // tv_finish_service is visible, so polls see null between steps.
        RecyclerView.ViewHolder card = messages.findViewHolderForAdapterPosition(0);
        TextView step = card == null ? null : card.itemView.findViewById(R.id.tv_finish_service);
        return step == null || step.getVisibility() != View.VISIBLE ? null : step.getText().toString();
    }

    @Test
    public void theCompanionAcceptsAndFinishesAnOrderOnItsCard() throws Exception {
        // Alice becomes a companion: her play and skill applications are each approved through
        // review/decide, and her price for skill 1 is then set to 10.
        assertEquals(0, alice.post(API + "/userApi/play/auth", "{}"));
        assertEquals(0, alice.post(API + "/manageApi/review/decide", "{\"userId\":" + alice.id + ",\"pass\":1}"));
        assertEquals(0, alice.post(API + "/userApi/player/auth", "{\"skillType\":\"1\",\"iconURL\":\"https://media.example/a.png\","
                + "\"voiceURL\":\"https://media.example/a.aac\",\"skillDescribe\":\"I carry\"}"));
        assertEquals(0, alice.post(API + "/manageApi/review/decide", "{\"userId\":" + alice.id + ",\"pass\":1,\"skillType\":\"1\"}"));
        assertEquals(0, alice.post(API + "/userApi/play/service/manage/update", "{\"skillType\":\"1\",\"orderAmount\":\"10\"}"));
        RecyclerView messages = chatWithBob();

        // bob books a round with his welcome coupon and diamonds from a top-up that only test code paid
        TestServer.payTopUp(bobUser.token, 1);
        BaseHttpResponse coupons = asBob(API + "/userApi/player/order/coupon",
                "{\"skillType\":1,\"orderAmount\":10,\"couponType\":0}", BaseHttpResponse.class);
        // The first coupon returned for a round of skill 1 at amount 10 is used for the order.
        int couponId = JsonParser.parseString(coupons.data).getAsJsonArray().get(0).getAsJsonObject().get("couponId").getAsInt();
        BaseHttpResponse booked = asBob(API + "/orderApi/happy/pay/order", "{\"playUserId\":\"" + alice.id
                + "\",\"skillType\":\"1\",\"orderNum\":1,\"couponId\":" + couponId + "}", BaseHttpResponse.class);
        // The orderNo from the booking is compared later with the appraise screen's extra.
        String orderNo = JsonParser.parseString(booked.data).getAsJsonObject().get("orderNo").getAsString();

        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        View card = row(messages, 0).itemView;
        // The card shows accept to alice; accepting must turn its step into Finish service, and
        // finishing must turn it into Rate.
        waitFor(() -> card.findViewById(R.id.tv_accept_order).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.tv_accept_order).performClick();
        waitFor(() -> "Finish service".equals(cardStep(messages)));
        messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_finish_service).performClick();
        waitFor(() -> "Rate".equals(cardStep(messages)));
        // Bob's socket must have received exactly the states 1 and then 3, in that order, before
        // the rate tap.
        waitFor(() -> java.util.Arrays.asList(1, 3).equals(bob.orderStates));
        // The same view, now reading Rate, must open the appraise screen with the order number and
        // bob's alias.
        messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_finish_service).performClick();
        AppraiseOrderActivity appraise = next((Activity) messages.getContext(), AppraiseOrderActivity.class);
        assertEquals(orderNo, appraise.getIntent().getStringExtra("orderNo"));
        assertEquals("Bob", appraise.getIntent().getStringExtra("alias"));
    }
}
