/*
 * Runs one assignment task screen. loadData posts a request for the question list, and
 * handleMessage receives replies through myHandler. initJazzyPager parses the question JSON, sorts
 * it, merges locally saved answers and binds it to viewPager. Each page registers an
 * OnViewPagerListioner in a list indexed by page position, and page changes, completeness checks,
 * pause/resume and teardown all walk that list. Submitting reads unsaved rows from the local
 * database and passes the built upload beans to EndQuestionAction. viewPager and submitBtn must be
 * assigned in a subclass's initViews before initJazzyPager runs.
 */
package com.king.sysclearning.module.assignment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.module.assignment.entity.EndAssignmentRefreshEntity;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportsEntity;
import com.king.sysclearning.module.assignment.entity.SchoolParamEntity;
import com.king.sysclearning.module.assignment.net.EndAssignmentAction;
import com.king.sysclearning.module.assignment.net.EndConstant;
import com.king.sysclearning.module.assignment.net.EndQuestionAction;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
import com.zalrino.sunnytask.adapter.QuestionPageAdapter;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.bean.QuestionTypes;
import com.zalrino.sunnytask.bean.ReadRecord;
import com.zalrino.sunnytask.bean.UploadHomeworkBean;
import com.zalrino.sunnytask.callback.MainActionListioner;
import com.zalrino.sunnytask.callback.MyHandlerCallBack;
import com.zalrino.sunnytask.callback.OnViewPagerListioner;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.fragment.SummitFailFragment;
import com.zalrino.sunnytask.utils.AdapterPageUtil;
import com.zalrino.sunnytask.utils.MediaPlayerUtil;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.utils.Session;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;
import com.zalrino.sunnytask.utils.StringUtils;
import com.zalrino.sunnytask.utils.TTHttpPostRequest;
import com.zalrino.sunnytask.utils.VoiceEvaluate;
import com.zalrino.sunnytask.widgets.FrameView;
import com.sunshine.paypkg.FileOperate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;

import com.king.sysclearning.widght.ExtGifImageView;

/**
 * 任务
 */
public class EndTaskCommonActivity extends EndTaskBaseActivity implements View.OnClickListener, MyHandlerCallBack,
        ViewPager.OnPageChangeListener, MainActionListioner {
    public RelativeLayout backImageView;
    public RelativeLayout submitBtn;
    public String StuTaskID;
    /**
     * Unsorted copy of the parsed questions, passed untouched to the upload call in
     * SummitHomeWork.
     */
    public ArrayList<Question> oldQuestion;
    public String mTaskName;
    public String type;
    /**
     * Rebuilt on each submit from local database rows that have a non-empty parent ID.
     */
    public List<UploadHomeworkBean> uploadHomeworkBeans = new ArrayList<UploadHomeworkBean>();
    public List<UploadHomeworkBean> uploadHomeworkList = new ArrayList<UploadHomeworkBean>();
    public List<ReadRecord> ReadList = new ArrayList<ReadRecord>();
    public ViewPager viewPager;
    /**
     * Questions in display order; the pager adapter and every position lookup in this class index
     * into this list.
     */
    public ArrayList<Question> SortquestionList;
    public List<HomeworkEntity> localHomeworkBeans;
    /**
     * One slot per page, pre-filled with null in initJazzyPager and filled as pages call
     * setmViewPagerListioner, so slot i belongs to SortquestionList.get(i).
     */
    public ArrayList<OnViewPagerListioner> viewPagerListionerList = new ArrayList<OnViewPagerListioner>();
    public int firstUnFinishPosition = -1; // 未完成的第一道题目
    public Session session;
    public AdapterPageUtil app;
    public int numForUndone;// 未完成数量

    public ExtGifImageView gifLoading;
    public RelativeLayout rl_gif_synchronous;
    public GifDrawable gifImageView = null;
    public WeakReference<Activity> mReference = new WeakReference<Activity>(this);
    public FragmentManager manager;
    public BroadcastReceiver myNetReceiver;
    public VoiceEvaluate voiceEvaluate;
    /**
     * Index of the page last treated as selected; onPageSelected uses it to notify the page being
     * left.
     */
    public int number = 0;
    /**
     * Last position reported by onPageScrolled, reset to -1 after each page selection.
     */
    public int onPageScrolled = -1;
    /**
     * Listener of the selected page; onPause and onResume notify it.
     */
    public OnViewPagerListioner mViewPagerListioner;

    public ArrayList<View> views = new ArrayList<View>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_homework_public_layout_backimg:
                onBackPressed();
                break;

            // Stops playback, then uploads only when every registered page reports done; otherwise
            // shows a toast and stays.
            case R.id.item_homework_public_resultbtn:
                Statistics.onEvent(getApplicationContext(), "btn_qimoceshi_submit");
                MediaPlayerUtil.stop();
                boolean result = isComlpleed();
                if (result) {
                    SummitHomeWork();
                } else {
                    Toast_Util.ToastString(getApplicationContext(),
                            "\u8fd8\u6ca1\u6709\u5b8c\u6210\u54e6~");
                }
                break;

            default:
                break;
        }
    }

    /**
     * True only when the type extra is "StuDetails" and the boolean extra StuDetails_View_From_Net
     * is true; a missing boolean counts as false.
     */
    boolean isViewStuDetailsAndFromNet() {
        boolean isBoolean = false;
        Bundle bundle = getIntent().getExtras();
        String type = bundle.getString("type");
        boolean isReportFromNet = bundle.getBoolean("StuDetails_View_From_Net", isBoolean);
        boolean isReport = "StuDetails".equals(type);
        isBoolean = isReport && isReportFromNet;
        return isBoolean;
    }

    @Override
    protected void initVariables() {
        // Reads the launch extras. catalogId, catalogName and type are taken only when catalogId
        // is present, and the ID is then saved through both preference helpers.
        schoolParamEntity = (SchoolParamEntity) getIntent().getSerializableExtra(SchoolParamEntity.class.getCanonicalName());
        voiceEvaluate = new VoiceEvaluate(this);
        app = new AdapterPageUtil(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("catalogId")) {
            StuTaskID = bundle.getString("catalogId");
            mTaskName = bundle.getString("catalogName");
            type = bundle.getString("type");
            Log.e("ErrorDetailActivity", "StuTaskID===============" + StuTaskID);
            Utils.sharePreSave(getApplicationContext(), "taskID", StuTaskID);
            SharedPreferencesUtil.saveStuTaskID(StuTaskID);
        }

        // Missing ID or type shows a toast and finishes, but this method still goes on to register
        // the activity in the session.
        if (StuTaskID == null || type == null) {
            Toast_Util.ToastString(getApplicationContext(), "\u4f20\u9012\u53c2\u6570\u4e0d\u5168");
            this.finish();
        }
        session = Session.getSession();
        // Registers this activity in the shared Session under "task"; onDestroy calls
        // cleanUpSession.
        session.put("task", this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        // Requests only while no question list has been built, so a later reload message does
        // nothing after a successful load. "StuDetails" sends IsDo 0, "Exercise" and "StuDoWork"
        // send IsDo 1, and any other type sends no IsDo.
        if (SortquestionList == null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("CatalogID", StuTaskID);
            params.put("UserID", Utils.sharePreGet(getApplicationContext(), "UserID"));
            if (type.equals("StuDetails")) {
                params.put("IsDo", "0");
            }
            if (type.equals("Exercise") || type.equals("StuDoWork")) {
                params.put("IsDo", "1");
            }
            new TTHttpPostRequest(EndTaskCommonActivity.this, EndConstant.GetQuestionList, params, true, 1);
        }
    }

    /**
     * Parses the same JSON twice, so oldQuestion and the list that gets sorted and merged are
     * separate object graphs. Changes made to SortquestionList never reach oldQuestion.
     */
    public void initJazzyPager(String json) {

        // Writes the raw JSON to the file named "paramString".
        FileOperate.saveStringTofile(json, "paramString");

        Gson gson = new Gson();
        // 此方法传递的json字符串的集合
        this.oldQuestion = gson.fromJson(json, new TypeToken<List<Question>>() {
        }.getType());

        ArrayList<Question> questionList = gson.fromJson(json, new TypeToken<List<Question>>() {
        }.getType());

        QuestionUtil questionUtil = new QuestionUtil();

        this.SortquestionList = questionUtil.SortQuestion(questionList);// 对数据进行排序

        if (type.equals("StuDoWork")) {
            this.localHomeworkBeans = DataBaseUtil.findUnSaveQuestionList(getApplicationContext());
            this.SortquestionList = questionUtil.getSaveDataFromDB(getApplicationContext(), SortquestionList,
                    localHomeworkBeans);// 合并本地的作答记录
        }

        // Runs for every type except a StuDetails view opened from the network, replacing
        // SortquestionList with the merged result.
        if(!isViewStuDetailsAndFromNet()){
            // 不是从网络查看学生详情时，合并本地的作答记录
            this.localHomeworkBeans = DataBaseUtil.findUnSaveQuestionList(getApplicationContext());
            this.SortquestionList = questionUtil.getSaveDataFromDB(getApplicationContext(), SortquestionList,
                    localHomeworkBeans);// 合并本地的作答记录
        }

        // Pre-sizing with nulls lets setmViewPagerListioner call set(index) for any page, in
        // whatever order pages are created.
        for (int i = 0; i < SortquestionList.size(); i++) {
            viewPagerListionerList.add(null);
        }
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new QuestionPageAdapter(getApplicationContext(), myHandler, SortquestionList, 0, type,
                voiceEvaluate, this));// 设置适配器
        // Runs before this activity is added as page listener, so the initial jump does not go
        // through onPageSelected.
        goToFirstUndoPage();
        viewPager.addOnPageChangeListener(this);// 配置滑动监听
    }

    /**
     * Logger thread, started only by initViewThread and interrupted in onDestroy.
     */
    Thread viewThread = null; // 切屏线程

    /**
     * Interrupts any earlier logger, then starts one that reads the current page every 800 ms and
     * logs its question type; exceptions in each pass are printed and the loop goes on.
     */
    private void initViewThread() {
        if (viewThread != null) {
            viewThread.interrupt();
        }
        viewThread = new Thread() {
            public void run() {
                while (!interrupted()) {
                    try {
                        sleep(800);
                        int position = viewPager.getCurrentItem();

                        Question entity = SortquestionList.get(position);
                        String tem = entity.getQuestionModel().trim();
                        QuestionTypes type = QuestionTypes.getType(tem);
                        Log.e("TaskBaseActivity", type.name() + "\t\t\t+" + position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        viewThread.start();
    }

    // 进入未完成的页面
    protected void goToFirstUndoPage() {
        // Acts only for "StuDoWork". A question with small questions counts as unfinished in two
        // cases: it is in SaveBigQueList with no student answer, or it is outside that list and
        // some small question has a null answer or empty answer text. A question without small
        // questions counts as unfinished when its own answer is null.
        if (type.equals("StuDoWork")) {
            int i = 0;
            while (i < SortquestionList.size()) {

                // 跳转到未完成题目的页面去。
                if (firstUnFinishPosition < 0) {
                    if (SortquestionList.get(i).getSmallQuestions() != null) {
                        // 如果是整体保存的大题，并且没有作答数据的话。
                        if (QuestionTypes.SaveBigQueList.contains(SortquestionList.get(i).getQuestionModel())
                                && SortquestionList.get(i).getStuAnswer() == null) {
                            firstUnFinishPosition = i;
                            number = firstUnFinishPosition;
                            viewPager.setCurrentItem(firstUnFinishPosition);
                            if (firstUnFinishPosition == (SortquestionList.size() - 1) && type.equals("StuDoWork")) {
                                submitBtn.setVisibility(View.VISIBLE);
                            }
                            break;
                        }

                        // 否则就执行判断小题是否完成
                        else if (!QuestionTypes.SaveBigQueList.contains(SortquestionList.get(i).getQuestionModel())) {

                            // 通过循环检查每个小题是否完成，有一个小题没完成，大题就没完成。
                            for (int s = 0; s < SortquestionList.get(i).getSmallQuestions().size(); s++) {

                                if (SortquestionList.get(i).getSmallQuestions().get(s).getStuAnswer() == null) {
                                    firstUnFinishPosition = i;
                                    number = firstUnFinishPosition;
                                    viewPager.setCurrentItem(firstUnFinishPosition);
                                    if (firstUnFinishPosition == (SortquestionList.size() - 1)
                                            && type.equals("StuDoWork")) {
                                        submitBtn.setVisibility(View.VISIBLE);
                                    }
                                    // This break only leaves the small-question loop. The while
                                    // loop then increments i, sees firstUnFinishPosition set, and
                                    // its else branch re-selects the same page and exits.
                                    break;
                                } else if (StringUtils.isEmpty(SortquestionList.get(i).getSmallQuestions().get(s)
                                        .getStuAnswer().getAnswer())) {
                                    firstUnFinishPosition = i;
                                    number = firstUnFinishPosition;
                                    viewPager.setCurrentItem(firstUnFinishPosition);
                                    if (firstUnFinishPosition == (SortquestionList.size() - 1)
                                            && type.equals("StuDoWork")) {
                                        submitBtn.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }

                            }

                        }

                    } else if (SortquestionList.get(i).getSmallQuestions() == null
                            && SortquestionList.get(i).getStuAnswer() == null) {
                        firstUnFinishPosition = i;
                        number = firstUnFinishPosition;
                        viewPager.setCurrentItem(i);
                        if (i == (SortquestionList.size() - 1) && type.equals("StuDoWork")) {
                            submitBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                    }

                } else {
                    viewPager.setCurrentItem(firstUnFinishPosition);
                    if (firstUnFinishPosition == (SortquestionList.size() - 1) && type.equals("StuDoWork")) {
                        submitBtn.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                i++;

            }
            // Nothing unfinished: for example, with 5 answered questions it lands on page 4 and
            // shows submit.
            if (firstUnFinishPosition == -1) {
                // 说明所有题目已经做完
                number = SortquestionList.size() - 1;
                viewPager.setCurrentItem(SortquestionList.size() - 1);
                submitBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // In StuDoWork, reaching the last page shows submit; nothing in this class hides it again.
        if (position == (SortquestionList.size() - 1) && type.equals("StuDoWork")) {
            submitBtn.setVisibility(View.VISIBLE);
        }
        MediaPlayerUtil.stop();
        try {
            // The page being left gets onState(false). This is skipped only when the new position
            // is 0 and the last scroll callback also reported 0.
            if (onPageScrolled != position || position > 0) {
                viewPagerListionerList.get(number).onState(false);
            }
            number = position;
            // A null slot throws here, and the catch then leaves mViewPagerListioner and
            // onPageScrolled unchanged.
            viewPagerListionerList.get(position).onPageChange();
            mViewPagerListioner = viewPagerListionerList.get(position);
            onPageScrolled = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageScrolled = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setmViewPagerListioner(OnViewPagerListioner listioner, int index) {
        // Indexes beyond the pre-sized list are ignored; before initJazzyPager runs, the list is
        // empty and nothing is stored.
        if (index < viewPagerListionerList.size()) {
            viewPagerListionerList.set(index, listioner);
        }
        MediaPlayerUtil.stop();
    }

    public OnViewPagerListioner getmViewPagerListioner() {
        return mViewPagerListioner;
    }

    /* 结束作业 */
    @Override
    public void SummitHomeWork() {
        // Unchecked cast; the database helper's list is treated as an ArrayList.
        ArrayList<HomeworkEntity> list = (ArrayList<HomeworkEntity>) DataBaseUtil
                .findUnSaveQuestionList(getApplicationContext());// 获取本地所有数据。
        uploadHomeworkBeans.clear();
        for (int i = 0; i < list.size(); i++) {// 循环转换
            HomeworkEntity entity = list.get(i);

            // parentId为空的时候，是大题，不传递这一条数据
            if (!"".equals(entity.getParentID()) && entity.getParentID() != null) {
                uploadHomeworkBeans.add(entity.getUploadHomeworkBean(entity));
            }

        }

        if (SortquestionList != null) {
            // 检查是否有作答
            boolean homeWorkRequest = EndQuestionAction.handleUploadList(uploadHomeworkBeans, ReadList);
            if (!homeWorkRequest) {
                Toast_Util.ToastString(getApplicationContext(), "\u4f60\u6ca1\u6709\u505a\u9898\u5662~");
                return;
            }
        }

        if (uploadHomeworkBeans != null && uploadHomeworkBeans.size() != 0) {
            uploadHomeworkList.clear();
            uploadHomeworkList = EndQuestionAction.handleHomeWorkBean(this, SortquestionList, uploadHomeworkBeans);
        }

        try {
            // Fresh report entity for each submit; gotoReport later passes this same object to the
            // report screen.
            endAssignmentReportsEntity = new EndAssignmentReportsEntity();
            EndQuestionAction.AndroidUploadStuAnswerList(oldQuestion, endAssignmentReportsEntity, uploadHomeworkBeans, uploadHomeworkList,
                    ReadList, myHandler, getApplicationContext(), this);
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Recomputes firstUnFinishPosition and numForUndone from scratch, and slots still null are
     * skipped. Example: if pages 1 and 3 return false, the result is false, numForUndone is 2, and
     * firstUnFinishPosition is page 1's onPosition(). An exception stops the loop with the counts
     * so far.
     */
    public boolean isComlpleed() {
        boolean result = true;
        firstUnFinishPosition = -1;
        numForUndone = 0;
        try {
            for (int i = 0; i < viewPagerListionerList.size(); i++) {
                if (viewPagerListionerList.get(i) != null) {
                    if (!viewPagerListionerList.get(i).onResult()) {
                        result = false;
                        numForUndone++;
                        if (firstUnFinishPosition < 0) {
                            firstUnFinishPosition = viewPagerListionerList.get(i).onPosition();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the media player singleton and clears its INSTANCE, then tells each
        // registered page onDestrory before the list is cleared.
        MediaPlayerUtil.stop();
        MediaPlayerUtil.getInstance().release();
        MediaPlayerUtil.INSTANCE = null;
        FrameView.onDestrory();
        // All the cleanup shares one try, so an exception skips the remaining steps, but
        // super.onDestroy still runs.
        try {
            for (int i = 0; i < viewPagerListionerList.size(); i++) {
                if (viewPagerListionerList.get(i) != null) {
                    viewPagerListionerList.get(i).onDestrory();
                }
            }

            viewPagerListionerList.clear();
            mViewPagerListioner = null;

            if (SortquestionList != null) {
                SortquestionList.clear();
                SortquestionList = null;
            }
            if (myNetReceiver != null) {
                unregisterReceiver(myNetReceiver);
            }

            if (viewThread != null) {
                viewThread.interrupt();
            }

            if (viewPager != null) {
                // Empties the pager's parent, which removes the pager itself, then the pager's own
                // children.
                ViewGroup viewPagerParent = (ViewGroup) viewPager.getParent();
                viewPagerParent.removeAllViews();
                viewPager.removeAllViews();
                viewPager = null;
            }
            session.cleanUpSession();
            app = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        MediaPlayerUtil.stop();
        super.onPause();

        try {
            // Notifies the selected page with onState(true); if no page has been selected yet,
            // slot 0 gets it. onResume mirrors this with false.
            if (mViewPagerListioner != null) {
                mViewPagerListioner.onState(true);
            } else if (mViewPagerListioner == null && viewPagerListionerList.size() > 0) {
                viewPagerListionerList.get(0).onState(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mViewPagerListioner != null) {
                mViewPagerListioner.onState(false);
            } else if (mViewPagerListioner == null && viewPagerListionerList.size() > 0) {
                viewPagerListionerList.get(0).onState(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    EndAssignmentReportsEntity endAssignmentReportsEntity;
    SchoolParamEntity schoolParamEntity;
    public void gotoReport() {
        // Posts a sticky refresh event and opens the report only when school parameters came with
        // the intent, then finishes either way.
        EventBus.getDefault().postSticky(new EndAssignmentRefreshEntity());
        if (schoolParamEntity != null) {
            EndAssignmentAction.goEndAssignmentReportFragment(EndTaskCommonActivity.this, schoolParamEntity, endAssignmentReportsEntity);
        }
        EndTaskCommonActivity.this.finish();
        MediaPlayerUtil.stop();
    }

    @Override
    public void handleMessage(Message msg) {
        // One code builds the pager from msg.obj when arg1 is 1 and opens the report when arg1 is
        // 2. Two codes show msg.obj as a toast. One code runs loadData again.
        switch (msg.what) {
            case 1991:
                gotoReport();
                break;
            case 1048577:
                if (msg.arg1 == 1) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    initJazzyPager(msg.obj.toString());
                } else if (msg.arg1 == 2) {
                    gotoReport();
                }
                break;
            case 1048578:
            case 1048580:
                Toast_Util.ToastString(getApplicationContext(), msg.obj.toString());
                break;
            case 1048579:
                // With arg1 1 a loading-failed dialog is shown using myHandler. Otherwise
                // SummitFailFragment is added into fragment_container and submit is re-enabled.
                if (msg.arg1 == 1) {
                    DialogUtil.createLoadingFailedDialog(this, myHandler);
                } else {
                    if (manager == null) {
                        manager = getSupportFragmentManager();
                    }
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.fragment_container, new SummitFailFragment(), "submmitFragment");
                    transaction.commitAllowingStateLoss();

                    submitBtn.setEnabled(true);
                    MediaPlayerUtil.stop();
                }
                break;

            case 1048615:
                this.loadData();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Pops the fragment back stack first, and only falls back to the default behaviour when
        // the stack is empty or the pop fails.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

}
