/*
 * Drives the room's banner popups end to end under Robolectric against TestServer. Each test logs
 * in, creates a room, opens RoomActivity as its owner through openRoom, taps a banner entry by
 * index and reads views from the newest popup, polling with waitFor because server answers arrive
 * on other threads. roomWithDiamonds funds the account first where a test spends diamonds. An
 * OtherUser joins the room or posts to the server where a test needs a second party. The
 * controller and guest fields keep what a test opened so tearDown can close it and reset the
 * shared support state before the next test.
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.tapBanner;
import static com.ralrorex.happy.room.RoomTestSupport.latestPopup;
import static com.ralrorex.happy.room.RoomTestSupport.layOut;
import static com.ralrorex.happy.room.RoomTestSupport.click;
import static com.ralrorex.happy.room.RoomTestSupport.createRoom;
import static com.ralrorex.happy.room.RoomTestSupport.logIn;
import static com.ralrorex.happy.room.RoomTestSupport.openRoomSocket;
import static com.ralrorex.happy.room.RoomTestSupport.reset;
import static com.ralrorex.happy.room.RoomTestSupport.roomIntent;
import static com.ralrorex.happy.room.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.socket.SocketRoomChatBean;
import com.ralrorex.happy.room.RoomTestSupport.OtherUser;
import com.ralrorex.live.proto.c20002msg.C20002;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** The room banner's other activities: the star draw, the Ferris wheel, the treasure page and the room's activity. */
@RunWith(RobolectricTestRunner.class)
public class RoomWheelTest {

    /**
     * Set by openRoom; stays null in a test that fails before opening a room, which is why
     * tearDown checks it.
     */
    private ActivityController<RoomActivity> controller;
    /**
     * A second connected client, made only by tests that need another user in or around the room.
     */
    private OtherUser guest;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Runs after every test, passed or failed, so the next test starts with no live activity, no
     * open guest connection and cleared support state.
     */
    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Walks the activity down through pause and stop to destroy in the order Android
            // would, so its room teardown runs before reset.
            controller.pause().stop().destroy();
        }
        if (guest != null) {
            guest.close();
        }
        // Comes after the activity and guest are closed, so nothing still running can write into
        // the state being cleared.
        reset();
    }

    /** I own a room and have 300 diamonds, from a top-up that only test code paid. Returns the room id. */
    private int roomWithDiamonds() throws Exception {
        logIn();
        int roomId = createRoom("Draws");
        // The wheel test's first check, 300 diamonds on the wheel popup, is what confirms the
        // balance this top-up leaves.
        TestServer.payTopUp(HttpUtil.getToken(), 2);
        return roomId;
    }

    /** Opens my room as its owner. */
    private RoomActivity openRoom(int roomId) throws Exception {
        // The room socket is opened before the activity is built, so the room has a connection to
        // join on as it starts.
        openRoomSocket();
        // Granted before the activity is built, so it finds the audio permissions already held
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // setup() runs create, start and resume; the controller is kept so tearDown and the tests
        // can drive the lifecycle later.
        controller = Robolectric.buildActivity(RoomActivity.class, roomIntent(roomId, true)).setup();
        // The room only counts as open once the manager singleton holds its info and is in the
        // call; tests read room state only after this.
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        return controller.get();
    }

    /**
     * Walks the star draw: buy chances with none left, draw once, then check the records, the
     * prize pool and the day's ranking.
     */
    @Test
    public void starChancesBoughtDrawAwardsIntoMyRecordsAndRankMe() throws Exception {
        // Banner index 1 is the star draw, as the ids read from the popup below show.
        tapBanner(openRoom(roomWithDiamonds()), 1);
        View star = latestPopup();
        TextView chances = star.findViewById(R.id.tv_num);
        // A fresh owner starts with zero chances; the count is polled because it arrives from the
        // server after the popup opens.
        waitFor(() -> "0".equals(chances.getText().toString()));

        // no chances: the draw offers to buy some (2 at 20 diamonds)
        click(star.findViewById(R.id.iv_one));
        // With no chances left, the one-draw button raises a dialog offering to buy chances
        // instead of drawing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        click(offer.findViewById(R.id.ok));
        View buy = latestPopup();
        ((EditText) buy.findViewById(R.id.et_gift_number)).setText("2");
        // The total updates from the typed count: 2 chances at 20 diamonds each gives 40.
        assertEquals("40", ((TextView) buy.findViewById(R.id.tv_money)).getText().toString());
        click(buy.findViewById(R.id.tv_pay));
        // Buying moves the chance count from 0 to 2 once the purchase answer comes back.
        waitFor(() -> "2".equals(chances.getText().toString()));

        // one draw: its prize shows on a page of the award popup
        click(star.findViewById(R.id.iv_one));
        waitFor(() -> latestPopup().findViewById(R.id.star_award_mViewPager) != null);
        ViewPager awards = latestPopup().findViewById(R.id.star_award_mViewPager);
        // A single draw yields one prize, so the award pager has exactly one page.
        assertEquals(1, awards.getAdapter().getCount());
        // The draw spends one of the two bought chances, leaving 1.
        waitFor(() -> "1".equals(chances.getText().toString()));

        // my star records hold the prize
        click(star.findViewById(R.id.iv_recorder));
        RecyclerView records = latestPopup().findViewById(R.id.rv);
        // The records list loads from the server, so its count is polled; one entry matches the
        // one draw made.
        waitFor(() -> records.getAdapter().getItemCount() == 1);

        // the star pool: its four prizes
        click(star.findViewById(R.id.iv_pool));
        RecyclerView pool = latestPopup().findViewById(R.id.rv);
        // At least four prizes, since the pool list may hold more than this test relies on.
        waitFor(() -> pool.getAdapter() != null && pool.getAdapter().getItemCount() >= 4);

        // today's star ranking: me
        click(star.findViewById(R.id.iv_rank));
        View ranking = latestPopup();
        // The ranking rows are checked by their laid-out views, which need the adapter filled
        // first and then a layout pass.
        waitFor(() -> {
            RecyclerView rows = ranking.findViewById(R.id.rv);
            if (rows == null || rows.getAdapter().getItemCount() != 1) {
                return false;
            }
            // Without a layout pass the RecyclerView creates no child views, so getChildCount
            // would stay 0 even with one item.
            layOut(ranking);
            return rows.getChildCount() == 1 && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText()
                    .toString().equals(UserCache.userInfo.getNickName());
        });
    }

    /**
     * Turns the Ferris wheel once with a guest in the room and checks the balance, the won list,
     * the broadcast to the guest, the local chat row and the records.
     */
    @Test
    public void wheelTurnsSpendDiamondsAndTellTheRoom() throws Exception {
        int roomId = roomWithDiamonds();
        RoomActivity room = openRoom(roomId);
        // The guest enters before the wheel turns, so it is in the room to receive the prize
        // broadcast.
        guest = new OtherUser();
        guest.enter(roomId);
        tapBanner(room, 2);
        View wheel = latestPopup();
        TextView diamonds = wheel.findViewById(R.id.tv_num);
        // The balance text comes from a format string; 300 is what roomWithDiamonds leaves on the
        // account.
        waitFor(() -> room.getString(R.string.room_wheel_diamonds, 300).equals(diamonds.getText().toString()));
        RecyclerView pool = wheel.findViewById(R.id.rv_pool);
        // Four prizes in the wheel's pool before any turn.
        waitFor(() -> pool.getAdapter().getItemCount() == 4);

        // a harmless mistake: 100 turns at 30 diamonds are beyond my 300
        click(wheel.findViewById(R.id.iv_bai));
        // 100 turns at 30 diamonds cost 3000, beyond the 300 held, so the app refuses with a toast
        // and spends nothing.
        waitFor(() -> "Not enough diamonds".equals(ShadowToast.getTextOfLatestToast()));

        click(wheel.findViewById(R.id.iv_one));
        // 300 minus one 30-diamond turn is 270, which also shows the refused hundred turns cost
        // nothing.
        waitFor(() -> room.getString(R.string.room_wheel_diamonds, 270).equals(diamonds.getText().toString()));
        RecyclerView won = wheel.findViewById(R.id.rv_awards);
        assertEquals(1, won.getAdapter().getItemCount());

        // the guest's room hears of my prize (20002/13), and so does my own chat (type 82)
        waitFor(() -> guest.received(20002, 13) != null);
        // The frame body is a protobuf message, parsed here to read the winner and the prize.
        C20002.C2000213s2c told = C20002.C2000213s2c.parseFrom(guest.received(20002, 13).body);
        assertEquals(UserCache.userInfo.getNickName(), told.getNickName());
        assertEquals(1, told.getGiftNum());
        // Matches the chat row to the broadcast by gift name, so both describe the same prize.
        waitFor(() -> {
            for (SocketRoomChatBean row : NewRoomManager.getInstance().getChatHistory()) {
                if (row.getMessageType() == 82 && row.getSocketRoomWheel().giftName.equals(told.getGiftName())) {
                    return true;
                }
            }
            return false;
        });

        // my records hold the prize
        click(wheel.findViewById(R.id.iv_recorder));
        RecyclerView records = latestPopup().findViewById(R.id.rv);
        waitFor(() -> records.getAdapter().getItemCount() == 1);
    }

    @Test
    public void treasurePageAndTheRoomActivityFollowTheRoom() throws Exception {
        // Logs in and creates the room by hand, with no top-up, since this test spends no
        // diamonds.
        logIn();
        int roomId = createRoom("Activity");
        guest = new OtherUser();
        // The guest submits the same question three times through the backend before the room
        // opens; each call must answer with a BaseHttpResponse.
        for (int i = 0; i < 3; i++) {
            guest.post("/gameApi/questions/submitMustStandQuestions",
                    "{\"labelCode\":\"4\",\"newProblem\":\"Sky?\",\"problemAnswer\":\"Blue\",\"wrongOne\":\"Red\"}",
                    BaseHttpResponse.class);
        }
        RoomActivity room = openRoom(roomId);

        // the treasure page loads its web page, and again when the room comes back to the front
        tapBanner(room, 3);
        WebView page = latestPopup().findViewById(R.id.web_view);
        // Banner index 3 opens a page whose WebView loads the treasure page's address at once.
        assertEquals("https://web.example/activity/treasure.html", shadowOf(page).getLastLoadedUrl());
        // Pausing then resuming puts the room back in front, which makes the page reload once.
        controller.pause().resume();
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // the room's activity fills with the guest's gifts (goal 200): 5 roses, then 20 open the senior pool
        tapBanner(room, 4);
        TextView ratio = latestPopup().findViewById(R.id.tv_billie);
        // The activity's progress starts at 0 before any gift is given.
        assertEquals(room.getString(R.string.room_active_billie, 0), ratio.getText().toString());
        int me = UserCache.userId;
        // The guest gives 5 of gift 1 to the owner, whose id comes from UserCache after logIn.
        guest.post("/voiceApi/gift/give", "{\"roomId\":" + roomId + ",\"giftId\":1,\"giftNum\":5,\"receiverIds\":[" + me + "]}",
                BaseHttpResponse.class);
        // After 5 gifts the progress shows 25; at that rate 20 more, 25 in all, pass 100.
        waitFor(() -> room.getString(R.string.room_active_billie, 25).equals(ratio.getText().toString()));
        guest.post("/voiceApi/gift/give", "{\"roomId\":" + roomId + ",\"giftId\":1,\"giftNum\":20,\"receiverIds\":[" + me + "]}",
                BaseHttpResponse.class);
        // Once past the goal the text switches from a percentage to the senior-pool string.
        waitFor(() -> room.getString(R.string.room_active_senior).equals(ratio.getText().toString()));
    }
}
