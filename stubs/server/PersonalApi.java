package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's personal-centre service (not the real one), on the account users
 * (AccountApi) and the classes (ClassApi). Answers in paypkg TestNetRecevier's envelope
 * {"Success", "ErrorCode", "ErrorMsg", "Data"}, UpdateUsers in k.utils.HttpPostRequest's.
 * <ul>
 * <li>GetUserInfoByUserID: the user's type, school, class (a student's), invite code and number of
 * classes (a teacher's);</li>
 * <li>AddTeacherInfo: the user becomes a teacher with that name, area and school, and gets an
 * invite code;</li>
 * <li>GetSchoolInfo: the schools of an area (class/schools.json);</li>
 * <li>GetOrderListByUserId: the user's orders (class/orders.json);</li>
 * <li>UpdateUsers: a new name (NickName, also the name shown) or head image.</li>
 * </ul>
 */
public final class PersonalApi implements StandInServer.Api {

    @Override
    public void register(final StandInServer s) {
        s.route("/api/PersonalCenter/GetUserInfoByUserID", r -> {
            JsonObject account = AccountApi.userById(s, r.field("UserID"));
            if (account == null) {
                return AccountApi.net(false, null, null, "用户不存在");
            }
            String id = account.get("UserID").getAsString();
            JsonObject user = new JsonObject();
            user.addProperty("UserID", id);
            user.add("TrueName", account.get("TrueName"));
            user.addProperty("UserType", account.get("UserType").getAsInt());
            user.addProperty("Telephone", account.get("TelePhone").getAsString());
            JsonObject c = ClassApi.classOf(s, id);
            user.addProperty("ClassID", c == null ? "" : c.get("ID").getAsString());
            user.addProperty("ClassName", c == null ? "" : c.get("ClassName").getAsString());
            user.addProperty("SchoolID", c != null ? c.get("SchoolID").getAsString() : account.get("SchoolID").getAsString());
            user.addProperty("SchoolName", c != null ? c.get("SchoolName").getAsString() : account.get("SchoolName").getAsString());
            String invite = "";
            for (java.util.Map.Entry<String, String> e : ClassApi.invites(s).entrySet()) {
                if (e.getValue().equals(id)) {
                    invite = e.getKey();
                }
            }
            user.addProperty("InvNum", invite);
            user.addProperty("ClassListNum", String.valueOf(ClassApi.taughtBy(s, id).size()));
            return AccountApi.net(true, null, user.toString(), "");
        });
        s.route("/api/PersonalCenter/AddTeacherInfo", r -> {
            JsonObject account = AccountApi.userById(s, r.field("UserID"));
            String name = r.field("UserName");
            if (account == null || name == null || name.trim().isEmpty() || r.field("SchoolID") == null || r.field("AreaID") == null) {
                return AccountApi.net(false, null, null, account == null ? "用户不存在" : "请填写姓名、地区和学校");
            }
            account.addProperty("UserType", "12");
            account.addProperty("TrueName", name.trim());
            for (String key : new String[]{"ProvinceID", "Province", "CityID", "City", "AreaID", "Area", "SubjectID", "Subject", "SchoolID", "SchoolName"}) {
                account.addProperty(key, String.valueOf(r.field(key)));
            }
            String id = account.get("UserID").getAsString();
            if (!ClassApi.invites(s).containsValue(id)) {
                ClassApi.invites(s).put(String.format("T%07d", Long.parseLong(id) % 10000000), id);
            }
            return AccountApi.net(true, null, id, "添加成功");
        });
        s.route("/api/PersonalCenter/GetSchoolInfo", r -> {
            JsonArray schools = new JsonArray();
            for (JsonElement e : s.json("class/schools.json").getAsJsonObject().getAsJsonArray("schools")) {
                if (e.getAsJsonObject().get("AreaID").getAsString().equals(r.field("AreaID"))) {
                    JsonObject school = new JsonObject();
                    school.add("ID", e.getAsJsonObject().get("ID"));
                    school.add("SchoolName", e.getAsJsonObject().get("SchoolName"));
                    schools.add(school);
                }
            }
            return AccountApi.net(true, null, schools.size() == 0 ? null : schools.toString(), "");
        });
        s.route("/api/PersonalCenter/GetOrderListByUserId", r -> {
            JsonElement orders = s.json("class/orders.json").getAsJsonObject().getAsJsonObject("orders").get(String.valueOf(r.field("UserID")));
            return AccountApi.net(true, null, orders == null ? null : orders.toString(), "");
        });
        s.route("/api/Account/UpdateUsers", r -> {
            JsonObject account = AccountApi.userById(s, r.field("UserID"));
            if (account == null) {
                return AccountApi.post(false, "", "用户不存在");
            }
            String name = r.field("NickName");
            if (name != null) {
                if (name.trim().length() < 2) {
                    return AccountApi.post(false, "", "请输入2到20个字符");
                }
                account.addProperty("NickName", name.trim());
                account.addProperty("TrueName", name.trim());
            }
            if (r.field("UserImage") != null) {
                account.addProperty("UserImage", r.field("UserImage"));
            }
            JsonObject shown = account.deepCopy();
            shown.remove("PassWord");
            return AccountApi.post(true, shown.toString(), "修改成功");
        });
    }
}
