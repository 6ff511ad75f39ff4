package com.king.sysclearning.module.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportsEntity;
import com.king.sysclearning.module.assignment.entity.SchoolParamEntity;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.widgets.QuesBaseHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * J14: a submitted paper uploads its answers and opens the report of this attempt, one group per big
 * question with the small questions' answers and marks.
 */
@RunWith(RobolectricTestRunner.class)
public class EndTaskDetailActivityTest {
    private static final String QUESTIONS = "["
            + "{'QuestionID':'p1','ParentID':'','QuestionTitle':'Choose','QuestionModel':'M4','TaskQueSort':1,'MinQueCount':1},"
            + "{'QuestionID':'c1','ParentID':'p1','QuestionTitle':'Choose','QuestionContent':'Woof?','QuestionModel':'M4','Sort':1,'MinQueCount':1,"
            + "'SelectList':[{'Sort':1,'IsAnswer':0,'SelectItem':'cat'},{'Sort':2,'IsAnswer':1,'SelectItem':'dog'}]},"
            + "{'QuestionID':'p2','ParentID':'','QuestionTitle':'Judge','QuestionModel':'M7','TaskQueSort':2,'MinQueCount':1},"
            + "{'QuestionID':'c2','ParentID':'p2','QuestionTitle':'Judge','QuestionContent':'Cats bark.','QuestionModel':'M7','Sort':1,'MinQueCount':1,'BlankAnswer':[{'Answer':'0'}]}"
            + "]";

    @Test
    public void submittingUploadsTheAnswersAndOpensThisAttemptsReport() {
        Context context = RuntimeEnvironment.getApplication();
        StandInServer server = AppHost.server();
        server.route("/ExamPaperApi/Question/GetQuestionList", request -> "{\"Success\":true,\"Data\":" + QUESTIONS.replace('\'', '"') + "}");
        final String[] form = new String[1];
        server.route("/ExamPaperApi/Question/UploadStuAnswerList", request -> {
            form[0] = request.param("FormData");
            return "{\"Success\":true,\"Data\":\"ok\"}";
        });
        Utils.sharePreSave(context, "UserID", "u1");
        QuestionUtil.configEndQuestion(context, "u1", context.getFilesDir().getPath(), "14");
        SchoolParamEntity paper = new SchoolParamEntity();
        paper.CatalogID = "e1";
        paper.UserId = "u1";
        Intent intent = new Intent(context, EndTaskDetailActivity.class).putExtra(SchoolParamEntity.class.getCanonicalName(), paper)
                .putExtra("catalogId", "e1").putExtra("catalogName", "Final").putExtra("type", "StuDoWork");
        final EndTaskDetailActivity host = (EndTaskDetailActivity) AppHost.start(intent);
        assertTrue("no question pages", AppHost.waitUntil(() -> host.viewPagerListionerList.size() == 2
                && host.viewPagerListionerList.get(1) != null, 5000));

        // c1: "dog", right; c2: √ where × is right
        ((ViewGroup) ((QuesBaseHolder) host.viewPagerListionerList.get(0)).getContainer().findViewById(R.id.ll_options)).getChildAt(1).performClick();
        ((ViewGroup) ((QuesBaseHolder) host.viewPagerListionerList.get(1)).getContainer().findViewById(R.id.ll_options)).getChildAt(0).performClick();
        AppHost.tap(host.findViewById(R.id.item_homework_public_resultbtn));
        final Intent[] next = new Intent[1];
        AppHost.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);

        assertNotNull("the upload carried no answers", form[0]);
        assertTrue(form[0], form[0].contains("\"CatalogID\":\"e1\"") && form[0].contains("\"QuestionID\":\"c1\"") && form[0].contains("\"QuestionID\":\"c2\""));
        assertNotNull("no report opened", next[0]);
        assertEquals(AssignmentMainActivity.class.getName(), next[0].getComponent().getClassName());
        EndAssignmentReportsEntity report = (EndAssignmentReportsEntity) next[0].getSerializableExtra(EndAssignmentReportsEntity.class.getCanonicalName());
        StringBuilder rows = new StringBuilder();
        for (EndAssignmentReportsEntity.EndAssignmentReportQuestionList row : report.QuestionList) {
            rows.append(row.QuestionID).append(row.ParentID == null || row.ParentID.isEmpty() ? " " + row.QuestionTitle + " " + row.Sort
                    : " " + row.Sort + " " + row.BestAnswer + " " + row.BestIsRight).append("; ");
        }
        assertEquals("p1 Choose 1; c1 1 2 1; p2 Judge 2; c2 1 1 0; ", rows.toString());
    }
}
