/*
 * Shows the main learning screen: a slide-down catalogue of first- and second-level chapters for
 * the current course, and a grid of function modules for the chosen chapter. Catalogue and module
 * lists are read first from per-course JSON cache files and, when a file is missing, fetched by
 * POST, with the shared function field telling getDataSuccess and getDatafailed which reply
 * arrived. Loading chains catalogue, then modules, and the chosen chapter ids, titles and indexes
 * are kept in fields and mirrored to shared preferences so they survive restarts. EventBus
 * messages drive purchase checks before the e-book reader opens, plus statistics and a module
 * shortcut, while background music follows the fragment's visibility.
 */
package com.king.sysclearning.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.ActivityInfoActivity;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.activity.DianDuActivity;
import com.king.sysclearning.adapter.CatalogueAdapter;
import com.king.sysclearning.adapter.FunctionModuleAdapter;
import com.king.sysclearning.adapter.FunctionModuleHolder;
import com.king.sysclearning.bean.ActivitiveMsg;
import com.king.sysclearning.bean.CatalogueInfor;
import com.king.sysclearning.bean.CourseModulars;
import com.king.sysclearning.bean.LargeModularInfo;
import com.king.sysclearning.bean.LoginOutEventMsg;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.bean.NotificationMessage;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.controler.ModularDownloadManager;
import com.king.sysclearning.controler.StartActivityListener;
import com.king.sysclearning.dao.LargeModularInfoDao;
import com.king.sysclearning.dao.ModularInforDao;
import com.king.sysclearning.dao.PurchaseInfoDao;
import com.king.sysclearning.module.pay.entity.IngorePayMsg;
import com.king.sysclearning.module.pay.net.PayActionDo;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.AnimationUtil;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.ResolutionUtil;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.PayAuthorityMsg;
import com.sunshine.paypkg.PayMethodEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主界面
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, BaseFragmentActivity.RefreshFragmentData, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, StartActivityListener {
    private SimpleDraweeView head;
    private ImageView dropDown;
    private TextView title;
    private PercentRelativeLayout dropLayout;
    private GridView modules;
    /**
     * Panel holding the catalogue list; it sits translated above the screen while closed and is
     * slid into view by the drop-down control.
     */
    private PercentLinearLayout wavesView;
    private ExpandableListView catalogue;
    private ResolutionUtil resolutionUtil;

    private FunctionModuleAdapter moduleAdapter;
    private CatalogueAdapter catalogueAdapter;
    /**
     * Course whose catalogue and modules are shown; it is the folder name under both cache roots,
     * so changing it changes which cache files are read.
     */
    private String curentCourseId;
    /**
     * Records which request is in flight; getDataSuccess and getDatafailed compare it to route the
     * reply, so only one catalogue or module request should be pending at a time.
     */
    private String function;
    private List<CatalogueInfor> catalogueInfors;
    /**
     * Same catalogue JSON as catalogueInfors but kept as an org.json array, because
     * ReadingEventMsg carries it in that form.
     */
    private JSONArray catalogueArray;
    /**
     * In-memory store of module lists, one entry per course, stair and secondary id triple, filled
     * from the database and from server replies, and used as the fallback when a module request
     * fails.
     */
    private List<CourseModulars> courseModulars = new ArrayList<>();
    private List<LargeModularInfo> largeModularInfos = new ArrayList<>();
    /**
     * Current selection; both ids null means none is chosen yet, and getModularList then picks the
     * first chapter and its first child.
     */
    private String currStairId;
    private int currStairIndex = 0;
    private String currStairTitle;
    private String currSecondaryId;
    private int currSecondaryIndex = 0;
    private String currSecondaryTitle;
    /**
     * Set only by startEbookActivity and kept so the asynchronous purchase replies can still open
     * the reader with the same message.
     */
    private ReadingEventMsg eventMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy; sticky events posted
        // earlier are delivered as soon as this runs.
        super.onActivityCreated(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show and hide do not get onPause or onResume, so music is also
        // paused and resumed here.
        if (hidden){
            pauseBgMusic();
        }else {
            startBgMusic();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseBgMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        startBgMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册eventbus
        EventBus.getDefault().unregister(this);
        //反注册被观察者
        ModularDownloadManager.getInstance(activity).unRegisterObserver(moduleAdapter);
    }

    /**
     * Starts the whole load chain: large module info from the database, then the catalogue from
     * cache or network, then modules through recieveCatalogueInfos.
     */
    private void getCatalogueList() {
        //获取大模块数据
        getLargeModularDataFromDB();
        //获取课程目录
        DialogLoading.showDialog(activity, "");
        File jsonFile = new File(Configure.folder_cache_Catalogue + curentCourseId + File.separator + "catalogue.json");
        // Missing cache file means first load for this course; the request is handed handler, and
        // the reply comes back through getDataSuccess or getDatafailed keyed on function.
        if (!jsonFile.exists()) {
            JsonObject data = new JsonObject();
            data.addProperty("BookID", curentCourseId);
            function = "http://ot.learning.example/Api/DataHand/GetCatalogueLists";
            HttpPostRequest request = new HttpPostRequest(activity, function, data, handler, false);
        } else {
            // A cache file that reads back empty is treated as corrupt: it is deleted so the retry
            // offered by the failure dialog goes to the network instead.
            String jsonString = FileOperate.ReadFile(Configure.folder_cache_Catalogue + curentCourseId + File.separator + "catalogue.json");
            if (!TextUtils.isEmpty(jsonString)) {
                recieveCatalogueInfos(jsonString);
            } else {
                FileOperate.deleteFileOrDir(jsonFile);
                // The dialog is given mHandler, whose retry case calls getCatalogueList again.
                DialogUtil.createLoadingFailedDialog(activity, mHandler);
                DialogLoading.dismissDialog();
            }
        }
    }

    /**
     * Parses the same JSON twice, into typed CatalogueInfor objects for the adapter and into a
     * JSONArray for reader messages; a JSONException only logs and leaves catalogueArray as it
     * was.
     */
    private void recieveCatalogueInfos(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            catalogueInfors = new Gson().fromJson(jsonString, new TypeToken<List<CatalogueInfor>>() {
            }.getType());
        }
        try {
            catalogueArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (catalogueInfors != null && catalogueInfors.size() > 0) {
            catalogueAdapter = new CatalogueAdapter(activity, catalogueInfors);
            catalogue.setAdapter(catalogueAdapter);
            // Every group is expanded up front, and onGroupClick consumes clicks on groups with
            // children so they never collapse.
            for (int i = 0; i < catalogueAdapter.getGroupCount(); i++) {
                catalogue.expandGroup(i);
            }
            catalogue.setOnGroupClickListener(this);
            catalogue.setOnChildClickListener(this);
            //获取模块列表
            getModularList();
        } else {
            DialogUtil.createLoadingFailedDialog(activity, mHandler);
            DialogLoading.dismissDialog();
        }
    }

    /**
     * Merges a fresh module list into courseModulars, then rebuilds the grid from the entry for
     * the current course and chapter; an empty or unparsable reply leaves the grid unchanged.
     */
    private void recieveModuleInfos(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            List<ModularInfor> requestInfos = new Gson().fromJson(jsonString, new TypeToken<List<ModularInfor>>() {
            }.getType());
            if (requestInfos != null && requestInfos.size() > 0) {
                addModularList(requestInfos);
                // The lookup key is built from the three ids only, so it depends on CourseModulars
                // equality matching on those ids and not on the module list.
                List<ModularInfor> modularInfors = courseModulars.get(courseModulars.indexOf(new CourseModulars(curentCourseId, currStairId, currSecondaryId))).getModularInfors();
                // This local shadows the eventMsg field, which stays untouched here.
                ReadingEventMsg eventMsg = new ReadingEventMsg();
                eventMsg.setStairIndex(currStairIndex);
                eventMsg.setSecondaryIndex(currSecondaryIndex);
                eventMsg.setCatalogueArray(catalogueArray);
                eventMsg.setCourseModulars(courseModulars);
                // The old adapter is unregistered before being replaced so the download manager
                // never notifies a grid adapter that is no longer shown.
                ModularDownloadManager.getInstance(activity).unRegisterObserver(moduleAdapter);
                moduleAdapter = new FunctionModuleAdapter(getActivity(), modularInfors, largeModularInfos, eventMsg, this);
                modules.setAdapter(moduleAdapter);
                ModularDownloadManager.getInstance(activity).registerObserver(moduleAdapter);
            }
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // 加载失败弹窗的重试
                case 1048615:
                    // Retry restarts from the catalogue even when only the module step failed,
                    // since the catalogue is then read from its cache file.
                    getCatalogueList();
                    break;
            }
        }
    };

    /**
     * Loads modules for the current stair and secondary ids, from the cache file when present or
     * else by request after seeding courseModulars from the database.
     */
    private void getModularList(){
        JsonObject data = new JsonObject();

        // Both ids null happens on first run, after refresh switches course, or after a failure
        // cleared them; the first chapter and its first child become the selection and are
        // persisted with indexes 0.
        if (currStairId == null && currSecondaryId == null){
            currSecondaryIndex = 0;
            currStairIndex = 0;
            if (catalogueInfors != null && catalogueInfors.size() > 0){
                currStairId = catalogueInfors.get(0).getFirstTitileID();
                currStairTitle = catalogueInfors.get(0).getFirstTitle();
                // A first chapter with no children leaves currSecondaryId null, so the cache name
                // and request use the stair id alone.
                if (catalogueInfors.get(0).getConfiglist() != null && catalogueInfors.get(0).getConfiglist().size() > 0){
                    currSecondaryId = catalogueInfors.get(0).getConfiglist().get(0).getSecondTitleID();
                    currSecondaryTitle = catalogueInfors.get(0).getConfiglist().get(0).getSecondTitle();
                }
            }
            Utils.sharePreSave(activity, "CurrStairID", currStairId);
            Utils.sharePreSaveInteger(activity, "currStairIndex", currStairIndex);
            Utils.sharePreSave(activity, "CurrStairTitle", currStairTitle);
            Utils.sharePreSave(activity, "CurrSecondaryID", currSecondaryId);
            Utils.sharePreSaveInteger(activity, "currSecondaryIndex", currSecondaryIndex);
            Utils.sharePreSave(activity, "CurrSecondaryTitle", currSecondaryTitle);
        }
        title.setText(Utils.organizeTitle2(currStairTitle, currSecondaryTitle));

        //判断该级别二级目录是否有缓存
        File jsonFile = new File(Configure.folder_cache_Module + curentCourseId + File.separator + createModulesJsonName(currStairId, currSecondaryId));
        if (!jsonFile.exists()) {
            data.addProperty("BookID", curentCourseId);
            data.addProperty("FirstTitleID", currStairId);
            data.addProperty("SecondTitleID", currSecondaryId);
            data.addProperty("AppID", Configure.AppID);
            // Database rows are loaded before the request so getDatafailed has something to show
            // if the network call fails.
            getDataFromDB();
            function = "http://ot.learning.example/Api/DataHand/GetModuleConfigurationByFirstIDSecondID";
            HttpPostRequest request = new HttpPostRequest(activity, function, data, handler, false);
        } else {
            // Cached module file path is the stair id followed by the secondary id, as built by
            // createModulesJsonName.
            String jsonString = FileOperate.ReadFile(Configure.folder_cache_Module + curentCourseId + File.separator + createModulesJsonName(currStairId, currSecondaryId));
            if (!TextUtils.isEmpty(jsonString)) {
                recieveModuleInfos(jsonString);
                // Dismisses the loading dialog opened by getCatalogueList or onChildClick, since
                // no request follows on this path.
                DialogLoading.dismissDialog();
            }else {
                FileOperate.deleteFileOrDir(jsonFile);
                DialogUtil.createLoadingFailedDialog(activity, mHandler);
                DialogLoading.dismissDialog();
            }
        }
    }

    /**
     * Builds the cache file name for a chapter. Example: stair "5" with secondary "7" gives
     * "57.json"; stair "5" with secondary null, "" or "0" gives "5.json"; a stair id that is null,
     * "" or "0" gives null.
     */
    private String createModulesJsonName(String stairId, String secondaryId){
        String name = null;
        if (stairId != null && !"".equals(stairId) && !"0".equals(stairId)){
            name = stairId;
            if (secondaryId != null && !"".equals(secondaryId) && !"0".equals(secondaryId)){
                name += secondaryId;
            }
            name += ".json";
        }
        return name;
    }

    @SuppressLint("NewApi")
    public void verticalRun(final View view, float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setTarget(view);
        animator.setDuration(600).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float) animation.getAnimatedValue());
                view.invalidate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Head image click is forwarded to the host activity's handler as a message code
            // rather than handled here.
            case R.id.iv_main_head:
                activity.getHandler().sendEmptyMessage(1048595);
                break;
            case R.id.prl_drop_down:
                // Slide distance scales with the screen; on a 1080 by 1920 display it is 1920
                // times 0.7 plus 1080 times 0.21, which is 1344 plus 226.8, or 1570.8 pixels.
                float translationHeight = resolutionUtil.getDm().heightPixels * 0.7f + resolutionUtil.getDm().widthPixels * 0.21f;
                // The view's Boolean tag holds the panel state, false for closed; initView sets it
                // to false, so the cast never sees a null tag.
                if (!(boolean)v.getTag()) {
                    // Opening slides the panel down from fully hidden to 0 in shrinking steps and
                    // turns the arrow upside down.
                    AnimationUtil.setTranslationY(wavesView, -translationHeight, -translationHeight * 0.8f, -translationHeight * 0.6f, -translationHeight * 0.4f, -translationHeight * 0.2f, -translationHeight * 0.1f, 0);
                    AnimationUtil.setRotate(dropDown, 0, 180);
                    v.setTag(true);
                } else {
                    // Closing overshoots past the hidden position to 1.2 times the distance, then
                    // wobbles between 0.95 and 1.05 before settling at exactly the hidden offset.
                    AnimationUtil.setTranslationY(wavesView, 0, -translationHeight * 0.2f, -translationHeight * 0.6f, -translationHeight * 1, -translationHeight * 1.2f, -translationHeight * 1.18f, -translationHeight * 1.16f, -translationHeight * 1.14f, -translationHeight * 1.12f, -translationHeight * 1.1f, -translationHeight * 1.08f, -translationHeight * 1.06f, -translationHeight * 1.04f, -translationHeight * 1.02f, -translationHeight, -translationHeight * 0.99f, -translationHeight * 0.98f, -translationHeight * 0.97f, -translationHeight * 0.96f, -translationHeight * 0.95f, -translationHeight * 0.95f, -translationHeight * 0.96f, -translationHeight * 0.97f, -translationHeight * 0.98f, -translationHeight * 0.99f, -translationHeight, -translationHeight * 1.01f, -translationHeight * 1.02f, -translationHeight * 1.03f, -translationHeight * 1.04f, -translationHeight * 1.05f, -translationHeight * 1.05f, -translationHeight * 1.04f, -translationHeight * 1.03f, -translationHeight * 1.02f, -translationHeight * 1.01f, -translationHeight);
                    v.setTag(false);
                    AnimationUtil.setRotate(dropDown, 180, 0);
                }
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Views are looked up before anything uses them; the click listeners and the starting
        // animation below need dropLayout and wavesView.
        resolutionUtil = new ResolutionUtil(getActivity());
        head = (SimpleDraweeView) view.findViewById(R.id.iv_main_head);
        dropDown = (ImageView) view.findViewById(R.id.iv_drop_down);
        title = (TextView) view.findViewById(R.id.iv_main_title);
        dropLayout = (PercentRelativeLayout) view.findViewById(R.id.prl_drop_down);
        modules = (GridView) view.findViewById(R.id.gv_main_modules);

        wavesView = (PercentLinearLayout) view.findViewById(R.id.include_catalogue_waves);
        catalogue = (ExpandableListView) view.findViewById(R.id.elv_main_catalogue);

        initBgMusic();
        // The tag must be set before any click, since onClick casts it to boolean.
        dropLayout.setTag(false);
        Utils.setUserImage(activity, head);
        dropLayout.setOnClickListener(this);
        head.setOnClickListener(this);

        // Moves the catalogue panel straight to its hidden offset so the screen starts with the
        // panel closed.
        AnimationUtil.setTranslationY(wavesView, 0, -(resolutionUtil.getDm().heightPixels * 0.7f + resolutionUtil.getDm().widthPixels * 0.21f));

        AnimationUtil.setTranslationX(dropLayout);
        // Restores the last course and chapter selection saved by getModularList, onGroupClick and
        // onChildClick; a missing id keeps the default chapter logic in getModularList active.
        curentCourseId = Utils.sharePreGet(getActivity(), "CurrentCourseID");
        currStairId = Utils.sharePreGet(activity, "CurrStairID");
        currStairIndex = Utils.sharePreGetInteger(activity, "currStairIndex");
        currSecondaryId = Utils.sharePreGet(activity, "CurrSecondaryID");
        currSecondaryIndex = Utils.sharePreGetInteger(activity, "currSecondaryIndex");
        currStairTitle = Utils.sharePreGet(activity, "CurrStairTitle");
        currSecondaryTitle = Utils.sharePreGet(activity, "CurrSecondaryTitle");
        // The DAOs must exist before getCatalogueList, which reads from them at once.
        modularInforDao = new ModularInforDao();
        largeModularInfoDao = new LargeModularInfoDao();
        getCatalogueList();
        //获取系统消息
        getNotificationMessage();
    }

    private ModularInforDao modularInforDao;
    /**
     * Adds the stored module list for the current course and chapter to courseModulars unless an
     * entry with equal ids is already there; the clearCache preference drops all in-memory entries
     * first.
     */
    private void getDataFromDB(){
        if (SharedPreferencesUtils.sharePreGetBoolean(activity, "clearCache", false)){
            courseModulars.clear();
        }
        List<ModularInfor> gets = modularInforDao.getList(new ModularInfor(curentCourseId, currStairId, currSecondaryId));
        if (gets != null && gets.size() > 0){
            if (courseModulars.indexOf(new CourseModulars(curentCourseId, currStairId, currSecondaryId, gets)) == -1){
                courseModulars.add(new CourseModulars(curentCourseId, currStairId, currSecondaryId, gets));
            }
        }
    }

    private LargeModularInfoDao largeModularInfoDao;
    /**
     * Builds the large module list for the course from six fixed module ids merged with any rows
     * stored for it, appending each item not already in largeModularInfos as judged by equals.
     */
    private void getLargeModularDataFromDB(){
        if (SharedPreferencesUtils.sharePreGetBoolean(activity, "clearCache", false)){
            largeModularInfos.clear();
        }
        List<LargeModularInfo> newInfos = new ArrayList<>();
        newInfos.add(new LargeModularInfo("1", curentCourseId));
        newInfos.add(new LargeModularInfo("12", curentCourseId));
        newInfos.add(new LargeModularInfo("13", curentCourseId));
        newInfos.add(new LargeModularInfo("14", curentCourseId));
        newInfos.add(new LargeModularInfo("51", curentCourseId));
        newInfos.add(new LargeModularInfo("63", curentCourseId));
        // Example: if the database returns items with ids "1" and "20", gets becomes 1, 20, 12,
        // 13, 14, 51, 63 and each missing one is appended.
        List<LargeModularInfo> gets = largeModularInfoDao.getList(new LargeModularInfo("", curentCourseId));
        if (gets != null && gets.size() > 0){
            for (int i = 0; i < newInfos.size(); i++) {
                if (gets.indexOf(newInfos.get(i)) == -1){
                    gets.add(newInfos.get(i));
                }
            }
            for (int i = 0; i < gets.size(); i++) {
                if (largeModularInfos.indexOf(gets.get(i)) == -1){
                    largeModularInfos.add(gets.get(i));
                }
            }
        }else {
            for (int i = 0; i < newInfos.size(); i++) {
                if (largeModularInfos.indexOf(newInfos.get(i)) == -1){
                    largeModularInfos.add(newInfos.get(i));
                }
            }
        }
    }

    @Override
    protected void getDataSuccess(Message msg) {
        if (function.equals("http://ot.learning.example/Api/DataHand/GetCatalogueLists")) {
            // The catalogue branch leaves the loading dialog open because recieveCatalogueInfos
            // goes on to load modules.
            FileOperate.saveJsonData((String) msg.obj, Configure.folder_cache_Catalogue + curentCourseId + File.separator, "catalogue.json");
            recieveCatalogueInfos((String) msg.obj);
        } else if (function.equals("http://ot.learning.example/Api/DataHand/GetModuleConfigurationByFirstIDSecondID")) {
            FileOperate.saveJsonData((String) msg.obj, Configure.folder_cache_Module + curentCourseId + File.separator, createModulesJsonName(currStairId, currSecondaryId));
            recieveModuleInfos((String) msg.obj);
            DialogLoading.dismissDialog();
        }
    }

    @Override
    protected void getDatafailed(Message msg) {
        if (function.equals("http://ot.learning.example/Api/DataHand/GetCatalogueLists")){
            String jsonString = FileOperate.ReadFile(Configure.folder_cache_Catalogue + curentCourseId + File.separator + "catalogue.json");
            if (!TextUtils.isEmpty(jsonString)) {
                recieveCatalogueInfos(jsonString);
            } else {
                DialogUtil.createLoadingFailedDialog(activity, mHandler);
                DialogLoading.dismissDialog();
            }
        }else if (function.equals("http://ot.learning.example/Api/DataHand/GetModuleConfigurationByFirstIDSecondID")){
            // Even when the fallback grid is shown, the failure dialog below still opens so the
            // user can retry.
            if (courseModulars != null && courseModulars.size() > 0){
                int index = courseModulars.indexOf(new CourseModulars(curentCourseId, currStairId, currSecondaryId));
                if (index != -1){
                    List<ModularInfor> modularInfors = courseModulars.get(index).getModularInfors();
                    ReadingEventMsg eventMsg = new ReadingEventMsg();
                    eventMsg.setStairIndex(currStairIndex);
                    eventMsg.setSecondaryIndex(currSecondaryIndex);
                    eventMsg.setCatalogueArray(catalogueArray);
                    eventMsg.setCourseModulars(courseModulars);
                    ModularDownloadManager.getInstance(activity).unRegisterObserver(moduleAdapter);
                    moduleAdapter = new FunctionModuleAdapter(getActivity(), modularInfors, largeModularInfos, eventMsg, this);
                    modules.setAdapter(moduleAdapter);
                    ModularDownloadManager.getInstance(activity).registerObserver(moduleAdapter);
                }
            }
            // For this failure code the selection is cleared, so the retry through
            // getCatalogueList picks the first chapter again.
            if (msg.what == 1048578){
                currStairId = null;
                currSecondaryId = null;
            }
            DialogUtil.createLoadingFailedDialog(activity, mHandler);
            DialogLoading.dismissDialog();
        }
    }

    @Override
    public void refresh(String id) {
        if (id != null && !id.equals(curentCourseId)){
            curentCourseId = id;
            currStairId = null;
            currSecondaryId = null;
        }
        getCatalogueList();
        Utils.setUserImage(activity, head);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginOutEventMsg event) {
        // Clears the user picture when a logout message arrives.
        Utils.setEmptyImage(activity, head);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean isExpanded;
        if (catalogueInfors.get(groupPosition).getConfiglist() == null
                || catalogueInfors.get(groupPosition).getConfiglist().size() == 0){
            isExpanded = false;
            currStairId = catalogueInfors.get(groupPosition).getFirstTitileID();
            currStairIndex = groupPosition;
            currStairTitle = catalogueInfors.get(groupPosition).getFirstTitle();
            // A first-level-only chapter has no second level, so the secondary selection is
            // cleared and index 0 is stored.
            currSecondaryId = null;
            currSecondaryIndex = 0;
            currSecondaryTitle = null;
            Utils.sharePreSave(activity, "CurrStairID", currStairId);
            Utils.sharePreSaveInteger(activity, "currStairIndex", currStairIndex);
            Utils.sharePreSave(activity, "CurrStairTitle", currStairTitle);
            Utils.sharePreSave(activity, "CurrSecondaryID", currSecondaryId);
            Utils.sharePreSaveInteger(activity, "currSecondaryIndex", currSecondaryIndex);
            Utils.sharePreSave(activity, "CurrSecondaryTitle", currSecondaryTitle);
            getModularList();
            // Toggles the drop-down, which is open while the catalogue can be tapped, so the panel
            // closes after the choice.
            dropLayout.performClick();
        }else {
            isExpanded = true;
        }
        return isExpanded;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        currStairId = catalogueInfors.get(groupPosition).getFirstTitileID();
        currStairIndex = groupPosition;
        currSecondaryIndex = childPosition;
        currStairTitle = catalogueInfors.get(groupPosition).getFirstTitle();
        currSecondaryId = catalogueInfors.get(groupPosition).getConfiglist().get(childPosition).getSecondTitleID();
        currSecondaryTitle = catalogueInfors.get(groupPosition).getConfiglist().get(childPosition).getSecondTitle();
        Utils.sharePreSave(activity, "CurrStairID", currStairId);
        Utils.sharePreSave(activity, "CurrStairTitle", currStairTitle);
        Utils.sharePreSave(activity, "CurrSecondaryID", currSecondaryId);
        Utils.sharePreSave(activity, "CurrSecondaryTitle", currSecondaryTitle);
        Utils.sharePreSaveInteger(activity, "currStairIndex", currStairIndex);
        Utils.sharePreSaveInteger(activity, "currSecondaryIndex", currSecondaryIndex);
        //获取当前一二级目录对应的模块
        DialogLoading.showDialog(activity, "");
        getModularList();
        dropLayout.performClick();
        return false;
    }

    /**
     * Replaces the module list of an existing entry for the current ids in place, or appends a new
     * entry, so courseModulars holds at most one entry per triple it adds.
     */
    private void addModularList(List<ModularInfor> modularInfors) {
        CourseModulars temp = new CourseModulars(curentCourseId, currStairId, currSecondaryId, modularInfors);
        if (courseModulars.contains(temp)) {
            CourseModulars oldModulars = courseModulars.get(courseModulars.indexOf(temp));
            oldModulars.setModularInfors(modularInfors);
        } else {
            courseModulars.add(temp);
        }
    }


    public PercentRelativeLayout getDropLayout() {
        return dropLayout;
    }

    private String functionNotification;
    private NotificationMessage notificationMessage;
    /**
     * Handles replies for the notification requests; both requests share functionNotification, so
     * it names the last one sent.
     */
    private Handler notificationHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This code is the success reply; only the first message in the list is
                // considered.
                case 1048577:
                    if ("http://ot.learning.example/api/MessagePush/GetNewMessage".equals(functionNotification)) {
                        Gson gson = new Gson();
                        List<NotificationMessage> messages = gson.fromJson(
                                (String) msg.obj,
                                new TypeToken<List<NotificationMessage>>() {
                                }.getType());
                        if(messages != null && messages.size() > 0){
                            notificationMessage = messages.get(0);
                            String messageID = Utils.sharePreGet(activity, "notificationMessageID");
                            // The dialog appears only when the newest message id differs from the
                            // one stored under that preference key.
                            if (!notificationMessage.getID().equals(messageID)){
                                //弹出提示窗
                                DialogUtil.createPushNotoficationDialog(activity, notificationMessage, notificationHandler);
                                // Sending this request reassigns functionNotification, so its
                                // reply lands in the empty branch below and is ignored.
                                recordOpenMessageTimes(notificationMessage.getID());
                            }
                        }

                    } else if ("http://ot.learning.example/api/MessagePush/AddOpenMessageNumber".equals(functionNotification)) {

                    }
                    break;
                // 打开推送消息对应的活动页面
                case 1048630:
                    Intent intent = new Intent();
                    intent.setClass(activity, ActivityInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ACTIVITY_URL", notificationMessage.getJumpLink());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Only logged-in users are asked for push messages, since the request carries the stored user
     * id.
     */
    private void getNotificationMessage(){
        if (UserControlService.getInstance().userIsLogin()){
            functionNotification = "http://ot.learning.example/api/MessagePush/GetNewMessage";
            JsonObject data = new JsonObject();
            data.addProperty("ID", Configure.AppID);
            data.addProperty("UserID", Utils.sharePreGet(activity, "UserID"));
            HttpPostRequest request = new HttpPostRequest(
                    getActivity(), functionNotification, data,
                    notificationHandler, false);
        }
    }

    private void recordOpenMessageTimes(String messageID){
        functionNotification = "http://ot.learning.example/api/MessagePush/AddOpenMessageNumber";
        JsonObject data = new JsonObject();
        data.addProperty("ID", messageID);
        HttpPostRequest request = new HttpPostRequest(
                getActivity(), functionNotification, data,
                notificationHandler, false);
    }

    private MediaPlayer player;
    /**
     * Player is created only when the music preference, default true, is on; otherwise it stays
     * null until startBgMusic runs with the preference on.
     */
    private void initBgMusic(){
        boolean isBgMusic = Utils.sharePreGetBoolean(activity, "isBgMusic", true);
        if (isBgMusic){
            player = new MediaPlayer();
            MediaPlayerUtil.play(activity, player, "soundEffect/bg.mp3");
        }
    }

    private void startBgMusic(){
        boolean isBgMusic = Utils.sharePreGetBoolean(activity, "isBgMusic", true);
        if (isBgMusic){
            // A null player means music was off at start or has just been turned on, so a new one
            // is created and started from the asset.
            if (player == null){
                player = new MediaPlayer();
                MediaPlayerUtil.play(activity, player, "soundEffect/bg.mp3");
            }else {
                if (!player.isPlaying()){
                    player.start();
                }
            }
        }
    }

    private void pauseBgMusic(){
        // Null check covers the case where music was never enabled.
        if (player != null && player.isPlaying()){
            player.pause();
        }
    }

    /**
     * Simulates a tap on every displayed grid item whose module id is "10", reusing that item's
     * own click handling.
     */
    private void trainingChannel(){
        if (moduleAdapter != null){
            List<FunctionModuleHolder> displayItems = moduleAdapter.getDisplayHolders();
            for (int i = 0; i < displayItems.size(); i++) {
                FunctionModuleHolder holder = displayItems.get(i);
                if (holder.getData() != null && "10".equals(holder.getData().getModuleID())){
                    holder.performClick();
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayAuthorityMsg event){
        if (event != null){
            String msg = "onEventMainThread收到了消息：" + event.fuctionDesc;
            Log.e("onEventMainThread", msg);
            // Only replies to the request sent with the "Main" tag by startEbookActivity are
            // handled; replies for other screens are skipped.
            if (event.reqParams != null && "Main".equals(event.reqParams)){
                String data = event.authority;
                List<PurchaseInfo> purchaseInfos = new Gson().fromJson(data, new TypeToken<List<PurchaseInfo>>() {
                }.getType());
                // The stored purchase list is overwritten with the server's, so the next
                // startEbookActivity check uses it.
                new PurchaseInfoDao().cover(purchaseInfos);
                getInEbook(eventMsg);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IngorePayMsg event){
        // When the pay step is skipped for the e-book model, the reader opens with the saved
        // message.
        if ("ebook".equals(event.model)){
            getInEbook(eventMsg);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivitiveMsg event){
        // This message value routes to the shortcut that taps module "10".
        if ("SSK".equals(event.msg)){
            trainingChannel();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayMethodEntity event){
        // Records a statistics event for the chosen payment way, matched by substring of its name;
        // other names record nothing.
        if (event != null){
            if (event.PayWayName.contains("微信")){
                Statistics.onEvent(activity, "btn_zhifu_weixin");
            }else if (event.PayWayName.contains("支付宝")){
                Statistics.onEvent(activity, "btn_zhifu_zhifubao");
            }else if (event.PayWayName.contains("cancel")){
                Statistics.onEvent(activity, "btn_zhifu_cancel");
            }
        }
    }

    @Override
    public void startEbookActivity(ModularInfor infor, ReadingEventMsg eventMsg) {
        // Kept in the field because the pay path finishes in an event handler that has no access
        // to this argument.
        this.eventMsg = eventMsg;
        List<PurchaseInfo> purchaseInfos = new PurchaseInfoDao().getList();
        if (purchaseInfos != null){
            String courseId = Utils.sharePreGet(activity, "CurrentCourseID");
            if (!purchaseInfos.contains(new PurchaseInfo(courseId))){
                SharedPreferencesUtils.sharePreSave(activity, "ingroeUIPay", "true");
                //进入服务器获取则观权限
                new PayActionDo(activity).doPayOptionResult("Main");
            }else {
                getInEbook(eventMsg);
            }
        }else {
            SharedPreferencesUtils.sharePreSave(activity, "ingroeUIPay", "true");
            //进入服务器获取则观权限
            new PayActionDo(activity).doPayOptionResult("Main");
        }
    }

    /**
     * The message is posted as sticky before the reader activity starts, so that activity can
     * receive it when it registers.
     */
    private void getInEbook(ReadingEventMsg eventMsg){
        Statistics.onEvent(activity, "click_module_diandu");
        EventBus.getDefault().postSticky(eventMsg);
        Intent intent = new Intent(activity, DianDuActivity.class);
        startActivity(intent);
    }

}
