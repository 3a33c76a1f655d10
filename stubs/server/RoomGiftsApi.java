// Stands in for the app's backend (not reachable here): what is given and won in a voice room.
// Gifts come off the sender's gold or diamonds (or bag) and add to the receivers' charm and the
// room's ranks and its activity (RoomDrawsApi), and every member sees them (20002/2); a gift worth
// GLOBAL_WORTH or more to a receiver is also told to every connected user (10004/1). A red packet takes its amount off the sender
// and shares it out among those who grab it, once each (20002/1). Balances are the ones User holds;
// what a diamond gift is worth is the receiver's earnings (GuildApi.earn), which become diamonds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrorex.live.proto.c10004msg.C10004;
import com.ralrorex.live.proto.c20002msg.C20002;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RoomGiftsApi implements Api {

    public static final int PRICE_GOLD = 1;
    public static final int PRICE_DIAMOND = 2;
    /** Gift type the panel asks for: 0 the bag, else the catalog. */
    public static final int TYPE_BAG = 0;
    public static final int NOT_ENOUGH = 8001;
    public static final int NOT_ENOUGH_DIAMOND = 7001;
    /** Red packets: paid in diamonds (2) or gold (3); sent to the room (0) or everywhere (1). */
    public static final int RP_DIAMOND = 2;
    public static final int RP_GOLD = 3;
    /** A gift's price times its count from which every connected user hears of it (10004/1). */
    public static final long GLOBAL_WORTH = 500;

    static class Gift {
        final int id;
        final String name;
        final int price;
        final int priceType;

        Gift(int id, String name, int price, int priceType) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.priceType = priceType;
        }
    }

    /** A red packet: what is left of it, in how many parts, and who has grabbed. */
    static class Packet {
        final long id;
        final long roomId;
        final long senderId;
        final int type;
        int amountLeft;
        int partsLeft;
        final Set<Long> grabbed = new LinkedHashSet<>();

        Packet(long id, long roomId, long senderId, int type, int amount, int parts) {
            this.id = id;
            this.roomId = roomId;
            this.senderId = senderId;
            this.type = type;
            this.amountLeft = amount;
            this.partsLeft = parts;
        }
    }

    /** A room's PK: seats 1-4 are team A, 5-8 team B; the gifts they receive score until it ends. */
    static class Pk {
        long teamA;
        long teamB;
        long endsAt;
        boolean over;
    }

    /** A gift given to one receiver: when, by whom, to whom, in which room, and what it was worth. */
    static class Given {
        final long time;
        final long senderId;
        final long receiverId;
        final long roomId;
        final int giftId;
        final long worth;

        Given(long time, long senderId, long receiverId, long roomId, int giftId, long worth) {
            this.time = time;
            this.senderId = senderId;
            this.receiverId = receiverId;
            this.roomId = roomId;
            this.giftId = giftId;
            this.worth = worth;
        }
    }

    /** Every gift given, oldest first (the rankings of past weeks and the week stars count them). */
    final List<Given> given = new ArrayList<>();
    final Map<Long, Pk> pks = new HashMap<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pk-clock");
        t.setDaemon(true);
        return t;
    });
    final Map<Integer, Gift> catalog = new LinkedHashMap<>();
    /** user → gift id → count in the bag. */
    final Map<Long, Map<Integer, Integer>> bags = new HashMap<>();
    final Map<Long, Packet> packets = new HashMap<>();
    private long nextPacketId = 1;
    private final Random random = new Random();
    private RoomApi rooms;
    private RoomDrawsApi draws;
    private Router router;

    public RoomGiftsApi() {
        add(new Gift(1, "Rose", 10, PRICE_GOLD));
        add(new Gift(2, "Heart", 100, PRICE_GOLD));
        add(new Gift(3, "Crown", 500, PRICE_DIAMOND));
        add(new Gift(4, "Castle", 2000, PRICE_DIAMOND));
    }

    private void add(Gift gift) {
        catalog.put(gift.id, gift);
    }

    @Override
    public void register(Router router) {
        this.router = router;
        rooms = Main.api(RoomApi.class);
        draws = Main.api(RoomDrawsApi.class);
        router.post("/voiceApi/gift/getListByType", this::giftList);
        router.post("/voiceApi/ferrisWheel/userKnapsack", this::bag);
        router.post("/voiceApi/gift/give", this::give);
        router.post("/voiceApi/redPackets/sendRed", this::sendRed);
        router.post("/voiceApi/redPackets/robRed", this::robRed);
        router.post("/voiceApi/pk/createPK", this::createPk);
        router.post("/voiceApi/pk/teamInfo", this::pkInfo);
    }

    /** Puts count of a gift into a user's bag (draws' prizes land there). */
    void toBag(long userId, int giftId, int count) {
        bags.computeIfAbsent(userId, k -> new LinkedHashMap<>()).merge(giftId, count, Integer::sum);
    }

    private static JsonObject giftJson(Gift gift) {
        JsonObject o = new JsonObject();
        o.addProperty("giftId", gift.id);
        o.addProperty("giftName", gift.name);
        o.addProperty("giftUrl", "");
        o.addProperty("giftPrice", gift.price);
        o.addProperty("priceType", gift.priceType);
        o.addProperty("label_url", "");
        return o;
    }

    private Object giftList(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (Gift gift : catalog.values()) {
            list.add(giftJson(gift));
        }
        return list;
    }

    private Object bag(Call call) throws ApiException {
        User user = call.user();
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> e : bags.getOrDefault(user.id, new HashMap<>()).entrySet()) {
            if (e.getValue() > 0) {
                JsonObject o = giftJson(catalog.get(e.getKey()));
                o.addProperty("giftNum", e.getValue());
                o.addProperty("expireDate", "");
                list.add(o);
            }
        }
        return list;
    }

    /**
     * {roomId, giftId, giftNum, receiverIds, type}: the price times the count times the receivers
     * comes off the sender's balance (type 0: off the bag), refused beyond it.
     */
    private synchronized Object give(Call call) throws ApiException {
        User user = call.user();
        RoomApi.RoomState room = rooms.state(call.lng("roomId"));
        if (room == null) {
            throw new ApiException(RoomApi.ROOM_CLOSED, "The room is closed (" + RoomApi.ROOM_CLOSED + ")");
        }
        Gift gift = catalog.get(call.num("giftId"));
        int count = call.num("giftNum");
        List<User> receivers = new ArrayList<>();
        JsonElement ids = call.args.get("receiverIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                User receiver = call.store.user(id.getAsLong());
                if (receiver != null) {
                    receivers.add(receiver);
                }
            }
        }
        if (gift == null || count < 1 || receivers.isEmpty()) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Choose a gift and who gets it");
        }
        int total = count * receivers.size();
        if (call.has("type") && call.num("type") == TYPE_BAG) {
            Map<Integer, Integer> bag = bags.getOrDefault(user.id, new HashMap<>());
            if (bag.getOrDefault(gift.id, 0) < total) {
                throw new ApiException(NOT_ENOUGH, "Not enough in your bag");
            }
            bag.merge(gift.id, -total, Integer::sum);
        } else {
            long cost = (long) gift.price * total;
            if (cost > (gift.priceType == PRICE_GOLD ? user.gold : user.diamond)) {
                throw new ApiException(gift.priceType == PRICE_GOLD ? NOT_ENOUGH : NOT_ENOUGH_DIAMOND,
                        gift.priceType == PRICE_GOLD ? "Not enough gold" : "Not enough diamonds");
            }
            if (gift.priceType == PRICE_GOLD) {
                user.gold -= cost;
            } else {
                user.diamond -= cost;
            }
        }
        long worth = (long) gift.price * count;
        room.contribution.merge(user.id, worth * receivers.size(), Long::sum);
        C20002.C200022s2c.Builder push = C20002.C200022s2c.newBuilder().setRoomId(room.room.id)
                .setSenders(esUser(user, room)).setGiftNum(count).setGiftName(gift.name).setGiftURL("");
        for (User receiver : receivers) {
            room.charm.merge(receiver.id, worth, Long::sum);
            if (gift.priceType == PRICE_DIAMOND) {
                GuildApi.earn(receiver, worth);
            }
            MineApi.giveGift(user, receiver, gift.id, gift.name, "", gift.price, count);
            given.add(new Given(System.currentTimeMillis(), user.id, receiver.id, room.room.id, gift.id, worth));
            int seat = room.seatOf(receiver.id);
            if (seat >= 0) {
                room.seats[seat].charm += worth;
            }
            push.addReceivers(esUser(receiver, room));
            Pk pk = pks.get(room.room.id);
            if (pk != null && !pk.over && seat >= 1 && seat <= 8) {
                if (seat <= 4) {
                    pk.teamA += worth;
                } else {
                    pk.teamB += worth;
                }
            }
            if (worth >= GLOBAL_WORTH) {
                router.sockets.pushAll(10004, 1, C10004.C100041s2c.newBuilder().setRoomId(room.room.id)
                        .setFromUserId(user.id).setFromNickName(user.nickName).setFromIconURL(user.thumbIconUrl)
                        .setToUserId(receiver.id).setToNickName(receiver.nickName).setToIconURL(receiver.thumbIconUrl)
                        .setGiftNum(count).setGiftName(gift.name).setGiftURL("").build());
            }
        }
        rooms.pushRoom(room, 20002, 2, push.build());
        draws.activityGift(room, worth * receivers.size());
        Pk pk = pks.get(room.room.id);
        if (pk != null && !pk.over) {
            rooms.pushRoom(room, 20002, 15, pkMessage(room.room.id, pk));
        }
        JsonObject data = new JsonObject();
        data.addProperty("gold", user.gold);
        data.addProperty("diamond", user.diamond);
        return data;
    }

    private static C20002.ESRoomUserInfo esUser(User user, RoomApi.RoomState room) {
        return C20002.ESRoomUserInfo.newBuilder().setUserId(user.id).setNickName(user.nickName)
                .setThumbIconURL(user.thumbIconUrl).setSex(user.sex)
                .setCharm(room.charm.getOrDefault(user.id, 0L)).build();
    }

    /** {roomId, time (seconds, 10-3600)}: the owner or a manager starts a PK; one at a time. */
    private Object createPk(Call call) throws ApiException {
        User user = call.user();
        RoomApi.RoomState room = rooms.state(call.lng("roomId"));
        if (room == null) {
            throw new ApiException(RoomApi.ROOM_CLOSED, "The room is closed (" + RoomApi.ROOM_CLOSED + ")");
        }
        if (room.role(user.id) == RoomApi.ROLE_NORMAL) {
            throw new ApiException(RoomApi.NOT_ALLOWED, "Only the owner and managers may do this");
        }
        int seconds = call.num("time");
        if (seconds < 10 || seconds > 3600) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "A PK lasts 10 to 3600 seconds");
        }
        synchronized (this) {
            Pk running = pks.get(room.room.id);
            if (running != null && !running.over) {
                throw new ApiException(ApiException.BAD_ARGUMENTS, "A PK is already running");
            }
            Pk pk = new Pk();
            pk.endsAt = System.currentTimeMillis() + seconds * 1000L;
            pks.put(room.room.id, pk);
            rooms.pushRoom(room, 20002, 15, pkMessage(room.room.id, pk));
            clock.schedule(() -> {
                synchronized (RoomGiftsApi.this) {
                    pk.over = true;
                    rooms.pushRoom(room, 20002, 15, pkMessage(room.room.id, pk));
                }
            }, seconds, TimeUnit.SECONDS);
        }
        return null;
    }

    /** The running PK of the room, or no data. */
    private Object pkInfo(Call call) throws ApiException {
        call.user();
        Pk pk = pks.get(call.lng("roomId"));
        if (pk == null || pk.over) {
            return null;
        }
        JsonObject data = new JsonObject();
        C20002.C2000215s2c m = pkMessage(call.lng("roomId"), pk);
        data.addProperty("pkStatus", m.getPkStatus());
        data.addProperty("roomId", m.getRoomId());
        data.addProperty("teamA", m.getTeamA());
        data.addProperty("teamB", m.getTeamB());
        data.addProperty("remainingTime", m.getRemainingTime());
        data.addProperty("teamWinner", m.getTeamWinner());
        return data;
    }

    /** pkStatus 1 running (remaining seconds), 2 over; teamWinner 1 A, 2 B, 0 a draw. */
    static C20002.C2000215s2c pkMessage(long roomId, Pk pk) {
        return C20002.C2000215s2c.newBuilder().setRoomId(roomId).setPkStatus(pk.over ? 2 : 1)
                .setTeamA(pk.teamA).setTeamB(pk.teamB)
                .setRemainingTime(pk.over ? 0 : Math.max(0, (pk.endsAt - System.currentTimeMillis()) / 1000))
                .setTeamWinner(pk.teamA > pk.teamB ? 1 : pk.teamB > pk.teamA ? 2 : 0).build();
    }

    /** The app's answer to a send: {code, msg, data{tips, diamond, gold}}; code 0 is sent. */
    private static JsonObject sendAnswer(int code, String msg, User user) {
        JsonObject inner = new JsonObject();
        inner.addProperty("tips", msg);
        inner.addProperty("diamond", user.diamond);
        inner.addProperty("gold", user.gold);
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        data.add("data", inner);
        return data;
    }

    /**
     * {roomId, userId, rpNum, totalAmount, rpType, rpMethod}: the limits the app checks are checked
     * again; the amount comes off the sender's gold (rpType 3) or diamonds (2).
     */
    private synchronized Object sendRed(Call call) throws ApiException {
        User user = call.user();
        int amount = call.num("totalAmount");
        int parts = call.num("rpNum");
        int type = call.num("rpType");
        boolean everywhere = call.has("rpMethod") && call.num("rpMethod") == 1;
        boolean gold = type == RP_GOLD;
        if (gold ? amount < 10 || amount > 1000000 || parts < 10 || parts > 100
                : type != RP_DIAMOND || amount < 100 || parts < 1 || parts > 100) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "The amount or count is out of range");
        }
        if (parts > amount) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Each share needs at least 1");
        }
        RoomApi.RoomState room = everywhere ? null : rooms.state(call.lng("roomId"));
        if (!everywhere && room == null) {
            throw new ApiException(RoomApi.ROOM_CLOSED, "The room is closed (" + RoomApi.ROOM_CLOSED + ")");
        }
        if (amount > (gold ? user.gold : user.diamond)) {
            return sendAnswer(gold ? NOT_ENOUGH : NOT_ENOUGH_DIAMOND, gold ? "Not enough gold" : "Not enough diamonds", user);
        }
        if (gold) {
            user.gold -= amount;
        } else {
            user.diamond -= amount;
        }
        Packet packet = new Packet(nextPacketId++, room == null ? 0 : room.room.id, user.id, type, amount, parts);
        packets.put(packet.id, packet);
        C20002.C200021s2c push = C20002.C200021s2c.newBuilder().setRoomId(packet.roomId).setRpId(packet.id)
                .setSendUserId(user.id).setSendNickName(user.nickName).setSendIconURL(user.thumbIconUrl).build();
        if (room != null) {
            rooms.pushRoom(room, 20002, 1, push);
        } else {
            router.sockets.pushAll(20002, 1, push);
        }
        return sendAnswer(0, "Sent", user);
    }

    /** {roomId, rpId, sendUserId, userId}: a random share of what is left, the last part takes the rest; once per user. */
    private synchronized Object robRed(Call call) throws ApiException {
        User user = call.user();
        Packet packet = packets.get(Long.parseLong(call.str("rpId")));
        if (packet == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such red packet");
        }
        if (packet.grabbed.contains(user.id)) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "You already grabbed this one");
        }
        if (packet.partsLeft == 0) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "All grabbed");
        }
        int share = share(packet.amountLeft, packet.partsLeft);
        packet.amountLeft -= share;
        packet.partsLeft--;
        packet.grabbed.add(user.id);
        if (packet.type == RP_GOLD) {
            user.gold += share;
        } else {
            user.diamond += share;
        }
        User sender = call.store.user(packet.senderId);
        JsonObject data = new JsonObject();
        data.addProperty("nickName", sender == null ? "" : sender.nickName);
        data.addProperty("thumbIconUrl", sender == null ? "" : sender.thumbIconUrl);
        data.addProperty("rp", share);
        data.addProperty("rpType", packet.type);
        return data;
    }

    /** A share of left among parts: at least 1 each, the last part the rest, else up to twice the mean. */
    int share(int left, int parts) {
        if (parts == 1) {
            return left;
        }
        int most = Math.min(left - (parts - 1), Math.max(1, 2 * left / parts));
        return 1 + random.nextInt(most);
    }
}
