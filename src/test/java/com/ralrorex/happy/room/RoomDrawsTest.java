/*
 * One test logs in, creates a room, funds it with a test-side top-up and builds the room through a
 * controller, waiting until room info is loaded and the call is joined. It opens the bottle draw
 * from the banner and buys chances through the offer dialog and buy popup. It then draws once and
 * checks the awards, records, pool, rules and ranking popups in turn. The controller is kept in a
 * field so that tearDown can take the activity down before reset.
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;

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

/** The room's "magic divination" draw: chances bought with diamonds, prizes from the pool, my records. */
@RunWith(RobolectricTestRunner.class)
public class RoomDrawsTest {

    /**
     * Stays null if a test fails before building the room; tearDown then skips the lifecycle
     * calls.
     */
    private ActivityController<RoomActivity> controller;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        reset();
    }

    @Test
    public void boughtChancesDrawPrizesFromThePoolIntoMyRecords() throws Exception {
        logIn();
        int roomId = createRoom("Draws");
        // my 300 diamonds come from a top-up that only test code paid
        TestServer.payTopUp(HttpUtil.getToken(), 2);

        openRoomSocket();
        // Granted up front so the room can join its call; the wait below needs isIncall.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        controller = Robolectric.buildActivity(RoomActivity.class, roomIntent(roomId, true)).setup();
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        RoomActivity room = controller.get();

        // the middle banner's first activity is the bottle draw
        tapBanner(room, 0);
        View bottle = latestPopup();
        TextView diamonds = bottle.findViewById(R.id.tv_num);
        waitFor(() -> "300".equals(diamonds.getText().toString()));

        // no chances yet: the draw offers to buy some
        click(bottle.findViewById(R.id.iv_one));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        click(offer.findViewById(R.id.ok));
        View buy = latestPopup();
        EditText number = buy.findViewById(R.id.et_gift_number);

        // a harmless mistake: no number
        number.setText("");
        click(buy.findViewById(R.id.tv_pay));
        assertEquals(room.getString(R.string.enter_input_num), ShadowToast.getTextOfLatestToast());

        // too many digits to be a number: clamped to the most allowed
        number.setText("12345678901");
        assertEquals("999", number.getText().toString());

        number.setText("3");
        click(buy.findViewById(R.id.tv_pay));
        // 300 − 3 × 10 = 270 diamonds left after the purchase.
        waitFor(() -> "270".equals(diamonds.getText().toString()));   // 3 junior chances at 10 diamonds

        click(bottle.findViewById(R.id.iv_one));
        waitFor(() -> {
            // Each poll moves the clock 500 ms so the opening animation can end and the awards
            // popup can appear.
            RoomTestSupport.idleFor(500);   // the opening animation, then the prizes
            return latestPopup().findViewById(R.id.rv_awards) != null;
        });
        RecyclerView awards = latestPopup().findViewById(R.id.rv_awards);
        // One draw gives one award.
        assertEquals(1, awards.getAdapter().getItemCount());

        // my records hold the prize; the pool shows the junior tier's three prizes
        click(bottle.findViewById(R.id.iv_recorder));
        RecyclerView records = latestPopup().findViewById(R.id.rv);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 1);
        click(bottle.findViewById(R.id.iv_pool));
        RecyclerView pool = latestPopup().findViewById(R.id.rv);
        // At least 3, as the pool may list more than the junior tier's three.
        waitFor(() -> pool.getAdapter() != null && pool.getAdapter().getItemCount() >= 3);

        // the rules picture
        click(bottle.findViewById(R.id.iv_intro));
        assertNotNull(latestPopup().findViewById(R.id.iv_rule));

        // today's ranking of the junior tier: me, with what I won
        click(bottle.findViewById(R.id.iv_rank));
        View ranking = latestPopup();
        waitFor(() -> {
            RecyclerView rows = ranking.findViewById(R.id.rv);
            if (rows == null || rows.getAdapter().getItemCount() != 1) {
                return false;
            }
            // Measuring and laying out the popup makes the RecyclerView create its rows; without
            // it getChildCount stays 0 even with an item in the adapter.
            layOut(ranking);
            return rows.getChildCount() == 1
                    && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()
                    .equals(com.ralrorex.happy.base.UserCache.userInfo.getNickName());
        });
    }
}
