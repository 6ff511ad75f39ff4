/*
 * Shows a list of dub items for one tab, keyed by the int "code". Code 1 pages items from the
 * server with a KingSoftHttpManager POST. Every other code reads the local drafts JSON file,
 * splits it by saveType into boxBeans and sendBeans, and shows boxBeans for type 3 and sendBeans
 * otherwise. dateMap, adpMap and pageMap hold each code's list, adapter and server offset, and
 * pCanser receives "chosen/total" counters and upload or delete intents. File rewrites run on a
 * WriteThread, which posts message 2 to handler so the list is reloaded from the file.
 */
package com.king.sysclearning.dub.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.Bean.VoicePraiseBean;
import com.king.sysclearning.dub.activity.RankingListInfoAty;
import com.king.sysclearning.dub.activity.ReultVoiceAty;
import com.king.sysclearning.dub.activity.StartAty;
import com.king.sysclearning.dub.adpter.VoiceBoxAdp;
import com.king.sysclearning.dub.base.BaseActivity;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.JSONUtil;
import com.king.sysclearning.dub.utils.KingSoftHttpManager;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.dub.weight.PullToRefreshView;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;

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

/**
 * Registers itself in initView as the pull-to-refresh header and footer listener and as the list
 * item click listener.
 */
public class VoiceBoxFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private View view;
	private ImageView img_nodata;
	private ListView ltview;
	private VoiceBoxAdp adp;
	private PullToRefreshView pullrefresh_lv;
	private KingSoftHttpManager mHttpClient;
	private RelativeLayout no_date_layout;
	/**
	 * Selection mode; while true, item clicks toggle choice and pull-to-refresh finishes at once
	 * without loading.
	 */
	private boolean isOpen;
	/**
	 * code is the key used for all three maps and decides server versus file loading; comeType
	 * comes from setData and is read only when a code 2 item is clicked.
	 */
	private int code,comeType;
	/**
	 * A null value means the code has not been loaded yet, so it will be fetched; an empty list
	 * means it was loaded and is empty.
	 */
	private HashMap<Integer, ArrayList<VoicePraiseBean>> dateMap = new HashMap<Integer, ArrayList<VoicePraiseBean>>();
	/**
	 * handType 0 replaces the list and 1 appends a page; currentPage is the code of the visible
	 * tab, so dialogs and toasts appear only for it.
	 */
	private int handType = 0,currentPage;// 标志是刷新还是获取更多
	/**
	 * Every call on it in this class is guarded by a null check.
	 */
	private BaseActivity.PostOrCanser pCanser;
	private HashMap<Integer, VoiceBoxAdp> adpMap = new HashMap<Integer, VoiceBoxAdp>();
	/**
	 * For code 1, the number of items already loaded, sent as PageIndex; e.g. a first page of 10
	 * gives 10, then a page of 7 gives 17.
	 */
	private HashMap<Integer, Integer> pageMap = new HashMap<Integer, Integer>();
	/**
	 * Set in onCreateView; getCarchDate and getCache treat a missing file as "no drafts".
	 */
	private File myjson;
	private boolean isVisi;
	/**
	 * delDate interrupts and replaces the previous writer before starting a new one, and onDestroy
	 * interrupts it.
	 */
	private WriteThread writeThread =null;
	/**
	 * Drafts with saveType 2; this list and boxBeans (saveType 1) are cleared and rebuilt each
	 * time the file is read in handler, delDate or delBean.
	 */
	private ArrayList<VoiceItemBean> sendBeans =new  ArrayList<VoiceItemBean>();
	private ArrayList<VoiceItemBean> boxBeans  =new  ArrayList<VoiceItemBean>();
	public HashMap<Integer, ArrayList<VoicePraiseBean>> getDateMap() {
		return dateMap;
	}

	/**
	 * 传递我的配音页面数据
	 */
	public void setData(int code,BaseActivity.PostOrCanser p,int po) {
		// Resets this code's offset and marks its list unloaded, so the next onCreateView or
		// visibility change loads it again.
		this.code = code;
		pCanser = p;
		 this.comeType=po;
		pageMap.put(code, 0);
		dateMap.put(code, null);
	}
	public ArrayList<VoiceItemBean> getSendBeans() {
		return sendBeans;
	}
	public ArrayList<VoiceItemBean> getBoxBeans() {
		return boxBeans;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The visibility flag is tracked so that responses arriving for a hidden tab do not show
		// dialogs or toasts.
		if (this.getUserVisibleHint()) {
			isVisi = true;
			// A code never set through setData or setCode defaults to 1.
			if (code == 0) {
				code = 1;
			}
			currentPage = code;
			System.out.println("setUserVisibleHint => " + code + "；isFrush = "
					+ SysApplication.getInstance().isFrush());
			// Before onCreateView the view is null and loading is left to onCreateView.
			if (view != null) {
				// With data already shown, only code 1 reloads, and only when the application's
				// frush flag is set; the flag is then cleared so the reload happens once.
				if (dateMap.get(code) != null && dateMap.get(code).size() >= 1) {

					if (code == 1 && SysApplication.getInstance().isFrush()) {
						update(code);
						SysApplication.getInstance().setFrush(false);
					}
					if (pCanser != null && dateMap.get(code) != null)
						pCanser.changeDate(code, "0/" + dateMap.get(code).size());
				} else {
					// No data yet, so update resets the offset and loads from the start.
					update(code);
				}
			}
		} else {
			isVisi = false;
		}
	}

	public void setCode(int info) {
		this.code = info;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be set before getDate runs, because getCarchDate checks this file.
		myjson = new File(Configure.file_dub_drafts);
		view = inflater.inflate(R.layout.voice_fragment, container, false);
		System.out.println("onCreateView come");
		
		// Ensures getDate's pageMap.get(code).intValue() has an entry to unbox.
		if (pageMap.get(code) == null) {
			pageMap.put(code, 0);
		}
		// initView creates a fresh adapter for the code and replaces any entry in adpMap.
		initView();
		// A list kept from an earlier view is rebound rather than fetched again.
		if (dateMap.get(code) != null) {
			VoiceBoxAdp adpater = null;
			if (adpMap != null)
				adpater = adpMap.get(code);
			else {
				adpater = new VoiceBoxAdp(getActivity(), code, pCanser);
				adpMap.put(code, adpater);
				ltview.setAdapter(adpater);
			}
			adpater.setDate(dateMap.get(code));
		} else {
			System.out.println("onCreateView ==>getDate ");
			getDate();
		}
		
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

		// For file-backed codes, each resume rebinds the stored list or, if none, reads the drafts
		// file again.
		if (code != 1) {
			if (dateMap.get(code) != null) {
				VoiceBoxAdp adpater = null;
				// Creates and registers an adapter when this code has none yet.
				if (adpMap == null || adpMap.get(code) == null) {
					adpater = new VoiceBoxAdp(getActivity(), code, pCanser);
					adpMap.put(code, adpater);
					ltview.setAdapter(adpater);
				} else
					adpater = adpMap.get(code);
				adpater.setDate(dateMap.get(code));
			} else {
				getCarchDate(code);
			}
		}
	}

	public void initView() {
		img_nodata = (ImageView) view.findViewById(R.id.img_nodata);
		no_date_layout = (RelativeLayout) view
				.findViewById(R.id.no_date_layout);
		// Each new view gets its own adapter, which becomes this code's entry in adpMap.
		adp = new VoiceBoxAdp(getActivity(), code, pCanser);
		adpMap.put(code, adp);
		ltview = (ListView) view.findViewById(R.id.ltview);
		ltview.setOnItemClickListener(this);
		ltview.setAdapter(adp);
		pullrefresh_lv = (PullToRefreshView) view
				.findViewById(R.id.pullrefresh_lv);
		pullrefresh_lv.setOnHeaderRefreshListener(this);
		pullrefresh_lv.setOnFooterRefreshListener(this);
		// Server responses for getDate arrive in onComplete with tag 1.
		mHttpClient = new KingSoftHttpManager(this.getActivity());
		mHttpClient.setOnQueueCompleteListener(onComplete);
	}

	/**
	 * 选中操作
	 * 
	 * @param sp
	 *            true为可操作状态，否则恢复
	 */
	public void setOpen(int codes, boolean sp) {
		// Blocking descendant focus keeps row children from taking focus, so taps reach
		// onItemClick while choosing.
		this.isOpen = sp;
		if (ltview != null) {
			if (sp)
				ltview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			else
				ltview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		// Also switches the current code to the one being toggled.
		this.code = codes;
		ArrayList<VoicePraiseBean> beans = dateMap.get(codes);
		VoiceBoxAdp adp = adpMap.get(codes);

		if (beans != null && beans.size() > 0) {
			// Entering selection shows the marks, clears every choice and reports "0/n"; leaving
			// hides the marks and clears the choices.
			if (sp) {
				if (pCanser != null)
					pCanser.changeDate(code, "0/" + beans.size());
				for (int i = 0; i < beans.size(); i++) {
					beans.get(i).setVisable(true);
					beans.get(i).setChoose(false);
				}
				if (adp != null)
					adp.setDate(beans);
			} else {
				for (int i = 0; i < beans.size(); i++) {
					beans.get(i).setVisable(false);
					beans.get(i).setChoose(false);
				}
				if (adp != null)
					adp.setDate(beans);
			}
		} else
			System.out.println("beans =22=> ");
	}

	/**
	 * 删除配音信息
	 */
	public void delDate(int index) {
		// The list is picked by index, while the server-or-file branch below is picked by the code
		// field.
		ArrayList<VoicePraiseBean> beans = dateMap.get(index);
		if (beans != null && beans.size() > 0) {
			// Builds the chosen IDs as a comma list with a trailing comma; e.g. chosen IDs 5 and 9
			// give "5,9,".
			String dataID = "";
			for (int i = 0; i < beans.size(); i++) {
				if (beans.get(i).isChoose()) {
					dataID += beans.get(i).getID() + ",";
				}
			}
			if (code != 1) {
				if (beans != null) {
					// Reads the whole drafts file and rebuilds boxBeans and sendBeans from it
					// before anything is removed.
					ArrayList<VoiceItemBean> allBeans = getCache();
					if (allBeans != null && allBeans.size() != 0) {
						boxBeans.clear();
						sendBeans.clear();
						for (int i = 0; i < allBeans.size(); i++) {
							if (allBeans.get(i).getSaveType() == 1)
								boxBeans.add(allBeans.get(i));
							else if (allBeans.get(i).getSaveType() == 2)
								sendBeans.add(allBeans.get(i));
						}
						// For each chosen row, removes the first file entry whose ID equals that
						// row's draft ID.
						for (int i = 0; i < beans.size(); i++) {
							if (beans.get(i).isChoose())
								for (int j = 0; j < allBeans.size(); j++) {
									if (beans.get(i).getItemBean().getID()
											.equals(allBeans.get(j).getID())) {
										allBeans.remove(j);
										break;
									}
								}
						}
						// Remaining entries are rewritten on a WriteThread, whose message 2
						// reloads the list through getCarchDate.
						if (allBeans != null && allBeans.size() != 0) {
							if(writeThread!=null){
								writeThread.interrupt();
								writeThread =null;
							}
							writeThread = new WriteThread(allBeans, index);
							writeThread.start();
						} else {
							// Nothing left: empties the list, deletes the file, shows the empty
							// layout and sends the host an intent with type 2.
							beans.clear();
							dateMap.put(code, beans);
							if (pCanser != null)
								pCanser.changeDate(code, "0/0");
							adpMap.get(code).setDate(beans);
							deleteFile(myjson);
							no_date_layout.setVisibility(View.VISIBLE);
							Intent intent = new Intent();
							intent.putExtra("type", 2);
							if (pCanser != null)
								pCanser.upLoad(intent);
						}
					}else{
						// The file is missing or holds no entries, so the same empty state is
						// applied.
						beans.clear();
						dateMap.put(code, beans);
						if (pCanser != null)
							pCanser.changeDate(code, "0/0");
						adpMap.get(code).setDate(beans);
						deleteFile(myjson);
						no_date_layout.setVisibility(View.VISIBLE);
						Intent intent = new Intent();
						intent.putExtra("type", 2);
						if (pCanser != null)
							pCanser.upLoad(intent);
					}
				} 
			} else {
				// Code 1 deletes nothing locally; it passes the chosen IDs to the host with type 1
				// and State 0, and only when at least one row is chosen.
				if (!dataID.equals("")) {
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					intent.putExtra("State", 0);
					intent.putExtra("id", dataID);
					if (pCanser != null)
						pCanser.upLoad(intent);
				}
			}
		} 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupts any pending writer and drops the reference.
		if(writeThread!=null){
			writeThread.interrupt();
			writeThread =null;
		}
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Clicks do nothing until the current code has a non-empty list.
		ArrayList<VoicePraiseBean> beans = dateMap.get(code);
		if (beans != null && beans.size() != 0) {
			VoiceBoxAdp adp = adpMap.get(code);
			// The item comes from the ListView's adapter at the clicked position.
			VoicePraiseBean beamBean = (VoicePraiseBean) arg0.getAdapter()
					.getItem(arg2);

			// In selection mode the click toggles the choice and recounts; e.g. 3 of 8 chosen
			// reports "3/8".
			if (isOpen) {
				ltview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				if (beamBean.isChoose())
					beamBean.setChoose(false);
				else
					beamBean.setChoose(true);
				if (beans != null && beans.size() > 0) {
					// The clicked position is used as an index into dateMap's list, so the
					// adapter's rows must be in the same order as that list.
					beans.set(arg2, beamBean);

					dateMap.put(code, beans);
					if (adp != null)
						adp.setDate(beans);
					int chooseNum = 0;
					for (int i = 0; i < beans.size(); i++) {
						if (beans.get(i).isChoose())
							chooseNum++;
					}
					if (pCanser != null)
						pCanser.changeDate(code, chooseNum + "/" + beans.size());
				}
			} else {
				Intent intent = new Intent();
				// Code 1 opens RankingListInfoAty; the "open" extra is 1 only for video type 1.
				if (code == 1) {
					intent.setClass(getActivity(), RankingListInfoAty.class);
					intent.putExtra("id", beamBean.getID());
					int open = 0;
					if (beamBean.getVideoType() == 1)
						open = 1;
					intent.putExtra("open", open);
					intent.putExtra("Type", beamBean.getVideoType());
					Bundle bundle = new Bundle();
					if(SysApplication.getInstance().getLiBeans()!=null){
						// Clamps the application's stored position to the last index of its list;
						// e.g. position 5 with 4 beans becomes 3.
						int  po  = SysApplication.getInstance().getPosition();
						if(po>=SysApplication.getInstance().getLiBeans().size())
							po =SysApplication.getInstance().getLiBeans().size()-1;
						VoiceItemBean bean =SysApplication.getInstance().getLiBeans().get(po);
						bundle.putSerializable("Bean", bean);
						bundle.putSerializable("Beans", SysApplication.getInstance().getLiBeans());
						intent.putExtras(bundle);
					}
					intent.putExtra("UserID", beamBean.getUserId());
					startActivity(intent);
				} else if (code == 2) {
					// When comeType is 1, an open ReultVoiceAty is popped before a new one is
					// started.
					if(comeType ==1){
						SysApplication.getInstance().popOneActivity(ReultVoiceAty.class);
					}
					intent.setClass(getActivity(), ReultVoiceAty.class);
					intent.putExtra("id", beamBean.getID());
					Bundle bundle = new Bundle();
					bundle.putSerializable("Bean", beamBean.getItemBean());
					intent.putExtras(bundle);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else {
					// Codes other than 1 and 2 open StartAty with the draft item.
					intent.setClass(getActivity(), StartAty.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Bean", beamBean.getItemBean());
					intent.putExtras(bundle);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			}
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// In selection mode both indicators are completed at once so the pull gesture does not
		// hang.
		if (isOpen) {
			pullrefresh_lv.onFooterRefreshComplete();
			pullrefresh_lv.onHeaderRefreshComplete();
		} else {
			// Appending keeps the current pageMap offset, so the next page starts after the loaded
			// items.
			handType = 1;
			getDate();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isOpen) {
			pullrefresh_lv.onFooterRefreshComplete();
			pullrefresh_lv.onHeaderRefreshComplete();
		} else {
			// Header refresh resets the offset to 0 and replaces the list.
			pageMap.put(code, 0);
			handType = 0;
			getDate();
		}
	}

	/**
	 * 数据请求
	 */
	private void getDate() {
		System.out.println("getDate code = " + code);
		// The progress dialog appears only when this tab is visible and is the current page.
		if (isVisi && code == currentPage) {
			S_DialogUtil.showProgressDialogCancel(getActivity());
		}
		if (code != 1) {
			// File-backed codes never touch the network.
			getCarchDate(code);
		} else {
			// The request parameters are JSON-encoded into one "Data" field; PageIndex is an item
			// offset from pageMap, and PageSize is 10.
			HashMap<String, String> mapPost = new HashMap<String, String>();
			HashMap<String, String> orderMap = new HashMap<String, String>();
			String url = HttpLoc.HTTP_HEAD + HttpLoc.SEND;
			String userID = Utils.sharePreGet(getActivity(), "UserID");
			mapPost.put("UserID", userID);
			mapPost.put("State", code + "");
			mapPost.put("VersionType", "2");
			mapPost.put("Type", "1");
			mapPost.put("AppID", Configure.AppID);
			int index = pageMap.get(code).intValue();
			mapPost.put("PageIndex", index + "");
			mapPost.put("PageSize", "10");
			mapPost.put("IsEnableOss", "1");
			String jsoString = JSONUtil.convertObjectToJSONData(mapPost);
			System.out.println("jsoString => "+jsoString);
			orderMap.put("Data", jsoString);
			mHttpClient.startQueuePost(url, orderMap, 1);
		}
	}

	/**
	 * 请求结果监听
	 */
	KingSoftHttpManager.OnQueueComplete onComplete = new KingSoftHttpManager.OnQueueComplete() {
		@Override
		public void onCompleteSu(KingSoftResultBean result, int tag) {
			// Each response first dismisses the dialog and ends both refresh indicators.
			S_DialogUtil.dismissDialog();
			pullrefresh_lv.onFooterRefreshComplete();
			pullrefresh_lv.onHeaderRefreshComplete();
			if (result != null) {
				if (result.Success) {
					if (tag == 1) {
						if (handType == 0) {
							// With handType 0, a null, "" or "[]" payload resets the offset,
							// stores an empty list and shows the empty layout.
							if (result.data == null || result.data.equals("")
									|| result.data.equals("[]")) {
								if (isVisi && code == currentPage
										&& getActivity() != null)
									Toast_Util.ToastString(getActivity(),"没有更多数据");
								pageMap.put(code, 0);
								ArrayList<VoicePraiseBean> vp = new ArrayList<VoicePraiseBean>();
								vp.clear();
								dateMap.put(code, vp);
								if (pCanser != null)
									pCanser.changeDate(code, "0/0");
								if (adpMap.get(code) != null)
									adpMap.get(code).setDate(vp);
								no_date_layout.setVisibility(View.VISIBLE);
							} else {
								// A parsed non-empty list replaces the old one, and the offset
								// becomes its size; an empty parse leaves everything unchanged.
								ArrayList<VoicePraiseBean> beans = KingSoftParasJson
										.getListByJson(result.data,
												VoicePraiseBean.class);
								if (beans != null && beans.size() > 0) {
									pageMap.put(code, beans.size());
									dateMap.put(code, beans);
									VoiceBoxAdp adp = adpMap.get(code);
									if (adp == null) {
										adp = new VoiceBoxAdp(getActivity(),
												code, pCanser);
										ltview.setAdapter(adp);
										adpMap.put(code, adp);
									}
									no_date_layout.setVisibility(View.GONE);
									adp.setDate(beans);
									if (dateMap.get(code) != null
											&& pCanser != null)
										pCanser.changeDate(code, "0/"
												+ dateMap.get(code).size());
								}
							}
						} else {
							// When appending, the empty layout is hidden even when no items come
							// back; an empty payload only shows the toast.
							no_date_layout.setVisibility(View.GONE);
							if (result.data == null || result.data.equals("")
									|| result.data.equals("[]")) {
								if (isVisi && code == currentPage
										&& getActivity() != null)
									Toast_Util.ToastString(getActivity(),"没有更多数据");
							} else {
								ArrayList<VoicePraiseBean> beans = KingSoftParasJson
										.getListByJson(result.data,
												VoicePraiseBean.class);
								if (beans != null && beans.size() > 0) {
									// Advances the offset by the new page size; e.g. 10 loaded
									// plus 10 received gives 20.
									int index = pageMap.get(code);
									pageMap.put(code, beans.size() + index);
									if (dateMap != null) {
										ArrayList<VoicePraiseBean> pushRecBeans = dateMap
												.get(code);
										if (pushRecBeans != null) {
											// Appends in place to the stored list when there is
											// one, otherwise stores the new page as the list.
											pushRecBeans.addAll(beans);
											dateMap.put(code, pushRecBeans);
										} else
											dateMap.put(code, beans);
										VoiceBoxAdp adp = adpMap.get(code);
										if (adp == null) {
											adp = new VoiceBoxAdp(
													getActivity(), code,
													pCanser);
											ltview.setAdapter(adp);
											adpMap.put(code, adp);
										}
										adp.setDate(dateMap.get(code));
										if (pCanser != null)
											pCanser.changeDate(code,
													"0/"
															+ dateMap
																	.get(code)
																	.size());
									} else {
										System.out.println("dateMap is null");
									}
								}
							}
						}
					}
				} else {
					// The server answered but reported failure, so its Message is shown.
					BaseActivity.ShowToast(getActivity(), result.Message + "");
				}
			} else {
				pullrefresh_lv.onFooterRefreshComplete();
				pullrefresh_lv.onHeaderRefreshComplete();
				if (isVisi && code == currentPage)
					BaseActivity.ShowToast(getActivity(), "获取数据失败！");
			}
		}

		@Override
		public void onCompleteFail(VolleyError volleryError, int tag) {
			S_DialogUtil.dismissDialog();
			pullrefresh_lv.onFooterRefreshComplete();
			pullrefresh_lv.onHeaderRefreshComplete();
			// The toast appears only when there is no HTTP response at all, for example no
			// connection, and this tab is visible.
			if (volleryError.networkResponse == null && isVisi
					&& code == currentPage)
				BaseActivity.ShowToast(getActivity(), "请检查网络设置！");
		}

		@Override
		public void onQueueStart(int tag) {

		}
	};

	/**
	 * 更新界面
	 */
	public void update(int index) {
		System.out.println("update ==> " + index);
		// Switches to the given code, clears its data and offset, and reloads in replace mode.
		code = index;
		pageMap.put(index, 0);
		dateMap.put(index, null);
		handType = 0;
		getDate();
	}
	public void getCarchDate(int index){
		// The file is parsed on the handler's thread in message 1, tagged with the current code
		// field rather than index.
		if (myjson != null && myjson.exists()) {
			Message message = handler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putInt("type", code);
			message.setData(bundle);
			handler.sendMessage(message);
		} else {
			// No drafts file: ends refreshing, shows the empty layout, empties any stored list in
			// place and reports "0/0".
			pullrefresh_lv.onFooterRefreshComplete();
			pullrefresh_lv.onHeaderRefreshComplete();
			no_date_layout.setVisibility(View.VISIBLE);
			S_DialogUtil.dismissDialog();
			if (dateMap.get(index) != null) {
				ArrayList<VoicePraiseBean> vb = dateMap.get(index);
				vb.clear();
				dateMap.put(index, vb);
				if (adpMap.get(index) != null)
					adpMap.get(index).setDate(vb);
			}
			if (pCanser != null)
				pCanser.changeDate(index, "0/0");
		}
	}
	/**
	 * 缓存操作
	 */
	Handler handler = new Handler() {
		// Bound to the Looper of the thread that builds the fragment; WriteThread posts message 2
		// here so list and view updates happen on that thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Reads and parses the whole drafts file synchronously.
				ArrayList<VoiceItemBean> iBeans = getCache();
				if( iBeans !=null){
					int type = msg.getData().getInt("type");
					System.out.println("type ==> " + type);
					if (iBeans != null && iBeans.size() > 0) {
						boxBeans.clear();
						sendBeans.clear();
						ArrayList<VoicePraiseBean> beans = new ArrayList<VoicePraiseBean>();
						for (int i = 0; i < iBeans.size(); i++) {
							// Unless getHalloween() returns 1, entries with video type 1 are
							// dropped, and i is decremented so the element shifted into slot i is
							// not skipped.
							if (SysApplication.getInstance().getHalloween() != 1) {
								if (iBeans.get(i).getVideoType() == 1) {
									iBeans.remove(i);
									i--;
								}
							}
						}
						// Entries with a saveType other than 1 or 2 go into neither list.
						for (int i = 0; i < iBeans.size(); i++) {
							if (iBeans.get(i).getSaveType() == 1)
								boxBeans.add(iBeans.get(i));
							else if (iBeans.get(i).getSaveType() == 2)
								sendBeans.add(iBeans.get(i));
						}
						System.out.println("boxBeans => " + boxBeans.size()
								+ "; sendBeans = " + sendBeans.size());
						// Type 3 shows boxBeans; any other type forces code 2 and shows sendBeans.
						if (type == 3) {
							code = 3;
							if (boxBeans != null && boxBeans.size() > 0) {
								for (int j = 0; j < boxBeans.size(); j++) {
									// Each draft is wrapped in a VoicePraiseBean carrying its
									// title, day and month as strings.
									VoicePraiseBean bean = new VoicePraiseBean();
									bean.setItemBean(boxBeans.get(j));
									bean.setVideoTitle(""
											+ boxBeans.get(j).getVideoTitle());
									bean.setDay("" + boxBeans.get(j).getDay());
									bean.setMonth(""
											+ boxBeans.get(j).getMonth());
									beans.add(bean);
									// Adapter, dateMap and counter are updated inside the loop, so
									// the final state is the one after the last item.
									VoiceBoxAdp adp = adpMap.get(code);
									if (adp == null) {
										adp = new VoiceBoxAdp(getActivity(),
												code, pCanser);
										ltview.setAdapter(adp);
										adpMap.put(code, adp);
									}
									if (beans != null) {
										dateMap.put(code, beans);
										adp.setDate(beans);
										if (pCanser != null)
											pCanser.changeDate(code,
													"0/" + dateMap.get(code).size());
									}
								}
							}  else {
								beans.clear();
								dateMap.put(code, beans);
								if (pCanser != null)
									pCanser.changeDate(code, "0/0");
								adpMap.get(code).setDate(beans);
								no_date_layout.setVisibility(View.VISIBLE);
							}
						} else {
							code = 2;
							if (sendBeans != null && sendBeans.size() > 0) {
								System.out.println("test 222");
								for (int j = 0; j < sendBeans.size(); j++) {
									VoicePraiseBean bean = new VoicePraiseBean();
									bean.setItemBean(sendBeans.get(j));
									bean.setVideoTitle(""
											+ sendBeans.get(j).getVideoTitle());
									bean.setDay("" + sendBeans.get(j).getDay());
									bean.setMonth(""
											+ sendBeans.get(j).getMonth());
									beans.add(bean);
									VoiceBoxAdp adp = adpMap.get(code);
									if (adp == null) {
										adp = new VoiceBoxAdp(getActivity(),
												code, pCanser);
										ltview.setAdapter(adp);
										adpMap.put(code, adp);
									}
									if (beans != null) {
										dateMap.put(code, beans);
										adp.setDate(beans);
										if (pCanser != null)
											pCanser.changeDate(code,
													"0/" + dateMap.get(code).size());
									}
								}
							}  else {
								beans.clear();
								dateMap.put(code, beans);
								if (pCanser != null)
									pCanser.changeDate(code, "0/0");
								if (adpMap.get(code) != null)
									adpMap.get(code).setDate(beans);
								no_date_layout.setVisibility(View.VISIBLE);
							}
						}
					}
				}else{
					System.out.println("date  is null");
				}
				// Refresh indicators are completed even when the file could not be read.
				pullrefresh_lv.onFooterRefreshComplete();
				pullrefresh_lv.onHeaderRefreshComplete();
				Intent intent =new Intent();
				// The host is notified with type 2 only when this tab is visible and current.
				if(isVisi && code==currentPage){
					intent.putExtra("type", 2);
					if(dateMap.get(code)!=null&& dateMap.get(code).size()!=0)
						intent.putExtra("isRun", 0);
					else
						intent.putExtra("isRun", 1);
					intent.putExtra("isRun", 1);
					intent.putExtra("isRun", 0); 
					if (pCanser != null)
						pCanser.upLoad(intent);
				}
				S_DialogUtil.dismissDialog();
				break;
			case 2:
				// Sent by WriteThread after a rewrite; arg1 is the index passed to it.
				int index =msg.arg1;
				getCarchDate(index);
				break;
			}
		};
	};

	/**
	 * Reads the file and posts message 1 with its text under "str"; case 1 reads the file again
	 * through getCache and does not use "str".
	 */
	public class ReadThread extends Thread {
		@Override
		public void run() {
			try {
				InputStream instream = new FileInputStream(myjson);
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				StringBuffer stringBuffer = new StringBuffer();
				while ((line = buffreader.readLine()) != null) {
					stringBuffer.append(line);
				}
				String str = stringBuffer.toString();
				buffreader.close();
				inputreader.close();
				Message message = handler.obtainMessage(1);
				Bundle bundle = new Bundle();
				bundle.putString("str", str);
				System.out.println("str==> "+str);
				bundle.putInt("type", code);
				message.setData(bundle);
				handler.sendMessage(message);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<VoiceItemBean> getCache() {
		// Returns null when the file is missing or reading fails; lines are joined without
		// separators before parsing.
		ArrayList<VoiceItemBean> cBeans = null;
		if (myjson != null && myjson.exists()) {
			InputStream instream;
			try {
				instream = new FileInputStream(myjson);
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				StringBuffer stringBuffer = new StringBuffer();
				while ((line = buffreader.readLine()) != null) {
					stringBuffer.append(line);
				}
				String str = stringBuffer.toString();
				buffreader.close();
				inputreader.close();
				if (str != null)
					cBeans = KingSoftParasJson.getListByJson(str,VoiceItemBean.class);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return cBeans;
	}
	  public static void deleteFile(File f) {
	        // Directory contents are deleted first because File.delete does not remove a non-empty
	        // directory.
	        if (f.isDirectory()) {
	             File[] files = f.listFiles();
	             if (files != null && files.length > 0) {
	                 for (int i = 0; i < files.length; i++) {
	                     deleteFile(files[i]);
	                 }
	             }
	        }
	        f.delete();
	     }
	/**
	 * Serializes the given drafts with Gson, overwrites the drafts file, then posts message 2 with
	 * index so the list is reloaded; on an IOException no message is sent.
	 */
	public class WriteThread extends Thread{
		private ArrayList<VoiceItemBean> allBeans;
		private int index;
		public WriteThread (ArrayList<VoiceItemBean> allBeans,int index){
			this.allBeans =allBeans;
			this.index =index;
		}
		@Override
		public void run() {
			Gson gson = new Gson();
			String s = gson.toJson(allBeans);
			BufferedWriter bufferedWriter;
			try {
				bufferedWriter = new BufferedWriter(new FileWriter(myjson));
				String str = s;
				// Writes the JSON one char at a time through the buffer.
				for (int i = 0; i < str.length(); i++) {
					bufferedWriter.write(str.charAt(i));
				}
				bufferedWriter.close();
				Message message =handler.obtainMessage(2);
				message.arg1 =index;
				handler.sendMessage(message);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Removes one draft by ID from the file, then rewrites the file or deletes it.
	 */
	public void delBean(int index,VoiceItemBean delBean){
		ArrayList<VoiceItemBean> allBeans = getCache();
		if(allBeans!=null&& allBeans.size()!=0){
			boxBeans.clear();
			sendBeans.clear();
			for (int i = 0; i < allBeans.size(); i++) {
				// The same video-type filter as in handler; the dropped entries are not part of
				// what gets written back.
				if (SysApplication.getInstance().getHalloween() != 1) {
					if (allBeans.get(i).getVideoType() == 1) {
						allBeans.remove(i);
						i--;
					}
				}
			}
			for (int i = 0; i < allBeans.size(); i++) {
				if (allBeans.get(i).getSaveType() == 1)
					boxBeans.add(allBeans.get(i));
				else if (allBeans.get(i).getSaveType() == 2)
					sendBeans.add(allBeans.get(i));
			}
			for (int j = 0; j < allBeans.size(); j++) {
				// Removes only the first entry whose ID matches.
				if (delBean.getID().equals(allBeans.get(j).getID())) {
					allBeans.remove(j);
					break;
				}
			}
			if (allBeans != null && allBeans.size() != 0) {
				writeThread = new WriteThread(allBeans, index);
				writeThread.start();
			} else {
				// Nothing left: empties this index's list, deletes the file and shows the empty
				// layout.
				ArrayList<VoicePraiseBean> beans =dateMap.get(index);
				beans.clear();
				dateMap.put(index, beans);
				if (pCanser != null)
					pCanser.changeDate(index, "0/0");
				adpMap.get(index).setDate(beans);
				deleteFile(myjson);
				no_date_layout.setVisibility(View.VISIBLE);
			}
		}
	}
}
