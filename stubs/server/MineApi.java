// Stands in for the app's backend (not reachable here): the mine tab and profiles. Profiles as one
// user sees another (remark, friend), footprints, profile edits, levels earned with experience and
// their rewards, achievements and badges, the VIP center, gift wall and charm, friends' remarks,
// feedback, reports and account deletion. All state is this class's own, in memory,
// apart from the shared User fields (name, sex, level, gold, friends, blacklist).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MineApi implements Api {

    /** The app shows "account deleted" for this code (UserInfoNewPresenter, UserInfoSetPresenter). */
    public static final int ACCOUNT_GONE = 1024;
    public static final int NOT_REACHED = 40001;
    public static final int ALREADY_CLAIMED = 40002;
    public static final int NO_CHANGES_LEFT = 40003;

    static final int MAX_LEVEL = 10;
    /** Experience from one level to the next. */
    static final int EXP_PER_LEVEL = 100;
    static final int ACHIEVEMENT_EXP = 100;
    static final int MAX_WORN_BADGES = 3;

    /** What one user did in this area. */
    static class Mine {
        int exp;
        final Set<Integer> claimedLevels = new HashSet<>();
        final Set<Integer> claimedAchievements = new HashSet<>();
        final List<Integer> wornBadges = new ArrayList<>();
        /** Footprint id → visit; a new visit of the same profile replaces the old one. */
        final LinkedHashMap<Integer, Visit> footprints = new LinkedHashMap<>();
        final Map<Long, String> remarks = new HashMap<>();
        /** Gift id → received gift and count. */
        final Map<Integer, Gift> giftsReceived = new LinkedHashMap<>();
        /** Sender → charm (gift value) given to this user. */
        final Map<Long, Long> charmFrom = new HashMap<>();
        int feedbacks;
        int sexChangesLeft = 1;
        /** The city shown on the profile; empty when hidden. */
        String city = "";
        /** The voice intro {fileUrl, duration}; null until one is set. */
        JsonObject heartVoice;
        boolean deleted;
    }

    static class Visit {
        final int id;
        final long target;
        final long time;

        Visit(int id, long target, long time) {
            this.id = id;
            this.target = target;
            this.time = time;
        }
    }

    static class Gift {
        final int giftId;
        final String name;
        final String url;
        final int price;
        int num;

        Gift(int giftId, String name, String url, int price) {
            this.giftId = giftId;
            this.name = name;
            this.url = url;
            this.price = price;
        }
    }

    /** One achievement and the badge it gives; progress is counted from the user's own doings. */
    static class Achievement {
        final int id;
        final String description;
        final String badgeName;
        final int line;
        final Progress progress;

        Achievement(int id, String description, String badgeName, int line, Progress progress) {
            this.id = id;
            this.description = description;
            this.badgeName = badgeName;
            this.line = line;
            this.progress = progress;
        }
    }

    interface Progress {
        int of(User user, Mine mine);
    }

    static final List<Achievement> ACHIEVEMENTS = Arrays.asList(
            new Achievement(1, "Send your first feedback", "Helper", 1, (u, m) -> m.feedbacks),
            new Achievement(2, "Make a friend", "Friendly", 1, (u, m) -> u.friends.size()),
            new Achievement(3, "Visit 3 profiles", "Explorer", 3, (u, m) -> m.footprints.size()),
            new Achievement(4, "Give a friend a remark", "Memory", 1, (u, m) -> m.remarks.size()));

    static final String[] VIP_NAMES = {"VIP1", "VIP2", "VIP3", "VIP4", "VIP5"};

    /** The registered instance, for giveGift from other areas' endpoints. */
    private static MineApi registered;

    private final Map<Long, Mine> mines = new HashMap<>();
    private int nextFootprintId = 1;
    private final List<JsonObject> reports = new ArrayList<>();

    @Override
    public void register(Router router) {
        registered = this;
        router.post("/userApi/user/getStrangerDetail", this::strangerDetail);
        router.post("/userApi/user/updateBase", this::updateBase);
        router.post("/userApi/user/skillStatus", this::sexChangesLeft);
        router.post("/userApi/visitor/save", this::saveVisit);
        router.post("/userApi/visitor/footprint", this::footprints);
        router.post("/userApi/visitor/footprint/del", this::deleteFootprints);
        router.post("/userApi/tip/isTip", this::hotTip);
        router.post("/userApi/account/logout", this::deleteAccount);
        // levels: the list and a level's rewards are read by the app as plain JSON
        router.postPlain("/userApi/level/bar", this::levelBar);
        router.postPlain("/userApi/level/reward", this::levelReward);
        router.post("/userApi/level/toGet", this::claimLevel);
        router.post("/userApi/level/toGetAll", this::claimAllLevels);
        router.post("/userApi/member/center", this::memberCenter);
        // the VIP rules picture: a placeholder
        router.file("/activity/vip_rules.png", OrderApi.squarePng(0xD4A017));
        router.post("/userApi/achievement/num", call -> count(call, false));
        router.post("/userApi/achievement/list", call -> achievements(call, false));
        router.post("/userApi/achievement/toGet", this::claimAchievement);
        router.post("/userApi/badge/num", call -> count(call, true));
        router.post("/userApi/badge/list", call -> achievements(call, true));
        router.post("/userApi/badge/wear", this::wearBadge);
        router.post("/userApi/badge/wearBadgeList", this::wornBadges);
        for (Achievement a : ACHIEVEMENTS) {
            router.file("/badge/" + a.id + ".png", OrderApi.squarePng(0xD08020 + a.id * 0x101010));
        }
        router.post("/userApi/gift/wall", this::giftWall);
        router.post("/userApi/user/charmRanking", this::charmRanking);
        router.post("/userApi/friend/unFriend", this::unFriend);
        router.post("/userApi/friend/updateFriend", this::setRemark);
        router.post("/userApi/blacklist/unBlack", this::unBlack);
        router.post("/manageApi/centerService/feedback", this::feedback);
        router.post("/manageApi/tip-offs/getCauseList", this::causes);
        router.post("/manageApi/tip-offs/save", this::report);
    }

    private Mine mine(User user) {
        return mines.computeIfAbsent(user.id, id -> new Mine());
    }

    private static User other(Call call, String name) throws ApiException {
        User user = call.has(name) ? call.store.user(call.lng(name)) : null;
        if (user == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such user");
        }
        return user;
    }

    // ---- profiles

    /** {toUserId}: that user's profile as the caller sees it; a deleted account answers 1024. */
    private Object strangerDetail(Call call) throws ApiException {
        User viewer = call.user();
        User target = call.has("toUserId") ? call.store.user(call.lng("toUserId")) : null;
        if (target == null || mine(target).deleted) {
            throw new ApiException(ACCOUNT_GONE, "This account has been deleted");
        }
        Mine m = mine(target);
        JsonObject data = LoginApi.base(target);
        data.addProperty("remark", mine(viewer).remarks.getOrDefault(target.id, ""));
        data.addProperty("iconFrame", "");
        data.addProperty("charm", charm(m));
        data.addProperty("vip", 0);
        data.addProperty("role", 0);
        data.addProperty("isFriend", viewer.friends.contains(target.id) ? 1 : 0);
        data.addProperty("city", m.city);
        data.add("backgroundList", new JsonArray());
        data.add("heartVoice", m.heartVoice);
        for (Room room : call.store.rooms()) {
            if (room.members.contains(target.id)) {
                JsonObject play = new JsonObject();
                play.addProperty("roomId", room.id);
                play.addProperty("gameCode", "0");
                play.addProperty("gameName", room.name);
                data.add("playStatus", play);
            }
        }
        return data;
    }

    /**
     * {nickName, sex, city, iconUrl, thumbIconUrl, heartVoice}: the caller's own profile; a change
     * of sex uses up one of the changes left.
     */
    private Object updateBase(Call call) throws ApiException {
        User user = call.user();
        Mine m = mine(user);
        String nickName = call.has("nickName") ? call.str("nickName").trim() : user.nickName;
        if (nickName.isEmpty() || nickName.length() > 10) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "The nickname must have 1 to 10 characters");
        }
        int sex = call.has("sex") ? call.num("sex") : user.sex;
        if (sex != 1 && sex != 2) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown sex");
        }
        if (sex != user.sex) {
            if (m.sexChangesLeft <= 0) {
                throw new ApiException(NO_CHANGES_LEFT, "The sex can no longer be changed");
            }
            m.sexChangesLeft--;
            user.sex = sex;
        }
        user.nickName = nickName;
        if (call.has("city")) {
            m.city = call.str("city").trim();
        }
        if (call.has("iconUrl")) {
            user.iconUrl = call.str("iconUrl");
            user.thumbIconUrl = call.has("thumbIconUrl") ? call.str("thumbIconUrl") : user.iconUrl;
        }
        if (call.args.has("heartVoice") && call.args.get("heartVoice").isJsonObject()) {
            m.heartVoice = call.args.getAsJsonObject("heartVoice");
        }
        return LoginApi.base(user);
    }

    private Object sexChangesLeft(Call call) throws ApiException {
        JsonObject data = new JsonObject();
        data.addProperty("sexIndex", mine(call.user()).sexChangesLeft);
        data.addProperty("skillStatus", "0");
        return data;
    }

    // ---- footprints

    /** {toUserId}: the caller looked at that profile; it goes to the top of the caller's footprints. */
    private Object saveVisit(Call call) throws ApiException {
        User user = call.user();
        User target = other(call, "toUserId");
        if (target == user) {
            return null;
        }
        Mine m = mine(user);
        m.footprints.values().removeIf(v -> v.target == target.id);
        int id = nextFootprintId++;
        m.footprints.put(id, new Visit(id, target.id, System.currentTimeMillis()));
        return null;
    }

    /** {pageNum, pageSize}: the caller's footprints, newest first. */
    private Object footprints(Call call) throws ApiException {
        User user = call.user();
        List<Visit> visits = new ArrayList<>(mine(user).footprints.values());
        java.util.Collections.reverse(visits);
        int size = Math.max(1, call.has("pageSize") ? call.num("pageSize") : 30);
        int page = Math.max(1, call.has("pageNum") ? call.num("pageNum") : 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(visits.size(), page * size); i++) {
            Visit visit = visits.get(i);
            User target = call.store.user(visit.target);
            JsonObject item = new JsonObject();
            item.addProperty("id", visit.id);
            item.addProperty("userId", target.id);
            item.addProperty("nickName", target.nickName);
            item.addProperty("thumbIconUrl", target.thumbIconUrl);
            item.addProperty("sex", target.sex);
            item.addProperty("level", target.level);
            item.addProperty("isMember", target.isMember);
            item.addProperty("vip", 0);
            item.addProperty("visitTime", format.format(new Date(visit.time)));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pages", (visits.size() + size - 1) / size);
        data.add("list", list);
        return data;
    }

    /** {action, selectList}: action 1 clears every footprint, else those with the listed ids. */
    private Object deleteFootprints(Call call) throws ApiException {
        Mine m = mine(call.user());
        if (call.has("action") && call.num("action") == 1) {
            m.footprints.clear();
            return null;
        }
        if (!call.has("selectList") || !call.args.get("selectList").isJsonArray()
                || call.args.getAsJsonArray("selectList").size() == 0) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Nothing selected");
        }
        for (JsonElement id : call.args.getAsJsonArray("selectList")) {
            m.footprints.remove(id.getAsInt());
        }
        return null;
    }

    // ---- the mine tab

    /** The red-dot number of the mine tab: rewards reached and not yet claimed (levels and achievements). */
    /** {categoryList}: 1 the levels and achievements to claim, 9 the requests waiting in my guild. */
    private Object hotTip(Call call) throws ApiException {
        User user = call.user();
        Mine m = mine(user);
        Set<Integer> categories = new HashSet<>();
        if (call.args.get("categoryList") != null && call.args.get("categoryList").isJsonArray()) {
            for (JsonElement c : call.args.getAsJsonArray("categoryList")) {
                categories.add(c.getAsInt());
            }
        }
        int open = 0;
        if (categories.contains(9)) {
            open += Main.api(GuildApi.class).pendingRequests(user.id);
        }
        if (!categories.contains(1)) {
            return open;
        }
        for (int level = 2; level <= level(m); level++) {
            if (!m.claimedLevels.contains(level)) {
                open++;
            }
        }
        for (Achievement a : ACHIEVEMENTS) {
            if (!m.claimedAchievements.contains(a.id) && a.progress.of(user, m) >= a.line) {
                open++;
            }
        }
        return open;
    }

    /** The city a user shows on the profile ("" when hidden), for the own base data. */
    static String city(User user) {
        return registered.mine(user).city;
    }

    /** The caller's account is closed: its profile answers 1024 from now on. */
    private Object deleteAccount(Call call) throws ApiException {
        User user = call.user();
        mine(user).deleted = true;
        for (User other : friendsOf(call, user)) {
            other.friends.remove(user.id);
        }
        user.friends.clear();
        return null;
    }

    private static List<User> friendsOf(Call call, User user) {
        List<User> list = new ArrayList<>();
        for (long id : user.friends) {
            User other = call.store.user(id);
            if (other != null) {
                list.add(other);
            }
        }
        return list;
    }

    // ---- levels

    static int level(Mine m) {
        return Math.min(MAX_LEVEL, 1 + m.exp / EXP_PER_LEVEL);
    }

    /** Experience moves the shared level too, which other areas show. */
    private void addExp(User user, int exp) {
        Mine m = mine(user);
        m.exp += exp;
        user.level = level(m);
    }

    /** The ladder: experience within each level, what the next level needs, and the reward state (1 claimed, 0 open, -1 not reached). */
    private Object levelBar(Call call) throws ApiException {
        User user = call.user();
        Mine m = mine(user);
        int current = level(m);
        JsonArray list = new JsonArray();
        for (int level = 1; level <= MAX_LEVEL; level++) {
            JsonObject item = new JsonObject();
            item.addProperty("level", level);
            item.addProperty("experience", level == current ? m.exp - (level - 1) * EXP_PER_LEVEL : 0);
            item.addProperty("threshold", EXP_PER_LEVEL);
            item.addProperty("isGot", level > current ? -1 : level == 1 || m.claimedLevels.contains(level) ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    /** {level}: the rewards of that level (gold, and from level 5 a 7-day frame). */
    private Object levelReward(Call call) throws ApiException {
        call.user();
        int level = call.num("level");
        if (level < 2 || level > MAX_LEVEL) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "This level has no reward");
        }
        return rewards(level);
    }

    private static JsonArray rewards(int level) {
        JsonArray list = new JsonArray();
        list.add(reward(1, "Gold", level * 10, 0));
        if (level >= 5) {
            list.add(reward(2, "Avatar frame", 1, 7));
        }
        return list;
    }

    private static JsonObject reward(int categoryId, String name, int number, int life) {
        JsonObject item = new JsonObject();
        item.addProperty("categoryId", categoryId);
        item.addProperty("rewardName", name);
        item.addProperty("number", number);
        item.addProperty("url", "");
        item.addProperty("life", life);
        return item;
    }

    /** {level}: claims that level's rewards once, when the level is reached. */
    private Object claimLevel(Call call) throws ApiException {
        User user = call.user();
        claim(user, call.num("level"));
        return null;
    }

    private void claim(User user, int level) throws ApiException {
        Mine m = mine(user);
        if (level < 2 || level > level(m)) {
            throw new ApiException(NOT_REACHED, "This level is not reached yet");
        }
        if (!m.claimedLevels.add(level)) {
            throw new ApiException(ALREADY_CLAIMED, "This reward was already claimed");
        }
        user.gold += level * 10;
    }

    private Object claimAllLevels(Call call) throws ApiException {
        User user = call.user();
        Mine m = mine(user);
        int claimed = 0;
        for (int level = 2; level <= level(m); level++) {
            if (!m.claimedLevels.contains(level)) {
                claim(user, level);
                claimed++;
            }
        }
        if (claimed == 0) {
            throw new ApiException(ALREADY_CLAIMED, "Nothing left to claim");
        }
        return null;
    }

    // ---- VIP

    /** The VIP ladder; growth comes only from paid top-ups, and top-ups stay unpaid here, so it stays 0. */
    private Object memberCenter(Call call) throws ApiException {
        User user = call.user();
        JsonArray categories = new JsonArray();
        for (int i = 0; i < VIP_NAMES.length; i++) {
            JsonObject category = new JsonObject();
            category.addProperty("name", VIP_NAMES[i]);
            category.addProperty("vips", String.valueOf(i + 1));
            category.addProperty("threshold", 100 << i);
            category.addProperty("code", i + 1);
            category.addProperty("codeType", 1);
            category.addProperty("url", "");
            JsonArray interests = new JsonArray();
            for (int k = 0; k <= i; k++) {
                JsonObject interest = new JsonObject();
                interest.addProperty("interest", "Privilege " + (k + 1));
                interest.addProperty("description", "Unlocked at " + VIP_NAMES[k]);
                interest.addProperty("iconUrl", "");
                interest.addProperty("exampleUrl", "");
                interest.addProperty("darkUrl", "");
                interest.addProperty("vips", VIP_NAMES[k]);
                interests.add(interest);
            }
            category.add("interestList", interests);
            categories.add(category);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isMember", user.isMember);
        data.addProperty("vip", 0);
        data.addProperty("nickName", user.nickName);
        data.addProperty("thumbIconUrl", user.thumbIconUrl);
        data.addProperty("vipIconUrl", "");
        data.add("vipCategoryList", categories);
        data.addProperty("growth", 0);
        data.addProperty("growthLine", 100);
        data.addProperty("expiration", "");
        data.addProperty("expirationStr", "");
        data.addProperty("relegation", 0);
        data.addProperty("relegationLine", 0);
        data.addProperty("shipUrl", "https://web.example/activity/vip_rules.png");
        return data;
    }

    // ---- achievements and badges

    private Object count(Call call, boolean badges) throws ApiException {
        JsonObject data = new JsonObject();
        data.addProperty("num", mine(call.user()).claimedAchievements.size());
        return data;
    }

    /**
     * Achievements (isGot 1 claimed, 0 finished, -1 in progress), or the badges they give (isGot 1
     * owned, -1 not yet).
     */
    private Object achievements(Call call, boolean badges) throws ApiException {
        User user = call.user();
        Mine m = mine(user);
        JsonArray list = new JsonArray();
        for (Achievement a : ACHIEVEMENTS) {
            int progress = Math.min(a.line, a.progress.of(user, m));
            boolean claimed = m.claimedAchievements.contains(a.id);
            JsonObject item = new JsonObject();
            item.addProperty("id", a.id);
            item.addProperty("iconUrl", "");
            item.addProperty("description", badges ? a.badgeName : a.description);
            item.addProperty("isGot", claimed ? 1 : !badges && progress >= a.line ? 0 : -1);
            item.addProperty("line", a.line);
            item.addProperty("progress", progress);
            JsonArray rewards = new JsonArray();
            JsonObject reward = new JsonObject();
            reward.addProperty("url", "");
            reward.addProperty("number", badges ? a.badgeName : "+" + ACHIEVEMENT_EXP + " exp");
            rewards.add(reward);
            item.add("rewardList", rewards);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** {achievementId}: a finished achievement is claimed once: experience and its badge. */
    private Object claimAchievement(Call call) throws ApiException {
        User user = call.user();
        Mine m = mine(user);
        Achievement a = achievement(call.num("achievementId"));
        if (a.progress.of(user, m) < a.line) {
            throw new ApiException(NOT_REACHED, "This achievement is not finished yet");
        }
        if (!m.claimedAchievements.add(a.id)) {
            throw new ApiException(ALREADY_CLAIMED, "This achievement was already claimed");
        }
        addExp(user, ACHIEVEMENT_EXP);
        return null;
    }

    private static Achievement achievement(int id) throws ApiException {
        for (Achievement a : ACHIEVEMENTS) {
            if (a.id == id) {
                return a;
            }
        }
        throw new ApiException(ApiException.BAD_ARGUMENTS, "No such achievement");
    }

    /** {badgeId}: an owned badge is worn, or taken off when it is worn; at most three at a time. */
    private Object wearBadge(Call call) throws ApiException {
        Mine m = mine(call.user());
        Achievement a = achievement(call.num("badgeId"));
        if (!m.claimedAchievements.contains(a.id)) {
            throw new ApiException(NOT_REACHED, "You don't have this badge yet");
        }
        if (m.wornBadges.contains(a.id)) {
            m.wornBadges.remove(Integer.valueOf(a.id));
        } else if (m.wornBadges.size() >= MAX_WORN_BADGES) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "At most " + MAX_WORN_BADGES + " badges can be worn");
        } else {
            m.wornBadges.add(a.id);
        }
        return null;
    }

    /** {toUserId}: the badges that user wears, each with its picture. */
    private Object wornBadges(Call call) throws ApiException {
        call.user();
        Mine m = mine(other(call, "toUserId"));
        JsonArray list = new JsonArray();
        for (int id : m.wornBadges) {
            Achievement a = achievement(id);
            JsonObject item = new JsonObject();
            item.addProperty("code", String.valueOf(a.id));
            item.addProperty("name", a.badgeName);
            item.addProperty("description", a.description);
            item.addProperty("type", "badge");
            item.addProperty("url", "");
            item.addProperty("category", "badge");
            item.addProperty("iconUrl", "https://media.example/badge/" + a.id + ".png");
            item.addProperty("isWear", 1);
            list.add(item);
        }
        return list;
    }

    // ---- gifts and charm

    /**
     * A gift given to a user (the room's gift sending calls this): it goes on the receiver's
     * gift wall and its value counts as charm from the sender.
     */
    public static void giveGift(User from, User to, int giftId, String name, String url, int price, int num) {
        Mine m = registered.mine(to);
        m.giftsReceived.computeIfAbsent(giftId, id -> new Gift(giftId, name, url, price)).num += num;
        m.charmFrom.merge(from.id, (long) price * num, Long::sum);
    }

    /** The charm user received from gifts (the charm ranking). */
    public static long charmOf(User user) {
        return charm(registered.mine(user));
    }

    private static long charm(Mine m) {
        long charm = 0;
        for (long value : m.charmFrom.values()) {
            charm += value;
        }
        return charm;
    }

    /** {toUserId}: every gift that user received, with how many. */
    private Object giftWall(Call call) throws ApiException {
        call.user();
        Mine m = mine(other(call, "toUserId"));
        JsonArray list = new JsonArray();
        for (Gift gift : m.giftsReceived.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("giftId", gift.giftId);
            item.addProperty("giftName", gift.name);
            item.addProperty("giftUrl", gift.url);
            item.addProperty("giftPrice", gift.price);
            item.addProperty("giftNum", gift.num);
            list.add(item);
        }
        return list;
    }

    /** {targetUserId, pageNum, pageSize}: who gave that user the most charm, highest first. */
    private Object charmRanking(Call call) throws ApiException {
        call.user();
        Mine m = mine(other(call, "targetUserId"));
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(m.charmFrom.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int size = Math.max(1, call.has("pageSize") ? call.num("pageSize") : 30);
        int page = Math.max(1, call.has("pageNum") ? call.num("pageNum") : 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(entries.size(), page * size); i++) {
            User giver = call.store.user(entries.get(i).getKey());
            JsonObject item = new JsonObject();
            item.addProperty("userId", giver.id);
            item.addProperty("nickName", giver.nickName);
            item.addProperty("thumbIconUrl", giver.thumbIconUrl);
            item.addProperty("charm", entries.get(i).getValue());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pages", (entries.size() + size - 1) / size);
        data.add("list", list);
        return data;
    }

    // ---- contacts

    /** {friendId}: the two are no longer friends. */
    private Object unFriend(Call call) throws ApiException {
        User user = call.user();
        User friend = other(call, "friendId");
        if (!user.friends.remove(friend.id)) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "You are not friends");
        }
        friend.friends.remove(user.id);
        return null;
    }

    /** {friendId, remark}: the name only the caller sees for that user; empty removes it. */
    private Object setRemark(Call call) throws ApiException {
        User user = call.user();
        User target = other(call, "friendId");
        String remark = call.has("remark") ? call.str("remark").trim() : "";
        if (remark.length() > 10) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "The remark can have at most 10 characters");
        }
        if (remark.isEmpty()) {
            mine(user).remarks.remove(target.id);
        } else {
            mine(user).remarks.put(target.id, remark);
        }
        return null;
    }

    /** {targetId}: the caller unblocks that user. */
    private Object unBlack(Call call) throws ApiException {
        User user = call.user();
        User target = other(call, "targetId");
        if (!user.blacklist.remove(target.id)) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "This user is not blocked");
        }
        return null;
    }

    // ---- service centre

    /** {content, contact}: a feedback text, which must not be empty. */
    private Object feedback(Call call) throws ApiException {
        User user = call.user();
        String content = call.has("content") ? call.str("content").trim() : "";
        if (content.isEmpty()) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please describe your feedback");
        }
        mine(user).feedbacks++;
        return null;
    }

    /** {type}: the reasons offered: 1 reporting a user, 2 deleting the own account, 3 reporting a room. */
    private Object causes(Call call) throws ApiException {
        int type = call.num("type");
        List<String> causes;
        if (type == 1) {
            causes = Arrays.asList("Spam or ads", "Abusive language", "Fake profile", "Other");
        } else if (type == 2) {
            causes = Arrays.asList("I don't use the app any more", "I have another account", "Privacy concerns", "Other");
        } else if (type == 3) {
            causes = Arrays.asList("Inappropriate content", "Harassment in the room", "Other");
        } else {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown reason type");
        }
        JsonArray list = new JsonArray();
        for (String cause : causes) {
            list.add(cause);
        }
        return list;
    }

    /** {targetId, type, cause, content}: a report, kept for review. */
    private Object report(Call call) throws ApiException {
        User user = call.user();
        if (!call.has("cause") || call.str("cause").trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please choose a reason");
        }
        JsonObject report = call.args.deepCopy();
        report.addProperty("from", user.id);
        reports.add(report);
        return null;
    }
}
