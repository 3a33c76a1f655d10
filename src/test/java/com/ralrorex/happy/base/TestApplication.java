package com.ralrorex.happy.base;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The app under the tests (robolectric.properties): a user who allowed what the main screen asks
 * for at the start. A test of a refusal denies it again.
 */
public class TestApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
