/*
 * Builds the end-of-assignment report screen from a report that the hosting AssignmentMainActivity
 * supplies or, when it supplies none, from a network fetch. spiteReportEntity groups the report's
 * questions under their parent questions, initReportUIEntity turns each answer into display text,
 * and dealListData feeds the result into the list adapter while the score and date views are
 * filled directly. onAttach must run before initView, since every step reads user data and
 * parameters through the cast activity. init stores in shared preferences whether the report came
 * from the network or was supplied locally, and the previous stored value decides later whether
 * doAgain deletes the stored task. For a locally supplied report it also requests an offer message
 * that may open a dialog.
 */
package com.king.sysclearning.module.assignment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportAskForPopUPEntity;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportAskForQuestionList;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportsEntity;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportsUIEntity;
import com.king.sysclearning.module.assignment.entity.SchoolParamEntity;
import com.king.sysclearning.module.assignment.net.EndAssignmentAction;
import com.king.sysclearning.module.assignment.net.EndAssignmentActionDo;
import com.king.sysclearning.module.pay.entity.YHMessageEntity;
import com.king.sysclearning.module.pay.net.PayAction;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.utils.StringUtils;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class EndAssignmentReportFragment extends SpeakModuleFragment implements
        View.OnClickListener {




    /**
     * Built in init over reportEntities; it sees changes only after dealListData calls
     * notifyDataSetChanged.
     */
    EndAssignReportmentListAdapter endAssignmentListAdapter;

    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place and
     * never reassigned.
     */
    ArrayList<EndAssignmentReportsUIEntity.EndAssignmentSubReportUIEntity> reportEntities =
            new ArrayList<EndAssignmentReportsUIEntity.EndAssignmentSubReportUIEntity>();

    @InV(id = R.id.listview)
    ListView listView;

    @InV(id = R.id.tv_title)
    TextView tv_title;
    @InV(id = R.id.totalscore)
    TextView totalscore;
    @InV(id = R.id.tv_bestscore)
    TextView tv_bestscore;
    @InV(id = R.id.textdate)
    TextView textdate;

    /**
     * Question type codes whose numeric BestAnswer is shown as a letter in initReportUIEntity.
     */
    String[] chageToAlphabetType = new String[]{
            "M4",
            "M5",
            "M6", "M10",
            "M12", "M14", "M15",
            "M18",};

    String[] changeToLineType = new String[]{"M8", "M9", "M16",
            "M26"};
    /**
     * Question type codes whose BestAnswer is shown as a tick for "1" and a cross for anything
     * else.
     */
    String[] changeToBoolean = new String[]{"M7",
            "M13", "M19"};
    @InV(id = R.id.ib_do_look, on = true)
    TextView ib_do_look;
    @InV(id = R.id.ib_do_onemoretime, on = true)
    TextView ib_do_onemoretime;
    @InV(id = R.id.ib_feedback_back,on =true)
    ImageButton ib_feedback_share;

    @InV(id = R.id.prl_bottom)
    PercentRelativeLayout prl_bottom;


    /**
     * True when the host activity supplied no report, so doNet loads it. It is passed on to the
     * review and retry actions, and doDialogOutLogic acts only when it is false.
     */
    boolean isReportFromNet = true;


    /**
     * Set in onAttach by casting, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    AssignmentMainActivity assignmentMainActivity;

    protected int getLayoutId() {
        return R.layout.activity_fuction_school_fragment_endassignmentreportfrag;
    }


    /**
     * Falls back to an empty SchoolParamEntity in initData, so later field reads never hit a null
     * entity, though the fields themselves may be null.
     */
    SchoolParamEntity paramEntity ;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        assignmentMainActivity = (AssignmentMainActivity) activity;

    }



    /**
     * Null when shared preferences hold no "UserID"; initView then closes the activity and never
     * reaches init, which calls equals on this value.
     */
    String appOwnerUserId = null;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        appOwnerUserId = Utils.sharePreGet(assignmentMainActivity, "UserID");
        if(appOwnerUserId ==null){
            assignmentMainActivity.finish();
        }else{
            initData();
            init();
        }

    }

    private void initData() {
        // Parameters come from the host activity; the null fallback keeps init and doNet from
        // dereferencing null.
        paramEntity = assignmentMainActivity.getSchoolParamEntity();
        if(paramEntity ==null){
            paramEntity = new SchoolParamEntity();
        }
    }

    private void init() {
        // Only the exact stored string "true" hides the bottom bar. A missing key or any other
        // value shows it.
        String visiableGone = Utils.sharePreGet(rootActivity,"ingroeEndAssignmentReportBottomFuction");
        if("true".equals(visiableGone)){
            prl_bottom.setVisibility(View.GONE);
        }else{
            prl_bottom.setVisibility(View.VISIBLE);
        }
        // Concatenating with "" makes the title a String whatever the field's type.
        if (paramEntity.CatalogName != null) {
            tv_title.setText("" + paramEntity.CatalogName);
        }
        endAssignmentListAdapter = new EndAssignReportmentListAdapter(assignmentMainActivity, reportEntities);
        listView.setAdapter(endAssignmentListAdapter);


        EndAssignmentReportsEntity endAssignmentReportsEntities = assignmentMainActivity.getEndAssignmentReportsEntity();

        // A null report from the host means the data must come from the network.
        isReportFromNet = endAssignmentReportsEntities ==null ;



        // Runs only for the logged-in owner of this report. The key combines catalog, book,
        // catalog name and user. The previous value is read before the overwrite, so
        // lastOnlyKeyValue holds the source of the last visit and defaults to "local" when there
        // is none. Example: first visit loaded from the net gives lastOnlyKeyValue "local" and
        // stores "net"; a second net visit then reads "net".
        if(appOwnerUserId.equals(paramEntity.UserId)){
            String onlyKey = "EndAssignmentReportFragment"+paramEntity.CatalogID+"_"+paramEntity.BookID+"_"+paramEntity.CatalogName+"_"+Utils.sharePreGet(assignmentMainActivity, "UserID");
            lastOnlyKeyValue =Utils.sharePreGet(rootActivity,onlyKey);
            if(lastOnlyKeyValue ==null){
                lastOnlyKeyValue="local";
            }
            if(isReportFromNet){
                Utils.sharePreSave(assignmentMainActivity,onlyKey,"net");
            }else{
                Utils.sharePreSave(assignmentMainActivity,onlyKey,"local");
            }
        }

        // A supplied report fills the screen at once and triggers the offer request, with the best
        // score set INVISIBLE so its layout space is kept. Otherwise the best score is shown and
        // doNet fills the screen when the response arrives.
        if (endAssignmentReportsEntities != null) {
            tv_bestscore.setVisibility(View.INVISIBLE);
            refreshUI(endAssignmentReportsEntities);
            doPopUp(endAssignmentReportsEntities);
        } else {
            tv_bestscore.setVisibility(View.VISIBLE);
            doNet();
        }
    }

    private void refreshUI(EndAssignmentReportsEntity endAssignmentReportsEntities) {
        if (endAssignmentReportsEntities == null){
            Toast.makeText(rootActivity, "无法获取报告实体", Toast.LENGTH_SHORT).show();
        }
        else {
        	// Groups are returned sorted by Sort, each with its children sorted, so list order
        	// follows the report's order.
        	ArrayList<ReportEntity> groupReportEntity = spiteReportEntity(endAssignmentReportsEntities);




            EndAssignmentReportsUIEntity uiEntity = initReportUIEntity(endAssignmentReportsEntities,groupReportEntity);
            initDateDesc(uiEntity);

            // bestScore is "-" when doNet found no question list; that placeholder skips the
            // parsing below.
            String score = uiEntity.bestScore +"" ;

            // Apart from the "-" placeholder, the text must parse as a double. Any value without
            // ".5" is cut to an integer: "87.0"
            // gives "87" and "87.3" gives "87", while "87.5" stays as it is.
            if(!score.contains(".5") && !"-".equals(score)){
                int scoreInt = ((int)Double.parseDouble(score));
                score = scoreInt+"";
            }


            // Both spans cover the whole text, so the score, e.g. "87", is drawn three times
            // larger and in bold.
            SpannableString spannableString = new SpannableString(score);
            RelativeSizeSpan sizeSpan  = new RelativeSizeSpan(3f);//创建大小
            StyleSpan span =new  StyleSpan(Typeface.BOLD);
            spannableString.setSpan(sizeSpan, 0, score.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置大小
            spannableString.setSpan(span, 0, score.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            totalscore.setText(spannableString);
            // Passing true replaces, rather than appends to, whatever the list showed before.
            dealListData(uiEntity.reportList, true);
        }
    }
    /**
     * A date like "/Date(1500000000000)/" is stripped to its millisecond number and shown as
     * yyyy.MM.dd in the device time zone. A value without "/Date" shows today's date. A null date
     * or a non-numeric body throws and falls to the "--" text.
     */
    private void initDateDesc(EndAssignmentReportsUIEntity uiEntity) {
        try {
            if (uiEntity.date.indexOf("/Date") != -1) {
                String data = uiEntity.date.replace("/Date(", "").replace(")/",
                        "");
                Date date = new Date(Long.parseLong(data));// 转换为标准时间
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                String handInTime="交卷时间：" + format.format(date);
                HelperUtil.initSetText(textdate,handInTime);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                String handInTime="交卷时间：" + format.format(new Date());
                HelperUtil.initSetText(textdate,handInTime);
            }

        } catch (Exception e) {
            HelperUtil.initSetText(textdate,"交卷时间：--");
        }
    }

    /**
     * Locks on the class object, so all instances of this fragment share one lock. If the list is
     * still empty after adding, a toast says the report has no detail data, and the adapter is
     * notified in either case.
     */
    protected void dealListData(ArrayList<EndAssignmentReportsUIEntity.EndAssignmentSubReportUIEntity> list,
                                boolean clear) {
        synchronized (EndAssignmentReportFragment.class) {
            if (clear) {
                reportEntities.clear();
            }
            reportEntities.addAll(list);

            if (reportEntities.size() == 0) {
                Toast.makeText(rootActivity, "该报告没有详细数据！", Toast.LENGTH_SHORT)
                        .show();
            }
            endAssignmentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each group becomes one row, numbered through StringUtils.transMath(i+1) and scored from its
     * children. Each child becomes an item named by its Sort, with BestAnswer converted by
     * question type. Totals and date are copied as they are.
     */
    private EndAssignmentReportsUIEntity initReportUIEntity(EndAssignmentReportsEntity endAssignmentReportsEntities,
    		ArrayList<ReportEntity> groupReportEntity) {

        EndAssignmentReportsUIEntity uiEntity = new EndAssignmentReportsUIEntity();
        uiEntity.totalScore = endAssignmentReportsEntities.TotalScore;
        uiEntity.bestScore = endAssignmentReportsEntities.BestTotalScore;
        uiEntity.date = changeDateFormat(endAssignmentReportsEntities.DoDate);
        for(int i=0; i< groupReportEntity.size(); i++){
        	EndAssignmentReportsUIEntity.EndAssignmentSubReportUIEntity subuiEntity =
                    new EndAssignmentReportsUIEntity.EndAssignmentSubReportUIEntity();
        	ReportEntity subreportEntity = groupReportEntity.get(i);
        	subuiEntity.questionType = subreportEntity.group.QuestionModel;
            subuiEntity.title = StringUtils.transMath(i+1) + "、" + subreportEntity.group.QuestionTitle;
            subuiEntity.score = getSingleReportScore(subreportEntity);
            for(int j=0; j<subreportEntity.child.size(); j++ ){
            	EndAssignmentReportsEntity.EndAssignmentReportQuestionList ql = subreportEntity.child.get(j);
            	EndAssignmentReportsUIEntity.EndAssignmentSubSelectUIEntity subSelectUiEntity =
                        new EndAssignmentReportsUIEntity.EndAssignmentSubSelectUIEntity();
                boolean isChangeToChar = isChangeToAlphabetType(subuiEntity);
                subSelectUiEntity.itemName = ql.Sort+"";
                // BestAnswer must be an integer string here. "3" plus 64 gives 67, which is 'C'. A
                // non-numeric value throws NumberFormatException out of refreshUI; on the doNet
                // path the catch in onSuccess routes it to onFailed.
                if (isChangeToAlphabetType(subuiEntity)) {
                    // 答案序号 1 2 3 4 转换为字母 A B C D
                    char num = (char) (Integer.valueOf(ql.BestAnswer)+64);

                    subSelectUiEntity.itemDesc = num+"";
                } else if (isChangeToBooleanType(subuiEntity)) {
                    // A null BestAnswer throws here; "1" gives a tick and any other string a
                    // cross.
                    if(ql.BestAnswer.equals("1")){
                        subSelectUiEntity.itemDesc ="√";
                    }else {
                        subSelectUiEntity.itemDesc = "×";
                    }
                } else {
                    subSelectUiEntity.itemDesc = ql.BestAnswer;
                }
                subSelectUiEntity.BestIsRight = ql.BestIsRight;
                // An M27 group keeps its title and score row but gets no answer items.
                if(!subuiEntity.questionType.equals("M27")){// M27 题型不加入list
                    subuiEntity.reportList.add(subSelectUiEntity);
                }
            }
            uiEntity.reportList.add(subuiEntity);
        }
        return uiEntity;
    }

    /**
     * 是否转是字母类型
     *
     * @param subuiEntity
     * @return
     */
    private boolean isChangeToAlphabetType(
            EndAssignmentReportsUIEntity.EndAssignmentSubReportUIEntity subuiEntity) {
        // Linear scan that stops at the first matching code; a null questionType throws
        // NullPointerException.
        boolean isAlphabetType = false;
        for (int k = 0; k < chageToAlphabetType.length; k++) {
            if (subuiEntity.questionType.equals(chageToAlphabetType[k])) {
                isAlphabetType = true;
                break;
            }
        }
        return isAlphabetType;
    }


    /**
     * Same scan as isChangeToAlphabetType, over the tick/cross codes.
     */
    private boolean isChangeToBooleanType(
            EndAssignmentReportsUIEntity.EndAssignmentSubReportUIEntity subuiEntity) {
    	boolean isAlphabetType = false;
        for (int i = 0; i < changeToBoolean.length; i++) {
            if (subuiEntity.questionType.equals(changeToBoolean[i])) {
                isAlphabetType = true;
                break;
            }
        }
        return isAlphabetType;
    }

    /**
     * Sums the children's BestScore as doubles and ignores the group item's own score. Text
     * without ".5" is cut to an integer: 7.0 gives "7分", 7.5 stays "7.5分" and 6.25 gives "6分". A
     * group with no children gives "0分", and a non-numeric score throws.
     */
    private String getSingleReportScore(ReportEntity reportEntity) {
        double score = 0;
        for (int i = 0; i < reportEntity.child.size(); i++) {
            score += Double.parseDouble(reportEntity.child.get(i).BestScore);
        }
        String scoreStr = score + "";
        if (!scoreStr.contains(".5")) {
            int scorInt = (int) score;
            scoreStr = scorInt + "";
        }
        return scoreStr + "分";
    }

    /**
     * Returns the input unchanged, so initDateDesc receives DoDate as sent.
     */
    private String changeDateFormat(String dataTime) {
        String str = dataTime;
        return str;
    }

    /**
     * Requests the report for paramEntity's UserId and CatalogID. On success a non-empty body is
     * parsed into the type that the receiver's entity names. An empty body leaves the screen
     * untouched, and any exception, including one thrown inside refreshUI, is routed to onFailed.
     */
    private void doNet() {
        EndAssignmentReportAskForQuestionList endAssignmentReportAskForQuestionList = new EndAssignmentReportAskForQuestionList();
        endAssignmentReportAskForQuestionList.UserID = paramEntity.UserId;
        endAssignmentReportAskForQuestionList.CatalogID = paramEntity.CatalogID;
        EndAssignmentActionDo endAssignmentActionDo = new EndAssignmentActionDo(
                rootActivity);
        endAssignmentActionDo.setListener(new NetSuccessFailedListener() {

            @Override
            public synchronized void onSuccess(AbstractNetRecevier netRecevier,
                                               String tag, String tjson) {
                try {
                    TestNetRecevier testNetRecevier = (TestNetRecevier) netRecevier;
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    EndAssignmentReportsEntity endAssignmentReportEntit = new EndAssignmentReportsEntity();
                    if (!"".equals(tjson)) {
                        endAssignmentReportEntit = gson.fromJson(tjson,
                                testNetRecevier.getEntity().type);

                        // A report without a question list gets an empty list and "-"
                        // placeholders, so refreshUI shows "-" and the no-detail toast instead of
                        // failing on a null list.
                        if (endAssignmentReportEntit.QuestionList == null) {
                            endAssignmentReportEntit.QuestionList = new ArrayList<EndAssignmentReportsEntity.EndAssignmentReportQuestionList>();
                            endAssignmentReportEntit.TotalScore = "-";
                            endAssignmentReportEntit.BestTotalScore = "-";
                            endAssignmentReportEntit.DoDate = "";

                        }

                        refreshUI(endAssignmentReportEntit);
                    }
                } catch (Exception e) {
                    onFailed(netRecevier, tag, tjson);
                }

            }

            @Override
            public void onFailed(AbstractNetRecevier netRecevier, String tag,
                                 String tjson) {
                EndAssignmentReportsEntity endAssignmentReportEntit = new EndAssignmentReportsEntity();
                endAssignmentReportEntit.QuestionList = new ArrayList<EndAssignmentReportsEntity.EndAssignmentReportQuestionList>();
                endAssignmentReportEntit.TotalScore = "-";
                endAssignmentReportEntit.BestTotalScore = "-";
                endAssignmentReportEntit.DoDate = "";
                // On failure only a toast is shown; the list and score views keep their previous
                // content.
                Toast.makeText(rootActivity, "获取报告异常", Toast.LENGTH_SHORT)
                        .show();
            }

        });
        endAssignmentActionDo.doEndAssignmentReportAction(
                endAssignmentReportAskForQuestionList, true);
    }

    /**
     * Time of the last failure toast for the offer request; onFailed uses it to show at most one
     * toast every 5 seconds.
     */
    long uptipsTime = 0L;
    /**
     * Sends the user ID, version "V1", the report's total score, BookID as CourseID and the app
     * ID. On success the parsed YHMessageEntity is stamped with the receiver's network date before
     * doDialogOutLogic checks it. Nothing is sent when no UserID is stored.
     */
    private void doPopUp(EndAssignmentReportsEntity endAssignmentReportsEntities){
        String userId =Utils.sharePreGet(rootActivity, "UserID");
        if (userId != null) {
            EndAssignmentReportAskForPopUPEntity endAssignmentReportAskForPopUPEntity =new EndAssignmentReportAskForPopUPEntity();
            endAssignmentReportAskForPopUPEntity.UserID = userId;
            endAssignmentReportAskForPopUPEntity.Version = "V1";
            endAssignmentReportAskForPopUPEntity.TotalScore = endAssignmentReportsEntities.TotalScore+"";
            endAssignmentReportAskForPopUPEntity.CourseID = paramEntity.BookID;
            endAssignmentReportAskForPopUPEntity.AppId = Configure.AppID;
            new EndAssignmentActionDo(rootActivity).setListener(new NetSuccessFailedListener() {

                @Override
                public void onSuccess(AbstractNetRecevier netRecevier, String tag,
                                      String tjson) {
                    TestNetRecevier testNetRecevier = (TestNetRecevier) netRecevier;

                    com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setPrettyPrinting()
                            .create();
                    YHMessageEntity yhMessageEntity =new YHMessageEntity();
                    try {
                        if (!"".equals(tjson)) {
                            yhMessageEntity =gson.fromJson(tjson,
                                    testNetRecevier.getEntity().type);
                            yhMessageEntity.netTime = netRecevier.getNetDate();
                            doDialogOutLogic(yhMessageEntity);
                        }
                    } catch (Exception e) {
                        onFailed(netRecevier, tag, e.getMessage());
                    }
                }

                @Override
                public void onFailed(AbstractNetRecevier netRecevier, String tag,
                                     String tjson) {
                    // Example: a failure 3000 ms after the last toast is silent; one at 6000 ms
                    // shows a toast and resets the timer.
                    if (System.currentTimeMillis() - uptipsTime > 5000) {
                        Toast.makeText(rootActivity, "获取数据异常",
                                Toast.LENGTH_SHORT).show();
                        uptipsTime =  System.currentTimeMillis();
                    }
                }
            }).doGetYHMessage(endAssignmentReportAskForPopUPEntity);


        }
    }
    /**
     * Acts only for reports supplied locally. The message must have Status other than "1", must
     * pass PayAction's date check and app ID check, and must have IsCoupon other than "1".
     * TickStatus "0" to "3" then opens EndAssignmentReportDialog with that number, while "4" or
     * any other value shows nothing.
     */
    protected void doDialogOutLogic(YHMessageEntity yhMessageEntity) {
        boolean isDo = false;
        isDo = !isReportFromNet ;
        if (isDo){
            String Status = yhMessageEntity.Status;
            if (!"1".equals(Status) && !PayAction.isOutDate(yhMessageEntity)&& PayAction.isSameAppID(yhMessageEntity)) {
                if (!yhMessageEntity.IsCoupon.equals("1")) {
                    String TickStatus = yhMessageEntity.TickStatus;
                    if ("0".equalsIgnoreCase(TickStatus)) {
                        // The previous-visit source is passed along with the parameters, and
                        // TickStatus is parsed to the int the dialog expects.
                        new EndAssignmentReportDialog(rootActivity,paramEntity,lastOnlyKeyValue).doYHDialog(
                                Integer.valueOf(TickStatus),yhMessageEntity);
                    }else if ("1".equalsIgnoreCase(TickStatus) || "3".equalsIgnoreCase(TickStatus)) {
                        new EndAssignmentReportDialog(rootActivity,paramEntity,lastOnlyKeyValue).doYHDialog(
                                Integer.valueOf(TickStatus),yhMessageEntity);
                    } else if ("2".equalsIgnoreCase(TickStatus)) {
                        new EndAssignmentReportDialog(rootActivity,paramEntity,lastOnlyKeyValue).doYHDialog(
                                Integer.valueOf(TickStatus),yhMessageEntity);
                    } else if ("4".equalsIgnoreCase(TickStatus)) {
                        // do nothing
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Review opens the answer view, retry restarts the assignment, and the back button closes
        // the host activity.
        switch (v.getId()) {
            case R.id.ib_do_look:
                // The source flag tells the review screen whether the report came from the
                // network.
                EndAssignmentAction.goEndAssignmentQuestionFragmentReview(assignmentMainActivity,
                    paramEntity.CatalogID, paramEntity.CatalogName,isReportFromNet);
                break;
            case R.id.ib_do_onemoretime:
                doAgain(lastOnlyKeyValue,isReportFromNet,assignmentMainActivity,paramEntity);

                break;
            case R.id.ib_feedback_back:
                assignmentMainActivity.finish();
                break;
            default:
                break;
        }
    }
    /**
     * Set in init only for the owning user; for anyone else it stays null, so doAgain deletes
     * nothing after a network report.
     */
    String lastOnlyKeyValue;

    /**
     * A locally supplied report always deletes the stored task for the catalog. A network report
     * deletes it only when the last visit was "local". The parameters are then marked unsubmitted,
     * the question screen is opened under ModuleName and the host is finished. Any exception is
     * caught and ignored, so the activity can stay open.
     */
    public static void doAgain(String lastOnlyKeyValue,boolean isReportFromNet,  AssignmentMainActivity assignmentMainActivity,SchoolParamEntity paramEntity) {
        try {
            if(!isReportFromNet){
                DataBaseUtil.deleteTask(assignmentMainActivity,paramEntity.CatalogID);
            }else{
                if(lastOnlyKeyValue != null && "local".equals(lastOnlyKeyValue)){
                    DataBaseUtil.deleteTask(assignmentMainActivity,paramEntity.CatalogID);
                }
            }
            // Resetting IsSubmit to "0" changes the caller's shared paramEntity object before it
            // is passed to the question screen.
            paramEntity.IsSubmit = "0";
            EndAssignmentAction.goEndAssignmentQuestionFragment(assignmentMainActivity, paramEntity, paramEntity.ModuleName + "");
            assignmentMainActivity.finish();
        }catch (Exception e){
        }

    }

    /**
     * 按父题分组小题并排序
     * @param endAssignmentReportsEntities
     * @return
     */
    private ArrayList<ReportEntity> spiteReportEntity(EndAssignmentReportsEntity endAssignmentReportsEntities) {
        // The first pass turns every item with a null or empty ParentID into a group. The second
        // attaches each child to the group whose QuestionID matches its ParentID. Children with no
        // match are collected in notfound.
        ArrayList<ReportEntity> groupReportEntity =
                new ArrayList<ReportEntity>();
        ArrayList<EndAssignmentReportsEntity.EndAssignmentReportQuestionList> endAssignmentReportQuestionLists = endAssignmentReportsEntities.QuestionList;

        ArrayList<EndAssignmentReportsEntity.EndAssignmentReportQuestionList> notfound =
                new ArrayList<EndAssignmentReportsEntity.EndAssignmentReportQuestionList>();

        int i=0;
        for(i=0; i<endAssignmentReportQuestionLists.size(); i++){
            EndAssignmentReportsEntity.EndAssignmentReportQuestionList groupTemp =endAssignmentReportQuestionLists.get(i);
            if(groupTemp.ParentID == null || "".equals(groupTemp.ParentID)){
                ReportEntity entity = new ReportEntity();
                entity.QuestionID = groupTemp.QuestionID;
                entity.group = groupTemp;
                entity.Sort = groupTemp.Sort;
                groupReportEntity.add(entity);
            }
        }
        for(i=0; i<endAssignmentReportQuestionLists.size(); i++){
            EndAssignmentReportsEntity.EndAssignmentReportQuestionList groupTemp = endAssignmentReportQuestionLists.get(i);
            if(!(groupTemp.ParentID ==null || "".equals(groupTemp.ParentID))){
                ReportEntity reportEntity =getgroupReportEntityExist(groupReportEntity,groupTemp);
                if(reportEntity !=null){
                    reportEntity.child.add(groupTemp);
                }else {
                    notfound.add(groupTemp);
                }
            }
        }

        // Groups are ordered ascending by Sort through ReportEntity.compareTo.
        Collections.sort(groupReportEntity);

        // Unmatched children are searched for again among the sorted groups, and any still
        // unmatched is logged and dropped.
        for(i=0; i<notfound.size(); i++){
            EndAssignmentReportsEntity.EndAssignmentReportQuestionList groupTemp = notfound.get(i);

            ReportEntity reportEntity =getgroupReportEntityExist(groupReportEntity,groupTemp);
            if(reportEntity !=null){
                reportEntity.child.add(groupTemp);
            }else {
                Log.e("EndAssignmentReportFragment","没有找到所属的问题" );
            }


        }

        // Children are ordered by the natural order of EndAssignmentReportQuestionList.
        for(i=0; i<groupReportEntity.size(); i++){
            Collections.sort(groupReportEntity.get(i).child);
        }
        return groupReportEntity;
    }

    /**
     * Compares QuestionID and ParentID as concatenated strings, so a null becomes "null". The
     * first match wins when several groups share a QuestionID, and null is returned when none
     * matches.
     */
    private ReportEntity getgroupReportEntityExist(ArrayList<ReportEntity> groupReportEntity, EndAssignmentReportsEntity.EndAssignmentReportQuestionList groupTemp) {
        ReportEntity entity = null;
        for(int i=0; i< groupReportEntity.size(); i++){

            if((groupReportEntity.get( i ).QuestionID+"").equals(groupTemp.ParentID+"")){
                entity = groupReportEntity.get( i );
                break;
            }
        }
        return entity;
    }

    /**
     * An inner class that holds a parent question item, its child items and the parent's Sort.
     * Each instance also refers to the enclosing fragment.
     */
    public class ReportEntity implements Comparable<ReportEntity> {
        public String QuestionID;
        public int Sort;
        public EndAssignmentReportsEntity.EndAssignmentReportQuestionList group;
        public ArrayList<EndAssignmentReportsEntity.EndAssignmentReportQuestionList> child;

        public ReportEntity(){
            child = new ArrayList<EndAssignmentReportsEntity.EndAssignmentReportQuestionList>();
        }

        @Override
        public int compareTo(ReportEntity another) {
            // Ascending by Sort: Sort 2 against Sort 5 gives -3, so 2 comes first.
            return this.Sort - another.Sort;
        }
    }
}
