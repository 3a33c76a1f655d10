// Stands in for the app's backend (not reachable here): one voice room, made by its owner.
package server;

import java.util.LinkedHashSet;
import java.util.Set;

public class Room {
    public final long id;
    public final long ownerId;
    public String name;
    public int roomType;
    /** Empty when the room is open to all. */
    public String password = "";
    /** The users inside, in the order they entered. */
    public final Set<Long> members = new LinkedHashSet<>();

    Room(long id, long ownerId, String name, int roomType) {
        this.id = id;
        this.ownerId = ownerId;
        this.name = name;
        this.roomType = roomType;
    }

    public boolean isLocked() {
        return !password.isEmpty();
    }
}
