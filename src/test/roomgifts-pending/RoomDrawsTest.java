package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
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

/** ROOM-46, 47, 48, 49, 50 (issue 13): the activity banner opens the bottle draw; chances, a draw, its pool and records. */
@RunWith(RobolectricTestRunner.class)
public class RoomDrawsTest {

    private ActivityController<RoomActivity> controller;
    private OtherUser guest;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (guest != null) {
            guest.close();
        }
        reset();
    }

    private static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    @Test
    public void diamondsEarnedFromAGiftBuyChancesForADrawThatShowsInMyRecords() throws Exception {
        int me = logIn();
        int roomId = createRoom("Draws");
        openRoomSocket();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        controller = Robolectric.buildActivity(RoomActivity.class, roomIntent(roomId, true)).setup();
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        RoomActivity room = controller.get();
        // a guest earns 100 gold and gives me a heart (100); my earnings become 100 diamonds
        guest = new OtherUser();
        guest.enter(roomId);
        guest.post("/gameApi/questions/submitMustStandQuestions",
                "{\"labelCode\":\"4\",\"newProblem\":\"Sky?\",\"problemAnswer\":\"Blue\",\"wrongOne\":\"Red\"}", BaseHttpResponse.class);
        guest.post("/voiceApi/gift/give", "{\"roomId\":" + roomId + ",\"giftId\":2,\"giftNum\":1,\"receiverIds\":[" + me + "],\"type\":1}", BaseHttpResponse.class);
        assertEquals(0, HttpUtil.<BaseHttpResponse>doPost(HOST + "/orderApi/convert/currency", "{\"convertNum\":100}", BaseHttpResponse.class).code);

        // the middle banner's first activity is the bottle draw
        ViewGroup banner = room.findViewById(R.id.banner_active);
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        waitFor(() -> {
            layOut(banner);
            return banner.getVisibility() == View.VISIBLE && pages.getChildCount() > 0;
        });
        click(pages.getChildAt(0));
        View bottle = latestPopup();
        TextView count = bottle.findViewById(R.id.tv_num);
        waitFor(() -> "100".equals(count.getText().toString()));

        // no chances yet: the draw offers to buy; 3 junior chances cost 30 diamonds
        click(bottle.findViewById(R.id.iv_one));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        View buy = latestPopup();
        ((EditText) buy.findViewById(R.id.et_gift_number)).setText("3");
        click(buy.findViewById(R.id.tv_pay));
        waitFor(() -> room.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "70".equals(count.getText().toString()));

        click(bottle.findViewById(R.id.iv_one));
        waitFor(() -> guest.received(20002, 14) != null);
        C20002.C2000214s2c drawn = C20002.C2000214s2c.parseFrom(guest.received(20002, 14).body);
        assertEquals(me, drawn.getUserId());
        assertEquals(1, drawn.getGiftInfo(0).getGiftNum());

        // the prize is in my records
        click(bottle.findViewById(R.id.iv_recorder));
        RecyclerView records = latestPopup().findViewById(R.id.rv);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 1);
    }
}
