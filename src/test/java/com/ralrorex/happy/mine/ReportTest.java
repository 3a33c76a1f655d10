/*
 * Checks that a user report is refused until a reason is picked. With nothing checked, committing
 * shows the empty-reason toast and the screen stays open. Once the first of the four loaded
 * reasons is checked, the commit closes the screen with the success toast.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reporting a user (from the contact settings, or a room from the room): a reason is required. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportNeedsAReason() throws Exception {
        // The id from the first login becomes the report target, and the screen is opened after a
        // second login, so the reporter is a different user.
        int other = MineTests.login();
        MineTests.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("targetId", String.valueOf(other)).putExtra("type", "REPORT_USER");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RadioGroup reasons = report.findViewById(R.id.rg_reason);
        // Waits for all four reasons to load, so the empty commit below is not tried against a
        // group that has no buttons yet.
        MineTests.waitUntil(() -> reasons.getChildCount() == 4);

        report.findViewById(R.id.tv_commit).performClick();
        assertEquals(report.getString(R.string.mine_report_reason_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        MineTests.allowTap();
        report.findViewById(R.id.tv_commit).performClick();
        MineTests.waitUntil(report::isFinishing);
        assertEquals(report.getString(R.string.mine_report_success), ShadowToast.getTextOfLatestToast());
    }
}
