/*
 * An Android screen that shows the user's dubbing recordings on three swipeable pages, with tab
 * labels and a sliding cursor underneath, and an edit mode that locks swiping and slides in a
 * delete bar. Each page fragment gets the shared pCanser callback, which it uses to report
 * "selected/total" counts, ask for server deletion, close edit mode or ask to publish a recording.
 * Publishing runs as a chain: upload the video file, then the decrypted cover image, then post a
 * record. Deletion and publishing both go through one HTTP manager whose onComplete listener tells
 * them apart by tag 1 or 2. Edit mode lives in isOpen and is mirrored to the pager lock, the
 * delete bar and the current fragment together.
 */
package com.valrelio.sysclearning.dub.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.app.PutObject;
import com.alibaba.sdk.android.oss.app.callback.PutObjectCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.KingSoftResultBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoiceItemBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoicePraiseBeanRenJiao;
import com.valrelio.sysclearning.dub.adpter.MyFragmentPagerAdapterRenJiao;
import com.valrelio.sysclearning.dub.base.BaseActivityRenJiao;
import com.valrelio.sysclearning.dub.fragment.VoiceBoxFragmentRenJiao;
import com.valrelio.sysclearning.dub.utils.HttpLocRenJiao;
import com.valrelio.sysclearning.dub.utils.JSONUtilRenJiao;
import com.valrelio.sysclearning.dub.utils.KingSoftHttpManagerRenJiao;
import com.valrelio.sysclearning.dub.utils.S_DialogUtilRenJiao;
import com.valrelio.sysclearning.dub.weight.MyPagerRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.AppCipherRenJiao;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.valrelio.sysclearning.utils.PayCodeUtils;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.valrelio.sysclearning.widght.Toast_UtilRenJiao;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VoiceBoxAtyRenJiao extends FragmentActivity implements View.OnClickListener {
    private String TAG = "VoiceBoxAty";
    private RelativeLayout backLayout;
    private TextView tv_change;
    private TextView tv4, tv5, tv6;
    private RelativeLayout tv_layout;
    private ImageView image;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * The three tab labels, indexed by page position; initView fills them and ChangeTextCol walks
     * them, so that order is required. The fixed length of 3 has to agree with numSize.
     */
    private TextView[] textView2 = new TextView[3];
    /**
     * Pixel distance between two neighbouring cursor positions, set in onPageSelected to twice
     * offset, which is about one tab width.
     */
    private int one = 0;
    /**
     * Half a tab width: screenW / numSize / 2, so 180 on a 1080-pixel screen.
     */
    private int offset;
    /**
     * Page index cache; most methods refresh it from mPager.getCurrentItem() right before use
     * instead of trusting the stored value.
     */
    private int currIndex;
    private int screenW;
    private MyPagerRenJiao mPager;
    /**
     * Number of pages. It drives the fragment loop, the cursor width and the cursor movement, and
     * fragments receive 1-based codes 1..numSize.
     */
    private int numSize = 3;
    private PercentRelativeLayout del_layout;
    /**
     * True while edit mode is active; tab clicks and swiping are ignored while it is set.
     */
    private boolean isOpen = false;
    private TextView tv_del_num;
    /**
     * The last "selected/total" text a fragment reported through changeDate, e.g. "2/5". Closing
     * the delete bar turns it into "0/5" on screen.
     */
    private String delString = "";
    /**
     * Maps a fragment code (page index + 1) to the total count parsed from changeDate. onClick
     * reads it only for the first page.
     */
    private HashMap<Integer, Integer> pageMap = new HashMap<Integer, Integer>();
    /**
     * Page to open first, read from the "position" intent extra, with a default of 0.
     */
    public int po;
    /**
     * A single instance that each publish refills before it is serialized to JSON.
     */
    private VoicePraiseBeanRenJiao voicePraiseBean = new VoicePraiseBeanRenJiao();
    private String imgFileId;
    /**
     * Key passed to AppCipherRenJiao.getDecryptedPath when the cover image is prepared for upload.
     */
    public String pchKey;
    /**
     * File id returned by the video upload; the image-upload success callback reads it, so the
     * video upload has to finish first.
     */
    private String mp4FileId;
    /**
     * The recording being published, stored by upLoad case 3 and read again when the tag-2 post
     * completes.
     */
    private VoicePraiseBeanRenJiao sendBean = null;
    /**
     * Set to true after a successful publish and handed to the application object through
     * setFrush.
     */
    private boolean isFrush = false;
    // 网络请求类
    private KingSoftHttpManagerRenJiao mHttpClient;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Clears decrypted files registered under "VoiceBox", the same key UploadIMG passes to
        // getDecryptedPath.
        AppCipherRenJiao.clearDecryptedPath("VoiceBox");
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SysApplicationRenJiao app = SysApplicationRenJiao.getRenjiaoInstance();
        // Registers the activity with the application's list; onKeyDown later uses the same object
        // to pop other screens.
        app.addActivity(this);
        setContentView(R.layout.voice_box_renjiao);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, the basis for the cursor width and all cursor positions.
        screenW = dm.widthPixels;


        po = getIntent().getIntExtra("position", 0);
        String currCourseID = UtilsRenJiao.sharePreGet(this, "CurrentCourseID");
        String userID = UtilsRenJiao.sharePreGet(this, "UserID");
        pchKey = PayCodeUtils.pchKey;
        // initView has to run first, because the loop and adapter below use mPager and the
        // listener setup there.
        initView();

        for (int i = 0; i < numSize; i++) {
            // Each fragment gets its 1-based code, the shared callback and the starting position.
            VoiceBoxFragmentRenJiao fragment = new VoiceBoxFragmentRenJiao(i + 1, pCanser, po);
            fragmentList.add(fragment);
        }
        mPager.setAdapter(new MyFragmentPagerAdapterRenJiao(getSupportFragmentManager(), fragmentList));
        // The start page is set before the change listener is attached, so the listener does not
        // fire for it; ChangeTextCol(po) below highlights the first tab by hand.
        mPager.setCurrentItem(po);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        InitImage();
        ChangeTextCol(po);

    }


    private void initView() {
        // 初始化网络请求类 并设置回调方法
        mHttpClient = new KingSoftHttpManagerRenJiao(this);
        // onComplete is a field initializer, so it already exists by the time onCreate reaches
        // this line.
        mHttpClient.setOnQueueCompleteListener(onComplete);

        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_layout = (RelativeLayout) findViewById(R.id.tv_layout);
        tv_layout.setOnClickListener(this);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv4.setOnClickListener(this);
        textView2[0] = tv4;
        tv5 = (TextView) findViewById(R.id.tv5);
        tv5.setOnClickListener(this);
        textView2[1] = tv5;
        tv6 = (TextView) findViewById(R.id.tv6);
        tv6.setOnClickListener(this);
        textView2[2] = tv6;

        mPager = (MyPagerRenJiao) findViewById(R.id.viewpager);
        del_layout = (PercentRelativeLayout) findViewById(R.id.del_layout);
        del_layout.setOnClickListener(this);
        tv_del_num = (TextView) findViewById(R.id.tv_del_num);
    }

    public void InitImage() {
        // 取得该控件的实例
        image = (ImageView) findViewById(R.id.cursor);
        if (numSize > 0) {
            // 这个宽度是实际的 正方向空间大小，具体是(宽度 / numSize)
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW / numSize, -2);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            image.setLayoutParams(params);

            // With a 1080-pixel screen and 3 pages, offset = 1080 / 3 / 2 = 180.
            offset = screenW / numSize / 2;
            Matrix matrix = new Matrix();
            matrix.postTranslate(offset, 0);// 平移图片
            image.setImageMatrix(matrix);// 设置动画初始位置
        }
    }

    /*
     * 改变选中文字条目颜色
     */
    public void ChangeTextCol(int item) {
        // Highlights the label at index item (white, scaled to 1.1 over 200 ms) and resets every
        // other label to blue at scale 1. In the same pass it tells the pager's current fragment
        // its 1-based code.
        for (int i = 0; i < textView2.length; i++) {
            if (i == item) {
                textView2[i].setVisibility(View.VISIBLE);
                textView2[i].setTextColor(getResources().getColor(R.color.white));
                ViewPropertyAnimator.animate(textView2[i]).scaleX(1.1f).setDuration(200);
                ViewPropertyAnimator.animate(textView2[i]).scaleY(1.1f).setDuration(200);

                // The fragment is chosen from the pager's current item, not from item; on start-up
                // both equal po because setCurrentItem runs first.
                currIndex = mPager.getCurrentItem();
                VoiceBoxFragmentRenJiao fragment = (VoiceBoxFragmentRenJiao) fragmentList.get(currIndex);
                if (fragment != null) {
                    fragment.setCode(currIndex + 1);
                }

            } else {
                textView2[i].setTextColor(getResources().getColor(R.color.blue_voice));
                ViewPropertyAnimator.animate(textView2[i]).scaleX(1f).setDuration(200);
                ViewPropertyAnimator.animate(textView2[i]).scaleY(1f).setDuration(200);
            }
        }
    }

    /**
     * 实现ViewPager.OnPageChangeListener 接口，有滑动事件监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The cursor follows the finger: tab width times page plus a numSize-th of the
            // scrolled pixels. For example, screenW 1080, position 0, 540 pixels into a swipe
            // gives 0 + 180 = 180. Both terms use integer division.
            float tagerX = (screenW / numSize) * position
                    + (positionOffsetPixels / numSize);

            // A duration of 0 moves the cursor at once on every scroll event, so it tracks the
            // drag.
            ViewPropertyAnimator.animate(image).translationX(tagerX).setDuration(0);

        }

        @Override
        public void onPageSelected(int position) {
            // On a 1080-pixel, 3-page screen, one = 360, so moving from page 0 to page 2 spans 0
            // to 720.
            one = offset * 2;// 两个相邻页面的偏移量
            TranslateAnimation animation = new TranslateAnimation(currIndex * one, one * position,
                    0, 0);
            // currIndex must be updated before ChangeTextCol so the new page gets highlighted.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);

            ChangeTextCol(currIndex);
            mPager.setCurrentItem(position);
            currIndex = mPager.getCurrentItem();
            // The newly selected fragment is told its 1-based code, the same value ChangeTextCol
            // passes.
            VoiceBoxFragmentRenJiao fragment = (VoiceBoxFragmentRenJiao) fragmentList.get(currIndex);
            if (fragment != null) {
                fragment.setCode(currIndex + 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_layout) {
            // Back button: opens the main activity and closes this one.
            Intent intent = new Intent(this, MainActivityRenJiao.class);
            startActivity(intent);
            finish();
            // Build.VERSION.SDK is the SDK level as a string and is parsed here.
            // overridePendingTransition must follow finish() directly to replace the exit
            // animation.
            if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                overridePendingTransition(R.anim.activity_right_in_renjiao, R.anim.activity_right_out_renjiao);
            }


        } else if (i == R.id.tv_layout) {
            // 判断是否有数据
            currIndex = mPager.getCurrentItem();
            // Before edit mode toggles, an empty page blocks it with a no-data toast. Page 0 is
            // checked through pageMap, and only a recorded total of 0 blocks; a missing entry lets
            // it through. Other pages check the fragment's dateMap, where a missing or empty list
            // blocks.
            if (currIndex == 0) {
                if (pageMap.get(currIndex + 1) != null && pageMap.get(currIndex + 1) == 0) {
                    Toast_UtilRenJiao.ToastString(this, getResources().getString(R.string.no_data));
                    return;
                }
            } else {
                currIndex = mPager.getCurrentItem();
                VoiceBoxFragmentRenJiao fragment = (VoiceBoxFragmentRenJiao) fragmentList.get(currIndex);
                if (fragment != null) {
                    HashMap<Integer, ArrayList<VoicePraiseBeanRenJiao>> dateMap = fragment.getDateMap();
                    if (dateMap != null && dateMap.get(currIndex + 1) != null) {
                        if (dateMap.get(currIndex + 1).size() == 0) {
                            Toast_UtilRenJiao.ToastString(this, getResources().getString(R.string.no_data));
                            return;
                        }
                    } else {
                        Toast_UtilRenJiao.ToastString(this, getResources().getString(R.string.no_data));
                        return;
                    }
                }
            }


            // Toggles edit mode: the label shows "取消" while editing and "编辑" otherwise, and
            // setNoScroll locks or unlocks swiping to match.
            if (!isOpen) {
                tv_change.setText("取消");
                isOpen = true;
                mPager.setNoScroll(isOpen);

            } else {
                tv_change.setText("编辑");
                isOpen = false;
                mPager.setNoScroll(isOpen);

            }
            // Slides the delete bar in or out, then tells the current fragment the new mode so it
            // can show or hide selection.
            setView(isOpen);
            // fragment 里面赋予布尔变量，且添加选择
            currIndex = mPager.getCurrentItem();
            VoiceBoxFragmentRenJiao fragment = (VoiceBoxFragmentRenJiao) fragmentList.get(currIndex);
            if (fragment != null) {
                fragment.setOpen(currIndex + 1, isOpen);
            }


        } else if (i == R.id.del_layout) {
            currIndex = mPager.getCurrentItem();
            VoiceBoxFragmentRenJiao fragment = (VoiceBoxFragmentRenJiao) fragmentList.get(currIndex);
            if (fragment != null) {
                // Deletion of the selected items is left to the current fragment, identified by
                // its 1-based code.
                fragment.delDate(currIndex + 1);
            }


        } else if (i == R.id.tv4) {
            // Tab labels switch pages only outside edit mode, matching the swipe lock.
            if (!isOpen) {
                mPager.setCurrentItem(0);
            }


        } else if (i == R.id.tv5) {
            if (!isOpen) {
                mPager.setCurrentItem(1);
            }


        } else if (i == R.id.tv6) {
            if (!isOpen) {
                mPager.setCurrentItem(2);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key gets special handling. A "0/0" counter, meaning nothing listed, falls
        // straight through to the default back behaviour, even in edit mode.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            String num = tv_del_num.getText() + "";
            if (num != null && num.equals("0/0")) {
                return super.onKeyDown(keyCode, event);

            } else {
                // In edit mode, back leaves edit mode with the same steps as the toggle in onClick
                // and consumes the key by returning true.
                if (isOpen) {
                    isOpen = false;
                    tv_change.setText("编辑");
                    mPager.setNoScroll(isOpen);
                    setView(isOpen);
                    // fragment 里面赋予布尔变量，且添加选择
                    currIndex = mPager.getCurrentItem();
                    VoiceBoxFragmentRenJiao fragment = (VoiceBoxFragmentRenJiao) fragmentList.get(currIndex);
                    if (fragment != null) {
                        fragment.setOpen(currIndex + 1, isOpen);
                    }
                    return true;
                } else {
                    // Otherwise three related screens are removed from the application's activity
                    // list before the normal back handling closes this one.
                    SysApplicationRenJiao app = SysApplicationRenJiao.getRenjiaoInstance();
                    app.popOneActivity(ReultVoiceAtyRenJiao.class);
                    app.popOneActivity(StartAtyRenJiao.class);
                    app.popOneActivity(MyVoiceAtyRenJiao.class);
                    return super.onKeyDown(keyCode, event);
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 设置删除
     */
    private void setView(boolean sp) {
        // sp true slides the delete bar in and makes it visible when the animation starts; false
        // slides it out and hides it when the animation ends.
        Animation slide = null;
        if (sp) {
            slide = AnimationUtils.loadAnimation(this,
                    R.anim.down_in_renjiao);
            del_layout.startAnimation(slide);
            slide.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    del_layout.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
        } else {
            slide = AnimationUtils.loadAnimation(this,
                    R.anim.down_out_renjiao);
            del_layout.startAnimation(slide);
            slide.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    del_layout.setVisibility(View.GONE);
                    // The selected part of the counter is reset and the total kept, so "3/7"
                    // becomes "0/7". If delString has no "/" (it starts empty), the text is left
                    // as it is.
                    String[] parts = delString.split("/");
                    if (parts.length > 1) {
                        tv_del_num.setText("0/" + parts[1]);
                    }
                }
            });
        }

    }

    /**
     * One callback object shared by all three fragments; it is how they reach the activity's
     * views, state and network calls.
     */
    private BaseActivityRenJiao.PostOrCanser pCanser = new BaseActivityRenJiao.PostOrCanser() {

        @Override
        public void Post() {
        }

        @Override
        public void Canser() {
        }

        @Override
        public void changeDate(int index, String info) {
            // info must look like "selected/total" with a numeric total, e.g. "2/5" stores 5 under
            // index. Text without "/" or with a non-numeric total makes split or parseInt throw.
            delString = info;
            tv_del_num.setText("" + info);
            String num = delString.split("/")[1];
            if (num != null) {
                pageMap.put(index, Integer.parseInt(num));
            }
        }

        @Override
        public void upLoad(Intent intent) {
            // The "type" extra picks the action: 1 deletes on the server (also the default), 2
            // closes edit mode, 3 publishes a recording.
            int type = intent.getIntExtra("type", 1);
            String idString = intent.getStringExtra("id");
            HashMap<String, String> mapPost = new HashMap<>();
            HashMap<String, String> orderMap = new HashMap<>();
            switch (type) {
                case 1:
                    // 删除
                    int State = intent.getIntExtra("State", 0);
                    // The delete request body is JSON with UserID, State and IDStr, wrapped under
                    // the "Data" key and posted with tag 1. The progress dialog is closed in
                    // onComplete.
                    String url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.DELLIST;
                    String userID = UtilsRenJiao.sharePreGet(VoiceBoxAtyRenJiao.this, "UserID");
                    mapPost.put("UserID", userID);
                    mapPost.put("State", "" + State);
                    mapPost.put("IDStr", "" + idString);
                    String jsoString = JSONUtilRenJiao.convertObjectToJSONData(mapPost);
                    System.out.println("jsoStr ==> " + jsoString);
                    orderMap.put("Data", jsoString);
                    S_DialogUtilRenJiao.showProgressDialogCancel(VoiceBoxAtyRenJiao.this);
                    mHttpClient.startQueuePost(url, orderMap, 1);
                    break;

                case 2:
                    // 取消状态，关闭编辑
                    tv_change.setText("编辑");
                    isOpen = false;
                    mPager.setNoScroll(isOpen);
                    // A non-zero "isRun" extra skips the delete-bar slide-out, leaving the bar as
                    // it is.
                    int isRun = intent.getIntExtra("isRun", 0);
                    if (isRun == 0) {
                        setView(isOpen);
                    }
                    break;

                case 3:
                    // 上传功能
                    sendBean = (VoicePraiseBeanRenJiao) intent.getSerializableExtra("Bean");
                    if (sendBean != null) {
                        VoiceItemBeanRenJiao itemBean = sendBean.getItemBean();
                        if (itemBean != null) {
                            upLoadMP4(itemBean);
                        }
                    }
                    break;
            }

        }
    };


    /**
     * 上传mp4
     */
    private void upLoadMP4(final VoiceItemBeanRenJiao itemBean) {
        // Shows a progress dialog, then uploads the local video at getPlayURL. On success the
        // returned file id is stored and the cover upload is chained; on failure the dialog closes
        // with a toast.
        S_DialogUtilRenJiao.showProgressDialog(this);
        if (itemBean != null) {
            new PutObject(this, itemBean.getPlayURL(), new PutObjectCallback() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String fileId) {
                    mp4FileId = fileId;
                    UploadIMG(itemBean);
                }

                @Override
                public void onProgress(PutObjectRequest putObjectRequest, final long currentSize, final long totalSize) {

                }

                @Override
                public void onFailure(ClientException clientExcepion, ServiceException serviceException, IOException ioException) {
                    S_DialogUtilRenJiao.dismissDialog();
                    BaseActivityRenJiao.ShowToast(VoiceBoxAtyRenJiao.this, "上传视频失败");
                }
            }).assyncLocalFile();
        }
    }

    public void UploadIMG(final VoiceItemBeanRenJiao itemBean) {

        if (itemBean != null) {
            // The cover path is headSource + videoNumber + "/" + videoCover, e.g. "a/" + "12" +
            // "/" + "c.jpg" gives "a/12/c.jpg". That path is decrypted under the "VoiceBox" key
            // before the upload.
            String pString = itemBean.getHeadSource() + itemBean.getVideoNumber() + "/";
            String newPString = AppCipherRenJiao.getDecryptedPath("VoiceBox", pString + itemBean.getVideoCover(),pchKey);

            new PutObject(this, newPString, new PutObjectCallback() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String fileId) {
                    // After the cover upload, the publish record is filled with user, book, video,
                    // the video file id from the first upload, and per-dialogue scores.
                    HashMap<String, String> mapPost = new HashMap<String, String>();
                    voicePraiseBean.setAppID(ConfigureRenJiao.AppID);
                    String userID = UtilsRenJiao.sharePreGet(VoiceBoxAtyRenJiao.this, "UserID");
                    voicePraiseBean.setUserId(userID);
                    voicePraiseBean.setBookID(itemBean.getBookID());
                    voicePraiseBean.setVideoID(itemBean.getID());
                    voicePraiseBean.setVideoFileId(mp4FileId);

                    ArrayList<VoicePraiseBeanRenJiao.VoiceaAhievementBean> list = new ArrayList<VoicePraiseBeanRenJiao.VoiceaAhievementBean>();
                    float totalScore = 0;
                    ArrayList<VoiceItemBeanRenJiao.TlackBean> tlackBeans = itemBean.getChildren();
                    if (tlackBeans != null) {
                        for (int i = 0; i < tlackBeans.size(); i++) {
                            totalScore = totalScore + tlackBeans.get(i).getScore();
                            VoicePraiseBeanRenJiao.VoiceaAhievementBean cAhievementBean = new VoicePraiseBeanRenJiao.VoiceaAhievementBean();
                            cAhievementBean.setDialogueScore(tlackBeans.get(i).getScore());
                            list.add(cAhievementBean);
                        }
                        // The total is the mean of the child scores, e.g. 80 and 90 give 85. With
                        // an empty list, float division gives 0f / 0 = NaN.
                        voicePraiseBean.setTotalScore(totalScore / tlackBeans.size());
                        voicePraiseBean.setChildren(list);
                    }
                    // video封面图片的文件ID
                    voicePraiseBean.setVideoImageAddress(fileId);
                    voicePraiseBean.setState(1);
                    voicePraiseBean.setVersionType(2);

                    voicePraiseBean.setVideoNumber(itemBean.getVideoNumber());
                    voicePraiseBean.setVideoType(itemBean.getVideoType());

                    voicePraiseBean.setVideoReleaseAddress("241ea176-fce7-4bd7-a65f-a7978aac1cd2");

                    voicePraiseBean.setIsEnableOss(1);

                    String jsonString = JSONUtilRenJiao.convertObjectToJSONData(voicePraiseBean);
                    BaseActivityRenJiao.Ilog(TAG, "onSuccess post => " + jsonString);
                    mapPost.put("Data", jsonString);
                    String url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.INSTER;
                    S_DialogUtilRenJiao.showProgressDialogCancel(VoiceBoxAtyRenJiao.this);
                    // Posted with tag 2, so onCompleteSu treats the reply as a publish result.
                    mHttpClient.startQueuePost(url, mapPost, 2);
                }

                @Override
                public void onProgress(PutObjectRequest putObjectRequest, final long currentSize, final long totalSize) {
                }

                @Override
                public void onFailure(ClientException clientExcepion, ServiceException serviceException, IOException ioException) {

                    BaseActivityRenJiao.ShowToast(VoiceBoxAtyRenJiao.this, "上传图片失败");
                    S_DialogUtilRenJiao.dismissDialog();
                }
            }).assyncLocalFile();
        }
    }


    KingSoftHttpManagerRenJiao.OnQueueComplete onComplete = new KingSoftHttpManagerRenJiao.OnQueueComplete() {

        @Override
        public void onQueueStart(int tag) {
        }

        @Override
        public void onCompleteSu(KingSoftResultBeanRenJiao result, int tag) {
            // Every reply closes the progress dialog first, whatever its tag or outcome.
            S_DialogUtilRenJiao.dismissDialog();
            if (result != null) {
                if (result.Success) {
                    // Tag 1 is a finished delete: the current page reloads and edit mode closes
                    // with the same steps as the toggle.
                    if (tag == 1) {
                        currIndex = mPager.getCurrentItem();
                        VoiceBoxFragmentRenJiao fragment = (VoiceBoxFragmentRenJiao) fragmentList.get(currIndex);
                        if (fragment != null) {
                            fragment.update(currIndex + 1);
                        }
                        tv_change.setText("编辑");
                        isOpen = false;
                        mPager.setNoScroll(isOpen);
                        setView(isOpen);

                    } else if (tag == 2) {
                        Toast_UtilRenJiao.ToastString(VoiceBoxAtyRenJiao.this, "发布成功");
                        isFrush = true;
                        // Tells the application object that data changed after publishing.
                        SysApplicationRenJiao.getRenjiaoInstance().setFrush(isFrush);
                        // 删除当前页面表tab的内容
                        currIndex = mPager.getCurrentItem();
                        VoiceBoxFragmentRenJiao fragment = (VoiceBoxFragmentRenJiao) fragmentList.get(currIndex);
                        if (fragment != null) {
                            // Removes the published recording from the current page, using the
                            // bean saved when upload type 3 started.
                            fragment.delBean(currIndex + 1, sendBean.getItemBean());
                        }

                    }
                } else {
                    // A reply with Success false shows the server's Message text.
                    BaseActivityRenJiao.ShowToast(VoiceBoxAtyRenJiao.this, "" + result.Message);
                }
            } else {
                BaseActivityRenJiao.ShowToast(VoiceBoxAtyRenJiao.this, getResources().getString(R.string.getdata_error));
            }
        }

        @Override
        public void onCompleteFail(VolleyError volleryError, int tag) {
            S_DialogUtilRenJiao.dismissDialog();
            // A network toast appears only when there is no HTTP response at all; other failures
            // just close the dialog.
            if (volleryError.networkResponse == null) {
                BaseActivityRenJiao.ShowToast(VoiceBoxAtyRenJiao.this, getResources().getString(R.string.network_error));
            }
        }
    };

}
