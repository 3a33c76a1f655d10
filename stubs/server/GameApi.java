// Stands in for the app's backend (not reachable here): the home tab, the mini-games (their
// information and packages, rooms, rankings, questions), the in-game and decoration stores with
// the bag, the rankings and the balances they spend. Games, goods and shortcuts are this
// backend's catalog; everything else is built by the requests: entering a game records it,
// buying spends gold or diamonds and puts the goods in the bag, using a decoration wears it,
// submitting a question earns gold. A top-up makes its order and checkout, which are never paid here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrorex.live.proto.m20001msg.M20001;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameApi implements Api {

    public static final int NO_SUCH_GAME = 3001;
    public static final int NOT_ENOUGH = 3002;
    public static final int NO_SUCH_ITEM = 3004;
    public static final int BAD_QUESTION = 3005;

    static final String FILES = "https://game-api.example";
    static final int PAY_GOLD = 1;
    static final int PAY_DIAMOND = 2;
    /** The price kind of top-up packs: real money, which this backend never receives. */
    static final int PAY_MONEY = 3;
    /** Goods sorts: 1 a decoration (worn), 2 a prop (counted). */
    static final int DECORATION = 1;
    static final int PROP = 2;
    /** Store category of the wallet's top-up packs. */
    static final int TOP_UP = 1;
    static final long DAY = 24L * 3600 * 1000;

    static class Game {
        final int code;
        final String name;
        final int mode;
        final String label;
        final boolean forTeens;
        final String rule;
        /** The question labels of the word games; empty for the others. */
        final Map<String, String> questionLabels = new LinkedHashMap<>();

        Game(int code, String name, int mode, String label, boolean forTeens, String rule) {
            this.code = code;
            this.name = name;
            this.mode = mode;
            this.label = label;
            this.forTeens = forTeens;
            this.rule = rule;
        }

        String cover() {
            return FILES + "/files/game/" + code + ".png";
        }
    }

    static class Product {
        final int id;
        final String name;
        /** 0 for the decoration store and the wallet, else the game whose store sells it. */
        final int gameCode;
        final int category;
        final int sort;
        final String descript;
        /** payType → price; the goods have one price group, its id is the product id. */
        final Map<Integer, Integer> prices = new LinkedHashMap<>();

        Product(int id, String name, int gameCode, int category, int sort, String descript) {
            this.id = id;
            this.name = name;
            this.gameCode = gameCode;
            this.category = category;
            this.sort = sort;
            this.descript = descript;
        }

        Product price(int payType, int price) {
            prices.put(payType, price);
            return this;
        }
    }

    /** One kind of goods in a user's bag. */
    static class Item {
        final int id;
        final long userId;
        final Product product;
        int num;
        /** Decorations: 1 owned, 2 worn. */
        int status = 1;
        long until;

        Item(int id, long userId, Product product) {
            this.id = id;
            this.userId = userId;
            this.product = product;
        }
    }

    /** A top-up order: amount of a pack, to be paid in money outside this backend. */
    static class TopUp {
        final String orderNo;
        final long userId;
        final Product product;
        final int amount;

        TopUp(String orderNo, long userId, Product product, int amount) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.product = product;
            this.amount = amount;
        }
    }

    static class Room {
        final long id;
        final int gameCode;
        final String name;
        final List<Long> members = new ArrayList<>();
        int status;

        Room(long id, int gameCode, String name) {
            this.id = id;
            this.gameCode = gameCode;
            this.name = name;
        }
    }

    static final int ROOM_SEATS = 6;

    private final Map<Integer, Game> games = new LinkedHashMap<>();
    private final Map<Integer, String> storeCategories = new LinkedHashMap<>();
    private final Map<Integer, String> decorationCategories = new LinkedHashMap<>();
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final List<Item> bag = new ArrayList<>();
    private int nextItemId = 1;
    /** orderNo → the top-ups made and not paid; none is paid here. */
    final Map<String, TopUp> topUps = new HashMap<>();
    private int nextTopUp = 1;
    /** user → the games they entered, last first. */
    private final Map<Long, List<Integer>> recent = new HashMap<>();
    /** game → its players in the order they first entered it. */
    private final Map<Integer, Set<Long>> players = new HashMap<>();
    /** game → player → victories. No game program reports here, so they stay as recorded. */
    private final Map<Integer, Map<Long, Integer>> victories = new HashMap<>();
    /** user → day → games entered that day. */
    private final Map<Long, Map<String, Integer>> entries = new HashMap<>();
    /** user → gold and diamonds spent in the stores (the wealth ranking). */
    private final Map<Long, Long> spent = new HashMap<>();
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private long nextRoomId = 900001;
    private final List<JsonObject> questions = new ArrayList<>();

    public GameApi() {
        add(new Game(30061, "你说我猜", 1, "休闲", true, "一人描述词语，其他人来猜，猜中得分。"));
        add(new Game(30051, "谁是卧底", 1, "休闲", true, "每人拿到一个词，卧底的词不同；轮流描述后投票找出卧底。"));
        add(new Game(30071, "一站到底", 1, "益智", true, "答题闯关，答错出局，坚持到最后者胜。"));
        add(new Game(30021, "飞行棋", 2, "棋牌", false, "掷骰子走棋，四枚棋子先到终点者胜。"));
        add(new Game(30101, "斗地主", 2, "棋牌", false, "三人对局，地主对抗两名农民，先出完牌的一方胜。"));
        games.get(30061).questionLabels.put("1", "生活");
        games.get(30061).questionLabels.put("2", "动物");
        games.get(30051).questionLabels.put("3", "日常");
        games.get(30071).questionLabels.put("4", "常识");
        games.get(30071).questionLabels.put("5", "历史");

        storeCategories.put(1, "装扮");
        storeCategories.put(2, "道具");
        for (Game game : games.values()) {
            addProduct(new Product(game.code * 10 + 1, game.name + "头像框", game.code, 1, DECORATION, "在" + game.name + "中佩戴的头像框"))
                    .price(PAY_GOLD, 100).price(PAY_DIAMOND, 10);
            addProduct(new Product(game.code * 10 + 2, game.name + "提示卡", game.code, 2, PROP, "在" + game.name + "中使用一次提示"))
                    .price(PAY_GOLD, 20);
        }
        decorationCategories.put(11, "头像框");
        decorationCategories.put(12, "座驾");
        addProduct(new Product(101, "星光头像框", 0, 11, DECORATION, "资料页和房间里的头像框")).price(PAY_GOLD, 60).price(PAY_DIAMOND, 6);
        addProduct(new Product(102, "金色头像框", 0, 11, DECORATION, "资料页和房间里的头像框")).price(PAY_GOLD, 90);
        addProduct(new Product(103, "跑车", 0, 12, DECORATION, "进入房间时的座驾")).price(PAY_DIAMOND, 100);
        addProduct(new Product(1, "60钻石", 0, TOP_UP, PROP, "钻石充值")).price(PAY_MONEY, 6);
        addProduct(new Product(2, "300钻石", 0, TOP_UP, PROP, "钻石充值")).price(PAY_MONEY, 30);
    }

    private void add(Game game) {
        games.put(game.code, game);
    }

    private Product addProduct(Product product) {
        products.put(product.id, product);
        return product;
    }

    @Override
    public void register(Router router) {
        // home tab
        router.post("/userApi/common/label", this::labels);
        router.post("/activityApi/home/banner", this::activities);
        router.post("/userApi/home/skillList", this::skills);
        router.post("/userApi/home/serverList", this::servers);
        router.post("/userApi/home/businessEntry", this::entries);
        // games
        router.post("/gameApi/home/getRecentlyGameList", this::recentGames);
        router.post("/gameApi/home/getHomeGameList", this::homeGames);
        router.post("/gameApi/home/v2/getGameInformation", this::enterGame);
        router.post("/gameApi/personal/recentCombat", this::recentCombat);
        router.post("/gameApi/home/getGameInformation", this::gameInfo);
        router.post("/userApi/exp/game/today", this::todayExp);
        router.post("/gameApi/home/gameRanking", this::gameRanking);
        router.post("/gameApi/room/open", this::openRoom);
        router.post("/gameApi/room/list", this::roomList);
        router.sockets.on(Sockets.GAME, 20001, 3, this::joinRoom);
        router.file("/files/game/subgame.zip", zip("subgame", 4));
        for (Game game : games.values()) {
            router.file("/files/game/" + game.code + ".zip", zip("game" + game.code, 3));
            router.file("/files/game/" + game.code + ".png", PICTURE);
        }
        for (Product product : products.values()) {
            router.file("/files/goods/" + product.id + ".png", PICTURE);
        }
        router.file("/files/banner/shop.png", PICTURE);
        router.file("/files/entry/1.png", PICTURE);
        router.file("/files/entry/2.png", PICTURE);
        // questions
        router.post("/gameApi/questions/getQuestionsLabel", this::questionLabels);
        router.post("/gameApi/questions/submitDrawingQuestions", call -> submitQuestion(call, 30061, 30,
                word(call, "newWords", 6), word(call, "wordsHint", 10)));
        router.post("/gameApi/questions/submitWhoIsSpyQuestions", call -> submitQuestion(call, 30051, 50,
                word(call, "massWords", 5), word(call, "spyWords", 5)));
        router.post("/gameApi/questions/submitMustStandQuestions", call -> submitQuestion(call, 30071, 100,
                word(call, "newProblem", 50), word(call, "problemAnswer", 20), word(call, "wrongOne", 20)));
        // stores, bag and balances
        router.post("/orderApi/gameProp/storeCategory", this::storeCategory);
        router.postPlain("/orderApi/gameProp/goodsList", this::goodsList);
        router.post("/orderApi/product/getCategory", this::decorationCategory);
        router.postPlain("/orderApi/product/getProductInfo", this::productInfo);
        router.post("/orderApi/payment/pricePayment", this::pay);
        router.post("/orderApi/product/dynamicPayType", this::payTypes);
        router.post("/orderApi/payment/revenueMonster/webPay", this::webPay);
        router.post("/orderApi/gameProp/backpack", this::backpack);
        router.post("/orderApi/productBackpack/consumption", this::consume);
        router.post("/userApi/user/getDetail", this::userDetail);
        // rankings
        router.post("/userApi/user/ranking", call -> ranking(call, false));
        router.post("/userApi/user/ranking/past", call -> ranking(call, true));
        router.post("/userApi/user/ranking/weekStarRanking", call -> ranking(call, false));
    }

    // ---- home tab

    /** The game labels (the tabs of the game list), in catalog order. */
    private Object labels(Call call) throws ApiException {
        call.user();
        Set<String> names = new LinkedHashSet<>();
        for (Game game : games.values()) {
            names.add(game.label);
        }
        JsonArray gameSort = new JsonArray();
        for (String name : names) {
            JsonObject label = new JsonObject();
            label.addProperty("name", name);
            gameSort.add(label);
        }
        JsonObject data = new JsonObject();
        data.add("gameSort", gameSort);
        data.add("roomBannedType", RoomApi.banTypes());
        return data;
    }

    /** The home banner: the decoration store's. */
    private Object activities(Call call) throws ApiException {
        call.user();
        JsonObject shop = new JsonObject();
        shop.addProperty("fileUrl", FILES + "/files/banner/shop.png");
        shop.addProperty("linkUrl", "app://mine/shop");
        JsonArray list = new JsonArray();
        list.add(shop);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** One tile per skill of the companions' catalogue, in the order of the companion list's tabs. */
    private Object skills(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> skill : OrderApi.SKILLS.entrySet()) {
            JsonObject tile = new JsonObject();
            tile.addProperty("skillType", skill.getKey());
            tile.addProperty("skillName", skill.getValue());
            tile.addProperty("homeUrl", OrderApi.skillUrl(skill.getKey()));
            list.add(tile);
        }
        return list;
    }

    /** Companion cards: the four newest other users who take orders, each with their own skill and price. */
    private Object servers(Call call) throws ApiException {
        User me = call.user();
        List<User> others = new ArrayList<>();
        for (User user : call.store.users()) {
            if (user.id != me.id) {
                others.add(user);
            }
        }
        others.sort(Comparator.comparingLong((User u) -> u.id).reversed());
        JsonArray list = new JsonArray();
        for (User user : others) {
            JsonObject card = Main.api(OrderApi.class).homeCard(call.store, user.id);
            if (card != null && list.size() < 4) {
                list.add(card);
            }
        }
        return list;
    }

    /** The home shortcuts: the rankings and the party tab. */
    private Object entries(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        list.add(entry(1, "排行榜", "app://page/host/rank"));
        list.add(entry(2, "派对", "app://page/host/main?p={\"index\":\"1\",\"topTabIndex\":\"0\"}"));
        return list;
    }

    private static JsonObject entry(int id, String name, String linkUrl) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("name", name);
        entry.addProperty("iconUrl", FILES + "/files/entry/" + id + ".png");
        entry.addProperty("linkUrl", linkUrl);
        return entry;
    }

    // ---- games

    private JsonObject gameTile(Game game) {
        JsonObject tile = new JsonObject();
        tile.addProperty("gameCode", game.code);
        tile.addProperty("gameName", game.name);
        tile.addProperty("gameCover", game.cover());
        return tile;
    }

    private Object recentGames(Call call) throws ApiException {
        User user = call.user();
        JsonArray list = new JsonArray();
        for (int code : recent.getOrDefault(user.id, new ArrayList<>())) {
            list.add(gameTile(games.get(code)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The games of a label (all for an empty one); gameLimit 1 keeps those fit for teen mode. */
    private Object homeGames(Call call) throws ApiException {
        call.user();
        String label = call.has("label") ? call.str("label") : "";
        boolean teens = call.has("gameLimit") && call.num("gameLimit") == 1;
        JsonArray list = new JsonArray();
        for (Game game : games.values()) {
            if ((label.isEmpty() || label.equals(game.label)) && (!teens || game.forTeens)) {
                list.add(gameTile(game));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private Game game(Call call) throws ApiException {
        Game game = games.get(call.num("gameCode"));
        if (game == null) {
            throw new ApiException(NO_SUCH_GAME, "游戏不存在");
        }
        return game;
    }

    private JsonObject info(Game game) {
        JsonObject data = new JsonObject();
        data.addProperty("gameCode", game.code);
        data.addProperty("gameMode", game.mode);
        data.addProperty("gameName", game.name);
        data.addProperty("gameIcon", game.cover());
        data.addProperty("gameRule", game.rule);
        data.addProperty("commonUrl", FILES + "/files/game/subgame.zip");
        data.addProperty("assetsURL", FILES + "/files/game/" + game.code + ".zip");
        return data;
    }

    /** {toUserId, pageNum, pageSize}: the user's finished games. No game program reports results here, so none. */
    private Object recentCombat(Call call) throws ApiException {
        call.user();
        JsonObject page = new JsonObject();
        page.add("list", new JsonArray());
        page.addProperty("pages", 0);
        page.addProperty("total", 0);
        return page;
    }

    /** A game's information and packages; asking for them is entering the game. */
    private Object enterGame(Call call) throws ApiException {
        User user = call.user();
        Game game = game(call);
        List<Integer> mine = recent.computeIfAbsent(user.id, k -> new ArrayList<>());
        mine.remove((Integer) game.code);
        mine.add(0, game.code);
        players.computeIfAbsent(game.code, k -> new LinkedHashSet<>()).add(user.id);
        entries.computeIfAbsent(user.id, k -> new HashMap<>()).merge(today(), 1, Integer::sum);
        return info(game);
    }

    private Object gameInfo(Call call) throws ApiException {
        call.user();
        return info(game(call));
    }

    /** Today's game EXP: 10 for each game entered today. */
    private Object todayExp(Call call) throws ApiException {
        User user = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("exp", 10 * entries.getOrDefault(user.id, new HashMap<>()).getOrDefault(today(), 0));
        return data;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The players of a game by victories (the first to enter first among equals), and my row. */
    private Object gameRanking(Call call) throws ApiException {
        User me = call.user();
        Game game = game(call);
        Map<Long, Integer> wins = victories.getOrDefault(game.code, new HashMap<>());
        List<Long> ranked = new ArrayList<>(players.getOrDefault(game.code, new LinkedHashSet<>()));
        ranked.sort(Comparator.comparingInt((Long id) -> wins.getOrDefault(id, 0)).reversed());
        JsonArray ranking = new JsonArray();
        JsonObject personal = null;
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject row = rankRow(call.store.user(ranked.get(i)), i + 1, wins.getOrDefault(ranked.get(i), 0));
            ranking.add(row);
            if (ranked.get(i) == me.id) {
                personal = row;
            }
        }
        if (personal == null) {
            personal = rankRow(me, 0, 0);
            personal.addProperty("onRanking", 0);
        }
        JsonObject data = new JsonObject();
        data.add("personal", personal);
        data.add("ranking", ranking);
        return data;
    }

    private static JsonObject rankRow(User user, int serialNo, int wins) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", user.id);
        row.addProperty("userName", user.nickName);
        row.addProperty("thumbIconUrl", user.thumbIconUrl);
        row.addProperty("serialNo", serialNo);
        row.addProperty("victories", wins);
        row.addProperty("onRanking", 1);
        return row;
    }

    /** Opens a room of a game with the caller in its first seat. */
    private Object openRoom(Call call) throws ApiException {
        User user = call.user();
        Game game = game(call);
        Room room = new Room(nextRoomId++, game.code, call.has("roomName") ? call.str("roomName") : user.nickName + "的" + game.name);
        room.members.add(user.id);
        rooms.put(room.id, room);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", room.id);
        return data;
    }

    /** The rooms of a game, a page at a time. */
    private Object roomList(Call call) throws ApiException {
        call.user();
        Game game = game(call);
        int pageNum = call.has("pageNum") ? Math.max(1, call.num("pageNum")) : 1;
        int pageSize = call.has("pageSize") ? Math.max(1, call.num("pageSize")) : 30;
        List<Room> ofGame = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.gameCode == game.code) {
                ofGame.add(room);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(ofGame.size(), pageNum * pageSize); i++) {
            Room room = ofGame.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("roomId", room.id);
            row.addProperty("gameCode", room.gameCode);
            row.addProperty("roomName", room.name);
            row.addProperty("roomStatus", room.status);
            row.addProperty("roomType", game.name);
            row.addProperty("roomIcon", game.cover());
            JsonArray seats = new JsonArray();
            for (long member : room.members) {
                JsonObject seat = new JsonObject();
                seat.addProperty("userId", member);
                seat.addProperty("thumbIconUrl", call.store.user(member).thumbIconUrl);
                seats.add(seat);
            }
            row.add("list", seats);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", ofGame.size());
        data.addProperty("pages", (ofGame.size() + pageSize - 1) / pageSize);
        data.add("list", list);
        return data;
    }

    /**
     * Game socket 20001/3: the logged-in user joins a room (M200013C2S), answered with 20001/3
     * M200013S2C: result 0 in the room, 1 refused (no such room, another game's, full).
     */
    private void joinRoom(Session session, Frame frame) throws Exception {
        M20001.M200013C2S join = frame.parse(M20001.M200013C2S.parser());
        Room room = rooms.get(join.getRoomId());
        String error = "";
        if (session.userId == 0) {
            error = "请先登录";
        } else if (room == null || room.gameCode != join.getGameCode()) {
            error = "房间不存在";
        } else if (!room.members.contains(session.userId) && room.members.size() >= ROOM_SEATS) {
            error = "房间已满";
        } else if (!room.members.contains(session.userId)) {
            room.members.add(session.userId);
        }
        session.send(20001, 3, M20001.M200013S2C.newBuilder()
                .setResult(error.isEmpty() ? 0 : 1)
                .setError(error)
                .setRoomId(join.getRoomId())
                .setGameCode(join.getGameCode())
                .build());
    }

    /** The picture of every game, goods, banner and shortcut: a 1x1 PNG. */
    static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4v90XAAS8AgQBZQ5yAAAAAElFTkSuQmCC");

    /** A small package: files entries, each a short text. */
    private static byte[] zip(String name, int files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 1; i <= files; i++) {
                zip.putNextEntry(new ZipEntry("part" + i + ".txt"));
                zip.write((name + " part " + i + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ---- questions

    private Object questionLabels(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> label : game(call).questionLabels.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("labelCode", label.getKey());
            row.addProperty("labelTitle", label.getValue());
            list.add(row);
        }
        return list;
    }

    /** The trimmed text of a question field: 1 to max characters. */
    private static String word(Call call, String field, int max) throws ApiException {
        String text = call.has(field) ? call.str(field).trim() : "";
        if (text.isEmpty()) {
            throw new ApiException(BAD_QUESTION, "题目内容不能为空");
        }
        if (text.length() > max) {
            throw new ApiException(BAD_QUESTION, "题目内容不能超过" + max + "个字");
        }
        return text;
    }

    /** Keeps a question of a game under one of its labels; the author earns reward gold. */
    private Object submitQuestion(Call call, int gameCode, int reward, String... texts) throws ApiException {
        User user = call.user();
        String labelCode = call.has("labelCode") ? call.str("labelCode") : "";
        if (!games.get(gameCode).questionLabels.containsKey(labelCode)) {
            throw new ApiException(BAD_QUESTION, "请选择题目类型");
        }
        JsonObject question = new JsonObject();
        question.addProperty("userId", user.id);
        question.addProperty("gameCode", gameCode);
        question.addProperty("labelCode", labelCode);
        JsonArray parts = new JsonArray();
        for (String text : texts) {
            parts.add(text);
        }
        question.add("texts", parts);
        questions.add(question);
        user.gold += reward;
        return null;
    }

    // ---- stores, bag, balances

    private static JsonObject category(int type, String name) {
        JsonObject category = new JsonObject();
        category.addProperty("categoryType", type);
        category.addProperty("categoryCode", String.valueOf(type));
        category.addProperty("categoryName", name);
        return category;
    }

    private Object storeCategory(Call call) throws ApiException {
        call.user();
        game(call);
        JsonArray list = new JsonArray();
        storeCategories.forEach((type, name) -> list.add(category(type, name)));
        return list;
    }

    private Object decorationCategory(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        decorationCategories.forEach((type, name) -> list.add(category(type, name)));
        return list;
    }

    private JsonArray goods(int gameCode, int category) {
        JsonArray list = new JsonArray();
        for (Product product : products.values()) {
            if (product.gameCode != gameCode || product.category != category) {
                continue;
            }
            JsonArray priceList = new JsonArray();
            product.prices.forEach((payType, price) -> {
                JsonObject row = new JsonObject();
                row.addProperty("payType", payType);
                row.addProperty("price", String.valueOf(price));
                priceList.add(row);
            });
            JsonObject group = new JsonObject();
            group.addProperty("priceId", product.id);
            group.add("priceList", priceList);
            JsonArray prices = new JsonArray();
            prices.add(group);
            JsonObject row = new JsonObject();
            row.addProperty("productId", product.id);
            row.addProperty("productName", product.name);
            row.addProperty("picUrl", FILES + "/files/goods/" + product.id + ".png");
            row.add("prices", prices);
            list.add(row);
        }
        return list;
    }

    /** A game store category's goods; data is the list itself, in plain JSON. */
    private Object goodsList(Call call) throws ApiException {
        call.user();
        return goods(game(call).code, call.num("categoryType"));
    }

    /** A decoration store (or top-up) category's goods, in plain JSON under data.list. */
    private Object productInfo(Call call) throws ApiException {
        call.user();
        String category = call.has("oneCategoryId") ? call.str("oneCategoryId") : "";
        JsonObject data = new JsonObject();
        data.add("list", category.matches("\\d+") ? goods(0, Integer.parseInt(category)) : new JsonArray());
        return data;
    }

    /** The ways a top-up can be paid, as the operators set them up: Alipay (1) and WeChat (2), no extras. */
    private Object payTypes(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (int payType = 1; payType <= 2; payType++) {
            JsonObject o = new JsonObject();
            o.addProperty("payType", payType);
            o.addProperty("payExtra", "");
            list.add(o);
        }
        return list;
    }

    /**
     * Buys amount of a product at one of its prices. Gold and diamonds come off the caller's
     * balance (refused beyond it) and the goods go to the bag; a top-up pack makes its order, which
     * the app hands to its web payment (webPay), and the balance stays as it is.
     */
    private Object pay(Call call) throws ApiException {
        User user = call.user();
        Product product = products.get(call.num("productId"));
        int payType = call.num("payType");
        // a top-up pack is paid in money whatever pay type the wallet names
        boolean topUp = product != null && product.gameCode == 0 && product.category == TOP_UP;
        if (product == null || call.num("priceId") != product.id || !(topUp || product.prices.containsKey(payType))) {
            throw new ApiException(NO_SUCH_ITEM, "商品不存在");
        }
        int amount = call.has("amount") ? Integer.parseInt(call.str("amount").trim()) : 1;
        if (amount < 1) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "购买数量不正确");
        }
        if (topUp) {
            TopUp order = new TopUp("T" + System.currentTimeMillis() + nextTopUp++, user.id, product, amount);
            topUps.put(order.orderNo, order);
            JsonObject data = new JsonObject();
            data.addProperty("orderNo", order.orderNo);
            data.addProperty("productName", product.name);
            data.addProperty("totalAmount", String.valueOf(product.prices.get(PAY_MONEY) * amount));
            return data;
        }
        int cost = product.prices.get(payType) * amount;
        int balance = payType == PAY_GOLD ? user.gold : user.diamond;
        if (cost > balance) {
            throw new ApiException(NOT_ENOUGH, payType == PAY_GOLD ? "金币不足" : "钻石不足");
        }
        if (payType == PAY_GOLD) {
            user.gold -= cost;
        } else {
            user.diamond -= cost;
        }
        spent.merge(user.id, (long) cost, Long::sum);
        Item item = find(user.id, product);
        if (item == null) {
            item = new Item(nextItemId++, user.id, product);
            bag.add(item);
        }
        if (product.sort == DECORATION) {
            item.until = Math.max(item.until, System.currentTimeMillis()) + 7 * DAY * amount;
        } else {
            item.num += amount;
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", "G" + item.id + "-" + System.currentTimeMillis());
        return data;
    }

    /**
     * {orderNo, productName, totalAmount}: the checkout of the caller's top-up order, the payment
     * provider's web page (url) that the app opens; the money is taken there, never here.
     */
    private Object webPay(Call call) throws ApiException {
        User user = call.user();
        TopUp order = topUps.get(call.str("orderNo"));
        if (order == null || order.userId != user.id) {
            throw new ApiException(NO_SUCH_ITEM, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("checkoutId", "RM" + order.orderNo);
        data.addProperty("url", "https://api.example/orderApi/payment/revenueMonster/checkout?checkoutId=RM" + order.orderNo);
        return data;
    }

    private Item find(long userId, Product product) {
        for (Item item : bag) {
            if (item.userId == userId && item.product == product) {
                return item;
            }
        }
        return null;
    }

    /** The caller's goods of one game (0: the decoration store's). */
    private Object backpack(Call call) throws ApiException {
        User user = call.user();
        int gameCode = call.has("gameCode") ? call.num("gameCode") : 0;
        JsonArray list = new JsonArray();
        String format = "yyyy-MM-dd";
        for (Item item : bag) {
            if (item.userId != user.id || item.product.gameCode != gameCode) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", item.id);
            row.addProperty("userId", user.id);
            row.addProperty("productId", item.product.id);
            row.addProperty("productName", item.product.name);
            row.addProperty("productNum", item.num);
            row.addProperty("picUrl", FILES + "/files/goods/" + item.product.id + ".png");
            row.addProperty("productStatus", item.status);
            row.addProperty("sort", item.product.sort);
            row.addProperty("descript", item.product.descript);
            row.addProperty("termDescribe", item.product.sort == DECORATION
                    ? new SimpleDateFormat(format).format(new Date(item.until)) : "");
            list.add(row);
        }
        return list;
    }

    /**
     * Uses a bag item: a decoration (sort 1) is put on, taking off the one of its category worn
     * before, or taken off when worn; a prop (sort 2) loses amount from its count.
     */
    private Object consume(Call call) throws ApiException {
        User user = call.user();
        Item item = null;
        for (Item candidate : bag) {
            if (candidate.id == call.num("id") && candidate.userId == user.id) {
                item = candidate;
            }
        }
        if (item == null || item.product.sort != call.num("sort")) {
            throw new ApiException(NO_SUCH_ITEM, "物品不存在");
        }
        if (item.product.sort == DECORATION) {
            if (item.status == 2) {
                item.status = 1;
            } else {
                for (Item other : bag) {
                    if (other.userId == user.id && other.product.sort == DECORATION
                            && other.product.gameCode == item.product.gameCode && other.product.category == item.product.category) {
                        other.status = 1;
                    }
                }
                item.status = 2;
            }
        } else {
            int amount = call.has("amount") ? call.num("amount") : 1;
            if (amount < 1 || amount > item.num) {
                throw new ApiException(NOT_ENOUGH, "数量不足");
            }
            item.num -= amount;
            if (item.num == 0) {
                bag.remove(item);
            }
        }
        return null;
    }

    /** A user's profile with the balances. */
    private Object userDetail(Call call) throws ApiException {
        call.user();
        User user = call.store.user(call.lng("userId"));
        if (user == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such user");
        }
        JsonObject data = LoginApi.base(user);
        data.addProperty("gold", user.gold);
        data.addProperty("diamond", user.diamond);
        return data;
    }

    // ---- rankings

    /**
     * The rankings so far: type 1 the users by the charm they received, 2 by what they spent in the
     * stores, 3 the rooms by the gifts given in them. The last period (past), a calendar week from
     * Monday, counts the gifts given in it: 1 by receiver, 2 by sender, 3 by room. The week stars
     * ({type 1 this week, 2 last week, giftId}) rank the receivers of that gift by its worth.
     */
    private Object ranking(Call call, boolean past) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        int type = call.num("type");
        boolean weekStar = call.path.endsWith("/weekStarRanking");
        if (type < 1 || type > (weekStar ? 2 : 3)) {
            return list;
        }
        Map<Long, Long> values = new HashMap<>();
        if (past || weekStar) {
            long thisWeek = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY)
                    .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            boolean lastWeek = past || type == 2;
            for (RoomGiftsApi.Given given : Main.api(RoomGiftsApi.class).given) {
                boolean counted = lastWeek ? given.time >= thisWeek - 7 * DAY && given.time < thisWeek : given.time >= thisWeek;
                if (counted && (!weekStar || given.giftId == call.num("giftId"))) {
                    long key = weekStar || type == 1 ? given.receiverId : type == 2 ? given.senderId : given.roomId;
                    values.merge(key, given.worth, Long::sum);
                }
            }
        } else if (type == 1) {
            // type 1: the charm users received, 2: what they spent in the stores, 3: the gifts given in each room
            for (User user : call.store.users()) {
                if (MineApi.charmOf(user) > 0) {
                    values.put(user.id, MineApi.charmOf(user));
                }
            }
        } else if (type == 2) {
            values.putAll(spent);
        } else {
            for (server.Room room : call.store.rooms()) {
                RoomApi.RoomState state = Main.api(RoomApi.class).state(room.id);
                long worth = state.charm.values().stream().mapToLong(Long::longValue).sum();
                if (worth > 0) {
                    values.put(room.id, worth);
                }
            }
        }
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(values.entrySet());
        ranked.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        int sort = 1;
        for (Map.Entry<Long, Long> row : ranked) {
            server.Room room = type == 3 ? call.store.room(row.getKey()) : null;
            if (type == 3 && room == null) {
                continue;
            }
            User user = call.store.user(room != null ? room.ownerId : row.getKey());
            JsonObject info = new JsonObject();
            info.addProperty("sort", sort++);
            info.addProperty("userId", user.id);
            info.addProperty("nickName", user.nickName);
            info.addProperty("thumbIconUrl", user.thumbIconUrl);
            info.addProperty("showValue", row.getValue());
            if (weekStar) {
                info.addProperty("giftValue", String.valueOf(row.getValue()));
            }
            if (room != null) {
                info.addProperty("roomId", room.id);
                info.addProperty("roomName", room.name);
            }
            list.add(info);
        }
        return list;
    }
}
