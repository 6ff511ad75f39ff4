package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the contest service (not the real one) at dubbing.example and dub.example
 * (/InterestDubbingGameWeb) and score.example: the stories to read aloud and the dramas to dub
 * (data/contest/contest.json), the contest's end date, the recordings uploaded (kept), the entries
 * users submit (kept: Type 1 a reading, Type 0 a dubbing; the answer says whether the user has now
 * entered both) and the lists of a user's entries; the H5 pages as plain pages. Answers in the
 * envelope {"Success","ErrorCode","Message","data"} that paypkg's TestNetRecevier and k.net's
 * HttpPostRequest callers read.
 */
public final class ContestApi implements StandInServer.Api {

    /** The entries users submitted, in the order they came. */
    public static final class Entries extends ArrayList<JsonObject> {
    }

    private static final String API = "/InterestDubbingGameWeb/api/InterestDubbingGameMatchApi/";

    private StandInServer s;

    @Override
    public void register(StandInServer server) {
        s = server;
        s.route(API + "GetStoryReadList", r -> DubApi.answer(true, "", data().get("stories")));
        s.route(API + "GetBookDramatList", r -> DubApi.answer(true, "", data().get("dramas")));
        s.route(API + "SetActiveTime", r -> DubApi.answer(true, "", data().get("endDate").getAsString()));
        s.route(API + "InsertUserContentsRecord", this::insert);
        s.route(API + "GetUserStoryReadInfo", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : entries(r.field("UserID"), "1")) {
                out.add(e);
            }
            return DubApi.answer(true, "", out);
        });
        s.route(API + "GetUserBookDramaInfo", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : entries(r.field("UserID"), "0")) {
                out.add(e);
            }
            return DubApi.answer(true, "", out);
        });
        s.route("score.example/api/api/HopeChina/GetScoreUserId", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : entries(r.field("UserId"), "1")) {
                JsonObject row = new JsonObject();
                row.add("Createtime", e.get("CreateDate"));
                row.add("Score", e.get("DubbingScore"));
                row.add("Filepath", e.get("DubbingFilePath"));
                out.add(row);
            }
            return DubApi.answer(true, "", out.size() == 0 ? "" : out);
        });
        s.route("/InterestDubbingGameWeb/api/api/HopeChina/doUploadAudioFile", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                return DubApi.answer(false, "没有上传的文件", "");
            }
            String id = String.valueOf(System.nanoTime());
            s.kept("dub.files", DubApi.Stored.class).put(id, file);
            JsonObject d = new JsonObject();
            d.addProperty("ID", id);
            d.addProperty("resultUrl", "http://files.example/GetFiles.ashx?FileID=" + id);
            return DubApi.answer(true, "", d);
        });
        for (String page : new String[]{"h5.example/h5/starpage.aspx", "/InterestDubbingGameWeb/Apply/Index",
                "/InterestDubbingGameWeb/StartIndex/Index", "/InterestDubbingGameWeb/InterestDubbingGameMatch/UserGameMatchDetail_View"}) {
            s.route(page, r -> "<html><body><h1>" + r.path + "</h1></body></html>");
        }
    }

    /** Keeps an entry of the user; answers whether the user has now entered a reading and a dubbing. */
    private Object insert(StandInServer.Request r) {
        JsonObject in = r.json();
        String userId = r.field("UserId");
        String type = r.field("Type");
        if (userId == null || r.field("DubbingFilePath") == null || !("0".equals(type) || "1".equals(type))) {
            return DubApi.answer(false, "提交失败", "");
        }
        JsonObject e = new JsonObject();
        e.addProperty("UserID", userId);
        e.addProperty("Type", type);
        e.addProperty("VideoID", r.field("VideoID"));
        e.addProperty("DubbingTitle", r.field("DubbingTitle"));
        e.addProperty("DubbingFilePath", r.field("DubbingFilePath"));
        e.addProperty("DubbingScore", in.get("DubbingScore").getAsDouble());
        e.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Entries all = s.kept("contest.entries", Entries.class);
        synchronized (all) {
            all.add(e);
        }
        return DubApi.answer(true, "", !entries(userId, "0").isEmpty() && !entries(userId, "1").isEmpty());
    }

    private List<JsonObject> entries(String userId, String type) {
        List<JsonObject> out = new ArrayList<>();
        Entries all = s.kept("contest.entries", Entries.class);
        synchronized (all) {
            for (JsonObject e : all) {
                if (e.get("UserID").getAsString().equals(userId) && e.get("Type").getAsString().equals(type)) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    private JsonObject data() throws IOException {
        return s.json("contest/contest.json").getAsJsonObject();
    }
}
