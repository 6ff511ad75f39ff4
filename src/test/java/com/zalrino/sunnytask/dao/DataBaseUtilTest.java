/*
 * Exercises DataBaseUtil's stores under Robolectric: unsent answer rows scoped by the taskID
 * preference, the reply cache, and download records. Before each test, setUp saves user u1 and
 * configures QuestionUtil for that user, ahead of any DataBaseUtil call.
 */
package com.zalrino.sunnytask.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.bean.DeloadInfo;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Utils.sharePreSave(context, "UserID", "u1");
        QuestionUtil.config53Question(context, "u1", context.getFilesDir().getPath(), "12");
    }

    /**
     * Builds an answer row under parent p1 whose score is isRight times 100 as text, so 1 gives
     * "100" and 0 gives "0".
     */
    private HomeworkEntity answer(String questionId, String answer, int isRight) {
        return new HomeworkEntity(questionId, "p1", answer, isRight * 100 + "", "1", isRight, "2020-01-01 10:00:00", "0");
    }

    @Test
    public void unsentAnswersKeepOneRowPerQuestionOfTheTaskUntilTheTaskIsDeleted() {
        // insertQuestionBean takes no task; the row is tagged with the "taskID" preference current
        // at insert time, as the check on getTaskID below shows.
        Utils.sharePreSave(context, "taskID", "t1");
        DataBaseUtil.insertQuestionBean(context, answer("q1", "A", 0));
        // A second answer to q1 in t1 replaces the first: t1 later reads back B and 100 with only
        // two rows.
        DataBaseUtil.insertQuestionBean(context, answer("q1", "B", 1));
        DataBaseUtil.insertQuestionBean(context, answer("q2", "C", 0));
        Utils.sharePreSave(context, "taskID", "t2");
        // The same question under t2 becomes a separate row that t1's reads do not include.
        DataBaseUtil.insertQuestionBean(context, answer("q1", "Z", 0));

        Utils.sharePreSave(context, "taskID", "t1");
        // Reads are scoped by the current taskID preference too, so t1 sees q1 and q2 but not Z.
        List<HomeworkEntity> rows = DataBaseUtil.findUnSaveQuestionList(context);
        assertEquals(2, rows.size());
        // Row order is not relied on.
        HomeworkEntity q1 = "q1".equals(rows.get(0).getQuestionID()) ? rows.get(0) : rows.get(1);
        assertEquals("B", q1.getStuAnswer());
        assertEquals("100", q1.getStuScore());
        assertEquals("t1", q1.getTaskID());

        // deleteTask removes only t1's rows; t2's Z is still there afterwards.
        DataBaseUtil.deleteTask(context, "t1");
        assertEquals(0, DataBaseUtil.findUnSaveQuestionList(context).size());
        Utils.sharePreSave(context, "taskID", "t2");
        assertEquals("Z", DataBaseUtil.findUnSaveQuestionList(context).get(0).getStuAnswer());
    }

    @Test
    public void cachedRepliesLastUntilTheCatalogChangesAndDownloadsAreRecordedOncePerFile() {
        // A throwaway read, so the clearing that the first read of the process does cannot wipe
        // the entry inserted next.
        DataBaseUtil.getCache("first read of the process empties the cache");
        DataBaseUtil.insertCache("t1http://questions.example/NewAPI/Question/GetQuestionList", "[]");
        assertEquals("[]", DataBaseUtil.getCache("t1http://questions.example/NewAPI/Question/GetQuestionList"));
        // Updating the catalog for t1 makes the reply cached under the t1 key read as null.
        StringUtils.updateCatalog(context, "t1");
        assertNull(DataBaseUtil.getCache("t1http://questions.example/NewAPI/Question/GetQuestionList"));

        // The path holds an apostrophe, and the lookups below still find the record by it.
        String path = "/sdcard/SunnyTask/it's.mp3";
        // A path that has no record gives null.
        assertNull(DataBaseUtil.findFiristDeloaInfo(context, path));
        // The first update creates the record with tag 2; a later update of the same path changes
        // that record, and the next lookup reads 0.
        DataBaseUtil.updateDeloadInfo(context, new DeloadInfo(path, 2));
        assertEquals(2, DataBaseUtil.findFiristDeloaInfo(context, path).getTag());
        DeloadInfo info = DataBaseUtil.findFiristDeloaInfo(context, path);
        info.setTag(0);
        DataBaseUtil.updateDeloadInfo(context, info);
        assertEquals(0, DataBaseUtil.findFiristDeloaInfo(context, path).getTag());
    }
}
