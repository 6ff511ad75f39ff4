package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the fun-dubbing service (not the real one), at api.example: the videos of a book's unit
 * and sub-unit (data/dub/videos.json, their media in the module's package) and the Halloween activity's
 * (their media in data/dub/media), the activity package
 * as a zip, the dubbings users publish (kept), their lists, ranks (newest, class, school), praise and
 * details; and for the files: the OSS bucket at cdn.example that takes PUTs and hands the files back,
 * files.example's UploadHandler.ashx and the media at video.example/media/. Answers in the envelope
 * {"Success","Message","data"} that KingSoftHttpManager and k.net.HttpPostRequest's callers read.
 */
public final class DubApi implements StandInServer.Api {

    /** Published dubbings by ID, in the order they came. */
    public static final class Dubbings extends LinkedHashMap<String, JsonObject> {
    }

    /** Files stored in the bucket or uploaded, by file id. */
    public static final class Stored extends ConcurrentHashMap<String, byte[]> {
    }

    private static final String BUCKET = "cdn.example/SynchronousStudy/UpLoadFile/";

    private StandInServer s;

    @Override
    public void register(StandInServer server) {
        s = server;
        s.route("/api/VedioInfo/GetVideoInforList", r -> {
            JsonArray list = new JsonArray();
            // a unit without sub-units (Recycle 1) comes as "null", the app's null + ""; its videos have no SecondTitleID
            String second = "null".equals(r.field("SecondTitleID")) ? "" : r.field("SecondTitleID");
            for (JsonElement v : videos("unit")) {
                if (text(v.getAsJsonObject(), "BookID").equals(r.field("BookID"))
                        && text(v.getAsJsonObject(), "FirstTitleID").equals(r.field("FirstTitleID"))
                        && text(v.getAsJsonObject(), "SecondTitleID").equals(second)) {
                    list.add(v);
                }
            }
            return answer(true, "", list);
        });
        s.route("/api/ActiveVideoInfo/GetActiveVideoInforList", r -> answer(true, "", videos("halloween")));
        s.route("/api/ActiveVideoInfo/GetModularLatestVersion", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("ModuleAddress", "http://files.example/dub/Halloween.zip");
            d.addProperty("ModuleVersion", "1");
            return answer(true, "", d);
        });
        s.route("files.example/dub/Halloween.zip", r -> halloweenZip());
        s.route("video.example/media/*", r -> Files.readAllBytes(new File(s.dataDir, "dub/media/" + tail(r.path)).toPath()));
        s.route(BUCKET + "*", r -> {
            if ("PUT".equals(r.method)) {
                s.kept("dub.files", Stored.class).put(tail(r.path), r.body);
                return "";
            }
            return stored(tail(r.path));
        });
        s.route("files.example/UploadHandler.ashx", r -> {
            String id = String.valueOf(System.nanoTime());
            s.kept("dub.files", Stored.class).put(id, r.files.values().iterator().next());
            JsonObject d = new JsonObject();
            d.addProperty("ID", id);
            return answer(true, "", d);
        });
        s.route("files.example/GetFiles.ashx", r -> stored(r.param("FileID")));
        s.route("/api/VedioInfo/InsertVideoInfo", this::insert);
        s.route("/api/VedioInfo/UpdateVedioInfo", r -> {
            for (String id : String.valueOf(r.field("IDStr")).split(",")) {
                JsonObject d = dubbings().get(id.trim());
                if (d != null && d.get("UserID").getAsString().equals(r.field("UserID"))) {
                    d.addProperty("State", Integer.parseInt(r.field("State")));
                }
            }
            return answer(true, "操作成功", "");
        });
        s.route("/api/VedioInfo/GetVideoList", r -> {
            List<JsonObject> mine = published(d -> d.get("UserID").getAsString().equals(r.field("UserID")));
            Collections.reverse(mine);
            return answer(true, "", page(mine, intField(r, "PageIndex", 0), intField(r, "PageSize", 10), r));
        });
        s.route("/api/VedioInfo/VideoRankingInfo", r -> {
            boolean halloween = "1".equals(r.field("Type"));
            List<JsonObject> rows = published(d -> halloween ? d.get("VideoType").getAsInt() == 1
                    : sameVideo(d, r.field("BookID"), r.field("VideoNumber")));
            rows.sort(byScore());
            return answer(true, "", page(rows, intField(r, "PageIndex", 1) - 1, intField(r, "PageCount", 10), r));
        });
        s.route("/api/VedioInfo/VideoAchievementInfo", r -> {
            JsonObject d = dubbings().get(r.field("ID"));
            JsonArray out = new JsonArray();
            if (d != null) {
                d.addProperty("PlayTimes", d.get("PlayTimes").getAsInt() + 1);
                JsonObject row = row(d, r);
                row.addProperty("IsBool", d.getAsJsonObject("Praised").has(String.valueOf(r.field("UserID"))) ? 1 : 0);
                out.add(row);
            }
            return answer(true, "", out);
        });
        s.route("/api/VedioInfo/AddNumberOfOraise", r -> praise(r, true));
        s.route("/api/VedioInfo/DeleteNumberOfOraise", r -> praise(r, false));
        s.route("/api/VedioInfo/NewRankInfo", r -> {
            List<JsonObject> rows = published(d -> sameVideo(d, r.field("BookId"), r.field("VideoNumber")));
            Collections.reverse(rows);
            int size = intField(r, "PageCount", 20);
            JsonArray out = new JsonArray();
            for (JsonObject d : rows.subList(Math.min(rows.size(), (intField(r, "PageIndex", 1) - 1) * size),
                    Math.min(rows.size(), intField(r, "PageIndex", 1) * size))) {
                out.add(rank(d, rows.indexOf(d) + 1));
            }
            return answer(true, "", out);
        });
        s.route("/api/VedioInfo/ClassRankInfo", r -> groupRank(r, "ClassNum", r.field("ClassId")));
        s.route("/api/VedioInfo/SchoolRankInfo", r -> groupRank(r, "SchoolID", r.field("SchoolId")));
        s.route("/api/ActiveVideoInfo/GetActiveRecord", r -> {
            JsonArray all = s.json("dub/actions.json").getAsJsonArray();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : all) {
                rows.add(e.getAsJsonObject());
            }
            return answer(true, "", slice(rows, intField(r, "PageIndex", 1) - 1, intField(r, "PageCount", 10)));
        });
        s.route("/api/ActiveVideoInfo/GetSquareRecord", r -> {
            List<JsonObject> rows = published(d -> d.get("VideoType").getAsInt() == 1);
            Collections.reverse(rows);
            JsonArray out = new JsonArray();
            for (JsonObject d : slice(rows, intField(r, "PageIndex", 1) - 1, intField(r, "PageCount", 15))) {
                JsonObject a = new JsonObject();
                JsonObject u = user(d.get("UserID").getAsString());
                a.addProperty("VideoID", d.get("ID").getAsString());
                a.addProperty("VideoTitle", d.get("VideoTitle").getAsString());
                a.addProperty("NickName", text(u, "NickName"));
                a.addProperty("UserImage", text(u, "UserImage"));
                a.addProperty("CreateTime", d.get("CreateTime").getAsString());
                a.addProperty("PlayTimes", d.get("PlayTimes").getAsInt());
                a.addProperty("NumberOfOraise", String.valueOf(d.get("NumberOfOraise").getAsInt()));
                out.add(a);
            }
            return answer(true, "", out);
        });
    }

    /** Stores a published dubbing: its files must be in the bucket; the title comes from the video it dubs. */
    private Object insert(StandInServer.Request r) throws IOException {
        JsonObject in = r.json();
        String userId = text(in, "UserId");
        if (userId.isEmpty() || !s.kept("dub.files", Stored.class).containsKey(text(in, "VideoFileId"))) {
            return answer(false, "发布失败：视频未上传", "");
        }
        JsonObject d = new JsonObject();
        synchronized (dubbings()) {
            d.addProperty("ID", String.valueOf(dubbings().size() + 1));
            dubbings().put(d.get("ID").getAsString(), d);
        }
        d.addProperty("UserID", userId);
        for (String k : new String[]{"BookID", "VideoID", "VideoNumber", "VideoFileId", "VideoImageAddress"}) {
            d.addProperty(k, text(in, k));
        }
        d.addProperty("TotalScore", in.has("TotalScore") ? in.get("TotalScore").getAsFloat() : 0f);
        d.add("children", in.has("children") ? in.get("children") : new JsonArray());
        d.addProperty("State", in.has("State") ? in.get("State").getAsInt() : 1);
        d.addProperty("VideoType", in.has("VideoType") ? in.get("VideoType").getAsInt() : 0);
        d.addProperty("VideoTitle", title(d.get("VideoType").getAsInt() == 1 ? "halloween" : "unit", text(in, "BookID"), text(in, "VideoNumber")));
        d.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        d.addProperty("PlayTimes", 0);
        d.addProperty("NumberOfOraise", 0);
        d.add("Praised", new JsonObject());
        JsonObject id = new JsonObject();
        id.addProperty("ID", d.get("ID").getAsString());
        return answer(true, "发布成功", id);
    }

    private Object praise(StandInServer.Request r, boolean add) {
        JsonObject d = dubbings().get(r.field("ID"));
        if (d == null || r.field("UserID") == null) {
            return answer(false, "配音不存在", "");
        }
        JsonObject praised = d.getAsJsonObject("Praised");
        if (add) {
            praised.addProperty(r.field("UserID"), true);
        } else {
            praised.remove(r.field("UserID"));
        }
        d.addProperty("NumberOfOraise", praised.size());
        return answer(true, "", "");
    }

    /** The best dubbing of each user of the group for the video, by score; the asking user's row apart. */
    private Object groupRank(StandInServer.Request r, String key, String group) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject d : published(d -> sameVideo(d, r.field("BookId"), r.field("VideoNumber")))) {
            String u = d.get("UserID").getAsString();
            if (group != null && !group.isEmpty() && group.equals(text(user(u), key))
                    && (!best.containsKey(u) || best.get(u).get("TotalScore").getAsFloat() < d.get("TotalScore").getAsFloat())) {
                best.put(u, d);
            }
        }
        List<JsonObject> rows = new ArrayList<>(best.values());
        rows.sort(byScore());
        JsonObject data = new JsonObject();
        JsonObject me = best.get(r.field("UserID"));
        if (me != null) {
            data.add("CurrentUserRank", rank(me, rows.indexOf(me) + 1));
        } else {
            data.addProperty("CurrentUserRank", "");
        }
        int size = intField(r, "PageCount", 20);
        JsonArray list = new JsonArray();
        for (JsonObject d : slice(rows, (intField(r, "PageIndex", 1) - 1) * size, size)) {
            list.add(rank(d, rows.indexOf(d) + 1));
        }
        data.add("RankList", list);
        return answer(true, "", data);
    }

    private JsonObject rank(JsonObject d, int sort) {
        JsonObject u = user(d.get("UserID").getAsString());
        JsonObject b = new JsonObject();
        b.addProperty("VideoId", d.get("ID").getAsString());
        b.addProperty("UserId", d.get("UserID").getAsString());
        b.addProperty("TrueName", text(u, "TrueName").isEmpty() ? text(u, "NickName") : text(u, "TrueName"));
        b.addProperty("TotalScore", String.valueOf(d.get("TotalScore").getAsFloat()));
        b.addProperty("NumberOfOraise", d.get("NumberOfOraise").getAsInt());
        b.addProperty("UserImage", text(u, "UserImage"));
        b.addProperty("CreateTime", d.get("CreateTime").getAsString());
        b.addProperty("Sort", sort);
        return b;
    }

    /** A dubbing as the lists show it; with IsEnableOss=1 its files are given as bucket addresses. */
    private JsonObject row(JsonObject d, StandInServer.Request r) {
        JsonObject row = d.deepCopy();
        row.remove("Praised");
        JsonObject u = user(d.get("UserID").getAsString());
        row.addProperty("NickName", text(u, "NickName"));
        row.addProperty("UserImage", text(u, "UserImage"));
        if ("1".equals(r.field("IsEnableOss"))) {
            row.addProperty("VideoFileId", "http://" + BUCKET + d.get("VideoFileId").getAsString());
            row.addProperty("VideoImageAddress", "http://" + BUCKET + d.get("VideoImageAddress").getAsString());
        }
        return row;
    }

    private JsonArray page(List<JsonObject> rows, int first, int size, StandInServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject d : slice(rows, first, size)) {
            out.add(row(d, r));
        }
        return out;
    }

    private static <T> List<T> slice(List<T> rows, int first, int size) {
        int from = Math.max(0, Math.min(rows.size(), first));
        return rows.subList(from, Math.min(rows.size(), from + Math.max(0, size)));
    }

    private interface Filter {
        boolean keep(JsonObject d);
    }

    private List<JsonObject> published(Filter f) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (dubbings()) {
            for (JsonObject d : dubbings().values()) {
                if (d.get("State").getAsInt() == 1 && f.keep(d)) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    private static boolean sameVideo(JsonObject d, String bookId, String videoNumber) {
        return d.get("VideoType").getAsInt() != 1 && d.get("VideoNumber").getAsString().equals(videoNumber)
                && (bookId == null || bookId.isEmpty() || d.get("BookID").getAsString().isEmpty() || d.get("BookID").getAsString().equals(bookId));
    }

    private static Comparator<JsonObject> byScore() {
        return (a, b) -> Float.compare(b.get("TotalScore").getAsFloat(), a.get("TotalScore").getAsFloat());
    }

    private Dubbings dubbings() {
        return s.kept("dub.dubbings", Dubbings.class);
    }

    private JsonArray videos(String list) throws IOException {
        return s.json("dub/videos.json").getAsJsonObject().getAsJsonArray(list);
    }

    /** The title of the video of that number (each book numbers its own unit videos; the activity's have no book). */
    private String title(String list, String bookId, String videoNumber) throws IOException {
        for (JsonElement v : videos(list)) {
            JsonObject o = v.getAsJsonObject();
            if (o.get("VideoNumber").getAsString().equals(videoNumber) && (!o.has("BookID") || text(o, "BookID").equals(bookId))) {
                return o.get("VideoTitle").getAsString();
            }
        }
        return "";
    }

    /** The activity's package: Halloween/<video number>/ with each video's files. */
    private byte[] halloweenZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JsonElement e : videos("halloween")) {
                JsonObject v = e.getAsJsonObject();
                for (String k : new String[]{"VideoCover", "MuteVideo", "BackgroundAudio", "CompleteVideo"}) {
                    zip.putNextEntry(new ZipEntry("Halloween/" + v.get("VideoNumber").getAsString() + "/" + v.get(k).getAsString()));
                    zip.write(Files.readAllBytes(new File(s.dataDir, "dub/media/" + v.get(k).getAsString()).toPath()));
                }
            }
        }
        return bytes.toByteArray();
    }

    private byte[] stored(String id) throws IOException {
        byte[] b = id == null ? null : s.kept("dub.files", Stored.class).get(id);
        if (b == null) {
            throw new IOException("no file " + id);
        }
        return b;
    }

    /** A user as the account service keeps them; an empty object when unknown. */
    private JsonObject user(String userId) {
        JsonObject user = AccountApi.userById(s, userId);
        return user == null ? new JsonObject() : user;
    }

    private static String tail(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intField(StandInServer.Request r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.field(name));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static JsonObject answer(boolean success, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Message", message);
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        } else {
            o.addProperty("data", String.valueOf(data));
        }
        return o;
    }
}
