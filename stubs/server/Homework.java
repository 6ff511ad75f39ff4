package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the homework stand-ins (PracticeApi, ExamApi) share: the answer sets the app uploads, kept per
 * area, user and catalogue, one attempt after another; the questions of a catalogue from the area's
 * data; the reply envelope.
 */
final class Homework {

    /** Uploaded answer sets ({"UserID","CatalogID","TotalScore","AnswerList",...}) by area/user/catalogue. */
    public static final class Attempts extends ConcurrentHashMap<String, List<JsonObject>> {
    }

    private Homework() {
    }

    static JsonObject answer(boolean success, JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.add("Data", data);
        o.addProperty("Message", message);
        return o;
    }

    /** The user's attempts at the catalogue, first to last. */
    static List<JsonObject> attempts(StandInServer s, String area, String user, String catalog) {
        List<JsonObject> list = s.kept("homework.attempts", Attempts.class).get(area + "/" + user + "/" + catalog);
        return list == null ? Collections.<JsonObject>emptyList() : list;
    }

    static JsonObject latest(StandInServer s, String area, String user, String catalog) {
        List<JsonObject> list = attempts(s, area, user, catalog);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Keeps an uploaded answer set (the form field FormData) as the user's latest attempt at the
     * catalogue; refused when the catalogue has no questions or the set names no user or no answer.
     */
    static JsonObject upload(StandInServer s, String area, String data, String formData) throws Exception {
        JsonObject form;
        try {
            form = JsonParser.parseString(formData).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(false, null, "提交的数据有误");
        }
        String catalog = text(form, "CatalogID");
        JsonArray list = form.has("AnswerList") && form.get("AnswerList").isJsonArray() ? form.getAsJsonArray("AnswerList") : new JsonArray();
        if (isEmpty(form, "UserID") || questions(s, data, catalog) == null || list.size() == 0) {
            return answer(false, null, "提交的数据有误");
        }
        form.addProperty("DoDate", "/Date(" + System.currentTimeMillis() + ")/");
        s.kept("homework.attempts", Attempts.class).computeIfAbsent(area + "/" + text(form, "UserID") + "/" + catalog,
                k -> Collections.synchronizedList(new ArrayList<JsonObject>())).add(form);
        return answer(true, new com.google.gson.JsonPrimitive(String.valueOf(list.size())), "提交成功");
    }

    /** A copy of the catalogue's questions, or null for an unknown catalogue. */
    static JsonArray questions(StandInServer s, String data, String catalog) throws Exception {
        JsonObject all = s.json(data).getAsJsonObject().getAsJsonObject("questions");
        return catalog != null && all.has(catalog) ? all.getAsJsonArray(catalog) : null;
    }

    /** The list under that key for the asked textbook (the request's OtherBookID); empty for one the data doesn't list. */
    static JsonArray ofBook(StandInServer s, String data, String key, StandInServer.Request r) throws Exception {
        JsonObject all = s.json(data).getAsJsonObject().getAsJsonObject(key);
        String bookId = r.field("OtherBookID");
        return bookId != null && all.has(bookId) ? all.getAsJsonArray(bookId) : new JsonArray();
    }

    /** Sets IsSubmit of each catalogue entry (and its children): "1" once the user sent answers for it. */
    static void markSubmitted(StandInServer s, String area, String user, JsonArray catalogs) {
        if (catalogs == null) {
            return;
        }
        for (JsonElement e : catalogs) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("IsSubmit", latest(s, area, user, text(c, "CatalogID")) == null ? "0" : "1");
            markSubmitted(s, area, user, c.getAsJsonArray("SecondCatalogList"));
        }
    }

    /** Gives each question the answer the attempt holds for it (StuAnswer), as when answers are shown. */
    static void withAnswers(JsonArray questions, JsonObject attempt) {
        if (attempt == null) {
            return;
        }
        for (JsonElement e : attempt.getAsJsonArray("AnswerList")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = find(questions, text(a, "QuestionID"));
            if (q != null) {
                JsonObject stu = new JsonObject();
                stu.addProperty("StudentID", text(attempt, "UserID"));
                stu.addProperty("StuTaskID", text(attempt, "CatalogID"));
                stu.addProperty("ParentID", text(a, "ParentID"));
                stu.addProperty("QuestionID", text(a, "QuestionID"));
                stu.addProperty("Answer", text(a, "Answer").replace("''", "'"));
                stu.addProperty("StuScore", text(a, "Score"));
                stu.addProperty("IsRight", a.get("IsRight").getAsInt());
                stu.addProperty("SpendTime", "0");
                stu.addProperty("AnswerDate", text(attempt, "DoDate"));
                stu.addProperty("IsDone", "1");
                q.add("StuAnswer", stu);
            }
        }
    }

    /** The attempt's mark: the mean of its big questions' scores (answers with no ParentID). */
    static String average(JsonObject attempt) {
        int sum = 0;
        int n = 0;
        for (JsonElement e : attempt.getAsJsonArray("AnswerList")) {
            JsonObject a = e.getAsJsonObject();
            if (isEmpty(a, "ParentID")) {
                sum += Math.max(0, Integer.parseInt(text(a, "Score")));
                n++;
            }
        }
        return String.valueOf(n == 0 ? 0 : sum / n);
    }

    static JsonObject find(JsonArray list, String questionId) {
        if (list != null) {
            for (JsonElement e : list) {
                if (text(e.getAsJsonObject(), "QuestionID").equals(questionId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonArray sortedBy(JsonArray rows, final String field) {
        List<JsonElement> list = new ArrayList<JsonElement>();
        rows.forEach(list::add);
        list.sort((a, b) -> Integer.parseInt(text(a.getAsJsonObject(), field)) - Integer.parseInt(text(b.getAsJsonObject(), field)));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean isEmpty(JsonObject o, String field) {
        return text(o, field).isEmpty();
    }
}
