package server;

import static server.AccountApi.post;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's notice service and its feedback box (not the real ones), in the envelope
 * of k.utils.HttpPostRequest: {"Success", "data" (text), "Message"}.
 * <ul>
 * <li>GetNewMessage answers the notices of class/notices.json that are in effect now (StartTime to
 * EndTime) and meant for the user (a ClassID: only for the students of that class), the newest
 * first, each with Number, how often it was shown;</li>
 * <li>AddOpenMessageNumber counts one showing of a notice;</li>
 * <li>AddUserFeedback keeps what a user writes (refused when empty).</li>
 * </ul>
 */
public final class NoticeApi implements StandInServer.Api {

    /** How often each notice was shown, by ID. */
    public static final class Opens extends ConcurrentHashMap<String, Integer> {
    }

    /** The feedback received, in order. */
    public static final class Feedback extends CopyOnWriteArrayList<JsonObject> {
    }

    @Override
    public void register(final StandInServer s) {
        s.route("ot.learning.example/api/MessagePush/GetNewMessage", r -> {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
            List<JsonObject> shown = new ArrayList<>();
            for (JsonElement e : s.json("class/notices.json").getAsJsonObject().getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                String forClass = m.get("ClassID").getAsString();
                JsonObject userClass = ClassApi.classOf(s, r.field("UserID"));
                if (m.get("StartTime").getAsString().compareTo(now) <= 0 && m.get("EndTime").getAsString().compareTo(now) >= 0
                        && (forClass.isEmpty() || userClass != null && userClass.get("ID").getAsString().equals(forClass))) {
                    m.addProperty("Number", s.kept("notice.opens", Opens.class).getOrDefault(m.get("ID").getAsString(), 0));
                    shown.add(m);
                }
            }
            shown.sort((a, b) -> b.get("CreateDate").getAsString().compareTo(a.get("CreateDate").getAsString()));
            JsonArray list = new JsonArray();
            shown.forEach(list::add);
            return post(true, list.toString(), "");
        });
        s.route("ot.learning.example/api/MessagePush/AddOpenMessageNumber", r -> {
            String id = r.field("ID");
            for (JsonElement e : s.json("class/notices.json").getAsJsonObject().getAsJsonArray("messages")) {
                if (e.getAsJsonObject().get("ID").getAsString().equals(id)) {
                    s.kept("notice.opens", Opens.class).merge(id, 1, Integer::sum);
                    return post(true, "", "");
                }
            }
            return post(false, "", "消息不存在");
        });
        s.route("/api/ApplicationVersion/AddUserFeedback", r -> {
            String content = r.field("Content");
            if (content == null || content.trim().isEmpty()) {
                return post(false, "", "反馈内容不能为空");
            }
            JsonObject kept = r.json();
            kept.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            s.kept("notice.feedback", Feedback.class).add(kept);
            return post(true, "", "提交成功");
        });
    }
}
