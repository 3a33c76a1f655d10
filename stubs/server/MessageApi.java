// Stands in for the app's backend (not reachable here): friends, chats, groups, notices and
// activities. A chat message sent on the room-and-chat socket (10002/1) is kept in the chat
// record and pushed (10002/2) to every member of the chat who is connected, the sender included;
// the conversation lists, unread counts, group roles and system notices follow from the requests.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralrorex.live.proto.c10002msg.C10002;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class MessageApi implements Api {

    public static final int NOT_ALLOWED = 1201;
    public static final int NOT_FOUND = 1202;

    /** Group roles, as GroupUser.flagAuthority. */
    public static final int MEMBER = 0;
    public static final int ADMIN = 1;
    public static final int OWNER = 2;

    /** Kinds of system notice. */
    static final int NOTICE_FRIEND = 1;
    static final int NOTICE_GROUP = 2;

    static class Record {
        long recordId;
        String chatKey;
        int sort;
        long groupId;
        long userId;
        int messageType;
        String message = "";
        String messageId = "";
        String createTime;
        int isAction;
        C10002.ESEmojiInfo emoji;
        C10002.ESInviteInfo invite;
        C10002.ESVoiceInfo voice;
        C10002.ESImageInfo image;
        C10002.ESVoiceInviteInfo roomShare;
        C10002.ESActivityInfo activity;
        /** An order card (messageType 11): the order as it stands now (OrderApi). */
        Supplier<JsonObject> order;
    }

    /** One user's side of a chat. */
    static class Conversation {
        int sort;
        long chatId;
        int unread;
        int flagTop;
        int notDisturb;
        /** Hidden from the list until its next message. */
        boolean deleted;
        /** Records up to this one were cleared by the user. */
        long clearedTo;
    }

    static class Group {
        long id;
        String name;
        String notice = "";
        int grade;
        final Map<Long, Integer> roles = new LinkedHashMap<>();
    }

    static class Notice {
        int type;
        String title;
        String content;
        String time;
        boolean read;
    }

    private final List<Record> records = new ArrayList<>();
    private final Map<Long, Map<String, Conversation>> conversations = new HashMap<>();
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final Map<Long, List<Notice>> notices = new HashMap<>();
    /** Activities whose pop-up a user has been given. */
    private final Map<Long, Set<Integer>> popupsShown = new HashMap<>();
    /** The account that sends activity notices; made on the first one. */
    private User official;
    private long nextRecordId = 1;
    private long nextGroupId = 5001;

    private Router router;

    @Override
    public void register(Router router) {
        this.router = router;
        router.post("/userApi/friend/roster", this::roster);
        router.post("/userApi/friend/makeFriend", this::makeFriend);
        router.post("/chatApi/notice/getNoticeList", this::conversationList);
        router.post("/chatApi/chat/getChatMessage", this::chatRecord);
        router.post("/chatApi/chat/getUserChatSetting", this::chatSetting);
        router.post("/chatApi/notice/updateNoticeSetting", this::updateChatSetting);
        router.post("/chatApi/chat/emptyChatMessage", this::clearChat);
        router.post("/chatApi/group/newGroupChat", this::newGroup);
        router.post("/chatApi/group/getUserGroupList", this::groupList);
        router.post("/chatApi/group/getGroupUserList", this::groupUsers);
        router.post("/chatApi/group/updGroupInfo", this::updateGroup);
        router.post("/chatApi/group/leaveGroupChat", this::leaveGroup);
        router.post("/chatApi/group/upgradeGroupGrade", this::upgradeGroup);
        router.post("/chatApi/group/deleteGroupUser", this::removeMembers);
        router.post("/chatApi/group/handOverGroupAdmin", this::handOver);
        router.post("/chatApi/group/updateGroupAdmin", this::updateAdmin);
        router.post("/chatApi/notice/systemNotice", this::noticeList);
        router.post("/chatApi/notice/getSystemNoticeInfo", this::noticeDetail);
        router.post("/activityApi/activity/list", this::activities);
        router.post("/activityApi/activity/popups", this::activityPopups);
        router.post("/chatApi/emoticon/get", this::emoticons);
        router.post("/manageApi/activity/notify", this::notifyActivity);
        router.sockets.on(Sockets.ROOM, 10002, 0, this::enterChat);
        router.sockets.on(Sockets.ROOM, 10002, 1, this::sendMessage);
        router.sockets.on(Sockets.ROOM, 10002, 6, this::acceptGame);
        router.sockets.on(Sockets.ROOM, 10002, 7, this::readVoice);
    }

    // ---- friends ----

    private Set<Long> friendsOf(long userId) {
        return router.store.user(userId).friends;
    }

    private User existing(Call call, long id) throws ApiException {
        User user = call.store.user(id);
        if (user == null) {
            throw new ApiException(NOT_FOUND, "No such user");
        }
        return user;
    }

    private Object roster(Call call) throws ApiException {
        User me = call.user();
        JsonArray list = new JsonArray();
        for (long id : friendsOf(me.id)) {
            User friend = call.store.user(id);
            JsonObject row = new JsonObject();
            row.addProperty("userId", String.valueOf(friend.id));
            row.addProperty("nickName", friend.nickName);
            row.addProperty("remark", "");
            row.addProperty("thumbIconUrl", friend.thumbIconUrl);
            row.addProperty("sex", friend.sex);
            row.addProperty("level", friend.level);
            for (Room room : call.store.rooms()) {
                if (room.members.contains(friend.id)) {
                    JsonObject play = new JsonObject();
                    play.addProperty("roomId", room.id);
                    play.addProperty("gameCode", "0");
                    play.addProperty("gameName", room.name);
                    row.add("playStatus", play);
                }
            }
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("friendList", list);
        return data;
    }

    /** {friendId}: the two become friends at once, and the other is told by a notice. */
    private Object makeFriend(Call call) throws ApiException {
        User me = call.user();
        User friend = existing(call, call.lng("friendId"));
        if (friend.id == me.id) {
            throw new ApiException(NOT_ALLOWED, "You can't add yourself");
        }
        if (friendsOf(me.id).contains(friend.id)) {
            throw new ApiException(NOT_ALLOWED, "Already friends");
        }
        friendsOf(me.id).add(friend.id);
        friendsOf(friend.id).add(me.id);
        notice(friend.id, NOTICE_FRIEND, "New friend", me.nickName + " added you as a friend");
        return null;
    }

    // ---- chats ----

    static String chatKey(int sort, long a, long b) {
        return sort == 2 ? "2:" + a : "1:" + Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** The users of a chat: both sides of a 1:1 chat, the members of a group. */
    private List<Long> members(int sort, long userId, long chatId) {
        List<Long> ids = new ArrayList<>();
        if (sort == 2) {
            Group group = groups.get(chatId);
            if (group != null) {
                ids.addAll(group.roles.keySet());
            }
        } else {
            ids.add(userId);
            if (chatId != userId) {
                ids.add(chatId);
            }
        }
        return ids;
    }

    /** userId's side of a chat; for 1:1 chats chatId is the other user. */
    private Conversation conversation(long userId, int sort, long chatId) {
        Map<String, Conversation> mine = conversations.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        return mine.computeIfAbsent(sort == 2 ? "2:" + chatId : "1:" + chatId, k -> {
            Conversation c = new Conversation();
            c.sort = sort;
            c.chatId = chatId;
            return c;
        });
    }

    /** A user's unread messages over their one-to-one chats (room private messages included). */
    int privateUnread(long userId) {
        int unread = 0;
        for (Conversation c : conversations.getOrDefault(userId, new HashMap<>()).values()) {
            if (c.sort != 2 && !c.deleted) {
                unread += c.unread;
            }
        }
        return unread;
    }

    private void checkMember(Group group, long userId) throws ApiException {
        if (group == null || !group.roles.containsKey(userId)) {
            throw new ApiException(NOT_ALLOWED, "You are not in this group");
        }
    }

    private Record last(String chatKey) {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).chatKey.equals(chatKey)) {
                return records.get(i);
            }
        }
        return null;
    }

    private String key(long userId, Conversation c) {
        return chatKey(c.sort, c.sort == 2 ? c.chatId : userId, c.chatId);
    }

    /**
     * The conversations of a user with a message, pinned first, then the newest first.
     */
    private Object conversationList(Call call) throws ApiException {
        User me = call.user();
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.getOrDefault(me.id, new HashMap<>()).values()) {
            Record last = last(key(me.id, c));
            if (!c.deleted && last != null) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingInt((Conversation c) -> -c.flagTop)
                .thenComparingLong(c -> -last(key(me.id, c)).recordId));
        JsonArray rows = new JsonArray();
        for (Conversation c : list) {
            Record last = last(key(me.id, c));
            JsonObject row = new JsonObject();
            row.addProperty("sort", c.sort);
            if (c.sort == 2) {
                Group group = groups.get(c.chatId);
                row.addProperty("groupId", c.chatId);
                row.addProperty("alias", group == null ? "" : group.name);
                row.addProperty("thumbIconURL", "");
            } else {
                User other = call.store.user(c.chatId);
                row.addProperty("targetId", c.chatId);
                row.addProperty("alias", other.nickName);
                row.addProperty("thumbIconURL", other.thumbIconUrl);
                row.addProperty("sex", other.sex);
            }
            row.addProperty("lastMessage", last.recordId <= c.clearedTo ? "" : preview(last));
            row.addProperty("lastTime", last.createTime);
            row.addProperty("unreadNum", c.unread);
            row.addProperty("flagTop", c.flagTop);
            rows.add(row);
        }
        return rows;
    }

    private static String preview(Record r) {
        switch (r.messageType) {
            case 1:
                return "[" + r.emoji.getEmName() + "]";
            case 2:
                return "[Picture]";
            case 6:
                return "[Room] " + r.roomShare.getInviteTitle();
            case 7:
                return "[Activity] " + r.activity.getTitle();
            case 3:
                return "[Voice]";
            case 5:
                return "[Game] " + r.invite.getInviteTitle();
            default:
                return r.message;
        }
    }

    /** {targetId, sort, pageNum, pageSize}: the newest page, oldest first; the chat is read. */
    private Object chatRecord(Call call) throws ApiException {
        User me = call.user();
        // the room asks for a one-to-one chat as sort 3: it is the same chat
        int sort = call.num("sort") == 3 ? 1 : call.num("sort");
        long chatId = call.lng("targetId");
        if (sort == 2) {
            checkMember(groups.get(chatId), me.id);
        }
        Conversation c = conversation(me.id, sort, chatId);
        c.unread = 0;
        String key = chatKey(sort, sort == 2 ? chatId : me.id, chatId);
        List<Record> mine = new ArrayList<>();
        for (Record r : records) {
            if (r.chatKey.equals(key) && r.recordId > c.clearedTo) {
                mine.add(r);
            }
        }
        int pageSize = call.has("pageSize") ? Math.max(1, call.num("pageSize")) : 20;
        int pageNum = call.has("pageNum") ? Math.max(1, call.num("pageNum")) : 1;
        int end = Math.max(0, mine.size() - (pageNum - 1) * pageSize);
        JsonArray list = new JsonArray();
        for (Record r : mine.subList(Math.max(0, end - pageSize), end)) {
            list.add(recordJson(r));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static JsonObject recordJson(Record r) {
        JsonObject row = new JsonObject();
        row.addProperty("recordId", r.recordId);
        row.addProperty("messageId", r.messageId);
        row.addProperty("userId", r.userId);
        row.addProperty("messageType", r.messageType);
        row.addProperty("message", r.message);
        row.addProperty("createTime", r.createTime);
        row.addProperty("isAction", r.isAction);
        if (r.emoji != null) {
            JsonObject emoji = new JsonObject();
            emoji.addProperty("emName", r.emoji.getEmName());
            emoji.addProperty("animURL", r.emoji.getAnimURL());
            row.add("emojiInfo", emoji);
        }
        if (r.invite != null) {
            JsonObject invite = new JsonObject();
            invite.addProperty("gameCode", r.invite.getGameCode());
            invite.addProperty("sort", r.invite.getSort());
            invite.addProperty("inviteTitle", r.invite.getInviteTitle());
            invite.addProperty("inviteImageURL", r.invite.getInviteImageURL());
            invite.addProperty("inviteStatus", r.invite.getInviteStatus());
            invite.addProperty("acceptStatus", r.invite.getAcceptStatus());
            row.add("inviteInfo", invite);
        }
        if (r.voice != null) {
            JsonObject voice = new JsonObject();
            voice.addProperty("duration", r.voice.getDuration());
            voice.addProperty("voiceURL", r.voice.getVoiceURL());
            row.add("voiceInfo", voice);
        }
        if (r.image != null) {
            JsonObject image = new JsonObject();
            image.addProperty("imageURL", r.image.getImageURL());
            image.addProperty("width", r.image.getWidth());
            image.addProperty("height", r.image.getHeight());
            row.add("imageInfo", image);
        }
        if (r.roomShare != null) {
            JsonObject share = new JsonObject();
            share.addProperty("inviteUrl", r.roomShare.getInviteUrl());
            share.addProperty("inviteTitle", r.roomShare.getInviteTitle());
            share.addProperty("inviteImageURL", r.roomShare.getInviteImageURL());
            row.add("voiceInvite", share);
        }
        if (r.activity != null) {
            JsonObject activity = new JsonObject();
            activity.addProperty("coverURL", r.activity.getCoverURL());
            activity.addProperty("title", r.activity.getTitle());
            activity.addProperty("createTime", r.activity.getCreateTime());
            activity.addProperty("intro", r.activity.getIntro());
            activity.addProperty("linkUrl", r.activity.getLinkUrl());
            row.add("activityInfo", activity);
        }
        if (r.order != null) {
            row.add("chatSingleOrderInfo", r.order.get());
        }
        return row;
    }

    /** {targetId, sort}: the settings of a chat as this user sees them. */
    private Object chatSetting(Call call) throws ApiException {
        User me = call.user();
        int sort = call.has("sort") ? call.num("sort") : 1;
        long chatId = call.lng("targetId");
        Conversation c = conversation(me.id, sort, chatId);
        JsonObject data = new JsonObject();
        data.addProperty("flagTop", c.flagTop);
        data.addProperty("notDisturb", c.notDisturb);
        data.addProperty("isBlack", sort == 1 && me.blacklist.contains(chatId) ? 1 : 0);
        if (sort == 2) {
            Group group = groups.get(chatId);
            checkMember(group, me.id);
            data.addProperty("groupId", group.id);
            data.addProperty("groupGrade", group.grade);
            data.addProperty("groupName", group.name);
            data.addProperty("groupNum", group.roles.size());
            data.addProperty("groupNotice", group.notice);
            data.addProperty("groupIntro", group.notice);
            data.addProperty("flagAuthority", group.roles.get(me.id) >= ADMIN ? 1 : 0);
            data.addProperty("isMember", 1);
        } else if (sort == 1) {
            data.addProperty("isBlack", me.blacklist.contains(existing(call, chatId).id) ? 1 : 0);
        } else {
            throw new ApiException(NOT_FOUND, "No such chat");
        }
        return data;
    }

    /** {flagTop, flagDelete, notDisturb, chatAction, targetId | groupId}. */
    private Object updateChatSetting(Call call) throws ApiException {
        User me = call.user();
        int action = call.num("chatAction");
        Conversation c;
        if (action == 2) {
            checkMember(groups.get(call.lng("groupId")), me.id);
            c = conversation(me.id, 2, call.lng("groupId"));
        } else if (action == 1 || action == 3) {
            c = conversation(me.id, 1, existing(call, call.lng("targetId")).id);
        } else {
            throw new ApiException(NOT_FOUND, "No such chat");
        }
        c.flagTop = call.has("flagTop") && call.num("flagTop") == 1 ? 1 : 0;
        c.notDisturb = call.has("notDisturb") && call.num("notDisturb") == 1 ? 1 : 0;
        c.deleted = call.has("flagDelete") && call.num("flagDelete") == 1;
        return null;
    }

    /** {sort, targetId}: the history this user sees starts after the newest message. */
    private Object clearChat(Call call) throws ApiException {
        User me = call.user();
        int sort = call.has("sort") ? call.num("sort") : 1;
        long chatId = call.lng("targetId");
        Record last = last(chatKey(sort, sort == 2 ? chatId : me.id, chatId));
        conversation(me.id, sort, chatId).clearedTo = last == null ? 0 : last.recordId;
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 10002/0 {sort, targetId | groupId}: both sides' (or the members') user info. */
    private void enterChat(Session session, Frame frame) throws InvalidProtocolBufferException {
        C10002.C100020c2s in = frame.parse(C10002.C100020c2s.parser());
        C10002.C100020s2c.Builder out = C10002.C100020s2c.newBuilder().setSort(in.getSort())
                .setGroupId(in.getGroupId()).setTargetId(in.getTargetId());
        long chatId = in.getSort() == 2 ? in.getGroupId() : in.getTargetId();
        Store store = router.store;
        if (in.getSort() == 2 ? !isMember(chatId, session.userId) : store.user(chatId) == null) {
            session.send(10002, 0, out.setResult(1).setError("This chat can't be opened").build());
            return;
        }
        out.setIsFriend(friendsOf(session.userId).contains(chatId) ? 1 : 0);
        for (long id : members(in.getSort(), session.userId, chatId)) {
            User user = store.user(id);
            out.addUserInfo(C10002.ESUserInfo.newBuilder().setUserId(user.id).setAlias(user.nickName)
                    .setIconURL(user.iconUrl).setRole(in.getSort() == 2 ? groups.get(chatId).roles.get(id) : 0));
        }
        session.send(10002, 0, out.build());
    }

    private boolean isMember(long groupId, long userId) {
        Group group = groups.get(groupId);
        return group != null && group.roles.containsKey(userId);
    }

    /**
     * 10002/1: a text (0), emoticon (1), picture (2), voice message (3), game invitation (5) or
     * shared room (6). Refused when empty, to a group
     * the sender is not in, or to a user who does not exist.
     */
    private void sendMessage(Session session, Frame frame) throws InvalidProtocolBufferException {
        C10002.C100021c2s in = frame.parse(C10002.C100021c2s.parser());
        int sort = in.getSort();
        long chatId = sort == 2 ? in.getGroupId() : in.getTargetId();
        String error = null;
        if (sort == 2 ? !isMember(chatId, session.userId) : (sort != 1 || router.store.user(chatId) == null)) {
            error = "You can't send to this chat";
        } else if (in.getMessageType() == 0 && in.getMessage().trim().isEmpty()) {
            error = "The message is empty";
        } else if (in.getMessageType() == 3 && in.getVoiceInfo().getVoiceURL().isEmpty()) {
            error = "The voice message is empty";
        } else if (in.getMessageType() == 2 && in.getImageInfo().getImageURL().isEmpty()) {
            error = "The picture is empty";
        } else if (in.getMessageType() == 6 && in.getVoiceInvite().getInviteUrl().isEmpty()) {
            error = "The shared room is empty";
        } else if (in.getMessageType() > 6 || in.getMessageType() == 4) {
            error = "This kind of message can't be sent";
        }
        if (error != null) {
            session.send(10002, 1, C10002.C100021s2c.newBuilder().setResult(1).setError(error).build());
            return;
        }
        Record r = newRecord(sort, session.userId, chatId, in.getMessageType());
        r.message = in.getMessage();
        r.messageId = in.getMessageId();
        if (in.getMessageType() == 1) {
            r.emoji = in.getEmojiInfo();
        } else if (in.getMessageType() == 3) {
            r.voice = in.getVoiceInfo();
        } else if (in.getMessageType() == 5) {
            r.invite = in.getInviteInfo().toBuilder().setInviteStatus(0).setAcceptStatus(0).build();
        } else if (in.getMessageType() == 2) {
            r.image = in.getImageInfo();
        } else if (in.getMessageType() == 6) {
            r.roomShare = in.getVoiceInvite();
        }
        session.send(10002, 1, C10002.C100021s2c.newBuilder().setResult(0).setRecordId(r.recordId).build());
        deliver(r, chatId);
    }

    private Record newRecord(int sort, long userId, long chatId, int messageType) {
        Record r = new Record();
        r.recordId = nextRecordId++;
        r.sort = sort;
        r.groupId = sort == 2 ? chatId : 0;
        r.chatKey = chatKey(sort, sort == 2 ? chatId : userId, chatId);
        r.userId = userId;
        r.messageType = messageType;
        r.createTime = now();
        return r;
    }

    /**
     * Keeps an order card in the one-to-one chat of a companion and a buyer, as the companion's
     * message; it reaches them as 10002/15 (OrderApi). Its record id.
     */
    long orderCard(long companionId, long buyerId, String preview, Supplier<JsonObject> order) {
        Record r = newRecord(1, companionId, buyerId, 11);
        r.message = preview;
        r.order = order;
        deliver(r, buyerId);
        return r.recordId;
    }

    /** Keeps r in its chat's record and pushes it to the chat's users (an order card goes out as 10002/15). */
    private void deliver(Record r, long chatId) {
        records.add(r);
        for (long id : members(r.sort, r.userId, chatId)) {
            Conversation c = conversation(id, r.sort, r.sort == 2 ? chatId : (id == r.userId ? chatId : r.userId));
            c.deleted = false;
            if (id != r.userId) {
                c.unread++;
            }
            if (r.order == null) {
                push(id, r);
            }
        }
    }

    private void push(long userId, Record r) {
        User owner = router.store.user(r.userId);
        C10002.C100022s2c.Builder out = C10002.C100022s2c.newBuilder().setSort(r.sort).setGroupId(r.groupId)
                .setRecordId(r.recordId).setUserId(r.userId).setMessage(r.message).setMessageId(r.messageId)
                .setMessageType(r.messageType).setIsAction(r.isAction).setCreateTime(r.createTime)
                .setMessageOwner(C10002.ESUserInfo.newBuilder().setUserId(owner.id).setAlias(owner.nickName)
                        .setIconURL(owner.iconUrl));
        if (r.emoji != null) {
            out.setEmojiInfo(r.emoji);
        }
        if (r.invite != null) {
            out.setInviteInfo(r.invite);
        }
        if (r.voice != null) {
            out.setVoiceInfo(r.voice);
        }
        if (r.image != null) {
            out.setImageInfo(r.image);
        }
        if (r.roomShare != null) {
            out.setVoiceInvite(r.roomShare);
        }
        if (r.activity != null) {
            out.setActivityInfo(r.activity);
        }
        for (Session s : router.sockets.sessions(userId, Sockets.ROOM)) {
            s.send(10002, 2, out.build());
        }
    }

    private Record record(long recordId) {
        for (Record r : records) {
            if (r.recordId == recordId) {
                return r;
            }
        }
        return null;
    }

    /** Whether userId is in the chat of record r. */
    private boolean inChat(Record r, long userId) {
        return r.sort == 2 ? isMember(r.groupId, userId) : r.chatKey.equals(chatKey(1, r.userId, userId));
    }

    /** 10002/7: a voice message of the chat is marked played, as its sender then sees it. */
    private void readVoice(Session session, Frame frame) throws InvalidProtocolBufferException {
        C10002.C100027c2s in = frame.parse(C10002.C100027c2s.parser());
        Record r = record(in.getRecordId());
        if (r != null && r.userId != session.userId && r.messageType == 3 && inChat(r, session.userId)) {
            r.isAction = 1;
        }
    }

    /**
     * 10002/6: an invitation still pending is accepted by someone it was sent to; both get its game
     * room (10002/6); the room is the invitation's record number.
     */
    private void acceptGame(Session session, Frame frame) throws InvalidProtocolBufferException {
        C10002.C100026c2s in = frame.parse(C10002.C100026c2s.parser());
        Record r = record(in.getRecordId());
        if (r == null || r.invite == null || r.userId == session.userId || r.invite.getInviteStatus() != 0
                || !inChat(r, session.userId)) {
            return;
        }
        r.invite = r.invite.toBuilder().setInviteStatus(1).setAcceptStatus(1).build();
        C10002.C100026s2c out = C10002.C100026s2c.newBuilder().setRoomId(r.recordId)
                .setGameCode(r.invite.getGameCode()).setMessageId(r.messageId).build();
        for (long id : new long[]{r.userId, session.userId}) {
            for (Session s : router.sockets.sessions(id, Sockets.ROOM)) {
                s.send(10002, 6, out);
            }
        }
    }

    // ---- groups ----

    private Group group(Call call, long userId) throws ApiException {
        Group group = groups.get(call.lng("groupId"));
        checkMember(group, userId);
        return group;
    }

    private static void needRole(Group group, long userId, int role) throws ApiException {
        if (group.roles.get(userId) < role) {
            throw new ApiException(NOT_ALLOWED, role == OWNER ? "Only the group owner can do this"
                    : "Only the group owner or an admin can do this");
        }
    }

    private static long[] ids(Call call, String name) throws ApiException {
        JsonElement e = call.args.get(name);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, name + " is missing");
        }
        JsonArray array = e.getAsJsonArray();
        long[] ids = new long[array.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.get(i).getAsLong();
        }
        return ids;
    }

    /** {sponsorId, userIds}: a group of the sponsor (owner) and friends of theirs; data is its id. */
    private Object newGroup(Call call) throws ApiException {
        User me = call.user();
        Group group = new Group();
        group.roles.put(me.id, OWNER);
        StringBuilder name = new StringBuilder(me.nickName);
        for (long id : ids(call, "userIds")) {
            if (!friendsOf(me.id).contains(id)) {
                throw new ApiException(NOT_ALLOWED, "Only friends can be added to a group");
            }
            if (group.roles.put(id, MEMBER) == null) {
                name.append(", ").append(call.store.user(id).nickName);
            }
        }
        group.id = nextGroupId++;
        group.name = name.length() > 30 ? name.substring(0, 30) : name.toString();
        groups.put(group.id, group);
        for (long id : group.roles.keySet()) {
            if (id != me.id) {
                notice(id, NOTICE_GROUP, "New group", me.nickName + " added you to the group " + group.name);
            }
        }
        return group.id;
    }

    private Object groupList(Call call) throws ApiException {
        User me = call.user();
        JsonArray list = new JsonArray();
        for (Group group : groups.values()) {
            if (group.roles.containsKey(me.id)) {
                JsonObject row = new JsonObject();
                row.addProperty("groupId", group.id);
                row.addProperty("groupName", group.name);
                row.addProperty("groupIcon", "");
                list.add(row);
            }
        }
        return list;
    }

    /** The members: owner first, then admins, then the others. */
    private Object groupUsers(Call call) throws ApiException {
        User me = call.user();
        Group group = group(call, me.id);
        List<Long> ids = new ArrayList<>(group.roles.keySet());
        ids.sort(Comparator.comparingInt(id -> -group.roles.get(id)));
        JsonArray list = new JsonArray();
        for (long id : ids) {
            User user = call.store.user(id);
            JsonObject row = new JsonObject();
            row.addProperty("userId", user.id);
            row.addProperty("nickName", user.nickName);
            row.addProperty("sex", user.sex);
            row.addProperty("level", user.level);
            row.addProperty("thumbIconUrl", user.thumbIconUrl);
            row.addProperty("flagAuthority", group.roles.get(id));
            list.add(row);
        }
        return list;
    }

    /** {groupName | groupNotice}: by the owner or an admin; a name can't be empty. */
    private Object updateGroup(Call call) throws ApiException {
        User me = call.user();
        Group group = group(call, me.id);
        needRole(group, me.id, ADMIN);
        if (call.has("groupName")) {
            String name = call.str("groupName").trim();
            if (name.isEmpty()) {
                throw new ApiException(ApiException.BAD_ARGUMENTS, "The group name is empty");
            }
            group.name = name;
        }
        if (call.has("groupNotice")) {
            group.notice = call.str("groupNotice").trim();
        }
        return null;
    }

    /** The owner may leave only as the last member (the group ends) or after handing it over. */
    private Object leaveGroup(Call call) throws ApiException {
        User me = call.user();
        Group group = group(call, me.id);
        if (group.roles.get(me.id) == OWNER && group.roles.size() > 1) {
            throw new ApiException(NOT_ALLOWED, "Hand the group over before leaving it");
        }
        group.roles.remove(me.id);
        conversations.getOrDefault(me.id, new HashMap<>()).remove("2:" + group.id);
        if (group.roles.isEmpty()) {
            groups.remove(group.id);
        }
        return null;
    }

    private Object upgradeGroup(Call call) throws ApiException {
        User me = call.user();
        Group group = group(call, me.id);
        needRole(group, me.id, OWNER);
        if (group.grade >= 1) {
            throw new ApiException(NOT_ALLOWED, "The group has the top grade already");
        }
        group.grade = 1;
        return null;
    }

    /** {userIds}: the owner removes anyone else; an admin removes plain members only. */
    private Object removeMembers(Call call) throws ApiException {
        User me = call.user();
        Group group = group(call, me.id);
        needRole(group, me.id, ADMIN);
        long[] ids = ids(call, "userIds");
        for (long id : ids) {
            Integer role = group.roles.get(id);
            if (role == null) {
                throw new ApiException(NOT_FOUND, "Not a member of this group");
            }
            if (id == me.id || role >= group.roles.get(me.id)) {
                throw new ApiException(NOT_ALLOWED, "You can't remove this member");
            }
        }
        for (long id : ids) {
            group.roles.remove(id);
            conversations.getOrDefault(id, new HashMap<>()).remove("2:" + group.id);
            notice(id, NOTICE_GROUP, "Removed from a group", "You were removed from the group " + group.name);
        }
        return null;
    }

    /** {targetId}: the owner makes a member the owner and becomes a plain member. */
    private Object handOver(Call call) throws ApiException {
        User me = call.user();
        Group group = group(call, me.id);
        needRole(group, me.id, OWNER);
        long target = call.lng("targetId");
        if (target == me.id || !group.roles.containsKey(target)) {
            throw new ApiException(NOT_ALLOWED, "Choose another member of the group");
        }
        group.roles.put(target, OWNER);
        group.roles.put(me.id, MEMBER);
        notice(target, NOTICE_GROUP, "New group owner", "You are now the owner of the group " + group.name);
        return null;
    }

    /** {targetId, type}: the owner makes a member an admin (type 1) or switches it (type 2). */
    private Object updateAdmin(Call call) throws ApiException {
        User me = call.user();
        Group group = group(call, me.id);
        needRole(group, me.id, OWNER);
        long target = call.lng("targetId");
        Integer role = group.roles.get(target);
        if (role == null || role == OWNER) {
            throw new ApiException(NOT_ALLOWED, "Choose another member of the group");
        }
        int type = call.num("type");
        int newRole = type == 1 ? ADMIN : (role == ADMIN ? MEMBER : ADMIN);
        group.roles.put(target, newRole);
        if (newRole == ADMIN && role != ADMIN) {
            notice(target, NOTICE_GROUP, "New group admin", "You are now an admin of the group " + group.name);
        }
        return null;
    }

    // ---- system notices ----

    private void notice(long userId, int type, String title, String content) {
        Notice n = new Notice();
        n.type = type;
        n.title = title;
        n.content = content;
        n.time = now();
        notices.computeIfAbsent(userId, k -> new ArrayList<>()).add(n);
    }

    /** One row per kind: the newest text and the unread count. */
    private Object noticeList(Call call) throws ApiException {
        User me = call.user();
        Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        List<Notice> mine = notices.getOrDefault(me.id, new ArrayList<>());
        for (int i = mine.size() - 1; i >= 0; i--) {
            Notice n = mine.get(i);
            JsonObject row = rows.get(n.type);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("noticeType", n.type);
                row.addProperty("contentIntro", n.content);
                row.addProperty("noticeTime", n.time);
                row.addProperty("unreadNum", 0);
                rows.put(n.type, row);
            }
            if (!n.read) {
                row.addProperty("unreadNum", row.get("unreadNum").getAsInt() + 1);
            }
        }
        JsonArray list = new JsonArray();
        rows.values().forEach(list::add);
        return list;
    }

    /** {noticeId} (a notice kind): its newest notice; all of that kind become read. */
    private Object noticeDetail(Call call) throws ApiException {
        User me = call.user();
        int type = call.num("noticeId");
        Notice newest = null;
        for (Notice n : notices.getOrDefault(me.id, new ArrayList<>())) {
            if (n.type == type) {
                n.read = true;
                newest = n;
            }
        }
        if (newest == null) {
            throw new ApiException(NOT_FOUND, "No such notice");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", newest.title);
        data.addProperty("content", newest.content);
        data.addProperty("createTime", newest.time);
        return data;
    }

    // ---- activities and emoticons: the backend's configured catalogue ----

    private static final String[][] ACTIVITIES = {
            {"1", "https://activity.example/img/spring.png", "https://activity.example/h5/spring", "Spring festival", "Gifts for every room"},
            {"2", "https://activity.example/img/invite.png", "https://activity.example/h5/invite", "Invite friends", "Rewards for each friend who joins"},
    };

    private static JsonObject activity(String[] a) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Integer.parseInt(a[0]));
        row.addProperty("iconUrl", a[1]);
        row.addProperty("toFinishPath", a[2]);
        return row;
    }

    /** All activities, for the activity page. */
    private Object activities(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (String[] a : ACTIVITIES) {
            list.add(activity(a));
        }
        return list;
    }

    /**
     * {activityId, userId}: the back office (no app screen) sends the activity to the user as a
     * card in their chat with the official account.
     */
    private Object notifyActivity(Call call) throws ApiException {
        User user = existing(call, call.lng("userId"));
        for (String[] a : ACTIVITIES) {
            if (a[0].equals(call.str("activityId"))) {
                if (official == null) {
                    official = call.store.newUser(null);
                    official.nickName = "Official";
                }
                Record r = newRecord(1, official.id, user.id, 7);
                r.message = a[3];
                r.activity = C10002.ESActivityInfo.newBuilder().setCoverURL(a[1]).setLinkUrl(a[2]).setTitle(a[3])
                        .setIntro(a[4]).setCreateTime(r.createTime).build();
                deliver(r, user.id);
                return null;
            }
        }
        throw new ApiException(NOT_FOUND, "No such activity");
    }

    /** The activities whose pop-up this user has not been given yet. */
    private Object activityPopups(Call call) throws ApiException {
        User me = call.user();
        Set<Integer> shown = popupsShown.computeIfAbsent(me.id, k -> new HashSet<>());
        JsonArray list = new JsonArray();
        for (String[] a : ACTIVITIES) {
            if (shown.add(Integer.parseInt(a[0]))) {
                list.add(activity(a));
            }
        }
        return list;
    }

    private static final String[][] EMOTICONS = {
            {"1", "Happy", "https://emoticon.example/happy/laugh.gif", "Laugh", "https://emoticon.example/happy/wink.gif", "Wink"},
            {"2", "Cute", "https://emoticon.example/cute/hug.gif", "Hug", "https://emoticon.example/cute/heart.gif", "Heart"},
    };

    /** {categoryId}: 0 lists the categories (animUrl empty), else that category's emoticons. */
    private Object emoticons(Call call) throws ApiException {
        call.user();
        int categoryId = call.num("categoryId");
        JsonArray list = new JsonArray();
        for (String[] c : EMOTICONS) {
            int id = Integer.parseInt(c[0]);
            if (categoryId == 0) {
                list.add(emoticon(id, c[1], ""));
            } else if (categoryId == id) {
                for (int i = 2; i + 1 < c.length; i += 2) {
                    list.add(emoticon(id, c[i + 1], c[i]));
                }
            }
        }
        if (categoryId != 0 && list.size() == 0) {
            throw new ApiException(NOT_FOUND, "No such category");
        }
        return list;
    }

    private static JsonObject emoticon(int categoryId, String name, String animUrl) {
        JsonObject row = new JsonObject();
        row.addProperty("categoryId", categoryId);
        row.addProperty("emName", name);
        row.addProperty("animUrl", animUrl);
        return row;
    }
}
