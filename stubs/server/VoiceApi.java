// Stands in for the app's backend (not reachable here): the voice and topics tabs. Rooms (made by
// their owners) listed, searched and entered, a locked room only with its password; the campaign
// banners and the topics, which the operators set up and which this stand-in starts with; posts,
// likes, hidden posts and blocked authors; friends; people near the user by the location of their
// last login.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VoiceApi implements Api {

    public static final int WRONG_PASSWORD = 30601;
    public static final int NO_SUCH_ROOM = 30602;
    public static final int NO_SUCH_POST = 30701;

    /** The campaign banners: {type, fileUrl, linkUrl}; type 2 is the voice tab's. */
    private static final String[][] CAMPAIGNS = {
            {"2", "https://img.example/campaign/weekend-party.png", "https://h5.example/campaign/weekend-party"},
            {"2", "https://img.example/campaign/new-rooms.png", "https://h5.example/campaign/new-rooms"},
            {"1", "https://img.example/campaign/game-week.png", "https://h5.example/campaign/game-week"},
    };
    /** The topics: {name, picture}. */
    private static final String[][] TOPICS = {
            {"Daily life", "https://img.example/topic/daily.png"},
            {"Music", "https://img.example/topic/music.png"},
            {"Games", "https://img.example/topic/games.png"},
    };

    private static class Post {
        final long id;
        final long authorId;
        final String content;
        final int topicId;
        final Set<Long> praisedBy = new HashSet<>();
        /** Users who hid this post from their feed. */
        final Set<Long> hiddenBy = new HashSet<>();

        Post(long id, long authorId, String content, int topicId) {
            this.id = id;
            this.authorId = authorId;
            this.content = content;
            this.topicId = topicId;
        }
    }

    private final List<Post> posts = new ArrayList<>();
    private long nextPostId = 1;

    @Override
    public void register(Router router) {
        router.post("/voiceApi/room/save", this::saveRoom);
        router.post("/voiceApi/room/setting", this::roomSetting);
        router.post("/voiceApi/room/getList", this::roomList);
        router.post("/voiceApi/room/in", this::roomIn);
        router.post("/manageApi/homeMessage/getCampaign", this::campaigns);
        router.post("/postApi/topic/list", this::topicList);
        router.post("/postApi/topic/listWithPage", this::topicPage);
        router.post("/postApi/topic/info", this::topicInfo);
        router.post("/postApi/post/release", this::release);
        router.post("/postApi/post/getMoments", this::moments);
        router.post("/postApi/post/giveOrCancelPraise", this::praise);
        router.post("/postApi/post/deletePost", this::deletePost);
        router.post("/postApi/post/shield", this::shield);
        router.post("/userApi/blacklist/pullBlack", this::pullBlack);
        router.post("/userApi/user/nearbyList", this::nearby);
    }

    /** {name, roomType}: a new room of the caller; {roomId} as a string. */
    private Object saveRoom(Call call) throws ApiException {
        User user = call.user();
        String name = call.has("name") ? call.str("name").trim() : "";
        if (name.isEmpty()) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please enter a room name");
        }
        Room room = call.store.newRoom(user, name, call.has("roomType") ? call.num("roomType") : 1);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", String.valueOf(room.id));
        return data;
    }

    /** {roomId, [name], [password], [roomType]}: the owner changes the room; an empty password opens it again. */
    private Object roomSetting(Call call) throws ApiException {
        User user = call.user();
        Room room = room(call);
        if (room.ownerId != user.id) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Only the owner can change the room");
        }
        if (call.has("name") && !call.str("name").trim().isEmpty()) {
            room.name = call.str("name").trim();
        }
        if (call.has("password")) {
            room.password = call.str("password").trim();
        }
        if (call.has("roomType")) {
            room.roomType = call.num("roomType");
        }
        // the room screen's own settings (screen ban, mic mode, background, notice)
        if (call.has("isBanScreen")) {
            room.isBanScreen = call.num("isBanScreen");
        }
        if (call.has("micMode")) {
            room.micMode = call.num("micMode");
        }
        if (call.has("backgroundUrl")) {
            room.backgroundUrl = call.str("backgroundUrl");
        }
        if (call.has("notice")) {
            room.notice = call.str("notice");
        }
        // a charm reset {roomId, userIds}: these users' charm in the room starts again from 0
        if (call.has("userIds")) {
            RoomApi.RoomState state = Main.api(RoomApi.class).state(room.id);
            for (com.google.gson.JsonElement id : call.args.getAsJsonArray("userIds")) {
                state.charm.remove(id.getAsLong());
                int seat = state.seatOf(id.getAsLong());
                if (seat >= 0) {
                    state.seats[seat].charm = 0;
                }
            }
        }
        return null;
    }

    /** {roomType (0 all), pageNum, pageSize, [searchRoom]}: the rooms, fullest first; a search matches the name or the id. */
    private Object roomList(Call call) throws ApiException {
        call.user();
        int roomType = call.has("roomType") ? call.num("roomType") : 0;
        String search = call.has("searchRoom") ? call.str("searchRoom").trim().toLowerCase() : "";
        List<JsonObject> rooms = new ArrayList<>();
        List<Room> all = call.store.rooms();
        all.sort((a, b) -> b.members.size() != a.members.size() ? b.members.size() - a.members.size() : Long.compare(b.id, a.id));
        for (Room room : all) {
            if ((roomType != 0 && room.roomType != roomType)
                    || (!search.isEmpty() && !room.name.toLowerCase().contains(search) && !String.valueOf(room.id).equals(search))) {
                continue;
            }
            User owner = call.store.user(room.ownerId);
            JsonObject item = new JsonObject();
            item.addProperty("roomId", room.id);
            item.addProperty("roomName", room.name);
            item.addProperty("iconUrl", owner.iconUrl);
            item.addProperty("userId", owner.id);
            item.addProperty("isLock", room.isLocked() ? 1 : 0);
            item.addProperty("onlineNum", room.members.size());
            rooms.add(item);
        }
        return page(call, rooms);
    }

    /**
     * {roomId, password}: may the caller enter? A locked room admits its owner and whoever gives
     * its password; the room socket's enter then makes the caller a member.
     */
    private Object roomIn(Call call) throws ApiException {
        User user = call.user();
        Room room = room(call);
        String password = call.has("password") ? call.str("password") : "";
        if (room.kicked.contains(user.id)) {
            throw new ApiException(RoomApi.NOT_ALLOWED, "You were removed from this room");
        }
        if (room.isLocked() && room.ownerId != user.id && !room.password.equals(password)) {
            throw new ApiException(WRONG_PASSWORD, password.isEmpty() ? "This room needs a password" : "Wrong room password");
        }
        return null;
    }

    private static Room room(Call call) throws ApiException {
        Room room = call.store.room(call.lng("roomId"));
        if (room == null) {
            throw new ApiException(NO_SUCH_ROOM, "The room does not exist");
        }
        return room;
    }

    /** {type, pageNum, pageSize}: the campaign banners of that type. */
    private Object campaigns(Call call) throws ApiException {
        List<JsonObject> list = new ArrayList<>();
        String type = call.has("type") ? call.str("type") : "";
        for (String[] campaign : CAMPAIGNS) {
            if (campaign[0].equals(type)) {
                JsonObject item = new JsonObject();
                item.addProperty("fileUrl", campaign[1]);
                item.addProperty("linkUrl", campaign[2]);
                list.add(item);
            }
        }
        return page(call, list);
    }

    private Object topicList(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (int i = 0; i < TOPICS.length; i++) {
            list.add(topic(i + 1));
        }
        return list;
    }

    private Object topicPage(Call call) throws ApiException {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < TOPICS.length; i++) {
            list.add(topic(i + 1));
        }
        return page(call, list);
    }

    private Object topicInfo(Call call) throws ApiException {
        int topicId = call.num("topicId");
        if (topicId < 1 || topicId > TOPICS.length) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "The topic does not exist");
        }
        return topic(topicId);
    }

    private JsonObject topic(int topicId) {
        int postNum = 0;
        for (Post post : posts) {
            postNum += post.topicId == topicId ? 1 : 0;
        }
        JsonObject item = new JsonObject();
        item.addProperty("topicId", topicId);
        item.addProperty("topicName", TOPICS[topicId - 1][0]);
        item.addProperty("url", TOPICS[topicId - 1][1]);
        item.addProperty("postNum", postNum);
        return item;
    }

    /** {content, [topicId]}: a new post of the caller (the app's post editor is not in this project). */
    private Object release(Call call) throws ApiException {
        User user = call.user();
        String content = call.has("content") ? call.str("content").trim() : "";
        int topicId = call.has("topicId") ? call.num("topicId") : 0;
        if (content.isEmpty() || topicId < 0 || topicId > TOPICS.length) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please write something");
        }
        Post post = new Post(nextPostId++, user.id, content, topicId);
        posts.add(post);
        JsonObject data = new JsonObject();
        data.addProperty("id", post.id);
        return data;
    }

    /**
     * {moments, pageNum, pageSize, [toUserId], [topicId]}: newest first; moments 0 is one user's
     * posts, 3 everyone's, 4 one topic's. Posts the caller hid and posts of users the caller
     * blocked are left out.
     */
    private Object moments(Call call) throws ApiException {
        User user = call.user();
        int moments = call.num("moments");
        if (moments != 0 && moments != 3 && moments != 4) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown moments type");
        }
        long toUserId = moments == 0 ? call.lng("toUserId") : 0;
        int topicId = moments == 4 ? call.num("topicId") : 0;
        List<JsonObject> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post post = posts.get(i);
            if (post.hiddenBy.contains(user.id) || user.blacklist.contains(post.authorId)
                    || (moments == 0 && post.authorId != toUserId)
                    || (moments == 4 && post.topicId != topicId)) {
                continue;
            }
            User author = call.store.user(post.authorId);
            JsonObject item = new JsonObject();
            item.addProperty("id", post.id);
            item.addProperty("userId", author.id);
            item.addProperty("nickName", author.nickName);
            item.addProperty("content", post.content);
            item.addProperty("topicName", post.topicId == 0 ? "" : TOPICS[post.topicId - 1][0]);
            item.addProperty("praiseNum", post.praisedBy.size());
            item.addProperty("isPraise", post.praisedBy.contains(user.id) ? 1 : 0);
            list.add(item);
        }
        return page(call, list);
    }

    /** {postId, type}: type 1 likes, 0 takes the like back. */
    private Object praise(Call call) throws ApiException {
        User user = call.user();
        Post post = post(call, "postId");
        if (call.num("type") == 1) {
            post.praisedBy.add(user.id);
        } else {
            post.praisedBy.remove(user.id);
        }
        return null;
    }

    /** {id}: the author deletes the post. */
    private Object deletePost(Call call) throws ApiException {
        User user = call.user();
        Post post = post(call, "id");
        if (post.authorId != user.id) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Only the author can delete the post");
        }
        posts.remove(post);
        return null;
    }

    /** {postId}: the post leaves the caller's feeds. */
    private Object shield(Call call) throws ApiException {
        post(call, "postId").hiddenBy.add(call.user().id);
        return null;
    }

    /** The message holds "不存在" ("does not exist"): the app then takes the post off its list. */
    private Post post(Call call, String name) throws ApiException {
        long id = call.lng(name);
        for (Post post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        throw new ApiException(NO_SUCH_POST, "该动态不存在");
    }

    /** {targetId}: the caller blocks that user; the user's posts and nearness are no longer shown. */
    private Object pullBlack(Call call) throws ApiException {
        User user = call.user();
        User target = call.has("targetId") ? call.store.user(call.lng("targetId")) : null;
        if (target == null || target == user) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such user");
        }
        user.blacklist.add(target.id);
        return null;
    }

    /** Other users with a location, nearest first, distance in km; none while the caller's location is unknown. */
    private Object nearby(Call call) throws ApiException {
        User user = call.user();
        List<JsonObject> list = new ArrayList<>();
        if (located(user)) {
            for (User other : call.store.users()) {
                if (other != user && located(other) && !user.blacklist.contains(other.id)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("userId", other.id);
                    item.addProperty("nickName", other.nickName);
                    item.addProperty("thumbIconUrl", other.thumbIconUrl);
                    item.addProperty("sex", other.sex);
                    item.addProperty("distance", km(user, other));
                    list.add(item);
                }
            }
        }
        list.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        JsonArray data = new JsonArray();
        list.forEach(data::add);
        return data;
    }

    private static boolean located(User user) {
        return user.latitude != 0 || user.longitude != 0;
    }

    /** Great-circle distance (haversine, earth radius 6371 km). */
    static double km(User a, User b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** {list, pages, total} of the page pageNum (from 1) of size pageSize. */
    private static JsonObject page(Call call, List<JsonObject> all) throws ApiException {
        int pageNum = call.has("pageNum") ? Math.max(1, call.num("pageNum")) : 1;
        int pageSize = call.has("pageSize") ? Math.max(1, call.num("pageSize")) : 20;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        data.addProperty("total", all.size());
        return data;
    }
}
