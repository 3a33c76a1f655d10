/*
 * Tests three order screens under Robolectric against the TestServer: the coupon picker, the
 * rating screen and the order detail. The coupon test registers the test instance on the default
 * EventBus and uses the CouponSelectEvent it receives to learn what the picker reported. The
 * rating test needs a finished order. It books one with the welcome coupon, and the companion's
 * side accepts and finishes it over a raw chat socket without any companion screen. Then the buyer
 * rates it in AppraiseOrderActivity, and the test opens OrderDetailActivity with the order as the
 * buyer's order list returns it.
 */
package com.ralrorex.happy.order;

import static com.ralrorex.happy.order.OrderTestUsers.next;
import static com.ralrorex.happy.order.OrderTestUsers.page;
import static com.ralrorex.happy.order.OrderTestUsers.row;
import static com.ralrorex.happy.order.OrderTestUsers.waitFor;
import static com.ralrorex.happy.order.OrderTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.event.CouponSelectEvent;
import com.ralrorex.happy.model.bean.user.PlayOrderInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerOrderList;
import com.ralrorex.happy.module.order.AppraiseOrderActivity;
import com.ralrorex.happy.module.order.CouponListActivity;
import com.ralrorex.happy.module.order.OrderDetailActivity;
import com.ralrorex.happy.module.order.fragment.CouponListFragment;
import com.ralrorex.live.proto.c10002msg.C10002;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The coupon picker, rating a finished order and the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    /**
     * Null until the EventBus delivers a CouponSelectEvent to onCoupon, and the coupon test waits
     * on that.
     */
    private CouponSelectEvent picked;

    @BeforeClass
    public static void startServer() {
        // Both tests create users and orders on this server, so it has to be running first.
        TestServer.start();
    }

    @Subscribe
    public void onCoupon(CouponSelectEvent event) {
        // Keeps only the latest event; a second pick would overwrite the first.
        picked = event;
    }

    @Test
    public void couponPickerOffersTheUsableCouponsAndReportsTheChoice() throws Exception {
        OrderTestUsers.newUser().actAs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registered only after setup, so only events posted while the picker is in use reach this
        // instance.
        EventBus.getDefault().register(this);
        try {
            // a 10-diamond order of skill 1: the welcome coupon (5 off from 10) is usable, the one from 50 is not
            CouponListActivity.start(main, 1, 10);
            CouponListActivity coupons = next(CouponListActivity.class);
            // Page 0 of the picker holds the usable coupons, and the test waits until its fragment
            // has a view.
            CouponListFragment usable = page(coupons, CouponListFragment.class, 0);
            // A 10-diamond order leaves exactly one usable coupon, the welcome coupon with 5 off.
            waitFor(() -> usable.mAdapter.getData().size() == 1);
            assertEquals(5, usable.mAdapter.getData().get(0).discount);
            // btn_no_use stays visible next to the list, so the buyer can also go on with no
            // coupon.
            assertEquals(View.VISIBLE, usable.getView().findViewById(R.id.btn_no_use).getVisibility());
            row(usable.getView().findViewById(R.id.rv), 0).findViewById(R.id.tv_use).performClick();
            waitFor(() -> picked != null);
            assertEquals(5, picked.discount);
            // The reported couponId must be the one in the row that was tapped, not only one with
            // the same discount.
            assertEquals(usable.mAdapter.getData().get(0).couponId, picked.couponId);
            // After a coupon is chosen, the picker closes itself.
            waitFor(coupons::isFinishing);
        } finally {
            // Unregistered even on failure, so the default bus does not keep this instance for
            // later tests.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void buyerRatesAFinishedOrderAndItsDetailShowsTheRating() throws Exception {
        OrderTestUsers companion = OrderTestUsers.newCompanion(10);
        OrderTestUsers buyer = OrderTestUsers.newUser();
        // the buyer pays with diamonds from a top-up that only test code paid (bookWithWelcomeCoupon)
        String orderNo = buyer.bookWithWelcomeCoupon(companion);
        // the companion's app accepts and finishes it
        RawChatSocket companionApp = new RawChatSocket(companion.id);
        try {
            // Op 1 then op 3 move the order through accepted to finished, the state the rating
            // screen needs.
            for (int op : new int[]{1, 3}) {
                // Cleared before each op, so the wait is met only by the reply to the op just
                // sent.
                companionApp.frames.clear();
                companionApp.send(10002, 16, C10002.C1000216c2s.newBuilder().setOrderNo(orderNo).setOp(op).build().toByteArray());
                waitFor(() -> companionApp.received(10002, 16) != null);
            }
        } finally {
            // Closed in finally, so a failed wait does not leave the companion's socket open.
            companionApp.closeBlocking();
        }
        // The companion's requests changed the app's stored user, so the buyer is made the app's
        // user again before the rating screen runs.
        buyer.actAs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // no stars is refused; four stars and a comment are kept
        AppraiseOrderActivity.start(main, orderNo, companion.name, "");
        AppraiseOrderActivity appraise = next(AppraiseOrderActivity.class);
        appraise.findViewById(R.id.btn_send).performClick();
        // Sending with the RatingBar at zero must be refused before any request goes out.
        waitForToast("Please give 1 to 5 stars");
        ((RatingBar) appraise.findViewById(R.id.rab)).setRating(4);
        ((EditText) appraise.findViewById(R.id.ed)).setText("Great player");
        appraise.findViewById(R.id.btn_send).performClick();
        // The screen finishes only once the rating is accepted, so this also waits for the save.
        waitFor(appraise::isFinishing);

        // the order as the buyer's list gives it: rated, with the comment
        PlayOrderInfo order = ((HttpResponseServerOrderList) HttpUtil.doPost(OrderTestUsers.API + "/userApi/happy/play/order/info",
                "{\"pageNum\":1,\"pageSize\":30,\"serviceType\":2}", HttpResponseServerOrderList.class)).getDataBean().list.get(0);
        // The buyer is new and has this one order, so entry 0 of the list is it.
        OrderDetailActivity.start(main, order);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        assertEquals(companion.name, ((TextView) detail.findViewById(R.id.nickName)).getText().toString());
        // ll_ping shows the rating block only once the order has been rated.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_ping).getVisibility());
        assertEquals("Great player", ((TextView) detail.findViewById(R.id.tv_ping)).getText().toString());
        // The delta of 0 requires exactly four stars.
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.rab)).getRating(), 0f);
        // tv_wait, the waiting-for-rating note, must be hidden once a rating exists.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_wait).getVisibility());
    }
}
