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

    @Test
    public void submittingUploadsTheAnswersAndOpensThisAttemptsReport() {
        Context context = RuntimeEnvironment.getApplication();
        StandInServer server = AppHost.server();
        Utils.sharePreSave(context, "UserID", "u1");
        QuestionUtil.configEndQuestion(context, "u1", context.getFilesDir().getPath(), "14");
        SchoolParamEntity paper = new SchoolParamEntity();
        paper.CatalogID = "qm-2";
        paper.UserId = "u1";
        Intent intent = new Intent(context, EndTaskDetailActivity.class).putExtra(SchoolParamEntity.class.getCanonicalName(), paper)
                .putExtra("catalogId", "qm-2").putExtra("catalogName", "Final").putExtra("type", "StuDoWork");
        final EndTaskDetailActivity host = (EndTaskDetailActivity) AppHost.start(intent);
        assertTrue("no question pages", AppHost.waitUntil(() -> host.viewPagerListionerList.size() == 1
                && host.viewPagerListionerList.get(0) != null, 5000));

        // "has" where "have" is right
        ((ViewGroup) ((QuesBaseHolder) host.viewPagerListionerList.get(0)).getContainer().findViewById(R.id.ll_options)).getChildAt(1).performClick();
        AppHost.tap(host.findViewById(R.id.item_homework_public_resultbtn));
        final Intent[] next = new Intent[1];
        AppHost.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);

        assertTrue(server.state.toString(), server.state.toString().contains("\"QuestionID\":\"qb1a\",\"ParentID\":\"qb1\",\"Answer\":\"2\",\"Score\":\"0\""));
        assertNotNull("no report opened", next[0]);
        assertEquals(AssignmentMainActivity.class.getName(), next[0].getComponent().getClassName());
        EndAssignmentReportsEntity report = (EndAssignmentReportsEntity) next[0].getSerializableExtra(EndAssignmentReportsEntity.class.getCanonicalName());
        StringBuilder rows = new StringBuilder();
        for (EndAssignmentReportsEntity.EndAssignmentReportQuestionList row : report.QuestionList) {
            rows.append(row.QuestionID).append(row.ParentID == null || row.ParentID.isEmpty() ? " " + row.QuestionTitle + " " + row.Sort
                    : " " + row.Sort + " " + row.BestAnswer + " " + row.BestIsRight).append("; ");
        }
        assertEquals("qb1 Choose 1; qb1a 1 2 0; ", rows.toString());
    }
}
