/*
 * Runs the question-paging screen for one catalog. initVariables reads catalogId, catalogName and
 * type from the intent. loadData gets the question list JSON from the local cache or by POST, and
 * initJazzyPager turns it into a sorted list shown in the ViewPager. Each page registers an
 * OnViewPagerListioner by index; the activity tells those listeners about selection, pause, resume
 * and destruction, and asks them through onResult whether their question is done before
 * submitting. The type extra ("Exercise", "StuDoWork" or "StuDetails") decides where back goes,
 * the IsDo flag sent with the request, and whether the submit button can appear.
 */
package com.king.sysclearning.module.assign53;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.module.assign53.net._53QuestionUtil;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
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
import com.zalrino.sunnytask.utils.NetPostUtils;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.utils.Session;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;
import com.zalrino.sunnytask.utils.StringUtils;
import com.zalrino.sunnytask.utils.VoiceEvaluate;
import com.zalrino.sunnytask.widgets.FrameView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;

import com.king.sysclearning.widght.ExtGifImageView;

/**
 * initViews is empty here, so a subclass must bind viewPager, submitBtn and backImageView before
 * initJazzyPager or goToFirstUndoPage touch them.
 */
public class _53TaskCommonActivity extends _53TaskBaseActivity implements View.OnClickListener, MyHandlerCallBack, MainActionListioner, ViewPager.OnPageChangeListener {
    public final String TAG = "ErrorDetailActivity";
    public VoiceEvaluate voiceEvaluate;
    public String StuTaskID;
    public ViewPager viewPager;
    /**
     * SortquestionList is what the pager, the undone search and submission read. It stays null
     * until the pager is built, and loadData uses that as its guard.
     */
    public ArrayList<Question> questionList, SortquestionList;
    /**
     * -1 means no unfinished question has been found. goToFirstUndoPage never resets it, so a
     * value left by an earlier call or by isComlpleed is jumped to directly.
     */
    public int firstUnFinishPosition = -1;
    public RelativeLayout backImageView, submitBtn;
    /**
     * Recounted from zero on each isComlpleed call, and only pages with a registered listener are
     * counted.
     */
    public int numForUndone;//Summit后统计未完成题数
    /**
     * Cleared and rebuilt from the local database rows on each SummitHomeWork call.
     */
    public List<UploadHomeworkBean> uploadHomeworkBeans = new ArrayList<UploadHomeworkBean>();
    public List<UploadHomeworkBean> uploadHomeworkList = new ArrayList<UploadHomeworkBean>();// 用于上传的题目答案Bean
    public List<HomeworkEntity> localHomeworkBeans;//将要做的习题集
    public BroadcastReceiver myNetReceiver;//检测网络广播

    public Session session;
    public AdapterPageUtil app;
    public String type;//标识变量，类型用于判断从哪里进入
    public FragmentManager manager;
    public String mTaskName;

    public List<ReadRecord> ReadList = new ArrayList<ReadRecord>();
    /**
     * Holds one slot per question, indexed by page position. Slots stay null until the page at
     * that index registers through setmViewPagerListioner.
     */
    public ArrayList<OnViewPagerListioner> viewPagerListionerList = new ArrayList<OnViewPagerListioner>();
    public GifDrawable gifImageView = null;
    public RelativeLayout rl_gif_synchronous;
    public ExtGifImageView gifLoading;

    public WeakReference<Activity> mReference = new WeakReference<Activity>(_53TaskCommonActivity.this);

    @Override
    public void onClick(View v) {
        // Back mirrors onKeyDown. The result button stops audio first, then submits only when
        // isComlpleed finds every registered page done; otherwise it shows a toast.
        switch (v.getId()) {
            case R.id.item_homework_public_layout_backimg://返回statusbar的back按钮
                if (type.equals("Exercise") || type.equals("StuDoWork")) {
                    startActivity(new Intent(getApplicationContext(),
                            _53MainSelectActivity.class));
                    finish();
                } else if (type.equals("StuDetails")) {
                    finish();
                }
                break;
            case R.id.item_homework_public_resultbtn:
                MediaPlayerUtil.stop();//置空音频操作
                if (isComlpleed()) {
                    SummitHomeWork();
                } else {
                    Toast_Util.ToastString(getApplicationContext(), "还没有完成哦~");
                }

                break;
        }
    }

    @Override
    protected void initViews(Bundle bundle) {

    }

    @Override
    protected void loadData() {
        // Runs only while no questions are loaded, so a later reload request does nothing once the
        // pager is built. The cache key is StuTaskID and type followed by the request URL, which
        // gives each catalog and type its own entry. handleMessage writes with the same key.
        if (SortquestionList == null) {
            String cacheString = DataBaseUtil.getCache(StuTaskID + type + "http://questions.example/NewAPI/Question/GetQuestionList");
            if (!StringUtils.isEmpty(cacheString)) {
                initJazzyPager(cacheString);
            } else {
                HashMap<Object, Object> paramsMap = new HashMap<Object, Object>();
                paramsMap.put("CatalogID", StuTaskID);
                paramsMap.put("UserID", Utils.sharePreGet(
                        getApplicationContext(), "UserID"));
                // StuDetails sends IsDo 0, while Exercise and StuDoWork send 1. Any other type
                // sends no IsDo at all.
                if (type.equals("StuDetails")) {
                    paramsMap.put("IsDo", "0");
                }
                if (type.equals("Exercise") || type.equals("StuDoWork")) {
                    paramsMap.put("IsDo", "1");
                }
                new NetPostUtils(_53TaskCommonActivity.this, "http://questions.example/NewAPI/Question/GetQuestionList", paramsMap, myHandler, 1).execute();

            }
        }
    }

    @Override
    protected void onDestroy() {
        MediaPlayerUtil.stop();
        MediaPlayerUtil.getInstance().release();
        MediaPlayerUtil.INSTANCE = null;
        FrameView.onDestrory();//幀動畫的釋放
        // All cleanup steps share one try, so an exception in any step skips the ones after it.
        // super.onDestroy still runs.
        try {
            // Each registered page gets onDestrory before the list is cleared; null slots are
            // skipped.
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
                // Detaches the pager from its parent and drops its child pages before the
                // reference is dropped.
                ViewGroup vParent = (ViewGroup) viewPager.getParent();
                vParent.removeAllViews();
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
    protected void initVariables() {
        voiceEvaluate = new VoiceEvaluate(_53TaskCommonActivity.this);
        app = new AdapterPageUtil(_53TaskCommonActivity.this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("catalogId")) {
            StuTaskID = bundle.getString("catalogId");
            mTaskName = bundle.getString("catalogName");
            type = bundle.getString("type");
            Log.e(TAG, "StuTaskID===============" + StuTaskID);
            // The report screen opened from handleMessage reads catalogId back from this taskID
            // preference.
            Utils.sharePreSave(getApplicationContext(), "taskID", StuTaskID);
            SharedPreferencesUtil.saveStuTaskID(StuTaskID);
        }
        // Missing catalogId (which also leaves type unset) or a null type sends the user back to
        // the main select page.
        if (StuTaskID == null || type == null) {
            Toast_Util.ToastString(getApplicationContext(), "传递参数不全");
            startActivity(new Intent(getApplicationContext(),
                    _53MainSelectActivity.class));
            finish();
        }
        session = Session.getSession();
        // Publishes this activity in the shared session under "task"; onDestroy calls
        // cleanUpSession.
        session.put("task", _53TaskCommonActivity.this);

    }

    public void initJazzyPager(String cacheString) {

        // Parses the JSON array into Question objects and sorts them. The sorted list is then
        // passed with the locally stored homework rows through getSaveDataFromDB, and its result
        // replaces SortquestionList.
        Gson gson = new Gson();
        questionList = gson.fromJson(cacheString, new TypeToken<List<Question>>() {
        }.getType());
        QuestionUtil questionUtil = new QuestionUtil();
        SortquestionList = questionUtil.SortQuestion(questionList);

        localHomeworkBeans = DataBaseUtil.findUnSaveQuestionList(getApplicationContext());
        SortquestionList = questionUtil.getSaveDataFromDB(getApplicationContext(), SortquestionList, localHomeworkBeans);

        // One null slot per question must exist before pages are created, because
        // setmViewPagerListioner only sets indexes already in range.
        for (int i = 0; i < SortquestionList.size(); i++) {
            viewPagerListionerList.add(null);
        }
        viewPager.setAdapter(new _53TaskPageAdapter(getApplicationContext(),
                myHandler, SortquestionList, 0, type, voiceEvaluate, this));
        // The jump happens before this activity is added as page-change listener, so this first
        // setCurrentItem does not reach onPageSelected.
        goToFirstUndoPage();
        viewPager.addOnPageChangeListener(_53TaskCommonActivity.this);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Records the position from the latest scroll callback. onPageSelected compares it with
        // the new page and then resets it to -1.
        onPageScrolled = i;

    }

    /**
     * Index of the page selected last; onPageSelected calls onState(false) on its listener when
     * the selection moves on.
     */
    public int number = 0;
    public int onPageScrolled = -1;
    public ArrayList<View> views = new ArrayList<View>();

    @Override
    public void onPageSelected(int i) {
        // Only StuDoWork shows submit on reaching the last page, and nothing here hides it again.
        if (i == SortquestionList.size() - 1 && type.equals("StuDoWork")) {
            submitBtn.setVisibility(View.VISIBLE);
        }
        MediaPlayerUtil.stop();
        try {
            // The previous page is skipped only when the new page is 0 and the last scroll also
            // reported 0. Example: moving from page 3 to page 4 gives i = 4 > 0, so page 3's
            // listener gets onState(false).
            if (onPageScrolled != i || i > 0) {
                viewPagerListionerList.get(number).onState(false);
            }
            number = i;
            // If page i has no listener yet, this call throws and the catch skips the rest. number
            // then already holds i, while mViewPagerListioner and onPageScrolled keep their old
            // values.
            viewPagerListionerList.get(i).onPageChange();
            if (viewPagerListionerList.size() > i) {
                mViewPagerListioner = viewPagerListionerList.get(i);
            }
            onPageScrolled = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    Thread viewThread = null;

    /**
     * Replaces any earlier thread with one that, about every 800 ms, reads the current page's
     * question type and logs it. Exceptions inside the loop are only printed.
     */
    private void initViewThread() {
        if (viewThread != null) {
            viewThread.interrupt();
        }
        viewThread = new Thread() {
            @Override
            public void run() {
                while (!interrupted()) {
                    try {
                        sleep(800);
                        int currPostion = viewPager.getCurrentItem();
                        Question question = SortquestionList.get(currPostion);
                        QuestionTypes type = QuestionTypes.getType(question.getQuestionModel().trim());
                        Log.e("TaskBaseActivity", type.name() + "\t\t\t+" + currPostion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        viewThread.start();
    }


    /**
     * 跳转到第一道未完成的题，全部完成时跳到最后一题并显示提交按钮.
     */
    public void goToFirstUndoPage() {
        // Works only for StuDoWork. A question with small questions is unfinished when its model
        // is in SaveBigQueList and it has no answer of its own, or when its model is not in that
        // list and any small question has a null or empty answer. A question without small
        // questions is unfinished when it has no answer.
        if (type.equals("StuDoWork")) {
            for (int i = 0; i < SortquestionList.size(); i++) {
                if (firstUnFinishPosition < 0) {
                    if (SortquestionList.get(i).getSmallQuestions() != null) {
                        if (QuestionTypes.SaveBigQueList.contains(SortquestionList.get(i).getQuestionModel()) && SortquestionList.get(i).getStuAnswer() == null) {
                            firstUnFinishPosition = i;
                            // number is kept in step with the jump so the next onPageSelected
                            // pauses the right listener.
                            number = firstUnFinishPosition;
                            viewPager.setCurrentItem(firstUnFinishPosition);
                            if (firstUnFinishPosition == SortquestionList.size() - 1 && type.equals("StuDoWork")) {
                                submitBtn.setVisibility(View.VISIBLE);
                            }
                            break;
                        } else if (!QuestionTypes.SaveBigQueList.contains(SortquestionList.get(i).getQuestionModel())) {
                            // A break in this loop leaves only the inner loop. The outer loop's
                            // next pass sees firstUnFinishPosition set, takes the else branch,
                            // selects the page again and exits. Example: question 2's third small
                            // question is empty, so the position becomes 2 and pass 3 ends the
                            // search.
                            for (int j = 0; j < SortquestionList.get(i).getSmallQuestions().size(); j++) {
                                if (((Question) SortquestionList.get(i).getSmallQuestions().get(j)).getStuAnswer() == null) {
                                    firstUnFinishPosition = i;
                                    number = firstUnFinishPosition;
                                    viewPager.setCurrentItem(firstUnFinishPosition);
                                    if (firstUnFinishPosition == SortquestionList.size() - 1 && type.equals("StuDoWork")) {
                                        submitBtn.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                } else if (StringUtils.isEmpty(((Question) SortquestionList.get(i).getSmallQuestions().get(j)).getStuAnswer().getAnswer())) {
                                    firstUnFinishPosition = i;
                                    number = firstUnFinishPosition;
                                    viewPager.setCurrentItem(firstUnFinishPosition);
                                    if (firstUnFinishPosition == SortquestionList.size() - 1 && type.equals("StuDoWork")) {
                                        submitBtn.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                            }
                        }
                    } else if (SortquestionList.get(i).getSmallQuestions() == null && SortquestionList.get(i).getStuAnswer() == null) {
                        firstUnFinishPosition = i;
                        number = firstUnFinishPosition;
                        viewPager.setCurrentItem(i);
                        if (i == SortquestionList.size() - 1 && type.equals("StuDoWork")) {
                            submitBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                } else {
                    viewPager.setCurrentItem(firstUnFinishPosition);
                    if (firstUnFinishPosition == SortquestionList.size() - 1 && type.equals("StuDoWork")) {
                        submitBtn.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
            if (firstUnFinishPosition == -1) {
                number = SortquestionList.size() - 1;
                viewPager.setCurrentItem(SortquestionList.size() - 1);
                submitBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Listener of the currently selected page, used by onPause and onResume; it stays null until a
     * selection finds a registered listener.
     */
    public OnViewPagerListioner mViewPagerListioner;

    @Override
    public void setmViewPagerListioner(OnViewPagerListioner viewPagerListioner, int i) {
        // Out-of-range indexes are ignored, including every index before initJazzyPager has filled
        // the list.
        if (i < viewPagerListionerList.size()) {
            viewPagerListionerList.set(i, viewPagerListioner);
        }
        MediaPlayerUtil.stop();
    }

    public OnViewPagerListioner getmViewPagerListioner() {
        return mViewPagerListioner;
    }

    // 提交作业
    @Override
    public void SummitHomeWork() {
        // 将数据转换为upload对象
        List<HomeworkEntity> localHomeworkBeans = DataBaseUtil.findUnSaveQuestionList(getApplicationContext());
        // Only a null result takes this branch; an empty list goes on to the upload steps.
        if (localHomeworkBeans == null) {
            Toast.makeText(this, "没有题目，无需提交！", Toast.LENGTH_SHORT).show();
        } else {
            uploadHomeworkBeans.clear();
            for (int i = 0; i < localHomeworkBeans.size(); i++) {
                HomeworkEntity localHomeworkBean = localHomeworkBeans.get(i);
                uploadHomeworkBeans.add(localHomeworkBean.getUploadHomeworkBean(localHomeworkBean));
            }
            if (SortquestionList != null) {
                // A false result from handleUploadList stops submission with a toast before
                // anything is sent. This check is skipped while no questions are loaded.
                boolean isUpload = _53QuestionUtil.handleUploadList(uploadHomeworkBeans, ReadList);
                if (!isUpload) {
                    Toast_Util.ToastString(getApplicationContext(), "你没有做题噢~");
                    return;
                }
            }
            if (uploadHomeworkBeans != null && uploadHomeworkBeans.size() != 0) {
                uploadHomeworkList.clear();
                uploadHomeworkList = _53QuestionUtil.handleHomeWorkBean(SortquestionList, uploadHomeworkBeans);
            }
            try {
                // A JSONException raised while building the upload is only logged, and the screen
                // stays as it was.
                _53QuestionUtil.AndroidUploadStuAnswerList(uploadHomeworkBeans,
                        uploadHomeworkList,
                        ReadList,
                        myHandler,
                        getApplicationContext(),
                        _53TaskCommonActivity.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否完成了所有题的统计
     *
     * @return true:完成了所有题，可以Summit
     */
    public boolean isComlpleed() {
        // Pages whose slot is still null are skipped, so unvisited questions do not count against
        // completion. Example: slots [done, null, undone at position 2, undone at 3] give false,
        // numForUndone 2 and firstUnFinishPosition 2.
        boolean isComleed = true;
        firstUnFinishPosition = -1;
        numForUndone = 0;
        // If a listener throws, the loop stops and the counts gathered so far stand.
        try {
            for (int i = 0; i < viewPagerListionerList.size(); i++) {
                if (viewPagerListionerList.get(i) != null) {
                    if (!viewPagerListionerList.get(i).onResult()) {
                        isComleed = false;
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
        return isComleed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOK = false;
        // Back behaves like the on-screen back button and always consumes the event. For a type
        // other than the three, the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 如果返回键按下
            if (type.equals("Exercise") || type.equals("StuDoWork")) {
                startActivity(new Intent(getApplicationContext(),
                        _53MainSelectActivity.class));
                finish();
            } else if (type.equals("StuDetails")) {
                finish();
            }
            isOK = true;
        } else {
            isOK = super.onKeyDown(keyCode, event);
        }
        return isOK;
    }

    @Override
    protected void onPause() {
        MediaPlayerUtil.stop();
        super.onPause();
        try {
            // Tells the selected page's listener that it is paused. Before any selection it falls
            // back to page 0, whose slot may still be null; the resulting exception is caught.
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
            // Mirror of onPause, using onState(false).
            if (mViewPagerListioner != null) {
                mViewPagerListioner.onState(false);
            } else if (mViewPagerListioner == null && viewPagerListionerList.size() > 0) {
                viewPagerListionerList.get(0).onState(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 1048577:
                // With arg1 1, msg.obj is the question list JSON: it is cached under the same key
                // loadData reads, then the pager is built. With arg1 2, the report for the catalog
                // saved as taskID opens and this screen closes.
                if (msg.arg1 == 1) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    DataBaseUtil.insertCache(StuTaskID + type + "http://questions.example/NewAPI/Question/GetQuestionList", msg.obj.toString());
                    initJazzyPager(msg.obj.toString());
                } else if (msg.arg1 == 2) {
                    StringUtils.updateCatalog(getApplicationContext(), StuTaskID);
                    Intent reportIntent = new Intent(getApplicationContext(),
                            _53TTReportActivity.class);
                    reportIntent.putExtra("catalogId",
                            Utils.sharePreGet(getApplicationContext(), "taskID"));
                    reportIntent.putExtra("catalogName", mTaskName);
                    startActivity(reportIntent);
                    finish();
                    MediaPlayerUtil.stop();
                }
                break;
            case 1048578:
            case 1048580:
                // Both codes show msg.obj as a toast, so obj must be non-null.
                Toast_Util.ToastString(getApplicationContext(), msg.obj.toString());
                break;
            case 1048579:
                // With arg1 1, the loading-failed dialog is shown with myHandler. Otherwise the
                // submit-failure fragment is added, using commitAllowingStateLoss so it does not
                // throw after state is saved, and the submit button is enabled again.
                if (msg.arg1 == 1) {
                    DialogUtil.createLoadingFailedDialog(_53TaskCommonActivity.this, myHandler);
                } else {
                    if (manager == null) {
                        manager = getSupportFragmentManager();
                    }
                    SummitFailFragment failFragment = new SummitFailFragment();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.add(R.id.fragment_container, failFragment,
                            "submmitFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                    submitBtn.setEnabled(true);
                    MediaPlayerUtil.stop();
                }
                break;

            case 1048615:
                // loadData does nothing once SortquestionList is set, so this only has an effect
                // before the pager is built.
                loadData();
                break;

            default:
                break;
        }

    }

}
