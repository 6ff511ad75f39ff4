/*
 * Runs the settings screen: a vertical list built from Constant.SYSTEM_SETTING_STR whose first row
 * shows the cache size, and a logout button shown only when a UserID is stored. initView first
 * draws the list with a scanning label. A background thread then measures Configure.folder_Res and
 * posts the size as message 1048871 to the handler, which stores it and rebuilds the list. The
 * same handler switch also clears the cache after the clear-cache row's dialog and sends the
 * logout request and handles its outcomes. The fields extend, cacheSize and is_end_scan are shared
 * by the handler and the click code, and initRecycleview reads them on every rebuild.
 */
package com.king.sysclearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.bean.LoginOutEventMsg;
import com.king.sysclearning.dao.LargeModularInfoDao;
import com.king.sysclearning.dao.ModularInforDao;
import com.king.sysclearning.module.personal.adapter.BaseViewAdapter;
import com.king.sysclearning.module.personal.adapter.OnItemListener;
import com.king.sysclearning.module.personal.bean.PersonalBean;
import com.king.sysclearning.module.personal.holder.SchoolViewHolder;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Constant;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.FileSizeUtil;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
import com.zalrino.sunnytask.dao.DataBaseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnItemListener {
    private TextView centerTitle;
    private ImageButton back;
    private RecyclerView selector;
    private BaseViewAdapter adapter;
    private List<PersonalBean> personalBeans;
    private Button loginOut;
    /**
     * Size shown in the first row. It is 0.0 until the scan result arrives, then holds the
     * measured value, and is reset to 0 after a clear.
     */
    private double cacheSize;
    /**
     * Status text for the first row: the scanning label until the scan result arrives, empty
     * afterwards.
     */
    private String extend;
    /**
     * Becomes true when the scan result arrives or a clear finishes. Until then the clear-cache
     * row only shows a wait toast, so a clear cannot start before the size is known.
     */
    private boolean is_end_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_personal_center_back:
                finish();
                break;
            case R.id.btn_system_setting_loginout:
                // Only opens a confirmation dialog and hands it the handler. The logout request
                // and its outcomes are dealt with in the switch built by createHandler.
                DialogUtil.createLoginOutDialog(mContext,
                        getResources().getString(R.string.str_login_out_tips), handler);
                break;
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void createHandler() {
        // One switch serves the scan result, the cache clear, and the logout request with its
        // outcomes. Any other message code falls to default and is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1048577: // 退出登录请求成功
                        // Listeners are told about the logout before the stored password and user
                        // info are removed.
                        EventBus.getDefault().post(new LoginOutEventMsg());
                        Utils.sharePreRemo(mContext, "PassWord");
                        LoginAutoDo.clearUserInfo();
                        // Any exception here is only printed, so finish() below still runs.
                        try {
                            Configure.clearYouXueData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Closes settings; this path opens no login screen.
                        finish();

                        break;
                    case 1048578: // 退出登录请求未成功，回到登录页
                    case 1048579:
                    case 1048580:
                        // These outcome codes drop the saved password and send the user to phone
                        // login, without posting the logout event.
                        Utils.sharePreRemo(mContext, "PassWord");
                        startActivity(new Intent(mContext, LoginPhoneActivity.class));
                        finish();
                        break;
                    case 1048614: // 发送退出登录请求
                        // The request body carries the stored UserID and UserNum, and the same
                        // handler is handed to HttpPostRequest.
                        JsonObject valueCent = new JsonObject();
                        valueCent.addProperty("UserID", Utils.sharePreGet(mContext, "UserID"));
                        valueCent.addProperty("UserNum", Utils.sharePreGet(mContext, "UserNum"));
                        new HttpPostRequest(mContext, "http://learning.example/api/Account/AppLoginOut",
                                valueCent, handler, true);
                        break;
                    case 1048871: // 缓存扫描完成
                        extend = "";
                        // msg.obj holds the Double boxed by the scan thread, and the cast unboxes
                        // it. Rebuilding the list makes the first row show the size instead of the
                        // scanning label.
                        cacheSize = (double) msg.obj;
                        is_end_scan = true;
                        initRecycleview();
                        break;
                    case 1048613: // 清除缓存
                        // The clearCache flag is saved before anything is deleted. Then Fresco's
                        // cache, four configured folders and the app's whole files directory are
                        // deleted, both module DAO tables are emptied and DataBaseUtil's cache is
                        // removed.
                        SharedPreferencesUtils.sharePreSaveBoolean(mContext, "clearCache", true);
                        FileOperate.clearFrescoCache();
                        FileOperate.deleteFileOrDir(new File(Configure.folder_Res));
                        FileOperate.deleteFileOrDir(new File(Configure.folder_Temp));
                        FileOperate.deleteFileOrDir(new File(Configure.folder_cache));
                        FileOperate.deleteFileOrDir(new File(Configure.folder_cache_Module));
                        FileOperate.deleteFileOrDir(new File(
                                mContext.getApplicationContext().getFilesDir().getAbsolutePath()));
                        new ModularInforDao().deleteAll();
                        new LargeModularInfoDao().deleteAll();
                        DataBaseUtil.removeCache();
                        Toast_Util.ToastString(mContext, "清除缓存成功~");
                        // The reset runs 500 ms later on the list view's queue, after the success
                        // toast. It dismisses the loading dialog and rebuilds the first row with
                        // size 0, and is_end_scan stays true so another clear can start at once.
                        selector.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogLoading.dismissDialog();
                                cacheSize = 0;
                                extend = "";
                                is_end_scan = true;
                                initRecycleview();
                            }
                        }, 500);

                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void initView() {
        centerTitle = (TextView) findViewById(R.id.tv_personal_center_name);
        centerTitle.setText("设置");
        back = (ImageButton) findViewById(R.id.ib_personal_center_back);
        selector = (RecyclerView) findViewById(R.id.lv_system_setting_selector);
        loginOut = (Button) findViewById(R.id.btn_system_setting_loginout);
        // With no stored UserID there is nothing to log out, so the button is hidden.
        String useId = Utils.sharePreGet(this, "UserID");
        if (TextUtils.isEmpty(useId)) {
            loginOut.setVisibility(View.GONE);
        }
        // The list is drawn once with the scanning label before the size is known; the scan result
        // rebuilds it.
        extend = "扫描中";
        initRecycleview();

        back.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        // Measuring runs off the UI thread and covers only Configure.folder_Res. The size reaches
        // the UI through message 1048871.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local shadows the field. The field is set only when the handler receives
                // the message.
                double cacheSize = FileSizeUtil.getFileOrFilesSize(Configure.folder_Res, 3);
                Message message = new Message();
                message.what = 1048871;
                message.obj = cacheSize;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onKeyCaccel() {
        finish();
    }

    /**
     * Rebuilds everything on each call: a new layout manager, a new bean list and a new adapter.
     * Only the bean at index 0 gets extend and cacheSize; the others get only a title. For
     * example, before the scan the first row shows the scanning label with size 0.0, and after the
     * result it shows an empty label with the measured size.
     */
    public void initRecycleview() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        selector.setLayoutManager(manager);
        personalBeans = new ArrayList<>();
        for (int i = 0; i < Constant.SYSTEM_SETTING_STR.length; i++) {
            PersonalBean bean = new PersonalBean();
            if (i == 0) {
                bean.setExtend(extend);
                bean.setSize(cacheSize);
            }
            bean.setTitle(Constant.SYSTEM_SETTING_STR[i]);
            personalBeans.add(bean);
        }
        // Maps the bean type to its holder class, so every row is bound by SchoolViewHolder.
        HashMap<Class, Class> holderHashMap = new HashMap<>();
        holderHashMap.put(PersonalBean.class, SchoolViewHolder.class);
        adapter = new BaseViewAdapter(this, personalBeans, holderHashMap);

        // Row clicks come back to onItemClick(Object) below.
        adapter.setItemClickListener(this);
        selector.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Object data) {
        if (data != null) {
            if (data instanceof PersonalBean) {
                PersonalBean bean = (PersonalBean) data;
                // Titles are string resource ids, so the clear-cache row is found by comparing
                // with R.string.str_clear_cache.
                if (bean.getTitle() == R.string.str_clear_cache) {
                    {
                        if (!is_end_scan) {
                            Toast_Util.ToastString(mContext, "正在扫描缓存中，请稍等~");
                        } else {
                            // The dialog gets the handler and DialogLoading. The deletion happens
                            // in the handler's 1048613 case, which later dismisses DialogLoading.
                            DialogUtil.createClearCacheDialog(mContext,
                                    getResources().getString(R.string.str_clear_cache_tips), handler,
                                    DialogLoading);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onItemLongClick(Object data) {

    }

    @Override
    public void onItemClick(Object data, int childIndex) {

    }
}
