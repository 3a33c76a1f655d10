/*
 * Opens the feedback screen as a logged-in user and taps submit twice. The empty tap must only
 * show the empty-text toast and leave the screen open. After text is entered, the tap finishes the
 * screen with the success toast.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.AdviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the settings; an empty text is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

    @Test
    public void feedbackIsSentOnceItHasAText() throws Exception {
        MineTests.login();
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();

        advice.findViewById(R.id.tv_commit).performClick();
        assertEquals(advice.getString(R.string.mine_advice_empty), ShadowToast.getTextOfLatestToast());
        // The refusal must not close the screen.
        assertFalse(advice.isFinishing());

        ((EditText) advice.findViewById(R.id.et_content)).setText("The level page could show my experience");
        // Called before the second tap on the same button, which comes only moments after the
        // first.
        MineTests.allowTap();
        advice.findViewById(R.id.tv_commit).performClick();
        MineTests.waitUntil(advice::isFinishing);
        assertEquals(advice.getString(R.string.mine_advice_success), ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
    }
}
