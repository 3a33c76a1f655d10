// Stands in for the app's backend (not reachable here): guilds and guild earnings. A user is in at
// most one guild. Creating a guild makes its creator the owner (role 1); owners set admins (role 2)
// among the members (role 3). Joining goes through a request that an owner or admin accepts or
// refuses, and so does quitting; an invitation that the invited user accepts makes a member. Rooms
// of the guild's members can be added to the guild. Earnings (happy diamonds, type 2) come in
// through earn(); a withdrawal takes them off the balance and waits for review, and a conversion
// turns them into diamonds of the user's wallet.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GuildApi implements Api {

    public static final int OWNER = 1;
    public static final int ADMIN = 2;
    public static final int MEMBER = 3;

    /** Refusals that the app shows in a dialog (CreateGuildPresenter). */
    public static final int REFUSED = -1;
    public static final int NOT_ALLOWED = 403;

    static class Guild {
        final long id;
        String name;
        String icon;
        String introduce = "";
        /** member → role, in the order they joined. */
        final Map<Long, Integer> roles = new LinkedHashMap<>();
        final Set<Long> joinRequests = new LinkedHashSet<>();
        final Set<Long> quitRequests = new LinkedHashSet<>();
        final Set<Long> invited = new LinkedHashSet<>();
        /** rooms added to the guild, in the order they were added. */
        final Set<Long> rooms = new LinkedHashSet<>();

        Guild(long id, String name, String icon) {
            this.id = id;
            this.name = name;
            this.icon = icon;
        }

        long owner() {
            for (Map.Entry<Long, Integer> e : roles.entrySet()) {
                if (e.getValue() == OWNER) {
                    return e.getKey();
                }
            }
            return 0;
        }
    }

    /** A user's earnings account. */
    static class Account {
        long balance;
        /** happy beans (type 1): no request here earns any. */
        long beans;
        long withdrawn;
        /** withdrawals waiting for review, in amounts of happy diamonds. */
        final List<Long> inReview = new ArrayList<>();
        String trueName;
        String bankNo;
        int bankCode;
        String weChatOpenId;
        String weChatNickName;
    }

    /** The banks a card can be bound with: code and name. */
    static final String[][] BANKS = {{"1", "Industrial and Commercial Bank"}, {"2", "China Construction Bank"},
            {"3", "Agricultural Bank"}, {"4", "Bank of China"}};

    /** Happy diamonds per unit of money when withdrawn (withdrawRmb). */
    static final int DIAMONDS_PER_RMB = 10;

    private long nextGuildId = 1001;
    private final Map<Long, Guild> guilds = new LinkedHashMap<>();
    private final Map<Long, Guild> guildOf = new HashMap<>();
    private static final Map<Long, Account> ACCOUNTS = new HashMap<>();

    /** Adds guild earnings to user's account; other areas call it where a user earns (diamond gifts received). */
    public static void earn(User user, long amount) {
        account(user).balance += amount;
    }

    private static Account account(User user) {
        return ACCOUNTS.computeIfAbsent(user.id, id -> new Account());
    }

    @Override
    public void register(Router router) {
        router.post("/userApi/guild/isJoinGuild", this::isJoinGuild);
        router.post("/userApi/guild/create", this::create);
        router.post("/userApi/guild/details/info", this::details);
        router.post("/userApi/guild/details/update", this::update);
        // the app's dissolve action posts here
        router.post("/userApi/guild/voiceRoom/dismiss", this::dissolve);
        router.post("/userApi/guild/member/role", this::role);
        router.post("/userApi/guild/member/info", this::members);
        router.post("/userApi/guild/voiceRoom/role/update", this::updateRole);
        router.post("/userApi/guild/join", this::join);
        router.post("/userApi/guild/join/info", call -> requests(call, false));
        router.post("/userApi/guild/join/action", this::joinAction);
        router.post("/userApi/guild/quit", this::quit);
        router.post("/userApi/guild/quit/info", call -> requests(call, true));
        router.post("/userApi/guild/quit/action", this::quitAction);
        router.post("/userApi/guild/invitation/search", this::inviteSearch);
        router.post("/userApi/guild/invitation", this::invite);
        router.post("/userApi/guild/invitation/info", this::invitations);
        router.post("/userApi/guild/invitation/action", this::invitationAction);
        router.post("/userApi/guild/voiceRoom/add/info", this::roomCandidates);
        router.post("/userApi/guild/voiceRoom/add", this::addRoom);
        router.post("/userApi/guild/voiceRoom/info", this::rooms);
        router.post("/orderApi/convert/info", this::convertInfo);
        router.post("/orderApi/convert/withdraw", this::withdraw);
        router.post("/orderApi/convert/currency", this::convert);
        router.post("/userApi/weChat/bindPay", this::bindWeChatPay);
        router.post("/orderApi/convert/wx/bankList", this::bankList);
        router.post("/userApi/bind/wx/bankCard", this::bindBankCard);
    }

    /**
     * The join and quit requests waiting in the guild that userId owns or administers: what the
     * guild page's tip (userApi/tip/isTip, category 9) counts.
     */
    public int pendingRequests(long userId) {
        Guild guild = guildOf.get(userId);
        Integer role = guild == null ? null : guild.roles.get(userId);
        return role == null || role > ADMIN ? 0 : guild.joinRequests.size() + guild.quitRequests.size();
    }

    private Object isJoinGuild(Call call) throws ApiException {
        Guild guild = guildOf.get(call.user().id);
        JsonObject data = new JsonObject();
        data.addProperty("guildId", guild == null ? 0 : guild.id);
        return data;
    }

    private Object create(Call call) throws ApiException {
        User user = call.user();
        String name = call.has("guildName") ? call.str("guildName").trim() : "";
        if (name.isEmpty()) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please enter the guild name");
        }
        if (guildOf.containsKey(user.id)) {
            throw new ApiException(REFUSED, "You are already in a guild");
        }
        for (Guild other : guilds.values()) {
            if (other.name.equals(name)) {
                throw new ApiException(REFUSED, "A guild of that name exists");
            }
        }
        Guild guild = new Guild(nextGuildId++, name, call.has("guildIcon") ? call.str("guildIcon") : "");
        guilds.put(guild.id, guild);
        enter(guild, user.id, OWNER);
        return null;
    }

    private Object details(Call call) throws ApiException {
        User user = call.user();
        Guild guild = guild(call);
        JsonObject data = summary(call, guild);
        data.addProperty("introduce", guild.introduce);
        data.addProperty("memberRole", guild.roles.getOrDefault(user.id, 0));
        data.addProperty("isInvitation", guild.invited.contains(user.id) ? 1 : 0);
        return data;
    }

    private Object update(Call call) throws ApiException {
        Guild guild = guild(call);
        need(guild, call.user(), OWNER);
        String name = call.has("guildName") ? call.str("guildName").trim() : "";
        if (name.isEmpty()) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please enter the guild name");
        }
        for (Guild other : guilds.values()) {
            if (other != guild && other.name.equals(name)) {
                throw new ApiException(REFUSED, "A guild of that name exists");
            }
        }
        guild.name = name;
        if (call.has("guildIcon")) {
            guild.icon = call.str("guildIcon");
        }
        guild.introduce = call.has("introduce") ? call.str("introduce") : "";
        return null;
    }

    private Object dissolve(Call call) throws ApiException {
        Guild guild = guild(call);
        need(guild, call.user(), OWNER);
        for (Long member : guild.roles.keySet()) {
            guildOf.remove(member);
        }
        guilds.remove(guild.id);
        return null;
    }

    private Object role(Call call) throws ApiException {
        Guild guild = guild(call);
        Integer role = guild.roles.get(call.user().id);
        if (role == null) {
            throw new ApiException(NOT_ALLOWED, "You are not a member of this guild");
        }
        JsonObject data = new JsonObject();
        data.addProperty("guildId", guild.id);
        data.addProperty("memberRole", role);
        return data;
    }

    /** {guildId, memberSearch?}: the members whose name contains the text or whose id it is. */
    private Object members(Call call) throws ApiException {
        call.user();
        Guild guild = guild(call);
        String search = call.has("memberSearch") ? call.str("memberSearch").trim() : "";
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> e : guild.roles.entrySet()) {
            User member = call.store.user(e.getKey());
            if (member != null && matches(member, search)) {
                JsonObject row = person(member);
                row.addProperty("memberRole", e.getValue());
                row.addProperty("guildId", guild.id);
                list.add(row);
            }
        }
        return list;
    }

    /**
     * {guildId, toUserId, action}: 1 makes a member an admin and 2 makes an admin a member again
     * (owner only); 3 removes a member from the guild (owner: anyone but itself; admin: members).
     */
    private Object updateRole(Call call) throws ApiException {
        User user = call.user();
        Guild guild = guild(call);
        int myRole = need(guild, user, ADMIN);
        long target = call.lng("toUserId");
        Integer role = guild.roles.get(target);
        if (role == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "That user is not a member of this guild");
        }
        if (target == user.id) {
            throw new ApiException(NOT_ALLOWED, "You cannot change your own role");
        }
        int action = call.num("action");
        if (action == 1 || action == 2) {
            if (myRole != OWNER) {
                throw new ApiException(NOT_ALLOWED, "Only the owner sets admins");
            }
            if (role != (action == 1 ? MEMBER : ADMIN)) {
                throw new ApiException(ApiException.BAD_ARGUMENTS, action == 1 ? "That user is already an admin" : "That user is not an admin");
            }
            guild.roles.put(target, action == 1 ? ADMIN : MEMBER);
        } else if (action == 3) {
            if (role <= myRole) {
                throw new ApiException(NOT_ALLOWED, "You cannot remove that member");
            }
            leave(call, guild, target);
        } else {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown action");
        }
        return null;
    }

    private Object join(Call call) throws ApiException {
        User user = call.user();
        Guild guild = guild(call);
        if (guildOf.containsKey(user.id)) {
            throw new ApiException(REFUSED, "You are already in a guild");
        }
        if (!guild.joinRequests.add(user.id)) {
            throw new ApiException(REFUSED, "Your request is waiting for review");
        }
        return null;
    }

    private Object quit(Call call) throws ApiException {
        User user = call.user();
        Guild guild = guild(call);
        Integer role = guild.roles.get(user.id);
        if (role == null) {
            throw new ApiException(NOT_ALLOWED, "You are not a member of this guild");
        }
        if (role == OWNER) {
            throw new ApiException(NOT_ALLOWED, "The owner cannot quit; dissolve the guild instead");
        }
        if (!guild.quitRequests.add(user.id)) {
            throw new ApiException(REFUSED, "Your request is waiting for review");
        }
        return null;
    }

    /** The users waiting on a join (or quit) request, for the guild's owner and admins. */
    private Object requests(Call call, boolean quit) throws ApiException {
        Guild guild = guild(call);
        need(guild, call.user(), ADMIN);
        JsonArray list = new JsonArray();
        for (long id : quit ? guild.quitRequests : guild.joinRequests) {
            User requester = call.store.user(id);
            if (requester != null) {
                list.add(person(requester));
            }
        }
        return list;
    }

    /** {joinUserId, joinAction}: 1 accepts (the user becomes a member), 2 refuses. */
    private Object joinAction(Call call) throws ApiException {
        Guild guild = guild(call);
        need(guild, call.user(), ADMIN);
        long requester = call.lng("joinUserId");
        int action = decision(call, "joinAction");
        if (!guild.joinRequests.contains(requester)) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such request");
        }
        if (action == 1 && guildOf.containsKey(requester)) {
            guild.joinRequests.remove(requester);
            throw new ApiException(REFUSED, "That user has joined another guild");
        }
        guild.joinRequests.remove(requester);
        if (action == 1) {
            enter(guild, requester, MEMBER);
        }
        return null;
    }

    /** {quitUserId, quitStatus}: 1 lets the member go, 2 refuses. */
    private Object quitAction(Call call) throws ApiException {
        Guild guild = guild(call);
        need(guild, call.user(), ADMIN);
        long member = call.lng("quitUserId");
        int action = decision(call, "quitStatus");
        if (!guild.quitRequests.remove(member)) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such request");
        }
        if (action == 1) {
            leave(call, guild, member);
        }
        return null;
    }

    /** {guildId, guildInvitationSearch}: the user of that id or phone, when not in a guild and not invited yet. */
    private Object inviteSearch(Call call) throws ApiException {
        Guild guild = guild(call);
        need(guild, call.user(), ADMIN);
        String search = call.has("guildInvitationSearch") ? call.str("guildInvitationSearch").trim() : "";
        JsonArray list = new JsonArray();
        User found = call.store.userByPhone(search);
        if (found == null && search.matches("\\d{1,18}")) {
            found = call.store.user(Long.parseLong(search));
        }
        if (found != null && !guildOf.containsKey(found.id) && !guild.invited.contains(found.id)) {
            list.add(person(found));
        }
        return list;
    }

    private Object invite(Call call) throws ApiException {
        Guild guild = guild(call);
        need(guild, call.user(), ADMIN);
        User invited = call.store.user(call.lng("invitationUserId"));
        if (invited == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such user");
        }
        if (guildOf.containsKey(invited.id)) {
            throw new ApiException(REFUSED, "That user is already in a guild");
        }
        if (!guild.invited.add(invited.id)) {
            throw new ApiException(REFUSED, "That user has been invited already");
        }
        return null;
    }

    /** The guilds that invited the caller. */
    private Object invitations(Call call) throws ApiException {
        User user = call.user();
        JsonArray list = new JsonArray();
        for (Guild guild : guilds.values()) {
            if (guild.invited.contains(user.id)) {
                JsonObject row = summary(call, guild);
                row.addProperty("isInvitation", 1);
                list.add(row);
            }
        }
        return list;
    }

    /** {guildId, invitationAction}: 1 accepts (the caller becomes a member), 2 declines. */
    private Object invitationAction(Call call) throws ApiException {
        User user = call.user();
        Guild guild = guild(call);
        int action = decision(call, "invitationAction");
        if (!guild.invited.contains(user.id)) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such invitation");
        }
        if (action == 1 && guildOf.containsKey(user.id)) {
            throw new ApiException(REFUSED, "You are already in a guild");
        }
        guild.invited.remove(user.id);
        if (action == 1) {
            enter(guild, user.id, MEMBER);
        }
        return null;
    }

    /** Rooms that the guild's members own and that no guild has yet; voiceRoomSearch filters by name. */
    private Object roomCandidates(Call call) throws ApiException {
        Guild guild = guild(call);
        need(guild, call.user(), ADMIN);
        String search = call.has("voiceRoomSearch") ? call.str("voiceRoomSearch").trim() : "";
        JsonArray list = new JsonArray();
        for (Room room : call.store.rooms()) {
            if (guild.roles.containsKey(room.ownerId) && guildOfRoom(room.id) == null
                    && (search.isEmpty() || room.name.contains(search) || String.valueOf(room.id).equals(search))) {
                list.add(room(call, room));
            }
        }
        return list;
    }

    private Object addRoom(Call call) throws ApiException {
        Guild guild = guild(call);
        need(guild, call.user(), ADMIN);
        Room room = call.store.room(call.lng("roomId"));
        if (room == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such room");
        }
        if (!guild.roles.containsKey(room.ownerId)) {
            throw new ApiException(NOT_ALLOWED, "The room's owner is not a member of this guild");
        }
        if (guildOfRoom(room.id) != null) {
            throw new ApiException(REFUSED, "That room belongs to a guild already");
        }
        guild.rooms.add(room.id);
        return null;
    }

    /** {guildId, voiceRoomSearch?}: the guild's rooms. */
    private Object rooms(Call call) throws ApiException {
        call.user();
        Guild guild = guild(call);
        String search = call.has("voiceRoomSearch") ? call.str("voiceRoomSearch").trim() : "";
        JsonArray list = new JsonArray();
        for (long id : guild.rooms) {
            Room room = call.store.room(id);
            if (room != null && (search.isEmpty() || room.name.contains(search) || String.valueOf(id).equals(search))) {
                list.add(room(call, room));
            }
        }
        return list;
    }

    private Guild guildOfRoom(long roomId) {
        for (Guild guild : guilds.values()) {
            if (guild.rooms.contains(roomId)) {
                return guild;
            }
        }
        return null;
    }

    /** {happyDiamondType}: the caller's earnings, payout bindings and bank card. */
    private Object convertInfo(Call call) throws ApiException {
        User user = call.user();
        Account account = account(user);
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.id);
        data.addProperty("nickName", user.nickName);
        data.addProperty("thumbIconUrl", user.thumbIconUrl);
        data.addProperty("sex", user.sex);
        data.addProperty("level", user.level);
        data.addProperty("isBindBankCard", account.bankNo == null ? 0 : 1);
        data.addProperty("isBindWeChatPay", account.weChatOpenId == null ? 0 : 1);
        if (account.weChatNickName != null) {
            data.addProperty("weChatNickName", account.weChatNickName);
        }
        if (account.bankNo != null) {
            JsonObject bank = new JsonObject();
            bank.addProperty("trueName", account.trueName);
            bank.addProperty("bankNo", account.bankNo);
            bank.addProperty("bankName", bankName(account.bankCode));
            data.add("bankInfo", bank);
        }
        long inReview = 0;
        for (long amount : account.inReview) {
            inReview += amount;
        }
        JsonObject earnings = new JsonObject();
        earnings.addProperty("userConvert", String.valueOf(account.balance));
        earnings.addProperty("consumeConvert", inReview);
        earnings.addProperty("withdrawRmb", account.balance / DIAMONDS_PER_RMB);
        data.add("userConvert2", earnings);
        JsonObject beans = new JsonObject();
        beans.addProperty("userConvert", String.valueOf(account.beans));
        beans.addProperty("consumeConvert", 0);
        beans.addProperty("withdrawRmb", 0);
        data.add("userConvert1", beans);
        return data;
    }

    /** {withdrawNum, withdrawalObject 1 bank card | 2 WeChat, withdrawType}: the amount goes to review. */
    private Object withdraw(Call call) throws ApiException {
        Account account = account(call.user());
        long amount = positive(call, "withdrawNum", account);
        int to = call.num("withdrawalObject");
        if (to == 1 && account.bankNo == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please bind a bank card first");
        }
        if (to == 2 && account.weChatOpenId == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please bind WeChat first");
        }
        if (to != 1 && to != 2) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown payout");
        }
        account.balance -= amount;
        account.inReview.add(amount);
        return null;
    }

    /** {convertNum}: earnings become diamonds of the user's wallet, one for one; answers the new balances. */
    private Object convert(Call call) throws ApiException {
        User user = call.user();
        Account account = account(user);
        long amount = positive(call, "convertNum", account);
        account.balance -= amount;
        user.diamond += (int) amount;
        return convertInfo(call);
    }

    private static long positive(Call call, String name, Account account) throws ApiException {
        long amount = call.lng(name);
        if (amount <= 0) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please enter an amount");
        }
        if (amount > account.balance) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Your balance is not enough");
        }
        return amount;
    }

    private Object bindWeChatPay(Call call) throws ApiException {
        Account account = account(call.user());
        if (!call.has("openId") || call.str("openId").isEmpty()) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "openId is missing");
        }
        account.weChatOpenId = call.str("openId");
        account.weChatNickName = call.has("weChatNickName") ? call.str("weChatNickName") : "";
        return null;
    }

    private Object bankList(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (String[] bank : BANKS) {
            JsonObject row = new JsonObject();
            row.addProperty("bankCode", Integer.parseInt(bank[0]));
            row.addProperty("bankName", bank[1]);
            list.add(row);
        }
        return list;
    }

    /** {trueName, bankNo, bankCode, bindType}: binds the card, replacing the one bound before. */
    private Object bindBankCard(Call call) throws ApiException {
        Account account = account(call.user());
        String name = call.has("trueName") ? call.str("trueName").trim() : "";
        String number = call.has("bankNo") ? call.str("bankNo").replace(" ", "") : "";
        if (name.isEmpty()) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please enter the card holder");
        }
        if (!number.matches("\\d{12,19}")) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please enter a valid card number");
        }
        int code = call.num("bankCode");
        if (bankName(code) == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please choose a bank");
        }
        account.trueName = name;
        account.bankNo = number;
        account.bankCode = code;
        return null;
    }

    private static String bankName(int code) {
        for (String[] bank : BANKS) {
            if (Integer.parseInt(bank[0]) == code) {
                return bank[1];
            }
        }
        return null;
    }

    private Guild guild(Call call) throws ApiException {
        Guild guild = call.has("guildId") ? guilds.get(call.lng("guildId")) : null;
        if (guild == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such guild");
        }
        return guild;
    }

    /** The caller's role, when it is at least least (owner 1 above admin 2 above member 3). */
    private static int need(Guild guild, User user, int least) throws ApiException {
        Integer role = guild.roles.get(user.id);
        if (role == null || role > least) {
            throw new ApiException(NOT_ALLOWED, "You may not do that in this guild");
        }
        return role;
    }

    private static int decision(Call call, String name) throws ApiException {
        int action = call.num(name);
        if (action != 1 && action != 2) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown action");
        }
        return action;
    }

    private void enter(Guild guild, long userId, int role) {
        guild.roles.put(userId, role);
        guildOf.put(userId, guild);
        guild.joinRequests.remove(userId);
        guild.invited.remove(userId);
        for (Guild other : guilds.values()) {
            other.joinRequests.remove(userId);
            other.invited.remove(userId);
        }
    }

    private void leave(Call call, Guild guild, long userId) {
        guild.roles.remove(userId);
        guild.quitRequests.remove(userId);
        guildOf.remove(userId);
        // the rooms of a member who leaves leave the guild with it
        guild.rooms.removeIf(id -> call.store.room(id) == null || call.store.room(id).ownerId == userId);
    }

    private static boolean matches(User user, String search) {
        return search.isEmpty() || String.valueOf(user.id).equals(search)
                || (user.nickName != null && user.nickName.contains(search));
    }

    private JsonObject summary(Call call, Guild guild) {
        JsonObject data = new JsonObject();
        data.addProperty("guildId", guild.id);
        data.addProperty("guildName", guild.name);
        data.addProperty("guildIcon", guild.icon);
        data.addProperty("guildNum", guild.roles.size());
        User owner = call.store.user(guild.owner());
        data.addProperty("userId", guild.owner());
        data.addProperty("nickName", owner == null ? "" : owner.nickName);
        data.addProperty("level", 1);
        return data;
    }

    private static JsonObject person(User user) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", user.id);
        row.addProperty("nickName", user.nickName);
        row.addProperty("thumbIconUrl", user.thumbIconUrl);
        row.addProperty("sex", user.sex);
        return row;
    }

    private static JsonObject room(Call call, Room room) {
        JsonObject row = new JsonObject();
        row.addProperty("roomId", room.id);
        row.addProperty("voiceName", room.name);
        User owner = call.store.user(room.ownerId);
        row.addProperty("userId", room.ownerId);
        row.addProperty("nickName", owner == null ? "" : owner.nickName);
        return row;
    }
}
