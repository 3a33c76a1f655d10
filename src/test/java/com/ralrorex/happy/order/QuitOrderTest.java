/*
 * Drives the quit-order screen against the test server for an order a new buyer books with a
 * companion. Send is pressed first with nothing filled in, and the reason toast is expected. A
 * picture is then returned through the picker result and a reason typed before sending again. The
 * buyer's order list is read back afterwards to confirm the order's status.
 */
package com.ralrorex.happy.order;

import static com.ralrorex.happy.order.OrderTestUsers.next;
import static com.ralrorex.happy.order.OrderTestUsers.waitFor;
import static com.ralrorex.happy.order.OrderTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.order.QuitOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.TestServer;

/** The buyer quits an order with a reason and an evidence picture. */
@RunWith(RobolectricTestRunner.class)
public class QuitOrderTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void buyerQuitsWithAReasonAndAPicture() throws Exception {
        OrderTestUsers companion = OrderTestUsers.newCompanion(10);
        OrderTestUsers buyer = OrderTestUsers.newUser();
        // the buyer pays with diamonds from a top-up that only test code paid (bookWithWelcomeCoupon)
        String orderNo = buyer.bookWithWelcomeCoupon(companion);
        // actAs comes after booking, so the screens built next act as the buyer.
        buyer.actAs();
        // MainActivity only serves as the context that starts QuitOrderActivity; next picks up the
        // activity that start launched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuitOrderActivity.start(main, orderNo);
        QuitOrderActivity quit = next(QuitOrderActivity.class);

        quit.findViewById(R.id.btn_send).performClick();
        waitForToast(quit.getString(R.string.server_quit_reason));

        // The first slot starts a picker for a result; peek leaves the request in place so
        // receiveResult can answer the same intent.
        quit.findViewById(R.id.iv_1).performClick();
        Intent picker = shadowOf(quit).peekNextStartedActivityForResult().intent;
        // A real 30 by 20 PNG is written to the cache dir so the screen has a readable file at the
        // returned path.
        File picture = new File(quit.getCacheDir(), "evidence.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(quit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("output", picked));
        // The upload is asynchronous, so the test waits for the slot's drawable to change before
        // sending.
        waitFor(() -> uploaded(quit));

        ((EditText) quit.findViewById(R.id.ed)).setText("The companion did not show up");
        quit.findViewById(R.id.btn_send).performClick();
        // Only a send the screen accepts finishes it, so isFinishing marks success.
        waitFor(quit::isFinishing);
        JsonObject order = buyer.data("/userApi/happy/play/order/info", "{\"pageNum\":1,\"pageSize\":30,\"serviceType\":2}")
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    /** The slot shows the uploaded picture instead of its placeholder shape. */
    private static boolean uploaded(QuitOrderActivity quit) {
        // While nothing is uploaded the slot holds a GradientDrawable; any other non-null drawable
        // means the picture is shown.
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) quit.findViewById(R.id.iv_1)).getDrawable();
        return shown != null && !(shown instanceof android.graphics.drawable.GradientDrawable);
    }
}
