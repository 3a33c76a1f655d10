// Stands in for the app's backend (not reachable here): the state shared by all areas, in memory,
// built only by earlier requests. Router and Sockets hold this object's lock while a request or
// frame is handled, so endpoints need no locking of their own.
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 100001;
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    /** phone → the last SMS code sent to it and not yet used. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private long nextRoomId = 6001;
    private final Map<Long, Room> rooms = new HashMap<>();

    public User user(long id) {
        return users.get(id);
    }

    /** Every user, in no particular order. */
    public java.util.Collection<User> users() {
        return users.values();
    }

    public User userByPhone(String phone) {
        return byPhone.get(phone);
    }

    public User userByToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public User newUser(String phone) {
        User user = new User(nextUserId++, phone);
        users.put(user.id, user);
        if (phone != null) {
            byPhone.put(phone, user);
        }
        return user;
    }

    /** Gives user the phone, taking it from the account that had it. */
    public void bindPhone(User user, String phone) {
        User owner = byPhone.get(phone);
        if (owner != null) {
            owner.phone = null;
        }
        if (user.phone != null) {
            byPhone.remove(user.phone);
        }
        user.phone = phone;
        byPhone.put(phone, user);
    }

    /** A new token for user; the one it had before stops working (a login elsewhere). */
    public String login(User user) {
        if (user.token != null) {
            byToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user.token;
    }

    public Room room(long id) {
        return rooms.get(id);
    }

    /** All rooms, oldest first. */
    public List<Room> rooms() {
        List<Room> list = new ArrayList<>(rooms.values());
        list.sort((a, b) -> Long.compare(a.id, b.id));
        return list;
    }

    public Room newRoom(User owner, String name, int roomType) {
        Room room = new Room(nextRoomId++, owner.id, name, roomType);
        rooms.put(room.id, room);
        return room;
    }

    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** True once for the code last sent to phone. */
    public boolean useSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }
}
