/*
 * Opens PicBrowsePopup over a bare AppCompatActivity with two resources that point at the same
 * drawable. It checks that the pager indicator follows the current page, and that saving ends with
 * the success toast while the popup stays open.
 */
package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralrorex.happy.R;
import com.ralrorex.happy.network.bean.PicBrowseResource;
import com.ralrorex.happy.view.popup.PicBrowsePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Chat images open full screen, page with an "i/n" indicator, and the shown one is saved to the album. */
@RunWith(RobolectricTestRunner.class)
public class PicBrowsePopupTest {

    @Test
    public void browseAndSaveTheShownImage() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An android.resource URI to the app's own drawable gives the popup an image that resolves
        // locally.
        String image = "android.resource://" + host.getPackageName() + "/" + R.drawable.msg_voice_play_4;
        // Start position 0 makes the indicator read "1/2", since it is one-based while the page
        // index is zero-based.
        PicBrowsePopup popup = new PicBrowsePopup(host, Arrays.asList(new PicBrowseResource(8, 8, image),
                new PicBrowseResource(8, 8, image)), 0);
        popup.showPopupWindow();
        TextView indicator = popup.findViewById(R.id.tv_pager_indicator);
        assertEquals("1/2", indicator.getText().toString());
        ((ViewPager) popup.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("2/2", indicator.getText().toString());

        popup.findViewById(R.id.tv_save).performClick();
        // The save finishes asynchronously, so the test waits for any toast before comparing its
        // text.
        MineTests.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
    }
}
