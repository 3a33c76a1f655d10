// Stands in for the app's backend (not reachable here): inside a voice room. The rooms themselves are
// made, entered and set in VoiceApi (server.Room in the Store); this keeps what the room screen adds to
// a room: nine seats, the mic queue, followers, managers, users banned from its public screen and the
// invitations to a seat. HTTP changes the state; the room socket (channels 20001/20002) carries
// presence, chat, seats, faces and interactions to every member.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.MessageLite;
import com.ralrorex.live.proto.c20001msg.C20001;
import com.ralrorex.live.proto.c20002msg.C20002;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class RoomApi implements Api {

    /** The app quits a room whose info answers this code in its message, as "(102)". */
    public static final int ROOM_CLOSED = 102;
    public static final int NOT_ALLOWED = 403;
    public static final int SEAT_ERROR = 4101;
    public static final int SEATS = 9;
    /** Roles in a room, as the app reads them. */
    public static final int ROLE_NORMAL = 0;
    public static final int ROLE_MASTER = 1;
    public static final int ROLE_MANAGER = 2;
    /** Faces whose number the server draws: dice (1-6) and lottery (1-9), at these places of the app's face list. */
    public static final int FACE_DICE = 2;
    public static final int FACE_LOTTERY = 3;

    public static class Seat {
        public long userId;
        public int isLock;
        public int isBanMic;
        public int charm;
    }

    /** A host's invitation of a user to a seat; accepted once the user said yes. */
    public static class Invite {
        final long hostId;
        final int seatId;
        boolean accepted;

        Invite(long hostId, int seatId) {
            this.hostId = hostId;
            this.seatId = seatId;
        }
    }

    /**
     * What the room screen keeps of a room (server.Room holds the room itself): seats, followers,
     * managers, bans, the mic queue, invitations and the charm and contribution of its users.
     */
    public static class RoomState {
        public final Room room;
        public final Seat[] seats = new Seat[SEATS];
        public final Set<Long> followers = new HashSet<>();
        public final Set<Long> managers = new HashSet<>();
        /** user → the ban type chosen by the host. */
        public final Map<Long, Integer> banned = new HashMap<>();
        public final List<Long> queue = new ArrayList<>();
        public final Map<Long, Invite> invites = new HashMap<>();
        /** user → charm received / gold given in this room (gifts add to them). */
        public final Map<Long, Long> charm = new HashMap<>();
        public final Map<Long, Long> contribution = new HashMap<>();
        public boolean live;

        RoomState(Room room) {
            this.room = room;
            for (int i = 0; i < SEATS; i++) {
                seats[i] = new Seat();
            }
        }

        public int seatOf(long userId) {
            for (int i = 0; i < SEATS; i++) {
                if (seats[i].userId == userId) {
                    return i;
                }
            }
            return -1;
        }

        public int role(long userId) {
            if (userId == room.ownerId) {
                return ROLE_MASTER;
            }
            return managers.contains(userId) ? ROLE_MANAGER : ROLE_NORMAL;
        }

        boolean isHost(long userId) {
            return role(userId) != ROLE_NORMAL;
        }
    }

    /** The ban (and kick) lengths a host may choose, as the label request lists them. */
    static final String[][] BAN_TYPES = {{"1", "1 hour", "0"}, {"2", "1 day", "1"}, {"3", "7 days", "7"}, {"4", "Forever", "-1"}};

    private final Map<Long, RoomState> states = new HashMap<>();
    private final Map<Long, Long> roomOfUser = new HashMap<>();
    private final Random random = new Random();
    private Router router;

    /** The room screen's state of room id (made on first use), or null when there is no such room. */
    public RoomState state(long id) {
        Room room = router.store.room(id);
        if (room == null) {
            return null;
        }
        RoomState state = states.get(id);
        if (state == null) {
            state = new RoomState(room);
            states.put(id, state);
        }
        return state;
    }

    @Override
    public void register(Router router) {
        this.router = router;
        router.post("/voiceApi/room/info", this::info);
        router.post("/voiceApi/room/token/createToken", this::createToken);
        router.post("/voiceApi/room/joinSeat", this::joinSeat);
        router.post("/voiceApi/room/seatList", this::seatList);
        router.post("/voiceApi/room/seatPerson", this::seatPerson);
        router.post("/voiceApi/room/seat", this::seat);
        router.post("/voiceApi/room/userInfo", this::userInfo);
        router.post("/voiceApi/room/relation", this::relation);
        router.post("/voiceApi/room/getRoomUserList", this::roomUserList);
        router.post("/voiceApi/room/getMicList", this::micList);
        router.post("/voiceApi/room/queueMic", this::queueMic);
        router.post("/voiceApi/room/ranking/charm", call -> ranking(call, true));
        router.post("/voiceApi/room/ranking/dedicate", call -> ranking(call, false));
        router.post("/voiceApi/gift/getEmoticonList", this::emoticonList);

        Sockets sockets = router.sockets;
        sockets.on(Sockets.ROOM, 20001, 1, this::enter);
        sockets.on(Sockets.ROOM, 20001, 3, this::chat);
        sockets.on(Sockets.ROOM, 20001, 4, this::modified);
        sockets.on(Sockets.ROOM, 20001, 5, this::seatsChanged);
        sockets.on(Sockets.ROOM, 20001, 8, this::leave);
        sockets.on(Sockets.ROOM, 20001, 9, this::queueChanged);
        sockets.on(Sockets.ROOM, 20002, 3, this::face);
        sockets.on(Sockets.ROOM, 20002, 4, this::interaction);
        sockets.on(Sockets.ROOM, 20002, 6, (session, frame) -> {
            // voice levels: only the sender's own seat mark uses them, nothing to pass on
        });
        sockets.on(Sockets.ROOM, 20002, 10, this::upOrDown);
        sockets.on(Sockets.ROOM, 20002, 11, this::inviteAnswer);
    }

    // ---- pushes ----

    void push(long userId, int channel, int child, MessageLite body) {
        for (Session s : router.sockets.sessions(userId, Sockets.ROOM)) {
            s.send(channel, child, body);
        }
    }

    void pushRoom(RoomState room, int channel, int child, MessageLite body) {
        for (long member : room.room.members) {
            push(member, channel, child, body);
        }
    }

    void pushSeats(RoomState room, long targetUserId) {
        pushRoom(room, 20001, 5, C20001.C200015s2c.newBuilder().setTargetUserId(targetUserId).build());
    }

    // ---- HTTP ----

    private RoomState needRoom(Call call, String name) throws ApiException {
        RoomState room = state(call.lng(name));
        if (room == null) {
            throw new ApiException(ROOM_CLOSED, "The room is closed (" + ROOM_CLOSED + ")");
        }
        return room;
    }

    private void needHost(RoomState room, User user) throws ApiException {
        if (!room.isHost(user.id)) {
            throw new ApiException(NOT_ALLOWED, "Only the owner and managers may do this");
        }
    }

    private Object info(Call call) throws ApiException {
        User user = call.user();
        RoomState room = needRoom(call, "roomId");
        User owner = call.store.user(room.room.ownerId);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", room.room.id);
        data.addProperty("roomNum", room.room.id);
        data.addProperty("name", room.room.name);
        data.addProperty("backgroundUrl", room.room.backgroundUrl);
        data.addProperty("noticeContent", room.room.notice);
        data.addProperty("heat", room.room.members.size());
        data.addProperty("micMode", room.room.micMode);
        data.addProperty("roomType", room.room.roomType);
        data.addProperty("isLock", (room.room.isLocked() ? 1 : 0));
        data.addProperty("isBanScreen", room.room.isBanScreen);
        data.addProperty("isFollow", room.followers.contains(user.id) ? 1 : 0);
        data.addProperty("role", room.role(user.id));
        JsonObject master = new JsonObject();
        master.addProperty("userId", room.room.ownerId);
        master.addProperty("thumbIconUrl", owner == null ? "" : owner.thumbIconUrl);
        data.add("roomMaster", master);
        data.add("charmRanking", rankingList(call.store, room.charm, 3));
        data.add("seatList", seats(call.store, room));
        return data;
    }

    private Object createToken(Call call) throws ApiException {
        call.user();
        // a room's voice channel is "R_<roomId>", a call's the call id that OrderApi gave
        String channel = call.has("channelId") ? call.str("channelId") : "";
        if (!channel.startsWith("R_") && !channel.matches("\\d+")) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown channel");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return data;
    }

    /** SerMicIndexInfo {isJoin, roomId, seatId?, userId}: take (a free) seat, or leave mine. */
    private Object joinSeat(Call call) throws ApiException {
        User user = call.user();
        RoomState room = needRoom(call, "roomId");
        if (call.has("isJoin") && call.num("isJoin") == 0) {
            int seat = room.seatOf(user.id);
            if (seat >= 0) {
                room.seats[seat].userId = 0;
            }
            return null;
        }
        if (!room.room.members.contains(user.id)) {
            throw new ApiException(NOT_ALLOWED, "Please enter the room first");
        }
        if (room.seatOf(user.id) >= 0) {
            throw new ApiException(SEAT_ERROR, "You already have a seat (座位)");
        }
        int seat = call.has("seatId") ? call.num("seatId") : freeSeat(room);
        seatUser(room, user.id, seat);
        return null;
    }

    private static int freeSeat(RoomState room) throws ApiException {
        for (int i = 1; i < SEATS; i++) {
            if (room.seats[i].userId == 0 && room.seats[i].isLock == 0) {
                return i;
            }
        }
        throw new ApiException(SEAT_ERROR, "No free seat (座位)");
    }

    private static void seatUser(RoomState room, long userId, int seat) throws ApiException {
        if (seat < 0 || seat >= SEATS) {
            throw new ApiException(SEAT_ERROR, "No such seat (座位)");
        }
        if (room.seats[seat].isLock == 1) {
            throw new ApiException(SEAT_ERROR, "This seat (座位) is closed");
        }
        if (room.seats[seat].userId != 0) {
            throw new ApiException(SEAT_ERROR, "This seat (座位) is already taken");
        }
        int old = room.seatOf(userId);
        if (old >= 0) {
            room.seats[old].userId = 0;
        }
        room.seats[seat].userId = userId;
        room.queue.remove(userId);
    }

    private Object seatList(Call call) throws ApiException {
        call.user();
        return seats(call.store, needRoom(call, "roomId"));
    }

    /**
     * {roomId, seatId?, type 2|3, targetUserId}: a host takes a user off a seat (3) or puts one on
     * (2). Putting on first invites the user; once they accepted, the same request seats them.
     */
    private Object seatPerson(Call call) throws ApiException {
        User user = call.user();
        RoomState room = needRoom(call, "roomId");
        needHost(room, user);
        long target = call.lng("targetUserId");
        int seat = call.has("seatId") ? call.num("seatId") : -1;
        if (call.num("type") == 3) {
            int at = room.seatOf(target);
            if (at >= 0) {
                room.seats[at].userId = 0;
            }
            return null;
        }
        if (!room.room.members.contains(target)) {
            throw new ApiException(NOT_ALLOWED, "The user is not in the room");
        }
        Invite invite = room.invites.get(target);
        if (invite != null && invite.accepted) {
            room.invites.remove(target);
            seatUser(room, target, seat >= 0 ? seat : invite.seatId >= 0 ? invite.seatId : freeSeat(room));
            return null;
        }
        if (room.seatOf(target) >= 0) {
            throw new ApiException(SEAT_ERROR, "The user already has a seat (座位)");
        }
        room.invites.put(target, new Invite(user.id, seat));
        return null;
    }

    /** {roomId, seatId, isLock?, mic?}: a host closes/opens a seat or mutes/unmutes it. */
    private Object seat(Call call) throws ApiException {
        User user = call.user();
        RoomState room = needRoom(call, "roomId");
        needHost(room, user);
        int seat = call.num("seatId");
        if (seat < 0 || seat >= SEATS) {
            throw new ApiException(SEAT_ERROR, "No such seat (座位)");
        }
        if (call.has("isLock")) {
            room.seats[seat].isLock = call.num("isLock");
        }
        if (call.has("mic")) {
            room.seats[seat].isBanMic = call.num("mic");
        }
        return null;
    }

    /** {roomId, targetId}: a user's card in the room. */
    private Object userInfo(Call call) throws ApiException {
        call.user();
        RoomState room = needRoom(call, "roomId");
        User target = call.store.user(call.lng("targetId"));
        if (target == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such user");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", String.valueOf(target.id));
        data.addProperty("nickName", target.nickName);
        data.addProperty("thumbIconUrl", target.thumbIconUrl);
        data.addProperty("sex", target.sex);
        data.addProperty("level", target.level);
        data.addProperty("role", room.role(target.id));
        int seat = room.seatOf(target.id);
        data.addProperty("seatIndex", seat);
        data.addProperty("isBanMic", seat >= 0 ? room.seats[seat].isBanMic : 0);
        data.addProperty("isLock", seat >= 0 ? room.seats[seat].isLock : 0);
        data.addProperty("isBanned", room.banned.containsKey(target.id) ? 1 : 0);
        return data;
    }

    /**
     * RoomRelationWriteBean {fromId, toId, relation, type}: 0 follow (type 1) or unfollow (0) the
     * room toId; 2 ban user toId from the public screen of room fromId (type 0 lifts the ban);
     * 3 kick user toId out of room fromId (type 0 lets them in again).
     */
    private Object relation(Call call) throws ApiException {
        User user = call.user();
        int relation = call.num("relation");
        if (relation == 0) {
            RoomState room = needRoom(call, "toId");
            if (call.num("type") == 1) {
                room.followers.add(user.id);
            } else {
                room.followers.remove(user.id);
            }
            return null;
        }
        RoomState room = needRoom(call, "fromId");
        needHost(room, user);
        long target = call.lng("toId");
        if (target == room.room.ownerId || target == user.id) {
            throw new ApiException(NOT_ALLOWED, "Not allowed on this user");
        }
        if (relation == 2) {
            if (call.num("type") == 0) {
                room.banned.remove(target);
            } else {
                room.banned.put(target, call.num("type"));
            }
            push(target, 20001, 4, null);
            return null;
        }
        if (relation == 3) {
            if (call.num("type") == 0) {
                // released: the user may enter again
                room.room.kicked.remove(target);
                return null;
            }
            room.room.kicked.add(target);
            // the user hears it first, then the room sees them go
            push(target, 20001, 10, null);
            removeMember(room, target);
            return null;
        }
        throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown relation");
    }

    /** {roomId, type, pageNum, pageSize}: type 0 the members, type 1 the members with VIP. */
    private Object roomUserList(Call call) throws ApiException {
        call.user();
        RoomState room = needRoom(call, "roomId");
        int type = call.has("type") ? call.num("type") : 0;
        int pageNum = Math.max(1, call.has("pageNum") ? call.num("pageNum") : 1);
        int pageSize = Math.max(1, call.has("pageSize") ? call.num("pageSize") : 20);
        List<User> users = new ArrayList<>();
        for (long id : room.room.members) {
            User u = call.store.user(id);
            if (u != null && (type == 0 || u.isMember > 0)) {
                users.add(u);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(users.size(), pageNum * pageSize); i++) {
            User u = users.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("nickName", u.nickName);
            o.addProperty("thumbIconUrl", u.thumbIconUrl);
            o.addProperty("sex", u.sex);
            o.addProperty("level", u.level);
            o.addProperty("vip", u.isMember);
            o.addProperty("role", room.role(u.id));
            o.addProperty("isOnLine", 1);
            list.add(o);
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pages", (users.size() + pageSize - 1) / pageSize);
        return page;
    }

    private Object micList(Call call) throws ApiException {
        RoomState room = needRoom(call, "roomId");
        JsonArray list = new JsonArray();
        for (long id : room.queue) {
            User u = call.store.user(id);
            JsonObject o = new JsonObject();
            o.addProperty("userId", String.valueOf(id));
            o.addProperty("nickName", u == null ? "" : u.nickName);
            o.addProperty("thumbIconUrl", u == null ? "" : u.thumbIconUrl);
            o.addProperty("sex", u == null ? 0 : u.sex);
            list.add(o);
        }
        return list;
    }

    /** {roomId, type 1 join | 0 leave}: the caller's place in the mic queue. */
    private Object queueMic(Call call) throws ApiException {
        User user = call.user();
        RoomState room = needRoom(call, "roomId");
        if (call.num("type") == 1) {
            if (room.seatOf(user.id) >= 0) {
                throw new ApiException(SEAT_ERROR, "You already have a seat (座位)");
            }
            if (!room.queue.contains(user.id)) {
                room.queue.add(user.id);
            }
        } else {
            room.queue.remove(user.id);
        }
        return null;
    }

    private Object ranking(Call call, boolean charm) throws ApiException {
        call.user();
        RoomState room = needRoom(call, "roomId");
        return rankingList(call.store, charm ? room.charm : room.contribution,
                call.has("pageSize") ? call.num("pageSize") : 50);
    }

    private static JsonArray rankingList(Store store, Map<Long, Long> values, int size) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(values.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(size, entries.size()); i++) {
            User u = store.user(entries.get(i).getKey());
            JsonObject o = new JsonObject();
            o.addProperty("userId", entries.get(i).getKey());
            o.addProperty("nickName", u == null ? "" : u.nickName);
            o.addProperty("thumbIconUrl", u == null ? "" : u.thumbIconUrl);
            o.addProperty("value", entries.get(i).getValue());
            list.add(o);
        }
        return list;
    }

    /** The interactions one user can play on another. */
    static final String[] EMOTICONS = {"Hug", "Kiss", "Slap", "Flower"};

    private Object emoticonList(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (int i = 0; i < EMOTICONS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("emId", i + 1);
            o.addProperty("emName", EMOTICONS[i]);
            o.addProperty("emUrl", "");
            list.add(o);
        }
        return list;
    }

    /** The ban (and kick) lengths, for the label request's roomBannedType. */
    public static JsonArray banTypes() {
        JsonArray types = new JsonArray();
        for (String[] t : BAN_TYPES) {
            JsonObject o = new JsonObject();
            o.addProperty("type", Integer.parseInt(t[0]));
            o.addProperty("name", t[1]);
            o.addProperty("day", Integer.parseInt(t[2]));
            types.add(o);
        }
        return types;
    }

    private static JsonArray seats(Store store, RoomState room) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < SEATS; i++) {
            Seat seat = room.seats[i];
            User u = seat.userId == 0 ? null : store.user(seat.userId);
            JsonObject o = new JsonObject();
            o.addProperty("seatId", String.valueOf(i));
            o.addProperty("userId", u == null ? "" : String.valueOf(u.id));
            o.addProperty("nickName", u == null ? "" : u.nickName);
            o.addProperty("thumbIconUrl", u == null ? "" : u.thumbIconUrl);
            o.addProperty("sex", u == null ? 0 : u.sex);
            o.addProperty("role", u == null ? 0 : room.role(u.id));
            o.addProperty("isLock", seat.isLock);
            o.addProperty("isBanMic", seat.isBanMic);
            o.addProperty("charm", u == null ? 0 : room.charm.getOrDefault(u.id, 0L));
            list.add(o);
        }
        return list;
    }

    // ---- room socket ----

    private RoomState roomOf(Session session) {
        Long id = roomOfUser.get(session.userId);
        RoomState room = id == null ? null : state(id);
        return room != null && room.room.members.contains(session.userId) ? room : null;
    }

    /** 20001/1: the user enters (open 1: the owner opens the room); everyone is told. */
    private void enter(Session session, Frame frame) throws Exception {
        C20001.C200011c2s in = frame.parse(C20001.C200011c2s.parser());
        RoomState room = state(in.getRoomId());
        User user = router.store.user(session.userId);
        if (room == null || user == null || room.room.kicked.contains(user.id)) {
            return;
        }
        Long old = roomOfUser.get(user.id);
        if (old != null && old != room.room.id && state(old) != null) {
            removeMember(state(old), user.id);
        }
        if (in.getOpen() == 1 && user.id == room.room.ownerId) {
            room.live = true;
        }
        room.room.members.add(user.id);
        roomOfUser.put(user.id, room.room.id);
        pushRoom(room, 20001, 1, C20001.C200011s2c.newBuilder().setRoomId(room.room.id).setUserId(user.id)
                .setAlias(user.nickName).setThumbIconURL(user.thumbIconUrl).setSex(user.sex)
                .setRole(room.role(user.id)).setIsMember(user.isMember).setVip(user.isMember)
                .setOnlineNum(room.room.members.size()).build());
        // the others' online count follows
        for (long member : room.room.members) {
            if (member != user.id) {
                push(member, 20001, 4, null);
            }
        }
    }

    /** 20001/8: the user leaves; the seat is freed, the others are told. */
    private void leave(Session session, Frame frame) throws Exception {
        C20001.C200018c2s in = frame.parse(C20001.C200018c2s.parser());
        RoomState room = state(in.getRoomId());
        if (room != null && room.room.members.contains(session.userId)) {
            removeMember(room, session.userId);
        }
    }

    private void removeMember(RoomState room, long userId) {
        room.room.members.remove(userId);
        room.queue.remove(userId);
        room.invites.remove(userId);
        roomOfUser.remove(userId);
        int seat = room.seatOf(userId);
        if (seat >= 0) {
            room.seats[seat].userId = 0;
            pushSeats(room, userId);
        }
        pushRoom(room, 20001, 8, C20001.C200018s2c.newBuilder().setRoomId(room.room.id).setUserId(userId)
                .setOnlineNum(room.room.members.size()).build());
    }

    /**
     * 20001/3: a line for the public screen. Refused (20001/2 result 1) when the screen is banned
     * for everyone but the owner, when the sender is banned, or when it is blank; otherwise
     * accepted and pushed to every member.
     */
    private void chat(Session session, Frame frame) throws Exception {
        C20001.C200013c2s in = frame.parse(C20001.C200013c2s.parser());
        RoomState room = roomOf(session);
        User user = router.store.user(session.userId);
        String error = null;
        if (room == null || room.room.id != in.getRoomId()) {
            error = "You are not in this room";
        } else if (room.room.isBanScreen == 1 && room.role(user.id) != ROLE_MASTER) {
            error = "The public screen is banned";
        } else if (room.banned.containsKey(user.id)) {
            error = "You are banned from the public screen";
        } else if (in.getMessage().trim().isEmpty() && in.getImageInfoCount() == 0) {
            error = "The message is empty";
        }
        session.send(20001, 2, C20001.C200012s2c.newBuilder().setResult(error == null ? 0 : 1)
                .setMessageId(in.getMessageId()).setErrorMsg(error == null ? "" : error).build());
        if (error != null) {
            return;
        }
        C20001.C200013s2c.Builder out = C20001.C200013s2c.newBuilder().setRoomId(room.room.id).setUserId(user.id)
                .setAlias(user.nickName).setThumbIconURL(user.thumbIconUrl).setSex(user.sex)
                .setMessage(in.getMessage()).setMessageType(in.getMessageType()).setMessageId(in.getMessageId())
                .setRole(room.role(user.id)).setIsMember(user.isMember).setVip(user.isMember).setLevel(user.level)
                .addAllImageInfo(in.getImageInfoList());
        pushRoom(room, 20001, 3, out.build());
    }

    /** 20001/4: the room's data changed; every member reloads it. */
    private void modified(Session session, Frame frame) throws Exception {
        RoomState room = roomOf(session);
        if (room != null) {
            pushRoom(room, 20001, 4, null);
        }
    }

    /** 20001/5: the seats changed; every member reloads them. */
    private void seatsChanged(Session session, Frame frame) throws Exception {
        C20001.C200015c2s in = frame.parse(C20001.C200015c2s.parser());
        RoomState room = roomOf(session);
        if (room != null) {
            pushSeats(room, in.getTargetUserId());
        }
    }

    /** 20001/9: the queue changed; every member reloads it. */
    private void queueChanged(Session session, Frame frame) throws Exception {
        RoomState room = roomOf(session);
        if (room != null) {
            pushRoom(room, 20001, 9, C20001.C200019s2c.newBuilder().setRoomId(room.room.id).build());
        }
    }

    /** 20002/3: a face on the sender's seat; dice and lottery get their number here. */
    private void face(Session session, Frame frame) throws Exception {
        C20002.C200023c2s in = frame.parse(C20002.C200023c2s.parser());
        RoomState room = roomOf(session);
        if (room == null || room.seatOf(session.userId) < 0) {
            return;
        }
        long result = in.getFaceType() == FACE_DICE ? 1 + random.nextInt(6)
                : in.getFaceType() == FACE_LOTTERY ? 1 + random.nextInt(9) : 0;
        pushRoom(room, 20002, 3, C20002.C200023s2c.newBuilder().setRoomId(room.room.id).setUserId(session.userId)
                .setFaceType(in.getFaceType()).setResultIndex(result).build());
    }

    /** 20002/4: an interaction between two members, played for everyone. */
    private void interaction(Session session, Frame frame) throws Exception {
        C20002.C200024c2s in = frame.parse(C20002.C200024c2s.parser());
        RoomState room = roomOf(session);
        if (room == null || in.getFromUserId() != session.userId || !room.room.members.contains(in.getToUserId())) {
            return;
        }
        pushRoom(room, 20002, 4, C20002.C200024s2c.newBuilder().setFaceName(in.getFaceName())
                .setFromUserId(in.getFromUserId()).setToUserId(in.getToUserId())
                .setMoveAnimToLeft(in.getMoveAnimToLeft()).setMoveAnimToRight(in.getMoveAnimToRight())
                .setEndAnimToLeft(in.getEndAnimToLeft()).setEndAnimToRight(in.getEndAnimToRight()).build());
    }

    /**
     * 20002/10: a host changed a user's seat. An open invitation from this host is put to the user
     * (20002/10); otherwise the seats changed for everyone.
     */
    private void upOrDown(Session session, Frame frame) throws Exception {
        C20002.C2000210c2s in = frame.parse(C20002.C2000210c2s.parser());
        RoomState room = roomOf(session);
        if (room == null) {
            return;
        }
        Invite invite = room.invites.get(in.getTargetUserId());
        if (invite != null && !invite.accepted && invite.hostId == session.userId) {
            User host = router.store.user(session.userId);
            push(in.getTargetUserId(), 20002, 10, C20002.C2000210s2c.newBuilder().setSendUserId(host.id)
                    .setSendUserSex(host.sex).setSendNickName(host.nickName).setThumbIconURL(host.thumbIconUrl)
                    .setSeatId(invite.seatId).build());
        } else {
            pushSeats(room, in.getTargetUserId());
        }
    }

    /** 20002/11: the invited user's answer; the host is told (result 0 with the seat when accepted). */
    private void inviteAnswer(Session session, Frame frame) throws Exception {
        C20002.C2000211c2s in = frame.parse(C20002.C2000211c2s.parser());
        RoomState room = roomOf(session);
        if (room == null) {
            return;
        }
        Invite invite = room.invites.get(session.userId);
        if (invite == null || invite.hostId != in.getSendUserId()) {
            return;
        }
        User user = router.store.user(session.userId);
        if (in.getAgree() == 1) {
            invite.accepted = true;
            push(invite.hostId, 20002, 11, C20002.C2000211s2c.newBuilder().setResult(0)
                    .setTips(user.nickName + " accepted").setSeatId(invite.seatId).setTargetUserId(user.id).build());
        } else {
            room.invites.remove(session.userId);
            push(invite.hostId, 20002, 11, C20002.C2000211s2c.newBuilder().setResult(1)
                    .setTips(user.nickName + " declined").build());
        }
    }
}
