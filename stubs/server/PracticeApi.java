package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the daily-practice question service (module 12; not the real one): the practice
 * books and their catalogues of the asked textbook (data/homework/practice.json, by BookID; none
 * for a textbook it doesn't list; each entry marked submitted once the user has sent answers for
 * it), a catalogue's questions (with the user's last answers when they are only to be shown), the
 * answers the app uploads (kept per user and catalogue), the report computed from them. Answers in
 * the envelope {"Success","Data","Message"} that NetPostUtils and TTHttpPostRequest read.
 */
public final class PracticeApi implements StandInServer.Api {

    static final String DATA = "homework/practice.json";

    @Override
    public void register(final StandInServer s) {
        s.route("/NewAPI/Question/GetBookAndCatalogList", r -> {
            JsonArray books = Homework.ofBook(s, DATA, "books", r);
            for (JsonElement book : books) {
                Homework.markSubmitted(s, "practice", r.field("UserID"), book.getAsJsonObject().getAsJsonArray("CatalogList"));
            }
            return Homework.answer(true, books, "");
        });
        s.route("/NewAPI/Question/GetQuestionList", r -> {
            JsonArray questions = Homework.questions(s, DATA, r.field("CatalogID"));
            if (questions == null) {
                return Homework.answer(false, null, "没有该目录的题目");
            }
            if ("0".equals(r.field("IsDo"))) {
                Homework.withAnswers(questions, Homework.latest(s, "practice", r.field("UserID"), r.field("CatalogID")));
            }
            return Homework.answer(true, questions, "");
        });
        s.route("/NewAPI/Question/AndroidUploadStuAnswerList", r -> Homework.upload(s, "practice", DATA, r.field("FormData")));
        s.route("/NewAPI/Question/GetStuCatalog", r -> {
            String user = r.field("UserID");
            String catalog = r.field("CatalogID");
            List<JsonObject> attempts = Homework.attempts(s, "practice", user, catalog);
            if (attempts.isEmpty()) {
                return Homework.answer(false, null, "还没有提交过");
            }
            JsonArray questions = Homework.questions(s, DATA, catalog);
            JsonObject report = new JsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement e : attempts.get(attempts.size() - 1).getAsJsonArray("AnswerList")) {
                JsonObject answer = e.getAsJsonObject();
                if (!Homework.isEmpty(answer, "ParentID")) {
                    continue;
                }
                JsonObject question = Homework.find(questions, Homework.text(answer, "QuestionID"));
                JsonObject row = new JsonObject();
                row.addProperty("QuestionID", Homework.text(answer, "QuestionID"));
                row.addProperty("QuestionTitle", question == null ? "" : Homework.text(question, "QuestionTitle"));
                row.addProperty("Score", Homework.text(answer, "Score"));
                row.addProperty("Sort", question == null ? "0" : Homework.text(question, "TaskQueSort"));
                row.addProperty("QuestionModel", question == null ? "" : Homework.text(question, "QuestionModel"));
                rows.add(row);
            }
            report.add("QuestionList", Homework.sortedBy(rows, "Sort"));
            report.addProperty("TotalScore", Homework.average(attempts.get(attempts.size() - 1)));
            int best = -1;
            for (JsonObject attempt : attempts) {
                best = Math.max(best, Integer.parseInt(Homework.average(attempt)));
            }
            report.addProperty("BestTotalScore", String.valueOf(best));
            return Homework.answer(true, report, "");
        });
    }
}
