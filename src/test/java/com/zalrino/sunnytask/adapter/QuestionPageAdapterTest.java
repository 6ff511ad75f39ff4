/*
 * Runs the whole task screen under Robolectric against a cached question list. It saves the user,
 * configures QuestionUtil and primes the cache, then starts _53TaskDetailActivity and answers its
 * pages by tapping and typing. It then checks the undone count and the rows saved for upload. The
 * list must be in the cache before setup() returns, because the pages are inspected right after
 * it.
 */
package com.zalrino.sunnytask.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gd.syslearning.R;
import com.king.sysclearning.module.assign53._53TaskDetailActivity;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.callback.OnViewPagerListioner;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.widgets.QuesBaseHolder;
import com.zalrino.sunnytask.widgets.QuesType11Holder;
import com.zalrino.sunnytask.widgets.QuesType13or7Holder;
import com.zalrino.sunnytask.widgets.QuesType15or4Holder;
import com.zalrino.sunnytask.widgets.QuesType26Holder;
import com.zalrino.sunnytask.widgets.QuesType8Holder;
import com.zalrino.sunnytask.widgets.QuesTypeM27Holder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The daily-practice task screen sorts the question list (here from its cache), builds one page
 * per question with QuestionPageAdapter and asks every page whether it is answered; each page
 * marks and saves its answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionPageAdapterTest {
    // Big questions out of order: a choice, a true/false, a matching, a fill-in, a writing and a
    // picture matching one, as GetQuestionList sends them.
    private static final String QUESTIONS = "["
            + "{'QuestionID':'p3','ParentID':'','QuestionTitle':'Match','QuestionModel':'M8','TaskQueSort':3},"
            + "{'QuestionID':'s1','ParentID':'p3','QuestionContent':'rot','QuestionModel':'M8','Sort':1,'SecondContent':'red','BlankAnswer':[{'Answer':'1'}]},"
            + "{'QuestionID':'s2','ParentID':'p3','QuestionContent':'blau','QuestionModel':'M8','Sort':2,'SecondContent':'blue','BlankAnswer':[{'Answer':'2'}]},"
            + "{'QuestionID':'p1','ParentID':'','QuestionTitle':'Choose','QuestionModel':'M4','TaskQueSort':1,'MinQueCount':1},"
            + "{'QuestionID':'c1','ParentID':'p1','QuestionTitle':'Choose','QuestionContent':'Woof?','QuestionModel':'M4','Sort':1,"
            + "'SelectList':[{'Sort':2,'IsAnswer':1,'SelectItem':'dog'},{'Sort':1,'IsAnswer':0,'SelectItem':'cat'}]},"
            + "{'QuestionID':'p2','ParentID':'','QuestionTitle':'Judge','QuestionModel':'M7','TaskQueSort':2,'MinQueCount':1},"
            + "{'QuestionID':'c2','ParentID':'p2','QuestionTitle':'Judge','QuestionContent':'Cats bark.','QuestionModel':'M7','Sort':1,'BlankAnswer':[{'Answer':'0'}]},"
            + "{'QuestionID':'p4','ParentID':'','QuestionTitle':'Fill in','QuestionModel':'M11','TaskQueSort':4},"
            + "{'QuestionID':'f1','ParentID':'p4','QuestionContent':'I ___ a boy.','QuestionModel':'M11','Sort':1,'BlankAnswer':[{'Answer':'am'}]},"
            + "{'QuestionID':'p5','ParentID':'','QuestionTitle':'Write','QuestionModel':'M27','TaskQueSort':5,'MinQueCount':1},"
            + "{'QuestionID':'w1','ParentID':'p5','QuestionTitle':'Write','QuestionContent':'Your day','QuestionModel':'M27','Sort':1},"
            + "{'QuestionID':'p6','ParentID':'','QuestionTitle':'Pictures','QuestionModel':'M26','TaskQueSort':6,'MinQueCount':1},"
            + "{'QuestionID':'m1','ParentID':'p6','QuestionContent':'a.jpg','QuestionModel':'M26','Sort':1,'SecondContent':'b.jpg','BlankAnswer':[{'Answer':'1'}]}"
            + "]";

    /**
     * Clicks the index-th direct child, so index 0 is the first option shown in that container.
     */
    private static void tap(ViewGroup group, int index) {
        group.getChildAt(index).performClick();
    }

    @Test
    public void eachQuestionModelIsMarkedAndSavedByItsPage() {
        Context context = RuntimeEnvironment.getApplication();
        // User u1 is saved and QuestionUtil is configured for the same user and the files folder
        // before any DataBaseUtil call.
        Utils.sharePreSave(context, "UserID", "u1");
        QuestionUtil.config53Question(context, "u1", context.getFilesDir().getPath(), "12");
        // A throwaway read comes first, so whatever clearing the first read does happens now and
        // not after the list has been inserted.
        DataBaseUtil.getCache("first read of the process empties the cache");
        // The key is catalogId plus type plus request URL, matching the "t1" and "StuDoWork"
        // extras below; single quotes become double quotes to make valid JSON.
        DataBaseUtil.insertCache("t1StuDoWorkhttp://questions.example/NewAPI/Question/GetQuestionList", QUESTIONS.replace('\'', '"'));
        Intent intent = new Intent(context, _53TaskDetailActivity.class).putExtra("catalogId", "t1").putExtra("catalogName", "Unit 1")
                .putExtra("type", "StuDoWork");
        // setup() drives the activity through create, start and resume, so its page list is built
        // when this returns.
        _53TaskDetailActivity host = Robolectric.buildActivity(_53TaskDetailActivity.class, intent).setup().get();
        List<OnViewPagerListioner> pages = host.viewPagerListionerList;

        // Pages follow TaskQueSort 1 to 6 and not list order, where p3 comes first: M4, M7, M8,
        // M11, M27, M26.
        assertTrue(pages.get(0) instanceof QuesType15or4Holder);
        assertTrue(pages.get(1) instanceof QuesType13or7Holder);
        assertTrue(pages.get(2) instanceof QuesType8Holder);
        assertTrue(pages.get(3) instanceof QuesType11Holder);
        assertTrue(pages.get(4) instanceof QuesTypeM27Holder);
        assertTrue(pages.get(5) instanceof QuesType26Holder);
        assertFalse(host.isComlpleed());
        // Nothing is answered yet, so all six big questions count as undone.
        assertEquals(6, host.numForUndone);

        ViewGroup choice = (ViewGroup) ((QuesBaseHolder) pages.get(0)).getContainer().findViewById(R.id.ll_options);
        // Options show in Sort order, cat (Sort 1) then dog (Sort 2), so index 1 is dog, the
        // IsAnswer 1 option; the saved answer below is its Sort, "2".
        tap(choice, 1); // B, "dog": right
        // The first option saves as answer "1", while BlankAnswer "0" is right, so c2 is stored
        // with IsRight 0.
        tap((ViewGroup) ((QuesBaseHolder) pages.get(1)).getContainer().findViewById(R.id.ll_options), 0); // √ where × is right
        ViewGroup rows = (ViewGroup) ((QuesBaseHolder) pages.get(2)).getContainer().findViewById(R.id.ll_small);
        // Each matching row has its own options; index 0 on the rot row gives "1", which is s1's
        // answer.
        tap((ViewGroup) rows.getChildAt(0).findViewById(R.id.small_options), 0); // rot - red: right
        // isComlpleed recounts numForUndone: 6 less the choice and the true/false pages leaves 4,
        // so a matching page with one of its two rows answered still counts as undone.
        host.isComlpleed();
        assertEquals(4, host.numForUndone);
        // Index 0 gives "1", but blau's answer is "2", so s2 is stored wrong.
        tap((ViewGroup) rows.getChildAt(1).findViewById(R.id.small_options), 0); // blau - red: wrong
        ((EditText) ((QuesBaseHolder) pages.get(3)).getContainer().findViewById(R.id.small_input)).setText(" AM ");
        ((EditText) ((QuesBaseHolder) pages.get(4)).getContainer().findViewById(R.id.et_answer)).setText("I went to school.");
        // only the picture matching page is left, answered by drawing lines on its laid-out grid
        assertFalse(host.isComlpleed());
        // The second matching row, " AM " and the written text finish three more pages, so 4
        // becomes 1.
        assertEquals(1, host.numForUndone);
        // A zero-based index: the picture matching page is the sixth.
        assertEquals(5, host.firstUnFinishPosition);

        Map<String, HomeworkEntity> saved = new HashMap<String, HomeworkEntity>();
        // Rows are keyed by QuestionID, so the size check counts distinct questions.
        for (HomeworkEntity row : DataBaseUtil.findUnSaveQuestionList(context)) {
            saved.put(row.getQuestionID(), row);
        }
        // Six rows, one per answered small question (c1, c2, s1, s2, f1, w1); no parent row is
        // stored, and m1 was never answered.
        assertEquals(6, saved.size());
        assertEquals("2", saved.get("c1").getStuAnswer());
        assertEquals("100", saved.get("c1").getStuScore());
        assertEquals("1", saved.get("c2").getStuAnswer());
        assertEquals(0, saved.get("c2").getIsRight());
        // A right row of the two-row matching question saves 50, while the one-row choice c1 saves
        // 100.
        assertEquals("50", saved.get("s1").getStuScore());
        // Small rows keep their big question's ID as ParentID.
        assertEquals("p3", saved.get("s2").getParentID());
        assertEquals(0, saved.get("s2").getIsRight());
        // " AM " is marked right against "am", so case and surrounding spaces do not count.
        assertEquals(1, saved.get("f1").getIsRight());
        // The writing answer is stored with score "-1" rather than a mark, and with IsSave "0".
        assertEquals("-1", saved.get("w1").getStuScore());
        assertEquals("0", saved.get("w1").getIsSave());
    }
}
