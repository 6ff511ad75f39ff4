package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the end-of-term test service (module 14; not the real one): the papers of the asked
 * book (data/homework/exam.json, by BookID; none for a book it doesn't list; each with whether the
 * user has handed it in and how many users have), a paper's questions, the answers the app uploads
 * (kept per user and paper), the report computed from them (the best attempt's answers, the latest
 * and the best mark: the sum of the small questions' scores) and the coupon a mark earns. Answers
 * in the envelopes that TTHttpPostRequest, NetPostUtils and paypkg's TestNetRecevier read.
 */
public final class ExamApi implements StandInServer.Api {

    static final String DATA = "homework/exam.json";

    /** The coupons handed out, by user and course. */
    public static final class Tickets extends java.util.concurrent.ConcurrentHashMap<String, JsonObject> {
    }

    @Override
    public void register(final StandInServer s) {
        s.route("/ExamPaperApi/Question/GetBookAndCatalogList", r -> {
            JsonArray papers = Homework.ofBook(s, DATA, "papers", r);
            Homework.markSubmitted(s, "exam", r.field("UserId"), papers);
            for (JsonElement e : papers) {
                int n = 0;
                for (Map.Entry<String, List<JsonObject>> a : s.kept("homework.attempts", Homework.Attempts.class).entrySet()) {
                    if (a.getKey().startsWith("exam/") && a.getKey().endsWith("/" + Homework.text(e.getAsJsonObject(), "CatalogID")) && !a.getValue().isEmpty()) {
                        n++;
                    }
                }
                e.getAsJsonObject().addProperty("AnswerNum", String.valueOf(n));
            }
            JsonObject catalog = new JsonObject();
            catalog.addProperty("CatalogID", r.field("OtherBookID"));
            catalog.addProperty("CatalogName", "期末评测卷");
            catalog.add("SecondCatalogList", papers);
            JsonObject book = new JsonObject();
            book.addProperty("BookID", r.field("OtherBookID"));
            book.addProperty("BookName", "期末评测卷");
            JsonArray catalogs = new JsonArray();
            catalogs.add(catalog);
            book.add("CatalogList", catalogs);
            return Homework.answer(true, book, "");
        });
        s.route("/ExamPaperApi/Question/GetQuestionList", r -> {
            JsonArray questions = Homework.questions(s, DATA, r.field("CatalogID"));
            if (questions == null) {
                return Homework.answer(false, null, "没有该试卷的题目");
            }
            if ("0".equals(r.field("IsDo"))) {
                Homework.withAnswers(questions, best(s, r.field("UserID"), r.field("CatalogID")));
            }
            return Homework.answer(true, questions, "");
        });
        s.route("/ExamPaperApi/Question/UploadStuAnswerList", r -> Homework.upload(s, "exam", DATA, r.field("FormData")));
        s.route("/ExamPaperApi/Question/GetStuCatalog", r -> {
            String catalog = r.field("CatalogID");
            JsonObject best = best(s, r.field("UserID"), catalog);
            if (best == null) {
                return Homework.answer(true, null, "还没有交卷");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : Homework.questions(s, DATA, catalog)) {
                JsonObject q = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("QuestionID", Homework.text(q, "QuestionID"));
                row.addProperty("ParentID", Homework.text(q, "ParentID"));
                row.addProperty("QuestionModel", Homework.text(q, "QuestionModel"));
                row.addProperty("QuestionTitle", Homework.text(q, "QuestionTitle"));
                if (Homework.isEmpty(q, "ParentID")) {
                    row.addProperty("Sort", Homework.text(q, "TaskQueSort"));
                } else {
                    JsonObject a = answerTo(best, Homework.text(q, "QuestionID"));
                    row.addProperty("Sort", Homework.text(q, "Sort"));
                    row.addProperty("BestAnswer", a == null ? "" : Homework.text(a, "Answer").replace("''", "'"));
                    row.addProperty("BestIsRight", a == null ? 0 : a.get("IsRight").getAsInt());
                    row.addProperty("BestScore", a == null ? "0" : mark(a).toPlainString());
                }
                rows.add(row);
            }
            JsonObject report = new JsonObject();
            report.add("QuestionList", rows);
            report.addProperty("TotalScore", total(Homework.latest(s, "exam", r.field("UserID"), catalog)).toPlainString());
            report.addProperty("BestTotalScore", total(best).toPlainString());
            report.addProperty("DoDate", Homework.text(best, "DoDate"));
            return Homework.answer(true, report, "");
        });
        // The coupon a mark earns: a mark of at least MinScore hands the course's coupon to the user
        // (TickStatus 2 the first time, 1 after); a lower mark answers TickStatus 0 (do the paper again).
        s.route("/api/Ticket/IsUserTicketByUserIdAndTotalscore", r -> {
            JsonObject coupon = s.json(DATA).getAsJsonObject().getAsJsonObject("coupon");
            String user = r.field("UserID");
            String course = r.field("CourseID");
            BigDecimal mark;
            try {
                mark = new BigDecimal(r.field("TotalScore").trim());
            } catch (RuntimeException e) {
                return Homework.answer(false, null, "分数有误");
            }
            JsonObject ticket = s.kept("homework.tickets", Tickets.class).get(user + "/" + course);
            String tickStatus = ticket != null ? "1" : "0";
            if (ticket == null && mark.compareTo(new BigDecimal(Homework.text(coupon, "MinScore"))) >= 0) {
                long now = System.currentTimeMillis();
                ticket = new JsonObject();
                ticket.addProperty("StartDate", "/Date(" + now + ")/");
                ticket.addProperty("EndDate", "/Date(" + (now + coupon.get("Days").getAsLong() * 86400000L) + ")/");
                s.kept("homework.tickets", Tickets.class).put(user + "/" + course, ticket);
                tickStatus = "2";
            }
            JsonObject out = new JsonObject();
            out.addProperty("ID", Homework.text(coupon, "TicketID") + "-" + user);
            out.addProperty("TicketID", Homework.text(coupon, "TicketID"));
            out.addProperty("TicketName", Homework.text(coupon, "TicketName"));
            out.addProperty("Price", Homework.text(coupon, "Price"));
            out.addProperty("UserID", user);
            out.addProperty("CourseID", course);
            out.addProperty("AppID", r.field("AppId"));
            out.addProperty("Type", "1");
            out.addProperty("Status", "-1");
            out.addProperty("IsCoupon", "0");
            out.addProperty("TickStatus", tickStatus);
            if (ticket != null) {
                out.addProperty("StartDate", Homework.text(ticket, "StartDate"));
                out.addProperty("EndDate", Homework.text(ticket, "EndDate"));
            } else {
                out.addProperty("EndDate", "/Date(" + (System.currentTimeMillis() + coupon.get("Days").getAsLong() * 86400000L) + ")/");
            }
            return Homework.answer(true, out, "");
        });
    }

    /** The user's attempt at the paper with the highest mark (the latest of equals), or null. */
    private static JsonObject best(StandInServer s, String user, String catalog) {
        JsonObject best = null;
        for (JsonObject attempt : Homework.attempts(s, "exam", user, catalog)) {
            if (best == null || total(attempt).compareTo(total(best)) >= 0) {
                best = attempt;
            }
        }
        return best;
    }

    private static JsonObject answerTo(JsonObject attempt, String questionId) {
        return Homework.find(attempt.getAsJsonArray("AnswerList"), questionId);
    }

    /** A small question's score; an unmarked one (-1) counts 0. */
    private static BigDecimal mark(JsonObject answer) {
        String score = Homework.text(answer, "Score").trim();
        return score.isEmpty() || score.startsWith("-") ? BigDecimal.ZERO : new BigDecimal(score);
    }

    /** An attempt's mark: the sum of its small questions' scores. */
    private static BigDecimal total(JsonObject attempt) {
        BigDecimal sum = BigDecimal.ZERO;
        if (attempt != null) {
            for (JsonElement e : attempt.getAsJsonArray("AnswerList")) {
                if (!Homework.isEmpty(e.getAsJsonObject(), "ParentID")) {
                    sum = sum.add(mark(e.getAsJsonObject()));
                }
            }
        }
        return sum.stripTrailingZeros();
    }
}
