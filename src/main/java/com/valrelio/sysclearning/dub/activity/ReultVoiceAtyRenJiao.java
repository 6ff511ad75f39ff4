/*
 * Shows the outcome of a dubbing exercise: it plays the dubbed video under a custom controller,
 * plays a score animation that settles into a badge, and counts the per-line scores into four
 * bands. Its input is a serialized item bean taken from saved state or the launching intent. A
 * main-thread handler runs the progress ticks, the controller auto-hide, reading and writing the
 * JSON drafts file, and the cover upload. Publishing is a chain: the video upload stores mp4FileId
 * and queues LOAD_IMG, which uploads the cover and posts a record under request id 3. The reply to
 * that post sets sendID and opens sharing. A broadcast with the dismiss action hands the item to
 * MyVoiceAty and closes this screen.
 */
package com.valrelio.sysclearning.dub.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.app.PutObject;
import com.alibaba.sdk.android.oss.app.callback.PutObjectCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.KingSoftResultBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoiceItemBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoicePraiseBeanRenJiao;
import com.valrelio.sysclearning.dub.base.BaseActivityRenJiao;
import com.valrelio.sysclearning.dub.utils.HttpLocRenJiao;
import com.valrelio.sysclearning.dub.utils.JSONUtilRenJiao;
import com.valrelio.sysclearning.dub.utils.KingSoftHttpManagerRenJiao;
import com.valrelio.sysclearning.dub.utils.KingSoftParasJsonRenJiao;
import com.valrelio.sysclearning.dub.utils.MyUtilsRenJiao;
import com.valrelio.sysclearning.dub.utils.S_DialogUtilRenJiao;
import com.valrelio.sysclearning.dub.utils.StringHelperRenJiao;
import com.valrelio.sysclearning.dub.weight.MyVideoViewRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.AppCipherRenJiao;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.valrelio.sysclearning.utils.PayCodeUtils;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.valrelio.sysclearning.widght.ExtGifImageViewRenJiaoRenJiao;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click and seek-bar listener, so every tap is routed by view id in onClick and
 * every drag goes through the three seek-bar callbacks.
 */
public class ReultVoiceAtyRenJiao extends BaseActivityRenJiao implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * HTTP queue client shared by all posts. Each post carries a request id that onComplete
     * switches on: 2 for the publish-state post and 3 for the record insert.
     */
    private KingSoftHttpManagerRenJiao mHttpClient;
    private ExtGifImageViewRenJiaoRenJiao my_gif;
    private Button mediacontroller_play_pause, mediacontroller_full;
    private SeekBar seekBar;
    private ProgressBar pb_dub_story;
    private ImageView iv_go_back,img_send;
    private MyVideoViewRenJiao vv_play;
    private TextView mediacontroller_time_total, mediacontroller_time_current;
    private PercentRelativeLayout mediacontroller_layout,send_layout;
    private String UserID;
    private static final String TAG = "ReultVoiceAty";
    /**
     * Handler message codes. Code 3 merges the current item into the drafts list and writes the
     * file. Code 4 reads the file first and forwards its text as a code 3 message. Code 13 uploads
     * the cover and posts the record.
     */
    private static final int HIDE_MEDIA_CONTROLLER = 1;
    private static final int CHANGE_SEKKBAR_PROGRESS = 2;
    private static final int CHANGE_MEDIA_CONTROLLER_CURRENT_TIME = 3;
    private static final int LOAD_IMG =13;
    /**
     * Playback position in ms, captured by onPause and onStop. The value -1 means nothing was
     * saved, so onPrepared autoplays instead of seeking and pausing.
     */
    private int myVideoPosition = -1;
    /**
     * True while the finger is on the seek bar. During that time setProgress leaves the bar alone
     * and the tick loop stops rescheduling itself.
     */
    private boolean mDragging;
    /**
     * Overall score from the bean. In onCreate it selects both the animation and the badge band.
     */
    private float code;
    /**
     * Static badge that replaces the animation once the animation completes. It uses the same
     * score bands as the animation.
     */
    private int imgId;
    private String id_2;
    /**
     * type comes from the caller. A value of 1 hides the send image, and 0 makes a publish success
     * open the main screen. Type is the video type written into drafts and the posted record; a
     * value of 1 selects the alternate head path and the alternate share texts.
     */
    private int type, Type;
    private ImageView img_list;
    private TextView tv1, tv2, tv3, tv4;
    private RelativeLayout up_layout, save_layout;
    private File myjson;
    private VoiceItemBeanRenJiao itemBean = null;
    private ArrayList<VoiceItemBeanRenJiao.TlackBean> tlackBeans;
    /**
     * Becomes 1 once publish is tapped. From then on, leaving by the back button no longer writes
     * a draft.
     */
    private int clickType = 0;
    /**
     * Key handed to the path decryption before the cover upload. It is copied from PayCodeUtils at
     * the end of onCreate.
     */
    public String pchKey;

    private VoicePraiseBeanRenJiao voicePraiseBean = new VoicePraiseBeanRenJiao();
    /**
     * Id returned by the video upload. LOAD_IMG needs it already filled, because it goes into the
     * posted record and into the share links.
     */
    private String mp4FileId;
    private String Title = "", title = "";
    private String vedioUrl = "";
    private String content = "";
    private String imgUrl = "";
    /**
     * Record id parsed from the insert reply. While it is null, publish runs the whole upload
     * chain; once it is set, publish goes straight to sharing.
     */
    private String sendID;
	private static final String ACTION = "com.zalrino.dismiss";
	private String path;
	/**
	 * When true, a finished draft write pops MyVoiceAty and opens VoiceBoxAty at position 1
	 * instead of staying on this screen.
	 */
	public boolean isShare = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_end_renjiao);

        SysApplicationRenJiao app = SysApplicationRenJiao.getRenjiaoInstance();
        app.addActivity(this);

        // Drafts JSON file. getCache reads it, and both the handler and pushCache replace its
        // whole content.
        myjson = new File(ConfigureRenJiao.file_dub_drafts);

        imgUrl = UtilsRenJiao.sharePreGet(this, "UserImage");
        // Must run before the item is read, because the code below uses vv_play, my_gif, img_list
        // and the four labels right away.
        initView();
        // Saved state takes precedence over the intent, so a recreated screen keeps the item it
        // was showing. Both branches read the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null){

        	itemBean = (VoiceItemBeanRenJiao) savedInstanceState.getSerializable("Bean");
        	id_2 = savedInstanceState.getString("id");
            type = savedInstanceState.getInt("type",0);
            Type = savedInstanceState.getInt("Type", 0);
        }else{
        	Intent intent = getIntent();
            id_2 = intent.getStringExtra("id");
            type = intent.getIntExtra("type", 0);
            Type = intent.getIntExtra("Type", 0);
            itemBean = (VoiceItemBeanRenJiao) intent.getSerializableExtra("Bean");
        }
            System.out.println("======>"+(itemBean != null ? itemBean.getVideoNumber() : null));
        if (itemBean != null) {
            Title = itemBean.getVideoTitle();
            path = itemBean.getPlayURL();
            // Listeners are attached only when there is a play URL. Without one, nothing hides the
            // spinner or starts playback.
            if (path != null && !path.equals("")) {
                vv_play.setVideoPath(path);
                initListener();
            }

            code = itemBean.getTotalScore();
            imgId = R.drawable.good1_renjiao;
            int id = imgId;
            // Bands are 90 and up, 80 up to 90, 60 up to 80, and below 60. A score of 85 plays the
            // excellent animation and then shows good3 as the badge.
            if (code >= 90) {

                imgId = R.drawable.good4_renjiao;
                id = R.drawable.dub_perfect_renjiao;
            } else if (code >= 80) {

                imgId = R.drawable.good3_renjiao;
                id = R.drawable.dub_excellent_renjiao;

            } else if (code >= 60) {
                imgId = R.drawable.good2_renjiao;
                id = R.drawable.dub_greet_renjiao;

            } else {
                imgId = R.drawable.good1_renjiao;
                id = R.drawable.dub_good_renjiao;

            }
            // The image drawable is cleared so the background animation is what shows. When the
            // animation ends, the view is hidden and img_list shows the static badge chosen above.
            my_gif.setImageDrawable(null);
            my_gif.setBackgroundResource(id);
            my_gif.setGifAnimationCompletedListener(new ExtGifImageViewRenJiaoRenJiao.GifAnimationCompletedListener() {

                @Override
                public void onGifAnimationCompleted() {

                    my_gif.setVisibility(View.GONE);
                    img_list.setBackgroundResource(imgId);
                    img_list.setVisibility(View.VISIBLE);
                }
            });

            tlackBeans = itemBean.getChildren();
            int num = 0;
            int num1 = 0;
            int num2 = 0;
            int num3 = 0;

            // Each child line is put into one of the same four bands as the total score. Scores
            // 95, 82 and 59 give counts 1, 1, 0 and 1. With no children, the labels keep their
            // layout text.
            if (tlackBeans != null && tlackBeans.size() > 0) {
                for (int i = 0; i < tlackBeans.size(); i++) {

                    if (tlackBeans.get(i).getScore() >= 90) {
                        num += 1;
                    } else if (tlackBeans.get(i).getScore() >= 80) {
                        num1 += 1;
                    } else if (tlackBeans.get(i).getScore() >= 60) {
                        num2 += 1;
                    } else {
                        num3 += 1;
                    }
                }
                tv1.setText(num + "");
                tv2.setText(num1 + "");
                tv3.setText(num2 + "");
                tv4.setText(num3 + "");
            }

        }
        // Only type 1 changes anything here: it hides the send image, leaving save and publish as
        // the remaining actions.
        if (type != 0){
        	if (type ==1){
        		img_send.setVisibility(View.INVISIBLE);
        	}
        }
        
        UtilsRenJiao.sharePreGet(this, "CurrentCourseID");
        UtilsRenJiao.sharePreGet(this, "UserID");
        pchKey  = PayCodeUtils.pchKey;
    }

    /**
     * Wires up views and listeners and registers the dismiss receiver. onDestroy unregisters that
     * receiver, so the two calls are paired.
     */
    public void initView() {

        mHttpClient = new KingSoftHttpManagerRenJiao(this);
        mHttpClient.setOnQueueCompleteListener(onComplete);
        mediacontroller_play_pause = (Button) findViewById(R.id.mediacontroller_play_pause);
        mediacontroller_play_pause.setOnClickListener(this);
        my_gif = (ExtGifImageViewRenJiaoRenJiao) findViewById(R.id.sdv_item_grid_module);
        mediacontroller_full = (Button) findViewById(R.id.mediacontroller_full);
        mediacontroller_full.setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        pb_dub_story = (ProgressBar) findViewById(R.id.pb_dub_story);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(this);
        img_send = (ImageView) findViewById(R.id.img_send);
        img_send.setOnClickListener(this);
        vv_play = (MyVideoViewRenJiao) findViewById(R.id.vv_dub_play);
        mediacontroller_time_total = (TextView) findViewById(R.id.mediacontroller_time_total);
        mediacontroller_time_current = (TextView) findViewById(R.id.mediacontroller_time_current);
        mediacontroller_layout = (PercentRelativeLayout) findViewById(R.id.mediacontroller_bottom_layout);
        // Makes the controller background mostly see-through, at alpha 80 out of 255.
        mediacontroller_layout.getBackground().setAlpha(80);
        send_layout = (PercentRelativeLayout) findViewById(R.id.send_layout);
        send_layout.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        img_list = (ImageView) findViewById(R.id.img_list);
        up_layout = (RelativeLayout) findViewById(R.id.up_layout);
        up_layout.setOnClickListener(this);
        save_layout = (RelativeLayout) findViewById(R.id.save_layout);
        save_layout.setOnClickListener(this);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        // Highest priority, so this receiver is ordered ahead of others for the dismiss action.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, filter);
    }

    //获取我的作品
    private void getDate() {

        // Wraps ID, UserID and the storage flag as a JSON string under the single key Data, which
        // is the request shape every post here uses. It is posted with request id 1. The
        // completion switch handles only 2 and 3, so a successful reply to this post does nothing
        // beyond closing the dialog.
        Map<String, String> mapPost = new HashMap<String, String>();
        Map<String, String> mapPost1 = new HashMap<String, String>();
        mapPost.put("ID", id_2);
        mapPost.put("UserID", UserID);
        mapPost.put("IsEnableOss", "1");
        String jsoString1 = JSONUtilRenJiao.convertObjectToJSONData(mapPost);
        mapPost1.put("Data", jsoString1);
        String url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.SENDED;
        S_DialogUtilRenJiao.showProgressDialog(this);
        mHttpClient.startQueuePost(url, mapPost1, 1);
    }

    private void initListener() {
        // A touch on the video toggles the controller. Showing it schedules an auto-hide after
        // 2000 ms; hiding it cancels that pending message so a later show gets a full delay. The
        // play/pause button stays visible while the video is paused. Returning false leaves the
        // event unconsumed.
        vv_play.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediacontroller_layout.getVisibility() == View.GONE) {
                    mediacontroller_layout.setVisibility(View.VISIBLE);
                    iv_go_back.setVisibility(View.VISIBLE);
                    mShowing = true;
                    if (vv_play != null) {
                        mediacontroller_play_pause.setVisibility(View.VISIBLE);
                    }
                    Message msg = mHandler.obtainMessage(HIDE_MEDIA_CONTROLLER);
                    mHandler.sendMessageDelayed(msg, 2000);
                } else if (mediacontroller_layout.getVisibility() == View.VISIBLE) {
                    mediacontroller_layout.setVisibility(View.GONE);
                    iv_go_back.setVisibility(View.GONE);
                    if (vv_play != null) {
                        if (vv_play.isPlaying()) {
                            mediacontroller_play_pause.setVisibility(View.GONE);
                        } else if (!vv_play.isPlaying()) {
                            mediacontroller_play_pause.setVisibility(View.VISIBLE);
                        }
                    }
                    mShowing = false;
                    if (mHandler.hasMessages(HIDE_MEDIA_CONTROLLER)) {
                        mHandler.removeMessages(HIDE_MEDIA_CONTROLLER);
                    }
                }
                return false;
            }
        });
        vv_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the video rewinds to 0, the bar resets, and the button shows the
                // play icon, so the next tap plays from the start.
                iv_go_back.setVisibility(View.VISIBLE);
                vv_play.seekTo(0);
                seekBar.setProgress(0);
                mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play_renjiao);
            }
        });

        vv_play.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                iv_go_back.setVisibility(View.VISIBLE);
                vv_play.seekTo(0);
                mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play_renjiao);
                Ilog(TAG, "MediaPlayer Error");
                return false;
            }
        });
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs once the player knows the duration, which is why the total time label and
                // the tick loop start here and not in onCreate.
                pb_dub_story.setVisibility(View.GONE);
                mediacontroller_time_total.setText(StringHelperRenJiao.stringForTime((int) vv_play.getDuration()));
                // The bar counts in thousandths of the duration, whatever the video length. The
                // first tick is sent now, and each tick then reschedules the next one.
                seekBar.setMax(1000);
                mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
                mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_pause_renjiao);
                mediacontroller_play_pause.setVisibility(View.GONE);
                // A saved position means the screen is coming back from pause or stop. The player
                // seeks there and stays paused instead of autoplaying from the start.
                if (myVideoPosition != -1) {
                    vv_play.seekTo(myVideoPosition);
                    vv_play.pause();
                } else {
                    vv_play.start();
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts per-mille progress to ms: progress 250 on a 60000 ms video gives 15000 ms. It
        // runs for user drags and for updates from setProgress, so the label follows both.
        long duration = vv_play.getDuration();
        long newposition = (duration * progress) / 1000L;
        mediacontroller_time_current.setText(StringHelperRenJiao.stringForTime((int) newposition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels pending ticks and pauses, so the bar is not moved under the finger while it
        // drags.
        mDragging = true;
        mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
        if (vv_play != null && vv_play.isPlaying()) {
            vv_play.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        int progress = seekBar.getProgress();
        long duration = vv_play.getDuration();
        // Playback is started before seeking, so releasing the bar always resumes play, even if
        // the video was paused. Progress 500 on a 40000 ms video seeks to 20000 ms. The tick loop
        // is restarted afterward.
        if (vv_play != null) {
            if (!vv_play.isPlaying()) {
                vv_play.start();
            }
            vv_play.seekTo((int) ((progress * duration) / 1000L));
        }
        mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
    }

    /**
     * Copies the player position onto the bar and the current-time label, then returns it. At
     * 15300 ms of 60000 ms it sets progress 255. The duration check prevents a division by zero
     * before the length is known, and 0 is returned while dragging.
     */
    private int setProgress() {
        int position = 0;
        if (vv_play == null || mDragging) {
            return position;
        }
        position = vv_play.getCurrentPosition();
        int duration = vv_play.getDuration();
        if (seekBar != null && duration > 0) {
            long pos = (1000L * position) / duration;
            seekBar.setProgress((int) pos);
        }
        if (mediacontroller_time_current != null) {
            mediacontroller_time_current.setText(StringHelperRenJiao.stringForTime(position));
        }
        return position;
    }

    /**
     * Main-thread handler shared by the tick loop, the controller auto-hide, the draft read and
     * write, and the cover upload.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HIDE_MEDIA_CONTROLLER:
                    hide();
                    break;
                case CHANGE_SEKKBAR_PROGRESS:
                    int pos = setProgress();
                    if (!mDragging && vv_play.isPlaying()) {
                        msg = obtainMessage(CHANGE_SEKKBAR_PROGRESS);
                        // The delay aims the next tick at the next whole second: at 15300 ms it
                        // waits 700 ms. The loop ends once playback pauses or a drag begins, and
                        // it is restarted by play, onPrepared or onStopTrackingTouch.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case CHANGE_MEDIA_CONTROLLER_CURRENT_TIME:
                    // Builds the list with the current item first, marked as save type 2 and
                    // tagged with Type. It then appends each stored draft whose ID differs,
                    // dropping every stored copy of this item so the item appears once. Stored A
                    // and B with current item B gives B then A. When no text is attached, as when
                    // save sends code 3 directly, the list holds only this item.
                    Gson gson = new Gson();
                    ArrayList<VoiceItemBeanRenJiao> itemBeans = new ArrayList<VoiceItemBeanRenJiao>();
                    itemBean.setSaveType(2);
                    itemBean.setVideoType(Type);
                    itemBeans.add(itemBean);
                    if (msg.getData().getString("str") != null) {
                        String str = msg.getData().getString("str");
                        ArrayList<VoiceItemBeanRenJiao> dataBeans = KingSoftParasJsonRenJiao.getListByJson(str, VoiceItemBeanRenJiao.class);
                        if (dataBeans != null && dataBeans.size() > 0) {
                            for (int i = 0; i < dataBeans.size(); i++) {
                                if (itemBean.getID().equals(dataBeans.get(i).getID())) {
                                    dataBeans.remove(i);
                                    i--;
                                } else {
                                    itemBeans.add(dataBeans.get(i));
                                }
                            }
                        }
                    }
                    // Serialization happens on the handler thread and the disk write on a worker
                    // thread. FileWriter truncates, so the file is replaced whole rather than
                    // appended to.
                    final String jsonString = gson.toJson(itemBeans);
                    new Thread() {
                        @Override
                        public void run() {
                            BufferedWriter bufferedWriter;
                            try {
                                bufferedWriter = new BufferedWriter(new FileWriter(myjson));
                                String str = jsonString;
                                for (int i = 0; i < str.length(); i++) {
                                    bufferedWriter.write(str.charAt(i));
                                }
                                bufferedWriter.close();
                                // Closes the dialog opened by save once the file is written.
                                S_DialogUtilRenJiao.dismissDialog();
                                // The share path leaves this screen for the box screen at position
                                // 1 after the draft is stored.
                                if (ReultVoiceAtyRenJiao.this.isShare) {
                                    SysApplicationRenJiao.getRenjiaoInstance().popOneActivity(MyVoiceAtyRenJiao.class);
                                    Intent intent = new Intent();
                                    intent.setClass(ReultVoiceAtyRenJiao.this, VoiceBoxAtyRenJiao.class);
                                    intent.putExtra("position", 1);
                                    startActivity(intent);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                //读取草稿文件，保存到移动设备
                case 4:
                    // Reads the drafts file on a worker thread, joining lines without separators,
                    // which is harmless for JSON. It posts the text back as message 3 so the merge
                    // runs on the handler thread. If reading fails, nothing is posted.
                    new Thread() {
                        @Override
                        public void run() {
                            File myjson = new File(ConfigureRenJiao.file_dub_drafts);
                            try {
                                InputStream inputStream = new FileInputStream(myjson);
                                InputStreamReader inputReader = new InputStreamReader(inputStream);
                                BufferedReader bufferReader = new BufferedReader(inputReader);
                                StringBuffer stringBuffer = new StringBuffer();
                                String line;
                                while ((line = bufferReader.readLine()) != null) {
                                    stringBuffer.append(line);
                                }
                                String str = stringBuffer.toString();
                                bufferReader.close();
                                inputReader.close();
                                Message message = mHandler.obtainMessage(3);
                                Bundle bundle = new Bundle();
                                bundle.putString("str", str);
                                message.setData(bundle);
                                mHandler.sendMessage(message);


                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();
                    break;
                case LOAD_IMG:
                	
                	String pString;
                	// Type 1 uses the alternate head path and other types use the normal one. Both
                	// end with the video number and a slash, then the cover name is appended.
                	if (Type == 1) {
						pString =  SysApplicationRenJiao.getRenjiaoInstance().getHalloweenHead()
								+ itemBean.getVideoNumber() + "/";	
					} else {
						pString = SysApplicationRenJiao.getRenjiaoInstance().getHeadSource()
								+ itemBean.getVideoNumber() + "/";	
					}
                	System.out.println("pString  => "+pString);
                    // Decrypts the path under the tag ReultVoice; onDestroy clears that tag.
                    String id1 =  AppCipherRenJiao.getDecryptedPath("ReultVoice",pString+itemBean.getVideoCover(), pchKey);
                    // Second stage of publishing: uploads the cover with a .jpg suffix. The id
                    // returned on success becomes the record's image address.
                    new PutObject(
                            ReultVoiceAtyRenJiao.this,
                            id1, new PutObjectCallback() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result, String id) {
                            // Fills the record from the bean: version type 2, state 1, the storage
                            // flag, Type, and VideoFileId taken from the earlier video upload.
                            HashMap<String, String> mapPost = new HashMap<String, String>();
                            voicePraiseBean.setAppID(ConfigureRenJiao.AppID);
                            String userID = UtilsRenJiao.sharePreGet(ReultVoiceAtyRenJiao.this, "UserID");
                            voicePraiseBean.setUserId(userID);
                            voicePraiseBean.setBookID(itemBean.getBookID());
                            voicePraiseBean.setVersionType(2);
                            voicePraiseBean.setVideoID(itemBean.getID());
                            voicePraiseBean.setVideoFileId(mp4FileId + "");
                            ArrayList<VoicePraiseBeanRenJiao.VoiceaAhievementBean> list = new ArrayList<VoicePraiseBeanRenJiao.VoiceaAhievementBean>();
                            // Sums the child scores to send their mean: 90 and 70 give 80. With no
                            // children the total score sent is 0.
                            float totalScore = 0;
                            for (int i = 0; tlackBeans != null && i < tlackBeans.size(); i++) {
                                totalScore += tlackBeans.get(i).getScore();
                                VoicePraiseBeanRenJiao.VoiceaAhievementBean cAhievementBean = new VoicePraiseBeanRenJiao.VoiceaAhievementBean();
                                cAhievementBean.setDialogueScore(tlackBeans.get(i).getScore());
                                // A dialogue number that isNull reports as empty becomes 0. Any
                                // other value goes through Integer.parseInt, which throws on
                                // non-numeric text.
                                int num = 0;
                                if (!isNull(tlackBeans.get(i).getDialogueNumber())) {
                                    num = Integer.parseInt(tlackBeans.get(i).getDialogueNumber());
                                }
                                cAhievementBean.setDialogueNumber(num);
                                list.add(cAhievementBean);
                            }
                            voicePraiseBean.setTotalScore(list.size() > 0 ? totalScore / list.size() : 0);
                            voicePraiseBean.setChildren(list);
                            voicePraiseBean.setVideoImageAddress(id);
                            voicePraiseBean.setState(1);
                            voicePraiseBean.setVideoType(Type);
                            voicePraiseBean.setVideoNumber(itemBean.getVideoNumber());
                            voicePraiseBean.setIsEnableOss(1);
                            String jsonString = JSONUtilRenJiao.convertObjectToJSONData(voicePraiseBean);
                            System.out.println("onSuccess post => " + jsonString);
                            mapPost.put("Data", jsonString);
                            String url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.INSTER;
                            // Posted with request id 3. The reply handler stores the new record id
                            // and opens the share sheet.
                            mHttpClient.startQueuePost(url, mapPost, 3);


                        }

                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        }

                        @Override
                        public void onFailure(ClientException clientExcepion, ServiceException serviceException, IOException ioException) {

                            // A failed cover upload ends the chain: a toast appears, the dialog
                            // closes, and sendID stays null, so the next publish tap starts again
                            // from the video upload.
                            ShowToast(ReultVoiceAtyRenJiao.this, getResources().getString(R.string.upload_failed));
                            S_DialogUtilRenJiao.dismissDialog();
                        }
                    }).assyncLocalFile(".jpg");
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * True only after a touch has shown the controller, and hide() acts only then. A repeated or
     * late auto-hide therefore does nothing once the user has hidden the controller by touch.
     */
    private boolean mShowing = false;

    long currentTime = 0;
    private BroadcastReceiver myReceiver = new BroadcastReceiver(){

        public void onReceive(Context context, Intent intent) {
            System.out.println("ACTION ==> com.zalrino.dismiss");
            // Reuses the incoming intent, retargeted at MyVoiceAty. Every child's check flag is
            // cleared so the next screen starts with nothing selected. When itemBean is null, the
            // broadcast is ignored.
            if (intent.getAction().equals(ACTION)) {
                    intent.setClass(ReultVoiceAtyRenJiao.this, MyVoiceAtyRenJiao.class);
                    System.out.println("test ==");
                    Bundle bundle = new Bundle();
                    if (itemBean != null) {
                    	ArrayList<VoiceItemBeanRenJiao.TlackBean> children = itemBean.getChildren();
                        if (children != null) {
                        	for (int i = 0; i < children.size(); i++) {
                        		children.get(i).setCheck(false);
							}
                        }
                        itemBean.setChildren(children);
                        bundle.putSerializable("Bean", itemBean);
                        bundle.putString("id", itemBean.getID());
                        bundle.putInt("Type", Type);
                        // For Type 1, the item's head source is also sent as url and stored as the
                        // app-wide alternate head, which LOAD_IMG reads for that type.
                        if (Type == 1) {
                            bundle.putString("url", itemBean.getHeadSource());
                            SysApplicationRenJiao.getRenjiaoInstance().setHalloweenHead(itemBean.getHeadSource());
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // After the new screen is started, the earlier dubbing screens are popped
                        // from the application's stack and this one finishes.
                        SysApplicationRenJiao.getRenjiaoInstance().popOneActivity(StartAtyRenJiao.class);
                        SysApplicationRenJiao.getRenjiaoInstance().popOneActivity(VoiceBoxAtyRenJiao.class);                        
                        SysApplicationRenJiao.getRenjiaoInstance().popOneActivity(MyVoiceAtyRenJiao.class);
                        finish();
                        CheckActivityIn();
                        
					}
                }
            }
    };

    KingSoftHttpManagerRenJiao.OnQueueComplete onComplete = new KingSoftHttpManagerRenJiao.OnQueueComplete() {

        @Override
        public void onCompleteSu(KingSoftResultBeanRenJiao result, int requestId) {
            // Closes the dialog for every reply. A reply with Success false only shows the server
            // message, and a null result shows a generic data error.
            S_DialogUtilRenJiao.dismissDialog();

            if (result != null) {

                if (result.Success) {
                    switch (requestId) {
                        // Publish-state success removes this item from the drafts. The main screen
                        // is opened with type 1 only when the caller passed type 0, and then this
                        // screen closes.
                        case 2:

                            ShowToast(ReultVoiceAtyRenJiao.this, result.Message + "");
                            pushCache();
                            if (type == 0) {
                                Intent intent = new Intent(ReultVoiceAtyRenJiao.this, MainActivityRenJiao.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }

                            finish();
                            CheckActivityOut();

                            break;
                        // Insert success hides the save option, removes the draft entry, and keeps
                        // the record ID in sendID so later publish taps skip the uploads. Type
                        // selects between the two share pages and their texts. A JSON error skips
                        // the share, but sendID may already be set.
                        case 3:
                            ShowToast(ReultVoiceAtyRenJiao.this, result.Message + "");
                            save_layout.setVisibility(View.INVISIBLE);

                            pushCache();
                            try {
                                JSONObject obj = new JSONObject(result.data);

                                sendID = obj.getString("ID");
                                String userID = UtilsRenJiao.sharePreGet(ReultVoiceAtyRenJiao.this, "UserID");
                                if (Type != 1) {
                                    String trueName = UtilsRenJiao.sharePreGet(ReultVoiceAtyRenJiao.this, "TrueName");
                                    title = MyUtilsRenJiao.getDubShareText(itemBean.getVideoTitle(), "趣配音",trueName, itemBean.getTotalScore());
                                    vedioUrl = HttpLocRenJiao.HTTP_HEAD_FENXIAN + "/Share.aspx?userID=" + userID + "&VideoFileID=" + mp4FileId+"&IsEnableOss=1";
                                    content = getResources().getString(R.string.share_info_str);
                                } else {
                                    title = "100张万圣节夜场门票免费送";
                                    vedioUrl = HttpLocRenJiao.HTTP_HEAD_FENXIAN + "/HallowmasPage/HallowmasPage.aspx?UserID=" + userID + "&VideoID=" + mp4FileId+"&IsEnableOss=1";
                                    content = "( " + UtilsRenJiao.sharePreGet(ReultVoiceAtyRenJiao.this, "NickName") + " ) 的万圣节配音太棒了，看完记得赠送我一颗糖果哦";
                                }
                                showShare(vedioUrl, title, content, imgUrl);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }



                } else {
                    ShowToast(ReultVoiceAtyRenJiao.this, result.Message + "");

                }


            } else {
                ShowToast(ReultVoiceAtyRenJiao.this, getResources().getString(R.string.getdata_error));

            }

        }

        @Override
        public void onCompleteFail(VolleyError volleryError, int requestId) {
            S_DialogUtilRenJiao.dismissDialog();
            // Only errors without a network response show a toast; other errors just close the
            // dialog.
            if (volleryError.networkResponse == null) {
                ShowToast(ReultVoiceAtyRenJiao.this, getResources().getString(R.string.network_error));

            }


        }

        @Override
        public void onQueueStart(int requestId) {

            // Each queued post raises the progress dialog here, in addition to any dialog the
            // caller has already shown.
            S_DialogUtilRenJiao.showProgressDialog(ReultVoiceAtyRenJiao.this);

        }
    };

    /**
     * Hides the controller and back button only if a touch showed them, and keeps the play/pause
     * button while paused so the user can resume. mShowing is reset in every case.
     */
    public void hide() {
        if (mShowing) {
            mediacontroller_layout.setVisibility(View.GONE);
            iv_go_back.setVisibility(View.GONE);
            if (vv_play != null) {
                if (vv_play.isPlaying()) {
                    mediacontroller_play_pause.setVisibility(View.GONE);
                } else if (!vv_play.isPlaying()) {
                    mediacontroller_play_pause.setVisibility(View.VISIBLE);
                }
            }
        }
        mShowing = false;
    }

    @Override
    protected void onResume() {

        // Only logs. Playback is not restarted here; the saved position is used by onPrepared.
        if (vv_play != null && myVideoPosition >= 0) {
            Ilog(TAG, "vv_play.start");
        }
        super.onResume();
    }


    @Override
    protected void onPause() {
        // Remembers the position before pausing, so a later prepare can seek back to it instead of
        // starting over.
        if (vv_play != null) {
            myVideoPosition = vv_play.getCurrentPosition();
            vv_play.pause();
            Ilog(TAG, "onPause");
        }
        super.onPause();

    }


    @Override
    protected void onStop() {
        if (vv_play != null) {
            // Captures the position again, since the screen can stop without another pause in
            // between, and keeps the player paused.
            myVideoPosition = vv_play.getCurrentPosition();
            Ilog(TAG, "onStop");
            if (vv_play != null) {
                vv_play.pause();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, unregisters the receiver registered in initView, and clears the
        // decrypted path created for the cover upload.
        if (vv_play != null) {
            vv_play.stopPlayback();
        }
        
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        AppCipherRenJiao.clearDecryptedPath("ReultVoice");
        super.onDestroy();
    }



    /**
     * Makes sure the resource folder exists. A non-empty drafts file is read first (message 4,
     * which forwards to 3) so that other drafts survive; otherwise message 3 writes a file holding
     * only this item. The dialog stays up until the write finishes.
     */
    private void save(){
        S_DialogUtilRenJiao.showProgressDialog(this);
        File path = new File(ConfigureRenJiao.folder_Res);
        if (!path.exists()) {
            path.mkdirs();
        }
        File jsonFile = new File(ConfigureRenJiao.file_dub_drafts);
        if (jsonFile.exists() && jsonFile.length() > 0) {
            mHandler.sendEmptyMessage(4);
        } else {
            mHandler.sendEmptyMessage(3);
        }

    }

    //存储上传Alioss

    private void upLoadMP4() {
        // First stage of publishing: uploads the local file at the play URL. On success the
        // returned id is stored before LOAD_IMG is queued, because that stage reads it. Without an
        // item, nothing is uploaded.
        if (itemBean != null) {
            new PutObject(ReultVoiceAtyRenJiao.this, itemBean.getPlayURL(), new PutObjectCallback() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result, String id) {
                    mp4FileId = id;
                    mHandler.sendEmptyMessage(LOAD_IMG);
                }

                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }

                @Override
                public void onFailure(ClientException clientExcepion, ServiceException serviceException, IOException ioException) {
                    S_DialogUtilRenJiao.dismissDialog();
                    ShowToast(ReultVoiceAtyRenJiao.this, getResources().getString(R.string.upload_failed));

                }
            }).assyncLocalFile();
        }
    }

    public void sendMp4() {
        Ilog(TAG, "发布视频 ：" + sendID);
        // Sends sendID as IDStr with State 1, wrapped under Data, using request id 2. onCompleteSu
        // case 2 handles the success.
        Map<String, String> mapPost = new HashMap<String, String>();
        Map<String, String> mapPost1 = new HashMap<String, String>();
        mapPost.put("IDStr", sendID);
        String userID = UtilsRenJiao.sharePreGet(ReultVoiceAtyRenJiao.this, "UserID");
        mapPost.put("UserID", userID);
        mapPost.put("State", "1");
        String jsoString1 = JSONUtilRenJiao.convertObjectToJSONData(mapPost);
        mapPost1.put("Data", jsoString1);
        S_DialogUtilRenJiao.showProgressDialog(this);
        String url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.DELLIST;
        mHttpClient.startQueuePost(url, mapPost1, 2);
    }

    /**
     * Returns the parsed drafts list, or null when the file is missing or reading fails. Lines are
     * joined without separators before parsing.
     */
    public ArrayList<VoiceItemBeanRenJiao> getCache(){
        ArrayList<VoiceItemBeanRenJiao> cBeans = null;

        if (myjson != null && myjson.exists()){
            InputStream inputStream;
            try {
                inputStream = new FileInputStream(myjson);
                InputStreamReader inputReader = new InputStreamReader(inputStream);
                BufferedReader bufferReader = new BufferedReader(inputReader);
                StringBuffer stringBuffer = new StringBuffer();
                String line;
                while ((line = bufferReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                String str = stringBuffer.toString();

                bufferReader.close();
                inputReader.close();
                if (str != null) {

                    cBeans =  KingSoftParasJsonRenJiao.getListByJson(str, VoiceItemBeanRenJiao.class);
                }
                return cBeans;
            } catch (IOException e) {

                e.printStackTrace();
            }


        }
        return cBeans;
    }

    /**
     * Removes the first draft whose ID matches the current item. If the list becomes empty, the
     * file is deleted; otherwise the rest is rewritten on a worker thread. Nothing changes when
     * there is no cache or no item.
     */
    private void pushCache(){
        final ArrayList<VoiceItemBeanRenJiao> beans = getCache();

        if (beans != null && itemBean != null){
            for (int i = 0; i < beans.size(); i++) {
                if (itemBean.getID().equals(beans.get(i).getID())){
                    beans.remove(i);
                    break;
                }
            }

            if (beans.size() == 0) {
                deleteFile(myjson);
            } else {
                Gson gson = new Gson();

                final String jsonString = gson.toJson(beans);
                new Thread() {
                    @Override
                    public void run() {
                        BufferedWriter bufferedWriter;
                        try {
                            bufferedWriter = new BufferedWriter(new FileWriter(myjson));
                            String str = jsonString;
                            for (int i = 0; i < str.length(); i++) {
                                bufferedWriter.write(str.charAt(i));
                            }
                            bufferedWriter.close();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }else {
            return;
        }
    }

    @Override
	public void onClick(View v) {
		int viewId = v.getId();
        // Leaving by the back button writes a draft unless publish was tapped, then closes the
        // screen.
        if (viewId == R.id.iv_go_back) {
            doUnPublic();
            finish();
            CheckActivityOut();
        } else if (viewId == R.id.img_send) {
			// Share saves the draft with isShare set, so the finished write moves on to the box
			// screen.
			if (itemBean != null) {
				isShare = true;
                S_DialogUtilRenJiao.showProgressDialog(this);
                save();
			}
        } else if (viewId == R.id.send_layout) {

			// Rapid repeat taps are ignored. The first publish runs the upload chain; once sendID
			// exists, the share sheet opens directly with the texts chosen by Type.
			if (!UtilsRenJiao.isFastClick()) {
                MobclickAgent.onEvent(this, "btn_dub_publish");
                clickType = 1;

                if (isNull(sendID)) {
                    S_DialogUtilRenJiao.showProgressDialog(this);
                    upLoadMP4();
                } else {
                    String userID = UtilsRenJiao.sharePreGet(ReultVoiceAtyRenJiao.this, "UserID");
                    if (Type != 1) {
    					String trueName = UtilsRenJiao.sharePreGet(ReultVoiceAtyRenJiao.this, "TrueName");
                        title = MyUtilsRenJiao.getDubShareText(itemBean.getVideoTitle(), "趣配音",trueName, itemBean.getTotalScore());
                        vedioUrl = HttpLocRenJiao.HTTP_HEAD_FENXIAN + "/Share.aspx?userID=" + userID + "&VideoFileID=" + mp4FileId;
                        content = getResources().getString(R.string.share_info_str);
                    } else {
                        title = "100张万圣节夜场门票免费送";
                        vedioUrl = HttpLocRenJiao.HTTP_HEAD_FENXIAN + "/HallowmasPage/HallowmasPage.aspx?UserID=" + userID + "&VideoID=" + mp4FileId;
                        content = "( " + UtilsRenJiao.sharePreGet(ReultVoiceAtyRenJiao.this, "NickName") + " ) 的万圣节配音太棒了，看完记得赠送我一颗糖果哦";
                    }
                    showShare(vedioUrl, title, content, imgUrl);

                }
            }
        } else if (viewId == R.id.save_layout) {
			// Plain save writes the draft and stays on this screen.
			isShare = false;
			save();
        } else if (viewId == R.id.mediacontroller_play_pause) {
            // Pausing stops the tick loop and shows the play icon. Resuming restarts the loop and
            // hides the button.
            if (vv_play != null) {
                if (vv_play.isPlaying()) {
                    vv_play.pause();
                    mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
                    mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play_renjiao);
                    mediacontroller_play_pause.setVisibility(View.VISIBLE);
                } else if (!vv_play.isPlaying()) {
                    vv_play.start();
                    mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
                    mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_pause_renjiao);
                    mediacontroller_play_pause.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "视频加载中", Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.mediacontroller_full) {
            // Passes the current position and the play URL, so the full-screen player can continue
            // from the same point.
            Intent intent = new Intent(this, FullScreenActivityRenJiao.class);
            int time = vv_play.getCurrentPosition();
            intent.putExtra("time", time);
            intent.putExtra("path", path);
            startActivity(intent);
        }
	}

    private void doUnPublic(){
        // Once publish has been tapped (clickType 1), leaving no longer writes a draft.
        if (clickType != 1) {
            save();
        }
    }

    /**
     * Writes the same keys that onCreate reads back: Bean and id only when they are present, and
     * both type values always.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (itemBean != null){
        	outState.putSerializable("Bean", itemBean);
		}
        if (!isNull(id_2)) {
			outState.putString("id", id_2);
		}
        outState.putInt("type", type);
        outState.putInt("Type", Type);
    }
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (itemBean ==null) {
        	itemBean = (VoiceItemBeanRenJiao) savedInstanceState.getSerializable("Bean");
		}
        if (isNull(id_2)) {
        	id_2 = savedInstanceState.getString("id");
		}
      	type = savedInstanceState.getInt("type");
      	Type = savedInstanceState.getInt("Type");
    }
}
