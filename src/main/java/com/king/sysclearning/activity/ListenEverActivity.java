/*
 * Plays the audio for the catalogue sections the user selects, with a countdown timer and a
 * single-or-cycle play mode. A sticky EventBus JSONObject, or the copy saved in the instance
 * state, supplies the selected indices, the resource base URL and the catalogue. onMessageEvent
 * then requests pageConfigs.json from that URL, and the handler parses the reply and builds the
 * expandable list. Playback goes through the bound ListenEverService: on play, getSelectedSoundUrl
 * turns the selected sections' page ranges into sound URLs through pageConfigs. Broadcasts back
 * from the service update the speaker highlight, the play button and the timer text.
 */
package com.king.sysclearning.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.adapter.ListenEverAdapter;
import com.king.sysclearning.bean.CatalogueInfor;
import com.king.sysclearning.bean.DialogButtonConfig;
import com.king.sysclearning.bean.PageConfig;
import com.king.sysclearning.bean.SecondCatalogueInfor;
import com.king.sysclearning.bean.SoundUrlConfig;
import com.king.sysclearning.service.ListenEverService;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.HttpGetFileRequest;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.PinnedHeaderExpandableListView;
import com.king.sysclearning.widght.Toast_Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随身听主页
 */
@SuppressLint("SimpleDateFormat")
public class ListenEverActivity extends BaseActivity implements View.OnClickListener {
	private List<CatalogueInfor> catalogueInfors = new ArrayList<CatalogueInfor>();
	private List<PageConfig> pageConfigs = new ArrayList<PageConfig>();

	private TextView title;
	private TextView timingText;
	private TextView modelText;
	private ImageButton back;
	private ImageButton timing;
	private ImageButton play;
	private ImageButton model;

	private String resUrl = "dfff";
	/**
	 * Page number of the first entry in pageConfigs; traversePages subtracts it to turn a page
	 * number into a list index.
	 */
	private int startPage = 0;
	private PinnedHeaderExpandableListView content;
	private ListenEverAdapter adapter;
	/**
	 * Index of the chosen countdown option; 0 resets the timer label, and refreshTimer sets it
	 * back to 0 when the countdown ends.
	 */
	private int timerIndex = 0;
	private int initStairIndex = 0;
	private int initSecondaryIndex = 0;
	private ListenEverService listenEverService;
	private ListenEverReceiver receiver;

	/**
	 * Last event JSON received; saved in onSaveInstanceState so a recreated activity can rebuild
	 * the list without the event bus.
	 */
	private JSONObject recieve;
	private List<SoundUrlConfig> soundUrlConfigs;
	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {

		}

		// The play mode is pushed to the service on every connection, read from the same
		// preference key that the mode button writes.
		public void onServiceConnected(ComponentName name, IBinder service) {
			listenEverService = ((ListenEverService.ListenEverBinder) service).getService();
			listenEverService.setModel(Utils.sharePreGetBoolean(mContext,
					"listeneverModel"));
		}
	};

	private void initPlayService() {
		// 绑定播放服务
		Intent intent = new Intent(ListenEverActivity.this,
				ListenEverService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private void startPlay() {
		listenEverService.play(soundUrlConfigs);
	}

	private void pausePlay() {
		listenEverService.pause();
	}

	private void stopPlay() {
		listenEverService.stop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance parses the saved JSON and handles it directly; only a fresh start
		// registers for the sticky event.
		if (savedInstanceState != null) {
			String temp = savedInstanceState.getString("recieve");
			try {
				recieve = new JSONObject(temp);
				onMessageEvent(recieve);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		initPlayService();
	}

	@Override
	protected void onDestroy() {
		// The receiver, service binding and event bus registration made in initView, onStart and
		// onCreate are released here.
		unregisterReceiver(receiver);
		unbindService(conn);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("recieve", recieve.toString());
	};

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(JSONObject jsonObject) {
		if (jsonObject != null) {
			recieve = jsonObject;
			try {
				initStairIndex = jsonObject.getInt("currStairIndex");
				initSecondaryIndex = jsonObject.getInt("currSecondaryIndex");
				resUrl = jsonObject.getString("url");
				JSONArray catalogueArray = jsonObject.getJSONArray("data");
				Gson gson = new Gson();
				catalogueInfors = gson
						.fromJson(
								catalogueArray.toString(),
								new TypeToken<List<CatalogueInfor>>() {
								}.getType());
				getPageConfigs();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initListView() {
		// Selection flags are set before the adapter is built so the initial item is marked; every
		// group is expanded and the list scrolls to the initial group.
		setInitPosition(initStairIndex, initSecondaryIndex);
		adapter = new ListenEverAdapter(mContext, content, catalogueInfors,
				pageConfigs, startPage, handler);
		content.setAdapter(adapter);
		// 展开所有分组
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			content.expandGroup(i);
		}
		content.setSelectedGroup(initStairIndex);
		content.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so groups stay expanded.
				return true;
			}
		});
	}

	/**
	 * If group i has children, child j is marked when it exists; a group with no children is
	 * marked itself, and an out-of-range i changes nothing.
	 */
	private void setInitPosition(int i, int j) {
		if (catalogueInfors != null && catalogueInfors.size() > i) {
			if (catalogueInfors.get(i).getConfiglist() != null
					&& catalogueInfors.get(i).getConfiglist().size() > 0) {
				if (catalogueInfors.get(i).getConfiglist().size() > j) {
					((SecondCatalogueInfor) catalogueInfors.get(i)
							.getConfiglist().get(j)).setSelected(true);
				}
			} else {
				catalogueInfors.get(i).setSelected(true);
			}
		}
	}

	private void getPageConfigs() {
		// The result comes back to the handler: the parsed JSON on success, or a failure code that
		// opens the loading-failed dialog.
		new HttpGetFileRequest(mContext, resUrl + File.separator
				+ "pageConfigs.json", handler);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_listenever;
	}

	@Override
	protected void createHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Successful download: the JSON is parsed into pageConfigs, startPage is taken
				// from the first entry, and the list is built; empty content does nothing, and bad
				// JSON shows the failure dialog.
				case 1048577:
					String content = (String) msg.obj;
					if (content != null && !content.equals("")) {
						try {
							JSONArray array = new JSONArray(content);
							Gson gson = new Gson();
							pageConfigs = gson.fromJson(array.toString(),
									new TypeToken<List<PageConfig>>() {
									}.getType());
							if (pageConfigs != null && pageConfigs.size() > 0) {
								startPage = pageConfigs.get(0).getPage();
							}
							initListView();
						} catch (JSONException e1) {
							e1.printStackTrace();
							DialogUtil.createLoadingFailedDialog(mContext, handler);
						}

					}
					break;
				case 1048615:
					// Requests the page configs again.
					getPageConfigs();
					break;
				case 1048578:
				case 1048579:
				case 1048580:
					DialogUtil.createLoadingFailedDialog(mContext, handler);
					break;
				case 1048641:
					// Stops playback, clears the speaker highlight and turns the play button off.
					stopPlay();
					adapter.refreshTrumpet(-1, -1);
					play.setSelected(false);
					break;
				case 1048642:
					// arg1 carries the chosen timer option; option 0 restores the default timer
					// label before the service is told.
					timerIndex = msg.arg1;
					if (timerIndex == 0) {
						timingText
								.setText(getResources()
										.getString(R.string.str_listenever_timer));
					}
					listenEverService.startCountDown(timerIndex);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initView() {
		back = (ImageButton) findViewById(R.id.ib_back);
		title = (TextView) findViewById(R.id.tv_title);
		timing = (ImageButton) findViewById(R.id.ib_listen_timing);
		play = (ImageButton) findViewById(R.id.ib_listen_play);
		model = (ImageButton) findViewById(R.id.ib_listen_model);
		timingText = (TextView) findViewById(R.id.tv_timing);
		modelText = (TextView) findViewById(R.id.tv_listen_model);
		content = (PinnedHeaderExpandableListView) findViewById(R.id.pelv_content);

		boolean playModel = Utils.sharePreGetBoolean(mContext,
				"listeneverModel");

		model.setSelected(playModel);
		setModelText(playModel);
		back.setOnClickListener(this);
		title.setText("随身听");
		timing.setOnClickListener(this);
		play.setOnClickListener(this);
		model.setOnClickListener(this);

		receiver = new ListenEverReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.listenever.refresh.trumpet");
		filter.addAction("action.listenever.playbutton.state");
		filter.addAction("action.listenever.COUNT_DOWN");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onKeyCaccel() {
		// Cancels the countdown and stops playback before finishing, so nothing keeps playing
		// after the screen closes.
		listenEverService.cancelTimer();
		stopPlay();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			onKeyCaccel();
			break;
		case R.id.ib_listen_timing:
			Statistics.onEvent(mContext, "btn_suishenting_timer");
			DialogUtil.createListeneverTimerDialog(mContext, handler, timerIndex);
			break;
		case R.id.ib_listen_play:
			// The button is disabled during handling to ignore repeated taps; without network it
			// stays unselected and only a toast is shown.
			v.setEnabled(false);
			if (!v.isSelected()) {
				if (Utils.isNetworkAvailable(mContext)) {
					getSelectedSoundUrl();
					startPlay();
					v.setSelected(!v.isSelected());
				} else {
					Toast_Util.ToastString(
							mContext,getResources().getString(R.string.str_network_inavailable));
				}
			} else {
				adapter.refreshTrumpet(-1, -1);
				pausePlay();
				v.setSelected(!v.isSelected());
			}
			v.setEnabled(true);
			break;
		case R.id.ib_listen_model:
			// Selected means single mode; the state is shown, persisted under listeneverModel and
			// passed to the service.
			v.setSelected(v.isSelected() ? false : true);
			if (!v.isSelected()) {
				Statistics.onEvent(mContext, "btn_suishenting_model_cycle");
			} else {
				Statistics.onEvent(mContext, "btn_suishenting_model_single");
			}
			setModelText(v.isSelected());
			Utils.sharePreSaveBoolean(mContext, "listeneverModel", v.isSelected());
			listenEverService.setModel(v.isSelected());
			break;
		default:
			break;
		}
	}

	private void setModelText(boolean isSingled) {
		if (isSingled) {
			modelText.setText(getResources().getString(
					R.string.str_listenever_mode_single));
		} else {
			modelText.setText(getResources().getString(
					R.string.str_listenever_mode_cycle));
		}
	}

	private void getSelectedSoundUrl() {
		// The URL list is rebuilt from scratch on each play; children are checked for groups that
		// have them, otherwise the group's own flag decides.
		if (soundUrlConfigs == null) {
			soundUrlConfigs = new ArrayList<SoundUrlConfig>();
		} else {
			soundUrlConfigs.clear();
		}
		for (int i = 0; i < catalogueInfors.size(); i++) {
			CatalogueInfor catalogueInfor = catalogueInfors.get(i);
			if (catalogueInfor.getConfiglist() != null
					&& catalogueInfor.getConfiglist().size() > 0) {
				for (int j = 0; j < catalogueInfor.getConfiglist().size(); j++) {
					SecondCatalogueInfor secondCatalogueInfor = catalogueInfor
							.getConfiglist().get(j);
					if (secondCatalogueInfor.isSelected()) {
						traversePages(secondCatalogueInfor.getStartingPage(),
								secondCatalogueInfor.getEndingPage(), i, j);
					}
				}
			} else {
				if (catalogueInfor.isSelected()) {
					traversePages(catalogueInfor.getStartingPage(),
							catalogueInfor.getEndingPage(), i, -1);
				}
			}
		}
	}

	private void traversePages(int sPage, int ePage, int stairIndex,
			int secondaryIndex) {
		// Each page maps to pageConfigs[page - startPage], and pages outside the list are skipped:
		// with startPage 5 and pages 6 to 7, indices 1 and 2 are used. Each button on a page adds
		// one URL, tagged with the group and child index, or -1 as the child index when the group
		// has no children.
		for (int i = sPage; i <= ePage; i++) {
			int index = i - startPage;
			if (index >= 0 && index < pageConfigs.size()) {
				PageConfig pageConfig = pageConfigs.get(index);
				for (DialogButtonConfig dialogButtonConfig : pageConfig
						.getButtonConfigs()) {
					String soundUrl = resUrl + File.separator
							+ dialogButtonConfig.getSoundFilePath();
					soundUrlConfigs.add(new SoundUrlConfig(stairIndex,
							secondaryIndex, soundUrl));
				}
			}
		}
	}

	private void refreshTimer(long mills) {
		// A non-negative value is formatted as mm:ss in UTC so the milliseconds read as a
		// duration, e.g. 90500 gives 01:30; a negative value ends the countdown, stopping playback
		// and resetting the UI.
		if (mills >= 0) {
			SimpleDateFormat d = new SimpleDateFormat("mm:ss");
			d.setTimeZone(TimeZone.getTimeZone("UTC"));
			String nowtime = d.format(mills);
			if (timingText != null) {
				timingText.setText(nowtime);
				timingText.setVisibility(View.VISIBLE);
			}
		} else {
			timerIndex = 0;
			listenEverService.cancelTimer();
			if (timingText != null) {
				timingText.setText(getResources().getString(
						R.string.str_listenever_timer));
			}
			listenEverService.stop();
			if (adapter != null) {
				adapter.refreshTrumpet(-1, -1);
			}
			if (play != null) {
				// The play button is switched off.
				play.setSelected(false);
			}
		}
	}

	public class ListenEverReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A refresh with both indices -1 means nothing is playing, so the play button is also
			// turned off.
			if (intent.getAction().equals("action.listenever.refresh.trumpet")) {
				int stairIndex = intent.getIntExtra("listeneverStairIndex", -1);
				int secondaryIndex = intent.getIntExtra(
						"listeneverSecondaryIndex", -1);
				if (adapter != null) {
					adapter.refreshTrumpet(stairIndex, secondaryIndex);
				}
				if (stairIndex == -1 && secondaryIndex == -1) {
					if (play != null) {
						play.setSelected(false);
					}
				}
			} else if (intent.getAction().equals(
					"action.listenever.playbutton.state")) {
				if (adapter != null) {
					adapter.refreshTrumpet(-1, -1);
				}
				if (play != null) {
					play.setSelected(false);
				}
			} else if (intent.getAction().equals("action.listenever.COUNT_DOWN")) {
				// A missing extra falls back to -1000, which refreshTimer handles as the end of
				// the countdown.
				long mills = intent.getLongExtra("listeneverTimer", -1000);
				refreshTimer(mills);
			}
		}
	}
}
