// Stands in for the app's backend (not reachable here): login, registration and account endpoints
// of the login area. An SMS code is made per phone and answered in data (there is no SMS here, the
// app shows it). A code logs in the phone it was sent to; a phone that has no account yet is told
// to register (50003) and may then register once. WeChat's side (api.weixin.qq.com) is answered
// here too: an OAuth code stands for the WeChat account of that name. An account binds a phone or
// a WeChat account (bindList lists them); identity photos wait for the back office's review
// (/manageApi/review/decide with identity 1), which verifies the user when it passes them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LoginApi implements Api {

    public static final int WRONG_CODE = 1002;
    /** Login: the phone or social account has no user yet; the app opens registration. */
    public static final int NOT_REGISTERED = 50003;
    /** Login: the account may not log in; the app shows the message in a dialog. */
    public static final int LOGIN_BLOCKED = 50004;
    /** Social login: the account has no phone; msg is "text:userId" and the app opens phone binding. */
    public static final int BIND_PHONE_FIRST = 50002;
    /** Bind: the phone belongs to another account; the app asks and sends confirmBind 1. */
    public static final int PHONE_TAKEN = 30015;
    public static final int WRONG_PASSWORD = 50010;
    /** Identity check: the submitted photos are being reviewed. */
    public static final int CERTIFY_WAITING = 50013;
    /** Wrong SMS codes in a row after which a phone is locked. */
    static final int MAX_WRONG_CODES = 5;

    /** Phones whose code was right but that have no user yet: each may register once. */
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, Integer> wrongCodes = new HashMap<>();
    private final Map<String, Long> weChatUsers = new HashMap<>();
    /** WeChat access_token → the WeChat account (openid, unionid, nickname, sex, headimgurl). */
    private final Map<String, JsonObject> weChatTokens = new HashMap<>();
    /** userId → the submitted identity photos (positiveImg, obverseImg, holdImg). */
    private final Map<Long, JsonObject> certifyRequests = new HashMap<>();
    /** userId → the identity photos the review passed: the user is verified. */
    private final Map<Long, JsonObject> verified = new HashMap<>();
    /** userId → the nickname of the WeChat account bound to it. */
    private final Map<Long, String> weChatNames = new HashMap<>();

    /** The registered instance, for the back office's review (OrderApi's decide). */
    private static LoginApi registered;

    @Override
    public void register(Router router) {
        registered = this;
        router.post("/userApi/login/sendSMS", this::sendSms);
        router.post("/userApi/login/loginWithSMS", this::loginWithSms);
        router.post("/userApi/login/loginWithWeChat", this::loginWithWeChat);
        router.post("/userApi/login/loginWithQQ", this::loginWithQq);
        router.post("/userApi/account/regist", this::regist);
        router.post("/userApi/account/bind", this::bind);
        router.post("/userApi/account/bindList", this::bindList);
        router.post("/userApi/user/getBase", this::userBase);
        router.post("/userApi/common/attribution", this::areaCodes);
        router.post("/manageApi/centerService/agreement", this::agreement);
        router.post("/manageApi/centerService/getUserSettings", this::userSettings);
        router.post("/manageApi/teens/open", this::teensOpen);
        router.post("/manageApi/teens/close", this::teensClose);
        router.post("/manageApi/teens/modifyPWD", this::teensModify);
        router.post("/manageApi/version/getNewVersion", this::newVersion);
        router.post("/userApi/card/v2/certifyInfo", this::certifyInfo);
        router.post("/userApi/card/v2/startCertify", this::startCertify);
        router.get("/sns/oauth2/access_token", this::weChatAccessToken);
        router.get("/sns/userinfo", this::weChatUserInfo);
    }

    private Object sendSms(Call call) throws ApiException {
        String phone = phone(call);
        JsonObject data = new JsonObject();
        data.addProperty("code", call.store.newSmsCode(phone));
        return data;
    }

    private Object loginWithSms(Call call) throws ApiException {
        String phone = phone(call);
        int wrong = wrongCodes.getOrDefault(phone, 0);
        if (wrong >= MAX_WRONG_CODES) {
            throw new ApiException(LOGIN_BLOCKED, "Too many wrong codes: this phone can't log in for now");
        }
        if (!call.has("code") || !call.store.useSmsCode(phone, call.str("code"))) {
            wrongCodes.put(phone, wrong + 1);
            throw new ApiException(WRONG_CODE, "The verification code is wrong");
        }
        wrongCodes.remove(phone);
        User user = call.store.userByPhone(phone);
        if (user == null) {
            verifiedPhones.add(phone);
            throw new ApiException(NOT_REGISTERED, "This phone is not registered yet");
        }
        locate(call, user);
        return login(call.store, user);
    }

    /** {"unionId"}: the user registered with that WeChat account, once it has a phone. */
    private Object loginWithWeChat(Call call) throws ApiException {
        Long id = call.has("unionId") ? weChatUsers.get(call.str("unionId")) : null;
        if (id == null) {
            throw new ApiException(NOT_REGISTERED, "This WeChat account is not registered yet");
        }
        User user = call.store.user(id);
        if (user.phone == null) {
            throw new ApiException(BIND_PHONE_FIRST, "Please bind a phone number first:" + user.id);
        }
        return login(call.store, user);
    }

    /** The app has no QQ sign-in, so no QQ account is ever registered here. */
    private Object loginWithQq(Call call) throws ApiException {
        if (!call.has("openId")) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "openId is missing");
        }
        throw new ApiException(NOT_REGISTERED, "This QQ account is not registered yet");
    }

    /**
     * registType 0: a phone whose code was just accepted ({"phone"}); 1: a WeChat account
     * ({"unionId"}, not yet registered). user carries nickName, sex, iconUrl.
     */
    private Object regist(Call call) throws ApiException {
        int type = call.has("registType") ? call.num("registType") : 0;
        User user;
        if (type == 0) {
            String phone = phone(call);
            if (!verifiedPhones.remove(phone) || call.store.userByPhone(phone) != null) {
                throw new ApiException(ApiException.BAD_ARGUMENTS, "Please log in with a verification code first");
            }
            user = call.store.newUser(phone);
        } else if (type == 1) {
            String unionId = call.str("unionId");
            if (weChatUsers.containsKey(unionId)) {
                throw new ApiException(ApiException.BAD_ARGUMENTS, "This WeChat account is already registered");
            }
            user = call.store.newUser(null);
            weChatUsers.put(unionId, user.id);
        } else {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Registration of this kind is not supported");
        }
        JsonObject po = call.args.has("user") && call.args.get("user").isJsonObject()
                ? call.args.getAsJsonObject("user") : new JsonObject();
        if (po.has("nickName") && !po.get("nickName").isJsonNull()) {
            user.nickName = po.get("nickName").getAsString();
        }
        if (po.has("sex") && !po.get("sex").isJsonNull()) {
            user.sex = po.get("sex").getAsInt();
        }
        if (po.has("iconUrl") && !po.get("iconUrl").isJsonNull()) {
            user.iconUrl = po.get("iconUrl").getAsString();
            user.thumbIconUrl = user.iconUrl;
        }
        if (type == 1) {
            weChatNames.put(user.id, user.nickName);
        }
        locate(call, user);
        return login(call.store, user);
    }

    /**
     * {phone, userId, code, confirmBind}: gives the account that phone, taking it from another on
     * confirm. type 1 {userId, unionId, weChatNickName}: binds a WeChat account that no other
     * account has; the user may then log in with it.
     */
    private Object bind(Call call) throws ApiException {
        User user = call.store.user(call.lng("userId"));
        if (user == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such user");
        }
        if (call.has("type") && call.num("type") == 1) {
            String unionId = call.str("unionId");
            Long owner = weChatUsers.get(unionId);
            if (owner != null && owner != user.id) {
                throw new ApiException(ApiException.BAD_ARGUMENTS, "This WeChat account is bound to another account");
            }
            weChatUsers.values().remove(user.id);
            weChatUsers.put(unionId, user.id);
            weChatNames.put(user.id, call.has("weChatNickName") ? call.str("weChatNickName") : "");
            return null;
        }
        String phone = phone(call);
        User owner = call.store.userByPhone(phone);
        boolean confirm = call.has("confirmBind") && call.num("confirmBind") == 1;
        if (owner != null && owner != user && !confirm) {
            throw new ApiException(PHONE_TAKEN, "This phone is bound to another account. Bind it here instead?");
        }
        if (!call.has("code") || !call.store.useSmsCode(phone, call.str("code"))) {
            throw new ApiException(WRONG_CODE, "The verification code is wrong");
        }
        call.store.bindPhone(user, phone);
        return null;
    }

    /** {"userId"}: that user's base data, for a logged-in caller. */
    private Object userBase(Call call) throws ApiException {
        call.user();
        User user = call.store.user(call.lng("userId"));
        if (user == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such user");
        }
        JsonObject data = base(user);
        data.addProperty("teenModel", user.teensPwd != null ? 1 : 0);
        data.addProperty("diamond", user.diamond);
        data.addProperty("city", MineApi.city(user));
        return data;
    }

    public static JsonObject base(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.id);
        data.addProperty("nickName", user.nickName);
        data.addProperty("sex", user.sex);
        data.addProperty("iconUrl", user.iconUrl);
        data.addProperty("thumbIconUrl", user.thumbIconUrl);
        data.addProperty("level", user.level);
        data.addProperty("isMember", user.isMember);
        return data;
    }

    private static final String[][] AREAS = {
            {"A", "Australia", "+61"}, {"C", "Canada", "+1"}, {"C", "China", "+86"}, {"F", "France", "+33"},
            {"G", "Germany", "+49"}, {"H", "Hong Kong", "+852"}, {"J", "Japan", "+81"}, {"K", "Korea", "+82"},
            {"M", "Macao", "+853"}, {"M", "Malaysia", "+60"}, {"S", "Singapore", "+65"}, {"T", "Taiwan", "+886"},
            {"U", "United Kingdom", "+44"}, {"U", "United States", "+1"}};

    /** The calling codes, grouped by the first letter of the area's name. */
    private Object areaCodes(Call call) {
        JsonArray list = new JsonArray();
        for (String[] a : AREAS) {
            JsonObject area = new JsonObject();
            area.addProperty("letter", a[0]);
            area.addProperty("area", a[1]);
            area.addProperty("code", a[2]);
            list.add(area);
        }
        return list;
    }

    /** {"type"}: 1 user agreement, 2 privacy policy, 3 recharge agreement, 8 companion service agreement. */
    private Object agreement(Call call) throws ApiException {
        String title;
        switch (call.num("type")) {
            case 1: title = "User Agreement"; break;
            case 2: title = "Privacy Policy"; break;
            case 3: title = "Recharge Agreement"; break;
            case 8: title = "Companion Service Agreement"; break;
            default: throw new ApiException(ApiException.BAD_ARGUMENTS, "No such agreement");
        }
        JsonObject data = new JsonObject();
        data.addProperty("content", "<h3>" + title + "</h3><p>The terms of the " + title + " of this app.</p>");
        return data;
    }

    private Object userSettings(Call call) throws ApiException {
        User user = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.id);
        data.addProperty("teensModel", user.teensPwd != null ? 1 : 0);
        return data;
    }

    /** {teensPwd}: turns teen mode on with that password, or sets a new one while it is on. */
    private Object teensOpen(Call call) throws ApiException {
        User user = call.user();
        String pwd = teenPassword(call, "teensPwd");
        user.teensPwd = pwd;
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.id);
        data.addProperty("status", 1);
        return data;
    }

    /** {teensPwd}: turns teen mode off when the password is the one set. */
    private Object teensClose(Call call) throws ApiException {
        User user = call.user();
        String pwd = teenPassword(call, "teensPwd");
        if (!pwd.equals(user.teensPwd)) {
            throw new ApiException(WRONG_PASSWORD, "The teen mode password is wrong");
        }
        user.teensPwd = null;
        return null;
    }

    /** {oldPwd, newPwd}: changes the password while teen mode is on. */
    private Object teensModify(Call call) throws ApiException {
        User user = call.user();
        String oldPwd = teenPassword(call, "oldPwd");
        String newPwd = teenPassword(call, "newPwd");
        if (!oldPwd.equals(user.teensPwd)) {
            throw new ApiException(WRONG_PASSWORD, "The teen mode password is wrong");
        }
        user.teensPwd = newPwd;
        return null;
    }

    private static String teenPassword(Call call, String name) throws ApiException {
        String pwd = call.has(name) ? call.str(name) : "";
        if (!pwd.matches("\\d{4}")) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "The password must be 4 digits");
        }
        return pwd;
    }

    /** The newest Android release: the app compares it with its own version name. */
    private Object newVersion(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("id", 1);
        data.addProperty("version", "1.0");
        data.addProperty("isMust", 0);
        data.addProperty("platform", "Android");
        data.addProperty("introduction", "<p>First release.</p>");
        data.addProperty("downloadUrl", "https://download.example/happy-1.0.apk");
        data.addProperty("status", 1);
        return data;
    }

    /**
     * No record: empty data (the app shows the form); submitted: CERTIFY_WAITING until reviewed;
     * passed: the record, with the photo of the user holding the card.
     */
    private Object certifyInfo(Call call) throws ApiException {
        User user = call.user();
        if (certifyRequests.containsKey(user.id)) {
            throw new ApiException(CERTIFY_WAITING, "Your documents are being reviewed");
        }
        JsonObject record = new JsonObject();
        if (verified.containsKey(user.id)) {
            record.addProperty("userId", user.id);
            record.addProperty("thumbIconURL", verified.get(user.id).get("holdImg").getAsString());
        }
        return record;
    }

    /** The back office's review of the user's identity photos: passed, the user is verified; refused, may submit again. */
    static void decideIdentity(long userId, boolean pass) throws ApiException {
        JsonObject photos = registered.certifyRequests.remove(userId);
        if (photos == null) {
            throw new ApiException(OrderApi.NOT_ALLOWED, "Nothing to review");
        }
        if (pass) {
            registered.verified.put(userId, photos);
        }
    }

    /** The caller's bound phone and WeChat account, and whether the identity review passed them. */
    private Object bindList(Call call) throws ApiException {
        User user = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("isAuthentication", verified.containsKey(user.id) ? 1 : 0);
        data.addProperty("phone", user.phone == null ? "" : user.phone);
        data.addProperty("weChatNickName", weChatNames.getOrDefault(user.id, ""));
        return data;
    }

    private Object startCertify(Call call) throws ApiException {
        User user = call.user();
        if (certifyRequests.containsKey(user.id)) {
            throw new ApiException(CERTIFY_WAITING, "Your documents are being reviewed");
        }
        JsonObject photos = new JsonObject();
        for (String name : new String[]{"positiveImg", "obverseImg", "holdImg"}) {
            photos.addProperty(name, call.str(name));
        }
        certifyRequests.put(user.id, photos);
        return null;
    }

    /** The OAuth code names the WeChat account; a token for it is made and kept. */
    private Object weChatAccessToken(Call call) throws ApiException {
        if (!call.has("appid") || !call.has("secret") || !call.has("code") || call.str("code").isEmpty()) {
            throw new ApiException(40029, "invalid code");
        }
        String name = call.str("code");
        JsonObject account = new JsonObject();
        account.addProperty("openid", "o_" + name);
        account.addProperty("unionid", "u_" + name);
        account.addProperty("nickname", name);
        account.addProperty("sex", 0);
        account.addProperty("headimgurl", "https://wx.qlogo.example/" + name + ".png");
        String token = UUID.randomUUID().toString().replace("-", "");
        weChatTokens.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("expires_in", 7200);
        data.addProperty("openid", "o_" + name);
        data.addProperty("unionid", "u_" + name);
        data.addProperty("scope", "snsapi_userinfo");
        return data;
    }

    private Object weChatUserInfo(Call call) throws ApiException {
        JsonObject account = call.has("access_token") ? weChatTokens.get(call.str("access_token")) : null;
        if (account == null || !call.has("openid") || !call.str("openid").equals(account.get("openid").getAsString())) {
            throw new ApiException(40001, "invalid credential, access_token is invalid or not latest");
        }
        return account;
    }

    private static JsonObject login(Store store, User user) {
        JsonObject data = new JsonObject();
        data.addProperty("token", store.login(user));
        data.addProperty("userId", String.valueOf(user.id));
        return data;
    }

    /** Keeps where the user logs in from; the app sends 0, 0 without a location fix. */
    private static void locate(Call call, User user) {
        try {
            user.latitude = call.has("latitude") ? call.args.get("latitude").getAsDouble() : 0;
            user.longitude = call.has("longitude") ? call.args.get("longitude").getAsDouble() : 0;
        } catch (RuntimeException e) {
            user.latitude = 0;
            user.longitude = 0;
        }
    }

    private static String phone(Call call) throws ApiException {
        String phone = call.has("phone") ? call.str("phone").trim() : "";
        if (!phone.matches("\\d{5,20}")) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please enter a valid phone number");
        }
        return phone;
    }
}
