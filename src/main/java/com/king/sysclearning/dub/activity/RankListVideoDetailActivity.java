/*
 * Shows a finished dubbing result: it plays the dubbed video, lists each dialogue line's score in
 * a RecyclerView, and lets the user either save the item to the local JSON drafts file or publish
 * and share it. The VoiceItemBean passed in as the "Bean" extra is read first, and every later
 * step works from it. Publishing goes through RankListVideoDetailPresenter, which uploads the item
 * and then calls uploadSuccess back here; share then builds the link from the stored upload key.
 * Saving merges the item into the drafts list on worker threads and then opens VoiceBoxAty. A
 * registered broadcast can instead hand the item on to VideoInfoActivity.
 */
package com.king.sysclearning.dub.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.common.BaseActivity;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.adpter.DubDialogDetailAdapter;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.dub.utils.MyUtils;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.ResolutionUtil;
import com.king.sysclearning.utils.ShareOperate;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.DubVideoViewManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RankListVideoDetailActivity extends BaseActivity implements View.OnClickListener, RankListVideoDetailView {
    /**
     * Broadcast action that makes this screen forward its item to VideoInfoActivity and close;
     * initData registers the receiver for this same string.
     */
    private static final String ACTION = "com.zalrino.dismiss";

    private ImageButton back, save, share, zan;
    private Button publishShare, toDub;
    private PercentRelativeLayout layout1, layout2;
    private SimpleDraweeView head; //头像
    private TextView name; //名字
    private TextView time; //时间
    private TextView zanTV;
    private ImageView result; //结果类型
    private TextView score; //总分数

    private RecyclerView recyclerView;
    private DubDialogDetailAdapter adapter;

    private VoiceItemBean data;
    private PercentRelativeLayout prlVideoView;
    private DubVideoViewManager videoViewManager;
    private int type = 0;
    /**
     * True while in landscape full-screen; onClick uses it to decide whether back leaves
     * full-screen or closes the screen.
     */
    private Boolean mIsFullScreen = false;
    /**
     * Playback position saved in onPause and restored in onResume; it starts at 0, so the first
     * resume seeks to the beginning.
     */
    private long videoCurrentPosition = 0;
    /**
     * Storage key of the published video; it stays null until uploadSuccess sets it, and the
     * publish button checks it so a second click shares without uploading again.
     */
    private String videoUploadUrl;
    /**
     * Local path of the cover image, built in initView and passed to the presenter for the cover
     * upload.
     */
    private String videoImg;
    private RankListVideoDetailPresenter rankListVideoDetailPresenter;

    /**
     * 全局监听-隐藏当前页面，进入视频详情
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("ACTION ==> com.zalrino.dismiss");
            // The received intent is reused: setClass retargets it at VideoInfoActivity, and its
            // action stays on it.
            if (intent.getAction().equals(ACTION)) {
                intent.setClass(mContext, VideoInfoActivity.class);
                System.out.println("test ==");
                Bundle bundle = new Bundle();
                // Without an item nothing happens; with one, each child's check flag is cleared
                // before the item is passed on as the "Bean" extra.
                if (data != null) {
                    ArrayList<VoiceItemBean.TlackBean> children = data.getChildren();
                    if (children != null) {
                        for (int i = 0; i < children.size(); i++) {
                            children.get(i).setCheck(false);
                        }
                    }
                    data.setChildren(children);
                    bundle.putSerializable("Bean", data);
                    intent.putExtras(bundle);
                    // popOneActivity is called for StartAty and VoiceBoxAty before the new screen
                    // starts, and this screen then finishes.
                    SysApplication.getInstance().popOneActivity(StartAty.class);
                    SysApplication.getInstance().popOneActivity(VoiceBoxAty.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ranklist_videodetail;
    }

    /**
     * Reads the item from the "Bean" extra and registers the receiver; initView calls this first,
     * so data is set before any view is filled from it.
     */
    private void initData() {
        data = (VoiceItemBean) getIntent().getSerializableExtra("Bean");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        //设置最高优先级
        intentFilter.setPriority(Integer.MAX_VALUE);
        //注册广播receiver
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void initView() {
        initData();
        back = (ImageButton) findViewById(R.id.ib_back);
        prlVideoView = (PercentRelativeLayout) findViewById(R.id.prl_video);
        head = (SimpleDraweeView) findViewById(R.id.img_photo);
        name = (TextView) findViewById(R.id.tv_name);
        time = (TextView) findViewById(R.id.tv_time);
        result = (ImageView) findViewById(R.id.iv_resut);
        score = (TextView) findViewById(R.id.tv_resut);

        layout1 = (PercentRelativeLayout) findViewById(R.id.prl_public_and_share);
        save = (ImageButton) findViewById(R.id.ib_save);
        publishShare = (Button) findViewById(R.id.btn_publish);

        layout2 = (PercentRelativeLayout) findViewById(R.id.prl_dub_and_share);
        zan = (ImageButton) findViewById(R.id.ib_zan);
        toDub = (Button) findViewById(R.id.btn_dub);
        share = (ImageButton) findViewById(R.id.ib_share);
        zanTV = (TextView) findViewById(R.id.tv_zan);

        recyclerView = (RecyclerView) findViewById(R.id.rv_detail);

        Utils.setUserImage(this, head);
        name.setText(SharedPreferencesUtils.sharePreGet(this, "TrueName"));

        // The shown time is the moment the screen opens, formatted as year/month/day
        // hours:minutes, not a time taken from the item.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String createTime = sdf.format(new Date());
        time.setText(createTime);

        // The badge is chosen by total score: 90 and up gives four, 80 and up three, 60 and up
        // two, below 60 one; for example, 85 fails the first test and passes the second, giving
        // dub_result_three.
        int imgId = R.drawable.dub_result_one;
        if (data.getTotalScore() >= 90) {
            imgId = R.drawable.dub_result_four;
        } else if (data.getTotalScore() >= 80) {
            imgId = R.drawable.dub_result_three;
        } else if (data.getTotalScore() >= 60) {
            imgId = R.drawable.dub_result_two;
        }
        result.setBackgroundResource(imgId);
        score.setText(Utils.doubleDecimal(data.getTotalScore(), 1));

        String videoUrl = data.getPlayURL();
        File file = new File(videoUrl);
        // The cover is expected in the same folder as the video: a play path /a/b/v.mp4 with cover
        // c.jpg gives /a/b/c.jpg.
        videoImg = file.getParent() + File.separator + data.getVideoCover();

        // The manager draws the player into prlVideoView and play starts it at once; onResume also
        // seeks and starts it again.
        videoViewManager = new DubVideoViewManager(this, prlVideoView, videoUrl, videoImg);
        videoViewManager.play();

        adapter = new DubDialogDetailAdapter(this, data.getChildren());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        save.setOnClickListener(this);
        back.setOnClickListener(this);
        publishShare.setOnClickListener(this);

        // The presenter gets this activity as its view and casts it back to
        // RankListVideoDetailActivity to show loading and messages.
        rankListVideoDetailPresenter = new RankListVideoDetailPresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoViewManager != null) {
            videoViewManager.seekTo(videoCurrentPosition);
            videoViewManager.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoViewManager != null) {
            videoCurrentPosition = videoViewManager.getCurrentPosition();
            videoViewManager.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes full-screen: window flag on, controllers and the publish bar hidden, and
        // the video stretched to the whole parent.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsFullScreen = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoViewManager.setControllersVisiable(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            prlVideoView.setLayoutParams(params);
            layout1.setVisibility(View.GONE);
        } else {
            mIsFullScreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoViewManager.setControllersVisiable(View.VISIBLE);
            ResolutionUtil resolutionUtil = new ResolutionUtil(this);
            // Portrait height keeps a 16:9 frame from the screen width; for example, 1080 px wide
            // gives 1080 × 0.5625 = 607.5, truncated to 607.
            int viewHeight = (int) (resolutionUtil.getDm().widthPixels * 0.5625f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
            prlVideoView.setLayoutParams(params);
            layout1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onKeyCaccel() {
        // The cancel key goes through the back button, so it follows the same full-screen rule as
        // a tap.
        back.performClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // In full-screen, back only forces portrait instead of closing, so a second back
                // is needed to leave the screen.
                if (mIsFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
                break;
            case R.id.ib_save:
                save();
                break;
            case R.id.btn_publish:
                // With an upload key already stored, share at once; otherwise the presenter
                // uploads first and share runs from uploadSuccess.
                if (!Utils.isNull(videoUploadUrl)) {
                    share();
                } else {
                    rankListVideoDetailPresenter.uploadVideo(this, data, videoImg);
                }
                break;

        }
    }

    @Override
    public void uploadSuccess(String videoUploadUrl) {
        //关闭启动页
        SysApplication.getInstance().popOneActivity(StartAty.class);
        // Kept so later publish clicks share directly instead of uploading again.
        this.videoUploadUrl = videoUploadUrl;
        //分享
        share();
    }

    /**
     * 分享
     */
    private void share() {
        String imgUrl = Utils.sharePreGet(this, "UserImage");
        String userID = Utils.sharePreGet(this, "UserID");
        String trueName = Utils.sharePreGet(this, "TrueName");
        String title = MyUtils.getDubShareText(data.getVideoTitle(), "课本剧", trueName, data.getTotalScore());
        // The share link carries the user ID, the uploaded video's storage key and the app ID as
        // query parameters.
        String vedioUrl = "http://share.example/Share.aspx?userID=" + userID + "&VideoFileID=" + videoUploadUrl + "&IsEnableOss=1&AppID=" + Configure.AppID;
        String content = getResources().getString(R.string.share_info_str);
        new ShareOperate(this).share(vedioUrl, title, content, imgUrl);
    }

    /*
     * 保存
     */
    private void save() {
        // The loading message stays up while the drafts are written; the writer thread dismisses
        // the dialog after a successful write.
        showLoading("请稍候...");
        /**资源文件*/
        File path = new File(Configure.folder_Res);
        if (!path.exists()) {
            path.mkdirs();
        }
        /**草稿文件*/
        File file1 = new File(Configure.file_dub_drafts);
        // An existing non-empty drafts file is read and merged on a worker thread; a missing or
        // empty file gets a list holding only this item.
        if (file1.exists() && file1.length() > 0) {
            getDraftDateBefore();
        } else {
            resetDraftDate(null);
        }
    }

    /**
     * Reads the drafts file line by line, joined without line breaks, then calls resetDraftDate on
     * the same worker thread; on IOException it prints the trace and nothing is written.
     */
    private void getDraftDateBefore() {
        new Thread() {
            @Override
            public void run() {
                File myjson = new File(Configure.file_dub_drafts);
                InputStream is;
                try {
                    is = new FileInputStream(myjson);
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader br = new BufferedReader(isr);
                    StringBuffer sb = new StringBuffer();
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    String str = sb.toString();
                    br.close();
                    isr.close();
                    resetDraftDate(str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Rebuilds the drafts list with this item first, followed by every stored item whose ID
     * differs, so each ID appears once; then it writes the JSON and leaves for VoiceBoxAty.
     */
    private void resetDraftDate(String str) {
        final File myjson = new File(Configure.file_dub_drafts);
        Gson gson = new Gson();
        ArrayList<VoiceItemBean> itemBeans = new ArrayList<>();
        // The saved copy is marked with saveType 2 and videoType 0 before it is put at the head of
        // the list.
        data.setSaveType(2);
        data.setVideoType(0);
        itemBeans.add(data);
        if (str != null) {
            ArrayList<VoiceItemBean> iBeans = KingSoftParasJson.getListByJson(str, VoiceItemBean.class);
            if (iBeans != null && iBeans.size() > 0) {
                for (int i = 0; i < iBeans.size(); i++) {
                    // Example: stored [A, B] while saving B gives [B, A]; the old B is dropped and
                    // A is copied after the new one.
                    if (data.getID().equals(iBeans.get(i).getID())) {
                        //删除上一条重复的
                        iBeans.remove(i);
                        // Removing shifts the next entry into slot i, so i is stepped back to
                        // check that entry on the next pass.
                        i--;
                    } else {
                        itemBeans.add(iBeans.get(i));
                    }
                }
            }
        }
        final String jsonString = gson.toJson(itemBeans);
        new Thread() {
            @Override
            public void run() {
                BufferedWriter out;
                try {
                    // FileWriter replaces the whole file, so the merged list is the complete new
                    // content.
                    out = new BufferedWriter(new FileWriter(myjson));
                    for (int i = 0; i < jsonString.length(); i++) {
                        out.write(jsonString.charAt(i));

                    }
                    out.close();
                    // Only after a successful write is the dialog dismissed, MyVoiceAty and
                    // StartAty popped, VoiceBoxAty opened with position 1, and this screen
                    // finished; an IOException skips all of these.
                    S_DialogUtil.dismissDialog();
                    Intent intent = new Intent();
                    SysApplication.getInstance().popOneActivity(MyVoiceAty.class);
                    SysApplication.getInstance().popOneActivity(StartAty.class);
                    intent.setClass(mContext, VoiceBoxAty.class);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
