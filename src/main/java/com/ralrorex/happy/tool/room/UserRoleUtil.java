package com.ralrorex.happy.tool.room;

import com.ralrorex.happy.base.UserCache;

/**
 * The local user's role in the current room, as RoomPresenter.setRoomInfo stores it in
 * UserCache.role: 1 master, 2 manager, 3 official (system), 0 everyone else; -1 outside a room.
 */
public class UserRoleUtil {

    public static final int ROLE_NORMAL = 0;
    public static final int ROLE_MASTER = 1;
    public static final int ROLE_MANAGER = 2;
    public static final int ROLE_SYSTEM = 3;

    public static boolean isMaster() {
        return UserCache.role == ROLE_MASTER;
    }

    public static boolean isMasterOrManager() {
        return UserCache.role == ROLE_MASTER || UserCache.role == ROLE_MANAGER;
    }

    public static boolean isSystem() {
        return UserCache.role == ROLE_SYSTEM;
    }

    public static boolean isNormal() {
        return UserCache.role == ROLE_NORMAL;
    }
}
