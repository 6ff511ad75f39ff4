/*
 * Sends a login request by user name and password (loginType 0) or by phone and message code
 * (loginType 1). It first rejects blank input, can show a loading dialog, adds device fields, and
 * posts once the IP lookup reports success or failure. A main-looper Handler receives the reply.
 * On success it parses UserInfor, replaces the stored login data and purchase records, posts
 * LoginInEventMsg on EventBus and notifies the listener. Every failure goes through doError, so
 * callers must call setListener and setShouldShowDialog before doAutoLogin to see results. Static
 * helpers clear the stored login or finish the login screens, and doCreateToken refreshes the
 * stored token.
 */
package com.king.sysclearning.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.king.sysclearning.application.MachineManager;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.bean.LoginInEventMsg;
import com.king.sysclearning.bean.UserInfor;
import com.king.sysclearning.dao.PurchaseInfoDao;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.service.VerificationTokenDo;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.LoadingInterface;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 一个帮助类，提供自动登录的方法
 */
public class LoginAutoDo {

    private static final String TAG = "LoginAutoDo";
    Context context;
    String et_username;
    String et_psw;
    String url;
    Handler handler;
    NetSuccessFailedListener listener;
    boolean shouldShowDialog = false;
    LoadingInterface dialogLoading = new DefaultDialogLoading();
    /**
     * 0 reads et_username/et_psw and 1 reads Phone/MessageCode; doAutoLogin reports any other
     * value as an error without sending anything.
     */
    int loginType;
    String Phone;
    String MessageCode;

    /**
     * Always builds username/password mode; the handler is created here, so the listener must be
     * set before doAutoLogin, not before construction.
     */
    public LoginAutoDo(Context con, String username, String password) {
        context = con;
        this.et_username = username;
        this.et_psw = password;
        this.loginType = 0;
        url = "https://api.example/api/Account/AppLogin";
        createHandler();
    }

    /**
     * With loginType 0 the phone and code are stored as username and password. Any other value
     * stores them as phone fields and selects HttpLoc.CODELOGIN, though doAutoLogin accepts only 1
     * among those.
     */
    public LoginAutoDo(Context con, String phone, String messageCode, int loginType) {
        this.loginType = loginType;
        context = con;

        if(loginType == 0 ) {
            this.et_username = phone;
            this.et_psw = messageCode;
            url = "https://api.example/api/Account/AppLogin";
        }else {
            this.Phone = phone;
            this.MessageCode = messageCode;
            url = HttpLoc.CODELOGIN;
        }

        createHandler();
    }

    /**
     * Returns this so the setters can be chained ahead of doAutoLogin.
     */
    public LoginAutoDo setShouldShowDialog(boolean shouldShowDialog) {
        this.shouldShowDialog = shouldShowDialog;
        return this;
    }

    public void doAutoLogin() {

        // The loading dialog needs an Activity, so any other context turns the dialog off without
        // notice.
        if (!(context instanceof Activity)) shouldShowDialog = false;

        if(loginType == 0 ) {

            // Rejects null, empty, or the literal text "null" for either field; for example, a
            // stored password "null" fails here with no request sent.
            if(et_username==null || et_psw==null || "".equals(et_username) || "".equals(et_psw) || "null".equals(et_username) || "null".equals(et_psw)){//账号和密码
                doError("账号和密码不正确");
                return;
            }

        }else if(loginType == 1){//手机号登录

            if( Phone==null || MessageCode==null || "".equals(Phone) || "".equals(MessageCode) || "null".equals(et_username) || "null".equals(et_psw)) {//手机号和验证码
                doError("手机号和验证码不正确");
                return;
            }

        }else{
            doError("登录类型不正确");
            return;
        }


        // The dialog appears only after validation passes, so early returns never leave it
        // showing.
        if (shouldShowDialog) {
            dialogLoading.showDialog(context, "正在登陆，请稍后...");
        }

        // Final so the IP callbacks can add IPAddress to the same object before posting.
        final JsonObject data = new JsonObject();
        if(loginType == 0 ){
            data.addProperty("UserName", et_username);
            data.addProperty("PassWord", et_psw);
        }else if(loginType == 1){//手机号登录
            data.addProperty("Phone", Phone);
            data.addProperty("MessageCode", MessageCode);
            // AppId is sent only in phone-code mode.
            data.addProperty("AppId", Configure.AppID);
        }


        data.addProperty("MachineCode", "1234455");
        data.addProperty("MachineModel", "Android");
        data.addProperty("IsEnableOss", 1);
        MachineManager machineManager = new MachineManager(context);
        data.addProperty("EquipmentID", machineManager.getDeviceId());//设备码
        data.addProperty("DeviceType", machineManager.getModel());//设备型号
       // The request is sent from inside the IP callbacks; on failure IPAddress is an empty string
       // and the request still goes out.
       machineManager.setGetIpCallback(new MachineManager.GetIpCallback() {
           @Override
           public void onSuccess(String ip) {
               data.addProperty("IPAddress", ip);
               new HttpPostRequest(context, url, data, handler, false);
           }

           @Override
           public void onFailed() {
               data.addProperty("IPAddress", "");
               new HttpPostRequest(context, url, data, handler, false);
           }
       }).getIp();

    }

    private void createHandler() {
        //获取登录请求的结果
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // 1048577 表示请求成功
                if (msg.what == 1048577) {
                    try {
                        // A null msg.obj becomes the text "null", which is not a JSON object, so
                        // it lands in the catch and is reported as a parse error.
                        JSONObject responseData = new JSONObject("" + msg.obj);
                        String msgvalue = responseData.toString();
                        UserInfor userInfor = new Gson().fromJson(msgvalue, UserInfor.class);
                        if (userInfor != null) {
                            // Stored data is cleared first, so keys this response does not set
                            // again (ClassName, SchoolName, InvNum, teacher_class_num) do not
                            // carry over from a previous user. Purchase records are deleted and
                            // then replaced by cover.
                            clearUserInfo();
                            Log.i("LoginActivity--handler", "userInfor: " + userInfor.toString());

                            PurchaseInfoDao dao=new PurchaseInfoDao();
                            dao.cover(userInfor.getComboInfo());

                            Utils.sharePreSave(context.getApplicationContext(), "ClassNum", userInfor.getClassNum());
                            Utils.sharePreSave(context.getApplicationContext(), "SchoolID", userInfor.getSchoolID());
                            // The password is stored only for loginType 0; phone login stores the
                            // phone under UserName.
                            if(loginType == 0) {
                                Utils.sharePreSave(context.getApplicationContext(), "UserName", et_username);
                                Utils.sharePreSave(context.getApplicationContext(), "PassWord", et_psw);
                            }else{
                                Utils.sharePreSave(context.getApplicationContext(), "UserName", Phone);
                            }
                            Utils.sharePreSave(context.getApplicationContext(), "UserID", userInfor.getUserID());
                            Utils.sharePreSave(context.getApplicationContext(), "TelePhone", userInfor.getTelePhone());
                            Utils.sharePreSave(context.getApplicationContext(), "NickName", userInfor.getNickName());
                            Utils.sharePreSave(context.getApplicationContext(), "TrueName", userInfor.getTrueName());
                            Utils.sharePreSave(context.getApplicationContext(), "UserImage", userInfor.getUserImage());
                            Utils.sharePreSave(context.getApplicationContext(), "UserNum", userInfor.getUserNum());
                            Utils.sharePreSave(context.getApplicationContext(), "UserType", userInfor.getUserType());
                            Utils.sharePreSave(context.getApplicationContext(), "user_Token", userInfor.getToken());
                            Utils.sharePreSave(context.getApplicationContext(), "User_NeedImproveSource", userInfor.getNeedImproveSource());

                            // Posted after every save, so subscribers read the new values.
                            EventBus.getDefault().post(new LoginInEventMsg());
                        }

                        // The dialog is dismissed and onSuccess fired even when userInfor is null,
                        // in which case nothing was stored.
                        if (shouldShowDialog) {
                            dialogLoading.dismissDialog();
                        }

                        if (listener != null) {
                            // The receiver argument is null and msg carries the whole response
                            // JSON.
                            listener.onSuccess(null, url, msgvalue);
                        }

                    } catch (Exception e) {
                        // An exception anywhere in the block above, including one thrown by
                        // listener.onSuccess, ends here, so the listener may get onFailed after
                        // onSuccess.
                        e.printStackTrace();
                        doError("用户信息数据解析异常");
                    }

                } else {
                    try {
                        // Any reply other than the success code passes its object text straight to
                        // onFailed.
                        doError("" + msg.obj);
                    } catch (Exception e) {
                        doError("网络请求失败");
                    }
                }
                return false;
            }
        });

    }

    protected void doError(String value) {

        // Dismisses only when the dialog option is on; without a listener the failure is otherwise
        // silent.
        if (shouldShowDialog)
            dialogLoading.dismissDialog();

        if (listener != null) {
            listener.onFailed(null, url, value);
        }

    }

    /**
     * 清除登录记录
     */
    public static void clearUserInfo() {
        // Uses the application singleton, so it can be called statically with no LoginAutoDo
        // instance.
        Context context = SysApplication.getInstance();
        Utils.sharePreRemo(context.getApplicationContext(), "ClassNum");
        Utils.sharePreRemo(context.getApplicationContext(), "UserName");
        Utils.sharePreRemo(context.getApplicationContext(), "PassWord");
        Utils.sharePreRemo(context.getApplicationContext(), "UserID");
        Utils.sharePreRemo(context.getApplicationContext(), "TelePhone");
        Utils.sharePreRemo(context.getApplicationContext(), "NickName");
        Utils.sharePreRemo(context.getApplicationContext(), "TrueName");
        Utils.sharePreRemo(context.getApplicationContext(), "UserImage");
        Utils.sharePreRemo(context.getApplicationContext(), "UserNum");
        Utils.sharePreRemo(context.getApplicationContext(), "UserType");
        Utils.sharePreRemo(context.getApplicationContext(), "user_Token");
        Utils.sharePreRemo(context.getApplicationContext(), "ClassName");
        Utils.sharePreRemo(context.getApplicationContext(), "SchoolName");
        Utils.sharePreRemo(context.getApplicationContext(), "SchoolID");
        Utils.sharePreRemo(context.getApplicationContext(), "InvNum");
        Utils.sharePreRemo(context.getApplicationContext(), "User_NeedImproveSource");
        Utils.sharePreRemo(context.getApplicationContext(), "teacher_class_num");

        clearUserDataBaseInfo(context);
    }

    private static void clearUserDataBaseInfo(Context context) {
        new PurchaseInfoDao().deleteAll();
    }

    public static void exitLoginPage() {
        try {
            // Matches exact classes, so subclasses of the two login screens are not finished; any
            // exception during the loop is printed and ignored.
            for (Activity activity : SysApplication.getInstance().getExitList()) {
                if (activity != null && (activity.getClass().equals(LoginActivity.class) || activity.getClass().equals(LoginPhoneActivity.class))) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public LoginAutoDo setListener(NetSuccessFailedListener listener) {
        this.listener = listener;
        return this;
    }

    public void doCreateToken() {

        // Refreshing needs a stored UserID; without one the error is reported only when a listener
        // is set.
        String userID = Utils.sharePreGet(context.getApplicationContext(), "UserID");
        if (userID == null) {
            if (listener != null) {
                doError("用户未登录");
            }
        } else {
            VerificationTokenDo tokenDo = new VerificationTokenDo(context.getApplicationContext());
            tokenDo.setListener(new NetSuccessFailedListener() {
                @Override
                public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {

                    // The new token replaces user_Token before the caller's listener sees it.
                    Utils.sharePreSave(context.getApplicationContext(), "user_Token", msg);

                    if (listener != null) {
                        listener.onSuccess(abstractNetRecevier, url, msg);
                    }
                }

                @Override
                public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {

                    if (listener != null) {
                        listener.onFailed(abstractNetRecevier, url, msg);
                    }

                }
            }).autoCreateToken();

        }

    }
}
