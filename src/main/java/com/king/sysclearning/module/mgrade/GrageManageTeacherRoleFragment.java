/*
 * Shows the teacher's class-list web page and answers calls from its scripts through a
 * WVJBWebViewClient bridge. initView sets up the WebView and registers named handlers in loadData.
 * Only then does it load the page with the stored UserID and the AppID as query parameters, so the
 * handlers exist before the page can call them. The handlers give the page the user and app IDs,
 * store the teacher's class count in preferences, route to the class-info or join-class screen,
 * close the host, or open an invite-sharing dialog. The fragment must be attached to
 * GradeClassInfoJSActivity.
 */
package com.king.sysclearning.module.mgrade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.sysclearning.activity.ClassInfoAty;
import com.king.sysclearning.activity.JoinClassActivity;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.dub.utils.AssetsCopyer;
import com.king.sysclearning.fragment.PersonalCenterFragment;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.personal.impl.PersonalFragmentImpl;
import com.king.sysclearning.module.personal.utils.DialogUtil;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.WVJBWebViewClient;
import com.sunshine.paypkg.InV;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 老师选择
 */
public class GrageManageTeacherRoleFragment extends SpeakModuleFragment {

    /**
     * Host from onAttach, used by the handlers as context, preference store and target of finish,
     * and in initView as the cache-directory source.
     */
    GradeClassInfoJSActivity classInfoJSActy;

    @InV(id = R.id.webview)
    private WebView webView;

    /**
     * Bridge client created in initView; loadData registers handlers on it, so loadData must run
     * after it is set.
     */
    private WVJBWebViewClient webViewClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_grade_teacherrole;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is placed in any other activity.
        classInfoJSActy = (GradeClassInfoJSActivity) activity;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View mv, Bundle savedInstanceState) {
        super.initView(mv, savedInstanceState);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming every long press keeps the WebView from starting its own
                // text-selection behavior.
                return true;
            }
        });

        // Scripts must run for the page to reach the bridge handlers registered in loadData.
        webView.getSettings().setJavaScriptEnabled(true);

        // A plain WebChromeClient lets the page's JavaScript alert and confirm dialogs be shown.
        webView.setWebChromeClient(new WebChromeClient());

        /**
         * myjs与js交互的js方法，设置本地调用js方法的接口
         */
        webViewClient = new WVJBWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);

        /**
         * 自适应屏幕 【讲界面调整适应手机屏幕】
         * 这是其中一种方法，也可以通过在网页上对body加css 去适应WebView
         */
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setDomStorageEnabled(true);
        // App cache files go under the host's cache directory.
        String cacheDirPath = classInfoJSActy.getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);

        //支持获取手机本地的文件 支持文件权限
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Handlers are registered before loadUrl below, so they are in place by the time the page
        // runs.
        loadData();

        String userID=SharedPreferencesUtils.sharePreGet(classInfoJSActy,"UserID");
        // Without a stored UserID no page is loaded and the WebView stays blank; the ID goes into
        // the query string as stored, without URL encoding.
        if (userID!=null){
            String htmlPath="https://platform.example/StudyReportManagement/ClassList.aspx?UserID="+userID+"&AppID=" + Configure.AppID;
            webView.loadUrl(htmlPath);
        }

    }


    /***
     * 注册方法
     */
    //registerHandler  --- > callHandler
    private void loadData() {

        //向H5提供用户ID与AppID
        webViewClient.registerHandler("startWebPage", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

                //返回给H5的数据类似 ---- > {"UserId": "123141","AppId": "12312313"}
                HashMap<String, String> value = new HashMap<String, String>();
                // UserID is read from preferences on each call, so a change made after the page
                // loaded is still seen.
                value.put("UserId", Utils.sharePreGet(classInfoJSActy,"UserID"));
                value.put("AppId", Configure.AppID);

                Gson gon = new Gson();
                String values = gon.toJson(value);
                callback.callback(values);
            }
        });


        //注册老师选择班级查询返回老师有几个班级【此方法】
        webViewClient.registerHandler("GetClassCount", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

                try{

                    // Expects a payload like {"data":{"Count":3}}; getString turns the number into
                    // "3", which is stored under teacher_class_num. A missing data or Count key
                    // throws JSONException, which is only logged, leaving the earlier value in
                    // place.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String body = jsonObject.getJSONObject("data").getString("Count");
                    /**教师班级*/
                    Utils.sharePreSave(classInfoJSActy.getApplicationContext(),
                            "teacher_class_num",""+body);

                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });


        //老师选择学生或者进入学习身份
        webViewClient.registerHandler("studentIdentity", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

                // Same routing as the student role screen: a non-empty ClassNum opens
                // ClassInfoAty, otherwise a sticky event with null modular info is posted and
                // JoinClassActivity opens; the host finishes in both cases.
                if (Utils.sharePreGet(classInfoJSActy,"ClassNum") != null&&!Utils.sharePreGet(classInfoJSActy,"ClassNum").equals("")){
                    Intent intent=new Intent(classInfoJSActy, ClassInfoAty.class);
                    startActivity(intent);
                    classInfoJSActy.finish();
                }else {
                    /**未加入班级时前往加入班级*/
                    ReadingEventMsg modular=new ReadingEventMsg();
                    modular.setModularInfor(null);
                    EventBus.getDefault().postSticky(modular);

                    Intent intent=new Intent(classInfoJSActy, JoinClassActivity.class);
                    intent.putExtra("Flag", PersonalCenterFragment.class.getSimpleName());
                    startActivity(intent);
                    classInfoJSActy.finish();
                }

            }
        });

        //关闭本页面
        webViewClient.registerHandler("finish", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // Closes the whole host activity, not just the web page.
                classInfoJSActy.finish();
                Log.e("finish","finish调用成功");

            }
        });

        //弹出分享框
        webViewClient.registerHandler("shareThirdparty", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

                Log.e("finish","分享时调用");
                try {

                    // Needs data.shareUrl, data.text and data.title; if any is missing the
                    // exception is logged and no dialog opens.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String shareUrl = jsonObject.getJSONObject("data").getString("shareUrl");
                    String analytics = jsonObject.getJSONObject("data").getString("text");
                    String weChatFriendTitle = jsonObject.getJSONObject("data").getString("title");

                    showShare2(shareUrl,weChatFriendTitle,analytics);

                }catch (JSONException e){
                    e.printStackTrace();
                }


            }
        });

    }


    /**
     * 弹出分享框
     */
    private void showShare2(String shareUrl, String title, String text) {

        // Only a null TrueName falls back to the placeholder; an empty stored string is passed on
        // as is.
        String trueName = Utils.sharePreGet(activity, "TrueName");
        if (trueName == null) {
            trueName = "暂未填写";
        }


        List<Integer> imageRes = Arrays.asList(PersonalFragmentImpl.PERSONAL_SHARES_CIONS);

        // The invite dialog gets the page's share URL, the share entries built from those icons,
        // and the teacher's name.
        DialogUtil.showInviteStudent(getActivity(),
                shareUrl,
                PersonalFragmentImpl.getShareInfo(getActivity(), imageRes),
                trueName);
    }

    /**
     * Opens a OnekeyShare panel with a title and text supplied by the caller; otherwise it follows
     * FilmAction.showShareInfo, including the asset copy of the share image, but records ShareNum
     * "5".
     */
    public void showShare(String vedioUrl, String title, String content) {

        System.out.println("vedioUrl ==>" + vedioUrl);
        Utils.sharePreSave(classInfoJSActy, "ShareNum", "5");
        // 分享模块 初始化
        ShareSDK.initSDK(classInfoJSActy);
        OnekeyShare oks = new OnekeyShare();
        // 隐藏新浪微博，关闭sso授权
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(vedioUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);

        // 分享图片不存在时从assets复制
        File path = new File(Configure.folder_Res);
        // The resource folder must exist before the asset copy writes into it.
        if (!path.exists())
            path.mkdirs();

        String assetPath = Configure.file_dub_share_img;

        File file = new File(assetPath);
        // Copies share.png out of assets as share_v2.png only when the image file is missing.
        if (!file.exists())
            AssetsCopyer.copy(classInfoJSActy, "share.png", Configure.folder_Res, "share_v2.png");

        oks.setImagePath(Configure.file_dub_share_img);
        oks.setUrl(vedioUrl);
        // The site name comes from xl.kings.gif.R, not the com.gd.syslearning.R used for this
        // fragment's layout.
        oks.setSite(getResources().getString(xl.kings.gif.R.string.app_name));
        oks.setSiteUrl(vedioUrl);
        // 启动分享GUI
        oks.show(classInfoJSActy);

    }

}
