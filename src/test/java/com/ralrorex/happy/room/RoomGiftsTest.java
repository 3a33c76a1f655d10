/*
 * Drives the room screen under Robolectric against the server started by TestServer to check
 * gifting end to end. The owner earns gold over HTTP, opens a new room, and a second user driven
 * through OtherUser takes seat 2. The single test sends roses from the gift popup, reads the frame
 * the guest receives, and then waits for the seat's charm and the gold balance to change on the
 * owner's screen. It goes on to try a gift the remaining gold cannot pay for and the recharge
 * popup. The controller and guest fields are filled by the setup helper and closed by tearDown
 * after each test.
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.idleFor;
import static com.ralrorex.happy.room.RoomTestSupport.latestPopup;
import static com.ralrorex.happy.room.RoomTestSupport.layOut;
import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.view.impl.MicView;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.live.proto.c20001msg.C20001;
import com.ralrorex.live.proto.c20002msg.C20002;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** Gifts, their effects, red packets and the in-room recharge. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftsTest {

    /**
     * Set only once setup() has built the room activity, so tearDown skips it when a test fails
     * before that.
     */
    private ActivityController<RoomActivity> controller;
    private OtherUser guest;

    @BeforeClass
    public static void startServer() {
        // Runs once per class, before any test logs in or opens a socket.
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is destroyed first, then the guest's connection is closed, and then
        // RoomTestSupport.reset() runs last.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (guest != null) {
            guest.close();
        }
        reset();
    }

    /** Gold as the stand-in pays it: 100 for each question the user submits to a game. */
    static void earnGold(int hundreds) throws Exception {
        // Each post submits one question and ignores the reply, so the balance depends on how many
        // posts are made. For example, earnGold(1) makes one post, and the gift panel then shows a
        // balance of 100.
        for (int i = 0; i < hundreds; i++) {
            HttpUtil.doPost(HOST + "/gameApi/questions/submitMustStandQuestions",
                    "{\"labelCode\":\"4\",\"newProblem\":\"Sky?\",\"problemAnswer\":\"Blue\",\"wrongOne\":\"Red\"}",
                    BaseHttpResponse.class);
        }
    }

    /** My room (with gold earned first) and a guest on seat 2. */
    private RoomActivity myRoomWithSeatedGuest(int hundredsOfGold) throws Exception {
        // Gold is earned after logging in, so it goes to this user, and before the room opens, so
        // the gift panel reads the new balance.
        logIn();
        earnGold(hundredsOfGold);
        int roomId = createRoom("Gifts");
        openRoomSocket();
        // Granted before setup() so the room's audio start-up finds the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        controller = Robolectric.buildActivity(RoomActivity.class, roomIntent(roomId, true)).setup();
        // Later steps need both the loaded room info and the joined call, so the helper waits for
        // the two together.
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        RoomActivity room = controller.get();
        guest = new OtherUser();
        // The guest enters the room, takes seat 2 over HTTP, then sends a 20001/5 frame naming
        // itself. The seat only counts as ready once the owner's mic_2 view stops being empty.
        guest.enter(roomId);
        guest.post("/voiceApi/room/joinSeat", "{\"isJoin\":1,\"roomId\":" + roomId + ",\"seatId\":2}", BaseHttpResponse.class);
        guest.send(20001, 5, C20001.C200015c2s.newBuilder().setRoomId(roomId).setTargetUserId(guest.id).build());
        // The seat views are looked up by their resource name, so the id is resolved at run time.
        MicView seat = room.findViewById(room.getResources().getIdentifier("mic_2", "id", room.getPackageName()));
        waitFor(() -> !seat.isEmpty());
        return room;
    }

    @Test
    public void aGiftReachesTheSeatedGuestAndComesOffMyGold() throws Exception {
        RoomActivity room = myRoomWithSeatedGuest(1);
        click(room.findViewById(R.id.iv_bottom_present));
        View panel = latestPopup();
        waitFor(() -> panel.findViewById(R.id.rv_gift) != null);
        RecyclerView gifts = panel.findViewById(R.id.rv_gift);
        // The list gets child views only after a layout pass, so each retry lays the panel out
        // again before counting rows.
        waitFor(() -> {
            layOut(panel);
            return gifts.getChildCount() > 0;
        });
        TextView gold = panel.findViewById(R.id.tv_gold);
        waitFor(() -> room.getString(R.string.room_gift_balance_gold, 100).equals(gold.getText().toString()));

        // Three roses at 10 gold each: the guest's frame should carry 3 gifts and 30 charm, and
        // the balance should fall from 100 to 70.
        click(gifts.getChildAt(0).findViewById(R.id.ll));   // the first gift: a rose, 10 gold
        ((EditText) panel.findViewById(R.id.et_gift_num)).setText("3");
        click(panel.findViewById(R.id.tv_send));

        waitFor(() -> guest.received(20002, 2) != null);
        C20002.C200022s2c gift = C20002.C200022s2c.parseFrom(guest.received(20002, 2).body);
        assertEquals(3, gift.getGiftNum());
        assertEquals(guest.id, gift.getReceivers(0).getUserId());
        assertEquals(30, gift.getReceivers(0).getCharm());
        // in my room the guest's seat counts the roses' charm
        MicView seat = room.findViewById(room.getResources().getIdentifier("mic_2", "id", room.getPackageName()));
        // Each retry idles the looper for half a second so the charm update can reach the seat
        // view.
        waitFor(() -> {
            idleFor(500);
            return "30".equals(((TextView) seat.findViewById(R.id.tv_seat_charm)).getText().toString());
        });
        // the panel closes for the "send again" ring
        waitFor(() -> !room.mRoomGiftPopup.isShowing());
        // The balance is 100 minus 3 × 10, which gives 70.
        waitFor(() -> room.getString(R.string.room_gift_balance_gold, 70).equals(gold.getText().toString()));

        // a harmless mistake: more roses than the gold left pays for
        click(room.findViewById(R.id.iv_bottom_present));
        ((EditText) panel.findViewById(R.id.et_gift_num)).setText("8");
        // The same panel view is reused after reopening. Eight roses cost 80, which is more than
        // the 70 left, so the gift is refused.
        click(panel.findViewById(R.id.tv_send));
        waitFor(() -> "Not enough gold".equals(ShadowToast.getTextOfLatestToast()));
        // A refused gift must not touch the balance, so it still reads 70.
        assertEquals(room.getString(R.string.room_gift_balance_gold, 70), gold.getText().toString());

        // the panel's recharge opens the room's recharge popup; a pack's order goes on to its
        // pay page, which this phone has no browser to open
        click(panel.findViewById(R.id.tv_recharge));
        // latestPopup() now returns the recharge popup opened from the gift panel.
        View recharge = latestPopup();
        RecyclerView packs = recharge.findViewById(R.id.rv_crash);
        // The packs list is laid out on each retry, just as the gift list was, until it has rows.
        waitFor(() -> {
            layOut(recharge);
            return packs.getChildCount() > 0;
        });
        click(packs.getChildAt(0));
        ((CheckBox) recharge.findViewById(R.id.cb_agree)).setChecked(true);
        click(recharge.findViewById(R.id.tv_pay));
        // With no page to open for the order, the room shows the pay_url_error toast, which is
        // what the test waits for.
        waitFor(() -> room.getString(R.string.pay_url_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
