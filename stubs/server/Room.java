// Stands in for the app's backend (not reachable here): one voice room, made by its owner.
package server;

import java.util.HashSet;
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
    public String backgroundUrl = "";
    public String notice = "";
    /** 0 free seats, 1 seats through the mic queue. */
    public int micMode;
    /** 1 while only the owner may write on the public screen. */
    public int isBanScreen;
    /** Users put out of the room, who may not enter it again. */
    public final Set<Long> kicked = new HashSet<>();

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
