/*
 * Plays the audio clips of one workbook section in order and keeps the on-screen list highlight in
 * step with the player. initView reads the section chosen by the launching intent from config.json
 * under ResPath and hands its pages to WorkBookParentAdapter, while curPage and curTer point at
 * the current clip. Play, previous and next clicks, and item taps arriving as SonItemEventMsg, all
 * lead to play(), a pause or a resume. Each change is posted back as a sticky
 * SonItemFromAcEventMsg carrying the page, the clip and the button tag, so the item adapters can
 * redraw. A Timer started in onStart separately counts study time and shows a rest tip after
 * fifteen minutes.
 */
package com.king.sysclearning.module.workbook;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.activity.BaseActivity;
import com.king.sysclearning.module.workbook.bean.EPage;
import com.king.sysclearning.module.workbook.bean.ESecondary;
import com.king.sysclearning.module.workbook.bean.EStair;
import com.king.sysclearning.module.workbook.bean.ETertiary;
import com.king.sysclearning.module.workbook.bean.SonItemEventMsg;
import com.king.sysclearning.module.workbook.bean.SonItemFromAcEventMsg;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
import com.sunshine.paypkg.HelperUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkBookActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ib_exercise_back, ib_exercise_play, ib_exercise_previous, ib_exercise_next;

	private TextView tv_exercise_title;

	private ListView listView;


	/**
	 * Pages of the selected section; curPage indexes this list, and ePagesSize caches its size for
	 * the bounds checks in onClick, next() and the completion listener.
	 */
	List<EPage> ePages;
	List<EStair> eStairs;
	EStair eStair;
	ESecondary eSecondary;
	int ePagesSize;
	/**
	 * Intent extras read in readFromAssets; ResPath is joined directly to file names, so it must
	 * end with a path separator.
	 */
	String FirstIitleID, SecondIitleID, ResPath;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_fuction_workbook_act;
	}


	@Override
	protected void createHandler() {

	}

	/**
	 * Handles a tap on a clip, using the play button's tag as the player state: 0 idle, 1 playing,
	 * 2 paused. When idle, or when a different clip is tapped, it starts the tapped clip; tapping
	 * the current clip pauses it while playing and resumes it while paused. Example: while page 0
	 * clip 2 plays, a tap on page 1 clip 0 falls to the last branch and plays that clip.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(SonItemEventMsg event) {
		if ((int) ib_exercise_play.getTag() == 0) {
			// 播放状态
			ib_exercise_play.setTag(1);
			ib_exercise_play.setBackgroundResource(R.drawable.activity_fuction_workbook_pause);
			curPage = event.page;
			curTer = event.location;
			play();
		} else if ((int) ib_exercise_play.getTag() == 1 && (curPage == event.page && curTer == event.location)) {
			// 点击的是同一项
			ib_exercise_play.setTag(2);
			ib_exercise_play.setBackgroundResource(R.drawable.activity_fuction_workbook_start);
			MediaPlayerUtil.pause();
		} else if (curPage == event.page && curTer == event.location
				&& (int) ib_exercise_play.getTag() == 2) {
			// 点击的是同一项
			ib_exercise_play.setTag(1);
			ib_exercise_play.setBackgroundResource(R.drawable.activity_fuction_workbook_pause);
			// At position 0 there is nothing to resume, so the clip is loaded again through
			// play().
			if (MediaPlayerUtil.getInstance().getCurrentPosition() > 0) {
				MediaPlayerUtil.start();
			} else {
				play();
			}
		} else {
			// 播放状态
			ib_exercise_play.setTag(1);
			ib_exercise_play.setBackgroundResource(R.drawable.activity_fuction_workbook_pause);
			curPage = event.page;
			curTer = event.location;
			play();
		}

		// Tells every item adapter the resulting page, clip and state; it is posted sticky so an
		// adapter registered later still receives it.
		int tag = (int) ib_exercise_play.getTag();
		SonItemFromAcEventMsg sonItemFromAcEventMsg = new SonItemFromAcEventMsg(curPage, curTer, tag);
		EventBus.getDefault().postSticky(sonItemFromAcEventMsg);
	}

	/**
	 * Item adapters registered themselves with EventBus, so they are unregistered through the
	 * parent adapter together with this activity; the timer and player are stopped as well.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		((WorkBookParentAdapter) listView.getAdapter()).onDestoryEventBus();
		cancelTimer();
		MediaPlayerUtil.stop();
	}

	/**
	 * Position of the current clip: an index into ePages and into that page's tertiaries.
	 */
	private int curPage = 0;
	private int curTer = 0;

	@Override
	protected void initView() {
		ib_exercise_back = (ImageButton) findViewById(R.id.ib_exercise_back);
		ib_exercise_back.setOnClickListener(this);

		tv_exercise_title = (TextView) findViewById(R.id.tv_exercise_title);

		ib_exercise_previous = (ImageButton) findViewById(R.id.ib_exercise_previous);
		ib_exercise_play = (ImageButton) findViewById(R.id.ib_exercise_play);
		ib_exercise_next = (ImageButton) findViewById(R.id.ib_exercise_next);

		ib_exercise_previous.setOnClickListener(this);
		ib_exercise_next.setOnClickListener(this);
		ib_exercise_play.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list);

		// The data must be parsed first, since the loop below reads eStairs and both IDs.
		readFromAssets();
		EventBus.getDefault().register(this);
		ePages = new ArrayList<>();

		// A missing SecondIitleID, or "0", selects every page of the first-level entry; any other
		// value selects one second-level entry.
		boolean allSelect;
		if (SecondIitleID == null || SecondIitleID.equals("0")){
			allSelect = true;
		}else {
			allSelect = false;
		}
		// If several entries share an ID, the last match wins; if none matches, eStair stays null.
		for (int i = 0; i < eStairs.size(); i++) {


			if (FirstIitleID.equals(eStairs.get(i).ID)){
				eStair = eStairs.get(i);

				if (!allSelect){
					for (int j = 0; j < eStair.getSecondaries().size(); j++) {
						List<ESecondary> eSecondaries =  eStair.getSecondaries();
						if (SecondIitleID.equals(eSecondaries.get(j).ID)){
							eSecondary = eSecondaries.get(j);
						}
					}
				}
			}
		}

		String Title = "";
		if (allSelect){
			ePages = eStair.ePages;
			ePagesSize = ePages.size();
			Title = Utils.organizeTitle(eStair.getTitle(),null);
		}else {
			// With no matching second-level entry, ePages stays the empty list and the title stays
			// empty, so the list shows nothing.
			if (eSecondary != null ){
				ePages = eSecondary.getPages();
				ePagesSize = eSecondary.getPages().size();
				eSecondary.setPages(ePages);
				Title =  Utils.organizeTitle(eStair.getTitle(),eSecondary.getTitle());
			}
		}

		HelperUtil.initSetText(tv_exercise_title,Title);
		// Tag 0 marks the player as idle; the click and event handlers cast this tag to int.
		ib_exercise_play.setTag(0);
		WorkBookParentAdapter workBookParentAdapter = new WorkBookParentAdapter(this, ePages);
		listView.setAdapter(workBookParentAdapter);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Study time is counted from zero each time the screen starts; startTimer does nothing
		// while a timer still exists.
		setRunMills(0);
		startTimer();
	}
	@Override
	protected void onKeyCaccel() {
		ib_exercise_back.performClick();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_exercise_back:
				cancelTimer();
				finish();
				break;
			// When there is an earlier clip on this page and the player is idle, the button takes
			// its playing look first; previous() then moves the position and starts playback.
			case R.id.ib_exercise_previous:
				if (curTer > 0) {
					if ((int) ib_exercise_play.getTag() == 0) {
						ib_exercise_play.setBackgroundResource(R.drawable.activity_fuction_workbook_pause);
						ib_exercise_play.setTag(1);
					}
				}
				previous();
				break;
			case R.id.ib_exercise_play:
				// Cycles the state from idle to playing, from playing to paused, and from paused
				// back to playing.
				if ((int) v.getTag() == 0) {
					// 播放状态
					v.setTag(1);
					v.setBackgroundResource(R.drawable.activity_fuction_workbook_pause);
					play();
				} else if ((int) v.getTag() == 1) {
					// 暂停状态
					v.setTag(2);
					v.setBackgroundResource(R.drawable.activity_fuction_workbook_start);
					MediaPlayerUtil.pause();
				} else {
					// 播放状态
					v.setTag(1);
					v.setBackgroundResource(R.drawable.activity_fuction_workbook_pause);
					if (MediaPlayerUtil.getInstance().getCurrentPosition() > 0) {
						MediaPlayerUtil.start();
					} else {
						play();
					}
				}
				int tag = (int) v.getTag();
				SonItemFromAcEventMsg sonItemFromAcEventMsg = new SonItemFromAcEventMsg(curPage, curTer, tag);
				EventBus.getDefault().postSticky(sonItemFromAcEventMsg);
				break;
			case R.id.ib_exercise_next:
				// Same as the previous case, checked against the last page index.
				if (curPage < (ePagesSize - 1)) {
					if ((int) ib_exercise_play.getTag() == 0) {
						ib_exercise_play.setBackgroundResource(R.drawable.activity_fuction_workbook_pause);
						ib_exercise_play.setTag(1);
					}
				}
				next();
				break;

			default:
				break;
		}
	}

	/**
	 * Starts the clip at curPage/curTer and chains the rest. The completion listener advances
	 * curTer, rolls over to the next page's first clip, and after the last clip of the last page
	 * resets to page 0 and the idle tag. Example: with pages of 3 and 2 clips, finishing page 0
	 * clip 2 gives curTer 3, past the end, so curTer becomes 0 and curPage 1. The tag is set to 1
	 * first, so the check below always passes.
	 */
	private void play() {
		ib_exercise_play.setTag(1);
		int tagNumb = (int) ib_exercise_play.getTag();
		SonItemFromAcEventMsg sonItemFromAcEventMsg = new SonItemFromAcEventMsg(curPage, curTer, tagNumb);
		EventBus.getDefault().postSticky(sonItemFromAcEventMsg);
		if (tagNumb == 1) {
			ib_exercise_play.setBackgroundResource(R.drawable.activity_fuction_workbook_pause);

			// The file path is ResPath followed by the clip's sound file name.
			MediaPlayerUtil.playFromSdCard(this,ResPath + ((ETertiary) ePages.get(curPage).getTertiaries().get(curTer)).getSound());
			MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					curTer += 1;
					if (curTer <= ePages.get(curPage).getTertiaries().size() - 1) {
						play();
					} else {
						curTer = 0;
						curPage += 1;
						if (curPage <= ePagesSize - 1) {
							play();
						} else {
							curPage = 0;
							ib_exercise_play.setTag(0);
							ib_exercise_play.setBackgroundResource(R.drawable.activity_fuction_workbook_start);
							// Tag 2 is posted rather than 0 so the item adapters clear the
							// highlight instead of marking page 0 clip 0 as playing.
							SonItemFromAcEventMsg sonItemFromAcEventMsg = new SonItemFromAcEventMsg(curPage, curTer, 2);
							EventBus.getDefault().postSticky(sonItemFromAcEventMsg);
						}
					}

				}
			});
		}

	}

	/**
	 * 播放前一个录音
	 */
	private void previous() {
		// Example: at page 1 clip 0, the position moves to page 0 and its last clip, at index size
		// minus one.
		if (curTer > 0) {
			curTer--;
			play();
		} else if (curPage > 0) {
			curPage--;
			curTer = ePages.get(curPage).getTertiaries().size() - 1;
			play();
		} else {
			Toast_Util.ToastString(this, "已经是第一个音频了~");
		}

	}

	/**
	 * 播放后一个录音
	 */
	private void next() {
		// Moves within the page first, then to clip 0 of the next page; at the last clip of the
		// last page it only shows a tip.
		if (curTer < ePages.get(curPage).getTertiaries().size() - 1) {
			curTer++;
			play();
		} else if (curPage < ePagesSize - 1) {
			curTer = 0;
			curPage++;
			play();
		} else {
			Toast_Util.ToastString(this, "已经是最后一个音频了~");
		}

	}

	/**
	 * Reads ResPath plus config.json as one string, joining lines without separators; on an
	 * IOException it returns whatever was read before the error.
	 */
	public String readStream() {
		StringBuilder sb = new StringBuilder();
		InputStream inputStream = null;
		try {

			String path = ResPath + "config.json";
			inputStream = new FileInputStream(path);
			BufferedReader br;
			br = new BufferedReader(new InputStreamReader(inputStream));
			String next = "";
			while ((next = br.readLine()) != null) {
				sb.append(next);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Reads the two IDs and ResPath from the intent, then parses config.json from that path with
	 * Gson into the list of first-level entries.
	 */
	public void readFromAssets() {
		FirstIitleID = getIntent().getStringExtra("FirstIitleID");
		SecondIitleID = getIntent().getStringExtra("SecondIitleID");
		ResPath = getIntent().getStringExtra("ResPath");
		Gson gson = new Gson();
		String ss = readStream();
		eStairs = gson.fromJson(ss, new TypeToken<List<EStair>>() {
		}.getType());
	}
	/**
	 * Minutes shown in the rest tip; the 15 * 60 * 1000 ms limit checked in startTimer is the same
	 * span.
	 */
	public static final int learnTimeOut = 15;// 学习的超时时间


	private TimerTask task;
	private Timer timer;

	/**
	 * Time of the last measurement; getRunTimes adds the gap since then to runMills.
	 */
	private long startMills = 0;

	private long runMills = 0;

	/**
	 * When false, startTimer sets startMills but schedules nothing.
	 */
	private boolean timerEnable = true;


	/**
	 * Created with the activity, so it runs on that thread; the timer thread sends messages here
	 * to show the toast.
	 */
	private Handler tipsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1 clears the count and restarts the timer, 2 shows the tip, and 3 only clears it.
			// Other values are ignored.
			switch (msg.what) {
			case 1:
				// 计时清零并重新启动定时器
				setRunMills(0);
				startTimer();
				break;
			case 2:
				Toast_Util.ToastString(WorkBookActivity.this, (String) msg.obj);
				break;
			case 3:// 计时清零
				setRunMills(0);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 启动定时器
	 */
	private void startTimer() {

		if (task == null && timer == null) {
			// 获取运行的时间
			startMills = System.currentTimeMillis();

			if (isTimerEnable()) {
				timer = new Timer();
				task = new TimerTask() {

					@Override
					public void run() {
						// Checked every 5 seconds, with each tick adding about 5000 ms, so the
						// 900000 ms limit is reached after about 180 ticks. The timer then cancels
						// itself, so the tip appears once per timer.
						if (getRunTimes() >= 15 * 60 * 1000) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = "你学习已经超过" + learnTimeOut + "分钟啦!请休息一下吧！";
							tipsHandler.sendMessage(msg);
							cancelTimer();
						}
					}
				};
				timer.schedule(task, 0, 5 * 1000);
			}
		}
	}

	/**
	 * 关闭定时器
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public synchronized long getRunMills() {
		return runMills;
	}

	public synchronized void setRunMills(long runMills) {
		this.runMills = runMills;
	}

	public boolean isTimerEnable() {
		return timerEnable;
	}

	public void setTimerEnable(boolean timerEnable) {
		this.timerEnable = timerEnable;
	}

	/**
	 * Synchronized because the timer thread calls it while the main thread may reset runMills. It
	 * adds the time since the previous call to runMills and restarts the measurement from now.
	 */
	private synchronized long getRunTimes() {
		long mills = System.currentTimeMillis() - startMills;
		startMills = System.currentTimeMillis();
		long runMills = mills + getRunMills();
		setRunMills(runMills);
		return runMills;
	}

}
