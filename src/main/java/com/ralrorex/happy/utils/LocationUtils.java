package com.ralrorex.happy.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Device location through the system LocationManager (network provider first, then GPS). Every
 * new fix is also turned into a province (sheng) and city by the Geocoder, on a worker thread.
 * Without the location permission nothing is read and showLocation returns null.
 */
public class LocationUtils {

    /**
     * Province and city of the last fix; empty until a fix has been geocoded.
     */
    public static String sheng = "";
    public static String city = "";

    private static LocationUtils sInstance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private Location mLocation;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
            mLocationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new LocationUtils(context);
        }
        return sInstance;
    }

    /**
     * True when the network or the GPS provider is switched on.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /**
     * The known location: the last fix received, else the providers' last known one. When none is
     * known yet, a new fix is requested and null is returned; a later call sees it.
     */
    public Location showLocation() {
        if (mLocation == null) {
            Location last = lastKnown(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = lastKnown(LocationManager.GPS_PROVIDER);
            }
            if (last != null) {
                setLocation(last);
            } else {
                getLocation();
            }
        }
        return mLocation;
    }

    /**
     * Asks the first enabled provider for one new fix.
     */
    public void getLocation() {
        if (mLocationManager == null) {
            return;
        }
        String provider = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER
                : mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            return;
        }
        try {
            mLocationManager.requestLocationUpdates(provider, 0, 0, mListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // No location permission yet.
        }
    }

    private Location lastKnown(String provider) {
        if (mLocationManager == null) {
            return null;
        }
        try {
            return mLocationManager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            // No permission, or the device lacks this provider.
            return null;
        }
    }

    private void setLocation(final Location location) {
        mLocation = location;
        if (!Geocoder.isPresent()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> list = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address address = list.get(0);
                        sheng = address.getAdminArea() == null ? "" : address.getAdminArea();
                        city = address.getLocality() == null ? "" : address.getLocality();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
