// Stands in for the app's backend (not reachable here): companions ("players") and their orders.
// A user applies to be a companion, certifies skills of the catalogue and sets a price; others
// find them per skill, book rounds for diamonds (a coupon takes off a part; a booking beyond the
// balance is refused), the companion accepts, refuses or finishes over the chat socket, and the buyer rates.
// Voice calls ring the other user's chat socket. Reviews of applications and certifications wait
// for the back office (/manageApi/review/decide), which no app screen calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrorex.live.proto.c10002msg.C10002;
import com.ralrorex.live.proto.c30000msg.C30000;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderApi implements Api {

    /** A booking beyond the buyer's diamonds. */
    public static final int NOT_ENOUGH_DIAMONDS = 30010;
    public static final int NOT_ALLOWED = 30011;
    /** Skill certification states (validation/status answers them as its code). */
    public static final int CERT_NONE = 1120;
    public static final int CERT_REVIEW = 1117;
    public static final int CERT_PASSED = 1118;
    public static final int CERT_REJECTED = 1121;
    /** Companion application states (auth/info). */
    public static final int APPLY_NONE = -1;
    public static final int APPLY_REVIEW = 0;
    public static final int APPLY_PASSED = 1;
    public static final int APPLY_REJECTED = 2;
    /** Order states, as the chat reads them. */
    public static final int ORDER_VALID = 1;
    public static final int ORDER_QUIT = 2;
    public static final int SERVICE_WAITING = 0;
    public static final int SERVICE_ACCEPTED = 1;
    public static final int SERVICE_REFUSED = 2;
    public static final int SERVICE_FINISHED = 3;
    /** Call states of 30000/1; 0 is the invitation the callee gets. */
    public static final int CALL_INVITE = 0;
    public static final int CALL_ANSWERED = 1;
    public static final int CALL_REFUSED = 2;
    public static final int CALL_HUNG_UP = 4;

    static final int DEFAULT_PRICE = 10;
    static final String[] RULES = {
            "The companion starts the service after accepting the order",
            "An order not accepted can be refused and is then not charged",
            "Rate the service after it is finished"};

    /** The skill catalogue: skillType → name. */
    static final Map<String, String> SKILLS = new LinkedHashMap<>();
    /** Service countries and their regions. */
    static final Map<Integer, String> COUNTRIES = new LinkedHashMap<>();
    static final Map<Integer, Object[]> REGIONS = new LinkedHashMap<>();

    static {
        SKILLS.put("1", "Honor of Kings");
        SKILLS.put("2", "Game for Peace");
        SKILLS.put("3", "Chat");
        SKILLS.put("4", "Singing");
        COUNTRIES.put(1, "China");
        COUNTRIES.put(2, "Malaysia");
        REGIONS.put(11, new Object[]{1, "East China"});
        REGIONS.put(12, new Object[]{1, "South China"});
        REGIONS.put(21, new Object[]{2, "Kuala Lumpur"});
    }

    static class Skill {
        int id;
        long userId;
        String skillType;
        int cert = CERT_NONE;
        String iconURL;
        String voiceURL;
        String describe;
        int price = DEFAULT_PRICE;
        int serviceButton = 1;
        int regionId;
    }

    static class Order {
        String orderNo;
        long recordId;
        long buyerId;
        long companionId;
        String skillType;
        int price;
        int rounds;
        int payAmount;
        int orderStatus = ORDER_VALID;
        int serviceStatus = SERVICE_WAITING;
        String ctime;
        String receiveTime;
        String endTime;
        int star;
        String appraise;
        String quitReason;
        String[] quitPictures;
    }

    static class Coupon {
        int id;
        long userId;
        String name;
        int discount;
        int fullReduction;
        boolean used;
        long expires;
    }

    static class PhoneCall {
        long id;
        long caller;
        long callee;
    }

    private final Map<Long, Integer> applications = new HashMap<>();
    private final Map<Long, Map<String, Skill>> skills = new HashMap<>();
    /** userId → taking orders (orderButton) 1 or 0. */
    private final Map<Long, Integer> orderButtons = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<Long, List<Coupon>> coupons = new HashMap<>();
    private final Map<Long, PhoneCall> calls = new HashMap<>();
    private int nextId = 1;
    private long nextOrder = 1;
    private Router router;
    private MessageApi messages;

    @Override
    public void register(Router router) {
        this.router = router;
        messages = Main.api(MessageApi.class);
        router.post("/userApi/play/service/project", this::projects);
        router.post("/userApi/happy/play/service/project", this::projects);
        router.post("/userApi/play/service/info", this::companions);
        router.post("/userApi/play/user/info/details", this::detail);
        router.post("/userApi/play/user/appraise", this::appraisals);
        router.post("/userApi/happy/user/appraise", this::userAppraisals);
        router.post("/userApi/happy/play/user/info", this::passedSkills);
        router.post("/userApi/player/pass/info", this::passedSkills);
        router.post("/userApi/player/lose/info", this::notPassedSkills);
        router.post("/userApi/happy/play/agreement", this::rules);
        router.post("/orderApi/happy/pay/order", this::book);
        router.post("/userApi/player/order/coupon", this::coupons);
        router.post("/userApi/happy/play/order/info", this::orderList);
        router.post("/orderApi/happy/order/appraise", this::appraise);
        router.post("/orderApi/player/notice/applyOrder", this::applyQuit);
        router.post("/userApi/play/auth/info", this::applicationInfo);
        router.post("/userApi/happy/play/auth/info", this::applicationInfo);
        router.post("/userApi/play/auth", this::apply);
        router.post("/userApi/player/validation/status", this::certificationStatus);
        router.post("/userApi/player/auth", this::certify);
        router.post("/manageApi/review/decide", this::decide);
        router.post("/userApi/happy/play/service/manage/info", this::manageInfo);
        router.post("/userApi/player/order/num", this::manageInfo);
        router.post("/userApi/happy/play/order/service/update", this::orderButton);
        router.post("/userApi/play/service/manage/update", this::updateSkill);
        router.post("/userApi/happy/play/service/manage/update", this::updateSkill);
        router.post("/userApi/play/service/region/info", this::regions);
        router.post("/userApi/player/switch", this::switchSkills);
        router.post("/userApi/player/skill/Info/edit", this::editDescribe);
        router.post("/orderApi/player/notice/sendPhoneRoomId", this::dial);
        for (String type : SKILLS.keySet()) {
            router.file("/skill/" + type + ".png", squarePng(0x6A4CE0 + Integer.parseInt(type) * 0x101010));
        }
        router.sockets.on(Sockets.ROOM, 10002, 16, this::orderStep);
        router.sockets.on(Sockets.ROOM, 30000, 1, this::callState);
    }

    // ---- rules the endpoints rest on ----

    /** What is left to pay for rounds at price with coupon (null: none); never below 0. */
    static int payAmount(int price, int rounds, Coupon coupon) {
        int total = price * rounds;
        if (coupon != null) {
            total -= coupon.discount;
        }
        return Math.max(total, 0);
    }

    /** A coupon applies to an order total when it is unused, not expired and the total reaches its threshold. */
    static boolean usable(Coupon coupon, int orderTotal, long now) {
        return !coupon.used && coupon.expires > now && orderTotal >= coupon.fullReduction;
    }

    /**
     * The service status after the companion's op (1 accept, 2 refuse, 3 finish) on an order in
     * service status current; -1 when the op is not allowed then.
     */
    static int nextServiceStatus(int current, int op) {
        if (op == 1 && current == SERVICE_WAITING) {
            return SERVICE_ACCEPTED;
        }
        if (op == 2 && current == SERVICE_WAITING) {
            return SERVICE_REFUSED;
        }
        if (op == 3 && current == SERVICE_ACCEPTED) {
            return SERVICE_FINISHED;
        }
        return -1;
    }

    // ---- catalogue and companions ----

    private Object projects(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (String type : SKILLS.keySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("skillType", type);
            o.addProperty("skillName", SKILLS.get(type));
            o.addProperty("skillUrl", skillUrl(type));
            o.addProperty("type", kind(type));
            o.addProperty("requiredOrderNum", 1);
            list.add(o);
        }
        return list;
    }

    /** Companions offering skillType, taking orders, optionally of one sex; 30 a page. */
    private Object companions(Call call) throws ApiException {
        call.user();
        String type = call.str("skillType");
        List<JsonObject> found = new ArrayList<>();
        for (Map<String, Skill> own : skills.values()) {
            Skill s = own.get(type);
            if (s == null || s.cert != CERT_PASSED || s.serviceButton != 1 || orderButton(s.userId) != 1) {
                continue;
            }
            User u = call.store.user(s.userId);
            if (call.has("sex") && u.sex != call.num("sex")) {
                continue;
            }
            found.add(skillJson(call.store, s));
        }
        return page(found, call.num("pageNum"), call.num("pageSize"));
    }

    private Object detail(Call call) throws ApiException {
        call.user();
        Skill s = passedSkill(call.lng("toUserId"), call.str("skillType"));
        JsonObject o = skillJson(call.store, s);
        int[] stars = new int[6];
        int count = 0;
        for (Order order : rated(s)) {
            stars[order.star]++;
            count++;
        }
        JsonObject section = new JsonObject();
        String[] names = {"", "one", "two", "three", "four", "five"};
        for (int i = 1; i <= 5; i++) {
            section.addProperty(names[i], count == 0 ? 0 : stars[i] * 100.0 / count);
        }
        o.add("sectionMap", section);
        return o;
    }

    private Object appraisals(Call call) throws ApiException {
        call.user();
        return appraisalPage(call, rated(passedSkill(call.lng("toUserId"), call.str("skillType"))));
    }

    /** {toUserId, pageNum, pageSize}: the appraisals of all that companion's skills, newest first. */
    private Object userAppraisals(Call call) throws ApiException {
        call.user();
        long companionId = call.lng("toUserId");
        List<Order> rated = new ArrayList<>();
        for (Order o : orders) {
            if (o.companionId == companionId && o.star > 0) {
                rated.add(o);
            }
        }
        return appraisalPage(call, rated);
    }

    private static JsonObject appraisalPage(Call call, List<Order> rated) throws ApiException {
        List<JsonObject> list = new ArrayList<>();
        for (int i = rated.size() - 1; i >= 0; i--) {
            Order order = rated.get(i);
            User buyer = call.store.user(order.buyerId);
            JsonObject o = new JsonObject();
            o.addProperty("userId", buyer.id);
            o.addProperty("nickName", buyer.nickName);
            o.addProperty("sex", buyer.sex);
            o.addProperty("iconUrl", buyer.iconUrl);
            o.addProperty("thumbIconUrl", buyer.thumbIconUrl);
            o.addProperty("userStar", order.star);
            o.addProperty("userAppraise", order.appraise);
            o.addProperty("ctime", order.endTime);
            list.add(o);
        }
        return page(list, call.num("pageNum"), call.num("pageSize"));
    }

    /** The skills of toUserId that passed certification. */
    private Object passedSkills(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (Skill s : skillsOf(call.lng("toUserId")).values()) {
            if (s.cert == CERT_PASSED) {
                list.add(skillJson(call.store, s));
            }
        }
        return list;
    }

    /** The catalogue skills of toUserId not passed yet: the ones that can still be certified. */
    private Object notPassedSkills(Call call) throws ApiException {
        call.user();
        Map<String, Skill> own = skillsOf(call.lng("toUserId"));
        JsonArray list = new JsonArray();
        for (String type : SKILLS.keySet()) {
            Skill s = own.get(type);
            if (s == null || s.cert != CERT_PASSED) {
                JsonObject o = new JsonObject();
                o.addProperty("skillType", type);
                o.addProperty("skillName", SKILLS.get(type));
                o.addProperty("skillUrl", skillUrl(type));
                o.addProperty("type", kind(type));
                list.add(o);
            }
        }
        return list;
    }

    private Object rules(Call call) throws ApiException {
        call.user();
        JsonObject o = new JsonObject();
        JsonArray rule = new JsonArray();
        for (String r : RULES) {
            rule.add(r);
        }
        o.add("rule", rule);
        return o;
    }

    // ---- orders ----

    /** {playUserId, skillType, orderNum, couponId}: books rounds of a companion's skill. */
    private Object book(Call call) throws ApiException {
        User buyer = call.user();
        long companionId = call.lng("playUserId");
        if (companionId == buyer.id) {
            throw new ApiException(NOT_ALLOWED, "You can't book yourself");
        }
        Skill s = passedSkill(companionId, call.str("skillType"));
        if (s.serviceButton != 1 || orderButton(companionId) != 1) {
            throw new ApiException(NOT_ALLOWED, "This companion is not taking orders now");
        }
        int rounds = call.has("orderNum") ? call.num("orderNum") : 1;
        if (rounds < 1) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Book at least one round");
        }
        Coupon coupon = null;
        if (call.has("couponId") && call.num("couponId") > 0) {
            coupon = coupon(buyer.id, call.num("couponId"));
            if (coupon == null || !usable(coupon, s.price * rounds, System.currentTimeMillis())) {
                throw new ApiException(NOT_ALLOWED, "This coupon can't be used for this order");
            }
        }
        int pay = payAmount(s.price, rounds, coupon);
        if (pay > buyer.diamond) {
            throw new ApiException(NOT_ENOUGH_DIAMONDS, "Not enough diamonds: " + pay + " are needed");
        }
        buyer.diamond -= pay;
        if (coupon != null) {
            coupon.used = true;
        }
        Order order = new Order();
        order.orderNo = "PO" + System.currentTimeMillis() + nextOrder++;
        order.buyerId = buyer.id;
        order.companionId = companionId;
        order.skillType = s.skillType;
        order.price = s.price;
        order.rounds = rounds;
        order.payAmount = pay;
        order.ctime = now();
        orders.add(order);
        // the order card is a record of the chat, as the companion's message (their side finishes
        // it there); it shows the order as it stands whenever the chat is loaded
        order.recordId = messages.orderCard(companionId, buyer.id, "[Order] " + SKILLS.get(s.skillType), () -> cardJson(order));
        User player = call.store.user(companionId);
        C10002.C1000215s2c push = C10002.C1000215s2c.newBuilder().setResult(0).setRecordId(order.recordId)
                .setUserInfo(C10002.ESUserInfo.newBuilder().setUserId(player.id).setAlias(player.nickName)
                        .setIconURL(player.thumbIconUrl))
                .setHappyPlayOrderInfo(orderProto(order)).build();
        pushToBoth(order, 10002, 15, push);
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", order.orderNo);
        o.addProperty("payAmount", pay);
        return o;
    }

    /** {skillType, orderAmount, couponType}: type 0 the coupons usable for that total, 1 the others. */
    private Object coupons(Call call) throws ApiException {
        User user = call.user();
        int total = call.num("orderAmount");
        long now = System.currentTimeMillis();
        boolean wantUsable = call.num("couponType") == 0;
        JsonArray list = new JsonArray();
        for (Coupon c : couponsOf(user.id)) {
            boolean ok = usable(c, total, now);
            if (ok != wantUsable) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("couponId", c.id);
            o.addProperty("discount", c.discount);
            o.addProperty("fullReduction", c.fullReduction);
            o.addProperty("categoryType", 0);
            o.addProperty("categoryName", c.name);
            o.addProperty("couponStatus", ok ? 0 : c.used ? 1 : 2);
            o.addProperty("expiresDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(c.expires)));
            o.addProperty("userId", user.id);
            list.add(o);
        }
        return list;
    }

    /**
     * {serviceType, pageNum, pageSize}: 1 the orders I serve that are waiting or in service, 2
     * all orders I booked or served; newest first. Each row names the other user.
     */
    private Object orderList(Call call) throws ApiException {
        User me = call.user();
        int type = call.num("serviceType");
        List<JsonObject> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            boolean current = o.companionId == me.id && o.orderStatus == ORDER_VALID
                    && (o.serviceStatus == SERVICE_WAITING || o.serviceStatus == SERVICE_ACCEPTED);
            boolean mine = o.companionId == me.id || o.buyerId == me.id;
            if (type == 1 ? current : mine) {
                list.add(orderJson(call.store, o, me.id));
            }
        }
        return page(list, call.num("pageNum"), call.num("pageSize"));
    }

    /** {orderNo, star, appraise}: the buyer rates a finished order once, 1 to 5 stars. */
    private Object appraise(Call call) throws ApiException {
        User me = call.user();
        Order o = order(call.str("orderNo"));
        if (o.buyerId != me.id) {
            throw new ApiException(NOT_ALLOWED, "Only the buyer rates an order");
        }
        if (o.serviceStatus != SERVICE_FINISHED) {
            throw new ApiException(NOT_ALLOWED, "The order is not finished yet");
        }
        if (o.star > 0) {
            throw new ApiException(NOT_ALLOWED, "The order is already rated");
        }
        int star = call.num("star");
        if (star < 1 || star > 5) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please give 1 to 5 stars");
        }
        o.star = star;
        o.appraise = call.has("appraise") ? call.str("appraise") : "";
        return null;
    }

    /** {orderNo, imgDec, imgList}: the buyer quits an order not finished; it stops at once. */
    private Object applyQuit(Call call) throws ApiException {
        User me = call.user();
        Order o = order(call.str("orderNo"));
        if (o.buyerId != me.id) {
            throw new ApiException(NOT_ALLOWED, "Only the buyer can quit an order");
        }
        if (o.orderStatus != ORDER_VALID || o.serviceStatus == SERVICE_FINISHED || o.serviceStatus == SERVICE_REFUSED) {
            throw new ApiException(NOT_ALLOWED, "This order can't be quit any more");
        }
        o.orderStatus = ORDER_QUIT;
        o.quitReason = call.str("imgDec");
        o.quitPictures = call.has("imgList") ? Router.GSON.fromJson(call.args.get("imgList"), String[].class) : new String[0];
        pushToBoth(o, 10002, 16, statusProto(o, 0));
        return null;
    }

    /** 10002/16 from the companion: op 1 accept, 2 refuse, 3 finish; both users get the new status. */
    private void orderStep(Session session, Frame frame) throws Exception {
        C10002.C1000216c2s step = frame.parse(C10002.C1000216c2s.parser());
        Order o = null;
        for (Order each : orders) {
            if (each.orderNo.equals(step.getOrderNo())) {
                o = each;
            }
        }
        int next = o == null || o.companionId != session.userId || o.orderStatus != ORDER_VALID
                ? -1 : nextServiceStatus(o.serviceStatus, step.getOp());
        if (next < 0) {
            session.send(10002, 16, C10002.C1000216s2c.newBuilder().setResult(1).setRecordId(step.getRecordId()).build());
            return;
        }
        o.serviceStatus = next;
        if (next == SERVICE_ACCEPTED) {
            o.receiveTime = now();
        } else if (next == SERVICE_FINISHED) {
            o.endTime = now();
        }
        pushToBoth(o, 10002, 16, statusProto(o, 0));
    }

    // ---- becoming a companion, skills ----

    private Object applicationInfo(Call call) throws ApiException {
        User me = call.user();
        JsonObject o = new JsonObject();
        o.addProperty("userId", me.id);
        o.addProperty("status", applications.getOrDefault(me.id, APPLY_NONE));
        return o;
    }

    /** Applies to be a companion: a new or refused application goes to review. */
    private Object apply(Call call) throws ApiException {
        User me = call.user();
        int status = applications.getOrDefault(me.id, APPLY_NONE);
        if (status != APPLY_NONE && status != APPLY_REJECTED) {
            throw new ApiException(NOT_ALLOWED, status == APPLY_REVIEW ? "Your application is being reviewed" : "You are a companion already");
        }
        applications.put(me.id, APPLY_REVIEW);
        return applicationInfo(call);
    }

    /** {skillType}: answered as the code of the skill's certification state. */
    private Object certificationStatus(Call call) throws ApiException {
        User me = call.user();
        Skill s = skillsOf(me.id).get(call.str("skillType"));
        int cert = s == null ? CERT_NONE : s.cert;
        String[] msgs = {"Not certified yet", "Being reviewed", "Certified", "Not approved, please try again"};
        int i = cert == CERT_NONE ? 0 : cert == CERT_REVIEW ? 1 : cert == CERT_PASSED ? 2 : 3;
        throw new ApiException(cert, msgs[i]);
    }

    /** {skillType, iconURL, voiceURL, skillDescribe}: a certification goes to review. */
    private Object certify(Call call) throws ApiException {
        User me = call.user();
        String type = call.str("skillType");
        if (!SKILLS.containsKey(type)) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such skill");
        }
        String icon = call.has("iconURL") ? call.str("iconURL") : "";
        String voice = call.has("voiceURL") ? call.str("voiceURL") : "";
        String describe = call.has("skillDescribe") ? call.str("skillDescribe").trim() : "";
        if (icon.isEmpty() || voice.isEmpty() || describe.isEmpty()) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "A picture, a voice clip and a description are needed");
        }
        Skill s = skillsOf(me.id).get(type);
        if (s != null && (s.cert == CERT_REVIEW || s.cert == CERT_PASSED)) {
            throw new ApiException(NOT_ALLOWED, s.cert == CERT_REVIEW ? "Being reviewed" : "Certified already");
        }
        if (s == null) {
            s = new Skill();
            s.id = nextId++;
            s.userId = me.id;
            s.skillType = type;
            skillsOf(me.id).put(type, s);
        }
        s.iconURL = icon;
        s.voiceURL = voice;
        s.describe = describe;
        s.cert = CERT_REVIEW;
        return null;
    }

    /**
     * The back office's review: {userId, pass 1|0[, skillType | identity 1]}: decides the
     * companion application, with skillType that skill's certification, with identity the user's
     * identity photos (LoginApi). Only something under review.
     */
    private Object decide(Call call) throws ApiException {
        long userId = call.lng("userId");
        boolean pass = call.num("pass") == 1;
        if (call.has("identity")) {
            LoginApi.decideIdentity(userId, pass);
        } else if (call.has("skillType")) {
            Skill s = skillsOf(userId).get(call.str("skillType"));
            if (s == null || s.cert != CERT_REVIEW) {
                throw new ApiException(NOT_ALLOWED, "Nothing to review");
            }
            s.cert = pass ? CERT_PASSED : CERT_REJECTED;
        } else {
            if (applications.getOrDefault(userId, APPLY_NONE) != APPLY_REVIEW) {
                throw new ApiException(NOT_ALLOWED, "Nothing to review");
            }
            applications.put(userId, pass ? APPLY_PASSED : APPLY_REJECTED);
        }
        return null;
    }

    /** Counts of my served orders (current, finished), my orderButton and my certified skills. */
    private Object manageInfo(Call call) throws ApiException {
        User me = call.user();
        int current = 0;
        int finished = 0;
        for (Order o : orders) {
            if (o.companionId == me.id && o.orderStatus == ORDER_VALID) {
                if (o.serviceStatus == SERVICE_WAITING || o.serviceStatus == SERVICE_ACCEPTED) {
                    current++;
                } else if (o.serviceStatus == SERVICE_FINISHED) {
                    finished++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("currentOrderNum", current);
        o.addProperty("endOrderNum", finished);
        o.addProperty("orderButton", orderButton(me.id));
        JsonArray list = new JsonArray();
        for (Skill s : skillsOf(me.id).values()) {
            if (s.cert == CERT_PASSED) {
                list.add(skillJson(call.store, s));
            }
        }
        o.add("userSkillList", list);
        return o;
    }

    private Object orderButton(Call call) throws ApiException {
        User me = call.user();
        int button = call.num("orderButton");
        if (button != 0 && button != 1) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "orderButton is 0 or 1");
        }
        orderButtons.put(me.id, button);
        return null;
    }

    /** {skillType[, orderAmount][, serviceRegionId][, serviceButton]} of one of my certified skills. */
    private Object updateSkill(Call call) throws ApiException {
        User me = call.user();
        Skill s = passedSkill(me.id, call.str("skillType"));
        int price = s.price;
        int region = s.regionId;
        int button = s.serviceButton;
        if (call.has("orderAmount")) {
            String amount = call.str("orderAmount").trim();
            if (!amount.matches("\\d{1,6}") || Integer.parseInt(amount) < 1) {
                throw new ApiException(ApiException.BAD_ARGUMENTS, "The price is a whole number of diamonds, at least 1");
            }
            price = Integer.parseInt(amount);
        }
        if (call.has("serviceRegionId") && call.num("serviceRegionId") != -1) {
            region = call.num("serviceRegionId");
            if (!REGIONS.containsKey(region)) {
                throw new ApiException(ApiException.BAD_ARGUMENTS, "No such region");
            }
        }
        if (call.has("serviceButton") && call.num("serviceButton") != -1) {
            button = call.num("serviceButton") == 1 ? 1 : 0;
        }
        s.price = price;
        s.regionId = region;
        s.serviceButton = button;
        return skillJson(call.store, s);
    }

    /** Without serviceCountryId the countries, with it that country's regions. */
    private Object regions(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        if (!call.has("serviceCountryId")) {
            for (Map.Entry<Integer, String> c : COUNTRIES.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("serviceCountryId", c.getKey());
                o.addProperty("serviceCountryName", c.getValue());
                list.add(o);
            }
            return list;
        }
        int country = call.num("serviceCountryId");
        for (Map.Entry<Integer, Object[]> r : REGIONS.entrySet()) {
            if ((int) r.getValue()[0] == country) {
                JsonObject o = new JsonObject();
                o.addProperty("serviceCountryId", country);
                o.addProperty("serviceCountryName", COUNTRIES.get(country));
                o.addProperty("serviceRegionId", r.getKey());
                o.addProperty("serviceRegionName", (String) r.getValue()[1]);
                list.add(o);
            }
        }
        return list;
    }

    /** {type "1", skillType}: turns that skill on or off; {type "2"}: turns taking orders on or off. */
    private Object switchSkills(Call call) throws ApiException {
        User me = call.user();
        if ("1".equals(call.str("type"))) {
            Skill s = passedSkill(me.id, call.str("skillType"));
            s.serviceButton = s.serviceButton == 1 ? 0 : 1;
        } else {
            orderButtons.put(me.id, orderButton(me.id) == 1 ? 0 : 1);
        }
        return null;
    }

    /** {id, skillDescribe}: the description of one of my skills. */
    private Object editDescribe(Call call) throws ApiException {
        User me = call.user();
        String describe = call.str("skillDescribe").trim();
        if (describe.isEmpty()) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please describe your skill");
        }
        for (Skill s : skillsOf(me.id).values()) {
            if (s.id == call.num("id")) {
                s.describe = describe;
                return null;
            }
        }
        throw new ApiException(ApiException.BAD_ARGUMENTS, "No such skill");
    }

    // ---- calls and files ----

    /** {toUserId}: a call room for me and toUserId; toUserId's chat socket rings (CallState 0). */
    private Object dial(Call call) throws ApiException {
        User me = call.user();
        long to = call.lng("toUserId");
        if (to == me.id || call.store.user(to) == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such user");
        }
        if (router.sockets.sessions(to, Sockets.ROOM).isEmpty()) {
            throw new ApiException(NOT_ALLOWED, "The other user is not online");
        }
        for (PhoneCall c : calls.values()) {
            if (c.caller == to || c.callee == to) {
                throw new ApiException(NOT_ALLOWED, "The other user is busy");
            }
        }
        PhoneCall c = new PhoneCall();
        c.id = 900000 + nextId++;
        c.caller = me.id;
        c.callee = to;
        calls.put(c.id, c);
        for (Session s : router.sockets.sessions(to, Sockets.ROOM)) {
            s.send(30000, 1, C30000.C300001s2c.newBuilder().setResult(CALL_INVITE).setToUserId(me.id).setPhoneRoomId(c.id).build());
        }
        JsonObject o = new JsonObject();
        o.addProperty("phoneId", c.id);
        return o;
    }

    /** 30000/1: my state of a call goes to the other user; refusing or hanging up ends the call. */
    private void callState(Session session, Frame frame) throws Exception {
        C30000.C300001c2s state = frame.parse(C30000.C300001c2s.parser());
        for (Session s : router.sockets.sessions(state.getToUserId(), Sockets.ROOM)) {
            s.send(30000, 1, C30000.C300001s2c.newBuilder().setResult(state.getState()).setToUserId(session.userId)
                    .setPhoneRoomId(state.getPhoneRoomId()).build());
        }
        if (state.getState() == CALL_REFUSED || state.getState() == CALL_HUNG_UP) {
            calls.values().removeIf(c -> (c.caller == session.userId && c.callee == state.getToUserId())
                    || (c.callee == session.userId && c.caller == state.getToUserId()));
        }
    }

    /** A 16x16 PNG of one colour: the skill icons the app loads from media.example. */
    static byte[] squarePng(int rgb) {
        try {
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            pngChunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).put((byte) 0)
                    .put((byte) 0).put((byte) 0).array());
            java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(packed)) {
                z.write(raw.toByteArray());
            }
            pngChunk(png, "IDAT", packed.toByteArray());
            pngChunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pngChunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers ----

    private Map<String, Skill> skillsOf(long userId) {
        return skills.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private Skill passedSkill(long userId, String type) throws ApiException {
        Skill s = skillsOf(userId).get(type);
        if (s == null || s.cert != CERT_PASSED) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "This user doesn't offer that skill");
        }
        return s;
    }

    /** userId's card on the home tab: the first skill they offer now, or null when they offer none. */
    JsonObject homeCard(Store store, long userId) {
        for (Skill s : skills.getOrDefault(userId, new HashMap<>()).values()) {
            if (s.cert == CERT_PASSED && s.serviceButton == 1 && orderButton(userId) == 1) {
                return skillJson(store, s);
            }
        }
        return null;
    }

    private int orderButton(long userId) {
        return orderButtons.getOrDefault(userId, 1);
    }

    private List<Order> rated(Skill s) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.companionId == s.userId && o.skillType.equals(s.skillType) && o.star > 0) {
                list.add(o);
            }
        }
        return list;
    }

    /** A new user's coupons: two welcome coupons, valid for 30 days; each takes off less than its threshold. */
    private List<Coupon> couponsOf(long userId) {
        return coupons.computeIfAbsent(userId, k -> {
            List<Coupon> list = new ArrayList<>();
            list.add(newCoupon(userId, "Welcome coupon", 5, 10));
            list.add(newCoupon(userId, "Big order coupon", 20, 50));
            return list;
        });
    }

    private Coupon newCoupon(long userId, String name, int discount, int fullReduction) {
        Coupon c = new Coupon();
        c.id = nextId++;
        c.userId = userId;
        c.name = name;
        c.discount = discount;
        c.fullReduction = fullReduction;
        c.expires = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        return c;
    }

    private Coupon coupon(long userId, int id) {
        for (Coupon c : couponsOf(userId)) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Order order(String orderNo) throws ApiException {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        throw new ApiException(ApiException.BAD_ARGUMENTS, "No such order");
    }

    /** "1" for the game skills (the certification asks for a game screenshot), "2" for the others. */
    private static String kind(String type) {
        return "1".equals(type) || "2".equals(type) ? "1" : "2";
    }

    static String skillUrl(String type) {
        return "https://media.example/skill/" + type + ".png";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonObject skillJson(Store store, Skill s) {
        User u = store.user(s.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("userId", s.userId);
        o.addProperty("nickName", u.nickName);
        o.addProperty("sex", String.valueOf(u.sex));
        o.addProperty("thumbIconUrl", u.thumbIconUrl);
        o.addProperty("skillType", s.skillType);
        o.addProperty("skillName", SKILLS.get(s.skillType));
        o.addProperty("skillUrl", skillUrl(s.skillType));
        o.addProperty("type", kind(s.skillType));
        o.addProperty("skillDescribe", s.describe);
        o.addProperty("voiceUrl", s.voiceURL);
        o.addProperty("homeImgUrl", s.iconURL);
        o.addProperty("orderAmount", s.price);
        o.addProperty("requiredOrderNum", 1);
        o.addProperty("serviceButton", s.serviceButton);
        o.addProperty("online", router.sockets.sessions(s.userId, Sockets.ROOM).isEmpty() ? 0 : 1);
        if (s.regionId != 0) {
            int country = (int) REGIONS.get(s.regionId)[0];
            o.addProperty("serviceCountryId", country);
            o.addProperty("serviceCountryName", COUNTRIES.get(country));
            o.addProperty("serviceRegionId", s.regionId);
            o.addProperty("serviceRegionName", (String) REGIONS.get(s.regionId)[1]);
        }
        int served = 0;
        int stars = 0;
        int rated = 0;
        for (Order order : orders) {
            if (order.companionId == s.userId && order.skillType.equals(s.skillType)) {
                if (order.serviceStatus == SERVICE_FINISHED) {
                    served++;
                }
                if (order.star > 0) {
                    stars += order.star;
                    rated++;
                }
            }
        }
        o.addProperty("orderNum", served);
        o.addProperty("avgStar", rated == 0 ? "0.0" : String.format(java.util.Locale.ROOT, "%.1f", stars / (double) rated));
        return o;
    }

    /** One order as viewer sees it: userId, nickName, sex and icon are the other user's. */
    private JsonObject orderJson(Store store, Order order, long viewer) {
        User other = store.user(order.companionId == viewer ? order.buyerId : order.companionId);
        JsonObject o = new JsonObject();
        o.addProperty("recordId", order.recordId);
        o.addProperty("orderNo", order.orderNo);
        o.addProperty("userId", other.id);
        o.addProperty("nickName", other.nickName);
        o.addProperty("sex", other.sex);
        o.addProperty("thumbIconUrl", other.thumbIconUrl);
        o.addProperty("playUserId", String.valueOf(order.companionId));
        o.addProperty("skillType", order.skillType);
        o.addProperty("skillName", SKILLS.get(order.skillType));
        o.addProperty("skillUrl", skillUrl(order.skillType));
        o.addProperty("orderAmount", order.price * order.rounds);
        o.addProperty("orderNum", order.rounds);
        o.addProperty("payAmount", order.payAmount);
        o.addProperty("orderStatus", order.orderStatus);
        o.addProperty("serviceStatus", order.serviceStatus);
        o.addProperty("ctime", order.ctime);
        o.addProperty("receiveTime", order.receiveTime);
        o.addProperty("startTime", order.receiveTime);
        o.addProperty("endTime", order.endTime);
        o.addProperty("userStar", order.star);
        o.addProperty("userAppraise", order.appraise);
        return o;
    }

    /** The order card of the chat record (ChatSingleOrderInfo). */
    private static JsonObject cardJson(Order o) {
        JsonObject c = new JsonObject();
        c.addProperty("orderNo", o.orderNo);
        c.addProperty("userId", o.buyerId);
        c.addProperty("playUserId", o.companionId);
        c.addProperty("orderStatus", o.orderStatus);
        c.addProperty("serviceStatus", o.serviceStatus);
        c.addProperty("isAppraise", o.star > 0 ? 1 : 0);
        c.addProperty("ctime", o.ctime);
        c.addProperty("receiveTime", o.receiveTime);
        c.addProperty("startTime", o.receiveTime);
        c.addProperty("endTime", o.endTime);
        c.addProperty("orderAmount", String.valueOf(o.price * o.rounds));
        c.addProperty("skillName", SKILLS.get(o.skillType));
        c.addProperty("skillType", o.skillType);
        c.addProperty("skillUrl", skillUrl(o.skillType));
        return c;
    }

    private static C10002.HappyPlayOrderInfo orderProto(Order o) {
        return C10002.HappyPlayOrderInfo.newBuilder().setOrderNo(o.orderNo).setUserId(o.buyerId).setPlayUserId(o.companionId)
                .setOrderStatus(o.orderStatus).setServiceStatus(o.serviceStatus).setCtime(o.ctime)
                .setReceiveTime(o.receiveTime == null ? "" : o.receiveTime).setEndTime(o.endTime == null ? "" : o.endTime)
                .setOrderAmount(o.price * o.rounds).setSkillName(SKILLS.get(o.skillType))
                .setSkillType(Integer.parseInt(o.skillType)).setSkillURL(skillUrl(o.skillType)).build();
    }

    private static C10002.C1000216s2c statusProto(Order o, int result) {
        return C10002.C1000216s2c.newBuilder().setResult(result).setRecordId(o.recordId)
                .setOrderStatus(o.orderStatus).setServiceStatus(o.serviceStatus).build();
    }

    private void pushToBoth(Order o, int channel, int child, com.google.protobuf.MessageLite body) {
        for (long id : new long[]{o.buyerId, o.companionId}) {
            for (Session s : router.sockets.sessions(id, Sockets.ROOM)) {
                s.send(channel, child, body);
            }
        }
    }

    private static JsonObject page(List<JsonObject> all, int pageNum, int pageSize) {
        int size = pageSize < 1 ? 30 : pageSize;
        int from = Math.max(pageNum - 1, 0) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        o.addProperty("pages", Math.max(1, (all.size() + size - 1) / size));
        return o;
    }
}
