package com.ralrorex.happy.order;

import static com.ralrorex.happy.order.OrderTestUsers.next;
import static com.ralrorex.happy.order.OrderTestUsers.row;
import static com.ralrorex.happy.order.OrderTestUsers.waitFor;
import static com.ralrorex.happy.order.OrderTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.module.order.AppraiseOrderActivity;
import com.ralrorex.happy.module.order.AuthPlayServerActivity;
import com.ralrorex.happy.module.order.OrderDetailActivity;
import com.ralrorex.happy.module.order.PlayOrderActivity;
import com.ralrorex.happy.module.order.fragment.OrderListFragment;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.utils.StringUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** A booked order in both users' lists, accepted and finished by the companion, rated by the buyer on the chat's order card. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void closeSocket() throws Exception {
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        if (manager.ws != null) {
            manager.ws.closeBlocking();
            manager.ws = null;
        }
    }

    /** The app's chat socket, logged in as user (that user's app). */
    static void openSocket(OrderTestUsers user) throws Exception {
        user.actAs();
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        manager.ws = null;
        manager.init();
        waitFor(() -> manager.ws.isOpen());
        // the login frame goes out on open; give the server a moment to take it
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** The tab of type (1 current, 2 all) of an order screen. */
    private static OrderListFragment orderTab(PlayOrderActivity screen, int type) throws InterruptedException {
        for (int i = 0; ; i++) {
            OrderListFragment tab = OrderTestUsers.page(screen, OrderListFragment.class, i);
            if (tab.getArguments().getInt("type") == type) {
                return tab;
            }
        }
    }

    /** The buyer's view of the order (all orders, newest first). */
    private static JsonObject order(OrderTestUsers buyer) {
        try {
            return buyer.data("/userApi/happy/play/order/info", "{\"pageNum\":1,\"pageSize\":30,\"serviceType\":2}")
                    .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The step the first card of a chat offers now (Finish service, Rate), or null. */
    private static String cardStep(RecyclerView messages) {
        RecyclerView.ViewHolder card = messages.findViewHolderForAdapterPosition(0);
        TextView step = card == null ? null : card.itemView.findViewById(R.id.tv_finish_service);
        return step == null || step.getVisibility() != View.VISIBLE ? null : step.getText().toString();
    }

    @Test
    public void companionAcceptsAndFinishesTheBuyerRates() throws Exception {
        OrderTestUsers companion = OrderTestUsers.newCompanion(10);
        OrderTestUsers buyer = OrderTestUsers.newUser();
        // the buyer pays with diamonds from a top-up that only test code paid (bookWithWelcomeCoupon)
        String orderNo = buyer.bookWithWelcomeCoupon(companion);
        openSocket(companion);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the companion's dashboard counts the order; its current orders list it with accept/refuse
        AuthPlayServerActivity.start(main);
        AuthPlayServerActivity dashboard = next(AuthPlayServerActivity.class);
        TextView current = dashboard.findViewById(R.id.tv_current_num);
        waitFor(() -> "1".equals(current.getText().toString()));
        dashboard.findViewById(R.id.ll_current).performClick();
        PlayOrderActivity orders = next(PlayOrderActivity.class);
        OrderListFragment currentTab = orderTab(orders, 1);
        View row = row(currentTab.getView().findViewById(R.id.rv), 0);
        assertEquals(buyer.name, ((TextView) row.findViewById(R.id.nickName)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_option).getVisibility());

        // accept goes over the chat socket; the buyer sees the order accepted
        row.findViewById(R.id.ok).performClick();
        waitFor(() -> order(buyer).get("serviceStatus").getAsInt() == 1);
        // refusing an accepted order is not a step: nothing changes
        ChatRoomManager.chatOrderOp(order(buyer).get("recordId").getAsInt(), buyer.id, orderNo, 2);
        // the chat that opens keeps the order card, where the companion finishes the service
        companion.actAs();
        RecyclerView companionChat = next(ChatActivity.class).findViewById(R.id.rv_chat);
        waitFor(() -> "Finish service".equals(cardStep(companionChat)));
        companionChat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_finish_service).performClick();
        waitFor(() -> order(buyer).get("serviceStatus").getAsInt() == 3);
        closeSocket();

        // the buyer's list of all orders shows it; its detail waits for a rating
        buyer.actAs();
        PlayOrderActivity.start(main, 1);
        PlayOrderActivity mine = next(PlayOrderActivity.class);
        OrderListFragment allTab = orderTab(mine, 2);
        RecyclerView all = allTab.getView().findViewById(R.id.rv);
        assertEquals(companion.name, ((TextView) row(all, 0).findViewById(R.id.nickName)).getText().toString());
        row(all, 0).performClick();
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_wait).getVisibility());

        // the buyer's chat with the companion, from the messages tab, offers to rate on the card
        openSocket(buyer);
        MainActivity inbox = Robolectric.buildActivity(MainActivity.class).setup().get();
        inbox.findViewById(R.id.tv_tab_message).performClick();
        waitFor(() -> inbox.findViewById(R.id.rv_conversation) != null);
        StringUtils.lastClickTime = 0;
        row(inbox.findViewById(R.id.rv_conversation), 0).performClick();
        RecyclerView buyerChat = next(ChatActivity.class).findViewById(R.id.rv_chat);
        waitFor(() -> "Rate".equals(cardStep(buyerChat)));
        buyerChat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_finish_service).performClick();
        AppraiseOrderActivity appraise = next(AppraiseOrderActivity.class);
        assertEquals(orderNo, appraise.getIntent().getStringExtra("orderNo"));
        // no stars is refused; four stars and a comment are kept and show in the companion's appraisals
        appraise.findViewById(R.id.btn_send).performClick();
        waitForToast("Please give 1 to 5 stars");
        ((RatingBar) appraise.findViewById(R.id.rab)).setRating(4);
        ((EditText) appraise.findViewById(R.id.ed)).setText("Great player");
        appraise.findViewById(R.id.btn_send).performClick();
        waitFor(appraise::isFinishing);
        JsonObject rated = buyer.data("/userApi/play/user/appraise", "{\"toUserId\":" + companion.id
                + ",\"skillType\":\"1\",\"pageNum\":1,\"pageSize\":30}").getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(4, rated.get("userStar").getAsInt());
        assertEquals("Great player", rated.get("userAppraise").getAsString());
        assertTrue(order(buyer).get("userStar").getAsInt() == 4);
        // the chat's card is rated now
        waitFor(() -> cardStep(buyerChat) == null);
        assertEquals(appraise.getString(R.string.server_finish),
                ((TextView) buyerChat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_state)).getText().toString());
    }
}
