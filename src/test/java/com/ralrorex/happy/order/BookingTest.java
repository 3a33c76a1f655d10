/*
 * Books a companion as a buyer through the UI against the test server, using the OrderTestUsers
 * helpers for users, waiting and screens. The first test reaches the list from the home skill
 * cards, filters by sex and opens the detail. There it books one round with a coupon after a
 * two-round attempt is refused. The second test books the second of two skills from a popup shown
 * directly. The third shows that a companion cannot book themselves. Balances and order counts are
 * read back from the server.
 */
package com.ralrorex.happy.order;

import static com.ralrorex.happy.order.OrderTestUsers.find;
import static com.ralrorex.happy.order.OrderTestUsers.next;
import static com.ralrorex.happy.order.OrderTestUsers.pullDown;
import static com.ralrorex.happy.order.OrderTestUsers.row;
import static com.ralrorex.happy.order.OrderTestUsers.waitFor;
import static com.ralrorex.happy.order.OrderTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.XPopup;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.module.order.CouponListActivity;
import com.ralrorex.happy.module.order.ServerDetailActivity;
import com.ralrorex.happy.module.order.ServerListActivity;
import com.ralrorex.happy.module.order.fragment.CouponListFragment;
import com.ralrorex.happy.module.order.fragment.ServerListFragment;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.view.popup.AppointmentPopup;
import com.ralrorex.happy.view.popup.ServerSelectPopup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.TestServer;

/** A buyer finds a companion by skill (from the home tab's skill cards) and sex, opens the detail and books with diamonds and a coupon. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * One test server serves every test in the class.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * True when any row in the page's adapter belongs to userId; it is a linear scan, so an empty
     * page gives false.
     */
    private static boolean lists(ServerListFragment page, int userId) {
        for (AuthPlayInfo info : page.mAdapter.getData()) {
            if (info.userId == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the adapter position of userId's row, or -1 when it is absent; the row is tapped by
     * this position.
     */
    private static int rowOf(ServerListFragment page, int userId) {
        List<AuthPlayInfo> data = page.mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).userId == userId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Zeroes StringUtils.lastClickTime before tapping a choice in the open ServerSelectPopup, so
     * the tap does not depend on when the previous one happened.
     */
    private static void pick(Activity screen, int id) {
        StringUtils.lastClickTime = 0;
        find(screen.getWindow().getDecorView(), ServerSelectPopup.class).findViewById(id).performClick();
    }

    @Test
    public void buyerFiltersOpensDetailAndBooksWithACoupon() throws Exception {
        // The companion's price is 10 diamonds a round, which is the price the detail later shows.
        OrderTestUsers companion = OrderTestUsers.newCompanion(10);
        OrderTestUsers buyer = OrderTestUsers.newUser().actAs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the home tab's skill cards are the companion list's tabs: the last card opens the last tab
        RecyclerView skillCards = main.findViewById(R.id.rv_server);
        waitFor(() -> skillCards.getChildCount() == 4);
        // Card 3 of the four opens the list with tab 3 current.
        skillCards.getChildAt(3).performClick();
        ViewPager lastTab = next(ServerListActivity.class).findViewById(R.id.vp);
        waitFor(() -> lastTab.getAdapter() != null && lastTab.getAdapter().getCount() == 4);
        assertEquals(3, lastTab.getCurrentItem());
        // the first card opens the list on the first skill
        skillCards.getChildAt(0).performClick();
        ServerListActivity list = next(ServerListActivity.class);
        ServerListFragment page = OrderTestUsers.page(list, ServerListFragment.class, 0);
        waitFor(() -> lists(page, companion.id));

        // women only hides the (male) companion, a pull to refresh keeps the filter, all shows him again
        list.findViewById(R.id.iv_search).performClick();
        pick(list, R.id.ll_woman);
        waitFor(() -> !lists(page, companion.id));
        // A blank marker row replaces the data. Once the refresh has swapped it out, the companion
        // still being missing proves the women filter survived the reload, and that the old list
        // was not simply kept.
        List<AuthPlayInfo> marker = new ArrayList<>();
        marker.add(new AuthPlayInfo());
        page.mAdapter.setNewData(marker);
        pullDown(page.getView().findViewById(R.id.page_refreshLayout));
        waitFor(() -> !page.mAdapter.getData().contains(marker.get(0)));
        assertTrue(!lists(page, companion.id));
        list.findViewById(R.id.iv_search).performClick();
        pick(list, R.id.ll_all);
        waitFor(() -> lists(page, companion.id));

        // the row opens the companion's detail with the price
        RecyclerView rv = page.getView().findViewById(R.id.rv);
        // The companion's row is found by its adapter position rather than by assuming where it
        // sorts.
        row(rv, rowOf(page, companion.id)).performClick();
        ServerDetailActivity detail = next(ServerDetailActivity.class);
        TextView price = detail.findViewById(R.id.tv_price);
        waitFor(() -> "10".equals(price.getText().toString()));

        // booking needs every rule ticked
        detail.findViewById(R.id.tv_pay).performClick();
        AppointmentPopup popup = find(detail.getWindow().getDecorView(), AppointmentPopup.class);
        RecyclerView rules = popup.findViewById(R.id.rv_rule);
        // Three rules and one skill must load before the first pay tap, which is refused until
        // every rule box is ticked.
        waitFor(() -> rules.getAdapter().getItemCount() == 3);
        RecyclerView skills = popup.findViewById(R.id.rv);
        waitFor(() -> skills.getAdapter().getItemCount() == 1);
        popup.findViewById(R.id.tv_pay).performClick();
        waitForToast(detail.getString(R.string.server_order_rule_select));
        for (int i = 0; i < 3; i++) {
            row(rules, i).findViewById(R.id.cb).performClick();
        }

        // the coupon picker offers the welcome coupon for a 10-diamond order, not the one from 50
        popup.findViewById(R.id.ll_coupon).performClick();
        CouponListActivity coupons = next(CouponListActivity.class);
        CouponListFragment usable = OrderTestUsers.page(coupons, CouponListFragment.class, 0);
        waitFor(() -> usable.mAdapter.getData().size() == 1);
        // Only one coupon is usable for a 10-diamond order, worth 5; using it brings one round to
        // 10 − 5 = 5.
        assertEquals(5, usable.mAdapter.getData().get(0).discount);
        row(usable.getView().findViewById(R.id.rv), 0).findViewById(R.id.tv_use).performClick();
        TextView money = popup.findViewById(R.id.tv_money);
        waitFor(() -> "5".equals(money.getText().toString()));

        // two rounds less the coupon are 15 diamonds, beyond the buyer's none: refused
        popup.findViewById(R.id.iv_right).performClick();
        assertEquals("15", money.getText().toString());
        popup.findViewById(R.id.tv_pay).performClick();
        waitForToast("Not enough diamonds: 15 are needed");
        // with 60 diamonds from a top-up that only test code paid, one round takes 5 of them and the chat opens
        TestServer.payTopUp(buyer.token, 1);
        popup.findViewById(R.id.iv_left).performClick();
        popup.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> !popup.isShow());
        // the chat that opens holds the order card
        RecyclerView chat = next(ChatActivity.class).findViewById(R.id.rv_chat);
        // The chat that opens shows exactly one item, the order card.
        waitFor(() -> chat.getAdapter().getItemCount() == 1);
        // The order counts for the companion, and the buyer keeps 60 − 5 = 55.
        assertEquals(1, companion.data("/userApi/happy/play/service/manage/info", "{}").getAsJsonObject().get("currentOrderNum").getAsInt());
        assertEquals(55, buyer.data("/userApi/user/getDetail", "{\"userId\":" + buyer.id + "}").getAsJsonObject().get("diamond").getAsInt());
    }

    @Test
    public void theTappedSkillIsBooked() throws Exception {
        OrderTestUsers companion = OrderTestUsers.newCompanion(10);
        // The companion gains skill 2: it is submitted, passed in review and priced at 20, and
        // each call must return code 0.
        assertEquals(0, companion.post("/userApi/player/auth", "{\"skillType\":\"2\",\"iconURL\":\"https://media.example/a.png\","
                + "\"voiceURL\":\"https://media.example/a.aac\",\"skillDescribe\":\"I carry\"}"));
        assertEquals(0, companion.post("/manageApi/review/decide", "{\"userId\":" + companion.id + ",\"pass\":1,\"skillType\":\"2\"}"));
        assertEquals(0, companion.post("/userApi/play/service/manage/update", "{\"skillType\":\"2\",\"orderAmount\":\"20\"}"));
        OrderTestUsers buyer = OrderTestUsers.newUser().actAs();
        TestServer.payTopUp(buyer.token, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The popup is built and shown directly for the companion's id, skipping the list and the
        // detail.
        AppointmentPopup popup = new AppointmentPopup(main, "1", companion.id + "");
        new XPopup.Builder(main).asCustom(popup).show();
        RecyclerView rules = popup.findViewById(R.id.rv_rule);
        waitFor(() -> rules.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            row(rules, i).findViewById(R.id.cb).performClick();
        }
        // tapping the second skill (20 diamonds a round) shows its price and books it
        RecyclerView skills = popup.findViewById(R.id.rv);
        // Two skills load; row 1 is the one at 20, and booking it without a coupon leaves 60 − 20
        // = 40.
        waitFor(() -> skills.getAdapter().getItemCount() == 2);
        row(skills, 1).performClick();
        assertEquals("20", ((TextView) popup.findViewById(R.id.tv_money)).getText().toString());
        popup.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> !popup.isShow());
        assertEquals(40, buyer.data("/userApi/user/getDetail", "{\"userId\":" + buyer.id + "}").getAsJsonObject().get("diamond").getAsInt());
    }

    @Test
    public void nobodyBooksThemselves() throws Exception {
        OrderTestUsers companion = OrderTestUsers.newCompanion(10);
        // The companion acts as himself and opens his own booking popup; the pay tap answers with
        // the server_order_intro1 toast.
        companion.actAs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppointmentPopup popup = new AppointmentPopup(main, "1", companion.id + "");
        new XPopup.Builder(main).asCustom(popup).show();
        popup.findViewById(R.id.tv_pay).performClick();
        waitForToast(main.getString(R.string.server_order_intro1));
    }
}
