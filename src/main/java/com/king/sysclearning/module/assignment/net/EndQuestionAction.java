/*
 * Prepares and submits an end-of-term paper. AndroidUploadStuAnswerList first calls fillReport,
 * which builds the report rows and total from the paper's questions and this submission's answers.
 * It then collects the answers still to post into a JSON array and sends them, with the total, in
 * one form field. The two list helpers pass straight to _53QuestionUtil. fillReport writes into
 * the given reportsEntity and replaces its QuestionList, so the caller's entity holds the report
 * whether or not anything is posted.
 */
package com.king.sysclearning.module.assignment.net;

import android.content.Context;

import com.king.sysclearning.module.assign53.net._53QuestionUtil;
import com.king.sysclearning.module.assignment.EndTaskCommonActivity;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportsEntity;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.bean.ReadRecord;
import com.zalrino.sunnytask.bean.UploadHomeworkBean;
import com.zalrino.sunnytask.utils.NetPostUtils;
import com.zalrino.sunnytask.utils.StringUtils;
import com.zalrino.sunnytask.widgets.MyHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 期末试卷的答案上传，并用本次作答生成交卷后的报告。
 * The list steps are those of the 53 practice (_53QuestionUtil); the paper's score is the sum of
 * the small questions' scores.
 */
public class EndQuestionAction {

    /**
     * 判断是否有需要上传的作答
     */
    public static boolean handleUploadList(List<UploadHomeworkBean> uploadHomeworkList, List<ReadRecord> readList) {
        return _53QuestionUtil.handleUploadList(uploadHomeworkList, readList);
    }

    /**
     * 问答题处理：已作答的小题，加上每道大题合成的上传实体
     */
    public static List<UploadHomeworkBean> handleHomeWorkBean(EndTaskCommonActivity taskActivity, ArrayList<Question> sortquestionList, List<UploadHomeworkBean> uploadHomeworkBeans) {
        return _53QuestionUtil.handleHomeWorkBean(sortquestionList, uploadHomeworkBeans);
    }

    /**
     * Fills reportsEntity from this submission, then posts the answers with IsDone "0" to
     * UploadStuAnswerList; the reply reaches handler with arg1 2. With no answer to post, handler
     * gets 1991 at once. Both lead the screen to the report.
     */
    public static void AndroidUploadStuAnswerList(ArrayList<Question> oldQuestion,
                                                  EndAssignmentReportsEntity reportsEntity,
                                                  List<UploadHomeworkBean> uploadHomeworkBeans,
                                                  List<UploadHomeworkBean> uploadHomeworkList,
                                                  List<ReadRecord> readList,
                                                  MyHandler handler,
                                                  Context context, EndTaskCommonActivity taskActivity) throws JSONException {
        // Runs before any posting check, so the report and totalScore exist even when the method
        // ends with 1991.
        String totalScore = fillReport(oldQuestion, uploadHomeworkBeans, reportsEntity);

        JSONArray jsonArray = new JSONArray();
        if (uploadHomeworkList != null) {
            for (int i = 0; i < uploadHomeworkList.size(); i++) {
                UploadHomeworkBean uploadHomeworkBean = uploadHomeworkList.get(i);
                // Beans with any other IsDone value are left out of the post.
                if ("0".equals(uploadHomeworkBean.getIsDone())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("QuestionID", uploadHomeworkBean.getQuestionID());
                    jsonObject.put("ParentID", uploadHomeworkBean.getParentID());
                    // Each single quote is doubled, e.g. don't becomes don''t.
                    jsonObject.put("Answer", uploadHomeworkBean.getStuAnswer().replaceAll("'", "''"));
                    jsonObject.put("Score", uploadHomeworkBean.getStuScore());
                    jsonObject.put("IsRight", uploadHomeworkBean.getIsRight());
                    jsonArray.put(jsonObject);
                }
            }
        }
        // A null list, or one with no IsDone "0" bean, never reaches the network.
        if (jsonArray.length() == 0) {
            handler.sendEmptyMessage(1991);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("UserID", Utils.sharePreGet(taskActivity, "UserID"));
        // The catalog is the task id saved in shared preferences.
        jsonObject.put("CatalogID", Utils.sharePreGet(taskActivity, "taskID"));
        jsonObject.put("TotalScore", totalScore);
        jsonObject.put("AnswerList", jsonArray);

        HashMap<Object, Object> parms = new HashMap<Object, Object>();
        // The whole payload goes as one FormData string field.
        parms.put("FormData", jsonObject.toString());
        new NetPostUtils(taskActivity, EndConstant.UploadStuAnswerList, parms, handler, 2).execute();
    }

    /**
     * One report row per question of the paper: the big questions (no ParentID) head the groups,
     * and each small question carries this submission's answer, score and correctness, numbered
     * from 1 within its group. Returns the total, the sum of the small questions' scores (a -1
     * score counts as 0).
     */
    static String fillReport(List<Question> oldQuestion, List<UploadHomeworkBean> uploadHomeworkBeans, EndAssignmentReportsEntity reportsEntity) {
        // A later bean with the same QuestionID replaces an earlier one.
        HashMap<String, UploadHomeworkBean> answers = new HashMap<String, UploadHomeworkBean>();
        if (uploadHomeworkBeans != null) {
            for (UploadHomeworkBean bean : uploadHomeworkBeans) {
                answers.put(bean.getQuestionID(), bean);
            }
        }
        // Flattens the paper: each big question is followed by its small questions, in the given
        // order.
        List<Question> questions = new ArrayList<Question>();
        if (oldQuestion != null) {
            for (Question question : oldQuestion) {
                questions.add(question);
                if (question.getSmallQuestions() != null) {
                    questions.addAll(question.getSmallQuestions());
                }
            }
        }
        reportsEntity.QuestionList = new ArrayList<EndAssignmentReportsEntity.EndAssignmentReportQuestionList>();
        HashMap<String, Integer> sorts = new HashMap<String, Integer>();
        // A question met twice, e.g. a small question listed both on its own and under its parent,
        // gets one row, taken from its first appearance.
        ArrayList<String> seen = new ArrayList<String>();
        BigDecimal total = BigDecimal.ZERO;
        // Big questions are numbered 1, 2, 3 in order. Small ones are counted per parent in sorts,
        // so parent A's get 1, 2 and parent B's start again at 1.
        int groupSort = 0;
        for (Question question : questions) {
            if (seen.contains(question.getQuestionID())) {
                continue;
            }
            seen.add(question.getQuestionID());
            EndAssignmentReportsEntity.EndAssignmentReportQuestionList row = new EndAssignmentReportsEntity.EndAssignmentReportQuestionList();
            row.QuestionID = question.getQuestionID();
            row.ParentID = question.getParentID();
            row.QuestionModel = question.getQuestionModel();
            row.QuestionTitle = question.getQuestionTitle();
            if (StringUtils.isEmpty(row.ParentID)) {
                row.Sort = ++groupSort;
            } else {
                Integer sort = sorts.get(row.ParentID);
                row.Sort = sort == null ? 1 : sort + 1;
                sorts.put(row.ParentID, row.Sort);
                // This submission's answer wins. Otherwise the answer already stored on the
                // question is used, and with neither the score is 0 and BestAnswer stays unset.
                UploadHomeworkBean answer = answers.get(row.QuestionID);
                String score = "0";
                if (answer != null) {
                    row.BestAnswer = answer.getStuAnswer();
                    score = answer.getStuScore();
                    row.BestIsRight = answer.getIsRight();
                } else if (question.getStuAnswer() != null) {
                    row.BestAnswer = question.getStuAnswer().getAnswer();
                    score = question.getStuAnswer().getStuScore();
                    row.BestIsRight = question.getStuAnswer().getIsRight();
                }
                // Empty or negative scores count as 0, and any other text that is not a number
                // makes the BigDecimal constructor throw NumberFormatException. Summing as
                // BigDecimal keeps decimal scores exact: 2, -1 and 1.50 give 3.50.
                BigDecimal value = StringUtils.isEmpty(score) || score.trim().startsWith("-") ? BigDecimal.ZERO : new BigDecimal(score.trim());
                row.BestScore = value.toPlainString();
                total = total.add(value);
            }
            reportsEntity.QuestionList.add(row);
        }
        // Trailing zeros are dropped and no exponent is shown: 3.50 becomes 3.5, and 10.00 becomes
        // 10.
        String totalScore = total.stripTrailingZeros().toPlainString();
        reportsEntity.TotalScore = totalScore;
        reportsEntity.BestTotalScore = totalScore;
        // The submission time, in milliseconds since the epoch, wrapped as /Date(ms)/.
        reportsEntity.DoDate = "/Date(" + System.currentTimeMillis() + ")/";
        return totalScore;
    }
}
