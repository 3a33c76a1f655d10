/*
 * Drives MainActivity through EventBus events and start intents. It checks which bottom tab view
 * is selected, which permissions the screen asks for, and that a LoginInvalidEvent clears the
 * token and restarts the app at SplashActivity.
 */
package com.ralrorex.happy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.LoginInvalidEvent;
import com.ralrorex.happy.event.SwitchTagEvent;
import com.ralrorex.happy.module.splash.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The main screen's tab switching and its way back to login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabEventsAndLinksSelectTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A plain start selects the home tab.
        assertTrue(main.findViewById(R.id.tv_tab_home).isSelected());

        // Index 2 selects the topic tab and deselects home.
        EventBus.getDefault().post(new SwitchTagEvent(2));
        assertTrue(main.findViewById(R.id.tv_tab_topic).isSelected());
        assertFalse(main.findViewById(R.id.tv_tab_home).isSelected());
        // After index 7, the topic tab is still selected.
        EventBus.getDefault().post(new SwitchTagEvent(7));
        assertTrue(main.findViewById(R.id.tv_tab_topic).isSelected());
        controller.destroy();

        // The jumpData link's p parameter is JSON with string values. Its index "4" selects the
        // mine tab on start.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("jumpData", "app://page/host/main?p={\"index\":\"4\",\"topTabIndex\":\"0\"}");
        controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        assertTrue(controller.get().findViewById(R.id.tv_tab_mine).isSelected());
        controller.destroy();
    }

    @Test
    public void aStartWithoutThePermissionsAsksForThem() {
        // TestApplication grants all four permissions; denying only CAMERA is enough to trigger a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All four permissions are requested, in this order, not only the denied one.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void loginInvalidClearsTokenAndRestartsAtSplash() {
        SharedPreferenceUtil.saveString("login_token", "token-1");
        SharedPreferenceUtil.saveString("user_id", "12");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The start reads "user_id" into UserCache.userId as an int.
        assertEquals(12, UserCache.userId);

        EventBus.getDefault().post(new LoginInvalidEvent());
        // The token is left as an empty string.
        assertEquals("", SharedPreferenceUtil.getString("login_token"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        controller.destroy();
    }
}
