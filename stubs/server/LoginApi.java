// Stands in for the app's backend (not reachable here): login and the user's base data. An SMS code
// is made per phone and answered in data (there is no SMS here, the app shows it); logging in with
// it makes the user on first use and gives a new token.
package server;

import com.google.gson.JsonObject;

public class LoginApi implements Api {

    public static final int WRONG_CODE = 1002;

    @Override
    public void register(Router router) {
        router.post("/userApi/login/sendSMS", this::sendSms);
        router.post("/userApi/login/loginWithSMS", this::loginWithSms);
        router.post("/userApi/user/getBase", this::userBase);
    }

    private Object sendSms(Call call) throws ApiException {
        String phone = phone(call);
        JsonObject data = new JsonObject();
        data.addProperty("code", call.store.newSmsCode(phone));
        return data;
    }

    private Object loginWithSms(Call call) throws ApiException {
        String phone = phone(call);
        if (!call.has("code") || !call.store.useSmsCode(phone, call.str("code"))) {
            throw new ApiException(WRONG_CODE, "The verification code is wrong");
        }
        User user = call.store.userByPhone(phone);
        if (user == null) {
            user = call.store.newUser(phone);
        }
        JsonObject data = new JsonObject();
        user.latitude = call.has("latitude") ? call.args.get("latitude").getAsDouble() : 0;
        user.longitude = call.has("longitude") ? call.args.get("longitude").getAsDouble() : 0;
        data.addProperty("token", call.store.login(user));
        data.addProperty("userId", String.valueOf(user.id));
        return data;
    }

    /** {"userId"}: that user's base data, for a logged-in caller. */
    private Object userBase(Call call) throws ApiException {
        call.user();
        User user = call.store.user(call.lng("userId"));
        if (user == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No such user");
        }
        return base(user);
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

    private static String phone(Call call) throws ApiException {
        String phone = call.has("phone") ? call.str("phone").trim() : "";
        if (!phone.matches("\\d{5,20}")) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Please enter a valid phone number");
        }
        return phone;
    }
}
