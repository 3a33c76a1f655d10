package com.ralrorex.happy.order;

import static com.ralrorex.happy.order.OrderTestUsers.waitFor;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.live.proto.c10002msg.C10002;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The rules the order jobs rest on: coupon arithmetic and the order and service status codes. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static JsonArray coupons(OrderTestUsers buyer, int total, int type) throws Exception {
        return buyer.data("/userApi/player/order/coupon", "{\"skillType\":1,\"orderAmount\":" + total + ",\"couponType\":" + type + "}").getAsJsonArray();
    }

    private static int couponId(JsonArray list, int discount) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("discount").getAsInt() == discount) {
                return list.get(i).getAsJsonObject().get("couponId").getAsInt();
            }
        }
        return -1;
    }

    private static BaseHttpResponse book(OrderTestUsers buyer, OrderTestUsers companion, int rounds, int couponId) throws Exception {
        return buyer.postFor("/orderApi/happy/pay/order", "{\"playUserId\":\"" + companion.id + "\",\"skillType\":\"1\",\"orderNum\":"
                + rounds + ",\"couponId\":" + couponId + "}");
    }

    @Test
    public void couponsTakeTheirDiscountFromTheTotalAndWhatIsLeftIsUnpaid() throws Exception {
        OrderTestUsers companion = OrderTestUsers.newCompanion(10);
        OrderTestUsers buyer = OrderTestUsers.newUser();
        // a 10-diamond total: only the coupon from 10 applies; the one from 50 is listed as not usable (2)
        assertEquals(1, coupons(buyer, 10, 0).size());
        int big = couponId(coupons(buyer, 10, 1), 20);
        assertEquals(2, coupons(buyer, 10, 1).get(0).getAsJsonObject().get("couponStatus").getAsInt());
        assertEquals(2, coupons(buyer, 50, 0).size());

        assertEquals("This coupon can't be used for this order", book(buyer, companion, 1, big).msg);
        assertEquals("Not paid: 30 diamonds are left to pay", book(buyer, companion, 5, big).msg);
        assertEquals("Not paid: 10 diamonds are left to pay", book(buyer, companion, 1, -1).msg);
        int welcome = couponId(coupons(buyer, 10, 0), 10);
        assertEquals("Not paid: 10 diamonds are left to pay", book(buyer, companion, 2, welcome).msg);
        assertEquals(0, book(buyer, companion, 1, welcome).code);

        // a used coupon is listed as used (1) and can't pay again
        assertEquals(0, coupons(buyer, 10, 0).size());
        assertEquals(1, coupons(buyer, 10, 1).get(0).getAsJsonObject().get("couponStatus").getAsInt());
        assertEquals("This coupon can't be used for this order", book(buyer, companion, 1, welcome).msg);
    }

    @Test
    public void onlyTheCompanionStepsAnOrderAndOnlyInOrder() throws Exception {
        OrderTestUsers companion = OrderTestUsers.newCompanion(10);
        OrderTestUsers buyer = OrderTestUsers.newUser();
        String orderNo = buyer.bookWithWelcomeCoupon(companion);
        RawChatSocket companionApp = new RawChatSocket(companion.id);
        RawChatSocket buyerApp = new RawChatSocket(buyer.id);
        try {
            // waiting (0): finishing is refused, the buyer can't accept, the companion can
            assertEquals(1, step(companionApp, orderNo, 3).getResult());
            assertEquals(1, step(buyerApp, orderNo, 1).getResult());
            buyerApp.frames.clear();
            C10002.C1000216s2c accepted = step(companionApp, orderNo, 1);
            assertEquals(0, accepted.getResult());
            assertEquals(1, accepted.getOrderStatus());
            assertEquals(1, accepted.getServiceStatus());
            // the buyer's app is told too
            waitFor(() -> buyerApp.received(10002, 16) != null);
            assertEquals(1, C10002.C1000216s2c.parseFrom(buyerApp.received(10002, 16)).getServiceStatus());
            // accepted (1): no refusing, no rating yet; finishing gives 3
            assertEquals(1, step(companionApp, orderNo, 2).getResult());
            assertEquals("The order is not finished yet", buyer.postFor("/orderApi/happy/order/appraise",
                    "{\"orderNo\":\"" + orderNo + "\",\"star\":5,\"appraise\":\"\"}").msg);
            assertEquals(3, step(companionApp, orderNo, 3).getServiceStatus());
            // finished: it can't be quit any more
            assertEquals("This order can't be quit any more", buyer.postFor("/orderApi/player/notice/applyOrder",
                    "{\"orderNo\":\"" + orderNo + "\",\"imgDec\":\"late\",\"imgList\":[]}").msg);
            JsonObject row = buyer.data("/userApi/happy/play/order/info", "{\"pageNum\":1,\"pageSize\":30,\"serviceType\":2}")
                    .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
            assertEquals(1, row.get("orderStatus").getAsInt());
            assertEquals(3, row.get("serviceStatus").getAsInt());
        } finally {
            companionApp.closeBlocking();
            buyerApp.closeBlocking();
        }
    }

    /** Sends op on orderNo from app and returns the 10002/16 it gets back. */
    private static C10002.C1000216s2c step(RawChatSocket app, String orderNo, int op) throws Exception {
        app.frames.clear();
        app.send(10002, 16, C10002.C1000216c2s.newBuilder().setOrderNo(orderNo).setOp(op).build().toByteArray());
        waitFor(() -> app.received(10002, 16) != null);
        return C10002.C1000216s2c.parseFrom(app.received(10002, 16));
    }
}
