/*
 * Has the caller visit two users, so the footprints list holds two records, then checks edit mode.
 * Sending with nothing chosen only toasts. Sending one checked row and confirming leaves one
 * record. Checking the select-all box and confirming empties the list, shows the empty view and
 * disables edit.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.VisitorRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The footprints list; chosen records, then all, are deleted after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class VisitorRecordTest {

    @Test
    public void footprintsAreDeletedByChoiceThenAll() throws Exception {
        int first = MineTests.login();
        int second = MineTests.login();
        MineTests.login();
        MineTests.post("/userApi/visitor/save", "{\"toUserId\":" + first + "}");
        MineTests.post("/userApi/visitor/save", "{\"toUserId\":" + second + "}");

        VisitorRecordActivity footprints = Robolectric.buildActivity(VisitorRecordActivity.class).setup().get();
        RecyclerView list = footprints.findViewById(R.id.rv_item);
        MineTests.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Edit mode is turned on first; a send with no row checked gives the select toast.
        footprints.findViewById(R.id.tv_edit).performClick();
        footprints.findViewById(R.id.btn_send).performClick();
        assertEquals(footprints.getString(R.string.user_visibility_select), ShadowToast.getTextOfLatestToast());

        // Measure and layout create the row views; without them, findViewHolderForAdapterPosition
        // has no holder whose checkbox can be ticked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cbx)).setChecked(true);
        MineTests.allowTap();
        footprints.findViewById(R.id.btn_send).performClick();
        confirm();
        MineTests.waitUntil(() -> list.getAdapter().getItemCount() == 1);

        ((CheckBox) footprints.findViewById(R.id.cb_choice)).setChecked(true);
        // After the select-all box is checked, the second send and confirm remove every remaining
        // record.
        MineTests.allowTap();
        footprints.findViewById(R.id.btn_send).performClick();
        confirm();
        MineTests.waitUntil(() -> footprints.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertFalse(footprints.findViewById(R.id.tv_edit).isEnabled());
    }

    /**
     * Taps the ok button of the most recent dialog, which is the delete confirmation shown after
     * each send.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
    }
}
