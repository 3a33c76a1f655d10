// Stands in for the app's backend (not reachable here): one account, made when it registers.
package server;

import java.util.HashSet;
import java.util.Set;

public class User {
    public final long id;
    public String phone;
    public String token;
    public String nickName;
    public int sex = 1;
    public String iconUrl = "";
    public String thumbIconUrl = "";
    public int level = 1;
    public int isMember;
    /** Balances: gold and diamonds, spent in the stores; earned, never bought here (top-ups stay unpaid). */
    public int gold;
    public int diamond;
    /** Where the user last logged in; both 0 when the app had no location. */
    public double latitude;
    public double longitude;
    public final Set<Long> friends = new HashSet<>();
    /** Users this one has blocked. */
    public final Set<Long> blacklist = new HashSet<>();
    /** The teen-mode password; null while teen mode is off. */
    public String teensPwd;

    User(long id, String phone) {
        this.id = id;
        this.phone = phone;
        this.nickName = "user" + id;
    }
}
