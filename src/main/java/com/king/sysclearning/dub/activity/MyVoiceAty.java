/*
 * Plays one dubbing video with hand-built controls and shows a paged list of user recordings for
 * that video, fetched through KingSoftHttpManager. The launch extras "Bean", "id", "Type" and
 * "url" decide both the video path and the list request. When Type is 1, the path is built from
 * the passed url; otherwise it uses the application's head source. mHandler drives a
 * once-per-second seek bar refresh while the video plays and hides the controller two seconds
 * after a tap. Pull-to-refresh either replaces the list (header) or appends to it (footer), using
 * isPush and page. Lifecycle callbacks keep the playback position in myVideoPosition, and instance
 * state keeps the extras across recreation.
 */
package com.king.sysclearning.dub.activity;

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
import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.Bean.VoicePraiseBean;
import com.king.sysclearning.dub.adpter.VoiceListAdp;
import com.king.sysclearning.dub.base.BaseActivity;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.JSONUtil;
import com.king.sysclearning.dub.utils.KingSoftHttpManager;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.dub.utils.StringHelper;
import com.king.sysclearning.dub.weight.MyVideoView;
import com.king.sysclearning.dub.weight.ScrollViewPullToRefreshView;
import com.king.sysclearning.utils.Configure;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own listener for clicks, seek bar drags and both pull-to-refresh directions;
 * initView registers it for all of them.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MyVoiceAty extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ScrollViewPullToRefreshView.OnHeaderRefreshListener, ScrollViewPullToRefreshView.OnFooterRefreshListener {
	private ImageView iv_go_back;
	private ListView listView;
	private ProgressBar pb_dub_story;
	private MyVideoView vv_play;
	private TextView tv_title, tv_intro, tv_record, tv_toast;
	private RatingBar rb_diffi;
	/**
	 * Item from the "Bean" extra; when it is null, no video path is set, no player listeners are
	 * added and initDate sends no request.
	 */
	private VoiceItemBean bean;
	private Intent intent;
	private VoiceListAdp adp;
	// 控制器上的组件
	private Button mediacontroller_play_pause, mediacontroller_full;
	private SeekBar seekBar;
	private TextView mediacontroller_time_current, mediacontroller_time_total;
	private ScrollViewPullToRefreshView mPullToRefreshView;
	private PercentRelativeLayout mediacontroller_layout;
	private static final int HIDE_MEDIA_CONTROLLER = 1; // 是MediaController消失
	private static final int CHANGE_SEKKBAR_PROGRESS = 2; // 是SeekBar的进度发生改变
	/**
	 * mHandler accepts this code but does nothing with it.
	 */
	private static final int CHANGE_MEDIA_CONTROLLER_CURRENT_TIME = 3; // 是MediaController相当于跳转的时间发生改变
	/**
	 * Set by onPause and onStop; onPrepared seeks here and stays paused, while onResume seeks and
	 * starts when it is 0 or more.
	 */
	private int myVideoPosition = -1;// 记录自己的播放位置
	private KingSoftHttpManager mHttpClient;
	private static final String TAG = "MyVoiceAty";
	private String VideoID;
	/**
	 * Backs the adapter, so indices match list positions; onActivityResult indexes into it with
	 * the "Position" returned from the detail screen.
	 */
	private ArrayList<VoicePraiseBean> beans = new ArrayList<>();
	/**
	 * page is sent as PageIndex; Type 1 selects the passed url as the video base and changes the
	 * request fields.
	 */
	private int page = 1, Type;
	/**
	 * True makes the next response replace the list; false makes it append.
	 */
	private boolean isPush = true;
	/**
	 * Full video path, also handed to FullScreenActivity.
	 */
	private String urlString, fileUrl = "";
	String url = "";
	// 录音按钮右下角的屏幕坐标
	private int touchX = 0, touchY = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication app = (SysApplication) getApplication();
		app.addActivity(this);
		setContentView(R.layout.my_voice_aty);
		// initView must run first: it reads the extras and creates mHttpClient, and initDate needs
		// both.
		initView();
		initDate();
	}

	private void initView() {
		intent = getIntent();
		bean = (VoiceItemBean) intent.getSerializableExtra("Bean");
		VideoID = intent.getStringExtra("id");
		Type = intent.getIntExtra("Type", 0);
		if (Type == 1) {
			// The url extra is read only for Type 1; otherwise fileUrl stays empty.
			fileUrl = intent.getStringExtra("url");
		}
		listView = (ListView) findViewById(R.id.my_list);
		adp = new VoiceListAdp(this);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				VoicePraiseBean beamBean = (VoicePraiseBean) parent.getAdapter().getItem(position);
				// Reuses the launch intent, so its original extras travel along with the ones
				// added below.
				intent.setClass(MyVoiceAty.this, RankingListInfoAty.class);
				Bundle bundle = new Bundle();
				if (bean != null) {
					bundle.putSerializable("Bean", bean);
				}
				if (beamBean != null) {
					bundle.putSerializable("id", beamBean.getID());
				}
				intent.putExtra("Type", Type);
				intent.putExtra("UserID", beamBean.getUserID());
				intent.putExtra("Position", position);
				intent.putExtras(bundle);
				// Request code 1; the detail screen may return "Position" and "Num", which
				// onActivityResult uses to update that row's praise count.
				startActivityForResult(intent, 1);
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

		vv_play = (MyVideoView) findViewById(R.id.vv_dub_play);

		tv_title = (TextView) findViewById(R.id.tv_dub_play_title);
		rb_diffi = (RatingBar) findViewById(R.id.rb_dub_play_difficulty);
		tv_intro = (TextView) findViewById(R.id.tv_dub_play_intro);
		tv_toast = (TextView) findViewById(R.id.tv_toast);

		mediacontroller_time_total = (TextView) findViewById(R.id.mediacontroller_time_total);
		mediacontroller_time_current = (TextView) findViewById(R.id.mediacontroller_time_current);

		tv_record = (TextView) findViewById(R.id.tv_record);
		tv_record.setOnClickListener(this);
		mediacontroller_layout = (PercentRelativeLayout) findViewById(R.id.mediacontroller_bottom_layout);
		// Alpha runs from 0 to 255, so 80 leaves the controller background mostly transparent.
		mediacontroller_layout.getBackground().setAlpha(80);
		mPullToRefreshView = (ScrollViewPullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mHttpClient = new KingSoftHttpManager(this);
		// Every list response, success or failure, arrives through onComplete.
		mHttpClient.setOnQueueCompleteListener(onComplete);

		if (bean != null) {
			try {
				// Both parts must be present. For example, base "A/", number "N" and video "V.mp4"
				// give "A/N/V.mp4".
				if (bean.getVideoNumber() != null && bean.getCompleteVideo() != null) {
					if (Type == 1) {
						urlString = fileUrl + bean.getVideoNumber() + "/" + bean.getCompleteVideo();
					} else {
						urlString = SysApplication.getInstance().getHeadSource() + bean.getVideoNumber() + "/" + bean.getCompleteVideo();
					}
					BaseActivity.Ilog(TAG, "url = " + urlString);
					vv_play.setVideoPath(urlString);
					// Player listeners are attached only after a path is set.
					initListener();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			tv_title.setText(bean.getVideoTitle() + "");
			rb_diffi.setRating(bean.getVideoDifficulty());
			tv_intro.setText(bean.getVideoDesc() + "");
		}


	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && tv_record != null) {
			int[] location = new int[2];
			tv_record.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			// Bottom-right corner of the record button: at (100,500) with size 200x80 it is
			// (300,580).
			touchX = x + tv_record.getWidth();
			touchY = y + tv_record.getHeight();
			if (mPullToRefreshView != null) {
				// Gives the pull view the button's top-left and bottom-right screen corners.
				mPullToRefreshView.setCollerXY(x, y, touchX, touchY);
			}
		}

	}

	private void initListener() {

		vv_play.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap toggles the controller, showing it when hidden and hiding it when visible.
				if (mediacontroller_layout.getVisibility() == View.GONE) {
					mediacontroller_layout.setVisibility(View.VISIBLE);
					mShowing = true;
					if (vv_play != null) {
						mediacontroller_play_pause
								.setVisibility(View.VISIBLE);
					}
					Message msg = mHandler.obtainMessage(HIDE_MEDIA_CONTROLLER);
					// Queues an auto-hide 2000 ms after the controller is shown.
					mHandler.sendMessageDelayed(msg, 2000);

				} else if (mediacontroller_layout.getVisibility() == View.VISIBLE) {
					mediacontroller_layout.setVisibility(View.GONE);
					if (vv_play != null) {
						// The play button stays visible only while paused, so a paused video can
						// still be resumed.
						if (vv_play.isPlaying()) {
							mediacontroller_play_pause
									.setVisibility(View.GONE);
						} else if (!vv_play.isPlaying()) {
							mediacontroller_play_pause
									.setVisibility(View.VISIBLE);
						}
					}
					mShowing = false;
					// Removes any pending auto-hide so it cannot fire after a manual hide.
					if (mHandler.hasMessages(HIDE_MEDIA_CONTROLLER)) {
						mHandler.removeMessages(HIDE_MEDIA_CONTROLLER);
					}
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});

		vv_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Rewinds to the start and resets the bar, ready for replay.
				vv_play.seekTo(0);
				seekBar.setProgress(0);
				mediacontroller_play_pause
						.setBackgroundResource(R.drawable.dub_mediacontroller_play);
				mediacontroller_play_pause.setVisibility(View.VISIBLE);
			}
		});


		vv_play.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				vv_play.seekTo(0);
				mediacontroller_play_pause
						.setBackgroundResource(R.drawable.dub_mediacontroller_play);
				BaseActivity.Ilog(TAG, "MediaPlayer Error");
				// Returning false tells MediaPlayer to go on and call the completion listener,
				// which then resets the controls.
				return false;
			}
		});

		vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				pb_dub_story.setVisibility(View.GONE);
				mediacontroller_time_total.setText(StringHelper
						.stringForTime(vv_play.getDuration()));
				// The bar uses a fixed 0–1000 scale, mapped to the duration in setProgress and the
				// seek callbacks.
				seekBar.setMax(1000);// 设置seekBar的最大值
				mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);// 每秒发送一次消息更新seekBar的进度
				mediacontroller_play_pause
						.setBackgroundResource(R.drawable.dub_mediacontroller_pause);
				mediacontroller_play_pause.setVisibility(View.GONE);
				// A saved position means the player was prepared again after a pause; it restores
				// the spot but waits for the user to press play.
				if (myVideoPosition != -1) {
					vv_play.seekTo(myVideoPosition);
					vv_play.pause();
					mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play);
				} else {
					vv_play.start();
				}
			}
		});
	}

	private void initDate() {
		if (bean != null) {
			// Builds a request for one page of recordings for VideoID.
			url = HttpLoc.HTTP_HEAD + HttpLoc.GETLIST;
			Map<String, String> mapPost = new HashMap<String, String>();
			Map<String, String> mapPost1 = new HashMap<String, String>();
			mapPost.put("VideoID", VideoID);
			mapPost.put("State", "1");
			mapPost.put("VersionType", "1");
			// The non-file case identifies the video by app, book and video number; Type 1 sends
			// only the Type.
			if (Type != 1) {
				mapPost.put("AppID", Configure.AppID);
				mapPost.put("BookID", bean.getBookID());
				mapPost.put("VideoNumber", bean.getVideoNumber());
			} else {
				mapPost.put("Type", "" + Type);
			}
			mapPost.put("IsEnableOss", "1");
			mapPost.put("PageIndex", page + "");
			// Pages hold 10 items.
			mapPost.put("PageCount", 10 + "");
			// The parameters are sent as JSON inside a single "Data" form field.
			String jsoString = JSONUtil.convertObjectToJSONData(mapPost);
			System.out.println("json => " + jsoString);
			mapPost1.put("Data", jsoString);
			S_DialogUtil.showProgressDialog(MyVoiceAty.this);
			// Tag 1 is passed through to the callbacks, which do not use it.
			mHttpClient.startQueuePost(url, mapPost1, 1);
		}
	}

	KingSoftHttpManager.OnQueueComplete onComplete = new KingSoftHttpManager.OnQueueComplete() {

		@Override
		public void onCompleteSu(KingSoftResultBean result, int tag) {
			S_DialogUtil.dismissDialog();
			if (result != null) {

				if (result.Success) {
					// An empty string or a literal "[]" both count as no data.
					if (!isNull(result.data) && !result.data.equals("[]")) {
						tv_toast.setVisibility(View.GONE);
						ArrayList<VoicePraiseBean> praiseBeans = KingSoftParasJson.getListByJson(result.data, VoicePraiseBean.class);
						if (praiseBeans != null && praiseBeans.size() > 0) {
							if (isPush) {
								beans.clear();
								beans.addAll(praiseBeans);
								adp.setDate(beans);
								// page becomes one more than the number of items held; 10 items
								// give 11.
								page = beans.size() + 1;
							} else {
								// Computed before appending: 10 held plus 10 new gives 21.
								page = beans.size() + praiseBeans.size() + 1;
								beans.addAll(praiseBeans);
								adp.setDate(beans);
							}
						}
					} else {
						// With no data, a refresh clears the list and shows the empty hint, while
						// a load-more only shows the server message.
						if (isPush) {
							tv_toast.setVisibility(View.VISIBLE);
							beans.clear();
							page = 1;
							adp.setDate(beans);
						} else {
							ShowToast(MyVoiceAty.this, result.Message + "");
						}
					}
				} else {
					ShowToast(MyVoiceAty.this, result.Message + "");

				}

			} else {
				ShowToast(MyVoiceAty.this, getResources().getString(R.string.getdata_error));
			}

		}

		@Override
		public void onCompleteFail(VolleyError volleryError, int tag) {
			S_DialogUtil.dismissDialog();
			// A message is shown only when no HTTP response came back; failures that carry a
			// response just close the dialog.
			if (volleryError.networkResponse == null) {
				ShowToast(MyVoiceAty.this,
						getResources().getString(R.string.network_error));
			}
		}

		@Override
		public void onQueueStart(int tag) {
			// Shows the progress dialog again when the queue starts the request.
			S_DialogUtil.showProgressDialog(MyVoiceAty.this);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_go_back:
				finish();
				CheckActivityOut();
				break;
			case R.id.mediacontroller_full:
				Intent intent = new Intent(MyVoiceAty.this, FullScreenActivity.class);
				// The current position in milliseconds lets the full-screen player continue from
				// here.
				int time = vv_play.getCurrentPosition();
				intent.putExtra("time", time);
				intent.putExtra("path", urlString);
				startActivity(intent);
				break;
			case R.id.mediacontroller_play_pause:

				if (vv_play != null) {
					if (vv_play.isPlaying()) {
						vv_play.pause();
						// Stops the progress loop while paused; mHandler does not reschedule it by
						// itself.
						mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
						mediacontroller_play_pause
								.setBackgroundResource(R.drawable.dub_mediacontroller_play);
						mediacontroller_play_pause.setVisibility(View.VISIBLE);
					} else if (!vv_play.isPlaying()) {
						vv_play.start();
						// Starts the progress loop again, since the loop ends whenever playback
						// stops.
						mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
						mediacontroller_play_pause
								.setBackgroundResource(R.drawable.dub_mediacontroller_pause);
						mediacontroller_play_pause.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(getApplicationContext(), "视频加载中",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_record:

				MobclickAgent.onEvent(MyVoiceAty.this, "btn_start_dub");

				Intent intent1 = new Intent(MyVoiceAty.this, StartAty.class);
				Bundle bundle = new Bundle();
				// Bean, Type and url are passed to StartAty only when a bean exists.
				if (bean != null) {
					bundle.putSerializable("Bean", bean);
					intent1.putExtras(bundle);
					intent1.putExtra("Type", Type);
					intent1.putExtra("url", fileUrl);
				}

				startActivity(intent1);
				break;
		}
	}

	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if(intent != null) {
			// Launch extra "type" (lower case) equal to 1 reloads the first page on every resume.
			int type = intent.getIntExtra("type", 0);
			if(type == 1) {
				isPush = true;
				page = 1;
				initDate();
			}
		}
		// Resumes from the position saved in onPause.
		if (vv_play != null && myVideoPosition >= 0) {
			BaseActivity.Ilog(TAG, "vv_play.start");
			vv_play.seekTo(myVideoPosition);
			vv_play.start();
		}
	}


	@Override
	protected void onPause() {
		if (vv_play != null) {
			// Saves the position before pausing, so onResume and onPrepared can restore it.
			myVideoPosition = vv_play.getCurrentPosition();
			vv_play.pause();
			BaseActivity.Ilog(TAG, "onPause");
		}
		super.onPause();

	}

	@Override
	protected void onStop() {
		myVideoPosition = vv_play.getCurrentPosition();
		BaseActivity.Ilog(TAG, "onStop");
		if (vv_play != null) {
			vv_play.pause();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		BaseActivity.Ilog(TAG, "onDestroy");
		if (vv_play != null) {
			// Releases the player when the activity is destroyed.
			vv_play.stopPlayback();
		}
		// Closes any progress dialog still showing, so it does not outlive the activity.
		S_DialogUtil.dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		long duration = vv_play.getDuration();
		// Maps the 0–1000 bar value to milliseconds: with a 120000 ms duration, progress 250 gives
		// 30000 ms.
		long newposition = (duration * progress) / 1000L;
		mediacontroller_time_current.setText(StringHelper
				.stringForTime((int) newposition));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Setting mDragging stops setProgress from moving the bar and keeps the handler from
		// rescheduling while the user drags.
		mDragging = true;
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
			// Same mapping as onProgressChanged; playback is started first, then moved to the
			// chosen spot.
			int newposition = (int) (duration * progress / 1000L);
			vv_play.seekTo(newposition);
		}
		// Restarts the progress loop after the seek.
		mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
	}

	/**
	 * Shared by the seek callbacks, mHandler and setProgress.
	 */
	private boolean mDragging;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case HIDE_MEDIA_CONTROLLER:// 是mediacontroller消失
					hide();
					break;
				case CHANGE_SEKKBAR_PROGRESS:// 修改SeekBar的进度
					int pos = setProgress();
					// The loop reschedules itself only while playing and not dragging, so it ends
					// on pause or completion.
					if (!mDragging && vv_play.isPlaying()) {
						msg = obtainMessage(CHANGE_SEKKBAR_PROGRESS);
						// Waits until the next whole second of playback: at 2300 ms the next
						// update comes 700 ms later.
						sendMessageDelayed(msg, (1000 - (pos % 1000)));
					}
					break;
				case CHANGE_MEDIA_CONTROLLER_CURRENT_TIME:// 修改播放的时间

					break;
			}
		};
	};

	/**
	 * Runs from the delayed HIDE_MEDIA_CONTROLLER message and does nothing unless the controller
	 * is marked as showing.
	 */
	public void hide() {
		if (mShowing) {
			mediacontroller_layout.setVisibility(View.GONE);
			if (vv_play != null) {
				if (vv_play.isPlaying()) {
					mediacontroller_play_pause.setVisibility(View.GONE);
				} else if (!vv_play.isPlaying()) {
					mediacontroller_play_pause.setVisibility(View.VISIBLE);
				}
			}
		}
		// Cleared whether or not anything was hidden.
		mShowing = false;
	}

	private boolean mShowing = false;

	/**
	 * Returns the playback position in milliseconds, or 0 while dragging, so the caller can
	 * compute the next delay.
	 */
	private int setProgress() {
		if (vv_play == null || mDragging) {
			return 0;
		}
		int position = vv_play.getCurrentPosition();
		int duration = vv_play.getDuration();
		if (seekBar != null && duration > 0) {
			// use long to avoid overflow
			long pos = 1000L * position / duration;
			seekBar.setProgress((int) pos);
		}

		if (mediacontroller_time_current != null) {
			mediacontroller_time_current.setText(StringHelper
					.stringForTime(position));
		}
		return position;
	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			int position = data.getIntExtra("Position", 0);
			int num = data.getIntExtra("Num", 0);
			// Updates the row only if the returned count differs, so an unchanged count does not
			// redraw the list.
			if (beans.get(position).getNumberOfOraise() != num) {
				beans.get(position).setNumberOfOraise(num);
				adp.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFooterRefresh(ScrollViewPullToRefreshView view) {
		isPush = false;
		// A 20 ms delay lets the pull view show its footer state before the load starts.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				initDate();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 20l);
	}

	@Override
	public void onHeaderRefresh(ScrollViewPullToRefreshView view) {
		isPush = true;
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Restarts paging from the first page before the list is replaced.
				page = 1;
				initDate();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 20l);
	}

	/**
	 * 保存数据
	 *
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (bean != null) {
			outState.putSerializable("Bean", bean);
		}
		if (!isNull(VideoID)) {
			outState.putString("id", VideoID);
		}
		outState.putInt("Type", Type);
		if (Type == 1) {
			if (!isNull(fileUrl)) {
				outState.putString("url", fileUrl);
			}
		}
		// Keeping the head source lets the Type 0 video path be built again after the process is
		// recreated.
		if (!isNull(SysApplication.getInstance().getHeadSource())) {
			outState.putString("Head", SysApplication.getInstance().getHeadSource());
		}

	}

	/**
	 * 恢复数据
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only fills fields that the recreated launch intent did not already supply.
		if (bean == null) {
			bean = (VoiceItemBean) savedInstanceState.getSerializable("Bean");
		}
		if (isNull(VideoID)) {
			VideoID = savedInstanceState.getString("id");
		}
		// Type is always taken from the saved state, unlike the other fields.
		Type = savedInstanceState.getInt("Type");
		if (Type == 1) {
			if (isNull(fileUrl)) {
				fileUrl = savedInstanceState.getString("url");
			}
		}
		if (isNull(SysApplication.getInstance().getHeadSource())) {
			SysApplication.getInstance().setHeadSource(savedInstanceState.getString("Head"));
		}
	}
}
