// Stands in for the app's backend (not reachable here): the roles of a room and its lists of muted and
// kicked users. The owner names or removes managers (/voiceApi/room/role, then the room socket's 20002/9
// tells every member); the owner and managers read the manager, muted and kicked lists. Muting, kicking
// and releasing are RoomApi's /voiceApi/room/relation; a user stays on a list until released.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrorex.live.proto.c20002msg.C20002;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RoomManageApi implements Api {

    /** The role a role request names: only managers are named in a room. */
    public static final int ROLE_MANAGER = RoomApi.ROLE_MANAGER;

    private RoomApi rooms;
    private Router router;

    @Override
    public void register(Router router) {
        this.router = router;
        rooms = Main.api(RoomApi.class);
        router.post("/voiceApi/room/role", this::role);
        router.post("/voiceApi/room/roleList", this::roleList);
        router.post("/voiceApi/room/relationList", this::relationList);
        router.sockets.on(Sockets.ROOM, 20002, 9, this::roleChanged);
    }

    private RoomApi.RoomState room(Call call) throws ApiException {
        RoomApi.RoomState room = rooms.state(call.lng("roomId"));
        if (room == null) {
            throw new ApiException(RoomApi.ROOM_CLOSED, "The room is closed (" + RoomApi.ROOM_CLOSED + ")");
        }
        return room;
    }

    /** RoomManagerAddDeleteWriteBean {roomId, targetUserId, type 1 add | 0 remove, role 2}: the owner only. */
    private Object role(Call call) throws ApiException {
        User user = call.user();
        RoomApi.RoomState room = room(call);
        if (room.role(user.id) != RoomApi.ROLE_MASTER) {
            throw new ApiException(RoomApi.NOT_ALLOWED, "Only the owner may change the managers");
        }
        if (call.num("role") != ROLE_MANAGER) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown role");
        }
        long target = call.lng("targetUserId");
        if (target == room.room.ownerId) {
            throw new ApiException(RoomApi.NOT_ALLOWED, "Not allowed on this user");
        }
        if (call.num("type") == 1) {
            if (!room.room.members.contains(target)) {
                throw new ApiException(RoomApi.NOT_ALLOWED, "The user is not in the room");
            }
            if (!room.managers.add(target)) {
                throw new ApiException(ApiException.BAD_ARGUMENTS, "Already a manager");
            }
        } else {
            room.managers.remove(target);
        }
        return null;
    }

    private void needHost(RoomApi.RoomState room, User user) throws ApiException {
        if (room.role(user.id) == RoomApi.ROLE_NORMAL) {
            throw new ApiException(RoomApi.NOT_ALLOWED, "Only the owner and managers may do this");
        }
    }

    /** {roomId}: the managers, as a page of room users. */
    private Object roleList(Call call) throws ApiException {
        User user = call.user();
        RoomApi.RoomState room = room(call);
        needHost(room, user);
        return page(call.store, room, room.managers);
    }

    /** {roomId, relation 2 muted | 3 kicked}: the users on that list until they are released. */
    private Object relationList(Call call) throws ApiException {
        User user = call.user();
        RoomApi.RoomState room = room(call);
        needHost(room, user);
        int relation = call.num("relation");
        if (relation == 2) {
            return page(call.store, room, room.banned.keySet());
        }
        if (relation == 3) {
            return page(call.store, room, room.room.kicked);
        }
        throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown relation");
    }

    private static JsonObject page(Store store, RoomApi.RoomState room, Collection<Long> ids) {
        List<Long> sorted = new ArrayList<>(ids);
        sorted.sort(null);
        JsonArray list = new JsonArray();
        for (long id : sorted) {
            User u = store.user(id);
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("nickName", u.nickName);
            o.addProperty("thumbIconUrl", u.thumbIconUrl);
            o.addProperty("sex", u.sex);
            o.addProperty("level", u.level);
            o.addProperty("vip", u.isMember);
            o.addProperty("role", room.role(u.id));
            o.addProperty("isOnLine", room.room.members.contains(u.id) ? 1 : 0);
            list.add(o);
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pages", 1);
        return page;
    }

    /**
     * 20002/9: the owner tells the room of a role change made over HTTP; passed on to every member
     * (and the user concerned) only when the room's state agrees.
     */
    private void roleChanged(Session session, Frame frame) throws Exception {
        C20002.C200029c2s in = frame.parse(C20002.C200029c2s.parser());
        RoomApi.RoomState room = rooms.state(in.getRoomId());
        if (room == null || room.role(session.userId) != RoomApi.ROLE_MASTER
                || room.managers.contains(in.getTargetUserId()) != (in.getType() == 1)) {
            return;
        }
        User target = router.store.user(in.getTargetUserId());
        C20002.C200029s2c out = C20002.C200029s2c.newBuilder().setRoomId(room.room.id).setType(in.getType())
                .setTargetUserId(in.getTargetUserId()).setTargetNickName(target == null ? in.getTargetNickName() : target.nickName)
                .setRole(in.getRole()).build();
        rooms.pushRoom(room, 20002, 9, out);
        if (!room.room.members.contains(in.getTargetUserId())) {
            rooms.push(in.getTargetUserId(), 20002, 9, out);
        }
    }
}
