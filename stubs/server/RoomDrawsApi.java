// Stands in for the app's backend (not reachable here): the room's draws, "magic divination"
// (driftBottle, tiers 1 and 2), "interstellar" (one tier) and the Ferris wheel (one tier).
// Bottle and star chances are bought with diamonds and a draw spends one chance per pick; a wheel
// pick costs its price in diamonds. A draw picks from its tier's pool by weight, puts the prizes in
// the user's bag (RoomGiftsApi), keeps them in the user's records and tells the room (bottle
// 20002/14, wheel 20002/13 per prize); a bottle prize worth RoomGiftsApi.GLOBAL_WORTH or more
// is told to every connected user (10004/5). The room's activity (banner type 5) grows with the
// room's gifts: its ratio goes to the room (20002/16) and, at its goal, the senior pool opens
// (20002/17).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrorex.live.proto.c10004msg.C10004;
import com.ralrorex.live.proto.c20002msg.C20002;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RoomDrawsApi implements Api {

    /** Not enough chances: the app offers to buy some. */
    public static final int NO_CHANCES = 2012;
    public static final int NOT_ENOUGH_DIAMONDS = 7001;

    /** One prize of a pool: a catalog gift and its weight. */
    static class Prize {
        final int giftId;
        final int weight;

        Prize(int giftId, int weight) {
            this.giftId = giftId;
            this.weight = weight;
        }
    }

    /** One kind of draw: its tiers' chance prices and pools, and per user chances, effect and records. */
    static class Draw {
        final int type;
        final Map<Integer, Integer> prices = new HashMap<>();
        final Map<Integer, List<Prize>> pools = new HashMap<>();
        /** user → tier → chances left. */
        final Map<Long, Map<Integer, Integer>> chances = new HashMap<>();
        final Map<Long, Integer> effects = new HashMap<>();
        /** user → prizes won, newest first: {giftId, count, tier, day (epoch day)}. */
        final Map<Long, List<int[]>> records = new HashMap<>();

        Draw(int type) {
            this.type = type;
        }

        int chances(long userId, int tier) {
            return chances.computeIfAbsent(userId, k -> new HashMap<>()).getOrDefault(tier, 0);
        }
    }

    final Draw bottle = new Draw(1);
    final Draw star = new Draw(2);
    final Draw wheel = new Draw(3);
    /** The gifts' worth that fills a room's activity (ratio 100). */
    static final long ACTIVITY_GOAL = 200;
    /** room → gifts' worth given there. */
    private final Map<Long, Long> activity = new HashMap<>();
    private final Random random = new Random();
    private RoomApi rooms;
    private RoomGiftsApi gifts;
    private Router router;

    public RoomDrawsApi() {
        bottle.prices.put(1, 10);
        bottle.prices.put(2, 100);
        bottle.pools.put(1, pool(new Prize(1, 60), new Prize(2, 30), new Prize(3, 10)));
        bottle.pools.put(2, pool(new Prize(2, 50), new Prize(3, 35), new Prize(4, 15)));
        star.prices.put(1, 20);
        star.pools.put(1, pool(new Prize(1, 50), new Prize(2, 35), new Prize(3, 12), new Prize(4, 3)));
        wheel.prices.put(1, 30);
        wheel.pools.put(1, pool(new Prize(1, 55), new Prize(2, 30), new Prize(3, 12), new Prize(4, 3)));
    }

    private static List<Prize> pool(Prize... prizes) {
        List<Prize> list = new ArrayList<>();
        for (Prize p : prizes) {
            list.add(p);
        }
        return list;
    }

    @Override
    public void register(Router router) {
        this.router = router;
        rooms = Main.api(RoomApi.class);
        gifts = Main.api(RoomGiftsApi.class);
        router.post("/voiceApi/treasure/activity/display", this::activities);
        router.post("/voiceApi/driftBottle/chanceNum", call -> chanceNum(call, bottle, tier(call, "type")));
        router.post("/voiceApi/driftBottle/exchange/chance", call -> exchange(call, bottle, tier(call, "type"), call.num("num")));
        router.post("/voiceApi/driftBottle/luckDraw", call -> luckDraw(call, bottle, tier(call, "type")));
        router.post("/voiceApi/driftBottle/jackpot", call -> jackpot(bottle, tier(call, "drawType")));
        router.post("/voiceApi/driftBottle/Record", call -> record(call, bottle, tier(call, "drawType")));
        router.post("/voiceApi/driftBottle/set/effects", call -> effects(call, bottle));
        router.post("/voiceApi/driftBottle/ranking", call -> ranking(call, bottle));
        router.post("/voiceApi/interstellar/chanceNum", call -> chanceNum(call, star, 1));
        router.post("/voiceApi/interstellar/exchange/chanceNum", call -> exchange(call, star, 1, call.num("chanceNum")));
        router.post("/voiceApi/interstellar/luckDraw", call -> luckDraw(call, star, 1));
        router.post("/voiceApi/interstellar/jackpot", call -> jackpot(star, 1));
        router.post("/voiceApi/interstellar/set/effects", call -> effects(call, star));
        router.post("/voiceApi/interstellar/ranking", call -> ranking(call, star));
        router.post("/voiceApi/interstellar/Record", call -> record(call, star, 1));
        router.post("/voiceApi/ferrisWheel/chanceNum", call -> chanceNum(call, wheel, 1));
        router.post("/voiceApi/ferrisWheel/luckDraw", call -> luckDraw(call, wheel, 1));
        router.post("/voiceApi/ferrisWheel/jackpot", call -> jackpot(wheel, 1));
        router.post("/voiceApi/ferrisWheel/Record", call -> record(call, wheel, tier(call, "drawType")));
    }

    /**
     * The room's activity banners (middle, place 0): the bottle (type 4), star (type 10) and wheel
     * (type 1) draws, the treasure page (type 2, its page in jumpUrl) and the room's activity (type 5).
     */
    private Object activities(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        String[][] banners = {{"4", "https://web.example/activity/bottle.png", ""},
                {"10", "https://web.example/activity/star.png", ""},
                {"1", "https://web.example/activity/wheel.png", ""},
                {"2", "https://web.example/activity/treasure.png", "https://web.example/activity/treasure.html"},
                {"5", "https://web.example/activity/active.png", ""}};
        for (String[] banner : banners) {
            JsonObject o = new JsonObject();
            o.addProperty("activityType", banner[0]);
            o.addProperty("activityUrl", banner[1]);
            o.addProperty("place", 0);
            o.addProperty("jumpUrl", banner[2]);
            list.add(o);
        }
        return list;
    }

    private static int tier(Call call, String name) throws ApiException {
        int tier = call.has(name) ? call.num(name) : 1;
        if (tier != 1 && tier != 2) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such draw");
        }
        return tier;
    }

    private Object chanceNum(Call call, Draw draw, int tier) throws ApiException {
        User user = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("diamond", user.diamond);
        data.addProperty("chanceNum", draw.chances(user.id, tier));
        data.addProperty("drawEffect", draw.effects.getOrDefault(user.id, 1));
        // the draw's rules picture
        data.addProperty("activityUrl", "https://web.example/activity/rules" + draw.type + ".png");
        data.addProperty("junior", String.valueOf(draw.prices.get(1)));
        data.addProperty("senior", String.valueOf(draw.prices.getOrDefault(2, draw.prices.get(1))));
        data.addProperty("price", String.valueOf(draw.prices.get(1)));
        return data;
    }

    /** num chances of a tier for num times its price in diamonds, refused beyond the balance. */
    private synchronized Object exchange(Call call, Draw draw, int tier, int num) throws ApiException {
        User user = call.user();
        if (num < 1 || num > 999 || !draw.prices.containsKey(tier)) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Buy 1 to 999 chances");
        }
        long cost = (long) num * draw.prices.get(tier);
        if (cost > user.diamond) {
            throw new ApiException(NOT_ENOUGH_DIAMONDS, "Not enough diamonds");
        }
        user.diamond -= cost;
        draw.chances.computeIfAbsent(user.id, k -> new HashMap<>()).merge(tier, num, Integer::sum);
        return null;
    }

    /** num picks (1, 10 or 100), one chance each (on the wheel, its price each); the prizes summed per gift. */
    private synchronized Object luckDraw(Call call, Draw draw, int tier) throws ApiException {
        User user = call.user();
        int num = call.num("num");
        if (num != 1 && num != 10 && num != 100) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Draw 1, 10 or 100 times");
        }
        if (draw == wheel) {
            long cost = (long) num * draw.prices.get(tier);
            if (cost > user.diamond) {
                throw new ApiException(NOT_ENOUGH_DIAMONDS, "Not enough diamonds");
            }
            user.diamond -= cost;
        } else {
            if (draw.chances(user.id, tier) < num) {
                throw new ApiException(NO_CHANCES, "Not enough chances. Buy more?");
            }
            draw.chances.get(user.id).merge(tier, -num, Integer::sum);
        }
        Map<Integer, Integer> won = new LinkedHashMap<>();
        for (int i = 0; i < num; i++) {
            won.merge(pick(draw.pools.get(tier)), 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        List<int[]> records = draw.records.computeIfAbsent(user.id, k -> new ArrayList<>());
        C20002.C2000214s2c.Builder push = C20002.C2000214s2c.newBuilder().setUserId(user.id).setSex(user.sex)
                .setType(tier).setNickName(user.nickName).setIconURL(user.thumbIconUrl).setLuckDrawNum(num);
        for (Map.Entry<Integer, Integer> e : won.entrySet()) {
            gifts.toBag(user.id, e.getKey(), e.getValue());
            records.add(0, new int[]{e.getKey(), e.getValue(), tier, (int) java.time.LocalDate.now().toEpochDay()});
            list.add(prizeJson(e.getKey(), e.getValue()));
            RoomGiftsApi.Gift gift = gifts.catalog.get(e.getKey());
            push.addGiftInfo(C20002.ESGiftInfo.newBuilder().setGiftNum(e.getValue()).setGiftName(gift.name).setGiftURL(""));
            if (draw == bottle && (long) gift.price * e.getValue() >= RoomGiftsApi.GLOBAL_WORTH) {
                router.sockets.pushAll(10004, 5, C10004.C100045s2c.newBuilder().setUserId(user.id)
                        .setIconURL(user.thumbIconUrl).setNickName(user.nickName).setGiftNum(e.getValue())
                        .setGiftURL("").setGiftName(gift.name)
                        .setNotice(user.nickName + " won " + gift.name + " x" + e.getValue() + " from the magic bottle").build());
            }
        }
        RoomApi.RoomState room = call.has("roomId") ? rooms.state(call.lng("roomId")) : null;
        if (room != null && draw == bottle) {
            rooms.pushRoom(room, 20002, 14, push.setRoomId(room.room.id).build());
        }
        if (room != null && draw == wheel) {
            for (Map.Entry<Integer, Integer> e : won.entrySet()) {
                String name = gifts.catalog.get(e.getKey()).name;
                rooms.pushRoom(room, 20002, 13, C20002.C2000213s2c.newBuilder().setRoomId(room.room.id)
                        .setUserId(user.id).setSex(user.sex).setNickName(user.nickName).setGiftNum(e.getValue())
                        .setGiftURL("").setGiftName(name)
                        .setNotice("won " + name + " x" + e.getValue() + " on the Ferris wheel").build());
            }
        }
        return list;
    }

    /** A weighted pick: the gift id. */
    int pick(List<Prize> pool) {
        int total = 0;
        for (Prize p : pool) {
            total += p.weight;
        }
        int r = random.nextInt(total);
        for (Prize p : pool) {
            r -= p.weight;
            if (r < 0) {
                return p.giftId;
            }
        }
        throw new IllegalStateException();
    }

    private JsonObject prizeJson(int giftId, long count) {
        RoomGiftsApi.Gift gift = gifts.catalog.get(giftId);
        JsonObject o = new JsonObject();
        o.addProperty("giftName", gift.name);
        o.addProperty("giftURL", "");
        o.addProperty("giftNum", count);
        return o;
    }

    private Object jackpot(Draw draw, int tier) {
        JsonArray list = new JsonArray();
        for (Prize p : draw.pools.getOrDefault(tier, new ArrayList<>())) {
            list.add(prizeJson(p.giftId, 1));
        }
        return list;
    }

    /** {pageNum, pageSize}: the caller's prizes of the draw's tier, newest first. */
    private Object record(Call call, Draw draw, int tier) throws ApiException {
        User user = call.user();
        int pageNum = Math.max(1, call.has("pageNum") ? call.num("pageNum") : 1);
        int pageSize = Math.max(1, call.has("pageSize") ? call.num("pageSize") : 15);
        List<int[]> mine = new ArrayList<>();
        for (int[] r : draw.records.getOrDefault(user.id, new ArrayList<>())) {
            if (r[2] == tier) {
                mine.add(r);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(mine.size(), pageNum * pageSize); i++) {
            list.add(prizeJson(mine.get(i)[0], mine.get(i)[1]));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pages", (mine.size() + pageSize - 1) / pageSize);
        return page;
    }

    /**
     * {rank 1 today | 2 yesterday, drawType (a tier; any other value: all)}: the users by what their
     * prizes of that day are worth, most first, each with the gap to the row above and the prizes.
     */
    private Object ranking(Call call, Draw draw) throws ApiException {
        call.user();
        long day = java.time.LocalDate.now().toEpochDay() - (call.has("rank") && call.num("rank") == 2 ? 1 : 0);
        int tier = call.has("drawType") ? call.num("drawType") : 0;
        Map<Long, Long> worth = new HashMap<>();
        Map<Long, Map<Integer, Integer>> won = new HashMap<>();
        for (Map.Entry<Long, List<int[]>> e : draw.records.entrySet()) {
            for (int[] r : e.getValue()) {
                if (r[3] == day && (r[2] == tier || draw.pools.get(tier) == null)) {
                    worth.merge(e.getKey(), (long) gifts.catalog.get(r[0]).price * r[1], Long::sum);
                    won.computeIfAbsent(e.getKey(), k -> new LinkedHashMap<>()).merge(r[0], r[1], Integer::sum);
                }
            }
        }
        List<Long> users = new ArrayList<>(worth.keySet());
        users.sort((a, b) -> Long.compare(worth.get(b), worth.get(a)));
        JsonArray list = new JsonArray();
        long above = 0;
        for (Long id : users) {
            User u = call.store.user(id);
            JsonObject info = new JsonObject();
            info.addProperty("userId", String.valueOf(u.id));
            info.addProperty("nickName", u.nickName);
            info.addProperty("iconUrl", u.iconUrl);
            info.addProperty("sex", u.sex);
            info.addProperty("level", String.valueOf(u.level));
            JsonArray prizes = new JsonArray();
            for (Map.Entry<Integer, Integer> p : won.get(id).entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("giftUrl", "");
                g.addProperty("giftNum", p.getValue());
                prizes.add(g);
            }
            JsonObject row = new JsonObject();
            row.add("userInfo", info);
            row.add("gift", prizes);
            row.addProperty("difference", list.size() == 0 ? 0 : above - worth.get(id));
            above = worth.get(id);
            list.add(row);
        }
        return list;
    }

    private Object effects(Call call, Draw draw) throws ApiException {
        User user = call.user();
        draw.effects.put(user.id, call.num("type") == 1 ? 1 : 0);
        return null;
    }

    /**
     * worth of gifts given in room: the room's activity ratio (0 to 100) goes to its members
     * (20002/16); the gift that reaches the goal opens the senior pool (20002/17).
     */
    synchronized void activityGift(RoomApi.RoomState room, long worth) {
        long before = activity.getOrDefault(room.room.id, 0L);
        long now = before + worth;
        activity.put(room.room.id, now);
        rooms.pushRoom(room, 20002, 16, C20002.C2000216s2c.newBuilder()
                .setBillie((int) Math.min(100, now * 100 / ACTIVITY_GOAL)).build());
        if (before < ACTIVITY_GOAL && now >= ACTIVITY_GOAL) {
            rooms.pushRoom(room, 20002, 17, C20002.C2000217s2c.newBuilder().build());
        }
    }
}
