/*
 * Exercises the question-submitting screen against the test backend with a freshly registered
 * user. It opens the screen for type 1 and waits for its labels, then picks the second label
 * through the label dialog. A send with only one field filled must be refused; a full send must
 * succeed and credit the user's gold, read back from the user detail endpoint. Every screen opened
 * through the support helpers is destroyed after each test.
 */
package com.ralrorex.happy.game;

import static com.ralrorex.happy.game.GameTestSupport.logIn;
import static com.ralrorex.happy.game.GameTestSupport.open;
import static com.ralrorex.happy.game.GameTestSupport.post;
import static com.ralrorex.happy.game.GameTestSupport.tap;
import static com.ralrorex.happy.game.GameTestSupport.toastAfter;
import static com.ralrorex.happy.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.SubjectDelActivity;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/** Submitting a question under a picked label, from the game's screen. */
@RunWith(RobolectricTestRunner.class)
public class GameQuestionTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Destroys each activity opened through the support helpers, so one test's screens don't keep
     * receiving answers during the next test.
     */
    @After
    public void close() {
        GameTestSupport.closeAll();
    }

    @Test
    public void submitAQuestionUnderAPickedLabel() throws Exception {
        logIn();
        // The "type" extra of 1 selects which kind of question the screen takes; the title
        // asserted below is the one it shows for that type.
        SubjectDelActivity subject = open(SubjectDelActivity.class, new Intent(RuntimeEnvironment.getApplication(), SubjectDelActivity.class).putExtra("type", 1));
        TextView type = subject.findViewById(R.id.tv_type);
        // The labels load asynchronously, and the type view's tag becomes "1" once they have
        // arrived and the first label is set, so the dialog is only opened after that.
        waitFor("the labels", () -> "1".equals(type.getTag()));
        assertEquals("你说我猜", ((TextView) subject.findViewById(R.id.tv_name)).getText().toString());

        // the label dialog: the second label is picked
        tap(type);
        // The dialog isn't part of the activity's view tree, so the latest dialog Robolectric
        // recorded is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView labels = dialog.findViewById(R.id.rv);
        // Index 1 is the second row; after confirming, its code 2 goes into the type view's tag
        // and its name into the view's text.
        tap(labels.getChildAt(1));
        tap(dialog.findViewById(R.id.ok));
        assertEquals("2", type.getTag());
        assertEquals("动物", type.getText().toString());

        // an empty word is refused
        ((EditText) subject.findViewById(R.id.et_two)).setText("一种动物");
        // toastAfter compares the toast count from before the tap, so an older toast can't satisfy
        // this check.
        assertEquals("题目内容不能为空", toastAfter(() -> tap(subject.findViewById(R.id.tv_send))));

        ((EditText) subject.findViewById(R.id.et_one)).setText("熊猫");
        // The user was registered at the start of this test, so the 30 gold checked below comes
        // from this one question alone.
        assertEquals(subject.getString(R.string.subject_send_success), toastAfter(() -> tap(subject.findViewById(R.id.tv_send))));
        // After a successful send the word field is emptied, ready for the next question.
        assertEquals("", ((EditText) subject.findViewById(R.id.et_one)).getText().toString());
        // the question earned its 30 gold
        assertTrue(post("/userApi/user/getDetail", "{\"userId\":" + com.ralrorex.happy.base.UserCache.userId + "}").data.contains("\"gold\":30"));
    }
}
