package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.dialog.CityChoiceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** MSG-53: the city to show comes from the device location; with location off the user is told to switch it on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityChoiceDialogTest.FixedGeocoder.class)
public class CityChoiceDialogTest {

    /** The device's geocoder: answers the addresses the test sets for any position. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    public void cityFromLocationIsChosenOrHidden() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(false);
        final String[] chosen = new String[2];
        CityChoiceDialog.CityChoiceDialogCallback callback = new CityChoiceDialog.CityChoiceDialogCallback() {
            @Override
            public void currentLocation(String place) {
                chosen[0] = place;
            }

            @Override
            public void resetLocation(String place) {
                chosen[1] = place;
            }
        };

        CityChoiceDialog off = new CityChoiceDialog(host);
        off.setCallback(callback);
        off.show("city");
        assertEquals(host.getString(R.string.location_open_tip), ShadowToast.getTextOfLatestToast());
        off.findViewById(R.id.ll_reset_location).performClick();
        assertEquals("", chosen[1]);

        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.05);
        shadowOf(locations).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("Guangdong");
        address.setLocality("Shenzhen");
        FixedGeocoder.addresses = Collections.singletonList(address);

        CityChoiceDialog on = new CityChoiceDialog(host);
        on.setCallback(callback);
        on.show("city");
        assertEquals("GuangdongShenzhen", ((TextView) on.findViewById(R.id.tv_current_location)).getText().toString());
        on.findViewById(R.id.ll_current_location).performClick();
        assertEquals("GuangdongShenzhen", chosen[0]);
    }
}
