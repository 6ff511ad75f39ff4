/*
 * Static helpers for the class and grade screens: activity launchers with intent extras, routing
 * after a role check, date parsing and formatting, daily red-dot flags in shared preferences, and
 * short text helpers. Most launchers first read UserID and do nothing when it is absent. goToGrade
 * starts the role check through GradeActionDo and, on reply, hands off to doTeacher or
 * doNotTeacher. The red-dot methods share one key from getOTisRedKey: currentShowTisRed stays true
 * until resetTisred stores that key, and since the key ends in the current date, the dot returns
 * each day.
 */
package com.king.sysclearning.module.mgrade.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.king.sysclearning.act.dubaudio.DubAudioMainActivity;
import com.king.sysclearning.act.hopestar.net.HopeStarConstant;
import com.king.sysclearning.activity.ClassInfoAty;
import com.king.sysclearning.activity.JoinClassActivity;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.dub.activity.RankingListInfoAty;
import com.king.sysclearning.fragment.PersonalCenterFragment;
import com.king.sysclearning.module.mgrade.GradeClassInfoJSActivity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakReportActivity;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.FileOperate;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MGradeAction {

    /**
     * 按课程列表
     */
    public static void goLearnReport(Activity rootActivity) {
        // Only UserId is filled in; the true flag is passed on to doGetUserClassByUserId as given.
        String userId = Utils.sharePreGet(rootActivity, "UserID");
        if (userId != null) {
            MGradeGradeParamEntity data = new MGradeGradeParamEntity();
            data.UserId = userId;
            new MGradeActionDo(rootActivity).doGetUserClassByUserId(data,true);
        }
    }


    public static void goToRankingListInfoAty(Activity rootActivity, String id) {
        Intent intent = new Intent();
        intent.setClass(rootActivity, RankingListInfoAty.class);
        // Concatenating with an empty string turns a null id into the text "null" rather than
        // failing; no UserID check happens in this launcher.
        intent.putExtra("id", "" + id);
        intent.putExtra("open",1);
        rootActivity.startActivity(intent);
    }

    public static void goToDramaContestDetail(Activity context, Integer type) {
        String userId = Utils.sharePreGet(context, "UserID");
        if (userId != null) {
            // The query string is built by plain concatenation without URL encoding, so userId and
            // type must already be URL-safe; a null type appears as "null".
            String defaultUrl = HopeStarConstant.ActIpAddress + HopeStarConstant.UserGameMatchDetail_View + "?userId=" + userId + "&type=" + type;
            Intent intent = new Intent();
            intent.setClass(context, DubAudioMainActivity.class);
            intent.putExtra("DramaContestDetailUrl", defaultUrl);
            // Index 5 is the value every drama-contest launcher here passes to
            // DubAudioMainActivity.
            intent.putExtra("index", 5);
            context.startActivity(intent);
        }
    }

    public static void goToSpeakFunctionDetail(Activity context, String defaultUrl) {
        String userId = Utils.sharePreGet(context, "UserID");
        // The stored UserID only gates the launch; the caller's URL is passed through unchanged.
        if (userId != null) {
            Intent intent = new Intent();
            intent.setClass(context, MGradeSpeakReportActivity.class);
            intent.putExtra("detailUrl", defaultUrl);
            intent.putExtra("index", 1);
            context.startActivity(intent);
        }
    }

    /**
     * Same launch as the Integer overload, but the caller supplies the full URL instead of having
     * it built from the stored UserID.
     */
    public static void goToDramaContestDetail(Activity context, String defaultUrl) {
        String userId = Utils.sharePreGet(context, "UserID");
        if (userId != null) {
            Intent intent = new Intent();
            intent.setClass(context, DubAudioMainActivity.class);
            intent.putExtra("DramaContestDetailUrl", defaultUrl);
            intent.putExtra("index", 5);
            context.startActivity(intent);
        }
    }

    public static void goToDramaContestDetailAty(Activity context, String userId1) {
        String userId = Utils.sharePreGet(context, "UserID");
        if (userId != null&&userId1!=null) {
            // userId1 is the user whose match is shown, and the stored user becomes voterId. The
            // type is fixed at 0, and both IDs must be non-null for the launch to happen.
            String defaultUrl = HopeStarConstant.ActIpAddress + HopeStarConstant.UserGameMatchDetail_View + "?userId=" + userId1 + "&type=0&voterId="+userId;
            Intent intent = new Intent();
            intent.setClass(context, DubAudioMainActivity.class);
            intent.putExtra("DramaContestDetailUrl", defaultUrl);
            intent.putExtra("index", 5);
            intent.putExtra("shouldTitle", true);
            context.startActivity(intent);
        }
    }


    /**
     * 解析日期（yyyy-MM-dd 或 yyyy/MM/dd）为年、月、日，失败返回 {0, 0, 0}
     */
    @SuppressLint("SimpleDateFormat")
    public static int[] getData(String ExpirationDate) {
        // The dash pattern is tried first, and a ParseException falls through to the slash
        // pattern. SimpleDateFormat is lenient by default, so out-of-range parts roll over: month
        // 13 of one year parses as January of the next. A null argument throws
        // NullPointerException, which neither catch handles.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date vale = null;
        int[] datas = new int[3];
        try {
            vale = df.parse(ExpirationDate);
            Calendar cl = Calendar.getInstance();
            cl.setTime(vale);
            datas[0] = cl.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so January becomes 1.
            datas[1] = cl.get(Calendar.MONTH) + 1;
            datas[2] = cl.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd");
            try {
                vale = df1.parse(ExpirationDate);
                Calendar cl = Calendar.getInstance();
                cl.setTime(vale);
                datas[0] = cl.get(Calendar.YEAR);
                datas[1] = cl.get(Calendar.MONTH) + 1;
                datas[2] = cl.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e1) {
                datas = new int[]{0, 0, 0};
            }
        }
        return datas;
    }


    /**
     * 当前日期 yyyy-MM-dd
     */
    @SuppressLint("SimpleDateFormat")
    public static String getData() {
        // Formats in the device's default time zone with zero padding, matching the first pattern
        // getData(String) accepts.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        return df.format(new Date());
    }


    /**
     * 切换到年级管理中
     */

    public static void goToGradeManag(Activity activity) {
        // Stores the ib_manage flag before opening the class-info screen at index 2; doTeacher
        // opens the same screen without storing it.
        Utils.sharePreSave(activity, "ib_manage", "ib_manage");
        Intent intento = new Intent(activity, GradeClassInfoJSActivity.class);
        intento.putExtra("index", 2);
        activity.startActivity(intento);
    }

    /**
     * 进入班级前判断用户角色
     */

    public static void goToGrade(Activity activity) {
        // Chained so the listener is in place before JudgeByUserId sends the request; if no UserID
        // is stored, neither callback fires.
        new GradeActionDo(activity).setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                try {
                    // msg is parsed as raw JSON, so UserType, IsLogState and ClassNum must all be
                    // present. A missing key or a non-numeric count throws and is reported through
                    // onFailed as a parse error.
                    JSONObject jsonObject = new JSONObject(msg);
                    String UserType = jsonObject.getString("UserType");

                    String IsLogState = jsonObject.getString("IsLogState");
                    String ClassNum = jsonObject.getString("ClassNum");

                    if (UserType != null && !"".equals(UserType)) {

                        // Empty counts default to "0" so parsing succeeds; an empty ClassNum
                        // therefore sends a teacher to the no-class branch.
                        if (ClassNum == null || "".equals(ClassNum)) {
                            ClassNum = "0";
                        }
                        if (IsLogState == null || "".equals(IsLogState)) {
                            IsLogState = "0";
                        }
                        final int num = Integer.parseInt(ClassNum);
                        final int isLog = Integer.parseInt(IsLogState);

                        // Only the exact string "12" counts as a teacher; every other non-empty
                        // UserType takes the non-teacher path.
                        if ("12".equals(UserType)) {//老师
                            doTeacher(activity, abstractNetRecevier, url, UserType, isLog, num);

                        } else {//非老师
                            doNotTeacher(activity, abstractNetRecevier, url, UserType, isLog, num);

                        }

                    } else {
                        Toast.makeText(activity, "用户类型为空!", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    onFailed(abstractNetRecevier, url, "数据解析异常");
                }
            }

            @Override
            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                // Errors are shown only when FileOperate.isNetworkAvailable reports true;
                // otherwise the failure is silent.
                if (FileOperate.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        }).JudgeByUserId();
    }

    public static void doTeacher(Activity activity, AbstractNetRecevier abstractNetRecevier, String url, String userType, int isLogState, int classNum) {

        // Only zero routes to class setup. Any other value, negative included, opens the learning
        // report, which itself needs a stored UserID.
        if (classNum == 0) {//没有班级
            Intent intento = new Intent(activity, GradeClassInfoJSActivity.class);
            intento.putExtra("index", 2);
            activity.startActivity(intento);
        } else {

            MGradeAction.goLearnReport(activity);

        }
    }

    /**
     * 非老师类型
     * 本地存班级号
     */
    public static void doNotTeacher(Activity activity, AbstractNetRecevier abstractNetRecevier, String url, String userType, int isLogState, int classNum) {
        // Routing uses the locally stored ClassNum, not the classNum argument from the server
        // reply.
        String classcode = Utils.sharePreGet(activity, "ClassNum");
        if (classcode != null && !classcode.equals("")) {
            Intent intent = new Intent(activity, ClassInfoAty.class);
            activity.startActivity(intent);
        } else {
            ReadingEventMsg readEvent = new ReadingEventMsg();
            readEvent.setModularInfor(null);
            // Posted sticky, so a subscriber that registers after JoinClassActivity starts still
            // receives the event; it is posted before the activity is launched.
            EventBus.getDefault().postSticky(readEvent);
            Intent intent = new Intent(activity, JoinClassActivity.class);
            intent.putExtra("Flag", PersonalCenterFragment.class.getSimpleName());
            activity.startActivity(intent);
        }
    }

    public static boolean currentShowTisRed(Context rootActivity, String onlyLabel, String canonicalName) {
        // Returns false when no UserID is stored; otherwise it returns true while the day's key
        // has no stored value.
        boolean currentShowTisRed = false;
        String    userId = Utils.sharePreGet(rootActivity, "UserID");

        if(userId!=null) {
            String  keyLabel =  getOTisRedKey(rootActivity, onlyLabel, canonicalName);
            String sharePreGet = Utils.sharePreGet(rootActivity, keyLabel);
            if (sharePreGet == null) {
                currentShowTisRed = true;
            }
        }

        return currentShowTisRed;
    }

    /**
     * 记录红点已查看
     * @param rootActivity
     * @param listAdapter
     * @param onlyLabel
     * @param canonicalName
     */
    public static void resetTisred(Context rootActivity, BaseAdapter listAdapter, String onlyLabel, String canonicalName) {
            // There is no UserID check here, so a missing user yields a key containing "null". The
            // value is written only once, and the adapter, if given, is notified either way so its
            // rows redraw.
            String  keyLabel =  getOTisRedKey(rootActivity, onlyLabel, canonicalName);
            String sharePreGet = Utils.sharePreGet(rootActivity,keyLabel );
            if(sharePreGet==null){
                Utils.sharePreSave(rootActivity,keyLabel,"value");
            }
            if(listAdapter!=null){
                listAdapter.notifyDataSetChanged();
            }
    }
    /**
     * 红点记录的 key：canonicalName_onlyLabel_userId_日期
     * @param rootActivity
     * @param onlyLabel
     * @param canonicalName
     */
    public static String getOTisRedKey(Context rootActivity, String onlyLabel, String canonicalName) {
        String    userId = Utils.sharePreGet(rootActivity, "UserID");

        // Example: canonicalName "A", onlyLabel "b" and UserID "7" give "A_b_7_" followed by year,
        // month and day joined by hyphens, so a new key starts each day. A null UserID appears as
        // "null".
        return canonicalName +"_"+ onlyLabel+"_"+userId+"_"+ getTimeData();
    }

    /**
     * 当前日期，0点这一小时算作前一天
     * @return
     */
    private static String getTimeData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // At hour 0 the clock moves back one hour into the previous day, so from midnight to 00:59
        // the date still reads as yesterday's.
        if(hour==0){
            calendar.add(Calendar.HOUR_OF_DAY, -1);
        }
        int[] datas = new int[4];
        datas[0] = calendar.get(Calendar.YEAR);
        datas[1] = calendar.get(Calendar.MONTH) + 1;
        datas[2] = calendar.get(Calendar.DAY_OF_MONTH);
        datas[3] = calendar.get(Calendar.HOUR_OF_DAY);

        // Month and day are not zero-padded, unlike getData().
        return datas[0]+"-"+datas[1]+"-"+datas[2];
    }


    public static String getPossiableCeName(String className) {
        if(className!=null){
            // A class name matches if it starts with one of these six grade names; no match, or a
            // null name, gives an empty string.
            String[]nianji = new String[]{"一年级","二年级","三年级","四年级","五年级","六年级"};
            for(int j = 0; j<nianji.length; j++){
                String nina = nianji[j];
                if(className.startsWith(nina)){
                    // Example: a name starting with 三年级 in October gives 三年级上册.
                    return nina+getPossiableUpDown();
                }
            }
            return "";
        }else{
            return "";
        }
    }

    private static String getPossiableUpDown() {
        Calendar calendar = Calendar.getInstance();//设置当前时间,月份是从0月开始计算
        calendar.setTime(new Date());
        int mouth = calendar.get(Calendar.MONTH)+1;
        // Months 3 to 8 map to 下册 and months 9 to 2 map to 上册. Together they cover all twelve
        // months, so the final empty string is not reached.
        int [] down = new int[]{3,4,5,6,7,8};
        int [] up = new int[]{9,10,11,12,1,2};

        for(int i = 0; i<down.length; i++) {
            if (mouth == down[i]) {
                return "下册";
            }

        }
        for(int i = 0; i<up.length; i++) {
            if (mouth == up[i]) {
                return "上册";
            }
        }
        return "";
    }

    public static String getFiveDataScore(String score) {
        // Truncates rather than rounds: "87.6543" becomes "87.65" and "99.999" becomes "99.99".
        // Null or shorter strings are returned unchanged.
        if(score!=null&&score.length()>=5){
            return score.substring(0,5);
        }
        return score;
    }


}
