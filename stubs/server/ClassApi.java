package server;

import static server.AccountApi.post;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's class service (not the real one): the teachers' invite codes and the
 * classes with their students (class/classes.json; a student is in one class at most), the account
 * users (AccountApi) for whoever logs in. Answers in the envelope both of its callers read,
 * {"Success", "data" (text), "Message"} (k.utils.HttpPostRequest, the dubbing screens'
 * KingSoftHttpManager), and paypkg TestNetRecevier's {"Success", "ErrorCode", "ErrorMsg", "Data"}
 * for the BanJiQuan role state.
 * <ul>
 * <li>GetUserInfo: the teacher an invite code names, with the teacher's classes;</li>
 * <li>StudentAddClass: the student joins the class (leaving any other), the account records it;</li>
 * <li>GetStuList: the student's class, its teacher and students;</li>
 * <li>GetUserSchoolAndClass: the user's school and class, refused while the user is in none;</li>
 * <li>GetIsLogState: the user's type, whether the role was chosen, and the classes (a teacher's
 * count, a student's 0 or 1); UpdateIsLogState: the user chooses to be a student.</li>
 * </ul>
 */
public final class ClassApi implements StandInServer.Api {

    /** The classes by ID, loaded from class/classes.json at the first call after a reset. */
    public static final class Classes extends ConcurrentHashMap<String, JsonObject> {
    }

    /** The teachers' invite codes: code to UserID (class/classes.json and those AddTeacherInfo gives). */
    public static final class Invites extends ConcurrentHashMap<String, String> {
    }

    @Override
    public void register(final StandInServer s) {
        s.route("/api/BanJiQuan/GetUserInfo", r -> {
            String teacher = invites(s).get(String.valueOf(r.field("UserID")).toUpperCase());
            if (teacher == null) {
                return post(false, "", "邀请码不存在，请核对后重新输入");
            }
            JsonObject user = person(s, teacher, null);
            JsonObject info = new JsonObject();
            info.add("User", user);
            JsonArray list = new JsonArray();
            for (JsonObject c : taughtBy(s, teacher)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"ID", "ClassNum", "ClassName", "SchoolID"}) {
                    row.add(key, c.get(key));
                }
                row.addProperty("StudentNum", String.valueOf(c.getAsJsonArray("Students").size()));
                list.add(row);
            }
            info.add("ClassList", list);
            return post(true, info.toString(), "");
        });
        s.route("/api/BanJiQuan/StudentAddClass", r -> {
            String student = r.field("StudentID");
            JsonObject account = AccountApi.userById(s, student);
            JsonObject target = classes(s).get(String.valueOf(r.field("ClassID")));
            if (account == null || target == null) {
                return post(false, "", account == null ? "用户不存在" : "班级不存在");
            }
            if (!"26".equals(account.get("UserType").getAsString())) {
                return post(false, "", "只有学生可以加入班级");
            }
            String name = r.field("TrueName");
            if (name != null && !name.isEmpty()) {
                account.addProperty("TrueName", name);
            }
            synchronized (ClassApi.class) {
                JsonObject old = classOf(s, student);
                if (old != null) {
                    old.getAsJsonArray("Students").remove(member(old, student));
                }
                JsonObject row = new JsonObject();
                row.addProperty("UserID", student);
                target.getAsJsonArray("Students").add(row);
            }
            account.add("ClassNum", target.get("ID"));
            account.add("ClassName", target.get("ClassName"));
            account.add("SchoolID", target.get("SchoolID"));
            account.add("SchoolName", target.get("SchoolName"));
            return post(true, "", "加入班级成功");
        });
        s.route("/api/BanJiQuan/GetStuList", r -> {
            JsonObject c = classOf(s, r.field("StudentID"));
            if (c == null) {
                return post(false, "", "您还没有加入班级");
            }
            JsonObject teacher = person(s, c.get("TeacherID").getAsString(), null);
            JsonObject info = new JsonObject();
            info.add("ClassName", c.get("ClassName"));
            info.add("TeaID", teacher.get("UserID"));
            info.add("TeaName", teacher.get("UserName"));
            info.add("TeaNickName", teacher.get("NickName"));
            info.add("TeaTrueName", teacher.get("TrueName"));
            info.add("TeaHeadImage", teacher.get("HeadImage"));
            JsonArray students = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("Students")) {
                students.add(person(s, e.getAsJsonObject().get("UserID").getAsString(), e.getAsJsonObject()));
            }
            info.add("StuList", students);
            return post(true, info.toString(), "");
        });
        s.route("/api/ClassInfo/GetUserSchoolAndClass", r -> {
            JsonObject c = classOf(s, r.field("UserID"));
            if (c == null) {
                return post(false, "", "您还没有加入班级");
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"SchoolID", "SchoolName", "ClassName"}) {
                info.add(key, c.get(key));
            }
            info.add("ClassID", c.get("ID"));
            return post(true, info.toString(), "");
        });
        s.route("/api/BanJiQuan/GetIsLogState", r -> {
            JsonObject account = AccountApi.userById(s, r.field("UserID"));
            if (account == null) {
                return AccountApi.net(false, null, null, "用户不存在");
            }
            String id = account.get("UserID").getAsString();
            String type = account.get("UserType").getAsString();
            JsonObject state = new JsonObject();
            state.addProperty("UserType", type);
            state.addProperty("IsLogState", "1".equals(type) ? "0" : "1");
            state.addProperty("ClassNum", String.valueOf("12".equals(type) ? taughtBy(s, id).size() : classOf(s, id) == null ? 0 : 1));
            return AccountApi.net(true, null, state.toString(), "");
        });
        s.route("/api/BanJiQuan/UpdateIsLogState", r -> {
            JsonObject account = AccountApi.userById(s, r.field("UserID"));
            if (account == null) {
                return AccountApi.net(false, null, null, "用户不存在");
            }
            account.addProperty("UserType", "26");
            return AccountApi.net(true, null, "26", "");
        });
    }

    /** The classes, loaded from class/classes.json at the first call after a reset. */
    public static Classes classes(StandInServer s) {
        load(s);
        return (Classes) s.state.get("class.classes");
    }

    /** The invite codes, loaded with the classes. */
    public static Invites invites(StandInServer s) {
        load(s);
        return (Invites) s.state.get("class.invites");
    }

    private static synchronized void load(StandInServer s) {
        if (s.state.containsKey("class.classes")) {
            return;
        }
        try {
            JsonObject data = s.json("class/classes.json").getAsJsonObject();
            Invites invites = new Invites();
            for (JsonElement e : data.getAsJsonArray("teachers")) {
                invites.put(e.getAsJsonObject().get("InvNum").getAsString(), e.getAsJsonObject().get("UserID").getAsString());
            }
            Classes classes = new Classes();
            for (JsonElement e : data.getAsJsonArray("classes")) {
                classes.put(e.getAsJsonObject().get("ID").getAsString(), e.getAsJsonObject());
            }
            s.state.put("class.invites", invites);
            s.state.put("class.classes", classes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The class a student is in, or null. */
    public static JsonObject classOf(StandInServer s, String student) {
        for (JsonObject c : classes(s).values()) {
            if (member(c, student) != null) {
                return c;
            }
        }
        return null;
    }

    /** The classes a teacher teaches, by ID. */
    public static List<JsonObject> taughtBy(StandInServer s, String teacher) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : classes(s).values()) {
            if (c.get("TeacherID").getAsString().equals(teacher)) {
                out.add(c);
            }
        }
        out.sort((a, b) -> a.get("ID").getAsString().compareTo(b.get("ID").getAsString()));
        return out;
    }

    private static JsonElement member(JsonObject c, String student) {
        for (JsonElement e : c.getAsJsonArray("Students")) {
            if (e.getAsJsonObject().get("UserID").getAsString().equals(student)) {
                return e;
            }
        }
        return null;
    }

    /**
     * A person as the class screens show one (UserID, UserName, NickName, TrueName, HeadImage): the
     * account user, else the record given, else the teachers' record of class/classes.json.
     */
    public static JsonObject person(StandInServer s, String userId, JsonObject record) {
        JsonObject from = AccountApi.userById(s, userId);
        if (from == null && record == null) {
            try {
                for (JsonElement e : s.json("class/classes.json").getAsJsonObject().getAsJsonArray("teachers")) {
                    if (e.getAsJsonObject().get("UserID").getAsString().equals(userId)) {
                        record = e.getAsJsonObject();
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (from == null) {
            from = record == null ? new JsonObject() : record;
        }
        JsonObject p = new JsonObject();
        p.addProperty("UserID", userId);
        for (String key : new String[]{"UserName", "NickName", "TrueName"}) {
            p.addProperty(key, from.has(key) ? from.get(key).getAsString() : "");
        }
        p.addProperty("HeadImage", from.has("UserImage") ? from.get("UserImage").getAsString()
                : from.has("HeadImage") ? from.get("HeadImage").getAsString() : "");
        return p;
    }

    /** The name a report shows: the true name, else the nickname, else the user name. */
    public static String shownName(JsonObject person) {
        for (String key : new String[]{"TrueName", "NickName", "UserName"}) {
            if (!person.get(key).getAsString().isEmpty()) {
                return person.get(key).getAsString();
            }
        }
        return "";
    }
}
