/*
 * Drives dubbing of a video dialog by dialog. A DialogViewPager shows one page per DubDialogBean
 * from the host's data. Selecting a page makes the host play that dialog's video range. The record
 * button pauses the video, plays a prompt sound and only then starts DubbingPresenterImpl
 * recording while the range plays. The presenter reports back through recording, recordError and
 * stopRecord. Each result updates the page adapter through DubbingCallback and unlocks paging, and
 * stopRecord also marks the dialog recorded. Once every dialog is recorded the preview control
 * appears, and pressing it asks the presenter to compose the result.
 */
package com.king.sysclearning.dubmatch.view.impl;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.common.BaseFragment;
import com.king.sysclearning.dub.utils.CheckPermissionUtils;
import com.king.sysclearning.dubmatch.model.Constant;
import com.king.sysclearning.dubmatch.model.bean.DubDialogBean;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.presenter.DubbingPresenter;
import com.king.sysclearning.dubmatch.presenter.impl.DubbingPresenterImpl;
import com.king.sysclearning.dubmatch.view.DubProcessView;
import com.king.sysclearning.dubmatch.view.DubbingView;
import com.king.sysclearning.utils.GifLoader;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.widght.ExtGifDrawable;
import com.king.sysclearning.widght.ExtGifImageView;
import com.king.sysclearning.widght.Toast_Util;

import java.io.File;
import java.util.List;

import pl.droidsonroids.gif.MultiCallback;

public class DubbingFragment extends BaseFragment implements DubbingView, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Paging is locked with setNoScroll(true) while a recording runs and unlocked on success or
     * error.
     */
    private DialogViewPager content;
    private ImageButton record;
    private TextView btnRemain;
    private TextView tvRemain;

    /**
     * Plays the prompt sound for one recording. It is created per recording and released in its
     * completion callback.
     */
    private MediaPlayer assetMediaPlayer ;

    private ExtGifImageView recordGif;
    private PercentRelativeLayout prlContent;
    private DubProcessView dubProcessView;
    private DubbingPresenter dubbingPresenter;
    /**
     * Held as the callback interface but always created as a DialogPageAdapter, which
     * resetDialogPager casts back to set it on the pager.
     */
    private DubbingCallback adapter;

    /**
     * Index of the dialog being shown and recorded. Every recording callback reads it, so it must
     * not change while recording, which the paging lock ensures.
     */
    private int position;
    /**
     * Used only to log elapsed milliseconds between recording steps.
     */
    private long startTimeMills = 0;
    /**
     * Checked once in initView. Granting the permission later has no effect until the view is
     * built again.
     */
    private boolean recordPermission=false;
    
    private TextView btnPreview;
    private TextView tvPreview;
    /**
     * The host's data, reloaded in resetDialogPager. Its children list gives one page per dialog.
     */
    private DubVedioBean data;

    public DubbingFragment() {
    }
    
    public static DubbingFragment newInstance(DubProcessView dubProcessView) {
        DubbingFragment dubbingFragment = new DubbingFragment().setDubProcessView(dubProcessView);
        return dubbingFragment;
    }

    private DubbingFragment setDubProcessView(DubProcessView dubProcessView) {
        this.dubProcessView = dubProcessView;
        return this;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        prlContent = (PercentRelativeLayout) view.findViewById(R.id.prl_dialog);
        content = (DialogViewPager) view.findViewById(R.id.vp_dialog);
        record = (ImageButton) view.findViewById(R.id.ib_record);
        this.btnRemain = (TextView) view.findViewById(R.id.tv_remain);
        this.tvRemain = (TextView) view.findViewById(R.id.tv_remain_title);
        this.btnPreview = (TextView) view.findViewById(R.id.tv_preview);
        this.tvPreview = (TextView) view.findViewById(R.id.tv_preview_title);
        recordGif = (ExtGifImageView) view.findViewById(R.id.egiv_record_gif);
        setRecordGifView();

        content.addOnPageChangeListener(this);
        btnPreview.setOnClickListener(this);
        record.setOnClickListener(this);

        CheckPermissionUtils permissionUtils = CheckPermissionUtils.getinstance();
        recordPermission = permissionUtils.isHasAudioRecordingPermission(getActivity());
        //解决ImageButton在pageViewPager里面点击事件冲突
        prlContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return content.dispatchTouchEvent(event);
            }
        });

        dubProcessView.setFullScreenBtnVisiable(false);

        // Builds the pager and recorded flags from the host's current data. It must run after
        // btnPreview, btnRemain and content are bound above.
        resetDialogPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dubbing;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_record:
                // Without permission nothing is locked or paused; only the toast is shown.
                if (recordPermission) {
                    startTimeMills = System.currentTimeMillis();
                    //锁住屏幕不让滑动
                    content.setNoScroll(true);
                    //暂停原视频
                    dubProcessView.setVideoPause();

                    Log.d("recordTag", "1--->" + (System.currentTimeMillis() - startTimeMills));
                    startRecord();
                } else {
                    Toast_Util.ToastString(mContext, "请去设置中打开本应用的录音权限");
                }
                break;
            case R.id.tv_preview:
                //点击预览合成
                MediaPlayerUtil.stop();
                dubbingPresenter.startCompose(data);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The video range is played with the flag false here, while recording and playback of a
        // take pass true.
        this.position = position;

        dubProcessView.controllVideoRange(data.getChildren().get(position).getStartTimeMills(), data.getChildren().get(position).getEndTimeMills(), false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // 2 is ViewPager.SCROLL_STATE_SETTLING, so a playing recording stops as soon as a
            // swipe is released.
            case 2:
                MediaPlayerUtil.stop();
                break;
            default:
        }
    }

    @Override
    public void startRecord() {
        final DubDialogBean dialogBean = data.getChildren().get(position);

        // Duration in milliseconds from the dialog's start and end values. For example start 1.2
        // and end 3.7 give 2.5, so period is 2500; the int cast truncates any fraction.
        float time = (dialogBean.getEndTime() - dialogBean.getStartTime());
        final int period = (int) (time * 1000);

        adapter.start(position, period);
        recordGif.setVisibility(View.VISIBLE);
        record.setVisibility(View.INVISIBLE);

        MediaPlayerUtil.stop();

        // One file per dialog under the data ID folder, named by dialogue number, for example root
        // + ID + separator + 3 + ".mp3".
        final String recordPath = Constant.folder_Root + data.getID() + File.separator + data.getChildren().get(position).getDialogueNumber() + ".mp3";
        Log.d("recordTag", "2--->" + (System.currentTimeMillis() - startTimeMills));
        //播放提示音
        assetMediaPlayer = new MediaPlayer();
        MediaPlayerUtil.playAssetSound(mContext,assetMediaPlayer,"soundEffect/ding.mp3");

        // 播放完毕回调
        assetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("recordTag", "4--->" + (System.currentTimeMillis() - startTimeMills));
                // Recording and the silent replay of the dialog's range start together, after the
                // prompt, so the prompt is not captured.
                dubbingPresenter.startRecord(dialogBean, recordPath);

                //按对话时间段播放原视频
                dubProcessView.controllVideoRange(dialogBean.getStartTimeMills(), dialogBean.getEndTimeMills(), true);

                assetMediaPlayer.release();
                assetMediaPlayer=null;
            }
        });
    }

    @Override
    public void recording(final int progress) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.recording(position, progress);
            }
        });
    }

    @Override
    public void recordError() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMsg("评测失败，请重试");

                record.setVisibility(View.VISIBLE);
                recordGif.setVisibility(View.GONE);
                adapter.error(position);
                //解锁滑动屏幕
                content.setNoScroll(false);
                //开启原声音量
                dubProcessView.setVideoVolume(1.0f);
            }
        });
    }

    @Override
    public void stopRecord() {
        DubDialogBean dialogBean = data.getChildren().get(position);
        dialogBean.setRecord(true);
        final int remainNum = getRecordNum(data.getChildren());

        MediaPlayerUtil.playFromSdCard(mContext,dialogBean.getLocalRecordPath());
        dubProcessView.controllVideoRange(dialogBean.getStartTimeMills(), dialogBean.getEndTimeMills(), true);

        Activity activity = getActivity();
        // If the fragment is detached, the flag and playback still happen but the widgets are not
        // updated.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                record.setVisibility(View.VISIBLE);
                recordGif.setVisibility(View.GONE);
                adapter.success(position);

                btnRemain.setText("" + remainNum);
                //判断是否所有对话录制完成
                if (remainNum == 0) {
                    tvPreview.setVisibility(View.VISIBLE);
                    btnPreview.setVisibility(View.VISIBLE);
                }

                //解锁滑动屏幕
                content.setNoScroll(false);
            }
        });
    }

    @Override
    public void switchToDubResult(String composePath) {
        // Clears the loading indicator before the host switches to the result screen with the
        // composed file.
        hideLoading();
        dubProcessView.switchToDubResult(composePath);

    }


    @Override
    public void controllVideoRangeSilence() {
        DubDialogBean dialogBean = data.getChildren().get(position);
        dubProcessView.controllVideoRange(dialogBean.getStartTimeMills(), dialogBean.getEndTimeMills(), true);
    }


    private void setRecordGifView() {

        // The gif and its MultiCallback come from the shared GifLoader. The view is added to the
        // callback so the drawable can redraw this view as it animates.
        MultiCallback multiCallback = GifLoader.getInstance(getContext()).getCallback(R.drawable.dub_record);
        ExtGifDrawable gifDrawable = GifLoader.getInstance(getContext()).getGif(R.drawable.dub_record);
        recordGif.setImageDrawable(gifDrawable);
        multiCallback.addView(recordGif);
        gifDrawable.setCallback(multiCallback);

    }

    /**
     * Restarts dubbing from the first dialog: it reloads the host's data, clears all recorded
     * flags and hides the preview. With five dialogs the counter shows 5 after this.
     */
    public void resetDialogPager() {
        position = 0;
        data = dubProcessView.getData();
        this.btnPreview.setVisibility(View.INVISIBLE);
        this.tvPreview.setVisibility(View.INVISIBLE);
        resetRecordFlag(data.getChildren());
        btnRemain.setText("" + getRecordNum(data.getChildren()));
        // The presenter and adapter are created only once, so later resets keep the same instances
        // and just hand the adapter the new children.
        if (dubbingPresenter == null) {
            dubbingPresenter = new DubbingPresenterImpl(this);
        }
        if (adapter == null) {
            adapter = new DialogPageAdapter(mContext, this, data.getChildren());
            //设置缓存数量
            content.setOffscreenPageLimit(3);
            content.setPageMargin(50);
            content.setAdapter((DialogPageAdapter)adapter);
        } else {
            ((DialogPageAdapter)adapter).setDatas(data.getChildren());
        }

        content.setCurrentItem(position, false);
        //延时跳至开始点播放
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                dubProcessView.controllVideoRange(data.getChildren().get(position).getStartTimeMills(), data.getChildren().get(position).getEndTimeMills(), false);
            }
        },1000);
    }

    private void resetRecordFlag(List<DubDialogBean> dubDialogBeans) {
        for (DubDialogBean bean : dubDialogBeans) {
            bean.setRecord(false);
        }
    }

    /**
     * Counts dialogs not yet recorded. With five dialogs of which three are recorded it returns 2,
     * and an empty list gives 0.
     */
    private int getRecordNum(List<DubDialogBean> dubDialogBeans) {
        int num = 0;
        for (DubDialogBean dialogBean : dubDialogBeans) {
            if (!dialogBean.isRecord()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Page-level hooks called by this fragment on the adapter: start with the take's duration in
     * milliseconds, recording with progress, then exactly one of error or success for the same
     * position.
     */
    public interface DubbingCallback {
        void start(int position, int period);

        void recording(int position, int progress);

        void error(int position);

        void success(int position);
    }
}
