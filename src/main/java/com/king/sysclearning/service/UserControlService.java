/*
 * Decides from the login state and user type in shared preferences whether a user may enter a
 * module, or must first go to login, role selection or profile completion. Public entry points
 * pick a rule for each module. Each rule either calls ActionSuccess.onSuccess, or opens the login
 * screen or PersonalActivity and calls onFinish. Logged-in users who get onSuccess also get a
 * background token check through VerificationTokenDo. A failed check leads to an automatic login
 * or token-creation attempt, or to a relogin broadcast. A single lazily created instance keeps the
 * context given at creation.
 */
package com.king.sysclearning.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.king.sysclearning.activity.LoginAutoDo;
import com.king.sysclearning.activity.LoginPhoneActivity;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.module.personal.activity.PersonalActivity;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

/**
 * User:Module 交互控制 Helper
 */

public class UserControlService {


    private static UserControlService instance;
    private Context context;

    /**
     * Callbacks to the module caller. onSuccess means the module may open. onFinish means the user
     * was sent somewhere else instead.
     */
    public interface ActionSuccess {
        void onSuccess(String moduleID);

        void onFinish(String moduleID);
    }

    private UserControlService(Context context) {
        this.context = context;
    }

    public static UserControlService getInstance() {
        if (instance == null) {
            instance = new UserControlService(SysApplication.getInstance());
        }
        return instance;
    }

    public void clearUserInfo() {
        LoginAutoDo.clearUserInfo();
    }

    public enum UserRole {
        /***
         * Guide  未登录用户、游客
         */
        Guide,
        /**
         * UnKnow 未选择身份用户
         */
        UnKnow,
        /**
         * 正常用户 老师,学生
         */
        Teacher,
        Student,
    }

    /**
     * 当前用户身份
     */
    public UserRole getCurrentUserRole() {
        // A user who is not logged in gets Guide. Otherwise UserType "12" gives Teacher, "26"
        // gives Student, and any other value, null included, gives UnKnow.
        UserRole role;
        if (!userIsLogin()) {
            role = UserRole.Guide;
        } else {
            String userType = Utils.sharePreGet(context, "UserType");
            role = "12".equals(userType) ? UserRole.Teacher :
                    ("26".equals(userType) ? UserRole.Student :
                            ("1".equals(userType) ? UserRole.UnKnow : UserRole.UnKnow));
        }
        return role;
    }

    /**
     * 当前用户是否需要完善资料
     */
    public boolean currenUserShouldImproveSource() {
        // Only Teachers are checked, and the stored flag must be exactly the string "true".
        if (getCurrentUserRole() == UserRole.Teacher) {
            String needImproveSource = Utils.sharePreGet(context, "User_NeedImproveSource");
            if ("true".equals(needImproveSource)) {
                return true;
            }
        }
        return false;
    }

    public void gotoLogin(Context context) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, LoginPhoneActivity.class));
        } else {
            Intent ntent = new Intent(context, LoginPhoneActivity.class);
            ntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(ntent);
        }
    }

    public void gotoSelectUserRole(Context activity) {
        // Opens PersonalActivity with intType 10081. gotoImproveSource below differs only in using
        // 10083.
        Intent intentR = new Intent(activity, PersonalActivity.class);
        intentR.putExtra("intType", 10081);
        activity.startActivity(intentR);
    }

    public void gotoImproveSource(Context activity) {
        Intent intentR = new Intent(activity, PersonalActivity.class);
        intentR.putExtra("intType", 10083);
        activity.startActivity(intentR);
    }

    /**
     * 用户是否登录
     */
    public boolean userIsLogin() {
        // Login is judged only by whether a UserID value comes back non-null.
        String userId = Utils.sharePreGet(context, "UserID");
        return userId != null;
    }

    public void controlUserModuleAction(@NonNull Activity activity, String moduleId, @NonNull ActionSuccess actionSuccess) {
        // Depending on Configure.AppID, chooses between the module rules of goToUserModuleAction
        // and the default rule of goToRJPEPUserModuleAction, which requires login.
        if (Configure.AppID != "00000000-0000-0000-0000-000000000000") {
            goToUserModuleAction(activity, moduleId, actionSuccess);
        } else {
            goToRJPEPUserModuleAction(activity, moduleId, actionSuccess);
        }
    }

    public void controlPersonCenterAction(@NonNull Activity activity, String moduleId, @NonNull ActionSuccess actionSuccess) {
        doPersonCenter(activity, moduleId, actionSuccess);
    }

    /**
     * 导航到登陆界面
     */
    public void controlUserLoginAction(@NonNull Context activity) {
        doUserLogin(activity);

    }

    /**
     * 未登录或游客==>登陆界面、未选择身份==>选择身份界面、需完善资料==>完善资料界面
     */
    private void doUserLogin(Context activity) {
        // A Student, or a Teacher with no profile to complete, passes every branch and is not sent
        // anywhere.
        if (!userIsLogin()) {//直接前往登陆
            gotoLogin(activity);
        } else if (getCurrentUserRole() == UserRole.Guide) {
            gotoLogin(activity);
        } else if (getCurrentUserRole() == UserRole.UnKnow) {//用户已登陆 但身份不确定
            gotoSelectUserRole(activity);
        } else if (currenUserShouldImproveSource()) {
            gotoImproveSource(activity);
        }
    }

    private void goToRJPEPUserModuleAction(Activity activity, String moduleId, ActionSuccess actionSuccess) {
           doDefaultAction(activity, moduleId, actionSuccess);
    }

    private void goToUserModuleAction(Activity activity, String moduleId, ActionSuccess actionSuccess) {
        // A null callback makes the whole call a no-op. moduleId must be non-null, since equals is
        // called on it.
        if (actionSuccess == null) {
            return;
        }
        // Modules "1", "8" and "15" let logged-out users and guests in at once and send other
        // users through the token check. Every other ID needs login, a chosen role and, for
        // Teachers, a completed profile.
        if (moduleId.equals("1")) {//点读
            doDianDuAction(activity, moduleId, actionSuccess);
        } else if (moduleId.equals("8")) {//随身听
            doSuiShenTin(activity, moduleId, actionSuccess);
        } else if (moduleId.equals("15")) {//外教直播
            doWaiJiaoZhiBo(activity, moduleId, actionSuccess);
        } else {
            doDefaultAction(activity, moduleId, actionSuccess);
        }
    }

    //      外教直播
    private void doWaiJiaoZhiBo(Activity activity, String moduleId, ActionSuccess actionSuccess) {
        if (!userIsLogin()) {//用户未登录
            actionSuccess.onSuccess(moduleId);
        } else if (getCurrentUserRole() == UserRole.Guide) {//向导用户
            actionSuccess.onSuccess(moduleId);
        } else {//普通用户、验证ToKen
            doSuccessTokenCheck(activity, moduleId, actionSuccess);
        }
    }

    //      随身听
    private void doSuiShenTin(Activity activity, String moduleId, ActionSuccess actionSuccess) {
        if (!userIsLogin()) {//用户未登录
            actionSuccess.onSuccess(moduleId);
        } else if (getCurrentUserRole() == UserRole.Guide) {//向导用户
            actionSuccess.onSuccess(moduleId);
        } else {//普通用户、验证ToKen
            doSuccessTokenCheck(activity, moduleId, actionSuccess);
        }
    }

    //      点读
    private void doDianDuAction(@NonNull Activity activity, String moduleId, @NonNull ActionSuccess actionSuccess) {
        if (!userIsLogin()) {//用户未登录
            actionSuccess.onSuccess(moduleId);
        } else if (getCurrentUserRole() == UserRole.Guide) {//向导用户
            actionSuccess.onSuccess(moduleId);
        } else {//普通用户、验证ToKen
            doSuccessTokenCheck(activity, moduleId, actionSuccess);
        }
    }

    //      个人中心
    private void doPersonCenter(@NonNull Activity activity, String moduleId, @NonNull ActionSuccess actionSuccess) {
        // Unlike the default rule, logged-out, guest and role-less users are all let in. Only
        // Teachers and Students go through the profile and token checks.
        if (!userIsLogin()) {//用户未登录
            actionSuccess.onSuccess(moduleId);
        } else if (getCurrentUserRole() == UserRole.Guide) {//向导用户
            actionSuccess.onSuccess(moduleId);
        } else if (getCurrentUserRole() == UserRole.UnKnow) {//未选择身份用户
            actionSuccess.onSuccess(moduleId);
        } else {
            exeNormalRoleCheck(activity, moduleId, actionSuccess);
        }
    }

    private void doDefaultAction(@NonNull Activity activity, String moduleId, @NonNull ActionSuccess actionSuccess) {
        // Each redirect ends with onFinish instead of onSuccess, so the caller does not open the
        // module.
        if (!userIsLogin()) {//用户未登录
            gotoLogin(activity);
            actionSuccess.onFinish(moduleId);
        } else if (getCurrentUserRole() == UserRole.Guide) {//向导用户
            gotoLogin(activity);
            actionSuccess.onFinish(moduleId);
        } else if (getCurrentUserRole() == UserRole.UnKnow) {//未选择身份用户
            gotoSelectUserRole(activity);
            actionSuccess.onFinish(moduleId);
        } else {
            exeNormalRoleCheck(activity, moduleId, actionSuccess);
        }
    }

    /**
     * 普通用户检测事件
     */
    private void exeNormalRoleCheck(Activity activity, String moduleId, ActionSuccess actionSuccess) {
        // A Teacher whose stored flag says the profile needs completing is sent to that screen.
        // Everyone else goes on to the token check.
        if (currenUserShouldImproveSource()) {
            gotoImproveSource(activity);
            actionSuccess.onFinish(moduleId);
        } else {
            doSuccessTokenCheck(activity, moduleId, actionSuccess);
        }
    }

    /**
     * 检测token是否有效
     */
    private void doSuccessTokenCheck(Activity activity, String moduleId, ActionSuccess actionSuccess) {
        // onSuccess fires before the token is checked, so the module opens at once. A later
        // failure cannot undo that; it only triggers re-authentication.
        if (actionSuccess != null) {
            actionSuccess.onSuccess(moduleId);
        }
        // The check starts on the UI thread with the application context. VerificationTokenDo
        // sends nothing if no UserID is stored.
        activity.runOnUiThread(() -> new VerificationTokenDo(activity.getApplicationContext()).setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier ref, String url, String msg) {

            }

            @Override
            public void onFailed(AbstractNetRecevier ref, String url, String msg) {
                // Error code 100103 leads to do100103. Any other failure, and any failure inside
                // do100103, broadcasts the relogin action.
                if ("100103".equals(ref.ErrorCode)) {//Token失效
                    do100103(activity, moduleId, actionSuccess);
                } else {
                    activity.sendBroadcast(new Intent("com.sunshine.paypkg.service..relogin"));
                }
            }
        }).autoCheckToken());
    }

    private void do100103(Activity activity, String moduleId, ActionSuccess actionSuccess) {
        // Reads the stored user name and password. An empty, null or literal "null" password leads
        // to doCreateToken, and any other password to doAutoLogin.
        String userName = Utils.sharePreGet(context.getApplicationContext(), "UserName");
        String et_psw = Utils.sharePreGet(context.getApplicationContext(), "PassWord");
        if (et_psw == null || "".equals(et_psw) || "null".equals(et_psw)) {
            new LoginAutoDo(activity, userName, et_psw).setListener(new NetSuccessFailedListener() {
                @Override
                public void onSuccess(AbstractNetRecevier ref, String url, String msg) {

                }

                @Override
                public void onFailed(AbstractNetRecevier ref, String url, String msg) {
                    activity.sendBroadcast(new Intent("com.sunshine.paypkg.service..relogin"));
                }
            }).doCreateToken();
        } else {
            new LoginAutoDo(activity, userName, et_psw).setListener(new NetSuccessFailedListener() {
                @Override
                public void onSuccess(AbstractNetRecevier ref, String url, String msg) {

                }

                @Override
                public void onFailed(AbstractNetRecevier ref, String url, String msg) {
                    activity.sendBroadcast(new Intent("com.sunshine.paypkg.service..relogin"));
                }
            }).doAutoLogin();
        }

    }
}
