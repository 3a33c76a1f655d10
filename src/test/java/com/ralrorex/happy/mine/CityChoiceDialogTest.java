/*
 * Swaps the platform Geocoder for FixedGeocoder, a Robolectric shadow that returns whatever
 * addresses the test has stored. With location off, tapping the city row gives the tip toast. With
 * location on, a simulated network fix and a Guangdong/Shenzhen address make the city dialog offer
 * "GuangdongShenzhen". Choosing it and saving the profile puts that city on the server, and the
 * test reads it back from there.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.UserEditActivity;
import com.ralrorex.happy.network.bean.user.StrangerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * On the profile edit, the city to show comes from the device location and is saved with
 * the profile; with location off the user is told to switch it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityChoiceDialogTest.FixedGeocoder.class)
public class CityChoiceDialogTest {

    /** The device's geocoder: answers the addresses the test sets for any position. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static so that the test can set it, and it starts as an empty list. It is never reset,
         * so a later test in this class would see the last value set.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Every position and every maxResults gets the same list.
            return addresses;
        }
    }

    @Test
    public void cityFromLocationIsShownOnTheProfile() throws Exception {
        int userId = MineTests.login();
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        MineTests.waitUntil(() -> ((EditText) edit.findViewById(R.id.et_nickname)).length() > 0);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location is off first, so the city tap gives the location tip.
        shadowOf(locations).setLocationEnabled(false);
        edit.findViewById(R.id.ll_city).performClick();
        assertEquals(edit.getString(R.string.location_open_tip), ShadowToast.getTextOfLatestToast());
        // The dialog from the first tap is dismissed, so it is not left open under the second one.
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network provider is on and fine location granted before the simulated fix, so the
        // fix can be delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.05);
        shadowOf(locations).simulateLocation(here);
        // Runs pending main-looper tasks, so location listeners receive the simulated fix before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("Guangdong");
        address.setLocality("Shenzhen");
        // Set before the second tap, which is when the test next reads the city.
        FixedGeocoder.addresses = Collections.singletonList(address);

        edit.findViewById(R.id.ll_city).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The admin area "Guangdong" and the locality "Shenzhen" are joined with no separator into
        // "GuangdongShenzhen".
        assertEquals("GuangdongShenzhen", ((TextView) dialog.findViewById(R.id.tv_current_location)).getText().toString());
        dialog.findViewById(R.id.ll_current_location).performClick();
        assertEquals("GuangdongShenzhen", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());
        edit.findViewById(R.id.tv_save).performClick();
        MineTests.waitUntil(edit::isFinishing);

        // Read back from the server by user id, which shows the save went beyond the screen.
        StrangerResponse profile = HttpUtil.doPost("https://api.chat.example/userApi/user/getStrangerDetail",
                "{\"toUserId\":" + userId + "}", StrangerResponse.class);
        assertEquals("GuangdongShenzhen", profile.getData().getCity());
    }
}
