package com.ralrorex.happy.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.custom_view.view.impl.MicView;
import com.ralrorex.happy.dialog.ConfirmBottomDialog;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.R;
import com.ralrorex.happy.socketmanager.WebSocketRoomAndChatClient;
import com.ralrorex.happy.tool.room.UserRoleUtil;

import io.netty.buffer.ByteBuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.Collections;

/** The rules the room rests on: seats, roles, the socket frame, and the bottom confirm (MSG-57). */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest {

    @Test
    public void aTakenSeatAnswersItsUsersIdAndAnEmptyOrClosedOneDoesNot() {
        MicView seat = new MicView(RuntimeEnvironment.getApplication());
        seat.setId(R.id.mic_3);
        MicStatus status = new MicStatus();
        status.seatId = "3";
        status.userId = "0";
        status.isLock = 1;
        seat.setUserData(status);
        assertTrue(seat.isEmpty() && seat.isLock());
        assertEquals(R.id.mic_3, seat.getId());

        status.userId = "100123";
        status.isLock = 0;
        status.isBanMic = 1;
        seat.setUserData(status);
        assertFalse(seat.isEmpty());
        assertTrue(seat.isMuted());
        assertEquals(100123, seat.getId());
    }

    @Test
    public void rolesAboveOfficialCountAsListeners() {
        // as RoomPresenter.setRoomInfo stores the room's role for me
        int[] roles = {1, 2, 3, 4, 5};
        boolean[] host = {true, true, false, false, false};
        for (int i = 0; i < roles.length; i++) {
            UserCache.role = roles[i] > 3 ? 0 : roles[i];
            assertEquals(host[i], UserRoleUtil.isMasterOrManager());
            assertEquals(roles[i] == 3, UserRoleUtil.isSystem());
            assertEquals(roles[i] > 3, UserRoleUtil.isNormal());
        }
        UserCache.role = 0;
    }

    @Test
    public void aFrameStartsWithChannelChildUserAndOne() {
        WebSocketRoomAndChatClient client = new WebSocketRoomAndChatClient(RuntimeEnvironment.getApplication(),
                URI.create("wss://game.example/visit"), Collections.emptyMap());
        ByteBuf header = client.setSocketHeader(20001, 3, "100123");
        assertEquals(22, header.readableBytes());
        assertEquals(20001, header.readInt());
        assertEquals(3, header.readShort());
        assertEquals(100123L, header.readLong());
        assertEquals(1L, header.readLong());
    }

    @Test
    public void theBottomConfirmCallsBackOnOkOnly() {
        android.app.Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ConfirmBottomDialog dialog = new ConfirmBottomDialog(activity);
        int[] confirmed = {0};
        dialog.setCallback(() -> confirmed[0]++);
        dialog.show("Leave the room?");
        assertEquals("Leave the room?", ((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.close).performClick();
        assertEquals(0, confirmed[0]);
        assertFalse(dialog.isShowing());

        dialog.show(null);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ok).getVisibility());
    }
}
