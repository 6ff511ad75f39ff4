/*
 * Shows the detail screen for one dubbing video: it plays the video inline, shows its title,
 * difficulty and description, and hosts ranking lists in swipeable tabs. The bean and source path
 * arrive through the launching Intent. initFragment builds the ranking fragments, leaving one out
 * for a single user type. initView binds those fragments to the pager and tabs, builds the video
 * and cover paths, and starts playback. The playback position is saved on pause and restored on
 * resume, and rotation switches between a full-screen player and a 16:9 inline player.
 */
package com.king.sysclearning.dub.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.common.BaseFragmentActivity;
import com.king.sysclearning.common.FragmentAdapter;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.fragment.DubRankListFragment;
import com.king.sysclearning.utils.ResolutionUtil;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.DubVideoViewManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoInfoActivity extends BaseFragmentActivity implements View.OnClickListener,VideoInfoView {

    private TabLayout rankTitle;
    private ViewPager rankContent;
    private List<TabLayout.Tab> tabs = new ArrayList<>();
    private FragmentAdapter adapter;
    /**
     * Tab titles by ranking index; the same index is passed to DubRankListFragment.newInstance, so
     * the order must match.
     */
    private String[] items = {"最新","班级榜","校级榜"};
    private PercentRelativeLayout prlVideoView;
    private TextView title,desc;
    private RatingBar ratingBar;
    private Button start;
    private VoiceItemBean data;
    private String sourcePath;
    private DubVideoViewManager videoViewManager;
    private ImageButton back;
    /**
     * Set only in onConfigurationChanged; onClick reads it to decide whether back rotates the
     * screen or finishes.
     */
    private Boolean mIsFullScreen = false;   //是否全屏

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Captured in onPause and restored in onResume; starting at 0 makes the first resume seek to
     * the beginning.
     */
    private long videoCurrentPosition = 0;

    /**
     * Assigned in initFragment; the value "12" removes the index-1 ranking.
     */
    private String userType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dub_video_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onKeyCaccel() {
        // Sends the key through the back button's handler, so it leaves full screen first and only
        // finishes in portrait.
        back.performClick();
    }


    private void initData(){
        Intent intent = getIntent();
        data = (VoiceItemBean) intent.getSerializableExtra("Bean");
        sourcePath = intent.getStringExtra("SourcePath");
        // Without a SourcePath extra the bean's own head source is used; otherwise the bean is
        // overwritten so it carries the same path when forwarded to StartAty.
        if(Utils.isNull(sourcePath)){
            sourcePath = data.getHeadSource();
        }else{
            data.setHeadSource(sourcePath);
        }
    }
    @Override
    protected void initView() {
       // Must run before the lookups below, because the text fields and video paths all read data
       // and sourcePath.
       initData();
        back = (ImageButton) findViewById(R.id.ib_back);
        prlVideoView = (PercentRelativeLayout) findViewById(R.id.prl_video);
        title = (TextView) findViewById(R.id.tv_title);
        ratingBar = (RatingBar) findViewById(R.id.rb_difficulty);
        desc = (TextView) findViewById(R.id.tv_desc);
        start = (Button) findViewById(R.id.btn_start);
        rankContent = (ViewPager) findViewById(R.id.vp_page);
        rankTitle = (TabLayout) findViewById(R.id.tl_top);

        start.setOnClickListener(this);
        back.setOnClickListener(this);

        adapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
        rankContent .setAdapter(adapter);
        // With at most three ranking pages, a limit of 3 keeps every page alive while swiping.
        rankContent.setOffscreenPageLimit(3);

        rankTitle.setupWithViewPager(rankContent,false);

        // Tab i shows fragment i. For user type "12" the fragments are indices 0 and 2, so tab 1
        // takes items[2] instead of items[1]. This relies on userType having been set by
        // initFragment.
        for(int i = 0 ;i<rankTitle.getTabCount() ;i++){
            tabs.add(rankTitle.getTabAt(i));
            if("12".equals(userType) && i ==1){
                rankTitle.getTabAt(i).setText(items[2]);
            }else{
                rankTitle.getTabAt(i).setText(items[i]);
            }
        }
        title.setText(data.getVideoTitle());
        ratingBar.setRating(data.getVideoDifficulty());
        desc.setText(data.getVideoDesc());
        // No separator is added between sourcePath and the video number, only between the number
        // and the file name.
        String videoUrl = sourcePath + data.getVideoNumber() + File.separator+data.getCompleteVideo();
        String videoImg = sourcePath + data.getVideoNumber() + File.separator+data.getVideoCover();
        videoViewManager = new DubVideoViewManager(this,prlVideoView, videoUrl,videoImg);
        videoViewManager.play();

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        userType = SharedPreferencesUtils.sharePreGet(mContext, "UserType");
        for (int i = 0 ; i < items.length; i++) {
            // Skipping index 1 here leaves two fragments, built with indices 0 and 2.
            if("12".equals(userType) && i == 1){
                continue;
            }
            // setVideoInfoView lets each list read the shared bean through getData.
            fragments.add(DubRankListFragment.newInstance(i).setVideoInfoView(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoViewManager != null) {
            // The null check covers a resume before initView has created the player.
            videoViewManager.seekTo(videoCurrentPosition);
            videoViewManager.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoViewManager != null) {
            // The position is read before pausing, so onResume can seek back to the same point.
            videoCurrentPosition = videoViewManager.getCurrentPosition();
            videoViewManager.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the window decor and the player controls, and stretches the player to
        // fill the parent.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {  //横屏
            mIsFullScreen = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);   //设置全屏
            videoViewManager.setControllersVisiable(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            prlVideoView.setLayoutParams(params);
        } else {    //竖屏
            mIsFullScreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);           // 取消全屏
            videoViewManager.setControllersVisiable(View.VISIBLE);
            ResolutionUtil resolutionUtil = new ResolutionUtil(this);
            // The height is width × 0.5625 (9/16); a 1080 px wide screen gives 607 px.
            int height = (int) (resolutionUtil.getDm().widthPixels * 0.5625f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            prlVideoView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // In full screen, back forces portrait instead of leaving, which returns the
                // player to the inline layout.
                if (mIsFullScreen){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏
                }else{
                    finish();
                }
                break;
            case R.id.btn_start:
                MobclickAgent.onEvent(VideoInfoActivity.this, "btn_start_dub");
                // If data is null, StartAty starts with no extras at all.
                Intent intent = new Intent(VideoInfoActivity.this, StartAty.class);
                Bundle bundle = new Bundle();
                if (data != null) {
                    bundle.putSerializable("Bean", data);
                    intent.putExtras(bundle);
                    intent.putExtra("Type", 0);
                    intent.putExtra("url", sourcePath);
                }
                startActivity(intent);
                // Closes this screen, so StartAty replaces it rather than stacking on top of it.
                finish();
                break;
        }
    }

    @Override
    public VoiceItemBean getData() {
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            data.getIntExtra("Position",0);
            int num = data.getIntExtra("Num",0);
            String videoId = data.getStringExtra("VideoId");
            // Every entry was created as a DubRankListFragment in initFragment, so the cast holds;
            // each list updates the returned video's count.
            for (Fragment fragment: fragments) {
                ((DubRankListFragment)fragment).refreshZanNum(videoId, num);
            }
        }
    }
}
