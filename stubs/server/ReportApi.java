package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the learning-report service on report.example (not the real one). A teacher's
 * classes and students come from ClassApi; what each student did is in class/results.json: the
 * items of each kind (dub: a textbook video dubbed, hear: a listen-and-speak lesson, exam: an
 * end-of-term paper, game: the dubbing contest) and the stored results (records: a student's score
 * on an item, one per attempt). Every figure is computed from those records for the students of the
 * class asked about: who studied an item, how often, their best scores, and the highest, lowest and
 * average of those. Lists page by ten (pageNumber from 0). Answers in paypkg TestNetRecevier's
 * envelope {"Success", "ErrorCode", "ErrorMsg", "Data"}.
 */
public final class ReportApi implements StandInServer.Api {

    private static final String NEW = "report.example/api/NewLearningReport/";
    private static final String HEAR = "report.example/api/HearLearningReport/";
    private static final int PAGE = 10;

    @Override
    public void register(final StandInServer s) {
        s.route(NEW + "GetClassInfoByTeacherId", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : ClassApi.taughtBy(s, r.field("UserId"))) {
                JsonObject row = new JsonObject();
                row.add("Id", c.get("ID"));
                row.add("ClassName", c.get("ClassName"));
                boolean studied = false;
                for (JsonObject rec : records(s, null, null, null)) {
                    studied |= isMember(c, rec.get("UserID").getAsString());
                }
                row.addProperty("IsStudy", String.valueOf(studied));
                list.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("ClassList", list);
            return ok(result);
        });
        s.route(NEW + "GetJuniorGradeNumByClassId", r -> {
            JsonObject c = ClassApi.classes(s).get(String.valueOf(r.field("ClassId")));
            JsonArray list = new JsonArray();
            JsonObject names = data(s).getAsJsonObject("books");
            for (JsonElement book : c == null ? new JsonArray() : c.getAsJsonArray("BookIds")) {
                JsonObject row = new JsonObject();
                row.add("BookId", book);
                row.add("BookName", names.get(book.getAsString()));
                boolean studied = false;
                for (JsonObject rec : records(s, null, book.getAsString(), null)) {
                    studied |= isMember(c, rec.get("UserID").getAsString());
                }
                row.addProperty("IsStudy", String.valueOf(studied));
                list.add(row);
            }
            return ok(list);
        });
        s.route(NEW + "GetUnitLearningByBookId", r -> ok(units(s, "dub", r)));
        s.route(HEAR + "GetUnitLearningByBookId", r -> ok(units(s, "hear", r)));
        s.route(NEW + "GetVideoDetailsByModuleId", r -> ok(itemsOfUnit(s, "dub", r)));
        s.route(HEAR + "GetHearResourcesByModuleId", r -> ok(itemsOfUnit(s, "hear", r)));
        s.route(NEW + "GetClassStudyDetailsByClassId", r -> ok(studentsDetail(s, "dub", r, r.field("VideoNumber"))));
        s.route(HEAR + "GetClassStudyDetailsByClassId", r -> ok(studentsDetail(s, "hear", r, r.field("VideoNumber"))));
        s.route("report.example/api/ExamPaper/GetExamPaperList", r -> {
            JsonObject c = ClassApi.classes(s).get(String.valueOf(r.field("ClassShortID")));
            JsonArray list = new JsonArray();
            for (JsonObject item : items(s, "exam", r.field("BookId"))) {
                JsonObject row = new JsonObject();
                row.add("CatalogID", item.get("Item"));
                row.add("CatalogName", item.get("Title"));
                row.addProperty("ClassNum", String.valueOf(c == null ? 0 : c.getAsJsonArray("Students").size()));
                row.addProperty("QuestionNum", String.valueOf(c == null ? 0 : best(s, c, "exam", null, item.get("Item").getAsString()).size()));
                list.add(row);
            }
            return ok(list);
        });
        s.route("report.example/api/ExamPaper/GetUserExamInfo", r -> {
            JsonObject detail = detail(s, "exam", r.field("ClassId"), null, r.field("CatalogID"), page(r));
            for (JsonElement e : detail.getAsJsonArray("Students")) {
                JsonObject row = e.getAsJsonObject();
                row.add("StuCatID", row.get("VedioId"));
                row.add("ShowName", row.get("UserName"));
            }
            return ok(detail);
        });
        s.route("report.example/InterestDubbingGameWeb/api/InterestDubbingGameMatchApi/GetGameScore", r -> {
            List<JsonObject> games = items(s, "game", r.field("BookId"));
            String item = games.isEmpty() ? "" : games.get(0).get("Item").getAsString();
            JsonObject detail = detail(s, "game", r.field("ClassID"), r.field("BookId"), item, page(r));
            for (JsonElement e : detail.getAsJsonArray("Students")) {
                JsonObject row = e.getAsJsonObject();
                row.add("UserID", row.get("UserId"));
                row.add("TotalScore", row.get("Score"));
            }
            return ok(detail);
        });
    }

    private static JsonObject data(StandInServer s) throws java.io.IOException {
        return s.json("class/results.json").getAsJsonObject();
    }

    private static int page(StandInServer.Request r) {
        String p = r.field("pageNumber");
        return p == null ? 0 : Integer.parseInt(p);
    }

    /** The items of a kind (of a book, when given), in the order of the data. */
    private static List<JsonObject> items(StandInServer s, String kind, String book) throws java.io.IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data(s).getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("Kind").getAsString().equals(kind) && (book == null || item.get("BookId").getAsString().equals(book))) {
                out.add(item);
            }
        }
        return out;
    }

    /** The stored results of a kind, book and item (each when given). */
    private static List<JsonObject> records(StandInServer s, String kind, String book, String item) throws java.io.IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data(s).getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if ((kind == null || rec.get("Kind").getAsString().equals(kind)) && (book == null || rec.get("BookId").getAsString().equals(book))
                    && (item == null || rec.get("Item").getAsString().equals(item))) {
                out.add(rec);
            }
        }
        return out;
    }

    private static boolean isMember(JsonObject c, String user) {
        for (JsonElement e : c.getAsJsonArray("Students")) {
            if (e.getAsJsonObject().get("UserID").getAsString().equals(user)) {
                return true;
            }
        }
        return false;
    }

    /** Each student of the class who did the item: the best result, with DubTimes, the attempts. */
    private static Map<String, JsonObject> best(StandInServer s, JsonObject c, String kind, String book, String item) throws java.io.IOException {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject rec : records(s, kind, book, item)) {
            String user = rec.get("UserID").getAsString();
            if (!isMember(c, user)) {
                continue;
            }
            JsonObject old = best.get(user);
            JsonObject now = rec.deepCopy();
            now.addProperty("DubTimes", String.valueOf(old == null ? 1 : old.get("DubTimes").getAsInt() + 1));
            if (old != null && old.get("Score").getAsDouble() >= rec.get("Score").getAsDouble()) {
                now = old;
                now.addProperty("DubTimes", String.valueOf(old.get("DubTimes").getAsInt() + 1));
            }
            best.put(user, now);
        }
        return best;
    }

    /** The units of a book with items of the kind, a page of them; IsStudy when a student of the class did one. */
    private static JsonArray units(StandInServer s, String kind, StandInServer.Request r) throws java.io.IOException {
        JsonObject c = ClassApi.classes(s).get(String.valueOf(r.field("ClassId")));
        Map<String, JsonObject> units = new LinkedHashMap<>();
        for (JsonObject item : items(s, kind, r.field("BookId"))) {
            String key = item.get("FirstTitleID").getAsString() + "/" + item.get("SecondTitleID").getAsString();
            JsonObject unit = units.computeIfAbsent(key, k -> {
                JsonObject u = new JsonObject();
                for (String field : new String[]{"Catalague", "FirstTitleID", "SecondTitleID"}) {
                    u.add(field, item.get(field));
                }
                u.addProperty("IsStudy", "false");
                return u;
            });
            if (c != null && !best(s, c, kind, r.field("BookId"), item.get("Item").getAsString()).isEmpty()) {
                unit.addProperty("IsStudy", "true");
            }
        }
        JsonArray page = new JsonArray();
        List<JsonObject> all = new ArrayList<>(units.values());
        for (int i = page(r) * PAGE; i < Math.min(all.size(), (page(r) + 1) * PAGE); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The items of one unit, with the class's students and how many of them did each. */
    private static JsonArray itemsOfUnit(StandInServer s, String kind, StandInServer.Request r) throws java.io.IOException {
        JsonObject c = ClassApi.classes(s).get(String.valueOf(r.field("ClassId")));
        JsonArray list = new JsonArray();
        for (JsonObject item : items(s, kind, r.field("BookId"))) {
            if (!item.get("FirstTitleID").getAsString().equals(r.field("FirstTitleID"))
                    || !item.get("SecondTitleID").getAsString().equals(String.valueOf(r.field("SecondTitleID")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("VideoNumber", item.get("Item"));
            row.add("VideoTitle", item.get("Title"));
            row.add("BookID", item.get("BookId"));
            row.addProperty("ModuleId", kind);
            row.addProperty("ModuleName", item.get("Catalague").getAsString());
            row.addProperty("ClassStudentCount", String.valueOf(c == null ? 0 : c.getAsJsonArray("Students").size()));
            row.addProperty("StudentStudyCount", String.valueOf(c == null ? 0 : best(s, c, kind, r.field("BookId"), item.get("Item").getAsString()).size()));
            list.add(row);
        }
        return list;
    }

    private static JsonObject studentsDetail(StandInServer s, String kind, StandInServer.Request r, String item) throws java.io.IOException {
        return detail(s, kind, r.field("ClassId"), r.field("BookId"), item, page(r));
    }

    /**
     * The class's figures on one item: highest, lowest and average of the students' best scores,
     * how many students there are and how many did it, and a page of the students, those who did it
     * first (best score first), then the others.
     */
    private static JsonObject detail(StandInServer s, String kind, String classId, String book, String item, int page) throws java.io.IOException {
        JsonObject c = ClassApi.classes(s).get(String.valueOf(classId));
        JsonObject result = new JsonObject();
        JsonArray students = new JsonArray();
        Map<String, JsonObject> best = c == null ? new LinkedHashMap<>() : best(s, c, kind, book, item);
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal high = null;
        BigDecimal low = null;
        for (JsonElement e : c == null ? new JsonArray() : c.getAsJsonArray("Students")) {
            JsonObject person = ClassApi.person(s, e.getAsJsonObject().get("UserID").getAsString(), e.getAsJsonObject());
            JsonObject did = best.get(person.get("UserID").getAsString());
            JsonObject row = new JsonObject();
            row.add("UserId", person.get("UserID"));
            row.add("UserImg", person.get("HeadImage"));
            row.addProperty("UserName", ClassApi.shownName(person));
            row.addProperty("IsStudy", String.valueOf(did != null));
            row.addProperty("Score", did == null ? "0" : did.get("Score").getAsString());
            row.addProperty("DubTimes", did == null ? "0" : did.get("DubTimes").getAsString());
            row.addProperty("CreateTime", did == null ? "" : did.get("CreateTime").getAsString());
            row.addProperty("VedioId", did == null || !did.has("VedioId") ? "" : did.get("VedioId").getAsString());
            row.addProperty("VedioName", item);
            row.addProperty("AnswerNum", did == null || !did.has("AnswerNum") ? "0" : did.get("AnswerNum").getAsString());
            row.addProperty("LinkURL", did == null || !did.has("LinkURL") ? "" : did.get("LinkURL").getAsString());
            rows.add(row);
            if (did != null) {
                BigDecimal score = did.get("Score").getAsBigDecimal();
                sum = sum.add(score);
                high = high == null || score.compareTo(high) > 0 ? score : high;
                low = low == null || score.compareTo(low) < 0 ? score : low;
            }
        }
        rows.sort((a, b) -> a.get("IsStudy").getAsString().equals(b.get("IsStudy").getAsString())
                ? b.get("Score").getAsBigDecimal().compareTo(a.get("Score").getAsBigDecimal())
                : "true".equals(a.get("IsStudy").getAsString()) ? -1 : 1);
        for (int i = page * PAGE; i < Math.min(rows.size(), (page + 1) * PAGE); i++) {
            students.add(rows.get(i));
        }
        result.addProperty("HighestScore", text(high == null ? BigDecimal.ZERO : high));
        result.addProperty("LowestScore", text(low == null ? BigDecimal.ZERO : low));
        result.addProperty("AverageScore", text(best.isEmpty() ? BigDecimal.ZERO
                : sum.divide(BigDecimal.valueOf(best.size()), 2, RoundingMode.HALF_UP)));
        result.addProperty("StudentCount", String.valueOf(rows.size()));
        result.addProperty("StudyStudentCount", String.valueOf(best.size()));
        result.addProperty("ImgUrl", "");
        result.add("Students", students);
        return result;
    }

    private static String text(BigDecimal number) {
        return number.signum() == 0 ? "0" : number.stripTrailingZeros().toPlainString();
    }

    private static JsonObject ok(JsonElement data) {
        return AccountApi.net(true, null, data.toString(), "");
    }
}
