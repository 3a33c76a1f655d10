/*
 * Starts the app as a launcher would, then follows each activity the current one starts until one
 * starts nothing, and prints the final class with its visible texts. Every controller goes into a
 * static list so @After can tear them all down. The two tests check where the chain ends with and
 * without a stored login token.
 */
package com.ralrorex.happy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.tools.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's start under Robolectric: also the README's start command, which prints what it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /**
     * Static so the static startApp can record controllers; it is emptied after each test.
     */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @After
    public void closeActivities() {
        for (ActivityController<? extends Activity> controller : started) {
            // Tears each activity down in the usual lifecycle order.
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Starts the manifest's launcher activity and follows the activities it opens. */
    public static Activity startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, the same one a home screen would
        // use.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity current = null;
        while (intent != null) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, resume and making the window visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(next, intent).setup();
            started.add(controller);
            current = controller.get();
            // Advancing the clock five seconds runs work posted with delays up to that long, which
            // may be what starts the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Taking the next started intent removes it; null ends the loop. If several were
            // started, only the earliest is followed.
            intent = shadowOf(current).getNextStartedActivity();
        }
        System.out.println("Reached " + current.getClass().getName());
        for (String text : shownTexts(current.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        return current;
    }

    /**
     * Walks the views depth first in child order. A view that is not VISIBLE hides its whole
     * subtree, and empty TextViews are skipped.
     */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void withoutTokenReachesLogin() throws Exception {
        // With no stored token, the chain ends on the phone login screen.
        assertEquals("com.ralrorex.happy.module.login.PhoneLoginActivity", startApp().getClass().getName());
    }

    @Test
    public void withTokenReachesMain() throws Exception {
        // Both the token and the user id are stored before the start.
        SharedPreferenceUtil.saveString("login_token", "token-1");
        SharedPreferenceUtil.saveString("user_id", "1");
        assertEquals("com.ralrorex.happy.activity.MainActivity", startApp().getClass().getName());
    }
}
