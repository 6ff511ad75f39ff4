/*
 * Shows one dubbing result and plays its video. onCreate reads the record id from the intent and
 * posts a request with tag 4; the tag-4 response fills in the score badge, nickname, avatar, time,
 * praise count and per-dialogue score buckets, then sets the video path and attaches the player
 * listeners. Tapping tv_num sends a praise request (tag 2) or an unpraise request (tag 3). The
 * count and icon change at once, and revertZan restores them if the request fails. A Timer posts
 * message 100 each second so mHandler can show or hide the loading spinner, and mHandler also
 * drives the seek bar refresh loop. myVideoPosition carries the playback position across pause,
 * resume and the full-screen activity, and leaving the page returns the praise count to the
 * caller.
 */
package com.valrelio.sysclearning.dub.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.KingSoftResultBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoiceItemBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoicePraiseBeanRenJiao;
import com.valrelio.sysclearning.dub.base.BaseActivityRenJiao;
import com.valrelio.sysclearning.dub.utils.HttpLocRenJiao;
import com.valrelio.sysclearning.dub.utils.JSONUtilRenJiao;
import com.valrelio.sysclearning.dub.utils.KingSoftHttpManagerRenJiao;
import com.valrelio.sysclearning.dub.utils.KingSoftHttpManagerRenJiao.OnQueueComplete;
import com.valrelio.sysclearning.dub.utils.KingSoftParasJsonRenJiao;
import com.valrelio.sysclearning.dub.utils.MyUtilsRenJiao;
import com.valrelio.sysclearning.dub.utils.S_DialogUtilRenJiao;
import com.valrelio.sysclearning.dub.utils.StringHelperRenJiao;
import com.valrelio.sysclearning.dub.weight.MyVideoViewRenJiao;
import com.valrelio.sysclearning.dub.weight.RoundImageViewRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 排行榜，成绩详情
 */
@TargetApi(17)
public class RankingListInfoAtyRenJiao extends BaseActivityRenJiao implements
		OnClickListener, OnSeekBarChangeListener {
	private static final String TAG = "RankingListInfoAty";

	private MyVideoViewRenJiao vv_play;
	/**
	 * -1 means there is no saved position, so onPrepared starts from the beginning; any other
	 * value makes onPrepared seek there and stay paused. The value is set by onPause, onStop and
	 * onActivityResult.
	 */
	private int myVideoPosition = -1;
	private Button mediacontroller_play_pause, mediacontroller_full;
	private PercentRelativeLayout mediacontroller_layout;
	private SeekBar seekBar;
	private TextView mediacontroller_time_current;
	private TextView mediacontroller_time_total;
	private ImageView iv_go_back;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, the seek bar
	 * refresh loop stops rescheduling and setProgress returns 0 without touching the bar.
	 */
	private boolean mDragging;
	private ImageView img_notilc;
	private RelativeLayout share_layout;
	private String Title = "";
	/**
	 * Avatar URL of the loaded record, used both for userImg and as the image passed to showShare.
	 */
	private String shareIMG = "";
	private ProgressBar pb_dub_story;
	private PercentLinearLayout date_layout;
	private KingSoftHttpManagerRenJiao mHttpClient;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8,tv_dub_play_intro;
	private RoundImageViewRenJiao userImg;
	private Intent intent;
	private VoiceItemBeanRenJiao bean;
	private String userID;
	private ImageView img_list;
	private TextView tv_time, tv_num;
	private PercentRelativeLayout layout1;
	private String VoiceID;
	/**
	 * Replaced by the tag-4 parse. Element 0 is the displayed record, and the share click reads
	 * title, nickname, score and user id from it.
	 */
	private ArrayList<VoicePraiseBeanRenJiao> praiseBeans = new ArrayList<VoicePraiseBeanRenJiao>();
	private ArrayList<VoicePraiseBeanRenJiao.VoiceaAhievementBean> children;
	/**
	 * Current praise state: set from getIsBool on load, flipped by isZan(boolean) and restored by
	 * revertZan.
	 */
	private boolean isZan = false;
	/**
	 * Count shown before the last praise toggle, kept so revertZan can put it back if the request
	 * fails.
	 */
	private int zanNumBefore;
	/**
	 * Set in onPause so that onResume knows the one-second spinner timer was cancelled and must be
	 * recreated.
	 */
	private boolean isPause = false;
	/**
	 * Intent extra "open"; the value 1 hides layout1, the entry that starts a new dubbing.
	 */
	private int open = 0;
	/**
	 * Type 1 selects the Halloween share text and page in onClick; any other value uses the
	 * regular share. Type is also passed on to StartAtyRenJiao.
	 */
	private int Type, shareType=0;
	/**
	 * Intent extra "Position", returned unchanged by setPush so the caller can match the result to
	 * its row.
	 */
	private  int position=0;
	private static final int CHANGE_SEKKBAR_PROGRESS = 2;
	private static final int CHANGE_MEDIA_CONTROLLER_CURRENT_TIME = 3;
	private static final int HIDE_MEDIA_CONTROLLER = 1;
	private File cachePath;
	private String vedioID;
	private String playUrl;
	private Uri uri;

	/**
	 * Callbacks for every request sent by mHttpClient; the int tag identifies the request: 2
	 * praise, 3 unpraise, 4 load record.
	 */
	OnQueueComplete onComplete = new OnQueueComplete() {

		@Override
		public void onQueueStart(int tag) {
			S_DialogUtilRenJiao.showProgressDialog(RankingListInfoAtyRenJiao.this);
		}

		@Override
		public void onCompleteSu(KingSoftResultBeanRenJiao result, int tag) {
			S_DialogUtilRenJiao.dismissDialog();
			VoicePraiseBeanRenJiao vPraiseBean = null;
			if (result != null) {
				
				// On success, tags 2 and 3 only re-enable tv_num, because isZan already changed
				// the count and icon before sending.
				if (result.Success) {
					switch (tag) {
					case 2:
						tv_num.setEnabled(true);
						break;
					case 3:
						tv_num.setEnabled(true);
						break;
					case 4:
						 // result.data is parsed as a list, and only its first element is shown.
						 praiseBeans = KingSoftParasJsonRenJiao.getListByJson( result.data,VoicePraiseBeanRenJiao.class);
						 
						 if(praiseBeans!=null&&praiseBeans.size()>0){
							 vPraiseBean = praiseBeans.get(0);
							 if (vPraiseBean != null) {
								 System.out.println("======>Test Userid = "+vPraiseBean.getUserId());
								 date_layout.setVisibility(View.VISIBLE);
								 int id = R.drawable.good1_renjiao;
								 // Badge thresholds: 90 or more gives good4, 80–89 good3, 60–79
								 // good2, anything lower good1. For example, 85 gives good3 and 59
								 // gives good1.
								 if(vPraiseBean.getTotalScore()>=90){
									 id = R.drawable.good4_renjiao;
								 }else if(vPraiseBean.getTotalScore()>=80){
									 id = R.drawable.good3_renjiao;
								 }else if(vPraiseBean.getTotalScore()>=60){
									 id = R.drawable.good2_renjiao;
								 }
								 img_list.setBackgroundResource(id);
								 tv_dub_play_intro.setText(""+vPraiseBean.getNickName());
								 shareIMG = vPraiseBean.getUserImage();
								 imageLoader.displayImage(shareIMG, userImg, options);
								 String timeString = "";
								 if(!isNull(vPraiseBean.getCreateTime())){
									 // Cuts the time string at its last ':' so the seconds are
									 // dropped; for example, "10:15:30" becomes "10:15".
									 timeString = vPraiseBean.getCreateTime().substring(0, vPraiseBean.getCreateTime().lastIndexOf(":"));
								 }
								 
								 Title = vPraiseBean.getVideoTitle();
								 tv_time.setText(""+timeString);
								 tv_num.setText(""+vPraiseBean.getNumberOfOraise());
								  children =vPraiseBean.getChildren();
								  // num counts dialogue scores of 90 and up, num1 80–89, num2
								  // 60–79 and num3 the rest; scores 95, 82 and 40 give 1, 1, 0 and
								  // 1. The labels tv1 to tv4 are only written when children is
								  // non-empty.
								  int num =0;
								  int num1 =0;
								  int num2 =0;
								  int num3 =0;
								  if(children!=null&&children.size()>0){
									  for(int i =0 ;i<children.size();i++){
										  if(children.get(i).getDialogueScore()>=90){
											  num+=1;
										  }else if(children.get(i).getDialogueScore()>=80){
											  num1+=1;
										  }else if(children.get(i).getDialogueScore()>=60){
											  num2+=1;
										  }else{
											  num3+=1;
										  }
									  }
									  tv1.setText(""+num);
									  tv2.setText(""+num1);
									  tv3.setText(""+num2);
									  tv4.setText(""+num3);
								  }
								  // 0 means the current user has not praised this record; any
								  // other value shows the filled icon.
								  int state =  vPraiseBean.getIsBool();
								  if(state==0){
									  isZan  = false;
								  }else{
									  isZan = true;
									  Drawable drawable = getResources().getDrawable(
												R.drawable.zan1_renjiao);
										/// 这一步必须要做,否则不会显示.
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
										tv_num.setCompoundDrawables(drawable, null, null, null);
								  }
								  // The video file id is used directly as the video path and is
								  // stored as playUrl for the full-screen view.
								  vedioID=vPraiseBean.getVideoFileId();
								  playUrl = vedioID;
								 System.out.println("playUrl==> "+vedioID);
									vv_play.setVideoPath(vedioID);
									// Any earlier timer is cancelled first, so only one task posts
									// message 100.
									if (timer != null) {
										timer.cancel();
										timer = null;
									}
									if (task != null) {
										task.cancel();
										task = null;
									}
									timer = new Timer();
									task = new TimerTask() {
										@Override
										public void run() {
											mHandler.sendEmptyMessage(100);
										}
									};
									// Posts message 100 immediately and then every 1000 ms, so the
									// spinner follows the playing state.
									timer.schedule(task, 0, 1000);

									// The listeners are attached only after the path is set;
									// onPrepared then starts playback.
									initListener();
								 
							 }
						 }else{
							 System.out.println("is null==> ");
						 }
						 
						
						break;
					}
				} else {
					// tv_num is re-enabled on every failure path as well, so the praise button
					// cannot stay disabled. A failed praise request restores the count and icon.
					tv_num.setEnabled(true);
					revertZan(tag);
					BaseActivityRenJiao.ShowToast(RankingListInfoAtyRenJiao.this,
							"" + result.Message);
				}
			} else {
				tv_num.setEnabled(true);
				revertZan(tag);
				BaseActivityRenJiao.ShowToast(RankingListInfoAtyRenJiao.this,
						getResources().getString(R.string.getdata_error));
			}

		}

		@Override
		public void onCompleteFail(VolleyError volleryError, int tag) {
			S_DialogUtilRenJiao.dismissDialog();
			tv_num.setEnabled(true);
			revertZan(tag);
			// No response at all shows the network toast; a server error response the data toast.
			if(volleryError.networkResponse==null){
				BaseActivityRenJiao.ShowToast(RankingListInfoAtyRenJiao.this,
						getResources().getString(R.string.network_error));
			}else{
				BaseActivityRenJiao.ShowToast(RankingListInfoAtyRenJiao.this,
						getResources().getString(R.string.getdata_error));
			}
			
		}

	};
	/**
	 * The Handler is created with the activity on the main thread, so timer tasks that post here
	 * from the Timer thread reach the views only on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			int pos;
			switch (msg.what) {
			case HIDE_MEDIA_CONTROLLER:
				hide();
				break;
			case CHANGE_SEKKBAR_PROGRESS:
				pos = setProgress();
				if (!mDragging && vv_play.isPlaying()) {
					msg = obtainMessage(CHANGE_SEKKBAR_PROGRESS);
					// Reschedules at the next whole second of playback; at position 2300 ms the
					// delay is 700 ms. The loop ends when dragging or paused, and onPrepared, the
					// play click and onStopTrackingTouch restart it.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			// Message 100 comes from the timer: the spinner is hidden while playing and shown
			// otherwise.
			case 100:
				if (vv_play.isPlaying()) {
					pb_dub_story.setVisibility(View.GONE);
				} else {
					pb_dub_story.setVisibility(View.VISIBLE);
				}
				break;

			}
		};
	};
	private TimerTask task;
	private Timer timer;
	private boolean mShowing = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vedio_list_info_renjiao);
		
		SysApplicationRenJiao app = SysApplicationRenJiao.getRenjiaoInstance();
		app.addActivity(this);
		initView();
		// getDate reads the VoiceID field, so initView must run first to set it from the intent.
		getDate(VoiceID);
	}

	private void initView() {
		intent = getIntent();
		bean = (VoiceItemBeanRenJiao) intent.getSerializableExtra("Bean");
		VoiceID = intent.getStringExtra("id");
		open = intent.getIntExtra("open", 0);
		Type = intent.getIntExtra("Type", 0);
		position = intent.getIntExtra("Position", 0);
		// Stored user id, sent with every request from this page.
		userID = UtilsRenJiao.sharePreGet(this, "UserID");
		date_layout =  (PercentLinearLayout) findViewById(R.id.date_layout);
		date_layout.setVisibility(View.INVISIBLE);
		imageLoader = SysApplicationRenJiao.initImageLoader(this, 0x01);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.kingsoft_defalt_renjiao)
				.showImageForEmptyUri(R.drawable.kingsoft_defalt_renjiao)
				.showImageOnFail(R.drawable.kingsoft_defalt_renjiao)
				.cacheInMemory(true).cacheOnDisc(true).build();
		mediacontroller_play_pause = (Button) findViewById(R.id.mediacontroller_play_pause);
		mediacontroller_play_pause.setOnClickListener(this);
		mediacontroller_full = (Button) findViewById(R.id.mediacontroller_full);
		mediacontroller_full.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		img_notilc = (ImageView) findViewById(R.id.img_notilc);
		img_notilc.setOnClickListener(this);
		share_layout = (RelativeLayout) findViewById(R.id.share_layout);
		share_layout.setOnClickListener(this);
		pb_dub_story = (ProgressBar) findViewById(R.id.pb_dub_story);
		iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
		iv_go_back.setOnClickListener(this);
		vv_play = (MyVideoViewRenJiao) findViewById(R.id.vv_dub_play);
		mediacontroller_time_total = (TextView) findViewById(R.id.mediacontroller_time_total);
		mediacontroller_time_current = (TextView) findViewById(R.id.mediacontroller_time_current);
		mediacontroller_layout = (PercentRelativeLayout) findViewById(R.id.mediacontroller_bottom_layout);
		// Sets the controller background to alpha 80 out of 255, making it semi-transparent over
		// the video.
		mediacontroller_layout.getBackground().setAlpha(80);
		img_list = (ImageView) findViewById(R.id.img_list);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv8 = (TextView) findViewById(R.id.tv8);
		userImg = (RoundImageViewRenJiao) findViewById(R.id.img_photo);
		tv_dub_play_intro = (TextView) findViewById(R.id.tv_dub_play_intro);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_num.setOnClickListener(this);
		layout1 = (PercentRelativeLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		if(open==1){
			layout1.setVisibility(View.INVISIBLE);
		}
		mHttpClient = new KingSoftHttpManagerRenJiao(this);
		// The listener must be in place before getDate posts, or the tag-4 response would have no
		// handler.
		mHttpClient.setOnQueueCompleteListener(onComplete);
	}

	/**
	 * 获取视频
	 */
	public void getDate(String idString) {
		// The request body is a single "Data" entry whose value is the JSON text of ID, UserID and
		// IsEnableOss.
		Map<String, String> mapPost = new HashMap<String, String>();
		Map<String, String> mapPost1 = new HashMap<String, String>();
		mapPost.put("ID", VoiceID);
		mapPost.put("UserID", userID);
		mapPost.put("IsEnableOss", "1");
		String jsoString1 = JSONUtilRenJiao.convertObjectToJSONData(mapPost);
		mapPost1.put("Data", jsoString1);
		String url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.SENDED;

		S_DialogUtilRenJiao.showProgressDialog(this);
		// Tag 4 routes the response to the record-loading branch of onComplete.
		mHttpClient.startQueuePost(url, mapPost1, 4);

}
	private void initListener() {
		// A touch toggles the controller bar. Returning false lets the touch continue to the video
		// view.
		vv_play.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mediacontroller_layout.getVisibility() == View.GONE) {
					mediacontroller_layout.setVisibility(View.VISIBLE);
					iv_go_back.setVisibility(View.VISIBLE);
					mShowing = true;
					if(vv_play!=null){
						mediacontroller_play_pause.setVisibility(View.VISIBLE);
					}
					Message msg = mHandler.obtainMessage(HIDE_MEDIA_CONTROLLER);
					// The controller hides itself after 2000 ms through HIDE_MEDIA_CONTROLLER
					// unless it is tapped away first.
					mHandler.sendMessageDelayed(msg, 2000);
				} else if (mediacontroller_layout.getVisibility() == View.VISIBLE) {
					mediacontroller_layout.setVisibility(View.GONE);
					iv_go_back.setVisibility(View.GONE);
					mShowing = false;
					if(vv_play.isPlaying()){
						mediacontroller_play_pause.setVisibility(View.GONE);
						iv_go_back.setVisibility(View.GONE);
					}else if(!vv_play.isPlaying()){
						mediacontroller_play_pause.setVisibility(View.VISIBLE);
					}
					// Hiding by touch drops the pending auto-hide so it cannot fire later.
					if (mHandler.hasMessages(HIDE_MEDIA_CONTROLLER)) {
						mHandler.removeMessages(HIDE_MEDIA_CONTROLLER);
					}
				}
				return false;
			}
		});

		// On completion the video rewinds to 0 and shows the play button. The spinner timer is
		// stopped here and restarted only by the play click.
		vv_play.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播放完成就回到初始点
				vv_play.seekTo(0);
				seekBar.setProgress(0);
				mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play_renjiao);
				mediacontroller_play_pause.setVisibility(View.VISIBLE);
				iv_go_back.setVisibility(View.VISIBLE);

				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (task != null) {
					task.cancel();
					task = null;
				}

			}
		});
		vv_play.setOnErrorListener(new OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				vv_play.seekTo(0);
				iv_go_back.setVisibility(View.VISIBLE);
				mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play_renjiao);
				Ilog(TAG, "MediaPlayer Error");
				return false;
			}
		});


		// The seek bar range is fixed at 0–1000, so progress is thousandths of the duration. A
		// saved position is restored paused; otherwise playback starts.
		vv_play.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				pb_dub_story.setVisibility(View.GONE);
				mediacontroller_time_total.setText(StringHelperRenJiao
						.stringForTime((int) vv_play.getDuration()));
				seekBar.setMax(1000);
				mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
				mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_pause_renjiao);
				mediacontroller_play_pause.setVisibility(View.GONE);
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
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.iv_go_back) {
			setPush(true);
		} else if (viewId == R.id.img_notilc || viewId == R.id.share_layout) {
			// Sharing does nothing until the tag-4 response has filled praiseBeans.
			if (praiseBeans!=null&&praiseBeans.size()>0&&praiseBeans.get(0) != null) {
				String userID = praiseBeans.get(0).getUserID();
				String Url="";
				String Info="";
				String Content="";
			// Both share URLs carry the record owner's user id and vedioID; Type 1 switches to the
			// Halloween page and its fixed texts.
			if(Type!=1){
				     Info=  MyUtilsRenJiao.getDubShareText(praiseBeans.get(0).getVideoTitle(), "趣配音",
							 praiseBeans.get(0).getNickName(),
							 praiseBeans.get(0).getTotalScore());
				Url = HttpLocRenJiao.HTTP_HEAD_FENXIAN + "/Share.aspx?userID="
						+ userID + "&VideoFileID=" + vedioID + "&IsEnableOss=1";
				Content = getResources().getString(R.string.share_info_str);
			}else{
				Info ="100张万圣节夜场门票免费送 ";
				Url = HttpLocRenJiao.HTTP_HEAD_FENXIAN
						 + "/HallowmasPage/HallowmasPage.aspx?UserID=" + userID + "&VideoID=" + vedioID
						+ "&IsEnableOss=1";
				Content = "( "+praiseBeans.get(0).getNickName()+" ) 的万圣节配音太棒了，看完记得赠送我一颗糖果哦";
			}
				showShare(Url, Info, Content, shareIMG);
			}
		} else if (viewId == R.id.layout1) {
			MobclickAgent.onEvent(RankingListInfoAtyRenJiao.this, "btn_ranking_start_dub");
			Intent intent1 = new Intent(this, StartAtyRenJiao.class);
			Bundle bundle = new Bundle();
			// Starting a new dubbing needs the "Bean" extra; without it the click does nothing.
			if(bean!=null){
				bundle.putSerializable("Bean", bean);
				bundle.putInt("Type", Type);
				intent1.putExtras(bundle);
				startActivity(intent1);
				CheckActivityIn();
			}
		} else if (viewId == R.id.mediacontroller_play_pause) {
			// Play/pause is ignored while the spinner is visible, that is, while the video is not
			// playing under timer control.
			if(pb_dub_story.getVisibility()!=View.VISIBLE){
				// The timer is cancelled in both branches and recreated only when playback starts.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (task != null) {
					task.cancel();
					task = null;
				}
				if (vv_play != null) {
					if (vv_play.isPlaying()) {
						vv_play.pause();
						mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
						mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play_renjiao);
						mediacontroller_play_pause.setVisibility(View.VISIBLE);
					} else {
						vv_play.start();
						mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
						mediacontroller_play_pause
								.setBackgroundResource(R.drawable.dub_mediacontroller_pause_renjiao);
						mediacontroller_play_pause.setVisibility(View.GONE);
						timer = new Timer();
						task = new TimerTask() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(100);
							}
						};
						timer.schedule(task, 0, 1000);
					}
				} else {
					Toast.makeText(getApplicationContext(), "视频加载中", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (viewId == R.id.mediacontroller_full) {
			Intent intent = new Intent(RankingListInfoAtyRenJiao.this, FullScreenActivityRenJiao.class);
			// Full screen opens only after a record has loaded. It passes the current position as
			// "time" and the path as "path".
			if(!isNull(vedioID)&&!isNull(playUrl)){
				int time = vv_play.getCurrentPosition();
				intent.putExtra("time", time);
				intent.putExtra("path", playUrl);
				startActivity(intent);
			}
		} else if (viewId == R.id.tv_num) {
			// Each tap flips the praise state and sends the matching request.
			isZan(!isZan);
		}

	}

	@Override
	protected void onResume() {
		if (vv_play != null) {
			// After any onPause, myVideoPosition is 0 or more, so resuming seeks there and plays.
			if (myVideoPosition >= 0) {
				Ilog(TAG, "vv_play.start");
				vv_play.seekTo(myVideoPosition);
				vv_play.start();
				mediacontroller_play_pause.setVisibility(View.GONE);
			  }
		   }
		// The first onResume skips this because isPause is still false; on first load the timer is
		// started by the tag-4 response instead.
		if (isPause) {
			if (mHandler != null) {
				isPause = false;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (task != null) {
					task.cancel();
					task = null;
				}
				timer = new Timer();
				task = new TimerTask() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(100);
					}
				};
				timer.schedule(task, 0, 1000);
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (vv_play != null) {
			// The position is saved before pausing so that onResume and onPrepared can return to
			// it.
			myVideoPosition = vv_play.getCurrentPosition();
			vv_play.pause();
			Ilog(TAG, "onPause");
		}
		isPause = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		myVideoPosition = vv_play.getCurrentPosition();
		Ilog(TAG, "onStop");
		if (vv_play != null)
			vv_play.pause();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Ilog(TAG, "onDestroy");
		// Stops playback; the timer is then cancelled so no message 100 arrives after the activity
		// is gone.
		if (vv_play != null)
			vv_play.stopPlayback();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		long duration = vv_play.getDuration();
		// Maps progress in thousandths to milliseconds: with a duration of 120000 ms, progress 250
		// gives 30000. Only the label changes here; the seek happens in onStopTrackingTouch.
		long newposition = (duration * progress) / 1000L;
		mediacontroller_time_current.setText(StringHelperRenJiao
				.stringForTime((int) newposition));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mDragging = true;
		// Dragging stops both the refresh loop and playback, so the bar is not moved under the
		// finger.
		mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
		if (vv_play != null) {
			if (vv_play.isPlaying()) {
				vv_play.pause();
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mDragging = false;
		int progress = seekBar.getProgress();
		long duration = vv_play.getDuration();
		if (vv_play != null) {
			if (!vv_play.isPlaying()) {
				vv_play.start();
			}
			// progress times the long duration avoids int overflow; progress 500 of 90000 ms seeks
			// to 45000.
			vv_play.seekTo((int) (progress * duration / 1000L));
		}
		mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
	}
	public void hide() {
		// Only acts when the bar was shown by a touch. The play button stays visible if the video
		// is paused.
		if (mShowing) {
			mediacontroller_layout.setVisibility(View.GONE);
			iv_go_back.setVisibility(View.GONE);
			if(vv_play!=null){
				if(vv_play.isPlaying()){
					mediacontroller_play_pause.setVisibility(View.GONE);
				}else if(!vv_play.isPlaying()){
					mediacontroller_play_pause.setVisibility(View.VISIBLE);
				}
			}
			
		}
		mShowing = false;
	}
	private int setProgress() {
		int position = 0;
		
		if (vv_play == null || mDragging) {
			return 0;
		}
		// 一：设置SeekBar的位置
		// 1.得到视频已经播放的位置
		position = vv_play.getCurrentPosition();
		// 2.得到视频一共的时长
		int duration = vv_play.getDuration();
		// 3.把当前已经播放的位置和SeekBar关联起来
		if (seekBar != null) {
			if (duration > 0) {
				// The long multiplication avoids overflow for long videos; position 45000 of 90000
				// gives progress 500.
				long pos = 1000L * position / duration;
				seekBar.setProgress((int) pos);
			}
		}

		// 二：设置文本的进度
		if (mediacontroller_time_current != null) {
			mediacontroller_time_current.setText(StringHelperRenJiao
					.stringForTime(position));
		}

		// Returned in milliseconds; mHandler uses it to align the next refresh to a whole second.
		return position;
	}
	
	public void setPush(boolean sp){
		// Returns the row position and the displayed praise count to the caller, then closes. The
		// count is parsed from tv_num, so its text must stay numeric.
		Intent intent = new Intent();
		intent.putExtra("Position", position);
		intent.putExtra("Num", Integer.parseInt(tv_num.getText().toString().trim()));
		setResult(RESULT_OK,intent);
		finish();
		CheckActivityOut();
	}
	/**
	 * true sends ZAN with tag 2 and false sends DELZAN with tag 3. The count and icon change
	 * before the request, and the count never drops below 0. tv_num stays disabled until
	 * onComplete re-enables it, which blocks a second toggle in flight.
	 */
	public void isZan(boolean sp) {
		String url="";
		Map<String, String> mapPost = new HashMap<String, String>();
		Map<String, String> mapPost1 = new HashMap<String, String>();
		int tag = 0;
		Drawable drawable1=null;
		int num =Integer.parseInt(tv_num.getText().toString().trim());
		// Saved before the change so a failed request can restore exactly this value.
		zanNumBefore = num;
		if(sp){
			url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.ZAN;
			tag = 2;
			isZan = true;
			drawable1 = getResources().getDrawable(
					R.drawable.zan1_renjiao);
			num++;
		}else{
			url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.DELZAN;
			tag = 3;
			isZan = false;
			drawable1 = getResources().getDrawable(
					R.drawable.zan_renjiao);
			if(num>0){
				num--;
			}
		}
		tv_num.setText(""+num);
		tv_num.setEnabled(false);
		/// 这一步必须要做,否则不会显示.
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		tv_num.setCompoundDrawables(drawable1, null, null, null);
		mapPost.put("ID", VoiceID);
		mapPost.put("UserID", userID);
		String jsoString = JSONUtilRenJiao.convertObjectToJSONData(mapPost);
		mapPost1.put("Data", jsoString);
		mHttpClient.startQueuePost(url, mapPost1, tag);
	}
	private void revertZan(int tag) {
		// Only praise requests are reverted; a failed tag-4 load leaves the praise state alone.
		if (tag != 2 && tag != 3) {
			return;
		}
		// Undoes the toggle: a failed praise (tag 2) leaves the record unpraised, and a failed
		// unpraise (tag 3) leaves it praised.
		isZan = (tag == 3);
		Drawable drawable = getResources().getDrawable(
				isZan ? R.drawable.zan1_renjiao : R.drawable.zan_renjiao);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_num.setCompoundDrawables(drawable, null, null, null);
		tv_num.setText("" + zanNumBefore);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		// Only a back key-down is handled; it returns the result through setPush instead of the
		// default back handling.
		if (keyCode != KeyEvent.KEYCODE_BACK
				|| event.getAction() != KeyEvent.ACTION_DOWN) {
			res = super.onKeyDown(keyCode, event);
		} else {
			setPush(true);
			res = true;
		}
		return res;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Reads "time" from the returned data, keeping the old position if the extra is
			// missing and clamping negatives to 0, then resumes playback there.
			myVideoPosition = data.getIntExtra("time", myVideoPosition);
			if (myVideoPosition < 0) {
				myVideoPosition = 0;
			}
			if (vv_play != null) {
				vv_play.seekTo(myVideoPosition);
				vv_play.start();
			} else {
				System.out.println("onActivityResult  ==> null ");
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the bean, head image URL, id, open and Type so the page can be rebuilt after
		// process death.
		if (bean != null) {
			outState.putSerializable("Bean", bean);
		}
		if (!isNull(SysApplicationRenJiao.getRenjiaoInstance().getHeadSource())) {
			outState.putString("headUrl",
					SysApplicationRenJiao.getRenjiaoInstance().getHeadSource());
		}
		if (!isNull(VoiceID)) {
			outState.putString("id", VoiceID);
		}
		outState.putInt("open", open);
		outState.putInt("Type", Type);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Saved values only fill fields that are still empty, but open and Type are always
		// overwritten.
		if (bean == null) {
			bean = (VoiceItemBeanRenJiao) savedInstanceState.getSerializable("Bean");
		}
		if (isNull(this.VoiceID)) {
			VoiceID = savedInstanceState.getString("id");
		}
		if (isNull(SysApplicationRenJiao.getRenjiaoInstance().getHeadSource())) {
			SysApplicationRenJiao.getRenjiaoInstance().setHeadSource(
					savedInstanceState.getString("headUrl"));

		}
		open = savedInstanceState.getInt("open");
		Type = savedInstanceState.getInt("Type");

	}
}
