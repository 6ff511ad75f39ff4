/*
 * Lists the dubbing modules of a book in a gallery and runs an optional event entry that
 * downloads, unpacks and opens an activity package. The module list is fetched by posting the
 * intent's IDs with tag 1; the package address is fetched with tag 2; both replies come back
 * through onComplete, which routes on that tag. Download progress, download completion, unpack
 * results and failures all come back as messages to handler, so view updates happen on the thread
 * that created the activity. The gif pumpkin and img_item1 are disabled while a fetch, download or
 * unpack runs, and are re-enabled by the failure paths, the unpack result and onResume.
 */
package com.king.sysclearning.dub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.ClassInfoAty;
import com.king.sysclearning.activity.JoinClassAty;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.adpter.GalleryImageAdp;
import com.king.sysclearning.dub.base.BaseActivity;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.JSONUtil;
import com.king.sysclearning.dub.utils.KingSoftHttpManager;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.dub.weight.MyGallery;
import com.king.sysclearning.utils.BaseArchiver;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.utils.ZipArchiver;
import com.king.sysclearning.widght.ExtGifImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for download progress; handler reads the percentage from arg1.
     */
    public static final int DOWNLOAD_START_PROGRESS = 1048729;

    private TextView tv_title;

    private TextView tv_notic;

    private TextView tv_mine;

    private ImageButton img_mine;

    private String TAG = "MainActivity";

    private KingSoftHttpManager mHttpClient;

    private MyGallery gallery;

    private LinearLayout linearDot;

    //上一个
    private ImageView img_back;

    private GalleryImageAdp aImageAdp;

    private TextView tv_voice;

    private PercentRelativeLayout boxLayout;

    private PercentRelativeLayout back_layout;
    private ImageButton img_item1;

    private ProgressBar progress;

    private ExtGifImageView gifView;

    /**
     * Handle of the running package download, kept so that onDestroy and the handler's failure
     * branch can cancel it.
     */
    private org.xutils.common.Callback.Cancelable cancelable;

    private String BookID;
    private String FirstTitleID;
    private String SecondTitleID;
    private String ModularID;
    private String SourcePath;
    private String IsActive;

    /**
     * Module list from the tag 1 reply; the gallery position indexes into it, and the same list
     * object is also stored in SysApplication.
     */
    private ArrayList<VoiceItemBean> liBeans = new ArrayList<VoiceItemBean>();

    /**
     * Click counter for the title; its parity chooses which class screen opens next.
     */
    private int types = 0;

    /**
     * Handles every reply from mHttpClient; the int tag is the third argument given to
     * startQueuePost, 1 for the module list and 2 for the package address.
     */
    KingSoftHttpManager.OnQueueComplete onComplete = new KingSoftHttpManager.OnQueueComplete() {

        @Override
        public void onQueueStart(int tag) {

        }

        @Override
        public void onCompleteSu(KingSoftResultBean result, int tag) {
            // The progress dialog and the pumpkin are released before any result check, so every
            // reply, good or bad, makes the entry clickable again.
            S_DialogUtil.dismissDialog();
            gifView.setEnabled(true);
            if (result != null) {
                if (result.Success) {
                    switch (tag) {
                        /*模块信息 列表*/
                        case 1:
                            if (liBeans != null) {
                                liBeans.clear();
                            }
                            // The list is replaced rather than refilled, so liBeans,
                            // SysApplication and the adapter all get the parsed list.
                            liBeans = KingSoftParasJson.getListByJson(result.data, VoiceItemBean.class);
                            SysApplication.getInstance().setLiBeans(liBeans);
                            // One dot is added per module before the adapter fills the gallery, so
                            // that updateDot has a child for each position.
                            initDots();
                            aImageAdp.setDate(liBeans);

                            tv_title.setVisibility(View.VISIBLE);
                            tv_mine.setVisibility(View.VISIBLE);
                            img_mine.setVisibility(View.VISIBLE);

                            break;

                        //下载
                        case 2:

                            // A null bean or an empty address ends this branch silently, with the
                            // dialog already dismissed.
                            VoiceItemBean bean = (VoiceItemBean) KingSoftParasJson.getObjectByJson(result.data, VoiceItemBean.class);
                            String url = null;
                            if (bean == null) {
                                return;
                            }
                            url = bean.getModuleAddress();
                            if (isNull(url)) {
                                return;
                            }
                            //解压地址,默认为压缩包的文件名
                            String saveFile = url.substring(url.lastIndexOf("/") + 1);

                            // The unpack folder name comes from the archive name, for example an
                            // address ending in pack.zip gives "pack/" under
                            // Configure.folder_Active.
                            saveFile = saveFile.replace(".zip", "") + "/";

                            String url1 = Configure.folder_Active + saveFile;
                            // The folder path is stored before the existence check; when the
                            // download runs, the unpack result later overwrites it with the name
                            // reported by the archiver.
                            SysApplication.getInstance().setHalloweenHead(url1);
                            File file = new File(url1);
                            // An existing folder means the package was unpacked before, so the
                            // activity opens at once with no download.
                            if(file.exists()){

                                gifView.setEnabled(true);

                                Intent intent = new Intent(MainActivity.this, HalloweenAty.class);
                                intent.putExtra("url", url1);
                                MainActivity.this.startActivity(intent);

                                CheckActivityIn();

                                img_item1.setEnabled(true);

                            }else {
                                downLoadFile(url);
                            }
                            break;

                        default:
                            break;
                    }

                } else {
                    // A reply whose Success is false shows the server's Message text as a toast.
                    BaseActivity.ShowToast(MainActivity.this, result.Message + "");
                }

            } else {
                BaseActivity.ShowToast(MainActivity.this, getResources().getString(R.string.getdata_error));
            }
        }

        @Override
        public void onCompleteFail(final VolleyError volleryError, int tag) {

            gifView.setEnabled(true);
            S_DialogUtil.dismissDialog();
            // A toast appears only when there is no network response at all; errors that carry a
            // server response only close the dialog.
            if (volleryError.networkResponse == null) {
                BaseActivity.ShowToast(MainActivity.this, getResources().getString(R.string.network_error));
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_voice);

        // The server root is stored globally before any request is built.
        SysApplication.getInstance().setServer_head(HttpLoc.HTTP_HEAD);

        Intent intent = getIntent();
        BookID = intent.getStringExtra("BookID");
        FirstTitleID = intent.getStringExtra("FirstTitleID");
        SecondTitleID = intent.getStringExtra("SecondTitleID");
        ModularID = intent.getStringExtra("ModularID");
        SourcePath = intent.getStringExtra("SourcePath");
        SysApplication.getInstance().setHeadSource(SourcePath);
        IsActive = intent.getStringExtra("IsActive");

        // Only the exact string "1" turns the event on; a null, empty or other value stores 0.
        if (isNull(IsActive) || !IsActive.equals("1")) {
            SysApplication.getInstance().setHalloween(0);
        } else {
            SysApplication.getInstance().setHalloween(1);
        }

        initView();

        initData();

        //是否是万圣节活动
        if (SysApplication.getInstance().getHalloween() == 1) {

            gifView.setVisibility(View.VISIBLE);
            tv_notic.setVisibility(View.VISIBLE);
        }

        saveImg();

    }

    @Override
    protected void onDestroy() {
        // Stops a download still in progress, so its callbacks do not post to a closed screen.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        cancelable = null;
        // Drops progress and unpack messages still queued for this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void initView() {

        // The listener is attached before initData runs, because initData starts the first request
        // right after initView.
        mHttpClient = new KingSoftHttpManager(this);
        mHttpClient.setOnQueueCompleteListener(onComplete);

        //title
        tv_title = (TextView) findViewById(R.id.tv_title);
        //底部提示
        tv_notic = (TextView) findViewById(R.id.tv_notic);

        //我的配音
        tv_mine = (TextView) findViewById(R.id.tv_mine);
        img_mine = (ImageButton) findViewById(R.id.img_mine);
        img_mine.setOnClickListener(this);

        //thumb list
        gallery = (MyGallery) findViewById(R.id.gallery);
        aImageAdp = new GalleryImageAdp(MainActivity.this);
        gallery.setAdapter(aImageAdp);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The title colour cycles every three items: position 0 gives blue, 1 red, 2
                // yellow, and position 4 gives red again because 4 % 3 is 1.
                int draw = R.drawable.box_blue;

                if (position % 3 == 0) {

                    draw = R.drawable.box_blue;

                } else if (position % 3 == 1) {

                    draw = R.drawable.box_red;

                } else if (position % 3 == 2) {

                    draw = R.drawable.box_yellow;
                }

                tv_title.setBackgroundResource(draw);

                updateDot(position);

                // get(position) is called on the list shown by the adapter, so the title text
                // follows the selected module.
                if (liBeans != null && liBeans.get(position) != null) {
                    VoiceItemBean bean = liBeans.get(position);
                    tv_title.setText(bean.getVideoTitle() + "");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(MainActivity.this, VideoInfoActivity.class);
                Bundle bundle = new Bundle();

                //传递模块列表和当前选中的item实体
                if (liBeans!=null&&liBeans.get(position)!=null){

                    VoiceItemBean bean = liBeans.get(position);
                    bundle.putSerializable("Bean", bean);
                    bundle.putSerializable("Beans", liBeans);
                    bundle.putString("id",bean.getID());
                    bundle.putString("BookID",BookID);
                    bundle.putString("SourcePath",SourcePath);
                    intent.putExtras(bundle);
                }

                intent.putExtra("position", position);

                //记录选中的位置
                SysApplication.getInstance().setPosition(position);

                startActivity(intent);

            }
        });

        linearDot = (LinearLayout) findViewById(R.id.dot);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        tv_voice = (TextView) findViewById(R.id.tv_voice);
        tv_voice.setOnClickListener(this);

        boxLayout = (PercentRelativeLayout) findViewById(R.id.box_layout);
        boxLayout.setOnClickListener(this);

        back_layout = (PercentRelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);

        img_item1 = (ImageButton) findViewById(R.id.img_item1);

        progress = (ProgressBar) findViewById(R.id.pgs_item_grid_module);

        //南瓜
        gifView = (ExtGifImageView) findViewById(R.id.my_gifview);
        // The pumpkin uses two gifs, one for the idle state and one for the pressed state.
        int defaultGif = R.drawable.icon_pumpkin_default;
        int pressedGif = R.drawable.icon_pumpkin_pressed;
        //去掉白边
        gifView.setBackground(null);
        gifView.setGifs(defaultGif, pressedGif);
        // A tap plays the sound and disables the pumpkin; the address request starts only when the
        // gif animation completes.
        gifView.setGifClickListener(new ExtGifImageView.GifClickListener() {
            @Override
            public void onGifClick(View v) {

                MediaPlayerUtil.play(MainActivity.this, "soundEffect/bundled.mp3");
                gifView.setEnabled(false);

            }
        });

        gifView.setGifAnimationCompletedListener(new ExtGifImageView.GifAnimationCompletedListener() {
            @Override
            public void onGifAnimationCompleted() {


                getDownLoadUrl();

            }
        });


    }

    /**
     * 获取模块分类心思
     */
    private void initData() {
        // The dialog stays up until onComplete dismisses it on success or failure.
        S_DialogUtil.showProgressDialog(this);

        Map<String, String> mapPost = new HashMap<String, String>();

        Map<String, String> mapPost1 = new HashMap<String, String>();
        // Each ID is concatenated with "", so a missing extra is sent as the text "null" and not
        // dropped.
        mapPost.put("BookID", BookID + "");
        mapPost.put("FirstTitleID", FirstTitleID + "");
        mapPost.put("SecondTitleID", SecondTitleID + "");
        mapPost.put("FirstModularID", ModularID + "");

        // The IDs are sent as one JSON string under the single form key "Data".
        String jsoString = JSONUtil.convertObjectToJSONData(mapPost);
        System.out.println("jsoString =>" + jsoString);

        mapPost1.put("Data", jsoString);
        String url = HttpLoc.HTTP_HEAD + HttpLoc.MODEL_LIST;

        // Tag 1 routes the reply to the list branch of onComplete.
        mHttpClient.startQueuePost(url, mapPost1, 1);
    }

    private void initDots() {
        if (liBeans != null) {
            for (int i = 0; i < liBeans.size(); i++) {
                View view = new View(this);

                // Each dot is 18 by 18 pixels, and every dot except the first has a 30 pixel left
                // gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);

                if (i != 0)
                    params.leftMargin = 30;
                view.setLayoutParams(params);
                view.setBackgroundResource(R.drawable.selecter_dot);
                linearDot.addView(view);
            }
        }
    }

    /**
     * Enables only the dot whose index equals page and disables all others; a page outside the
     * child range disables every dot.
     */
    private void updateDot(int page) {
        for (int i = 0; i < linearDot.getChildCount(); i++) {
            linearDot.getChildAt(i).setEnabled(i == page);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_layout://返回上一页
            case R.id.img_back://返回上一页

                // The screen is finished first, then CheckActivityOut runs for the exit.
                this.finish();
                CheckActivityOut();

                break;
            case R.id.img_mine://我的配音 box
            case R.id.tv_voice://我的配音
            case R.id.box_layout://box
                // Three views open the same voice box screen, and each tap logs the same analytics
                // event.
                MobclickAgent.onEvent(this, "btn_dub_box");

                startActivity(new Intent(this, VoiceBoxAty.class));
                CheckActivityIn();

                break;


            case R.id.img_item1://万圣节入口

                MobclickAgent.onEvent(this, "click_halloween_entrance");

                // The entry is disabled right after the request starts, so repeated taps do not
                // start more downloads while one runs.
                getDownLoadUrl();

                img_item1.setEnabled(false);

                break;

            case R.id.tv_title://切换班级 进入班级

                // The counter is raised before the check, so the first tap gives 1 and opens
                // JoinClassAty, the second gives 2 and opens ClassInfoAty, and so on.
                types++;
                if (types % 2 == 0) {

                    startActivity(new Intent(this, ClassInfoAty.class));

                } else {
                    startActivity(new Intent(this, JoinClassAty.class));
                }
                CheckActivityIn();

                break;

            default:
                break;
        }
    }

    /**
     * @param info 下载地址
     */
    private void downLoadFile(String info) {

        //显示进度
        progress.setVisibility(View.VISIBLE);
        //创建目录
        Utils.createFileDirectory(Configure.folder_Active);
        //设置保存路径
        String targetName = Configure.folder_Active + info.substring(info.lastIndexOf("/") + 1);
        // The target is the folder plus the last path part of the address, for example pack.zip in
        // Configure.folder_Active.
        Log.d("download", "targetName: " + targetName);
        Log.d("download", "URL: " + info);
        //网络请求
        RequestParams params = new RequestParams(info);
        // 设置断点续传
        params.setAutoResume(true);
        // 不自动对根据请求信息创建文件名进行重命名
        params.setAutoRename(false);
        //设置保存路径
        params.setSaveFilePath(targetName);
        //设置快速取消
        params.setCancelFast(true);

        // The request runs on xUtils' own threads; each callback forwards to handler instead of
        // touching views directly, except onError, which also re-enables img_item1.
        cancelable = x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            //取消时候执行
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
                Log.d("onCancelled", "onCancelled---->");

            }

            //错误执行
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.d("onError", "onError---->" + arg0.getMessage());
                Message message = new Message();
                // Uses the shared failure code, which cancels the download, re-enables both
                // entries, hides the bar and toasts this text.
                message.what = 1048601;
                message.obj = "网络异常,请检查您的网络";
                handler.sendMessage(message);

                img_item1.setEnabled(true);
            }

            @Override
            public void onFinished() {
                Log.d("onFinished", "onFinished");
            }

            @Override
            public void onSuccess(File result) {
                Log.d("onSuccess", "onSuccess---->" + result.getAbsolutePath());
                Log.d("download", "下载完成开始解压");
                Message message = new Message();
                message.what = 1048597;
                // targetName is sent rather than result's path, so the unpack step reads the path
                // built above.
                message.obj = targetName;
                handler.sendMessage(message);
            }

            //进度值变化，百分比
            @Override
            public void onLoading(long total, long current, boolean arg2) {
                // The fraction is turned into a whole percent, for example 512 of 2048 bytes gives
                // 0.25 and arg1 25.
                float progress = (float) current / total;
                Log.d("onLoading", "inProgress" + (int) (progress * 100));

                Message msg = new Message();
                msg.what = DOWNLOAD_START_PROGRESS;
                msg.arg1 = (int) (progress * 100);
                handler.sendMessage(msg);
            }

            //开始网络请求后
            @Override
            public void onStarted() {

                Log.d("onStarted", "onStarted");
            }

            //等待请求
            @Override
            public void onWaiting() {
                Log.d("onWaiting", "onWaiting");
            }
        });

    }

    /**
     * 解压失败,完成
     */

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1048601:
                case 1048600:
                    // Both failure codes share this branch; cancelling makes sure a failed or
                    // out-of-space run leaves no download going.
                    if (cancelable != null && !cancelable.isCancelled()) {
                        cancelable.cancel();
                        cancelable = null;

                    }
                    //南瓜可以再次点击
                    gifView.setEnabled(true);
                    img_item1.setEnabled(true);
                    progress.setVisibility(View.GONE);

                    BaseActivity.ShowToast(MainActivity.this, (String) msg.obj);

                    break;

                case 1048598:
                    //南瓜可以再次点击
                    gifView.setEnabled(true);

                    img_item1.setEnabled(true);

                    // arg1 1 marks a finished unpack, where obj is the unpacked name; any other
                    // value marks a failure, where obj is the text to show.
                    if (msg.arg1 == 1) {
                        BaseActivity.ShowToast(MainActivity.this, "成功解压");
                        progress.setVisibility(View.GONE);
                        String fileName = (String) msg.obj;
                        System.out.println("fileName ==> " + fileName);

                        // The stored path is replaced by the name the archiver reported, and that
                        // name is passed on as the "url" extra.
                        SysApplication.getInstance().setHalloweenHead(fileName);

                        Intent intent = new Intent(MainActivity.this, HalloweenAty.class).putExtra("url", fileName);
                        startActivity(intent);
                        CheckActivityIn();

                    } else {
                        progress.setVisibility(View.GONE);
                        BaseActivity.ShowToast(MainActivity.this, (String) msg.obj);
                    }

                    break;

                // The download has finished, so extraction moves to a worker thread and the entry
                // buttons stay disabled until it reports back.
                case 1048597:
                    // zipFile is the targetName sent by onSuccess; the folder name is derived from
                    // it the same way as in the tag 2 branch.
                    String zipFile = (String) msg.obj;

                    //解压地址,默认为压缩包的文件名
                    String saveFile = zipFile.substring(zipFile.lastIndexOf("/") + 1);

                    saveFile = saveFile.replace(".zip", "") + "/";

                    try {
                        // Unpacking runs on its own thread so the archive work stays off the
                        // handler's thread.
                        Check_UnZip unZip = new Check_UnZip(zipFile, saveFile);
                        unZip.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    img_item1.setEnabled(false);
                    gifView.setEnabled(false);
                    break;

                case DOWNLOAD_START_PROGRESS:
                    //设置进度
                    int pro = msg.arg1;
                    System.out.println("pro ==> " + pro);
                    // Values above 100 are capped, and reaching 100 shows a toast that unpacking
                    // is next.
                    if (pro >= 100) {
                        pro = 100;
                        BaseActivity.ShowToast(MainActivity.this, "正在解压，请稍候....");
                    }

                    progress.setProgress(pro);

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Worker thread that checks free space and entry paths, unpacks the downloaded archive into
     * Configure.folder_Active and reports the result to handler with code 1048598 or 1048600.
     */
    public class Check_UnZip extends Thread {
        private String fileUrl;
        private String unzipTo;

        //子线程完成解压过程，在UI主线程回调解压完成
        public Check_UnZip(String file, final String unzipTo) throws IOException {
            // Only stores the two paths; no file work happens until run.
            this.unzipTo = unzipTo;
            this.fileUrl = file;
        }

        @Override
        public void run() {
            // One Message is shared by the success callback and the failure path; each fills what,
            // arg1 and obj before sending.
            final Message msg = new Message();

            final File file = new File(fileUrl);

            try {
                // Free space must be at least three times the archive size: a 10 MB archive with
                // 25 MB free fails, because 30 MB exceeds 25 MB.
                if (file.length() * 3 > getAvaliableBytes()) {
                    msg.what = 1048600;
                    msg.obj = "手机可用空间不足";
                    handler.sendMessage(msg);
                } else {
                    //解压缩路径
                    String unrarPath = Configure.folder_Active;

                    // Every entry name is checked before any file is written; an IOException here
                    // skips extraction and is reported through the catch below.
                    checkEntries(file, unrarPath);

                    ZipArchiver rar = new ZipArchiver();
                    rar.doUnArchiver(fileUrl, unrarPath, null, "UTF-8", new BaseArchiver.IArchiverListener() {
                        //完成解压后执行
                        @Override
                        public void onEndArchiver(String unZipFileName) {
                            Log.e("解压", "unZipFileName: " + unZipFileName);

                            // The success message is sent before the archive is deleted, so the
                            // next screen may open while the delete is still running.
                            msg.what = 1048598;
                            msg.obj = unZipFileName;
                            msg.arg1 = 1;
                            handler.sendMessage(msg);

                            deletZipFile(file);
                        }

                        @Override
                        public void onProgressArchiver(int arg0, int arg1) {

                        }

                        @Override
                        public void onStartArchiver() {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, from the entry check or from extraction, sends failure code
                // 1048598 with arg1 -1 and removes the downloaded archive.
                msg.what = 1048598;
                msg.arg1 = -1;
                msg.obj = "解压失败";
                handler.sendMessage(msg);

                //解压失败，先删除原文件
                deletZipFile(file);

            }

        }

        /**
         * Throws if any entry would resolve outside destDir; an entry that resolves exactly to
         * destDir is allowed.
         */
        private void checkEntries(File zip, String destDir) throws IOException {
            File baseDir = new File(destDir).getCanonicalFile();
            String basePath = baseDir.getPath();
            // A trailing separator is added so that a sibling such as /data/activeX does not pass
            // as a child of /data/active.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            ZipFile zipFile = new ZipFile(zip);
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // Canonical resolution folds ".." parts, so with base /data/active an entry
                    // "../x" becomes /data/x and is rejected, while "pack/a.png" passes.
                    String path = new File(baseDir, name).getCanonicalPath();
                    if (!path.equals(basePath) && !path.startsWith(basePrefix)) {
                        throw new IOException("Zip entry outside target folder: " + name);
                    }
                }
            } finally {
                // The archive is closed whether the scan passes or throws.
                zipFile.close();
            }
        }


    }

    /**
     * Coming back to this screen clears any disabled state left by an earlier download or unpack.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //回到到首页，记录还原默认状态
        gifView.setEnabled(true);
        img_item1.setEnabled(true);
    }

    /**
     * 获取下载地址
     */
    public void getDownLoadUrl() {

        //加载提示
        S_DialogUtil.showProgressDialog(this);
        Map<String, String> mapPost = new HashMap<String, String>();

        // BookID is sent as an empty value, so the package address does not depend on the current
        // book.
        mapPost.put("BookID", "");

        String url = HttpLoc.HTTP_HEAD + HttpLoc.DOWNLOAD;

        // Tag 2 routes the reply to the download branch of onComplete, which either opens the
        // unpacked folder or starts downLoadFile.
        mHttpClient.startQueuePost(url, mapPost, 2);
    }
}
