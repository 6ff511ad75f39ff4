package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's account service (not the real one): users (from data/account/users.json and
 * those registered), SMS codes it issues and checks (kept, not sent), password and phone-code login,
 * the per-device login token (create, verify, expiry), password reset and log out. Answers in the
 * envelopes the callers parse: k.utils.HttpPostRequest's {"Success","data","Message"} and paypkg
 * TestNetRecevier's {"Success","ErrorCode","ErrorMsg","Data"}.
 */
public final class AccountApi implements StandInServer.Api {

    /** ErrorCode of a missing or expired token; the app logs in again by itself on it. */
    public static final String TOKEN_EXPIRED = "100103";
    /** ErrorCode of a token made for another device (the account logged in elsewhere). */
    public static final String OTHER_DEVICE = "100104";

    /** The users by phone (their user name). */
    public static final class Users extends ConcurrentHashMap<String, JsonObject> {
    }

    /** The last code sent to each phone, until it is used. */
    public static final class Codes extends ConcurrentHashMap<String, String> {
    }

    /** Each user's token by UserID. */
    public static final class Tokens extends ConcurrentHashMap<String, Token> {
    }

    /** A token: its text, the device it was made for (its EquipmentID, null when it has none), when it expires (epoch ms). */
    public static final class Token {
        public String text;
        public String equipment;
        public long expires;
    }

    /** Phones whose code passed DecidePhoneCode: each may reset its password once. */
    public static final class Verified extends ConcurrentHashMap<String, Boolean> {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(final StandInServer s) {
        s.route("/api/Account/AppLogin", r -> {
            JsonObject user = user(s, r.field("UserName"));
            if (user == null || !user.get("PassWord").getAsString().equals(r.field("PassWord"))) {
                return post(false, "", "用户名或密码错误");
            }
            return post(true, loggedIn(s, user, r.field("EquipmentID")).toString(), "");
        });
        s.route("/api/ClassInfo/MobilePhone", r -> {
            String phone = r.field("Phone");
            JsonObject user = user(s, phone);
            if (user == null) {
                return post(false, "", "该手机号未注册");
            }
            if (!useCode(s, phone, r.field("MessageCode"))) {
                return post(false, "", "验证码错误");
            }
            return post(true, loggedIn(s, user, r.field("EquipmentID")).toString(), "");
        });
        s.route("/api/Account/SendShortMessages", r -> {
            String phone = r.field("TelePhone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return post(false, "", "手机号码格式不正确");
            }
            s.kept("account.codes", Codes.class).put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return post(true, "", "发送成功");
        });
        // Success means the phone is free (not registered yet).
        s.route("/api/Account/CheckPhone", r -> user(s, r.field("TelePhone")) == null
                ? post(true, "", "该手机号可以注册") : post(false, "", "该手机号已注册"));
        s.route("/api/Account/AppRegister", r -> {
            String phone = r.field("UserName");
            String password = r.field("PassWord");
            if (user(s, phone) != null) {
                return post(false, "", "该手机号已注册");
            }
            if (password == null || !password.matches("[A-Za-z0-9]{6,18}")) {
                return post(false, "", "请设置6-18位数字、字母密码");
            }
            if (!useCode(s, phone, r.field("MessageCode"))) {
                return post(false, "", "验证码错误");
            }
            Users users = users(s);
            JsonObject user = new JsonObject();
            synchronized (users) {
                long id = 10000;
                long num = 800000;
                for (JsonObject u : users.values()) {
                    id = Math.max(id, u.get("UserID").getAsLong());
                    num = Math.max(num, u.get("UserNum").getAsLong());
                }
                user.addProperty("UserID", String.valueOf(id + 1));
                user.addProperty("UserNum", String.valueOf(num + 1));
                user.addProperty("UserName", phone);
                user.addProperty("PassWord", password);
                user.addProperty("TelePhone", phone);
                for (String empty : new String[]{"NickName", "TrueName", "UserImage", "SchoolID", "SchoolName", "ClassNum", "ClassName"}) {
                    user.addProperty(empty, "");
                }
                user.addProperty("UserType", "1");
                user.addProperty("needImproveSource", "false");
                users.put(phone, user);
            }
            return post(true, user.get("UserID").getAsString(), "注册成功");
        });
        s.route("/api/Account/DecidePhoneCode", r -> {
            String phone = r.field("TelePhone");
            if (!useCode(s, phone, r.field("MessageCode"))) {
                return post(false, "", "验证码错误");
            }
            s.kept("account.verified", Verified.class).put(phone, true);
            return post(true, "", "验证成功");
        });
        s.route("/api/Account/AppResetPassWord", r -> {
            String phone = r.field("TelePhone");
            String password = r.field("PassWord");
            JsonObject user = user(s, phone);
            if (user == null || s.kept("account.verified", Verified.class).remove(phone) == null) {
                return post(false, "", "请先验证手机号");
            }
            if (password == null || !password.matches("[A-Za-z0-9]{6,18}")) {
                return post(false, "", "请设置6-18位数字、字母密码");
            }
            user.addProperty("PassWord", password);
            return post(true, "", "密码重置成功");
        });
        s.route("/api/Account/AppLoginOut", r -> {
            JsonObject user = userById(s, r.field("UserID"));
            if (user == null) {
                return post(false, "", "用户不存在");
            }
            s.kept("account.tokens", Tokens.class).remove(user.get("UserID").getAsString());
            return post(true, "", "退出成功");
        });
        s.route("/api/Account/VerificationToken", r -> {
            Token token = s.kept("account.tokens", Tokens.class).get(String.valueOf(r.field("UserId")));
            if (token == null || token.expires < System.currentTimeMillis()) {
                return net(false, TOKEN_EXPIRED, null, "Token已失效");
            }
            if (!Objects.equals(token.equipment, r.field("EquipmentID"))) {
                return net(false, OTHER_DEVICE, null, "您的账号已在别处登录");
            }
            return net(true, null, token.text, "");
        });
        s.route("/api/Account/CreateToken", r -> {
            JsonObject user = userById(s, r.field("UserId"));
            if (user == null) {
                return net(false, null, null, "用户不存在");
            }
            return net(true, null, newToken(s, user, r.field("EquipmentID")), "");
        });
    }

    /** The users, loaded from data/account/users.json at the first call after a reset. */
    public static Users users(final StandInServer s) {
        return (Users) s.state.computeIfAbsent("account.users", k -> {
            Users users = new Users();
            try {
                for (JsonElement e : s.json("account/users.json").getAsJsonObject().getAsJsonArray("users")) {
                    users.put(e.getAsJsonObject().get("UserName").getAsString(), e.getAsJsonObject());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return users;
        });
    }

    /** A user by phone (user name), or null. */
    public static JsonObject user(StandInServer s, String phone) {
        return phone == null ? null : users(s).get(phone);
    }

    /** A user by UserID, or null. */
    public static JsonObject userById(StandInServer s, String userId) {
        for (JsonObject u : users(s).values()) {
            if (u.get("UserID").getAsString().equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** The code sent last to a phone and not yet used, or null. */
    public static String code(StandInServer s, String phone) {
        return s.kept("account.codes", Codes.class).get(phone);
    }

    private static boolean useCode(StandInServer s, String phone, String code) {
        return phone != null && code != null && s.kept("account.codes", Codes.class).remove(phone, code);
    }

    private static String newToken(StandInServer s, JsonObject user, String equipment) throws IOException {
        Token token = new Token();
        token.text = UUID.randomUUID().toString().replace("-", "");
        token.equipment = equipment;
        token.expires = System.currentTimeMillis()
                + s.json("account/users.json").getAsJsonObject().get("tokenMinutes").getAsLong() * 60000L;
        s.kept("account.tokens", Tokens.class).put(user.get("UserID").getAsString(), token);
        return token.text;
    }

    /** The user's details as the app's UserInfor reads them, with a new token for the device. */
    private static JsonObject loggedIn(StandInServer s, JsonObject user, String equipment) throws IOException {
        JsonObject info = user.deepCopy();
        info.remove("PassWord");
        info.addProperty("Token", newToken(s, user, equipment));
        info.add("ComboInfo", new JsonArray());
        return info;
    }

    /** k.utils.HttpPostRequest's envelope: data is text. */
    static JsonObject post(boolean success, String data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("data", data);
        o.addProperty("Message", message);
        return o;
    }

    /** paypkg TestNetRecevier's envelope. */
    static JsonObject net(boolean success, String errorCode, String data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("ErrorCode", errorCode);
        o.addProperty("ErrorMsg", message);
        o.addProperty("Data", data);
        return o;
    }
}
