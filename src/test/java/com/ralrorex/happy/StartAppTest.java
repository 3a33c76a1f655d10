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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's start under Robolectric: also the README's start command, which prints what it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /** Starts the manifest's launcher activity and follows the activities it opens. */
    public static Activity startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity current = null;
        while (intent != null) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(next, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(current).getNextStartedActivity();
        }
        System.out.println("Reached " + current.getClass().getName());
        for (String text : shownTexts(current.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        return current;
    }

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
    public void withTokenReachesMain() throws Exception {
        SharedPreferenceUtil.saveString("login_token", "token-1");
        SharedPreferenceUtil.saveString("user_id", "1");
        assertEquals("com.ralrorex.happy.activity.MainActivity", startApp().getClass().getName());
    }
}
