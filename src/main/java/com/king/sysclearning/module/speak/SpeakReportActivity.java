/*
 * Shows the score report for one speaking sub-module. onCreate reads the recordings, the full
 * module list, the current sub-module and the module info from the intent, and builds the screen
 * only when the first three are present and non-empty. The average score picks a star GIF with a
 * sound and a fish image. A star type of 4 instead plays a full-screen GIF with audio on the first
 * window focus; while that runs, isForbidClick makes each click first cut it short and then replay
 * the click 1300 ms later. One shared audioMediaPlayer serves both the animation audio and
 * recording playback, and onPause and onDestroy release it. Replaying or moving on posts a
 * SecondModuleID on EventBus, and an Integer event of 1990 closes the screen.
 */
package com.king.sysclearning.module.speak;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.dub.Bean.ReadBean;
import com.king.sysclearning.dub.adpter.ReadAdp;
import com.king.sysclearning.dub.base.BaseActivity;
import com.king.sysclearning.dub.utils.MediaTools;
import com.king.sysclearning.dub.utils.MyUtils;
import com.king.sysclearning.module.SimpleAnimatorListener;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.GifLoader;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sunshine.paypkg.HelperUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SpeakReportActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private String TAG = "SpeakReportActivity";
	private ListView listView;
	private ImageButton back;
	private TextView tv_share, tv_again;
	private ModularInfor mModularInfor;
	/**
	 * Position of the recording to play next in sequence mode (comeType 1); the completion
	 * listener advances it and clamps it to the last recording.
	 */
	private int currentIndex = 0;
	private TextView title;
	private ImageView img2;
	private ImageView img_read;
	/**
	 * Position of subModules inside allModules.SubModules, matched by SecondModuleID; it stays -1
	 * until found, and initView stops early while it is -1.
	 */
	private int indexModuels = -1;

	private ListView my_list2;
	/**
	 * One player shared by the star-4 animation audio and by recording playback; each new use
	 * releases the previous instance first.
	 */
	private MediaPlayer audioMediaPlayer;

	private ArrayList<ReadBean> liBeans = new ArrayList<ReadBean>();
	private GetListenSpeakAchievementEntityData allModules;
	private GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules subModules;
	/**
	 * With 1, img_read plays all recordings one after another. With 2, play_layout is hidden, the
	 * list is shown, and a tapped row plays alone.
	 */
	private int comeType = 1;// 模块类型
	private PercentRelativeLayout layout;
	/**
	 * When true, tv_again shows the next sub-module's name and moves on to it instead of
	 * replaying.
	 */
	private boolean isFinish = false;
	private ReadAdp adpter;

	GifImageView fuction_speak_action_sea_result_prefect;
	PercentRelativeLayout fuction_speak_action_sea_result_prefect_layout;
	GifImageView imgStart;

	/**
	 * True while the star-4 animation runs; clicks and row taps then interrupt it before they take
	 * effect.
	 */
	boolean isForbidClick = false;
	/**
	 * Cleared on the first focus gain, so the animation starts at most once even if focus returns
	 * later.
	 */
	boolean isNeedAnimFromWindow = true;

	private String titles = "";
	private String vedioUrl = "";
	private String content = "";
	private String imgUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.listen_read);
		Intent intent = getIntent();
		comeType = intent.getIntExtra("come", 1);
		System.out.println("comeType ==> " + comeType);
		isFinish = intent.getBooleanExtra("finish", false);
		liBeans = (ArrayList<ReadBean>) intent.getSerializableExtra("Bean");
		allModules = (GetListenSpeakAchievementEntityData) getIntent()
				.getSerializableExtra(
						GetListenSpeakAchievementEntityData.class
								.getCanonicalName());
		subModules = (GetListenSpeakAchievementEntityDataSubModules) getIntent()
				.getSerializableExtra(
						GetListenSpeakAchievementEntityDataSubModules.class
								.getCanonicalName());
		mModularInfor = (ModularInfor) getIntent().getSerializableExtra(
				ModularInfor.class.getCanonicalName());
		// On this early return no views are wired, and subModules stays null if it was missing,
		// which stops onWindowFocusChanged from starting the animation.
		if (liBeans == null || liBeans.size() == 0 || allModules == null
				|| subModules == null) {
			return;
		}
		initView();

	}

	private void initView() {
		// Runs the search only once; if no sub-module matches, the method returns before any view
		// or listener is set up.
		if (indexModuels == -1)
			initIndex();
		if (indexModuels == -1) {
			return;
		}
		back = (ImageButton) findViewById(R.id.iv_back_register);
		back.setOnClickListener(this);
		title = (TextView) findViewById(xl.kings.gif.R.id.title);
		HelperUtil.initSetText(title,
				Utils.organizeTitle2(mModularInfor.getFirstTitle(),mModularInfor.getSecondTitle()));
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);
		tv_again = (TextView) findViewById(R.id.tv_again);
		tv_again.setOnClickListener(this);

		img2 = (ImageView) findViewById(R.id.img2);
		imgStart = (GifImageView) findViewById(R.id.img_start);
		// Star type 1's GIF is the default, so an unmatched type still shows a valid image.
		int id = R.drawable.read_start1;
		System.out.println("subModules.AverageScore ====> "
				+ subModules.AverageScore);
		int avgType = SpeakMainUtil.getScoreStartType(subModules.AverageScore);
		switch (avgType) {
		case 1:
			id = R.drawable.read_start1;
			break;
		case 2:
			id = R.drawable.read_start2;
			break;
		case 3:
			id = R.drawable.read_start3;
			break;
		case 4:
			id = R.drawable.read_start4;
			break;
		default:
			break;
		}
		// Type 4 is skipped here because execEndAnimation loads its GIF and sound after the
		// full-screen animation ends.
		if (avgType != 4 ){
			execute(avgType,null,imgStart,id);
			if (avgType == 1) {
				MediaPlayerUtil.play(this, "soundEffect/speak/fuction_speak_report_1.mp3");
			}else if(avgType == 2){
				MediaPlayerUtil.play(this, "soundEffect/speak/fuction_speak_report_2.mp3");
			}else if(avgType == 3){
				MediaPlayerUtil.play(this, "soundEffect/speak/fuction_speak_report_3.mp3");
			}
		}
		// Negative and 1 both map to yu1; any other value leaves img2's background unchanged.
		int fishType = SpeakMainUtil.getScoreFishType(subModules.AverageScore);
		if (fishType < 0) {
			img2.setBackgroundResource(R.drawable.yu1);
		} else if (fishType == 1) {
			img2.setBackgroundResource(R.drawable.yu1);
		} else if (fishType == 2) {
			img2.setBackgroundResource(R.drawable.yu2);
		} else if (fishType == 3) {
			img2.setBackgroundResource(R.drawable.yu3);
		} else if (fishType == 4) {
			img2.setBackgroundResource(R.drawable.yu4);
		} else if (fishType == 5) {
			img2.setBackgroundResource(R.drawable.yu5);
		}

		img_read = (ImageView) findViewById(R.id.img_read);
		img_read.setOnClickListener(this);

		adpter = new ReadAdp(this, comeType);
		layout = (PercentRelativeLayout) findViewById(R.id.play_layout);
		listView = (ListView) findViewById(R.id.my_list);
		listView.setAdapter(adpter);
		listView.setOnItemClickListener(this);

		my_list2 = (ListView) findViewById(R.id.my_list2);
		// Both lists share one adapter, so each setDate call refreshes the sequence list and the
		// tap list together.
		my_list2.setAdapter(adpter);

		if (comeType == 2) {
			layout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		adpter.setDate(liBeans);
		// Relabels tv_again only after the adapter is filled and indexModuels is known.
		if (isFinish)
			dochangeTv_again();
	}

	/**
	 * Loads the GIF resource id through GifLoader into gifview and sets it to play one loop; a
	 * GifDrawable passed as xiedrawabel is recycled first.
	 */
	private void execute(int avgType, Drawable xiedrawabel, GifImageView gifview, int id) {
		if (xiedrawabel != null && xiedrawabel instanceof GifDrawable ){
			((GifDrawable)xiedrawabel).recycle();
		}
		GifDrawable gifDrawable = GifLoader.getInstance(this).getGif(this, id);
		gifview.setImageDrawable(gifDrawable);
		gifDrawable.setLoopCount(1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The subModules check covers the case where onCreate returned early, so the animation
		// never runs on an unbuilt screen.
		if (hasFocus && isNeedAnimFromWindow && subModules != null) {
			isNeedAnimFromWindow = false;
			if (SpeakMainUtil. getScoreStartType(subModules.AverageScore) == 4)
			doShowAnim();
		}
	}

	private  void doShowAnim() {
		// Set before anything loads, so a click made during setup already takes the interrupt
		// path.
		isForbidClick = true;
		fuction_speak_action_sea_result_prefect_layout = (PercentRelativeLayout) findViewById(R.id.fuction_speak_action_sea_result_prefect_layout);
		fuction_speak_action_sea_result_prefect = (GifImageView) findViewById(R.id.fuction_speak_action_sea_result_prefect);
		execute(4,null,fuction_speak_action_sea_result_prefect,R.drawable.fuction_speak_action_sea_result_prefect);
		fuction_speak_action_sea_result_prefect_layout
				.setVisibility(View.VISIBLE);
		// A completion or an error both lead to execEndAnimation, so the overlay slides away even
		// when the audio fails.
		audioMediaPlayer = new MediaPlayer();
		MediaPlayerUtil.play(this, audioMediaPlayer,
				"soundEffect/fuction_speak_action_sea_xie.mp3");
		audioMediaPlayer.setLooping(false);
		audioMediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						execEndAnimation();
					}
				});
		audioMediaPlayer
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						audioMediaPlayer.stop();
						execEndAnimation();
						return false;
					}
				});
		Drawable drawable = fuction_speak_action_sea_result_prefect.getDrawable();
		// In this GIF library a loop count of 0 means endless looping, which keeps the overlay
		// moving until the audio finishes.
		if (drawable instanceof GifDrawable) ((GifDrawable)drawable).setLoopCount(0);
		fuction_speak_action_sea_result_prefect_layout
				.setVisibility(View.VISIBLE);
	}

	private void execEndAnimation() {
		// Slides the overlay up by its own measured height; for example, a height of 800 px
		// animates translationY from 0 to -800 over 1200 ms.
		ObjectAnimator objectAnimator = ObjectAnimator
				.ofFloat(
						fuction_speak_action_sea_result_prefect_layout,
						"translationY",
						0,
						-fuction_speak_action_sea_result_prefect_layout
								.getMeasuredHeight());
		objectAnimator.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				fuction_speak_action_sea_result_prefect_layout.setVisibility(View.INVISIBLE);
				// After an interrupt, the flag is already false and the player has already been
				// released and nulled, so release runs only on the natural completion path.
				if (isForbidClick && audioMediaPlayer != null) audioMediaPlayer.release();
				audioMediaPlayer = null ;
				isForbidClick = false;
				// Shows the star-4 GIF and sound that initView skipped for type 4.
				if (imgStart != null) execute(4,null,imgStart,R.drawable.read_start4);
				MediaPlayerUtil.play(SpeakReportActivity.this, "soundEffect/speak/fuction_speak_report_4.mp3");
			}
		});
		objectAnimator.setDuration(1200);
		objectAnimator.start();
	}

	private void execIntruptAnimation() {
		// Removing the completion listener before release stops a late completion from starting a
		// second slide-out.
		isForbidClick = false;
		if (audioMediaPlayer != null) {
			if (audioMediaPlayer.isPlaying()) {
				audioMediaPlayer.stop();
			}
			audioMediaPlayer.setOnCompletionListener(null);
			audioMediaPlayer.release();
			audioMediaPlayer = null;
		}
		execEndAnimation();
	}

	private void initIndex() {
		// Linear search; the first sub-module whose SecondModuleID equals the current one wins.
		ArrayList<GetListenSpeakAchievementEntityDataSubModules> SubModules = allModules.SubModules;
		for (int i = 0; i < SubModules.size(); i++) {
			String sub = SubModules.get(i).SecondModuleID;
			if (sub.equals(subModules.SecondModuleID)) {
				indexModuels = i;
				break;
			}
		}
	}

	private void dochangeTv_again() {
		ArrayList<GetListenSpeakAchievementEntityDataSubModules> SubModules = allModules.SubModules;
		// On the last sub-module, tv_again keeps its layout text.
		if (indexModuels + 1 < SubModules.size()) {
			GetListenSpeakAchievementEntityDataSubModules nextModules = SubModules
					.get(indexModuels + 1);
			tv_again.setText(nextModules.SecondModuleName);

		}
	}

	@Override
	protected void onResume() {
		Statistics.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Statistics.onPause(this);
		// The player is released first, so an interrupt that follows finds it null and only slides
		// the overlay out.
		if (audioMediaPlayer != null) {
			audioMediaPlayer.stop();
			audioMediaPlayer.release();
			audioMediaPlayer = null;
		}
		if (isForbidClick) execIntruptAnimation();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Recycles both GIFs so their bitmap memory is freed with the activity.
		if (imgStart != null){
			Drawable drawable = imgStart.getDrawable();
			if (drawable != null){
				if (drawable instanceof GifDrawable) ((GifDrawable)drawable).recycle();
				drawable = null;
			}
		}
		if (fuction_speak_action_sea_result_prefect != null){
			Drawable drawable = fuction_speak_action_sea_result_prefect.getDrawable();
			if (drawable != null){
				if (drawable instanceof GifDrawable) ((GifDrawable)drawable).recycle();
				drawable = null;
			}
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		if (audioMediaPlayer != null) {
			audioMediaPlayer.release();
			audioMediaPlayer = null;
		}
	}

	@Override
	public void onClick(final View v) {
		// Disables the tapped view for 1300 ms, so rapid repeat taps on it are dropped.
		forbidClickAgain(v);
		// The 1300 ms replay delay is longer than the 1200 ms slide, so the replayed click arrives
		// after the slide's end handler has cleared isForbidClick and takes the switch branch.
		if (isForbidClick) {
			execIntruptAnimation();
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					onClick(v);
				}
			},1300);
		}else {
			switch (v.getId()) {
				case R.id.img_read:
					System.out.println("试听 ===》 " + currentIndex);
					// Starts from currentIndex, so the sequence resumes where it last stopped
					// instead of at the first recording.
					onPlayRecorder(currentIndex, liBeans.get(currentIndex)
							.getPlayUrl());
					break;
				case R.id.iv_back_register:
					finish();
					break;
				case R.id.tv_again:
					Statistics.onEvent(this,"btn_shuoshuokan_play_again");
				// In finish mode the button moves to the next sub-module; on the last one it
				// replays the current one.
				if (isFinish) {
					readFinishAgain();
				} else
					readAgain();
				break;
				case R.id.tv_share:
					Statistics.onEvent(this,"btn_shuoshuokan_share");
					// Share text and target are built from the module info, the current
					// sub-module's ID and score, and the stored UserID, TrueName and UserImage
					// preferences.
					if (mModularInfor != null) {
						String userID = Utils.sharePreGet(SpeakReportActivity.this,
								"UserID");
						String BookID = mModularInfor.getBookID();
						String FirstTitleID = mModularInfor.getFirstTitleID();
						String FirstModularID = mModularInfor.getModuleID();
						String SecondTitleID = mModularInfor.getSecondTitleID();
						String SecondModularID = subModules.SecondModuleID;
						titles = MyUtils.getDubShareText(mModularInfor.getSecondTitle(),"说说看",
								Utils.sharePreGet(SpeakReportActivity.this,
										"TrueName"), subModules.AverageScore);

						vedioUrl = "http://ot.example/HearResourcesShareResult/HearResourcesShareResult.aspx?UserID=" + userID
								+ "&BookID=" + BookID + "&FirstTitleID="
								+ FirstTitleID + "&FirstModularID="
								+ FirstModularID + "&SecondTitleID="
								+ SecondTitleID + "&SecondModularID="
								+ SecondModularID + "&AppID=" + Configure.AppID;
						content = "<同步学>一款与课本配套的APP";
						imgUrl = Utils.sharePreGet(SpeakReportActivity.this,
								"UserImage");
						showShare(vedioUrl, titles, content, imgUrl);
					}
					break;
			}
		}

	}

	/**
	 * Re-enabling is posted on the view itself, so it happens 1300 ms later on the UI thread.
	 */
	private void forbidClickAgain(final View v){
		v.setEnabled(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setEnabled(true);
			}
		},1300);
	}

	private void readFinishAgain() {
		ArrayList<GetListenSpeakAchievementEntityDataSubModules> SubModules = allModules.SubModules;
		// When the current sub-module is last, there is no next one, so it falls back to replaying
		// the current one.
		if (indexModuels + 1 >= SubModules.size()) {
			readAgain();
		} else {
			GetListenSpeakAchievementEntityDataSubModules nextModules = SubModules
					.get(indexModuels + 1);
			doModules(nextModules);
		}
	}

	private void readAgain() {
		doModules(subModules);
	}

	private void doModules(
			GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules modules) {
		// Posts the chosen sub-module's SecondModuleID as a String event on the default EventBus.
		EventBus.getDefault().post(modules.SecondModuleID);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Uses the same interrupt-then-replay-after-1300-ms pattern as onClick.
		if (isForbidClick) {
			execIntruptAnimation();
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					onItemClick(parent,view,position,id);
				}
			},1300);
		}else {
			// Only tap mode reacts: it marks the tapped row as playing, clears every other row,
			// refreshes the lists and plays that row's URL.
			if (comeType == 2) {
				if (liBeans == null)
					return;
				for (int i = 0; i < liBeans.size(); i++) {
					if (i == position) {
						liBeans.get(i).setPlay(true);
					} else
						liBeans.get(i).setPlay(false);
				}
				adpter.setDate(liBeans);
				onPlayRecorder(position, liBeans.get(position).getPlayUrl());
			}
		}
	}

	/**
	 * 播放
	 *
	 * @param position
	 */
	public void onPlayRecorder(final int position, String url) {
		Ilog(TAG, "onPlayRecorder come position = " + url);

		// In sequence mode the playing flag is moved here; tap mode has already set it in
		// onItemClick.
		if (liBeans != null && comeType == 1) {
			for (int i = 0; i < liBeans.size(); i++) {
				if (i == position) {
					liBeans.get(i).setPlay(true);
				} else
					liBeans.get(i).setPlay(false);
			}
			adpter.setDate(liBeans);
		}
		try {
			// Releasing the old player first means only one recording plays at a time.
			if (audioMediaPlayer != null) {
				audioMediaPlayer.release();
				audioMediaPlayer = null;
			}

			// A null or empty URL is replaced by a fixed non-empty fallback string before the
			// player is created.
			audioMediaPlayer = MediaTools
					.createAudioPlayer(url == null || "".equals(url) ? "http://www.abc"
							: url);
			audioMediaPlayer.start();
			audioMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// In tap mode, playback ends after one recording: the player is freed
							// and only that row's playing flag is cleared.
							if (comeType == 2) {
								if (audioMediaPlayer != null) {
									audioMediaPlayer.stop();
									audioMediaPlayer.release();
									audioMediaPlayer = null;
								}
								ReadBean bean = liBeans.get(position);
								bean.setPlay(false);
								liBeans.set(position, bean);
								adpter.setDate(liBeans);

							} else {
								// With three recordings, finishing index 0 moves to 1 and plays
								// it. Finishing index 2 gives 3, which is clamped back to 2
								// without playing again.
								currentIndex++;
								if (currentIndex >= liBeans.size()) {
									// stay on the last recording
									currentIndex = liBeans.size() - 1;
								} else {
									onPlayRecorder(
											currentIndex,
											liBeans.get(currentIndex)
													.getPlayUrl());
								}

								// Keeps my_list2 scrolled to the recording now playing, or to the
								// last one once the sequence ends.
								my_list2.setSelection(currentIndex);
							}
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs on the main thread, so finish() is called from the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Integer command) {
		if (command == 1990) {
			finish();
		}
	}
}
