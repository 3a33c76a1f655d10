/*
 * Drives the companion screens of the app under Robolectric against the TestServer started once
 * for the class. The application test agrees to the service terms and then checks both the screen
 * and the server's auth record. The listing test fetches the companion's own listing over HTTP and
 * opens the manage screen with it. It then edits the price through an InputPopup and the region
 * through two popup lists shown one after the other. Each test makes a fresh user and calls actAs,
 * so the app's stored token and user id belong to that test.
 */
package com.ralrorex.happy.order;

import static com.ralrorex.happy.order.OrderTestUsers.find;
import static com.ralrorex.happy.order.OrderTestUsers.next;
import static com.ralrorex.happy.order.OrderTestUsers.row;
import static com.ralrorex.happy.order.OrderTestUsers.waitFor;
import static com.ralrorex.happy.order.OrderTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.order.ServerIntroActivity;
import com.ralrorex.happy.module.order.ServerManageActivity;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.popup.InputPopup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import server.TestServer;

/** Applying to be a companion and editing a service listing. */
@RunWith(RobolectricTestRunner.class)
public class CompanionTest {

    @BeforeClass
    public static void startServer() {
        // Runs before any test because every user, login and listing is made through requests to
        // this server.
        TestServer.start();
    }

    @Test
    public void applicationNeedsTheAgreementAndGoesToReview() throws Exception {
        OrderTestUsers user = OrderTestUsers.newUser().actAs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerIntroActivity.start(main);
        ServerIntroActivity intro = next(ServerIntroActivity.class);
        TextView content = intro.findViewById(R.id.tv_content);
        // The agreement text arrives asynchronously, so the first click could otherwise race the
        // screen's load.
        waitFor(() -> content.getText().toString().contains("Companion Service Agreement"));
        intro.findViewById(R.id.tv_finish_service).performClick();
        // The first click, with cb_agree still unchecked, must be refused with the room_agree_info
        // toast.
        waitForToast(intro.getString(R.string.room_agree_info));
        ((CheckBox) intro.findViewById(R.id.cb_agree)).setChecked(true);
        intro.findViewById(R.id.tv_finish_service).performClick();
        // ll_wait becoming visible is the screen's sign that the application went through.
        waitFor(() -> intro.findViewById(R.id.ll_wait).getVisibility() == View.VISIBLE);
        // The server reports status 0 for the new application, matching the waiting state the
        // screen shows.
        assertEquals(0, user.data("/userApi/play/auth/info", "{}").getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void listingPriceAndRegionAreEdited() throws Exception {
        // A companion priced at 10 per round, so the later change to 25 is visible as a
        // difference.
        OrderTestUsers user = OrderTestUsers.newCompanion(10).actAs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The listing is read with the app's transport after actAs, and its first entry is what
        // the manage screen is started with.
        HttpResponseAuthPlay mine = HttpUtil.doPost(OrderTestUsers.API + "/userApi/happy/play/user/info",
                "{\"toUserId\":" + user.id + "}", HttpResponseAuthPlay.class);
        ServerManageActivity.start(main, mine.getDataBean().get(0));

        // an empty price is refused, 25 is kept; the region is picked country first
        ServerManageActivity manage = next(ServerManageActivity.class);
        // Zeroed before each click on ll_price, since the two price clicks follow each other
        // closely and the stored time would otherwise still hold the earlier one.
        StringUtils.lastClickTime = 0;
        manage.findViewById(R.id.ll_price).performClick();
        InputPopup input = find(manage.getWindow().getDecorView(), InputPopup.class);
        // Confirming with nothing typed must give the enter_input_price toast and leave the price
        // as it was.
        input.findViewById(R.id.tv_ok).performClick();
        waitForToast(manage.getString(R.string.enter_input_price));
        StringUtils.lastClickTime = 0;
        manage.findViewById(R.id.ll_price).performClick();
        // The first popup closes on the refused input, so a second search finds the popup the new
        // click opened.
        InputPopup again = find(manage.getWindow().getDecorView(), InputPopup.class);
        ((EditText) again.findViewById(R.id.et_input)).setText("25");
        again.findViewById(R.id.tv_ok).performClick();
        TextView price = manage.findViewById(R.id.tv_price);
        waitFor(() -> "25".equals(price.getText().toString()));
        manage.findViewById(R.id.ll_country).performClick();
        // The country picker is a PopupWindow outside the activity's views, so it is found through
        // the application's shadow.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView countries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_item);
        row(countries, 0).performClick();
        // The region list counts as shown only once the latest popup's rv_item is no longer the
        // country list it replaced.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rv_item) != countries);
        RecyclerView regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_item);
        row(regions, 0).performClick();
        TextView area = manage.findViewById(R.id.tv_area);
        waitFor(() -> "East China".equals(area.getText().toString()));
        // The new price 25 has to be stored on the server too, not only shown in tv_price.
        assertEquals(25, user.data("/userApi/happy/play/user/info", "{\"toUserId\":" + user.id + "}")
                .getAsJsonArray().get(0).getAsJsonObject().get("orderAmount").getAsInt());
    }
}
