// The tests' entry point of the stand-in backend (stubs/server), which TestServer starts: server.Main
// with one more request, which only test code makes: /test/topUp/pay {orderNo} pays the caller's
// top-up order, as the payment provider would, and adds the pack's diamonds. Nothing in stubs/ or
// src/main pays a top-up.
package server;

public class TestMain {

    public static void main(String[] args) throws Exception {
        Main.APIS.add(router -> router.post("/test/topUp/pay", call -> {
            User user = call.user();
            GameApi games = Main.api(GameApi.class);
            GameApi.TopUp order = games.topUps.get(call.str("orderNo"));
            if (order == null || order.userId != user.id) {
                throw new ApiException(ApiException.BAD_ARGUMENTS, "No such order");
            }
            games.topUps.remove(order.orderNo);
            // a pack is named after its diamonds ("60钻石"), as the wallet shows it
            user.diamond += Integer.parseInt(order.product.name.replace("钻石", "")) * order.amount;
            return null;
        }));
        Main.main(args);
    }
}
