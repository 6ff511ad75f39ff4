/*
 * Helpers for homework question screens: picking distinct sections and unit keywords, building
 * task titles, ordering parent questions and attaching their child questions, merging locally
 * saved answers and reading records into questions, choosing between local and streamed audio, and
 * formatting scores, times and HTML content. Question lists flow through SortQuestion, which calls
 * SortParent, then SortChildQuestion, then SortChildQuesInParrent. getSaveDataFromDB reads the
 * smallQuestions lists that SortChildQuestion attaches. Most list methods reorder or change the
 * lists and Question objects they are given instead of building copies. The only mutable shared
 * state is the static lastClickTime used by isFastDoubleClick.
 */
package com.zalrino.sunnytask.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.GifLoader;
import com.king.sysclearning.widght.ExtGifDrawable;
import com.zalrino.sunnytask.bean.AllUnitInfo;
import com.zalrino.sunnytask.bean.DeloadInfo;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.bean.QuestionTypes;
import com.zalrino.sunnytask.bean.ReadRecord;
import com.zalrino.sunnytask.config.EnterConfig;
import com.zalrino.sunnytask.dao.DataBaseUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.MultiCallback;

/**
 * Instance methods here use no instance fields, so any instance behaves the same. Static methods
 * can be called without one.
 */
public class QuestionUtil {
    /**
     * 最小分数
     */
    private final static int MIN_MARK = 1;
    /**
     * 最大分数
     */
    private final static int MAX_MARK = 9;

    // 上次点击时间
    private static long lastClickTime;

    /**
     * 结束阶段
     *
     * @param userId
     * @param resourDir
     * @param realModuleCode
     */
    public static void configEndQuestion(Context context, String userId, String resourDir,
                                         String realModuleCode) {
        // The tag wraps the module code, so code "7" gives "_7_endassign_". This keeps the
        // end-stage config apart from the one config53Question saves under MODULE2 with "_7_53_".
        EnterConfig mEnterConfig = new EnterConfig(context, userId, EnterConfig.MODULE1, resourDir, "_" + realModuleCode + "_endassign_");
        // 保存配置信息
        mEnterConfig.saveCurrentConfig();
    }

    /**
     * 5 3
     *
     * @param userId
     * @param resourDir
     * @param realModuleCode
     */
    public static void config53Question(Context context, String userId, String resourDir, String realModuleCode) {
        // Same pattern as configEndQuestion, but with MODULE2 and a "_<code>_53_" tag. Code "7"
        // gives "_7_53_".
        EnterConfig mEnterConfig = new EnterConfig(context, userId, EnterConfig.MODULE2, resourDir, "_" + realModuleCode + "_53_");
        // 保存配置信息
        mEnterConfig.saveCurrentConfig();
    }

    /**
     * Returns each distinct section once, in order of first appearance. For example, sections A,
     * B, A, C give [A, B, C]. An empty input gives an empty list.
     */
    public ArrayList<String> filterTypeBySelectionAndSort(ArrayList<AllUnitInfo.QuestionInfo> mAllQuestionInfos) {
        ArrayList<String> mQuestionTypes = new ArrayList<String>();
        for (int i = 0; i < mAllQuestionInfos.size(); i++) {
            // The first section is added without a check because the result list is still empty.
            if (i == 0) {
                mQuestionTypes.add(mAllQuestionInfos.get(i).getSection());
            } else {
                if (SortByPartInUnit(mQuestionTypes, mAllQuestionInfos.get(i).getSection())) {
                    mQuestionTypes.add(mAllQuestionInfos.get(i).getSection());
                }
            }
        }
        return mQuestionTypes;
    }

    /**
     * Returns true when section is not yet in the list. It scans the whole list without stopping
     * early, which amounts to a negated contains for non-null entries.
     */
    private boolean SortByPartInUnit(ArrayList<String> mQuestionTypes, String section) {
        boolean tem = true;
        for (int i = 0; i < mQuestionTypes.size(); i++) {
            if (mQuestionTypes.get(i).equals(section)) {
                tem = false;
            }
        }
        return tem;
    }

    /**
     * Keeps questions whose unit ID text equals the decimal form of munitID and whose section
     * equals PartType, in input order. Unit 12 is compared with "12", so a stored "012" would not
     * match. The returned list is new; the QuestionInfo objects inside it are shared with the
     * input.
     */
    public ArrayList<AllUnitInfo.QuestionInfo> filterQueByUnitAndSelectionAndSort(int munitID,
                                                                                  ArrayList<AllUnitInfo.QuestionInfo> mAllQuestionInfos,
                                                                                  String PartType) {
        String unitID = String.valueOf(munitID);
        ArrayList<AllUnitInfo.QuestionInfo> quetionForSort = new ArrayList<AllUnitInfo.QuestionInfo>();
        ArrayList<AllUnitInfo.QuestionInfo> quetionTemList = new ArrayList<AllUnitInfo.QuestionInfo>();
        for (int i = 0; i < mAllQuestionInfos.size(); i++) {
            if (mAllQuestionInfos.get(i).getUnitID().equals(unitID) && mAllQuestionInfos.get(i).getSection().equals(PartType)) {
                quetionTemList.add(mAllQuestionInfos.get(i));
            }
        }
        quetionForSort.addAll(quetionTemList);
        return quetionForSort;
    }

    private ArrayList<AllUnitInfo.QuestionInfo> SortQuesBySort(ArrayList<AllUnitInfo.QuestionInfo> quetionTemList) {
        ArrayList<AllUnitInfo.QuestionInfo> quetionForSort = new ArrayList<AllUnitInfo.QuestionInfo>();
        for (int i = 0; i < quetionTemList.size(); i++) {
            for (int j = i + 1; j < quetionTemList.size() - 1; j++) {
                if (quetionTemList.get(i).getSort() < quetionTemList.get(j).getSort()) {
                    quetionTemList.add(quetionTemList.get(i));
                } else {
                    quetionTemList.add(quetionTemList.get(j));
                    i = j;
                }
            }
        }
        return quetionForSort;
    }

    /**
     * Clamps whatever integer is typed into the field to MIN_MARK..MAX_MARK. Calling setText
     * re-enters afterTextChanged with the clamped value. That value is in range, so the second
     * pass changes nothing and the recursion stops. The field is expected to hold digits only,
     * because parseInt throws on anything else.
     */
    final public static void setRegion(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is skipped so the user can clear it before typing a new mark.
                if (s.toString() != null && !s.toString().equals("")) {
                    int markVal = Integer.parseInt(s.toString());
                    if (markVal < MIN_MARK) {
                        editText.setText(String.valueOf(MIN_MARK));
                    } else if (markVal > MAX_MARK) {
                        editText.setText(String.valueOf(MAX_MARK));
                    }
                }
            }
        });
    }

    /**
     * The unit ID is compared through String.valueOf, so numeric IDs in the list match a string
     * argument. The first match wins, and null comes back when nothing matches.
     */
    public String findUnitKeyByUnitId(ArrayList<AllUnitInfo.UnitInfo> munitList, String unitID) {
        String keyWordString = null;
        for (int i = 0; i < munitList.size(); i++) {
            if (String.valueOf(munitList.get(i).getUnitID()).equals(unitID)) {
                keyWordString = munitList.get(i).getKeyWord();
                break;
            }
        }
        return keyWordString;
    }


    /**
     * Builds "<time> <unit1>,<unit2>,…". The last character deleted is the trailing comma, so time
     * "T" and units [U1, U2] give "T U1,U2". With no units, the deleted character is the space and
     * only the time remains.
     */
    public String appendAllSelectUnit(String currentTime, ArrayList<String> selectUnitStrings) {
        StringBuilder mStrings = new StringBuilder();
        mStrings.append(currentTime);
        mStrings.append(" ");
        for (int i = 0; i < selectUnitStrings.size(); i++) {
            mStrings.append(selectUnitStrings.get(i));
            mStrings.append(",");
        }
        mStrings.delete(mStrings.length() - 1, mStrings.length());
        Log.e("AssignWorkActivity", "拼接的单元字符串" + mStrings.toString());
        return mStrings.toString();

    }

    /**
     * Builds a task title from the keywords of the units the questions use. After each question
     * the book list is rescanned, and the contains check stops duplicates. Each pass therefore
     * appends only the keyword of a newly seen unit. The result is that keywords follow the order
     * in which units first appear among the questions. For example, questions in units 3 then 1
     * give "time K3,K1". Units with no book entry add nothing.
     */
    public String appTaskTitle(String currentTime, ArrayList<AllUnitInfo.UnitInfo> mBookInfos, ArrayList<AllUnitInfo.QuestionInfo> mAllQuestionInfos) {
        ArrayList<String> unitIDArrayList = new ArrayList<>();
        ArrayList<String> unitArrayList = new ArrayList<>();
        for (int i = 0; i < mAllQuestionInfos.size(); i++) {
            // The first unit ID is added without a check because the list is still empty.
            if (i == 0) {
                unitIDArrayList.add(mAllQuestionInfos.get(i).getUnitID());
            } else {
                if (!unitIDArrayList.contains(mAllQuestionInfos.get(i).getUnitID())) {
                    unitIDArrayList.add(mAllQuestionInfos.get(i).getUnitID());
                }
            }

            // This nested scan runs once per question, not once at the end. The contains guard
            // makes the repeated passes add nothing twice.
            for (int j = 0; j < mBookInfos.size(); j++) {
                for (int k = 0; k < unitIDArrayList.size(); k++) {
                    if (String.valueOf(mBookInfos.get(j).getUnitID()).equals(unitIDArrayList.get(k))
                            && !unitArrayList.contains(mBookInfos.get(j).getKeyWord())) {
                        unitArrayList.add(mBookInfos.get(j).getKeyWord());
                    }
                }
            }
        }

        String TaskTitle = appendAllSelectUnit(currentTime, unitArrayList);
        return TaskTitle;

    }

    /**
     * Adds up getQuesTimes over all questions into an int. An empty list gives 0.
     */
    public int SUMTime(ArrayList<AllUnitInfo.QuestionInfo> questionInfos) {
        int SumTime = 0;
        for (int i = 0; i < questionInfos.size(); i++) {
            SumTime += questionInfos.get(i).getQuesTimes();

        }
        return SumTime;
    }

    /**
     * An empty parent ID marks a top-level question; every other question is a child. Parents are
     * sorted by taskQueSort. Each child whose parent exists copies that parent's title and
     * taskQueSort. SortChildQuestion then groups or flattens the children under their sorted
     * parents.
     */
    public ArrayList<Question> SortQuestion(ArrayList<Question> questionList) {
        ArrayList<Question> parentquestionInfos = new ArrayList<Question>();
        ArrayList<Question> childquestionInfos = new ArrayList<Question>();
        ArrayList<Question> temParentquestionInfos = new ArrayList<Question>();
        ArrayList<Question> temChildquestionInfos = new ArrayList<Question>();
        ArrayList<Question> realquestionInfos = new ArrayList<Question>();
        for (int i = 0; i < questionList.size(); i++) {
            if (StringUtils.isEmpty(questionList.get(i).getParentID())) {
                temParentquestionInfos.add(questionList.get(i));
            } else {
                temChildquestionInfos.add(questionList.get(i));
            }
        }
        //先对父题进行排序
        ArrayList<Question> SortParentquestionInfos = SortParent(temParentquestionInfos);

        // A child whose parent ID matches no parent is never added to realquestionInfos, so it
        // drops out of the result. Children are copied before SortChildQuestion adds the number
        // prefix to the parent's title, so parentName holds the unnumbered title.
        for (int i = 0; i < temChildquestionInfos.size(); i++) {
            for (int j = 0; j < SortParentquestionInfos.size(); j++) {
                if (temChildquestionInfos.get(i).getParentID().equals(SortParentquestionInfos.get(j).getQuestionID())) {
                    temChildquestionInfos.get(i).setParentName(SortParentquestionInfos.get(j).getQuestionTitle());
                    temChildquestionInfos.get(i).setTaskQueSort(SortParentquestionInfos.get(j).getTaskQueSort());
                    realquestionInfos.add(temChildquestionInfos.get(i));
                }
            }
        }

        // Both the parent objects and the child objects are changed in place by the calls that
        // follow.
        return SortChildQuestion(SortParentquestionInfos, realquestionInfos);


    }

    /**
     * 对子题进行排序，需要分两种大题进行处理
     *
     * @param sortParentquestionInfos
     * @param realquestionInfos
     * @return
     */
    private ArrayList<Question> SortChildQuestion(ArrayList<Question> sortParentquestionInfos,
                                                  ArrayList<Question> realquestionInfos) {
        // A parent whose model is a "big question" stays in the output and carries its sorted
        // children in smallQuestions. Any other parent is left out, and its children are emitted
        // one by one in its place.
        ArrayList<Question> SortquestionInfos = new ArrayList<Question>();
        for (int i = 0; i < sortParentquestionInfos.size(); i++) {
            ArrayList<Question> ChildForParentQues = new ArrayList<Question>();
            // Children are collected by matching parent ID. SortChildQuesInParrent then sorts them
            // and gives each one an equal share of 100 as its small score.
            if (isBigQuestion(sortParentquestionInfos.get(i).getQuestionModel())) {
                for (int j = 0; j < realquestionInfos.size(); j++) {
                    if (sortParentquestionInfos.get(i).getQuestionID().equals(realquestionInfos.get(j).getParentID())) {
                        ChildForParentQues.add(realquestionInfos.get(j));
                    }
                }
                ArrayList<Question> SortChildList = SortChildQuesInParrent(ChildForParentQues);
                // The number prefix comes from StringUtils.transMath. It uses the 1-based position
                // by default, or questionNo when that parses as an integer. A non-numeric
                // questionNo prints a stack trace and keeps the position value.
                String left = StringUtils.transMath((i + 1));
                if (sortParentquestionInfos.get(i).getQuestionNo() != null) {
                    try {
                        left = StringUtils.transMath(Integer.parseInt(sortParentquestionInfos.get(i).getQuestionNo()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // This prepends "<prefix>、" to the parent's own title object. Running the method
                // twice on the same objects would add the prefix twice.
                sortParentquestionInfos.get(i).setQuestionTitle(left + "、" + sortParentquestionInfos.get(i).getQuestionTitle());
                sortParentquestionInfos.get(i).setSmallQuestions(SortChildList);
                SortquestionInfos.add(sortParentquestionInfos.get(i));
            } else {
                // Non-big parents emit their children in realquestionInfos order, which is the
                // input order. They are not sorted by sort.
                for (int j = 0; j < realquestionInfos.size(); j++) {
                    if (sortParentquestionInfos.get(i).getQuestionID().equals(realquestionInfos.get(j).getParentID())) {
                        // For models S12, S13, S15 and S23 only, the parent's content is carried
                        // into each child. It replaces empty child content. Otherwise the trimmed
                        // parent content is placed in front, separated by "<br/>".
                        if ("S12".equals(realquestionInfos.get(j).getQuestionModel()) ||
                                "S13".equals(realquestionInfos.get(j).getQuestionModel()) ||
                                "S15".equals(realquestionInfos.get(j).getQuestionModel()) ||
                                "S23".equals(realquestionInfos.get(j).getQuestionModel())) {
                            if (StringUtils.isEmpty(realquestionInfos.get(j).getQuestionContent())) {
                                realquestionInfos.get(j).setQuestionContent(sortParentquestionInfos.get(i).getQuestionContent());
                            } else {
                                realquestionInfos.get(j).setQuestionContent(sortParentquestionInfos.get(i).getQuestionContent().trim() + "<br/>" + realquestionInfos.get(j).getQuestionContent());
                            }
                        }

                        // The prefix is worked out per child in the same way as for big questions,
                        // so every child of one parent shows that parent's number.
                        String left = StringUtils.transMath((i + 1));
                        if (sortParentquestionInfos.get(i).getQuestionNo() != null) {
                            try {
                                left = StringUtils.transMath(Integer.parseInt(sortParentquestionInfos.get(i).getQuestionNo()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The suffix is "(k/n)", where k is the child's sort minus the parent's
                        // sort and n is the parent's minQueCount. A parent with sort 10,
                        // questionNo "3" and minQueCount 5, and a child with sort 12, give
                        // "<transMath(3)>、Title(2/5)".
                        realquestionInfos.get(j).setQuestionTitle(left + "、" + realquestionInfos.get(j).getQuestionTitle()
                                + "(" + (realquestionInfos.get(j).getSort() - sortParentquestionInfos.get(i).getSort()) + "/" + sortParentquestionInfos.get(i).getMinQueCount() + ")");

                        SortquestionInfos.add(realquestionInfos.get(j));
                    }
                }

            }
        }


        return SortquestionInfos;
    }

    /**
     * Scans QuestionTypes.getBigQuestion for an exact match. A null model gives false, because
     * String.equals(null) is false.
     */
    private boolean isBigQuestion(String questionModel) {
        boolean isZhuYin = false;
        String[] bigQuestion = QuestionTypes.getBigQuestion();
        for (int i = 0; i < bigQuestion.length; i++) {
            if (bigQuestion[i].equals(questionModel))
                isZhuYin = true;
        }
        return isZhuYin;
    }

    /**
     * Sorts the list in place by ascending sort, using an exchange sort. Whenever a later item has
     * a smaller sort, the two positions are swapped, so the smallest value ends up at each index
     * in turn. TempMin is always j, so the inner check always passes.
     */
    private ArrayList<Question> SortChildQuesInParrent(ArrayList<Question> childForParentQues) {
        for (int i = 0; i < childForParentQues.size() - 1; i++) {
            for (int j = i + 1; j < childForParentQues.size(); j++) {
                if (childForParentQues.get(i).getSort() > childForParentQues.get(j).getSort()) {
                    int TempMin = j;
                    if (TempMin != i) {
                        Question temQuestion = childForParentQues.get(i);
                        childForParentQues.set(i, childForParentQues.get(TempMin));
                        childForParentQues.set(TempMin, temQuestion);
                    }
                }

            }
        }
        // 100 / size is integer division before the value becomes a float. Three children each get
        // 33.0, not 33.33. An empty list makes this division throw ArithmeticException, so each
        // big question needs at least one child.
        float score = 100 / childForParentQues.size();
        for (int i = 0; i < childForParentQues.size(); i++) {

            childForParentQues.get(i).setSmallScore(score);
        }

        return childForParentQues;
    }

    /**
     * 只对大题的父题进行排序
     *
     * @param temParentquestionInfos
     * @return
     */
    private ArrayList<Question> SortParent(ArrayList<Question> temParentquestionInfos) {
        // Sorts the given list in place and returns that same list. The new list created here is
        // not what comes back.
        ArrayList<Question> SortParentquestionInfos = new ArrayList<Question>();
        // Selection sort ascending by taskQueSort. It finds the smallest remaining value from i
        // onward and swaps it into i. For example, [3,1,2] becomes [1,3,2] and then [1,2,3]. The
        // strict < keeps the first of equal keys as the minimum.
        for (int i = 0; i < temParentquestionInfos.size() - 1; i++) {
            int min_index = i;
            Question tem = temParentquestionInfos.get(min_index);
            for (int j = i + 1; j < temParentquestionInfos.size(); j++) {
                if (temParentquestionInfos.get(j).getTaskQueSort() < temParentquestionInfos.get(min_index).getTaskQueSort()) {
                    min_index = j;
                    Question temMin = temParentquestionInfos.get(min_index);

                }

            }
            if (min_index != i) {
                Question TemParentQuestion = temParentquestionInfos.get(i);
                temParentquestionInfos.set(i, temParentquestionInfos.get(min_index));
                temParentquestionInfos.set(min_index, TemParentQuestion);
            }

        }

        return temParentquestionInfos;
    }

    /**
     * Returns the first question with the same question ID, or null when none matches.
     */
    public AllUnitInfo.QuestionInfo findQuesFromList(AllUnitInfo.QuestionInfo temQuestion, ArrayList<AllUnitInfo.QuestionInfo> questionInfos) {
        AllUnitInfo.QuestionInfo mQuestionInfo = null;
        for (int i = 0; i < questionInfos.size(); i++) {
            if (temQuestion.getQuestionID().equals(questionInfos.get(i).getQuestionID())) {
                mQuestionInfo = questionInfos.get(i);
                break;
            }
        }
        return mQuestionInfo;
    }

    /**
     * 获取正确选项
     *
     * @param selectLists
     * @return
     */
    public static int getCorrectSelectSort(List<Question.SelectList> selectLists) {
        // position is both the value compared with isAnswer and the result. The first option whose
        // isAnswer equals 1 returns its own sort. Options with isAnswer 0 and 1 and sorts 1 and 2
        // give 2. A null list, or no flagged option, returns 1.
        int position = 1;
        if (selectLists != null) {
            for (int i = 0; i < selectLists.size(); i++) {
                if (position == selectLists.get(i).getIsAnswer()) {
                    position = selectLists.get(i).getSort();
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Maps 1-based indexes to capital letters using the character code 64 + i. So 1 gives "A", 2
     * gives "B" and 7 gives "G". 0 gives "@".
     */
    public static String getABCDEFG(int i) {
        String position = "" + (char) (64 + i);
        return position;
    }

    /**
     * Tries up to three sources in turn. First it looks for a file under the resource root, using
     * the part of the URL after the catalog model name. Next it tries the path from cutUrlString,
     * which is used only when the database has a download record with tag 2 for it and the file
     * exists. Otherwise the URL is streamed.
     */
    public static void selectMediaSource(Context context,String unitId,String url){

        String bookName = SharedPreferencesUtil.getCatalogModelName();
        int bookIndex = url.indexOf(bookName);
        // For book name "BookX" and URL "…/BookX/u1/a.mp3", the path is the resource root plus
        // "/u1/a.mp3". When the name is not in the URL, the path stays empty and file1 stays null.
        String path1 = bookIndex < 0 ? "" : SharedPreferencesUtil.getResRoot()+url.substring(bookName.length()+bookIndex,url.length());

        File file1 = null;
        if(!StringUtils.isEmpty(path1)){
            file1 = new File(path1);
        }
        if (file1!=null&&file1.exists()){
            MediaPlayerUtil.playFromSdCard(context,file1.getAbsolutePath());
        }else {
            String path = cutUrlString(unitId, url);
            File file = null;
            if(!StringUtils.isEmpty(path)){
                file = new File(path);
            }
            // The download record is looked up by the same local path that is then checked on
            // disk.
            DeloadInfo deloadInfo = DataBaseUtil.findFiristDeloaInfo(context, path);
            if (deloadInfo != null && deloadInfo.getTag() == 2 && file != null && file.exists()) {
                MediaPlayerUtil.playFromSdCard(context, cutUrlString(unitId, url));
            } else {
                MediaPlayerUtil.playFromIntenet(context, url);
            }
        }
    }
    /**
     * Like selectMediaSource, but it starts with the per-unit question audio path and then the
     * cutUrlString path. Neither is checked against the download database before playing.
     */
    public static void selectMediaSource2(Context context,String unitId,String url,int loadTag){

        // The file name is the URL text after its first "/". A URL with no "/" gives indexOf -1,
        // so the substring starts at 0 and uses the whole URL.
        File file2 = new File(FileUtils.getQuesAudioFilePath(unitId, url.substring(url.indexOf("/") + 1, url.length())));
        if (file2.exists()){
            MediaPlayerUtil.playFromSdCard(context, file2.getAbsolutePath());
        }else {
            String path = cutUrlString(unitId, url);
            File file = new File(path);
            if (file.exists()) {
                MediaPlayerUtil.playFromSdCard(context, file.getAbsolutePath());
            } else {
                MediaPlayerUtil.playFromIntenet(context, url);
            }
        }
    }

    /**
     * Maps a URL to a local path from its last segment. A ".mp3" file goes under the main folder,
     * then the unit, then the mp3 folder. A ".jpg" file goes under the main folder, then the unit,
     * then the image folder. Other names are used bare. Every result is placed under
     * FileUtils.getAudioDir(), including image paths. A null URL gives just that directory.
     */
    public static String cutUrlString(String unitId, String url) {
        String cutString = "";
        if (url != null && url != "") {
            Log.e("cutUrlString", "url: " + url);
            // Double slashes are collapsed before the URL is split into segments.
            cutString = url.replace("//", "/").trim();
            Log.e("cutUrlString", "url: " + url);
            String[] temp = cutString.split("/");
            Log.e("cutUrlString", "temp: " + temp.toString());
            // Takes the last segment, so "…/u1/a.mp3" gives "a.mp3". String.split drops trailing
            // empty strings, so a trailing "/" still leaves the last real segment.
            cutString =temp[temp.length-1].trim();
            if (cutString.contains(".mp3")) {
                cutString = SharedPreferencesUtil.getCurrentMAIN_FOLDER_URL()+unitId+SharedPreferencesUtil.getCurrentMP3_FOLDER()
                        + cutString;
            } else if (cutString.contains(".jpg")) {
                cutString = SharedPreferencesUtil.getCurrentMAIN_FOLDER_URL()+unitId+SharedPreferencesUtil.getCurrentIMG_FOLDER()
                        + cutString;
            }
        }
        Log.e("cutUrlString", "cutString: " + cutString);
        return FileUtils.getAudioDir()+cutString.trim();
    }

    /**
     * Percent-encodes the URL as UTF-8 and turns "+" into "%20" for spaces. It then restores ":"
     * and "/" so the scheme and path separators stay readable. "dir/my file.mp3" becomes
     * "dir/my%20file.mp3". A literal "+" was already encoded as "%2B", so the "+" replacement
     * touches only spaces. Characters such as "?", "&" and "=" stay encoded.
     */
    public static String encodeUrl(String url) {
        String urlStr = null;
        try {
            urlStr = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
            urlStr = urlStr.replaceAll("%3A", ":").replaceAll("%2F", "/");
            Log.e("decodeUrl", "url: " + url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlStr;
    }
    /**
     * 给一个question下的selectLists进行排序
     *
     * @param selectLists
     * @return
     */

    public ArrayList<Question.SelectList> sortSelectList(List<Question.SelectList> selectLists) {
        // Selection sort ascending by sort, done in place on the given list. The cast on return
        // needs the caller to pass an ArrayList; any other List type throws ClassCastException.
        for (int i = 0; i < selectLists.size() - 1; i++) {
            int TempMin = i;
            for (int j = i + 1; j < selectLists.size(); j++) {
                if (selectLists.get(TempMin).getSort() > selectLists.get(j).getSort()) {
                    TempMin = j;
                }

            }
            if (TempMin != i) {
                Question.SelectList temList = selectLists.get(i);
                selectLists.set(i, selectLists.get(TempMin));
                selectLists.set(TempMin, temList);
            }
        }
        return (ArrayList<Question.SelectList>) selectLists;
    }

    /**
     * 根据得分设置得分字体颜色
     *
     * @param context
     * @param result
     * @param score
     */
    public static void scoreSetTextColor(Context context, TextView result, float score) {
        // 60 and above counts as passing, so 60 uses the "right" color and 59.5 uses the "wrong"
        // color.
        if (score >= 60) {
            result.setTextColor(context.getResources().getColor(R.color.homework_score_textsize_right));
        } else {
            result.setTextColor(context.getResources().getColor(R.color.homework_score_textsize_wrong));
        }
    }

    /**
     * 防止快速点击
     *
     * @return
     */
    public static boolean isFastDoubleClick(long timeD) {
        // Returns true, and leaves lastClickTime unchanged, when less than timeD ms have passed
        // since the last accepted click. The gap is therefore measured from the last accepted
        // click, not the last attempt. With timeD 500 and a click accepted at 1000, a click at
        // 1300 returns true and a click at 1600 returns false and becomes the new reference.
        long time = System.currentTimeMillis();
        long timeD1 = timeD;
        if (time - lastClickTime < timeD1) {
            Log.e("ButtonUtil", "连续点击按钮间隔时间太短");
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void SavaReDoAnswer(Context context, String QuestionId, int isRight) {
    }

    /**
     * Rounds seconds up to whole minutes and adds the minute suffix. For example, 120 gives "2分钟",
     * 125 gives "3分钟", 30 gives "1分钟" and 0 gives "0分钟".
     */
    public static String transfationTime(int secound) {
        String result = null;
        StringBuilder sb = new StringBuilder();
        if (secound / 60 != 0) {
            if (secound % 60 == 0) {
                sb.append(secound / 60 + "分钟");
            } else
                sb.append(secound / 60 + 1 + "分钟");
            result = sb.toString();

        } else {
            if (secound % 60 == 0) {
                sb.append("0分钟");
                result = sb.toString();
            } else if (secound % 60 != 0) {
                sb.append("1分钟");
                result = sb.toString();
            }
        }

        return result;
    }

    /**
     * Parses HTML in which each img src must be an integer drawable resource ID. A non-numeric src
     * makes parseInt throw inside the getter. The tag handler is null, so Html handles unknown
     * tags its own way.
     */
    public static CharSequence textHandle(final Context context, String text) {

        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                //source为文本中img标签中的src的值
                int id = Integer.parseInt(source);
                Drawable d = context.getResources().getDrawable(id);
                // Html image spans draw using the drawable's bounds. Without setBounds the image
                // would have zero size.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
        CharSequence charSequence = Html.fromHtml(text, imageGetter, null);
        return charSequence;

    }

    /**
     * Returns the grade name followed by the reel name. The loops do not break, so the last
     * matching entry wins. A missing match leaves that part null, and concatenation then prints it
     * as "null": grade "G" with no matching reel gives "Gnull".
     */
    public String appendBookNameByGradeIdAndbookReelID(String GradeId, String reelID,
                                                       AllUnitInfo allUnitInfo) {
        String gradeNameString = null;
        String bookReelNameString = null;
        ArrayList<AllUnitInfo.GradeInfo> gradeInfos = allUnitInfo.getGradeList();
        ArrayList<AllUnitInfo.BookReelInfo> bookReelInfos = allUnitInfo.getBookReelList();
        Log.e("GradeId", "传进来的GradeId========" + GradeId);
        Log.e("GradeId", "传进来的ReelInfo========" + reelID);
        for (int i = 0; i < gradeInfos.size(); i++) {
            Log.e("GradeId", "GradeId========" + gradeInfos.get(i).getGradeID());
            if (GradeId.equals(gradeInfos.get(i).getGradeID())) {
                Log.e("aaa", "bbbbbbbbbbbbbb");
                gradeNameString = gradeInfos.get(i).getGradeName();
            }
        }

        for (int i = 0; i < bookReelInfos.size(); i++) {
            Log.e("GradeId", "ReelInfo========" + bookReelInfos.get(i).getBookReelID());
            if (reelID.equals(String.valueOf(bookReelInfos.get(i).getBookReelID()))) {
                Log.e("aaa", "bbbbbbbbbbbbbb");
                bookReelNameString = bookReelInfos.get(i).getBookReelName();
            }
        }
        return gradeNameString + bookReelNameString;
    }


    /**
     * The edition ID is compared as text. The first match wins, and null comes back when nothing
     * matches.
     */
    public String findEditionName(String editionID, AllUnitInfo allUnitInfo) {
        String editionName = null;
        ArrayList<AllUnitInfo.EditionInfo> editionInfos = allUnitInfo.getEditionList();
        for (int i = 0; i < editionInfos.size(); i++) {
            if (String.valueOf(editionInfos.get(i).getEditionID()).equals(editionID)) {
                editionName = editionInfos.get(i).getEditionName();
                break;
            }

        }
        return editionName;

    }

    /**
     * Parses the score as a float and rounds half up to an integer string. "89.5" gives "90" and
     * "89.4" gives "89". A non-numeric string throws NumberFormatException, and null throws
     * NullPointerException.
     */
    public static String setQuestionScore(String questionScore) {
        float mQuestionScore = Float.parseFloat(questionScore);
        int mmQueString = Math.round(mQuestionScore);
        String mmmQueString = String.valueOf(mmQueString);
        return mmmQueString;

    }

    /**
     * Merges locally saved homework entries into the question list in place and returns the same
     * list. Each entry is checked against every question. A leaf question with a matching ID gets
     * an answer, and M1 leaves also get read records. A group question is matched either by its
     * own ID or through its children. With no entries, every existing read record on M1 and M2
     * questions is marked saved instead.
     */
    public ArrayList<Question> getSaveDataFromDB(Context context,
                                                 ArrayList<Question> questionList,
                                                 List<HomeworkEntity> homeworkBeans) {
        ArrayList<Question> sortquestionList = questionList;
        // This condition comes down to: the list is non-null and non-empty.
        if (homeworkBeans != null && (homeworkBeans == null || homeworkBeans.size() != 0)) {
            for (int i = 0; i < homeworkBeans.size(); i++) {
                String questionID = homeworkBeans.get(i).getQuestionID();
                for (int j = 0; j < sortquestionList.size(); j++) {
                    Question question = sortquestionList.get(j);
                    if (question.getSmallQuestions() == null
                            && (questionID.equals(question.getQuestionID()))) {
                        // Only child questions, those with a non-empty parent ID, get an answer
                        // here. A non-empty answer and isSave "0" are also required. Top-level
                        // leaf questions never get an answer from this branch.
                        if (!StringUtils.isEmpty(question.getParentID()) && !StringUtils.isEmpty(homeworkBeans.get(i).getStuAnswer())
                                && "0".equals(homeworkBeans.get(i).getIsSave())) {
                            // The user and task IDs come from SharedPreferences. The question and
                            // parent IDs come from the question. Time, answer, correctness, score,
                            // date and the save flag come from the stored entry.
                            Question.StuAnswerInfo stuAnswer = new Question.StuAnswerInfo(
                                    SharedPreferencesUtil.getUserID(),
                                    SharedPreferencesUtil.getStuTaskID(), question.getParentID(),
                                    question.getQuestionID(), homeworkBeans.get(i).getSpendTime(),
                                    homeworkBeans.get(i).getStuAnswer(),
                                    homeworkBeans.get(i).getIsRight(), homeworkBeans.get(i).getStuScore(),
                                    5, "0", homeworkBeans.get(i).getAnswerDate(), "android"
                                    , homeworkBeans.get(i).getIsSave());
                            question.setStuAnswer(stuAnswer);
                        }
                        // M1 read records are loaded whether or not an answer was attached.
                        // Database records replace the question's records when it has none, or
                        // when the database has more. Otherwise the records the question already
                        // holds are marked saved. For example, with 2 held records, 3 from the
                        // database replace them, and 2 from the database leave the 2 held records
                        // marked 1. An empty result changes nothing.
                        if (question.getQuestionModel().equals("M1")) {

                            ArrayList<ReadRecord> readRecordList = (ArrayList<ReadRecord>) DataBaseUtil.findReadRecordList(
                                    context, SharedPreferencesUtil.getStuTaskID(), questionID);
                            if (readRecordList != null && readRecordList.size() != 0) {
                                if (question.getReadRecordList() == null) {
                                    question.setReadRecordList(readRecordList);
                                } else {
                                    ArrayList<ReadRecord> readRecords = (ArrayList<ReadRecord>) question.getReadRecordList();
                                    if (readRecordList.size() > readRecords.size()) {
                                        question.setReadRecordList(readRecordList);
                                    } else {
                                        for (int m = 0; m < question.getReadRecordList().size();
                                             m++) {
                                            ReadRecord readRecord = question.getReadRecordList().
                                                    get(m);
                                            readRecord.setIsSave(1);
                                        }
                                    }
                                }

                            }

                        }
                    } else if (question.getSmallQuestions() != null) {
                        // The group question itself matched. An answer here needs only a non-null
                        // answer and isSave "0", not a non-empty answer. M2 read records are
                        // loaded only when that answer condition fails.
                        if ((questionID.equals(question.getQuestionID()))) {
                            //这里是一般类型的大题
                            if (homeworkBeans.get(i).getStuAnswer() != null
                                    && "0".equals(homeworkBeans.get(i).getIsSave())) {
                                Question.StuAnswerInfo stuAnswer = new Question.StuAnswerInfo(
                                        SharedPreferencesUtil.getUserID(),
                                        SharedPreferencesUtil.getStuTaskID(), question.getParentID(),
                                        question.getQuestionID(), homeworkBeans.get(i).getSpendTime(),
                                        homeworkBeans.get(i).getStuAnswer(),
                                        homeworkBeans.get(i).getIsRight(), homeworkBeans.get(i).getStuScore(),
                                        5, "0", homeworkBeans.get(i).getAnswerDate(), "android",
                                        homeworkBeans.get(i).getIsSave());
                                question.setStuAnswer(stuAnswer);
                            } else if (question.getQuestionModel().equals("M2")) {
                                // Same replace-or-mark rule as the M1 branch, keyed by the group
                                // question's ID.
                                ArrayList<ReadRecord> readRecordList = (ArrayList<ReadRecord>) DataBaseUtil.findReadRecordList(
                                        context, SharedPreferencesUtil.getStuTaskID(), questionID);
                                if (readRecordList != null && readRecordList.size() != 0) {
                                    if (question.getReadRecordList() == null) {
                                        question.setReadRecordList(readRecordList);
                                    } else {
                                        ArrayList<ReadRecord> readRecords = (ArrayList<ReadRecord>) question.getReadRecordList();
                                        if (readRecordList.size() > readRecords.size()) {
                                            question.setReadRecordList(readRecordList);
                                        } else {
                                            for (int m = 0; m < readRecords.size(); m++) {
                                                ReadRecord readRecord = readRecords.get(m);
                                                readRecord.setIsSave(1);
                                            }
                                        }
                                    }

                                }
                            }
                        } else {
                            //大题下的子题
                            for (int k = 0; k < question.getSmallQuestions().size(); k++) {
                                // Each child is checked against the entry. More than one child may
                                // share an ID, and all of them are visited.
                                Question smallQuestion = question.getSmallQuestions().get(k);
                                // An entry with a non-null round never attaches an answer here. It
                                // can still reach the M2 read-record branch below.
                                if (questionID.equals(smallQuestion.getQuestionID()) && !StringUtils.isEmpty(homeworkBeans.get(i).getStuAnswer())
                                        && "0".equals(homeworkBeans.get(i).getIsSave())
                                        && homeworkBeans.get(i).getRound() == null) {
                                    Question.StuAnswerInfo stuAnswer = new Question.StuAnswerInfo(
                                            SharedPreferencesUtil.getUserID(),
                                            SharedPreferencesUtil.getStuTaskID(), smallQuestion.getParentID(),
                                            smallQuestion.getQuestionID(), homeworkBeans.get(i).getSpendTime(),
                                            homeworkBeans.get(i).getStuAnswer(),
                                            homeworkBeans.get(i).getIsRight(), homeworkBeans.get(i).getStuScore(),
                                            5, "0", homeworkBeans.get(i).getAnswerDate(), "android",
                                            homeworkBeans.get(i).getIsSave());
                                    smallQuestion.setStuAnswer(stuAnswer);
                                } else if (questionID.equals(smallQuestion.getQuestionID()) &&
                                        question.getQuestionModel().equals("M2") && "0".equals(
                                        homeworkBeans.get(i).getIsSave())) {
                                    // Records are fetched by the child's own ID and follow the
                                    // same rule: replace when the child has none or the database
                                    // has more, otherwise mark the child's records as saved.
                                    ArrayList<ReadRecord> readRecordList = (ArrayList<ReadRecord>)
                                            DataBaseUtil.findReadRecordList(context, SharedPreferencesUtil.getStuTaskID(),
                                                    smallQuestion.getQuestionID());
                                    if (readRecordList != null && readRecordList.size() != 0) {
                                        if (smallQuestion.getReadRecordList() == null) {
                                            smallQuestion.setReadRecordList(readRecordList);
                                        } else {
                                            ArrayList<ReadRecord> readRecords = (ArrayList<ReadRecord>) smallQuestion.getReadRecordList();
                                            if (readRecordList.size() > readRecords.size()) {
                                                smallQuestion.setReadRecordList(readRecordList);
                                            } else {
                                                for (int l = 0; l < readRecords.size(); l++) {
                                                    ReadRecord readRecord = readRecords.get(l);
                                                    readRecord.setIsSave(1);
                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }


                }
            }
        } else {
            // With no saved entries, only in-memory records are changed. Nothing is read from the
            // database.
            for (int i = 0; i < sortquestionList.size(); i++) {
                Question question = sortquestionList.get(i);
                if (question.getQuestionModel().equals("M1") && question.getReadRecordList() != null) {
                    for (int j = 0; j < question.getReadRecordList().size(); j++) {
                        ReadRecord readRecord = question.getReadRecordList().get(j);
                        readRecord.setIsSave(1);
                    }
                } else if (question.getQuestionModel().equals("M2") && question.getReadRecordList() != null) {
                    for (int m = 0; m < question.getReadRecordList().size(); m++) {
                        ReadRecord readRecord = question.getReadRecordList().get(m);
                        readRecord.setIsSave(1);
                    }
                    // Reached only when the M2 question has its own record list. It expects that
                    // question to also carry a smallQuestions list.
                    for (int j = 0; j < question.getSmallQuestions().size(); j++) {
                        Question question1 = question.getSmallQuestions().get(j);
                        if (question1.getReadRecordList() != null) {
                            for (int k = 0; k < question1.getReadRecordList().size(); k++) {
                                ReadRecord readRecord = question1.getReadRecordList().get(k);
                                readRecord.setIsSave(1);

                            }
                        }

                    }

                }


            }
        }
        return sortquestionList;
    }

    /**
     * Chooses one of five images by score band: 0–39, 40–59, 60–79, 80–89 and 90–100. A score
     * outside 0..100 still makes the view visible but leaves its image unchanged. A non-integer
     * string such as "85.5" makes parseInt throw.
     */
    public static void setResult(ImageView iv_sorce, String stuScore) {
        int score = Integer.parseInt(stuScore);
        //这里掌握程度分为 0~39,40~59,60~79 ,80~89,90~100
        iv_sorce.setVisibility(View.VISIBLE);
        if (score >= 0 && score <= 39) {
            iv_sorce.setImageResource(R.drawable.yu1);
        }
        if (score >= 40 && score <= 59) {
            iv_sorce.setImageResource(R.drawable.yu2);
        }
        if (score >= 60 && score <= 79) {
            iv_sorce.setImageResource(R.drawable.yu3);
        }

        if (score >= 80 && score <= 89) {
            iv_sorce.setImageResource(R.drawable.yu4);
        }
        if (score >= 90 && score <= 100) {
            iv_sorce.setImageResource(R.drawable.yu5);
        }
    }

    /**
     * Converts line-break markers into double "<br/>" paragraph breaks, colors the paragraphs
     * after each break in alternating colors, and renders the result as HTML. If anything throws,
     * the text set on the view is whatever the content held at that moment, which may be partly
     * converted.
     */
    public static void setContentText(TextView tv_content, String questionContent) {
        try {
            //统一替换内容中各种形式的换行标识
            questionContent = handleText(questionContent);
            // The regex "\\\\" matches a single backslash, so every backslash becomes "/".
            questionContent = questionContent.replaceAll("\\\\","/");
            // Only the first marker form found is replaced. Forms are checked from longest to
            // shortest so that "///n" is not half-replaced by the shorter "/n" rule.
            if(questionContent.indexOf("///n")!=-1){
                questionContent = questionContent.replaceAll("///n","<br/><br/>");
            }else if(questionContent.indexOf("//n")!=-1){
                questionContent = questionContent.replaceAll("//n","<br/><br/>");
            }else if(questionContent.indexOf("/n")!=-1){
                questionContent = questionContent.replaceAll("/n","<br/><br/>");
            }else if(questionContent.indexOf("\\\\n")!=-1){
                questionContent = questionContent.replaceAll("\\\\n","<br/><br/>");
            }else if(questionContent.indexOf("\\n")!=-1){
                questionContent = questionContent.replaceAll("\\\\n","<br/><br/>");
            }else if(questionContent.indexOf("\n")!=-1){
                questionContent = questionContent.replaceAll("\n","<br/><br/>");
            }
            StringBuilder stringBuilder = new StringBuilder(questionContent);
            String diliverTag  = "<br/><br/>";
            //下一个要查找的对象的查找起始位置索引
            int tabPostion = questionContent.indexOf(diliverTag);
            //循环的次数
            int i = 1;

            //依次在每个分隔标签后插入字体颜色标签
            while (tabPostion != -1) {
                // The first break (i = 1) opens the #865555 color and the second opens #2FA466,
                // alternating from then on. For "A<br/><br/>B<br/><br/>C", A keeps the default
                // color, B gets #865555 and C gets #2FA466.
                if (i % 2 == 0) {
                    String fontString = "<font color='#2FA466'>";
                    stringBuilder.insert(diliverTag.length() + tabPostion, fontString);
                }else{
                    String fontString = "<font color='#865555'>";
                    stringBuilder.insert(diliverTag.length()+tabPostion, fontString);
                }
                //循环次数 累加
                i++;
                //找到下一个要查找的索引起始位置坐标
                tabPostion = stringBuilder.indexOf(diliverTag, diliverTag.length()+tabPostion);
                // Each loop adds one closing tag at the very end of the string, so all font tags
                // close together there. The innermost color applies to each later paragraph.
                // Appending at the end does not shift the indexes already found earlier in the
                // string.
                stringBuilder.insert(stringBuilder.length(),"</font>");

            }
            // Html.fromHtml turns the built markup, with its breaks and font colors, into styled
            // text.
            tv_content.setText(Html.fromHtml(stringBuilder.toString()));
        } catch (Exception e) {
            tv_content.setText(questionContent);
        }


    }

    /**
     * 按录音时长设置进度gif的播放速度并显示
     *
     * @param audio_progress_gif
     * @param context
     * @param time
     * @param animationListener
     */
    public static void setM28RecordGif(GifImageView audio_progress_gif, Context context, int time, AnimationListener animationListener) {
        // The same GIF resource is fetched from GifLoader, along with a MultiCallback for that
        // resource that can pass redraws to several views.
        MultiCallback callbacks = GifLoader.getInstance(context).getCallback(R.drawable.fuction_speak_action_audio_progress_gif);
        ExtGifDrawable gifDrawable = GifLoader.getInstance(context).getGif(context, R.drawable.fuction_speak_action_audio_progress_gif);
        // Speed is the GIF's duration divided by the recording time, so one loop lasts about the
        // recording length. A 2000 ms GIF with time 4000 plays at 0.5. Float division with time 0
        // gives Infinity instead of throwing.
        float times = (Integer.valueOf(gifDrawable.getDuration())).floatValue() / (Long.valueOf(time)).floatValue();
        gifDrawable.setSpeed(times);
        audio_progress_gif.setImageDrawable(gifDrawable);
        audio_progress_gif.setVisibility(View.VISIBLE);
        // Removing earlier listeners first leaves only this call's listener attached to the
        // drawable.
        gifDrawable.clearAnimationListener();
        gifDrawable.addAnimationListener(animationListener);
        // setImageDrawable makes the view the drawable's callback. Setting the MultiCallback
        // afterwards replaces it, so every view added to the callback keeps being redrawn.
        // Reversing these steps would leave only this view attached.
        callbacks.addView(audio_progress_gif);
        gifDrawable.setCallback(callbacks);


    }

    public static void removeGifListener() {
    }

    /**
     * Replaces "//n" before "/n" so that "//n" becomes one newline and not "/" plus a newline. A
     * single pass turns each "\n\n" pair into one newline, so three newlines become two. Null
     * content throws NullPointerException.
     */
    public static String handleText(String content) {
        return content.replaceAll("//n","\n").replaceAll("/n","\n").replaceAll("\n\n","\n");
    }

    public static void getMP3Duration(Context context, final Question mQuestion) {
        // The player is created for one file only. The prepared listener releases it after reading
        // the duration.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        String bookName = SharedPreferencesUtil.getCatalogModelName();
        int bookIndex = mQuestion.getMp3Url().indexOf(bookName);
        // The local path is found as in selectMediaSource: the URL text after the catalog model
        // name, appended to the resource root. When the name is absent, the path is empty and no
        // existing file matches it.
        String path1 = bookIndex < 0 ? "" : SharedPreferencesUtil.getResRoot() + mQuestion.getMp3Url().substring(bookName.length()
                + bookIndex, mQuestion.getMp3Url().length());
        File file = new File(path1);
        try {
            if (file.exists()) {
                // prepare() runs synchronously, and the listener is registered after it returns.
                mediaPlayer.setDataSource(path1);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Stores 1.5 times the audio length in milliseconds as the question's M2
                        // time text. A 4000 ms clip gives "6000".
                        int mMp3Duration = (int) (mp.getDuration() * 1.5);
                        mQuestion.setM2Time("" + mMp3Duration);
                        mediaPlayer.release();
                    }
                });

            }


        } catch (Exception e) {
            // Data-source or prepare failures are printed, and the question's M2 time is left as
            // it was.
            e.printStackTrace();
        }


    }


}
