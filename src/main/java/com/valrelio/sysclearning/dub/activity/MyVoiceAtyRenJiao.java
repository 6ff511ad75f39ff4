/*
 * Plays one dubbing video, described by the VoiceItemBeanRenJiao in the launching intent, and
 * lists the voice entries fetched for that video one page at a time. onCreate runs initView, which
 * reads the intent extras, binds the views, builds the video URL and hands the path returned by
 * AppCipherRenJiao to the video view; it then runs initDate, which posts the page request whose
 * reply arrives in onComplete. The shared fields page and isPush link the pull-to-refresh
 * callbacks to that reply handler: a header pull reloads from page 1 and replaces the list, while
 * a footer pull appends to it. mHandler moves the seek bar once a second and hides the controller
 * two seconds after a tap, and the lifecycle methods keep myVideoPosition so playback resumes
 * where it stopped.
 */
package com.valrelio.sysclearning.dub.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.KingSoftResultBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoiceItemBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoicePraiseBeanRenJiao;
import com.valrelio.sysclearning.dub.adpter.VoiceListAdpRenJiao;
import com.valrelio.sysclearning.dub.base.BaseActivityRenJiao;
import com.valrelio.sysclearning.dub.utils.HttpLocRenJiao;
import com.valrelio.sysclearning.dub.utils.JSONUtilRenJiao;
import com.valrelio.sysclearning.dub.utils.KingSoftHttpManagerRenJiao;
import com.valrelio.sysclearning.dub.utils.KingSoftParasJsonRenJiao;
import com.valrelio.sysclearning.dub.utils.S_DialogUtilRenJiao;
import com.valrelio.sysclearning.dub.utils.StringHelperRenJiao;
import com.valrelio.sysclearning.dub.weight.MyVideoViewRenJiao;
import com.valrelio.sysclearning.dub.weight.ScrollViewPullToRefreshViewRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.AppCipherRenJiao;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.valrelio.sysclearning.utils.PayCodeUtils;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MyVoiceAtyRenJiao extends BaseActivityRenJiao implements View.OnClickListener,SeekBar.OnSeekBarChangeListener, ScrollViewPullToRefreshViewRenJiao.OnHeaderRefreshListener, ScrollViewPullToRefreshViewRenJiao.OnFooterRefreshListener{
	
	private static final String TAG = "MyVoiceAty" ;
	private VoiceItemBeanRenJiao bean;
	/**
	 * Comes from the "id" intent extra; it is sent as VideoID in every page request and saved
	 * across recreation.
	 */
	private String VideoID;
	private TextView tv_record;
	private ListView listView;
	private TextView tv_toast;
	private Button mediacontroller_play_pause;
	private SeekBar seekBar;
	private TextView mediacontroller_time_total;
	private TextView mediacontroller_time_current;
	private ProgressBar pb_dub_story;
	private Button mediacontroller_full;
	private TextView tv_title;
	private RatingBar rb_diffi;
	private TextView tv_intro;
	private VoiceListAdpRenJiao adp;
	private ImageView iv_go_back;
	private MyVideoViewRenJiao vv_play;
	/**
	 * True while the user drags the seek bar; it stops the once-a-second progress loop and makes
	 * setProgress return 0 without moving the bar.
	 */
	private boolean mDragging;
	private static final int HIDE_MEDIA_CONTROLLER = 1;
	private ScrollViewPullToRefreshViewRenJiao mPullToRefreshView;
	private KingSoftHttpManagerRenJiao mHttpClient;
	/**
	 * Holds the launching intent, which is reused to open RankingListInfoAtyRenJiao, so that
	 * request also carries the extras this screen was launched with.
	 */
	private Intent intent; 
	
	/**
	 * Holds the plain video URL before it goes through AppCipherRenJiao; the full-screen button
	 * passes this value on.
	 */
	private String urlString;
	/**
	 * When this is 1, fileUrl is the URL base and the page request sends Type instead of AppID,
	 * BookID and VideoNumber.
	 */
	private int Type;
	/**
	 * Backs the adapter, so its indexes match list positions; onActivityResult relies on that when
	 * it updates a row.
	 */
	private ArrayList<VoicePraiseBeanRenJiao> beans = new ArrayList<VoicePraiseBeanRenJiao>();
    /**
     * PageIndex for the next request; after a reply it becomes the item count plus one, e.g. 10
     * loaded items gives 11 and a further 10 appended gives 21.
     */
    private int page = 1;
    /**
     * True means the next reply replaces the list (first load or header pull); false means it is
     * appended (footer pull).
     */
    private boolean isPush = true;
    /**
     * touchX and touchY hold the bottom-right screen corner of tv_record, set in
     * onWindowFocusChanged.
     */
    private int touchX = 0;
    private int touchY = 0;
    /**
     * Read from the "url" extra only when Type is 1.
     */
    private String fileUrl = "";
    String url = "";
    public  String pchKey ;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplicationRenJiao app = SysApplicationRenJiao.getRenjiaoInstance();
		app.addActivity(this);
		setContentView(R.layout.my_voice_aty_renjiao);
		UtilsRenJiao.sharePreGet(MyVoiceAtyRenJiao.this, "CurrentCourseID");
		UtilsRenJiao.sharePreGet(MyVoiceAtyRenJiao.this,"UserID");
		// Must be set before initView, which passes it to getDecryptedPath.
		pchKey = PayCodeUtils.pchKey;
		// initView has to run first because it sets bean, VideoID, Type and mHttpClient, all of
		// which initDate reads.
		initView();
		initDate();
	}

	private void initView() {
		intent=getIntent();
		// bean may be null; in that case no video path is set and initDate sends nothing.
		bean = (VoiceItemBeanRenJiao) intent.getSerializableExtra("Bean");
		VideoID = intent.getStringExtra("id");
		Type = intent.getIntExtra("Type", 0);
		if (Type == 1){
			fileUrl = intent.getStringExtra("url");
		}
		 listView = (ListView) findViewById(R.id.my_list);
		 adp = new VoiceListAdpRenJiao(this);
		listView.setAdapter(adp);
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 VoicePraiseBeanRenJiao beamBean = (VoicePraiseBeanRenJiao) parent.getAdapter().getItem(position);
                 // The launching intent object is reused, so its original extras stay on it; the
                 // bundle below replaces Bean and id.
                 intent.setClass(MyVoiceAtyRenJiao.this, RankingListInfoAtyRenJiao.class);
                 Bundle bundle = new Bundle();
                 if (bean != null)
                 	bundle.putSerializable("Bean", bean);
                 if (beamBean != null)
                 	bundle.putSerializable("id", beamBean.getID());
                 intent.putExtra("Type", Type);
                 intent.putExtra("UserID", beamBean.getUserID());
                 // Position is expected back in the result so that onActivityResult can update the
                 // same row of beans.
                 intent.putExtra("Position", position);
                 intent.putExtras(bundle);
                 startActivityForResult(intent,1);
                 CheckActivityIn();
             }
         });
		mediacontroller_play_pause = (Button) findViewById(R.id.mediacontroller_play_pause);
		mediacontroller_play_pause.setOnClickListener(this);
		mediacontroller_full = (Button) findViewById(R.id.mediacontroller_full);
		mediacontroller_full.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		
		pb_dub_story = (ProgressBar) findViewById(R.id.pb_dub_story);
		
		iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
		iv_go_back.setOnClickListener(this);
		
		vv_play = (MyVideoViewRenJiao) findViewById(R.id.vv_dub_play);
		
		tv_title = (TextView) findViewById(R.id.tv_dub_play_title);
		rb_diffi = (RatingBar) findViewById(R.id.rb_dub_play_difficulty);
		tv_intro = (TextView) findViewById(R.id.tv_dub_play_intro);
		tv_toast = (TextView) findViewById(R.id.tv_toast);
		
		mediacontroller_time_total = (TextView) findViewById(R.id.mediacontroller_time_total);
		mediacontroller_time_current = (TextView) findViewById(R.id.mediacontroller_time_current);
		tv_record = (TextView) findViewById(R.id.tv_record);
		tv_record.setOnClickListener(this);
		
		mediacontroller_layout = (PercentRelativeLayout) findViewById(R.id.mediacontroller_bottom_layout);
		// Drawable alpha runs from 0 to 255, so 80 leaves the controller background about a third
		// opaque.
		mediacontroller_layout.getBackground().setAlpha(80);

		mPullToRefreshView = (ScrollViewPullToRefreshViewRenJiao) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		mHttpClient = new KingSoftHttpManagerRenJiao(this);
		// Must be set before initDate posts, or the reply would not reach onComplete.
		mHttpClient.setOnQueueCompleteListener(onComplete);
		if (bean != null){
			try {
				// The path and the player listeners are set only when both VideoNumber and
				// CompleteVideo are present.
				if(bean.getVideoNumber()!=null&&bean.getCompleteVideo()!=null){
					if (Type == 1){
						// URL is base + VideoNumber + "/" + CompleteVideo, e.g. base B, number
						// "12" and file "a.mp4" give "B12/a.mp4".
						urlString = fileUrl + bean.getVideoNumber() + "/" + bean.getCompleteVideo();
					}else {
						urlString = SysApplicationRenJiao.getRenjiaoInstance().getHeadSource() + bean.getVideoNumber() + "/" + bean.getCompleteVideo();
					}
					Ilog(TAG, "url = " + urlString);
					// The returned path, not urlString, is what the view plays; onDestroy clears
					// entries stored under the same "MyVoice" key.
					String newUrLString = AppCipherRenJiao.getDecryptedPath("MyVoice",urlString,pchKey);
					vv_play.setVideoPath(newUrLString);
					initListener();
				}
			} catch (Exception e) {
				e.printStackTrace();
				pb_dub_story.setVisibility(View.GONE);
				ShowToast(MyVoiceAtyRenJiao.this, getResources().getString(R.string.getdata_error));
			}
			tv_title.setText(""+bean.getVideoTitle());
			rb_diffi.setRating(bean.getVideoDifficulty());
			tv_intro.setText(""+bean.getVideoDesc());
			rb_diffi.setVisibility(View.INVISIBLE);	// 隐藏难度星级
			tv_intro.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus){
			if (tv_record != null){
				int[] location = new int[2];
				tv_record.getLocationOnScreen(location);
				int x = location [0];
				int y = location[1];
				touchX = x + tv_record.getWidth();
				touchY = y + tv_record.getHeight();
				if (mPullToRefreshView != null)
					mPullToRefreshView.setCollerXY(x, y, touchX, touchY);
			}
		}
	}
	
	private void initListener() {
		vv_play.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mediacontroller_layout.getVisibility() == View.GONE){
					mediacontroller_layout.setVisibility(View.VISIBLE);
					iv_go_back.setVisibility(View.VISIBLE);
					mShowing = true;
					if (vv_play != null){
						mediacontroller_play_pause.setVisibility(View.VISIBLE);
					}
					Message msg = mHandler.obtainMessage(HIDE_MEDIA_CONTROLLER);
					mHandler.sendMessageDelayed(msg, 2000);
				}else if (mediacontroller_layout.getVisibility() == View.VISIBLE){
					mediacontroller_layout.setVisibility(View.GONE);
					iv_go_back.setVisibility(View.GONE);
					if (vv_play != null){
						if (vv_play.isPlaying()){
							mediacontroller_play_pause.setVisibility(View.GONE);
						}else if (!vv_play.isPlaying()){
							mediacontroller_play_pause.setVisibility(View.VISIBLE);
						}
					}
					mShowing = false;
					// Cancels the pending auto-hide after a manual hide.
					if (mHandler.hasMessages(HIDE_MEDIA_CONTROLLER))
						mHandler.removeMessages(HIDE_MEDIA_CONTROLLER);
				}
				return false;
			}
		});
		vv_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				iv_go_back.setVisibility(View.VISIBLE);
				// On completion the video rewinds to 0, the bar resets and the play icon shows, so
				// a tap replays from the start.
				vv_play.seekTo(0);
				seekBar.setProgress(0);	
				mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play_renjiao);
				mediacontroller_play_pause.setVisibility(View.VISIBLE);
			}
		});
		vv_play.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				iv_go_back.setVisibility(View.VISIBLE);
				vv_play.seekTo(0);
				mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play_renjiao);
				Ilog("MyVoiceAty","MediaPlayer Error");
				// Returning false means MediaPlayer also calls the completion listener above.
				return false;
			}
		});
		vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				pb_dub_story.setVisibility(View.GONE);
				mediacontroller_time_total.setText(StringHelperRenJiao.stringForTime(vv_play.getDuration()));
				// The bar uses a 0 to 1000 scale, i.e. thousandths of the duration, which
				// onProgressChanged and setProgress convert.
				seekBar.setMax(1000);
				mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
				mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_pause_renjiao);
				mediacontroller_play_pause.setVisibility(View.GONE);
				// -1 means no saved position, so playback starts; otherwise the view seeks to the
				// saved position and stays paused.
				if (myVideoPosition != -1){
					vv_play.seekTo(myVideoPosition);
					vv_play.pause();
				}else{
					vv_play.start();
				}
			}
		});
	}
	
	
	
	/**
	 * Handles the page-request reply; the tag argument is ignored.
	 */
	private KingSoftHttpManagerRenJiao.OnQueueComplete onComplete = new KingSoftHttpManagerRenJiao.OnQueueComplete() {
		@Override
		public void onCompleteSu(KingSoftResultBeanRenJiao result, int tag) {
			
			S_DialogUtilRenJiao.dismissDialog();
			
			if (result != null) {
				if (result.Success) {
					// Both a missing data string and a literal empty JSON array count as no
					// entries.
					if (isNull(result.data) 
							|| result.data.equals("[]")) {
						// For a replace request, empty data clears the list, shows tv_toast and
						// resets page to 1; for an append request it only shows the server
						// message.
						if (isPush){
							tv_toast.setVisibility(View.VISIBLE);
							beans.clear();
							page = 1;
							adp.setDate(beans);
						}else{
							ShowToast(MyVoiceAtyRenJiao.this, ""+result.Message);
						}
					}else{
						tv_toast.setVisibility(View.GONE);
						ArrayList<VoicePraiseBeanRenJiao> praiseBeans = KingSoftParasJsonRenJiao.getListByJson(result.data, VoicePraiseBeanRenJiao.class);
						// A null or empty parsed list leaves beans and page unchanged.
						if (praiseBeans != null && praiseBeans.size() > 0){
							if (isPush){
								beans.clear();
								beans.addAll(praiseBeans);
								adp.setDate(beans);
								page = beans.size() + 1;
							}else{
								// Computed before addAll, so it equals the new total plus one,
								// e.g. 10 held and 10 received gives 21.
								page = beans.size() + praiseBeans.size() + 1;
								beans.addAll(praiseBeans);
								adp.setDate(beans);
							}
						}
					}
				} else {
					ShowToast(MyVoiceAtyRenJiao.this, ""+result.Message);
				}
			}else{
				ShowToast(MyVoiceAtyRenJiao.this,getResources().getString(R.string.getdata_error));
			}
		}

		@Override
		public void onCompleteFail(VolleyError volleryError,int tag) {
			S_DialogUtilRenJiao.dismissDialog();
			// The network-error toast appears only when no HTTP response arrived; other failures
			// just close the dialog.
			if(volleryError.networkResponse==null){
				ShowToast(MyVoiceAtyRenJiao.this,getResources().getString(R.string.network_error));
			}
		}

		@Override
		public void onQueueStart(int tag) {
			S_DialogUtilRenJiao.showProgressDialog(MyVoiceAtyRenJiao.this);
		}
	};
    
    
    /**
     * Builds the inner field map as JSON and posts it wrapped under the single form key "Data"
     * with tag 1; nothing is sent while bean is null.
     */
    private void initDate() {
    	if (bean != null) {
    		url = HttpLocRenJiao.HTTP_HEAD + HttpLocRenJiao.GETLIST;
    	Map<String, String> mapPost = new HashMap<String, String>(), mapPost1 = new HashMap<String, String>();
    	mapPost.put("VideoID", VideoID);		//	ID
    	mapPost.put("State", "1");
    	mapPost.put("VersionType", "1");
    	if (Type != 1){
    		mapPost.put("AppID", ConfigureRenJiao.AppID);			//	AppID
    		mapPost.put("BookID", bean.getBookID());				//	BookID
    		mapPost.put("VideoNumber", bean.getVideoNumber());		//	VideoNumber
    	} else {
    		mapPost.put("Type", "" + Type);
    	}
    	mapPost.put("IsEnableOss", "1");	//	是否使用oss
    	// PageIndex comes from page, and PageCount is fixed at 10.
    	mapPost.put("PageIndex", "" + page);
    	mapPost.put("PageCount", "" + 10);
    	String jsoString = JSONUtilRenJiao.convertObjectToJSONData(mapPost);
    	System.out.println("json => " + jsoString);
    	mapPost1.put("Data", jsoString);
    	S_DialogUtilRenJiao.showProgressDialog(this);
    	mHttpClient.startQueuePost(url, mapPost1,1);
    	}
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_go_back) {
			// finish runs before CheckActivityOut.
			finish();
			CheckActivityOut();
		} else if (viewId == R.id.tv_record) {
			MobclickAgent.onEvent(this, "btn_start_dub");
			Intent intent = new Intent(this, StartAtyRenJiao.class);
			Bundle bundle = new Bundle();
            // Bean, Type and url are attached only when bean exists, but StartAtyRenJiao is opened
            // either way.
            if (bean != null){
                bundle.putSerializable("Bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("Type", Type);
                intent.putExtra("url", fileUrl);
            }
			startActivity(intent);
		} else if (viewId == R.id.mediacontroller_play_pause) {
			if (vv_play != null){
				if(vv_play.isPlaying()){
					vv_play.pause();
					// Removing the progress message stops the tick loop while paused; the start
					// branch sends it again.
					mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
					mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play_renjiao);
					mediacontroller_play_pause.setVisibility(View.VISIBLE);
				}else if (!vv_play.isPlaying()){
					vv_play.start();
					mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
					mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_pause_renjiao);
					mediacontroller_play_pause.setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(getApplicationContext(),"视频加载中",Toast.LENGTH_SHORT).show();
			}
		} else if (viewId == R.id.mediacontroller_full) {
			Intent i = new Intent(this ,FullScreenActivityRenJiao.class);
			// The full-screen screen gets the current position in milliseconds and the plain
			// urlString.
			int time = vv_play.getCurrentPosition();
			i.putExtra("time",time);
			i.putExtra("path",urlString);
			startActivity(i);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		Intent i = getIntent();
		if(i != null){
			// The lowercase "type" extra is separate from "Type"; a value of 1 forces a reload
			// from page 1 in replace mode.
			int type = i.getIntExtra("type",0);
			if(type ==1){
				isPush = true;
				page = 1;
				initDate();
			}

		}
			if (vv_play != null){
				// On the first resume myVideoPosition is still -1, so playback waits for
				// onPrepared.
				if(myVideoPosition >= 0){
					Ilog(TAG,"vv_play.start");
					vv_play.seekTo(myVideoPosition);
					vv_play.start();
				}
			}
	}

	@Override
	protected void onPause() {
		if (vv_play != null) {
			// Saves the position so onResume and onPrepared can seek back to it.
			myVideoPosition = vv_play.getCurrentPosition();
			vv_play.pause();
			Ilog(TAG, "onPause");
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Keeps the position where playback stopped, so the next onResume seeks back there.
		myVideoPosition = vv_play.getCurrentPosition();
		Ilog(TAG, "onStop");
		if (vv_play != null)
		vv_play.pause();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Ilog(TAG, "onDestroy");
		if (vv_play != null)
		vv_play.stopPlayback();
		S_DialogUtilRenJiao.dismissDialog();
		//删除解密的文件
		AppCipherRenJiao.clearDecryptedPath("MyVoice");
		super.onDestroy();
	}

	// ----------------------------------------------------
	// ----------------------------------------------------
	// 以下为视频播放正文各控件调用方法
	private static final int CHANGE_SEKKBAR_PROGRESS = 2;
	private static final int CHANGE_MEDIA_CONTROLLER_CURRENT_TIME = 3; 
	private PercentRelativeLayout mediacontroller_layout;
	/**
	 * -1 is the marker for no saved position; any value of 0 or more is a position in
	 * milliseconds.
	 */
	private int myVideoPosition = -1;
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// Converts the bar value to milliseconds for the label, e.g. duration 90000 and progress
		// 500 give 45000; this runs for both user and code changes.
		long duration = vv_play.getDuration();
		long newposition = (duration * progress) / 1000L;
		mediacontroller_time_current.setText(StringHelperRenJiao.stringForTime((int) newposition));
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mDragging = true;
		// Pausing and stopping the loop keeps ticks from moving the bar under the user's finger.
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
		if (vv_play != null) {
			if (!vv_play.isPlaying()) {
				vv_play.start();
			}
			// Seeks to progress times duration over 1000, e.g. progress 250 of 120000 ms gives
			// 30000, then restarts the loop.
			long newposition = (duration * progress) / 1000L;
			vv_play.seekTo((int) newposition);
		}
		mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// HIDE_MEDIA_CONTROLLER comes from the touch listener's delayed message.
			case HIDE_MEDIA_CONTROLLER:
				hide();
				break;
			case CHANGE_SEKKBAR_PROGRESS:
				int pos = setProgress();
				if (!mDragging && vv_play.isPlaying()) {
					msg = obtainMessage(CHANGE_SEKKBAR_PROGRESS);
					// The delay lines ticks up with whole seconds, e.g. at position 2300 it waits
					// 700 ms; the loop continues only while playing and not dragging.
					sendMessageDelayed(msg, ONE_SECONDS - (pos % ONE_SECONDS));
				}
				break;
			default:
				break;
			}
		}
	};
	protected static final int ONE_SECONDS = 1000;
	private boolean mShowing = false;
	/**
	 * Acts only when the controller was shown by a tap; the play button stays visible only while
	 * paused.
	 */
	public void hide() {
		if (mShowing) {
			mediacontroller_layout.setVisibility(View.GONE);
			iv_go_back.setVisibility(View.GONE);
			if (vv_play != null){
				if (vv_play.isPlaying()){
					mediacontroller_play_pause.setVisibility(View.GONE);
				}else if (!vv_play.isPlaying()){
					mediacontroller_play_pause.setVisibility(View.VISIBLE);
				}
			}
		}
		mShowing = false;
		
	}
	private int setProgress() {
		// Returns 0 with no update while dragging or without a view, so the handler's delay
		// becomes a full second.
		if (vv_play == null || mDragging) {
			return 0;
		}
		int position = vv_play.getCurrentPosition();
		int duration = vv_play.getDuration();
		if (seekBar != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				seekBar.setProgress((int) pos);
			}
		}
		if (mediacontroller_time_current != null){
			mediacontroller_time_current.setText(StringHelperRenJiao.stringForTime(position));
		}
		return position;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; Position and Num default to 0, and a row changes only
        // when its count differs.
        if (data != null){
            int position = data.getIntExtra("Position", 0);
            int num = data.getIntExtra("Num", 0);
            if (beans.get(position).getNumberOfOraise() != num){
                beans.get(position).setNumberOfOraise(num);
                adp.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFooterRefresh(ScrollViewPullToRefreshViewRenJiao view) {
        // Appends using the current page after 20 ms; the footer animation completes right after
        // posting, before the reply arrives.
        isPush = false;
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDate();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 20);
    }

    @Override
    public void onHeaderRefresh(ScrollViewPullToRefreshViewRenJiao view) {
        // Replace mode: page resets to 1 inside the delayed task, just before the request is
        // posted.
        isPush = true;
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                initDate();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 20);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
		// Bean, id and url are saved only when present, and the app's head source is saved so it
		// can be restored into the app instance.
		if (bean != null){
			outState.putSerializable("Bean", bean);
		}
		if (!isNull(VideoID)) {
			outState.putString("id", VideoID);
		}
    	outState.putInt("Type", Type);
    	if (Type == 1 && !isNull(fileUrl)) {
    		outState.putString("url", fileUrl);
    	}
		if (!isNull(SysApplicationRenJiao.getRenjiaoInstance().getHeadSource())){
			outState.putString("Head",SysApplicationRenJiao.getRenjiaoInstance().getHeadSource());
		}
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	// This runs after onCreate, so initView and initDate have already used the intent values;
    	// only the fields they left empty are filled, while Type is always taken from the saved
    	// state.
    	if (bean == null) {
    		bean = (VoiceItemBeanRenJiao) savedInstanceState.getSerializable("Bean");
    	}
    	if (isNull(VideoID)) {
    		VideoID = savedInstanceState.getString("id");
    	}
    	Type = savedInstanceState.getInt("Type");
    	if (Type == 1 && isNull(fileUrl)) {
    		fileUrl = savedInstanceState.getString("url");
    	}
		if (isNull(SysApplicationRenJiao.getRenjiaoInstance().getHeadSource())){
			SysApplicationRenJiao.getRenjiaoInstance().setHeadSource(savedInstanceState.getString("Head"));
		}
    }
}
