/*
 * Shows a gallery of dubbing items for the book, chapter and module passed in the launching
 * intent, and also handles the entry to an event resource package. On create, the intent extras
 * are stored in the application singleton, the views are wired and a list request is queued with
 * tag 1. The shared onComplete listener routes each reply by its tag: tag 1 fills the gallery and
 * its dots, and tag 2 returns a package address. For tag 2, the activity opens the
 * already-unpacked folder, or downloads the zip with xUtils and unpacks it on a Check_UnZip
 * thread. Download and unzip callbacks report back only through handler messages, so every view
 * change happens on the main thread.
 */
package com.valrelio.sysclearning.dub.activity;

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
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.KingSoftResultBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoiceItemBeanRenJiao;
import com.valrelio.sysclearning.dub.adpter.GalleryImageAdpRenJiao;
import com.valrelio.sysclearning.dub.base.BaseActivityRenJiao;
import com.valrelio.sysclearning.dub.utils.HttpLocRenJiao;
import com.valrelio.sysclearning.dub.utils.JSONUtilRenJiao;
import com.valrelio.sysclearning.dub.utils.KingSoftHttpManagerRenJiao;
import com.valrelio.sysclearning.dub.utils.KingSoftParasJsonRenJiao;
import com.valrelio.sysclearning.dub.utils.S_DialogUtilRenJiao;
import com.valrelio.sysclearning.dub.weight.MyGalleryRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.AppCipherRenJiao;
import com.valrelio.sysclearning.utils.BaseArchiverRenJiao;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.valrelio.sysclearning.utils.MediaPlayerUtilRenJiao;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.valrelio.sysclearning.utils.ZipArchiverRenJiao;
import com.valrelio.sysclearning.widght.ExtGifImageViewRenJiaoRenJiao;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description 首页
 */
public class MainActivityRenJiao extends BaseActivityRenJiao implements
        View.OnClickListener {

    /**
     * Tag used only for logging.
     */
    private String TAG = "MainActivity";
    private MyGalleryRenJiao gallery;
    private GalleryImageAdpRenJiao aImageAdp;
    private LinearLayout linearDot;
    private ImageView img_back;
    private KingSoftHttpManagerRenJiao mHttpClient;
    /**
     * Holds the items behind the gallery, in gallery order. The tag 1 reply replaces it, so
     * adapter positions, dot indexes and list indexes all refer to the same item.
     */
    private ArrayList<VoiceItemBeanRenJiao> liBeans = new ArrayList<>();
    private TextView tv_title, tv_voice;
    private PercentRelativeLayout boxLayout, back_layout;
    /**
     * Counts taps on the title. This class only ever increments it.
     */
    private int types = 0;
    private String BookID, FirstTitleID, SecondTitleID, ModularID, SourcePath, IsActive;
    private TextView tv_gc, tv_notic;
    private ImageButton img_mine, img_gc, img_item1;
    PercentRelativeLayout layout_title;
    private ExtGifImageViewRenJiaoRenJiao gifView;
    private ProgressBar progress;
    /**
     * Message code for download progress, where arg1 holds the percent. It shares the handler's
     * switch with the other message codes used below.
     */
    public static final int DOWNLOAD_START_PROGRESS = 1048729;
    /**
     * Handle to the running download, if any. Clicks, the download-failure case and onDestroy
     * cancel the download through this handle.
     */
    private org.xutils.common.Callback.Cancelable cancelable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The singleton setters run before initView and initData, so the server head and source
        // path are set before the first request goes out.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_voice_renjiao);
        SysApplicationRenJiao.getRenjiaoInstance().setServer_head(HttpLocRenJiao.HTTP_HEAD);
        Intent intent = getIntent();
        BookID = intent.getStringExtra("BookID");
        FirstTitleID = intent.getStringExtra("FirstTitleID");
        SecondTitleID = intent.getStringExtra("SecondTitleID");
        ModularID = intent.getStringExtra("ModularID");
        SourcePath = intent.getStringExtra("SourcePath");
        SysApplicationRenJiao.getRenjiaoInstance().setHeadSource(SourcePath);
        IsActive = intent.getStringExtra("IsActive");
        // The event flag becomes 1 only when IsActive is exactly "1". A missing extra or any other
        // value sets it to 0, and the pumpkin view then stays in its layout default visibility.
        if (!isNull(IsActive) && IsActive.equals("1")) {
            SysApplicationRenJiao.getRenjiaoInstance().setHalloween(1);
        } else {
            SysApplicationRenJiao.getRenjiaoInstance().setHalloween(0);
        }
        // initView must run before initData, because initData posts through mHttpClient, which
        // initView creates.
        initView();
        initData();
        if(SysApplicationRenJiao.getRenjiaoInstance().getHalloween()==1){
            gifView.setVisibility(View.VISIBLE);
            tv_notic.setVisibility(View.VISIBLE);
        }
        saveImg();
    }

    /**
     * 控件初始化
     */
    public void initView() {
        // One client serves both requests in this class, and onComplete tells them apart by tag: 1
        // for the item list and 2 for the package address.
        mHttpClient = new KingSoftHttpManagerRenJiao(this);
        mHttpClient.setOnQueueCompleteListener(onComplete);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_notic = (TextView) findViewById(R.id.tv_notic);
        layout_title = (PercentRelativeLayout) findViewById(R.id.layout_title);
        img_mine = (ImageButton) findViewById(R.id.img_mine);
        img_mine.setOnClickListener(this);


        gallery = (MyGalleryRenJiao) findViewById(R.id.gallery);
        aImageAdp = new GalleryImageAdpRenJiao(this);
        gallery.setAdapter(aImageAdp);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Resets the title bar background on every selection, then moves the highlighted
                // dot to match the gallery position.
                int draw = R.drawable.box_default_renjiao;
                layout_title.setBackgroundResource(draw);
                updateDot(position);

                if (liBeans != null) {
                    // The get call assumes the position is inside liBeans, which holds because the
                    // adapter is fed from this same list.
                    if (liBeans.get(position) != null) {
                        VoiceItemBeanRenJiao bean = liBeans.get(position);
                        tv_title.setText("" + bean.getVideoTitle());
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**单点，跳转*/
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the dubbing screen with the chosen bean, the full list, its id, the book
                // id and the position. The position is also stored in the application singleton
                // for screens that read it from there.
                Intent intent = new Intent(MainActivityRenJiao.this, MyVoiceAtyRenJiao.class);
                Bundle bundle = new Bundle();
                if (liBeans != null) {
                    if (liBeans.get(position) != null) {
                        VoiceItemBeanRenJiao bean = liBeans.get(position);
                        bundle.putSerializable("Bean", bean);
                        bundle.putSerializable("Beans", liBeans);
                        bundle.putString("id", bean.getID());
                        bundle.putString("BookID", BookID);
                        intent.putExtras(bundle);
                    }
                }
                intent.putExtra("position", position);
                SysApplicationRenJiao.getRenjiaoInstance().setPosition(position);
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
        // 万圣特效
        img_item1 = (ImageButton) findViewById(R.id.img_item1);
        progress = (ProgressBar) findViewById(R.id.pgs_item_grid_module);
        gifView = (ExtGifImageViewRenJiaoRenJiao) findViewById(R.id.my_gifview);
        int gifDefault = R.drawable.icon_pumpkin_default_renjiao;
        int gifPress = R.drawable.icon_pumpkin_pressed_renjiao;
        // The pumpkin view swaps between a default and a pressed animation. Tapping it plays a
        // sound and disables it, and when the animation ends it requests the package address, the
        // same path as tapping img_item1.
        gifView.setBackground(null);
        gifView.setGifs(gifDefault, gifPress);
        gifView.setGifClickListener(new ExtGifImageViewRenJiaoRenJiao.GifClickListener() {
            @Override
            public void onGifClick(View v) {
                MediaPlayerUtilRenJiao.play(MainActivityRenJiao.this, "soundEffect/bundled.mp3");
                // Disabling the view blocks repeat taps while a request is pending. onCompleteSu,
                // onCompleteFail, the handler result cases and onResume each enable it again.
                gifView.setEnabled(false);
            }
        });
        gifView.setGifAnimationCompletedListener(new ExtGifImageViewRenJiaoRenJiao.GifAnimationCompletedListener() {
            @Override
            public void onGifAnimationCompleted() {
                getDownLoadUrl();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removes the files decrypted for the "Dub" module when the screen goes away.
        AppCipherRenJiao.clearDecryptedPath("Dub");
        // Cancels an unfinished download and drops its handle, so xUtils stops posting progress
        // for this activity.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        cancelable = null;
        // Removes queued handler messages so none runs against the destroyed views. A message sent
        // after this call, such as one from a still-running unzip thread, can still arrive.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 请求首页数据
     */
    private void initData() {
        // The four ids are joined to the empty string before they go into the map, so a missing
        // extra is sent as the text "null".
        S_DialogUtilRenJiao.showProgressDialog(this);
        Map<String, String> mapPost = new HashMap<>();
        Map<String, String> mapPost1 = new HashMap<>();
        mapPost.put("BookID", "" + BookID);
        mapPost.put("FirstTitleID", "" + FirstTitleID);
        mapPost.put("SecondTitleID", "" + SecondTitleID);
        mapPost.put("FirstModularID", "" + ModularID);
        String jsoString = JSONUtilRenJiao.convertObjectToJSONData(mapPost);
        System.out.println("jsoString =>" + jsoString);
        // The server receives the ids as a single JSON string under the "Data" key, not as
        // separate form fields.
        mapPost1.put("Data", jsoString);
        String url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.MODEL_LIST;
        // Tag 1 routes the reply to the list branch of onCompleteSu, which also closes the dialog
        // shown above.
        mHttpClient.startQueuePost(url, mapPost1, 1); // 首页
    }

    /**
     * 初始化指示点
     */
    private void initDots() {

        // Adds one dot per item. Each dot is 18 by 18 pixels, and every dot after the first has a
        // 30 pixel left margin. Example: three items give dots at 0, 48 and 96 pixels from the
        // start.
        if (liBeans != null) {

            for (int i = 0; i < liBeans.size(); i++) {// 设置相应的点个数和位置
                View view = new View(this);
                android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        18, 18);
                if (i != 0) {
                    params.leftMargin = 30;// 设置间距
                }

                view.setLayoutParams(params);
                view.setBackgroundResource(R.drawable.selecter_dot_renjiao);

                // Dots are only appended, never removed, so the child count matches liBeans only
                // when this runs once per fresh list.
                linearDot.addView(view);
            }
        }
    }

    /**
     * 滑动效果
     *
     * @param page
     */
    private void updateDot(int page) {
        // Only the dot whose index equals the page stays enabled, and the selector drawable shows
        // the enabled state. Example: page 2 of 4 enables dot 2 and disables dots 0, 1 and 3.
        for (int i = 0; i < linearDot.getChildCount(); i++) {// 更新点的选择状态
            linearDot.getChildAt(i).setEnabled((i == page));

        }
    }

    /**
     * Shared callback for both queued posts. The tag passed to startQueuePost picks the branch,
     * and both success and failure close the progress dialog and re-enable the pumpkin view.
     */
    KingSoftHttpManagerRenJiao.OnQueueComplete onComplete = new KingSoftHttpManagerRenJiao.OnQueueComplete() {

        @Override
        public void onQueueStart(int tag) {

        }

        @Override
        public void onCompleteSu(KingSoftResultBeanRenJiao result, int tag) {
            S_DialogUtilRenJiao.dismissDialog();
            gifView.setEnabled(true);
            if (result != null) {
                if (result.Success) {
                    switch (tag) {
                        case 1 /**首页*/:
                            // Clears the old list before replacing it. The new list from the JSON
                            // parser is then given to the singleton, the dots and the adapter, in
                            // that order.
                            if (liBeans != null)
                                liBeans.clear();

                            liBeans = KingSoftParasJsonRenJiao
                                    .getListByJson(
                                            result.data,
                                            VoiceItemBeanRenJiao.class);
                            SysApplicationRenJiao.getRenjiaoInstance().setRenjiaoLiBeans(liBeans);

                            initDots();

                            aImageAdp.setDate(liBeans);
                            tv_title.setVisibility(View.VISIBLE);
                            img_mine.setVisibility(View.VISIBLE);


                            break;
                        // Tag 2 carries the package address. The zip name without ".zip" becomes
                        // the unpack folder. Example: ".../pack.zip" gives folder_Active +
                        // "pack/".
                        case 2:
                            VoiceItemBeanRenJiao bean = (VoiceItemBeanRenJiao) KingSoftParasJsonRenJiao.getObjectByJson(result.data, VoiceItemBeanRenJiao.class);
                            if (bean != null) {
                                String url = bean.getModuleAddress();
                                if (!isNull(url)) {
                                    String saveFile = url.substring(url.lastIndexOf("/") + 1);
                                    saveFile = saveFile.replace(".zip", "") + "/";
                                    String url1 = ConfigureRenJiao.folder_Active + saveFile;
                                    SysApplicationRenJiao.getRenjiaoInstance().setHalloweenHead(url1);
                                    File file = new File(url1);
                                    // An existing folder means the package was unpacked earlier,
                                    // so the event screen opens at once. Otherwise the zip is
                                    // downloaded, and the handler opens the screen after
                                    // unzipping.
                                    if (file.exists()) {
                                        gifView.setEnabled(true);
                                        Intent intent = new Intent(MainActivityRenJiao.this, HalloweenAtyRenJiao.class);
                                        intent.putExtra("url", url1);
                                        startActivity(intent);
                                        CheckActivityIn();
                                        img_item1.setEnabled(true);
                                    } else {
                                        downLoadFile(url);
                                    }
                                }

                            }
                            break;
                    }
                } else {
                    // Server-side failure, so the server's own message is shown.
                    ShowToast(MainActivityRenJiao.this, "" + result.Message);
                }
            } else {
                ShowToast(MainActivityRenJiao.this, getResources().getString(R.string.getdata_error));
            }
        }

        @Override
        public void onCompleteFail(VolleyError result, int tag) {
            gifView.setEnabled(true);
            S_DialogUtilRenJiao.dismissDialog();
            // A toast appears only when there is no network response, for example when offline. A
            // failure that returns an HTTP response closes the dialog silently.
            if (result.networkResponse == null)
                ShowToast(MainActivityRenJiao.this, getResources().getString(R.string.network_error));


        }
    };

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The back image and back layout both close the screen, and CheckActivityOut runs after
        // finish.
        if (id == R.id.img_back || id == R.id.back_layout) {/*返回*/
            finish();
            CheckActivityOut();
        } else if (id == R.id.box_layout || id == R.id.tv_voice || id == R.id.img_mine) {/*个人*/
            MobclickAgent.onEvent(this, "btn_dub_box");
            startActivity(new Intent(this, VoiceBoxAtyRenJiao.class));
            CheckActivityIn();
        } else if (id == R.id.img_item1) {/*动画*/
            MobclickAgent.onEvent(this, "click_halloween_entrance");
            getDownLoadUrl();//先下载

            // Disabled until the reply or the unzip result enables it again, so one tap starts
            // only one request.
            img_item1.setEnabled(false);
        } else if (id == R.id.tv_title) {
            types++;
            CheckActivityIn();
        }
    }

    /**
     * 下载资源包文件
     *
     * @param info
     */
    private void downLoadFile(final String info) {

        progress.setVisibility(View.VISIBLE);    //箭头下载
        // 创建文件保存的文件夹
        UtilsRenJiao.createFileDirectory(ConfigureRenJiao.folder_Active);
        // The zip is saved under folder_Active with the last path segment of the URL as its name.
        // Example: ".../pack.zip" becomes folder_Active + "pack.zip".
        final String targetName = ConfigureRenJiao.folder_Active
                + info.substring(info.lastIndexOf("/") + 1);
        Log.d("download", "targetName: " + targetName);
        Log.d("download", "URL: " + info);
        RequestParams params = new RequestParams(info);
        // Auto-resume lets an interrupted download continue into the same file. With auto-rename
        // off, the save path stays exactly targetName, which the success message passes on.
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(targetName);
        params.setCancelFast(true);

        // xUtils runs these callbacks, and each one turns its result into a handler message
        // instead of touching the progress bar or starting the unzip itself.
        cancelable = x.http().get(params,
                new org.xutils.common.Callback.ProgressCallback<File>() {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                        Log.d("onCancelled", "onCancelled---->");

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        Log.d("onError", "onError---->" + ex.getMessage());
                        // Reported as a download failure. The handler then cancels the download,
                        // re-enables both entries and shows the message text.
                        Message message = new Message();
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
                        Log.d("onSuccess", "onSuccess---->"
                                + result.getAbsolutePath());
                        Log.d("download", "下载完成开始解压");
                        // Passes the saved path, not the File, to the handler, which starts the
                        // unzip from it.
                        Message message = new Message();
                        message.what = 1048597;
                        message.obj = targetName;
                        handler.sendMessage(message);

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isDownloading) {
                        // Percent is current divided by total, times 100, then truncated. Example:
                        // 512 of 1024 bytes gives 0.5, so 50 is sent.
                        float progress = ((float) current) / total; // 当前进度
                        Log.d("onLoading", "inProgress" + (int) (100 * progress));
                        Message msg = new Message();
                        msg.what = DOWNLOAD_START_PROGRESS;
                        msg.arg1 = (int) (100 * progress);
                        handler.sendMessage(msg);

                    }

                    @Override
                    public void onStarted() {
                        Log.d("onStarted", "onStarted");
                    }

                    @Override
                    public void onWaiting() {
                        Log.d("onWaiting", "onWaiting");

                    }
                });
    }


    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            // Every download and unzip result arrives here, so view updates and activity starts
            // happen on the main thread.
            switch (msg.what) {
                case 1048597:// 下载完成
                    final String zipFile = (String) msg.obj;
                    // Folder name derived as in the tag 2 branch. Example: folder_Active +
                    // "pack.zip" gives "pack/".
                    String saveFile = zipFile.substring(zipFile
                            .lastIndexOf("/") + 1);
                    saveFile = saveFile.replace(".zip", "") + "/";
                    try {
                        new Check_UnZip(zipFile, saveFile).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The entries stay disabled until the unzip thread reports back.
                    img_item1.setEnabled(false);
                    gifView.setEnabled(false);
                    break;

                // arg1 of 1 means success, and obj then holds the unpacked path. Any other arg1
                // means obj holds the error text. Both entries are enabled in either case.
                case 1048598:// 解压结果
                    gifView.setEnabled(true);
                    img_item1.setEnabled(true);
                    if (msg.arg1 == 1) {
                        ShowToast(MainActivityRenJiao.this, "成功解压");
                        progress.setVisibility(View.GONE);

                        final String fileName = (String) msg.obj;
                        System.out.println("fileName ==> " + fileName);
                        // The unpacked path is stored in the singleton and also passed as the
                        // "url" extra, so the event screen can find its files either way.
                        SysApplicationRenJiao.getRenjiaoInstance().setHalloweenHead(fileName);
                        Intent intent = new Intent(MainActivityRenJiao.this, HalloweenAtyRenJiao.class);
                        intent.putExtra("url", fileName);
                        startActivity(intent);
                        CheckActivityIn();
                    } else {
                        progress.setVisibility(View.GONE);
                        ShowToast(MainActivityRenJiao.this, (String) msg.obj);
                    }

                    break;
                // A lack of space and a download failure are handled alike: any active download is
                // cancelled, the progress bar is hidden and obj is shown as a toast.
                case 1048600:// 空间不足
                case 1048601:// 下载失败
                    if (cancelable == null || cancelable.isCancelled()) {
                        //已经取消了,资源不需要销毁
                    } else {
                        //取消当前下载事件
                        cancelable.cancel();
                        cancelable = null;
                    }
                    gifView.setEnabled(true);
                    img_item1.setEnabled(true);
                    progress.setVisibility(View.GONE);
                    ShowToast(MainActivityRenJiao.this, (String) msg.obj);
                    break;
                case DOWNLOAD_START_PROGRESS:
                    int pro = msg.arg1;//获取进度;
                    System.out.println("pro ==> " + pro);
                    // Caps the reported percent at 100 and warns that unzipping comes next.
                    if (pro >= 100) {
                        pro = 100;
                        ShowToast(MainActivityRenJiao.this, "正在解压，请稍候....");
                    }
                    progress.setProgress(pro);
                    break;
            }
        }
    };

    /**
     * 设置检查文件解压类
     *
     */
    public class Check_UnZip extends Thread {
        /**
         * Path of the downloaded zip.
         */
        private String fileUrl;

        /**
         * Stored from the constructor, but run() unpacks into folder_Active.
         */
        private String unzipTo;

        public Check_UnZip(String file, String unzipTo) throws IOException {
            this.unzipTo = unzipTo;
            this.fileUrl = file;
        }

        @Override
        public void run() {
            // One message is built first and sent on exactly one path: lack of space, the end of
            // unpacking, or an exception.
            final Message msg = new Message();
            final File file = new File(fileUrl);
            try {

                // Unpacking needs free space greater than three times the zip size. Example: a 10
                // MB zip needs more than 30 MB free, or the lack-of-space message is sent.
                if (file.length() * 3 > getAvaliableBytes()) {
                    msg.what = 1048600;
                    msg.obj = "手机可用空间不足";
                    handler.sendMessage(msg);

                } else {
                    String unrarPath = ConfigureRenJiao.folder_Active;
                    // Entry names are read as UTF-8. The end callback gets the unpacked path,
                    // which becomes the message object.
                    new ZipArchiverRenJiao().doUnArchiver(fileUrl, unrarPath,
                            null, "UTF-8", new BaseArchiverRenJiao.IArchiverListener() {

                                @Override
                                public void onStartArchiver() {

                                }

                                @Override
                                public void onProgressArchiver(int current,
                                                               int total) {

                                }

                                @Override
                                public void onEndArchiver(String unArchiverPath) {
                                    Log.e("解压", "unZipFileName: "
                                            + unArchiverPath);

                                    msg.what = 1048598;
                                    msg.obj = unArchiverPath;
                                    msg.arg1 = 1;
                                    handler.sendMessage(msg);

                                    // The zip is deleted only after the result message is sent.
                                    // The unpacked folder is what the tag 2 branch checks on later
                                    // visits.
                                    deletZipFile(file);

                                }
                            });
                }


            } catch (Exception e) {
                e.printStackTrace();
                // On any exception, arg1 is -1 and the failure text is sent, and the partly used
                // zip is deleted so a retry downloads it again.
                msg.what = 1048598;
                msg.arg1 = -1;
                msg.obj = "解压失败";
                handler.sendMessage(msg);
                deletZipFile(file);

            }
        }

    }

    @Override
    protected void onResume() {
        // Coming back from another screen enables both entries again, even if a request left them
        // disabled.
        super.onResume();
        gifView.setEnabled(true);
        img_item1.setEnabled(true);
    }

    /**
     * 获取下载地址
     */
    public void getDownLoadUrl() {


        // Shows the dialog that onCompleteSu or onCompleteFail closes when the tag 2 reply
        // arrives.
        S_DialogUtilRenJiao.showProgressDialog(this);
        Map<String, String> mapPost = new HashMap<>();
        // BookID is sent as an empty string, and no JSON "Data" wrapper is used, unlike initData.
        mapPost.put("BookID", "");

        String url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.DOWNLOAD;
        mHttpClient.startQueuePost(url, mapPost, 2);

    }

}
