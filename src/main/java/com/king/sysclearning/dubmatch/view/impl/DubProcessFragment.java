/*
 * Hosts the whole dubbing flow for one video and shares one video player among its child steps.
 * initView reads the video bean from the arguments. With a bean it creates the presenter, requests
 * the video resources and shows the info step. Without a bean it goes straight to the result step.
 * initAfterLoadResource builds the player once resources are ready, and playVedio creates one if
 * none exists. The range, pause, play and volume methods use the player without a null check, so
 * they need it to exist. Orientation changes toggle full screen, and the back button's effect
 * depends on which step is visible.
 */
package com.king.sysclearning.dubmatch.view.impl;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.common.BaseFragment;
import com.king.sysclearning.dubmatch.model.Constant;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.model.impl.DubProcessPresenterImpl;
import com.king.sysclearning.dubmatch.presenter.DubProcessPresenter;
import com.king.sysclearning.dubmatch.view.DubProcessView;
import com.king.sysclearning.dubmatch.view.MainView;
import com.king.sysclearning.utils.ResolutionUtil;
import com.king.sysclearning.widght.DubVideoViewManager;

import java.io.File;

public class DubProcessFragment extends BaseFragment implements DubProcessView, View.OnClickListener {
    /**
     * Bundle key under which the video bean travels to initView.
     */
    public static final String ARGUMENT = "argument";
    /**
     * Stays null when the fragment comes from the factory without a bean; clickCancel then
     * finishes the activity from the result step.
     */
    private DubVedioBean data;
    private DubProcessPresenter dubProcessPresenter;

    private ImageButton back;
    private DubInfoFragment dubInfoFragment;
    private DubbingFragment dubbingFragment;
    private DubResultFragment dubResultFragment;
    private DubVideoViewManager videoViewManager;
    private MainView mainView;
    private PercentRelativeLayout prlVideoView;
    /**
     * Fragment当前状态是否处于全屏状态.
     */
    private Boolean mIsFullScreen = false;

    /**
     * putSerializable requires the bean to be Serializable, and initView casts it back.
     */
    public static DubProcessFragment newInstance(DubVedioBean argument, MainView mainView) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT, argument);
        DubProcessFragment contentFragment = new DubProcessFragment().setMainView(mainView);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    public static DubProcessFragment newInstance(MainView mainView) {
        DubProcessFragment contentFragment = new DubProcessFragment().setMainView(mainView);
        return contentFragment;
    }

    private DubProcessFragment setMainView(MainView mainView) {
        this.mainView = mainView;
        return this;
    }

    @Override
    public DubVedioBean getData() {
        return data;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {


        back = (ImageButton) view.findViewById(R.id.ib_back);
        prlVideoView = (PercentRelativeLayout) view.findViewById(R.id.prl_video);
        back.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = (DubVedioBean) bundle.getSerializable(ARGUMENT);
        }
        // The presenter exists only on this path, so the no-bean result path never loads
        // resources.
        if (data != null) {
            dubProcessPresenter = new DubProcessPresenterImpl(this);
            dubProcessPresenter.getVideoResource(mContext, data);
            // The player is still null at this point, so the first call only creates the info
            // fragment and skips the rewind branch.
            switchToDubInfo();
        } else {
            switchToDubResultOnSubmited();
        }
    }

    /**
     * 资源加载完成后执行该方法，初始化视频播放
     */
    @Override
    public void initAfterLoadResource() {
        // The player file is Constant.folder_Root + ID + separator + the last path segment of the
        // complete-video URL. For a URL ending in "a/b/clip.mp4", that gives root + ID +
        // "/clip.mp4". Any player made earlier by playVedio is replaced without a check.
        String[] strs = data.getCompleteVideo().split("/");
        videoViewManager = new DubVideoViewManager(mContext,prlVideoView,Constant.folder_Root+data.getID()+File.separator+strs[strs.length-1],data.getVideoCover());
        videoViewManager.play();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dub_process;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.prl_fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the window full screen, hides the controllers and stretches the video
        // over its parent. Portrait clears the flag, shows the controllers again and sets the
        // height to 0.5625 of the screen width. For a 1080 px wide screen that is 607.5, cut to
        // 607.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsFullScreen = true;
            //设置全屏
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Resources may not have loaded yet, so the player can still be absent.
            if (videoViewManager != null) {
                videoViewManager.setControllersVisiable(View.GONE);
            }
            //设置视频区域全屏
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            prlVideoView.setLayoutParams(params);
        } else {
            mIsFullScreen = false;
            //退出全屏
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (videoViewManager != null) {
                videoViewManager.setControllersVisiable(View.VISIBLE);
            }
            ResolutionUtil resolutionUtil = new ResolutionUtil(getActivity());
            int height = (int) (resolutionUtil.getDm().widthPixels * 0.5625f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            prlVideoView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                clickCancel();
                break;
            default:
                break;
        }
    }


    @Override
    public void switchToDubInfo() {
        // The first call creates the step. Later calls refresh its text and rewind the video,
        // which requires the player to exist by then.
        if (dubInfoFragment == null) {
            dubInfoFragment = DubInfoFragment.newInstance(this);
        } else {
            dubInfoFragment.setVedioInfo();
            videoViewManager.seekTo(0L);
        }
        switchFragment(dubInfoFragment);
    }

    @Override
    public void switchToDubbing() {
        // Without a player (the video resources failed to load) dubbing cannot run.
        if (videoViewManager == null) {
            showMsg("数据加载出错");
            return;
        }
        // A reused dubbing fragment resets its dialogue pager so a new take starts from a clean
        // state.
        if (dubbingFragment == null) {
            dubbingFragment = DubbingFragment.newInstance(this);
        }else {
            dubbingFragment.resetDialogPager();
        }
        // Dubbing always starts with the video at its beginning.
        videoViewManager.seekTo(0L);
        switchFragment(dubbingFragment);
    }

    @Override
    public void switchToDubResult(String composePath) {
        // The composed file starts playing before the result step is shown.
        playVedio(composePath);
        if (dubResultFragment == null) {
            dubResultFragment = DubResultFragment.newInstance(this);
        }
        switchFragment(dubResultFragment);
    }

    @Override
    public void switchToDubResultOnSubmited() {
        if (dubResultFragment == null) {
            dubResultFragment = DubResultFragment.newInstance(this);
        }
        switchFragment(dubResultFragment);
    }

    @Override
    public void switchToDubSubmit() {
        mainView.switchToSubmit();
    }

    @Override
    public void playVedio(String videoUrl) {
        // An existing player is reused with the new URL; otherwise one is created without a cover
        // image.
        if (videoViewManager == null){
            videoViewManager = new DubVideoViewManager(mContext,prlVideoView,videoUrl,null);
        }
        videoViewManager.playVideo(videoUrl);
    }

    @Override
    public void controllVideoRange(long startTimeMills, long endTimeMills, boolean isSilence) {
        // isSilence chooses the silent variant of the range playback.
        if (isSilence) {
            videoViewManager.controllVideoRangeSilence(startTimeMills, endTimeMills);
        } else {
            videoViewManager.controllVideoRange(startTimeMills, endTimeMills);
        }
    }

    @Override
    public void setVideoPause() {
        // Muting before pause pairs with setVideoPlay restoring volume 1.0, so resuming always
        // plays at full volume whatever setVideoVolume set.
        videoViewManager.setVolume(0.0f);
        videoViewManager.pause();
    }

    @Override
    public void setVideoPlay() {
        videoViewManager.setVolume(1.0f);
        videoViewManager.start();
    }

    @Override
    public void setVideoVolume(float volume) {
        videoViewManager.setVolume(volume);
    }

    @Override
    public void setFullScreenBtnVisiable(boolean isVisiable) {
        // Null-safe because DubInfoFragment calls this from initView, which can run before the
        // player exists.
        if (videoViewManager!=null){
            videoViewManager.setFullScreenBtnVisiable(isVisiable);
        }
    }

    /**
     * Order matters. Full screen is left first by forcing portrait, and the page stays. Otherwise
     * the info step returns to the list, and the dubbing step asks for confirmation through the
     * tips dialog. The result step finishes the activity when there is no bean, and asks for
     * confirmation otherwise. If no step is visible, nothing happens.
     */
    public void clickCancel() {
        if (mIsFullScreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (dubInfoFragment != null && dubInfoFragment.isVisible()) {
            mainView.switchToDubList();
        } else if (dubbingFragment != null && dubbingFragment.isVisible()) {
            mainView.createDubMatchTipsDialog();
        } else if (dubResultFragment != null && dubResultFragment.isVisible()) {
            if (data == null) {
                mainView.finishActivity();
            } else {
                mainView.createDubMatchTipsDialog();
            }
        }
    }

    /**
     * True only while the dubbing step has been created and is visible.
     */
    public boolean isDubbingFragmentVisiable() {
        return dubbingFragment != null && dubbingFragment.isVisible();
    }


}
