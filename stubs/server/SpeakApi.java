package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the listen-and-speak servers (HearResources on api.learning.example, and on
 * api.example for the network test), the audio upload (upload.learning.example) and the static
 * listening files (files.learning.example).
 * <ul>
 * <li>speak/lessons.json holds each unit's speaking submodules (words, sentences, text) with their
 * items; GetListenSpeakAchievement and GetListenSpeakList answer from it and from the marks this
 * user submitted, SummitOralMarks stores one round of marks (the unit's items are found by their
 * SerialNumber).</li>
 * <li>doUploadAudioFile stores the uploaded recording; ConfirmFileID makes a stored one permanent.</li>
 * <li>GetBookResources answers a book's listening folder (speak/listen/BookID, served as static
 * files) as ResourceUrl, on any host.</li>
 * </ul>
 * Answers use the envelope both wrappers read: {"Success", "ErrorCode", "Message", "data"}.
 */
public final class SpeakApi implements StandInServer.Api {

    private static final String FILES = "http://files.learning.example/listen/";
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("/api/HearResources/GetListenSpeakAchievement", this::achievement);
        server.route("/api/HearResources/GetListenSpeakList", this::list);
        server.route("/api/HearResources/SummitOralMarks", this::marks);
        server.route("/api/HearResources/ConfirmFileID", this::confirm);
        server.route("/api/HearResources/GetBookResources", this::bookResources);
        server.route("upload.learning.example/api/api/HopeChina/doUploadAudioFile", this::upload);
        File listen = new File(server.dataDir, "speak/listen");
        serveFiles(listen, listen);
    }

    private void serveFiles(File root, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (final File f : files) {
            if (f.isDirectory()) {
                serveFiles(root, f);
            } else {
                String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
                server.route(FILES.substring("http://".length()) + rel, r -> Files.readAllBytes(f.toPath()));
            }
        }
    }

    private Object achievement(StandInServer.Request r) throws Exception {
        JsonObject unit = unit(r.field("BookID"), r.field("FirstTitleID"), r.field("SecondTitleID"));
        if (unit == null) {
            return fail("该单元暂无说说看内容");
        }
        JsonArray subs = new JsonArray();
        for (JsonElement e : unit.getAsJsonArray("SubModules")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            for (String k : new String[] {"SecondModuleID", "SecondModuleName", "EnglishName", "RequiredTimes"}) {
                out.add(k, m.get(k));
            }
            JsonArray rounds = rounds(r.field("UserID"), unit, m);
            out.addProperty("FinishedTimes", rounds.size());
            JsonArray history = new JsonArray();
            for (JsonElement round : rounds) {
                JsonObject h = new JsonObject();
                h.add("Date", round.getAsJsonObject().get("Date"));
                h.add("AverageScore", round.getAsJsonObject().get("AverageScore"));
                history.add(h);
            }
            out.add("AverageScore", rounds.size() == 0 ? JsonNull.INSTANCE : rounds.get(rounds.size() - 1).getAsJsonObject().get("AverageScore"));
            out.add("History", history);
            subs.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("SubModules", subs);
        return ok(data);
    }

    private Object list(StandInServer.Request r) throws Exception {
        JsonObject unit = unit(r.field("BookID"), r.field("FirstTitleID"), r.field("SecondTitleID"));
        JsonObject m = unit == null ? null : submodule(unit, r.field("SecondModuleID"));
        if (m == null) {
            return fail("该模块暂无内容");
        }
        JsonArray rounds = rounds(r.field("UserID"), unit, m);
        JsonArray items = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("List")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("Score", -1);
            // the user's last score of this item
            for (JsonElement round : rounds) {
                for (JsonElement a : round.getAsJsonObject().getAsJsonArray("Achievement")) {
                    JsonObject mark = a.getAsJsonObject();
                    if (same(mark, item) && mark.has("Score") && !mark.get("Score").isJsonNull()) {
                        item.addProperty("Score", Math.round(mark.get("Score").getAsFloat()));
                    }
                }
            }
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("FinishedTimes", rounds.size());
        data.add("RequiredTimes", m.get("RequiredTimes"));
        data.add("List", items);
        return ok(data);
    }

    /** One round of marks: stored under the submodule its items belong to. */
    private Object marks(StandInServer.Request r) throws Exception {
        JsonObject req = r.json();
        JsonObject unit = unit(text(req, "BookID"), text(req, "FirstTitleID"), text(req, "SecondTitleID"));
        JsonArray marks = req.has("Achievement") ? req.getAsJsonArray("Achievement") : new JsonArray();
        JsonObject m = null;
        if (unit != null && marks.size() > 0) {
            for (JsonElement e : unit.getAsJsonArray("SubModules")) {
                for (JsonElement item : e.getAsJsonObject().getAsJsonArray("List")) {
                    if (same(marks.get(0).getAsJsonObject(), item.getAsJsonObject())) {
                        m = e.getAsJsonObject();
                    }
                }
            }
        }
        if (m == null || text(req, "UserID") == null) {
            return fail("没有对应的跟读内容");
        }
        float sum = 0;
        int count = 0;
        for (JsonElement e : marks) {
            JsonElement s = e.getAsJsonObject().get("Score");
            if (s != null && !s.isJsonNull()) {
                sum += s.getAsFloat();
                count++;
            }
        }
        JsonObject round = new JsonObject();
        round.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        round.add("AverageScore", count == 0 ? JsonNull.INSTANCE : new JsonPrimitive(sum / count));
        round.add("Achievement", marks);
        JsonObject store = server.kept("speak.marks", JsonObject.class);
        JsonArray rounds;
        synchronized (store) {
            String key = key(text(req, "UserID"), unit, m);
            if (!store.has(key)) {
                store.add(key, new JsonArray());
            }
            rounds = store.getAsJsonArray(key);
            rounds.add(round);
        }
        JsonObject data = new JsonObject();
        data.addProperty("FinishedTimes", rounds.size());
        data.add("AverageScore", round.get("AverageScore"));
        return ok(data);
    }

    private Object upload(StandInServer.Request r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return fail("没有上传的文件");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        JsonObject stored = new JsonObject();
        stored.addProperty("ID", id);
        stored.addProperty("resultUrl", "http://files.learning.example/audio/" + id);
        stored.addProperty("size", file.length);
        stored.addProperty("permanent", false);
        JsonObject uploads = server.kept("speak.uploads", JsonObject.class);
        synchronized (uploads) {
            uploads.add(id, stored);
        }
        JsonObject data = new JsonObject();
        data.add("ID", stored.get("ID"));
        data.add("resultUrl", stored.get("resultUrl"));
        return ok(data);
    }

    /** Takes the upload's ID or address (AudioFileID or AudioUrl). */
    private Object confirm(StandInServer.Request r) {
        String which = r.field("AudioFileID") != null ? r.field("AudioFileID") : r.field("AudioUrl");
        JsonObject uploads = server.kept("speak.uploads", JsonObject.class);
        synchronized (uploads) {
            for (String id : uploads.keySet()) {
                JsonObject u = uploads.getAsJsonObject(id);
                if (id.equals(which) || u.get("resultUrl").getAsString().equals(which)) {
                    u.addProperty("permanent", true);
                    return ok(new JsonPrimitive(u.get("resultUrl").getAsString()));
                }
            }
        }
        return fail("文件不存在");
    }

    private Object bookResources(StandInServer.Request r) {
        String book = r.field("BookID");
        if (book == null || book.isEmpty() || !new File(server.dataDir, "speak/listen/" + book + "/pageConfigs.json").isFile()) {
            return fail("该课本暂无随身听资源");
        }
        JsonObject data = new JsonObject();
        data.addProperty("BookID", book);
        data.addProperty("ResourceUrl", FILES + book);
        return ok(data);
    }

    private JsonObject unit(String book, String first, String second) throws Exception {
        for (JsonElement e : server.json("speak/lessons.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("BookID").getAsString().equals(book) && u.get("FirstTitleID").getAsString().equals(first)
                    && u.get("SecondTitleID").getAsString().equals(second == null ? "" : second)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject submodule(JsonObject unit, String id) {
        for (JsonElement e : unit.getAsJsonArray("SubModules")) {
            if (e.getAsJsonObject().get("SecondModuleID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray rounds(String user, JsonObject unit, JsonObject m) {
        JsonObject store = server.kept("speak.marks", JsonObject.class);
        synchronized (store) {
            JsonArray rounds = store.getAsJsonArray(key(user, unit, m));
            return rounds == null ? new JsonArray() : rounds.deepCopy();
        }
    }

    private static String key(String user, JsonObject unit, JsonObject m) {
        return user + "/" + unit.get("BookID").getAsString() + "/" + unit.get("FirstTitleID").getAsString() + "/"
                + unit.get("SecondTitleID").getAsString() + "/" + m.get("SecondModuleID").getAsString();
    }

    private static boolean same(JsonObject mark, JsonObject item) {
        return number(mark, "SerialNumber") == number(item, "SerialNumber")
                && number(mark, "TextSerialNumber") == number(item, "TextSerialNumber");
    }

    private static int number(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.add("ErrorCode", JsonNull.INSTANCE);
        o.addProperty("Message", "");
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("ErrorCode", "404");
        o.addProperty("Message", message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }
}
