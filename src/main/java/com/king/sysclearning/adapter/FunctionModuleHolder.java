/*
 * Builds and drives one tile in a grid of learning modules. It inflates the tile view, picks the
 * tile's GIF images and label, and shows the module's download state through a progress bar and a
 * download button. A tap is routed by download state either to ModularDownloadManager (download,
 * resume, unzip, cancel) or to a version or resource request whose reply comes back on the
 * holder's Handler. The shared `function` field records which request is pending, so the Handler
 * knows how to read its reply, report its failure or retry it. Modules listed in
 * Constant.LARGE_MODULAR_IDS use the LargeModularInfo record and the rest use ModularInfor; once
 * downloaded, a tap waits for the GIF animation, then checks for updates online or opens the
 * module through UserControlService.
 */
package com.king.sysclearning.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.act.dubaudio.net.DubAudioAction;
import com.king.sysclearning.act.hopestar.ChoiceToReadActivity;
import com.king.sysclearning.activity.DianDuActivity;
import com.king.sysclearning.activity.JoinClassActivity;
import com.king.sysclearning.activity.ListenEverActivity;
import com.king.sysclearning.bean.FreeRange;
import com.king.sysclearning.bean.LargeModularInfo;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.controler.ModularDownloadManager;
import com.king.sysclearning.controler.StartActivityListener;
import com.king.sysclearning.dao.PurchaseInfoDao;
import com.king.sysclearning.dub.activity.MainActivity;
import com.king.sysclearning.module.assign53.net._53AssignmentAction;
import com.king.sysclearning.module.assignment.net.EndAssignmentAction;
import com.king.sysclearning.module.film.net.FilmAction;
import com.king.sysclearning.module.speak.net.ActionDo;
import com.king.sysclearning.module.workbook.WorkBookActivity;
import com.king.sysclearning.net.RequestCallback;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Constant;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.HttpPostRequest2;
import com.king.sysclearning.utils.ResolutionUtil;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.SoundEffectUtil;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.ExtGifImageView;
import com.king.sysclearning.widght.Toast_Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FunctionModuleHolder {
	/**
	 * Log tag used by the per-state click traces.
	 */
	private final String TAG = "FunctionModuleHolder";
	/**
	 * Default free range until a module "1" request parses one from the e-book config reply;
	 * getInEbook hands whichever value is current to the reading screen.
	 */
	private FreeRange freeRange;
	private View rootView;
	private ExtGifImageView img;
	private TextView name;
	private ProgressBar progress;
	private ImageButton download;
	private Activity context;
	private ModularInfor infor;
	private LargeModularInfo largeInfo;
	private Handler handler;
	/**
	 * URL of the last request sent. The Handler compares it against each known URL to choose how
	 * to treat result, failure and retry messages, so it must be set before or while the matching
	 * request is sent. While it is empty, no branch of the Handler matches.
	 */
	private String function = "";
	private ReadingEventMsg eventMsg;
	private StartActivityListener listener;
	private Typeface normal;
	/**
	 * Set true only when a tap finds the module in state 8. Each tap clears it first, so the
	 * animation-completed listener acts only for taps on a downloaded module.
	 */
	private boolean gifCompleteFlag = false;
	/**
	 * Whether the current course is in the stored purchase list. It is refreshed by
	 * getCurrCoursePermission and decides whether E-Book opens at once or after the probation
	 * toast.
	 */
	private boolean combo = false;

	/**
	 * The order of steps matters. The download-state fix-up runs before the first display so a
	 * forced state is drawn. The Handler exists before any listener can send a request.
	 * setDisplayContent comes last because it reads the views, the typeface and the purchase data.
	 * Only the first Typeface argument is kept.
	 */
	public FunctionModuleHolder(LargeModularInfo largeInfo, ModularInfor infor, Activity context, ReadingEventMsg eventMsg, StartActivityListener listener, Typeface... normal) {
		super();
		this.infor = infor;
		this.largeInfo = largeInfo;
		this.context = context;
		this.eventMsg = eventMsg;
		this.listener = listener;
		this.freeRange = new FreeRange(0, 0, 2, 1);
		specialDisposeDownloadState();
		createHandler();
		// Views and listeners are built only when both the module record and the Activity are
		// present.
		if (infor != null && context != null) initView();
		if (normal != null && normal.length > 0) this.normal = normal[0];
		getCurrCoursePermission();
		setDisplayContent();
	}

	public void initView() {
		// Inflated with no parent, so the caller has to attach getRootView() to its own container.
		rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_grid_modules, null);
		img = (ExtGifImageView) rootView.findViewById(R.id.sdv_item_grid_module);
		name = (TextView) rootView.findViewById(R.id.tv_item_grid_module);
		progress = (ProgressBar) rootView.findViewById(R.id.pgs_item_grid_module);
		download = (ImageButton) rootView.findViewById(R.id.ib_item_grid_module);
		setOnClick();
	}

	/**
	 * 介于未开通线上模块特殊服务器的情况，此处做特殊处理，默认认为未开通服务器的模块已经下载
	 * */
	private void specialDisposeDownloadState() {
		// IDs are trimmed before matching. This also runs on every setData, so a reused holder
		// keeps the forced state for these modules.
		if (Arrays.asList(Constant.UNZIP_MODULAR_IDS).contains(infor.getModuleID().trim())) {
			infor.setDownloadingState(8);
		}
	}

	private void createHandler() {
		// Created without a Looper argument, so it handles messages on the thread that built the
		// holder. The same instance is given to HttpPostRequest and to the dialogs, so replies and
		// dialog retries all arrive here.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The reply body arrives as msg.obj and is parsed as JSON. `function` decides
				// which keys are read. For example, after getModularInfo, the ModuleAddress,
				// ModuleVersion and MD5 values are copied into infor and the download starts.
				case 1048577:// request result
					try {
						JSONObject resData = new JSONObject(msg.obj + "");
						if ("http://api.example/Api/DataHand/GetModularLatestVersion".equals(function)) {
							setDownloadStatistics();
							infor.setModuleAddress(resData.getString("ModuleAddress"));
							infor.setModuleVersion(resData.getString("ModuleVersion"));
							infor.setMD5(resData.getString("MD5"));
							ModularDownloadManager.getInstance(context).download(infor);
						} else if ("http://api.example/Api/DataHand/GetModularUpdate".equals(function)) {
							FileOperate.clearFrescoCache();
							Toast_Util.ToastStringLong(context, "模块资源有更新，正在下载，请稍后...");
							infor.setModuleAddress(resData.getString("ModuleAddress"));
							infor.setModuleVersion(resData.getString("ModuleVersion"));
							infor.setMD5(resData.getString("MD5"));
							infor.setDownloadingState(0);
							infor.setProgress(0);
							ModularDownloadManager.getInstance(context).download(infor);
						} else if ("http://api.example/api/ClassInfo/GetUserSchoolAndClass".equals(function)) {
							new ActionDo(context, infor).doNetGetSpeakInfo();
						} else if ("http://api.example/api/HearResources/GetBookResources".equals(function)) {
							// The current catalogue position and the returned ResourceUrl are
							// posted sticky on EventBus. ListenEverActivity can therefore still
							// receive them after it starts and registers.
							JSONObject jsonObject = new JSONObject();
							String url = resData.getString("ResourceUrl");
							try {
								jsonObject.put("currStairIndex", eventMsg.getStairIndex());
								jsonObject.put("currSecondaryIndex", eventMsg.getSecondaryIndex());
								jsonObject.put("data", eventMsg.getCatalogueArray());
								jsonObject.put("url", url);
								EventBus.getDefault().postSticky(jsonObject);
								Intent intent = new Intent(context, ListenEverActivity.class);
								context.startActivity(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if ("http://api.example/api/Course/GetExerciseBookInfo".equals(function)) {
							// Same flow as the small-module branch, but it writes into largeInfo
							// and uses downloadLarge.
							setDownloadStatistics();
							largeInfo.setModuleAddress(resData.getString("ModuleAddress"));
							largeInfo.setModuleVersion(resData.getString("ModuleVersion"));
							largeInfo.setMD5(resData.getString("MD5"));
							ModularDownloadManager.getInstance(context).downloadLarge(largeInfo);
						} else if ("http://api.example/api/Course/GetExerciseBookUpdate".equals(function)) {
							FileOperate.clearFrescoCache();
							Toast_Util.ToastStringLong(context, "模块资源有更新，正在下载，请稍后...");
							largeInfo.setModuleAddress(resData.getString("ModuleAddress"));
							largeInfo.setModuleVersion(resData.getString("ModuleVersion"));
							largeInfo.setMD5(resData.getString("MD5"));
							largeInfo.setDownloadingState(0);
							largeInfo.setProgress(0);
							ModularDownloadManager.getInstance(context).downloadLarge(largeInfo);
						} else if ("http://practice.example/NewAPI/Question/GetLatestResource".equals(function)) {// 53天天练
							// This service names its fields ResUrl, ResVersion and ResMD5 instead
							// of the keys used by the other endpoints.
							largeInfo.setModuleAddress(resData.getString("ResUrl"));
							largeInfo.setModuleVersion(resData.getString("ResVersion"));
							largeInfo.setMD5(resData.getString("ResMD5"));
							ModularDownloadManager.getInstance(context).downloadLarge(largeInfo);
						} else if ("http://practice.example/NewAPI/Question/GetUpdatedResource".equals(function)) {// 53天天练
							FileOperate.clearFrescoCache();
							Toast_Util.ToastStringLong(context, "模块资源有更新，正在下载，请稍后...");
							largeInfo.setModuleAddress(resData.getString("ResUrl"));
							largeInfo.setModuleVersion(resData.getString("ResVersion"));
							largeInfo.setMD5(resData.getString("ResMD5"));
							largeInfo.setDownloadingState(0);
							largeInfo.setProgress(0);
							ModularDownloadManager.getInstance(context).downloadLarge(largeInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Both codes are handled the same way. The GIF that the tap disabled is
				// re-enabled. First-time fetches show the expect dialog, update checks fall back
				// to opening the copy already on the device, and a class lookup offers the
				// join-class dialog.
				case 1048578:
				case 1048580:
					img.setEnabled(true);
					if ("http://api.example/api/Course/GetExerciseBookInfo".equals(function) || "http://api.example/Api/DataHand/GetModularLatestVersion".equals(function) || "http://api.example/api/HearResources/GetBookResources".equals(function) || "http://practice.example/NewAPI/Question/GetLatestResource".equals(function)) {
						DialogUtil.createExpectDialog(context);
					} else if ("http://api.example/api/Course/GetExerciseBookUpdate".equals(function) || "http://api.example/Api/DataHand/GetModularUpdate".equals(function) || "http://practice.example/NewAPI/Question/GetUpdatedResource".equals(function)) {
						changeMoudlar();
					} else if ("http://api.example/api/ClassInfo/GetUserSchoolAndClass".equals(function)) {
						DialogUtil.createJoinClassTipPressShuoshuokanDialog(context, handler);
					}
					break;

				// First fetches and class lookups get a loading-failed dialog holding this
				// Handler, so its retry can post back here. Update checks open the local copy
				// instead.
				case 1048579:
					img.setEnabled(true);
					if ("http://api.example/api/Course/GetExerciseBookInfo".equals(function) || "http://api.example/Api/DataHand/GetModularLatestVersion".equals(function) || "http://api.example/api/HearResources/GetBookResources".equals(function) || "http://practice.example/NewAPI/Question/GetLatestResource".equals(function)) {
						DialogUtil.createLoadingFailedDialog(context, handler);
					} else if ("http://api.example/api/Course/GetExerciseBookUpdate".equals(function) || "http://api.example/Api/DataHand/GetModularUpdate".equals(function) || "http://practice.example/NewAPI/Question/GetUpdatedResource".equals(function)) {
						changeMoudlar();
					} else if ("http://api.example/api/ClassInfo/GetUserSchoolAndClass".equals(function)) {
						DialogUtil.createLoadingFailedDialog(context, handler);
					}
					break;
				case 1048615:// retry the last request
					// Re-sends the request that `function` names. The large-module methods pick
					// their endpoint again from the module ID and reset `function` themselves.
					if ("http://api.example/Api/DataHand/GetModularLatestVersion".equals(function)) {
						getModularInfo();
					} else if ("http://api.example/Api/DataHand/GetModularUpdate".equals(function)) {
						getModularUpdate();
					} else if ("http://api.example/api/ClassInfo/GetUserSchoolAndClass".equals(function)) {
						bundleSchoolAndClassOrNot();
					} else if ("http://api.example/api/HearResources/GetBookResources".equals(function)) {
						getSuishentingResUrl();
					} else if ("http://api.example/api/Course/GetExerciseBookInfo".equals(function) || "http://practice.example/NewAPI/Question/GetLatestResource".equals(function)) {
						getLargeModularInfo();
					} else if ("http://api.example/api/Course/GetExerciseBookUpdate".equals(function) || "http://practice.example/NewAPI/Question/GetUpdatedResource".equals(function)) {
						getLargeModularUpdate();
					}
					break;
				case 1048630:// join a class
					// Request code 4 routes the join result to the hosting Activity's
					// onActivityResult. The module record travels as the "moduleName" extra.
					Statistics.onEvent(context, "btn_shuoshuokan_join_now");
					Intent intent = new Intent(context, JoinClassActivity.class);
					intent.putExtra("moduleName", infor);
					context.startActivityForResult(intent, 4);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Records one download event per module family, and unlisted IDs record nothing. It is called
	 * only before first downloads, not before updates.
	 */
	private void setDownloadStatistics() {
		if (infor.getModuleID().equals("1") || infor.getModuleID().equals("51")) {// E-Book点读
			Statistics.onEvent(context, "download_module_diandu");
		} else if (infor.getModuleID().equals("2") || infor.getModuleID().equals("52")) {// 趣配音
			Statistics.onEvent(context, "download_module_dub");
		} else if (infor.getModuleID().equals("10")) {// 说说看模块
			Statistics.onEvent(context, "download_module_shuoshuokan");
		} else if (infor.getModuleID().equals("8") || infor.getModuleID().equals("58")) {// 随身听模块
			Statistics.onEvent(context, "download_module_suishenting");
		}
	}

	private void setOnClick() {
		img.setGifClickListener(new ExtGifImageView.GifClickListener() {
			@Override
			public void onGifClick(View v) {
				// Disables the GIF so repeated taps cannot start a second request or download.
				// Handler results, setProgress, or the animation listener enable it again.
				v.setEnabled(false);
				SoundEffectUtil.setModularSound(context, infor.getModuleID());
				gifCompleteFlag = false;
				// Uses the same LARGE_MODULAR_IDS test as setProgress, so clicks and display read
				// the same record.
				if (Arrays.asList(Constant.LARGE_MODULAR_IDS).contains(infor.getModuleID().trim())) {
					setLargeModularClickState(v);
				} else {
					setModularClickState(v);
				}
			}
		});
		img.setGifAnimationCompletedListener(new ExtGifImageView.GifAnimationCompletedListener() {
			@Override
			public void onGifAnimationCompleted() {
				// Acts only when the tap that started this animation found the module downloaded.
				if (gifCompleteFlag) {
					if (Arrays.asList(Constant.LARGE_MODULAR_IDS).contains(infor.getModuleID().trim())) {
						// For large modules, only state 8 does anything: online it checks for an
						// update, offline it opens the local copy.
						switch (largeInfo.getDownloadingState()) {
						case 8:
							if (Utils.isNetworkAvailable(context)) {
								getLargeModularUpdate();
							} else {
								changeMoudlar();
							}
							break;
						default:
							break;
						}
					} else {
						switch (infor.getDownloadingState()) {
						case 8:
							if (Utils.isNetworkAvailable(context)) {

								// Modules with no update server open directly, even when a network
								// is available.
								if (Arrays.asList(Constant.UNZIP_MODULAR_IDS).contains(infor.getModuleID().trim())) {// 未开通服务器的模块
									changeMoudlar();
								} else {// 开通服务器的模块
									function = "http://api.example/Api/DataHand/GetModularUpdate";
									getModularUpdate();
								}
							} else {
								changeMoudlar();
							}
							break;
						default:
							break;
						}
					}
					// The state-8 tap path leaves the GIF disabled until the animation ends, so it
					// is re-enabled here.
					img.setEnabled(true);
				}
			}
		});
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the image view's own performClick, not this holder's performClick method.
				img.performClick();
			}
		});
	}

	/**
	 * Programmatic tap for a small module. Unlike the GIF listener, it skips the animation wait
	 * and always reads infor, even for large-module IDs.
	 */
	public void performClick() {
		if (infor.getDownloadingState() == 8) {
			if (Utils.isNetworkAvailable(context)) {
				function = "http://api.example/Api/DataHand/GetModularUpdate";
				getModularUpdate();
			} else {
				changeMoudlar();
			}
		} else {
			SoundEffectUtil.setModularSound(context, infor.getModuleID());
			setModularClickState(img);
		}
	}

	/**
	 * Actions by download state. State 0 fetches version info, 3 and 5 resume the download, 4 and
	 * 6 start unzipping, 1 and 2 cancel, and 8 arms the animation listener.
	 */
	private void setModularClickState(final View v) {
		if (infor != null) {
			switch (infor.getDownloadingState()) {
			case 0:
				Log.d(TAG, "onClick--->0");
				// Only modules in MODULAR_IDS can be fetched. Any other module shows the expect
				// dialog.
				if (Arrays.asList(Constant.MODULAR_IDS).contains(infor.getModuleID().trim())) {
					if (Utils.isNetworkAvailable(context)) {
						function = "http://api.example/Api/DataHand/GetModularLatestVersion";
						getModularInfo();
					} else {
						// No request will answer, so the view is re-enabled here.
						v.setEnabled(true);
						DialogUtil.createLoadingFailedDialog(context, handler);
					}
				} else {
					DialogUtil.createExpectDialog(context);
					v.setEnabled(true);
				}
				break;
			case 3:
			case 5:
				Log.d(TAG, "onClick--->5");
				if (Utils.isNetworkAvailable(context)) {
					ModularDownloadManager.getInstance(context).download(infor);
				} else {
					v.setEnabled(true);
					Toast.makeText(context, R.string.str_network_inavailable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Log.d(TAG, "onClick--->4");
				// fall through
			case 6:
				// State 4 reaches this unzip path by fall-through. setProgress redraws the tile
				// and re-enables the GIF.
				ModularDownloadManager.getInstance(context).startUnZip(infor);
				setProgress();
				break;
			case 1:
				Log.d(TAG, "onClick--->1");
				ModularDownloadManager.getInstance(context).cancelDownload(infor);
				// If some data had arrived, the state becomes 3 and keeps the partial bar; for
				// example, progress 0.4 leads to state 3. With progress 0, it goes back to state
				// 0.
				if (infor.getProgress() > 0) {
					infor.setDownloadingState(3);
				} else {
					infor.setDownloadingState(0);
				}
				setProgress();
				break;
			case 2:
				Log.d(TAG, "onClick--->2");
				ModularDownloadManager.getInstance(context).cancelDownload(infor);
				infor.setDownloadingState(3);
				setProgress();
				break;
			case 8:
				gifCompleteFlag = true;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Mirrors setModularClickState for largeInfo, using the large-module manager calls. State 0
	 * has no MODULAR_IDS gate.
	 */
	private void setLargeModularClickState(final View v) {
		if (largeInfo != null) {
			switch (largeInfo.getDownloadingState()) {
			case 0:
				Log.d(TAG, "onClick--->0");
				if (Utils.isNetworkAvailable(context)) {
					getLargeModularInfo();
				} else {
					v.setEnabled(true);
					DialogUtil.createLoadingFailedDialog(context, handler);
				}
				break;
			case 3:
			case 5:
				Log.d(TAG, "onClick--->5");
				if (Utils.isNetworkAvailable(context)) {
					ModularDownloadManager.getInstance(context).downloadLarge(largeInfo);
				} else {
					v.setEnabled(true);
					Toast.makeText(context, R.string.str_network_inavailable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Log.d(TAG, "onClick--->4");
				// fall through
			case 6:
				ModularDownloadManager.getInstance(context).startUnZipLarge(largeInfo);
				setProgress();
				break;
			case 1:
				Log.d(TAG, "onClick--->1");
				ModularDownloadManager.getInstance(context).cancelLargeDownload(largeInfo);
				if (largeInfo.getProgress() > 0) {
					largeInfo.setDownloadingState(3);
				} else {
					largeInfo.setDownloadingState(0);
				}
				setProgress();
				break;
			case 2:
				Log.d(TAG, "onClick--->2");
				ModularDownloadManager.getInstance(context).cancelLargeDownload(largeInfo);
				largeInfo.setDownloadingState(3);
				setProgress();
				break;
			case 8:
				gifCompleteFlag = true;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * RJYX模块的接口使用另一个服务器地址，其余模块使用默认地址
	 */
	private String replaceUrlAddress(String url) {
		// String.replaceAll treats its first argument as a regular expression, so in the else
		// branch the configured host is used as a pattern. For a listed RJYX ID, the default host
		// is swapped for the configured one. Otherwise the configured host is swapped back to the
		// default, which leaves default URLs unchanged.
		if (Arrays.asList(Constant.MODULAR_ID_RJYX).contains(infor.getModuleID().trim())) {
			return url.replaceAll("http://api.example", Configure.ipAddress_rjyx());
		} else {
			return url.replaceAll(Configure.ipAddress_rjyx(), "http://api.example");
		}
	}

	/**
	 * Does not set `function`, so callers set it first; the tap path and the retry branch both do.
	 * The reply goes to the Handler.
	 */
	private void getModularInfo() {
		try {
			JsonObject data = new JsonObject();
			data.addProperty("ModuleID", infor.getModuleID());
			data.addProperty("BookID", infor.getBookID());
			data.addProperty("SecondTitleID", infor.getSecondTitleID());
			data.addProperty("FirstTitleID", infor.getFirstTitleID());
			new HttpPostRequest(context, replaceUrlAddress("http://api.example/Api/DataHand/GetModularLatestVersion"), data, handler, true);
		} catch (Exception e) {
			Toast.makeText(context, R.string.str_network_inavailable, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void getModularUpdate() {
		try {
			JsonObject data = new JsonObject();
			data.addProperty("ModuleID", infor.getModuleID());
			data.addProperty("BookID", infor.getBookID());
			data.addProperty("SecondTitleID", infor.getSecondTitleID());
			data.addProperty("FirstTitleID", infor.getFirstTitleID());
			// Sends the installed version so the server can tell whether a newer one exists.
			data.addProperty("ModuleVersion", infor.getModuleVersion());
			new HttpPostRequest(context, replaceUrlAddress("http://api.example/Api/DataHand/GetModularUpdate"), data, handler, false);
		} catch (Exception e) {
			Toast.makeText(context, R.string.str_network_inavailable, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void getLargeModularInfo() {
		// Branches on infor's module ID, while the requests read largeInfo. Module "12" posts a
		// form map to the practice service, keyed by the current course ID stored in preferences.
		if ("12".equals(infor.getModuleID())) {
			function = "http://practice.example/NewAPI/Question/GetLatestResource";
			Map<String, String> data = new HashMap<String, String>();
			data.put("OtherBookID", Utils.sharePreGet(context, "CurrentCourseID"));
			new HttpPostRequest2(context, function, data, handler, true);
		} else if ("1".equals(infor.getModuleID())) {
			// For module "1", the e-book config is fetched first to refresh freeRange. Both
			// callbacks then go on to getEbookLatestInfo, so the download check runs even if the
			// config fails.
			new com.king.sysclearning.net.HttpPostRequest("http://api.example/api/Account/SetEbookConfig", null, false).setRequestCallback(new RequestCallback() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject json = new JSONObject(result);
						// Only the reply's "data" object is parsed into FreeRange, and the whole
						// raw reply is cached as freeRange.json. Any parse error keeps the earlier
						// freeRange.
						freeRange = new Gson().fromJson(json.getString("data"), new TypeToken<FreeRange>() {
						}.getType());
						String fileName = "freeRange.json";
						FileOperate.saveJsonData(result, Configure.folder_cache, fileName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					getEbookLatestInfo();
				}

				@Override
				public void onFailed(String errorMsg) {
					getEbookLatestInfo();
				}
			}).start();
		} else {
			getEbookLatestInfo();
		}
	}

	/**
	 * Sets `function` itself, so the retry branch can reach it again through getLargeModularInfo.
	 * CourseID is taken from largeInfo's book ID.
	 */
	private void getEbookLatestInfo() {
		function = "http://api.example/api/Course/GetExerciseBookInfo";
		try {
			JsonObject data = new JsonObject();
			data.addProperty("ModuleID", largeInfo.getModuleID());
			data.addProperty("CourseID", largeInfo.getBookID());
			new HttpPostRequest(context, replaceUrlAddress(function), data, handler, true);
		} catch (Exception e) {
			Toast.makeText(context, R.string.str_network_inavailable, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Update counterpart of getLargeModularInfo, following the same three routes. The
	 * practice-service branch adds the installed ResVersion.
	 */
	private void getLargeModularUpdate() {
		if ("12".equals(infor.getModuleID())) {
			function = "http://practice.example/NewAPI/Question/GetUpdatedResource";
			Map<String, String> data = new HashMap<String, String>();
			data.put("OtherBookID", Utils.sharePreGet(context, "CurrentCourseID"));
			data.put("ResVersion", largeInfo.getModuleVersion());
			new HttpPostRequest2(context, function, data, handler, true);
		} else if ("1".equals(infor.getModuleID())) {
			new com.king.sysclearning.net.HttpPostRequest("http://api.example/api/Account/SetEbookConfig", null, false).setRequestCallback(new RequestCallback() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject json = new JSONObject(result);
						freeRange = new Gson().fromJson(json.getString("data"), new TypeToken<FreeRange>() {
						}.getType());
						String fileName = "freeRange.json";
						FileOperate.saveJsonData(result, Configure.folder_cache, fileName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					getEbookUpdate();
				}

				@Override
				public void onFailed(String errorMsg) {
					getEbookUpdate();
				}
			}).start();
		} else {
			getEbookUpdate();
		}
	}

	private void getEbookUpdate() {
		// Sends the installed version under the key "Version", which differs from the small-module
		// update request.
		function = "http://api.example/api/Course/GetExerciseBookUpdate";
		try {
			JsonObject data = new JsonObject();
			data.addProperty("ModuleID", largeInfo.getModuleID());
			data.addProperty("CourseID", largeInfo.getBookID());
			data.addProperty("Version", largeInfo.getModuleVersion());
			new HttpPostRequest(context, replaceUrlAddress(function), data, handler, false);
		} catch (Exception e) {
			Toast.makeText(context, R.string.str_network_inavailable, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void bundleSchoolAndClassOrNot() {
		// When no user is logged in, only a toast is shown. No request is sent and `function`
		// stays as it was.
		if (!UserControlService.getInstance().userIsLogin()) {
			Toast_Util.ToastString(context, "用户尚未登录");
		} else {
			function = "http://api.example/api/ClassInfo/GetUserSchoolAndClass";
			JsonObject data = new JsonObject();
			data.addProperty("UserID", Utils.sharePreGet(context, "UserID"));
			new HttpPostRequest(context, function, data, handler, false);
		}
	}

	private void getSuishentingResUrl() {
		// BookID comes from the stored current course ID, not from infor.
		function = "http://api.example/api/HearResources/GetBookResources";
		JsonObject data = new JsonObject();
		data.addProperty("BookID", Utils.sharePreGet(context, "CurrentCourseID"));
		new HttpPostRequest(context, function, data, handler, false);
	}

	private void getInEbook() {
		// Nothing opens unless a listener was supplied, though the listener itself is never
		// called. The page range comes from the unzip folder name, and the module records and free
		// range travel in the sticky event that DianDuActivity can read.
		Statistics.onEvent(context, "click_module_diandu");
		if (listener != null) {
			int[] pageRange = Utils.getReadingPageRange(largeInfo.getUnzipFileName());
			// Entries 0 and 1 of the returned array are used as the start and end pages.
			eventMsg.setsPage(pageRange[0]);
			eventMsg.setePage(pageRange[1]);
			eventMsg.setModularInfor(infor);
			eventMsg.setLargeModularInfo(largeInfo);
			eventMsg.setFreeRange(freeRange);
			eventMsg.getStairIndex();
			eventMsg.getSecondaryIndex();
			EventBus.getDefault().postSticky(eventMsg);
			Intent intent = new Intent(context, DianDuActivity.class);
			context.startActivity(intent);
		}
	}

	private void changeMoudlar() {
		// The module opens only from the service's onSuccess callback. onFinish is left empty.
		UserControlService.getInstance().controlUserModuleAction(context, infor.getModuleID(), new UserControlService.ActionSuccess() {
			@Override
			public void onSuccess(String moduleID) {
				moudlarCase();
			}

			@Override
			public void onFinish(String moduleID) {

			}
		});
	}

	/**
	 * Chooses the module screen by trimmed ID. Unlisted IDs do nothing.
	 */
	private void moudlarCase() {
		if ("1".equals(infor.getModuleID().trim())) {// E-Book
			if (combo) {
				getInEbook();
			} else {
				toastOnProbation(context);
				// Unpurchased E-Book shows the probation toast first and opens 1000 ms later
				// through the root view's message queue.
				getRootView().postDelayed(new Runnable() {
					@Override
					public void run() {
						getInEbook();
					}
				}, 1000);
			}
		} else if ("2".equals(infor.getModuleID().trim())) {// 趣味配音模块
			Statistics.onEvent(context, "btn_module_dub");
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("BookID", infor.getBookID());
			bundle.putString("FirstTitleID", infor.getFirstTitleID());
			bundle.putString("SecondTitleID", infor.getSecondTitleID());
			bundle.putString("ModularID", infor.getModuleID());
			bundle.putString("SourcePath", infor.getUnzipFileName());
			bundle.putString("IsActive", infor.getIsActive());
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if ("16".equals(infor.getModuleID().trim())) {// 趣配音匹配
			DubAudioAction.gotoDubAudioMatch(context);
		} else if ("10".equals(infor.getModuleID().trim())) {// 说说看模块
			Statistics.onEvent(context, "click_module_shuoshuokan");
			// When the configured AppID matches either listed ID, the user must first pass the
			// class lookup. Otherwise the speaking module opens directly.
			if (Configure.AppID.equals("YOUR_APP_ID_1") || Configure.AppID.equals("YOUR_APP_ID_2")) {
				bundleSchoolAndClassOrNot();
			} else {
				new ActionDo(context, infor).doNetGetSpeakInfo();
			}
		} else if ("8".equals(infor.getModuleID().trim())) {// 随身听模块
			Statistics.onEvent(context, "click_module_suishenting");
			getSuishentingResUrl();
		} else if ("11".equals(infor.getModuleID().trim())) {// 希望之星
			Statistics.onEvent(context, "click_module_xiwangzhongguo");
			context.startActivity(new Intent(context, ChoiceToReadActivity.class));
		} else if ("12".equals(infor.getModuleID().trim())) {// 53天天练
			_53AssignmentAction.goTo53Assing(context, largeInfo.getUnzipFileName(), infor.getModuleName());
		} else if ("13".equals(infor.getModuleID().trim())) {// 工作簿
			Log.d("changeMoudlar", "largeInfo.getUnzipFileName(): " + largeInfo.getUnzipFileName());
			Intent intent = new Intent();
			intent.setClass(context, WorkBookActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FirstIitleID", infor.getFirstTitleID());
			bundle.putString("SecondIitleID", infor.getSecondTitleID());
			bundle.putString("ResPath", largeInfo.getUnzipFileName());
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if ("14".equals(infor.getModuleID().trim())) {// 期末测试
			Statistics.onEvent(context, "click_module_qimoceshi");
			Log.d("changeMoudlar", "largeInfo.getUnzipFileName(): " + largeInfo.getUnzipFileName());
			EndAssignmentAction.goSchoolMain(context, infor.getModuleID().trim(), infor.getModuleName().trim(), infor.getBookID(), largeInfo.getUnzipFileName());
		} else if ("15".equals(infor.getModuleID().trim())) {
			FilmAction.gotoFileMain(context);
		} else if ("51".equals(infor.getModuleID().trim())) {// RJYX点读
			try {
				// Any exception while serialising the records or reading the catalogue is printed,
				// and the screen does not open.
				Configure.gotoRJYXDiandu(context, eventMsg.getStairIndex(), eventMsg.getSecondaryIndex(), new Gson().toJson(infor), new Gson().toJson(largeInfo), eventMsg.getCatalogueArray().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("52".equals(infor.getModuleID().trim())) {// RJYX趣配音
			Configure.gotoRJYXQuPeiYin(context, eventMsg.getStairIndex(), eventMsg.getSecondaryIndex(), infor.getBookID(), infor.getFirstTitleID(), infor.getSecondTitleID(), infor.getModuleID(), infor.getUnzipFileName(), infor.getIsActive());
		} else if ("58".equals(infor.getModuleID().trim())) {// RJYX随身听
			String resPath = "";
			// This branch alone tolerates a missing largeInfo, passing an empty path.
			if (largeInfo != null) {
				resPath = largeInfo.getUnzipFileName();
			}
			Configure.gotoRJYXSuiShenTing(context, eventMsg.getStairIndex(), eventMsg.getSecondaryIndex(), eventMsg.getCatalogueArray(), resPath, infor.getModuleID());
		} else if ("63".equals(infor.getModuleID().trim())) {// RJYX练习册
			Configure.gotoRJYXLianXiCe(context, infor.getFirstTitleID(), infor.getSecondTitleID(), largeInfo.getUnzipFileName());
		}
	}

	/** 根据是否已经下载和模块的实时进度获取显示图片、文字 */
	public void setDisplayContent() {
		// Keeps its own purchase flag, separate from the field, read fresh from the DAO. It finds
		// the index of the trimmed ID in MODULAR_ID and takes the same index from the default and
		// pressed GIF arrays; for example, a match at index 3 uses MODULAR_DEFAULT_GIF[3]. The
		// loop is bounded by MODULAR_DEFAULT_GIF, so the arrays must stay parallel. With no match,
		// both resource IDs stay 0.
		int resId = 0;
		int pressedResId = 0;
		boolean combo = false;
		List<PurchaseInfo> purchaseInfos = new PurchaseInfoDao().getList();
		String courseID = SharedPreferencesUtils.sharePreGet(context, "CurrentCourseID");
		if (purchaseInfos != null) {
			combo = purchaseInfos.contains(new PurchaseInfo(courseID));
		}
		name.setTypeface(normal);
		name.setTextColor(context.getResources().getColor(R.color.text_color_orange));
		for (int i = 0; i < Constant.MODULAR_DEFAULT_GIF.length; i++) {
			if (infor.getModuleID() != null && infor.getModuleID().trim().equals(Constant.MODULAR_ID[i])) {
				resId = Constant.MODULAR_DEFAULT_GIF[i];
				pressedResId = Constant.MODULAR_PRESSED_GIF[i];
				if (infor.getModuleID().trim().equals("1")) {// E-Book
					if (combo) {
						resId = R.drawable.bg_module_diandu_vip_default;
						pressedResId = R.drawable.bg_module_diandu_vip_pressed;
					}
				}
				// The dub module switches to the pumpkin images only when IsActive is exactly "1".
				if (infor.getModuleID().trim().equals("2")) {// 趣配音
					if (infor.getIsActive() != null) {
						if (infor.getIsActive().equals("1")) {
							resId = R.drawable.icon_pumpkin_default;
							pressedResId = R.drawable.icon_pumpkin_pressed;
						}
					}
				}
				break;
			}
		}
		img.setBackground(null);
		img.setGifs(resId, pressedResId);
		name.setText(infor.getModuleName().trim());
		// E-Book always shows a fixed label in place of the server-provided name.
		if ("1".equals(infor.getModuleID().trim())) {// E-Book
			name.setText("E-Book");
		}
		// Ends by syncing the status widgets, which also re-enables the GIF.
		setProgress();
	}

	/** 根据模块的下载状态改变其显示的模块状态 */
	public void setProgress() {
		// Uses the same ID test as the click listener, so the tile draws from the record that taps
		// act on.
		if (Arrays.asList(Constant.LARGE_MODULAR_IDS).contains(infor.getModuleID().trim())) {
			setLargeProgress();
		} else {
			setTinyProgress();
		}
		// Every redraw re-enables the GIF, which releases the tap lock set in onGifClick.
		img.setEnabled(true);
	}

	/**
	 * Only states 0, 1, 2, 3, 5 and 8 change widgets. Other states, including 4 and 6, leave the
	 * tile as it was.
	 */
	public void setTinyProgress() {
		if (infor != null) {
			switch (infor.getDownloadingState()) {
			case 0:
				progress.setVisibility(View.INVISIBLE);
				download.setVisibility(View.VISIBLE);
				// When no module address is known yet, both the name and the download button are
				// hidden.
				if (infor.getModuleAddress() == null || infor.getModuleAddress().equals("")) {
					name.setVisibility(View.INVISIBLE);
					download.setVisibility(View.INVISIBLE);
				} else {
					name.setVisibility(View.VISIBLE);
					download.setVisibility(View.VISIBLE);
				}
				download.setBackgroundResource(R.drawable.icon_module_download_normal);
				break;
			case 3:
				if (infor.getProgress() > 0) {
					name.setVisibility(View.INVISIBLE);
					progress.setVisibility(View.VISIBLE);
					// The stored progress is scaled by 100. For example, 0.37 is shown as 37.
					progress.setProgress((int) (infor.getProgress() * 100));
				} else {
					name.setVisibility(View.VISIBLE);
					progress.setVisibility(View.INVISIBLE);
				}
				download.setVisibility(View.VISIBLE);
				download.setBackgroundResource(R.drawable.icon_module_download_normal);
				break;
			case 5:
				download.setVisibility(View.VISIBLE);
				download.setBackgroundResource(R.drawable.icon_module_download_normal);
				break;
			case 1:
				// State 1 shows the bar without updating its value, so it keeps whatever value it
				// last had.
				name.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
				download.setVisibility(View.VISIBLE);
				download.setBackgroundResource(R.drawable.icon_module_downloading);
				break;
			case 2:
				name.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
				download.setVisibility(View.VISIBLE);
				progress.setProgress((int) (infor.getProgress() * 100));
				download.setBackgroundResource(R.drawable.icon_module_downloading);
				break;
			case 8:
				name.setVisibility(View.VISIBLE);
				progress.setVisibility(View.INVISIBLE);
				download.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/** 根据大模块的下载状态改变其显示的模块状态 */
	public void setLargeProgress() {
		// Same mapping as setTinyProgress, except that state 0 always shows the name and button,
		// whatever the module address.
		if (largeInfo != null) {
			switch (largeInfo.getDownloadingState()) {
			case 0:
				progress.setVisibility(View.INVISIBLE);
				download.setVisibility(View.VISIBLE);
				name.setVisibility(View.VISIBLE);
				download.setVisibility(View.VISIBLE);
				download.setBackgroundResource(R.drawable.icon_module_download_normal);
				break;
			case 3:
				if (largeInfo.getProgress() > 0) {
					name.setVisibility(View.INVISIBLE);
					progress.setVisibility(View.VISIBLE);
					progress.setProgress((int) (largeInfo.getProgress() * 100));
				} else {
					name.setVisibility(View.VISIBLE);
					progress.setVisibility(View.INVISIBLE);
				}
				download.setVisibility(View.VISIBLE);
				download.setBackgroundResource(R.drawable.icon_module_download_normal);
				break;
			case 5:
				download.setVisibility(View.VISIBLE);
				download.setBackgroundResource(R.drawable.icon_module_download_normal);
				break;
			case 1:
				name.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
				download.setVisibility(View.VISIBLE);
				download.setBackgroundResource(R.drawable.icon_module_downloading);
				break;
			case 2:
				name.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
				download.setVisibility(View.VISIBLE);
				progress.setProgress((int) (largeInfo.getProgress() * 100));
				download.setBackgroundResource(R.drawable.icon_module_downloading);
				break;
			case 8:
				name.setVisibility(View.VISIBLE);
				progress.setVisibility(View.INVISIBLE);
				download.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
			// Re-enabled here too, so calling this directly also releases the tap lock.
			img.setEnabled(true);
		}
	}

	/**
	 * Rebinds a reused tile without re-inflating it. The listeners read the fields, so they act on
	 * the new records. The records are replaced only when infor is non-null, but the state fix-up,
	 * purchase check and redraw always run.
	 */
	public void setData(LargeModularInfo largeInfo, ModularInfor infor, ReadingEventMsg eventMsg) {
		if (infor != null) {
			this.largeInfo = largeInfo;
			this.infor = infor;
			this.eventMsg = eventMsg;
		}
		specialDisposeDownloadState();
		getCurrCoursePermission();
		setDisplayContent();
	}

	public ModularInfor getData() {
		return infor;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * The context must be an Activity because of the cast. The toast sits at the top centre,
	 * offset down by 48% of the screen width; on a 1080 px wide screen that is 518 px.
	 */
	public void toastOnProbation(Context context) {
		if (context != null) {
			ResolutionUtil resolutionUtil = new ResolutionUtil((Activity) context);
			int yOffset = (int) (resolutionUtil.getDm().widthPixels * 0.48f);
			View view = LayoutInflater.from(context).inflate(R.layout.toast_on_probation, null);
			Toast toast = new Toast(context);
			toast.setView(view);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, yOffset);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/** 判断当前课本是否已经购买 */
	private void getCurrCoursePermission() {
		// contains relies on PurchaseInfo.equals against a record built from the current course
		// ID. A null list leaves combo at its previous value.
		List<PurchaseInfo> purchaseInfos = new PurchaseInfoDao().getList();
		String courseID = SharedPreferencesUtils.sharePreGet(context, "CurrentCourseID");
		if (purchaseInfos != null) {
			combo = purchaseInfos.contains(new PurchaseInfo(courseID));
		}
	}

}
