/*
 * Shows a book's pages in a page-turning widget for tap-to-read playback, with a catalogue drawer,
 * a thumbnail gallery, a slide-up panel for read mode, speed and translation, and purchase gating.
 * A sticky ReadingEventMsg, or one rebuilt in onCreate from saved state, supplies the catalogue,
 * the page range and the free range. onMessageEvent then builds the page adapter, picks the first
 * page and wires the listeners. Widget positions are zero-based offsets from startPage, while
 * catalogue and free-range values are absolute page numbers, so code adds or subtracts startPage
 * when crossing between them. Read mode, speed, translation flag and purchase list live in the
 * shared DianDuManager config, which the pages read as they play and answer through
 * PageOperateListener methods such as TurnPage.
 */
package com.king.sysclearning.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.adapter.DianduPageAdapter;
import com.king.sysclearning.adapter.DianduPageHolder;
import com.king.sysclearning.bean.CatalogueInfor;
import com.king.sysclearning.bean.DianDuModeConfig;
import com.king.sysclearning.bean.FreeRange;
import com.king.sysclearning.bean.LargeModularInfo;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.bean.PageTranslate;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.bean.SecondCatalogueInfor;
import com.king.sysclearning.controler.DianDuManager;
import com.king.sysclearning.dao.PurchaseInfoDao;
import com.king.sysclearning.dub.adpter.DianDuAdp;
import com.king.sysclearning.dub.adpter.MyAdp;
import com.king.sysclearning.fragment.MainFragment;
import com.king.sysclearning.module.pay.net.PayActionDo;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.JsonOperate;
import com.king.sysclearning.utils.ResolutionUtil;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.ExtGifImageView;
import com.king.sysclearning.widght.PageViewGroup;
import com.king.sysclearning.widght.PageWidget;
import com.king.sysclearning.widght.Toast_Util;
import com.sunshine.paypkg.PayAuthorityMsg;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click, seek bar, page-operation and animator listener. The animator callbacks at
 * the end serve only the looping play-button hint started by AnimationControal.
 */
public class DianDuActivity extends BaseActivity implements View.OnClickListener, PageViewGroup.PageOperateListener, SeekBar.OnSeekBarChangeListener, Animator.AnimatorListener {

	// 变量定义
	private final String TAG = DianDuActivity.class.getSimpleName();
	private ImageButton back, mode, img_btn;// 返回键/模式选择
	private Button view_list, view_list1;// 显示略缩图
	private TextView tv_mu, title;// 目录
	private PageWidget page;
	private PageViewGroup currentPage;
	
	private View view_layout,view_bg;// 目录/弹框背景
	private Animation slide_in, slide_out;// 当前目录动画

	private Toast toastDanyuan;
	private Toast toastPurchaseSuccess;
	private TextView modeText;
	/**
	 * Index of the current first-level entry in catalogueInfors, and of the second-level entry
	 * inside its configlist. Both are updated as pages turn and are used for titles and unit
	 * looping.
	 */
	private int stairIndex = 0, secondaryIndex = 0;
	/**
	 * Absolute first and last page numbers of the section being read; widget position p shows page
	 * startPage + p.
	 */
	private int startPage = 0, endPage = 0;
	private String stairTitle;
	private String secondaryTitle;
	/**
	 * True between onStart and onPause; TurnPage passes it as the last flag of automatic page
	 * turns.
	 */
	private boolean isActive = false;
	private ImageView play;
	private DianduPageAdapter adapter;
	private Gallery gallery;
	private MyAdp adp;
	private TextView translate;
	private DianDuAdp dianDuAdp;
	private ExpandableListView expandableListView;
	private PercentRelativeLayout body_layout, layout_sudu, layout_fanyi, layout_h, fd_notic_layout; // 底部View
	private Button btn_notic;// 对话框关闭按钮
	private TextView tv_notic;// 提示试图
	private SeekBar seekBar;
	private TextView tv1, tv2, tv3, tv_close, fanyi;
	private ImageView img_dj, img_dy, img_fd, img_zc, img_pz, img_yun,img_yd;
	private ToggleButton toggleButton;// 中译模式
	private int width = 0;
	private int height = 0;
	private ResolutionUtil resolutionUtil;
	/**
	 * Flipped at the end of each thumbnail fade in setViewHiden; the page widget's
	 * setThumbnailVisiably callback asks for the opposite of it.
	 */
	private boolean thumbnailVisiably = false;
	private List<PurchaseInfo> purchaseInfos;
	private List<PageTranslate> pageTranslates;
	private ExtGifImageView gifView_after,gifView_before;

	private LargeModularInfo largeModularInfo;// 四级模块信息
	private ModularInfor modularInfor;// 三级模块信息
	private JSONArray catalogueArray;
	private List<CatalogueInfor> catalogueInfors;
	/**
	 * Indexed by read mode 0 to 4 to pick the icon of the panel button img_pz.
	 */
	private Integer[] img_PZ = { R.drawable.defalt_pingzi,
			R.drawable.danju_pz, R.drawable.danyuan_pz, R.drawable.fd_pz,R.drawable.zc_pz};

	/**
	 * Indexed by mode minus one to pick the image of the moving highlight img_yd.
	 */
	private Integer[] cont_img = { R.drawable.img_dan_press,
			R.drawable.img_danyuan_prass,R.drawable.img_again_prass,R.drawable.img_lx_prass};

	/**
	 * The four mode buttons in order, so element i is the button for mode i + 1; filled in
	 * initView.
	 */
	private ImageView[] imgViewContor = new ImageView[4];

	/**
	 * lastIndex is the mode button clicked before the current click; AnimatImgYD reads it before
	 * onClick updates it. AnimationIndex counts finished hint animations, and its parity picks the
	 * next direction.
	 */
	private int lastIndex = 0,AnimationIndex=0;

	private FreeRange freeRange;
	/**
	 * Last free absolute page; replaced by getFreeEndPage on every ReadingEventMsg.
	 */
	private int freePageRange=2;//免费页面内容
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A fresh start registers for the sticky ReadingEventMsg, which EventBus then delivers.
		// After recreation, the message is rebuilt from the saved bundle below and fed straight to
		// the handler.
		if(savedInstanceState==null){
			EventBus.getDefault().register(this);
		}else{
			// These keys must match the ones written in onSaveInstanceState.
			String temp = savedInstanceState.getString("CatalogueArray");
			largeModularInfo = (LargeModularInfo) savedInstanceState.getSerializable("largeModuleName");
			modularInfor = (ModularInfor) savedInstanceState.getSerializable("moduleName");
			try {
				catalogueArray = new JSONArray(temp);
				ReadingEventMsg recieve = new ReadingEventMsg();
				recieve.setCatalogueArray(catalogueArray);
				recieve.setModularInfor(modularInfor);
				recieve.setLargeModularInfo(largeModularInfo);
				recieve.setStairIndex(savedInstanceState.getInt("currStairIndex"));
				recieve.setSecondaryIndex(savedInstanceState.getInt("currSecondaryIndex"));
				recieve.setsPage(savedInstanceState.getInt("startPage"));
				recieve.setePage(savedInstanceState.getInt("endPage"));
				onMessageEvent(recieve);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves just enough to rebuild a ReadingEventMsg in onCreate: the module beans, the
		// catalogue as JSON text, both catalogue indexes and the page bounds.
		outState.putSerializable("moduleName", modularInfor);
		outState.putSerializable("largeModuleName", largeModularInfo);
		outState.putString("CatalogueArray", catalogueArray.toString());
		outState.putInt("currStairIndex", stairIndex);
		outState.putInt("currSecondaryIndex", secondaryIndex);
		outState.putInt("startPage", startPage);
		outState.putInt("endPage", endPage);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the stored purchase list on each resume, so purchases saved while away reach the
		// shared config; a null list leaves the config's list as it was.
		DianDuModeConfig dianDuModeConfig = DianDuManager.getInstance(mContext).getConfig();
		purchaseInfos = new PurchaseInfoDao().getList();
		if(purchaseInfos!=null){
			dianDuModeConfig.setPurchaseInfos(purchaseInfos);	
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		isActive = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}



	//订阅ReadingEventMsg的事件处理程序，用于获取点读数据
	@Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ReadingEventMsg event) {
		// Sticky main-thread handler that loads a section. In repeat mode (3) it first shows the
		// start-sentence prompt. It then refreshes purchases, parses the catalogue for the drawer,
		// and stores the indexes and page bounds before building the adapter.
		DianDuModeConfig dianDuModeConfig = DianDuManager.getInstance(mContext).getConfig();
		// 复读 模式的时候设置 默认的文字提示
		if (dianDuModeConfig.getMode() == 3) {
			setFuduTips("请选择开始句",0);
		}
		purchaseInfos = new PurchaseInfoDao().getList();
		if(purchaseInfos!=null){
			dianDuModeConfig.setPurchaseInfos(purchaseInfos);	
		}
		
		// 获取菜单数据
		freeRange = event.getFreeRange();
		largeModularInfo = event.getLargeModularInfo();
		modularInfor = event.getModularInfor();
		catalogueArray = event.getCatalogueArray();
		// Gson maps the JSON array into CatalogueInfor beans; the drawer adapter receives them
		// only when both the list and the adapter exist.
		catalogueInfors = new Gson().fromJson(catalogueArray.toString(), new TypeToken<List<CatalogueInfor>>() {}.getType());
		if (catalogueInfors != null && dianDuAdp != null) {
			dianDuAdp.setDate(catalogueInfors);
		}
		stairIndex = event.getStairIndex();
		secondaryIndex = event.getSecondaryIndex();
		 
		startPage=event.getsPage();
		endPage=event.getePage();

		// Translations load from reciteTranslate.json inside the unzipped module folder;
		// displayTranslate and the translation toggle read the result.
		getPageTranslates(largeModularInfo.getUnzipFileName() + File.separator + "reciteTranslate.json");
		 
		// The free end page must be known before the adapter is built, since the adapter receives
		// it.
		freePageRange = getFreeEndPage();
		adapter = new DianduPageAdapter(this, page, event.getsPage(), event.getePage(),freePageRange,largeModularInfo.getUnzipFileName());
		adapter.setPageOperateListener(this);
		page.setAdapter(adapter);	

		
		/**
		 * 校验是否已经购买
		 * true - 直接跳转
		 * false - 0显示
		 */
		
		if(checkCurrentCoursePermisson()){
			// Owners open at the catalogue entry chosen by the event's indexes; everyone else
			// opens at position 0, the section's first page.
			page.setCurrentPosition(getStartPosition(event.getsPage()), false, false);
		}else{
			page.setCurrentPosition(0, false, false);
		}
			
		// Title, thumbnails and turn listener are set up after the adapter so they use the new
		// page range.
		refreshTitleDisplay();
		setThumbnail();
		setPageTurnListener();
	 
	}
	
	/**
	 * Returns the last absolute page readable without purchase. Type 1 counts pages from
	 * startPage: startPage 4 and pageNumber 3 give 4 + 3 - 1 = 6. Type 0 names a one-based unit:
	 * firstUnit picks the first-level entry, and a positive secondUnit within its configlist picks
	 * that child's ending page. A secondUnit of zero or less, one beyond the list, or an entry
	 * without children uses the first-level ending page. Any other type, a null range or an
	 * out-of-range firstUnit keeps the default startPage + 1.
	 */
	private int getFreeEndPage(){
		int freeEndPage = startPage + 1 ;
		if(freeRange != null){
			if(freeRange.getType() == 1){
				freeEndPage = startPage + freeRange.getPageNumber() - 1;
			}else{ 
				if (freeRange.getType() == 0 && (catalogueInfors != null && catalogueInfors.size() > 0) 
						&&(freeRange.getFirstUnit() >= 1 && freeRange.getFirstUnit() <= catalogueInfors.size())){
					// firstUnit is one-based, hence the minus one; the guard above keeps it within
					// 1..size.
					CatalogueInfor tempStair = catalogueInfors.get(freeRange.getFirstUnit()-1);
					if (freeRange.getSecondUnit() <= 0) {
            			// 未指定二级目录时取一级目录的结束页
						freeEndPage = tempStair.getEndingPage();
                    }else{	
                    	if(tempStair.getConfiglist() != null && tempStair.getConfiglist().size() > 0){
                    		 if (freeRange.getSecondUnit() <= tempStair.getConfiglist().size()) {
                     	    	//判断二级目录
                     	    	SecondCatalogueInfor tempSecondary = tempStair.getConfiglist().get(freeRange.getSecondUnit()-1);
                     	    	freeEndPage = tempSecondary.getEndingPage();
                     	     }else {
                     	    	freeEndPage = tempStair.getEndingPage();
                     	     }
                    	}else{
                    		freeEndPage = tempStair.getEndingPage();
                    	}
                    }
				}
			}
		}
		return freeEndPage;
	}

	// 购买成功后的回调消息
	@Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PayAuthorityMsg event) {
		// Only payment results tagged "DianDu" are handled here, which is the tag setPurchaseTips
		// passes to PayActionDo; other results are only logged.
		if (event != null) {
			String msg = "onEventMainThread收到了消息：" + event.fuctionDesc;
			Log.e("onEventMainThread", msg);
			if ("DianDu".equals(event.reqParams)) {
				// 点读购买成功后提示
				if (event.reqParams != null) {
					toastPurchaseSuccess(mContext);
				}
				String data = event.authority;
				// The authority string is a JSON list of purchases. It replaces the stored list
				// through the DAO and the shared config, so later permission checks see the newly
				// bought course.
				purchaseInfos = new Gson().fromJson(data, new TypeToken<List<PurchaseInfo>>() {}.getType());
				new PurchaseInfoDao().cover(purchaseInfos);
				// 需要把缓存中的 课程列表刷新一下
				// 需要把配置点读模式的 课程列表刷新一下
				DianDuModeConfig dianDuModeConfig = DianDuManager.getInstance(mContext).getConfig();
				if (purchaseInfos != null) {
					dianDuModeConfig.setPurchaseInfos(purchaseInfos);
				}
			}
		}
	}

	private void setThumbnail() {
		// The thumbnail adapter covers the same page range as the page widget, so a gallery
		// position equals a widget position.
		adp = new MyAdp(this,startPage, endPage,largeModularInfo.getUnzipFileName());
		if(gallery !=null){
			gallery.setAdapter(adp);
			gallery.setCallbackDuringFling(false);
			gallery.getOnItemSelectedListener();
			// A tap stops playback, jumps to the page and hides the gallery. A selection change
			// while browsing also jumps but leaves the gallery open. Both go through ScrollPage,
			// so a locked page raises the purchase prompt instead.
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						Statistics.onEvent(mContext,"click_ebook_suoluetu");
						onInterrupt();
						ScrollPage(position);
						setViewHiden(false);
				}
			});
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
					onInterrupt();
					ScrollPage(position);
					
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}

			});
			
		}
		
	}

	private void setPageTurnListener() {
		page.setOnPageTurnListener(new PageWidget.OnPageTurnListener() {

			@Override
			public void onTurn(int count, int currentPosition) {
				// After a turn, the catalogue indexes and title follow the new page and the new
				// page restarts from its first item. If the play button is still selected,
				// playback resumes there.
				Log.e(TAG, "onTurn: " + currentPosition);
				setCurrentIndexs(currentPosition);
				refreshTitleDisplay();
				currentPage = getCurrentPage();
				currentPage.setPlayIndex(0);
				if (play.isSelected()) {
					currentPage.playModes(true);
				}
			}

			@Override
			public void onBorder(boolean border) {
				Log.e(TAG, "onBorder: " + border);
				// border is true when the first page was hit and false when the last one was.
				if (border) {
					Toast_Util.ToastString(mContext, "已经是第一页了~");
				} else {
					Toast_Util.ToastString(mContext, "已经是最后一页了~");
				}
			}

			@Override
			public void onClickBlank() {
			}

			@Override
			public void onTurnUp() {
				// Before a forward turn, tells the widget whether the next position is unlocked.
				// It then stops the page being left and clears the play button.
				if (!checkPositionPermission(page.getCurrentPosition() + 1)) {
					page.setPermission(false);
				}else{
					page.setPermission(true);
				}
				currentPage = getCurrentPage();
				currentPage.stop();
				if (play.isSelected()) {
					play.setSelected(false);
				}
			}

			@Override
			public void noPermission() {
				// The widget reports a blocked turn here, which opens the purchase flow.
				setPurchaseTips();
			 

			}

			@Override
			public void setThumbnailVisiably() {
				setViewHiden(!thumbnailVisiably);
			}
		});
	}

	/**
	 * 判断当前页码是否有权限
	 * @param position
	 * @return
	 */
	private boolean checkPositionPermission(int position){
		// position is a widget offset and freePageRange an absolute page. A page is blocked only
		// when a purchase list exists, lacks the current course, and startPage + position passes
		// the free end page. With startPage 4 and free end 6, positions 0 to 2 pass and 3 (page 7)
		// is blocked. A null purchase list allows every page.
		DianDuModeConfig dianDuModeConfig = DianDuManager.getInstance(this).getConfig();
		if (dianDuModeConfig.getPurchaseInfos() != null) {
			String currentCourseID = Utils.sharePreGet(this, "CurrentCourseID");
			if (!dianDuModeConfig.getPurchaseInfos().contains(new PurchaseInfo(currentCourseID)) && startPage+position>freePageRange) {
				return false;
		    }
		}
		return true;
	}
	/**
	 * 判断当前是否有本课程的权限
	 */
	private boolean checkCurrentCoursePermisson(){
		 
		// True only when a purchase list exists and contains an entry built from the course id
		// stored under CurrentCourseID.
		DianDuModeConfig dianDuModeConfig = DianDuManager.getInstance(this).getConfig();
		if (dianDuModeConfig.getPurchaseInfos() != null) {
			String currentCourseID = Utils.sharePreGet(this, "CurrentCourseID");
			if (dianDuModeConfig.getPurchaseInfos().contains(new PurchaseInfo(currentCourseID))) {
				return true;
		    }
		}
		return false;
	}
	
	private void getPageTranslates(String path) {
		pageTranslates = JsonOperate.getPageTranslates(path);
		Log.e("getPageTranslates", "pageTranslates: " + pageTranslates);
	}

	/**
	 * Scans the whole catalogue for the entry holding absolute page currentPosition + startPage,
	 * and the last match wins. An entry with children sets both indexes; an entry without children
	 * sets only stairIndex and leaves secondaryIndex as before.
	 */
	private void setCurrentIndexs(int currentPosition) {
		if (catalogueInfors != null) {
			int currentPage = currentPosition + startPage;
			for (int i = 0; i < catalogueInfors.size(); i++) {
				CatalogueInfor tempStair = catalogueInfors.get(i);
				if (tempStair.getConfiglist() != null && tempStair.getConfiglist().size() > 0) {
					for (int j = 0; j < tempStair.getConfiglist().size(); j++) {
						SecondCatalogueInfor tempSecondary = tempStair.getConfiglist().get(j);
						if (currentPage <= tempSecondary.getEndingPage() && currentPage >= tempSecondary.getStartingPage()) {
							stairIndex = i;
							secondaryIndex = j;
						}
					}
				} else {
					if (currentPage <= tempStair.getEndingPage() && currentPage >= tempStair.getStartingPage()) {
						stairIndex = i;
					}
				}
			}
		}
	}

	/**
	 * 获取第一次进入时要显示的页面位置
	 */
	private int getStartPosition(int startPage) {
		// Converts the chosen entry's absolute starting page into a widget offset: startPage 4 and
		// a child starting at page 10 give 6. Out-of-range indexes leave 0, and a negative result
		// is clamped to 0.
		int position = 0;
		if (stairIndex >= 0 && catalogueInfors != null && stairIndex < catalogueInfors.size()) {
			CatalogueInfor stair = catalogueInfors.get(stairIndex);

			if (stair.getConfiglist() != null && stair.getConfiglist().size() > 0) {
				if (secondaryIndex < stair.getConfiglist().size()) {
					position = stair.getConfiglist().get(secondaryIndex).getStartingPage() - startPage;
				}
			} else {
				position = stair.getStartingPage() - startPage;
			}
		}
		if (position <= 0) {
			position = 0;
		}
		return position;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_diandu;
	}



	@Override
	protected void createHandler() {

	}

	@Override
	protected void initView() {
		// Resets the shared read-mode config before initControler reads it to set up the controls.
		DianDuManager.getInstance(mContext).clearConfig();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		back = (ImageButton) findViewById(R.id.ib_back);
		title = (TextView) findViewById(R.id.tv_title);
		page = (PageWidget) findViewById(R.id.rvp_reading_page);
		play = (ImageView) findViewById(R.id.img_px);
		mode = (ImageButton) findViewById(R.id.ib_reading_mode);
		modeText = (TextView) findViewById(R.id.tv_reading_mode_display);
		translate = (TextView) findViewById(R.id.tv_diandu_translate);

		play.setTag(false);
		resolutionUtil = new ResolutionUtil(this);

		// When the width scale is not the smaller one, the page is narrowed to a width derived
		// from the height and centred, with a bottom margin taken from ResolutionUtil.
		if (!resolutionUtil.ifWidthScaleMIn()) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					resolutionUtil.getPageWidthByHeightScale(),
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams
					.setMargins(0, 0, 0, resolutionUtil.getPageBottomMargin());
			page.setLayoutParams(layoutParams);
		}

		back.setOnClickListener(this);
		play.setOnClickListener(this);
		mode.setOnClickListener(this);
		modeText.setOnClickListener(this);
		img_btn = (ImageButton) findViewById(R.id.img_btn);
		img_btn.setVisibility(View.VISIBLE);
		img_btn.setOnClickListener(this);

		tv_mu = (TextView) findViewById(R.id.tv_titles);
		tv_mu.setOnClickListener(this);
		view_layout = (View) findViewById(R.id.layout_t);

		view_list = (Button) findViewById(R.id.view_list);
		view_list1 = (Button) findViewById(R.id.view_list1);
		view_list.setOnClickListener(this);
		view_list1.setOnClickListener(this);

		gallery = (Gallery) findViewById(R.id.gallery);
		expandableListView = (ExpandableListView) findViewById(R.id.ltview);
		dianDuAdp = new DianDuAdp(this);
		expandableListView.setAdapter(dianDuAdp);

		// A child entry jumps to its starting page as an offset from startPage and closes the
		// drawer. The jump goes through ScrollPage, so a locked page prompts for purchase.
		// Returning true marks the click as handled.
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if (catalogueInfors != null && catalogueInfors.get(groupPosition) != null) {
					List<SecondCatalogueInfor> configlist = catalogueInfors.get(groupPosition).getConfiglist();
					SecondCatalogueInfor bean = configlist.get(childPosition);
					if (configlist != null && bean != null) {
						Statistics.onEvent(mContext,"click_ebook_mulutiaozhuan");
						int sp = bean.getStartingPage() - startPage;
						onInterrupt();
						ScrollPage(sp);
						view_layout.setVisibility(View.GONE);
					}
				}
				return true;
			}
		});
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				CatalogueInfor beInfor = catalogueInfors.get(groupPosition);
				if (catalogueInfors != null && beInfor != null) {
					List<SecondCatalogueInfor> beans = beInfor.getConfiglist();
					// Groups with children return false so the list expands them; childless groups
					// jump straight to their own starting page.
					if (beans != null && beans.size() > 0) {
						return false;
					}
					Statistics.onEvent(mContext,"click_ebook_mulutiaozhuan");
					int sp = beInfor.getStartingPage() - startPage;
					onInterrupt();
					ScrollPage(sp);
					view_layout.setVisibility(View.GONE);
				}
				return true;
			}

		});

		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_close.setOnClickListener(this);
		slide_in = AnimationUtils.loadAnimation(this, R.anim.recommon_menu_in);
		slide_out = AnimationUtils.loadAnimation(this, R.anim.recommon_menu_out);
		btn_notic = (Button) findViewById(R.id.btn_notic);
		btn_notic.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.sb_detail_play_progress); // SeekBar
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		img_dj = (ImageView) findViewById(R.id.imgview_dj);
		img_dj.setOnClickListener(this);
		imgViewContor[0] = img_dj;
		img_dy = (ImageView) findViewById(R.id.imgview_dy);
		img_dy.setOnClickListener(this);
		imgViewContor[1] = img_dy;
		img_fd = (ImageView) findViewById(R.id.imgview_fd);
		img_fd.setOnClickListener(this);
		imgViewContor[2] = img_fd;
		img_zc = (ImageView) findViewById(R.id.imgview_zc);
		img_zc.setOnClickListener(this);
		imgViewContor[3] = img_zc;
		seekBar.setOnSeekBarChangeListener(this);
		img_yun = (ImageView) findViewById(R.id.img_yun);
		// The cloud image height keeps a 322:750 ratio to screen width, e.g. 322 px on a 750 px
		// wide screen.
		int w = width * 322 / 750;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, w);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		img_yun.setLayoutParams(params);

		fanyi = (TextView) findViewById(R.id.tv_fanyi);
		
		toggleButton = (ToggleButton) findViewById(R.id.mTogBtn);
		
		if (Configure.AppID.equals("00000000-0000-0000-0000-000000000000")) {
			fanyi.setVisibility(View.GONE);
			toggleButton.setVisibility(View.GONE);
		}else {
			fanyi.setVisibility(View.VISIBLE);
			toggleButton.setVisibility(View.VISIBLE);
		}
		
		
		// Turning translation on needs loaded page translations. Otherwise a coming-soon toast
		// shows and the toggle is unchecked again. That re-enters this listener with false, which
		// turns translation off and hides the translation line.
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						Statistics.onEvent(mContext,"btn_ebook_fanyi");
						if(isChecked){
							if(pageTranslates!=null && pageTranslates.size()>0){
								DianDuManager.getInstance(DianDuActivity.this).setTranslate(true);
							}else{
								Toast_Util.ToastString(mContext, "敬请期待...");
								toggleButton.setChecked(false);
							}
						}else{
							DianDuManager.getInstance(DianDuActivity.this).setTranslate(false);
							translate.setVisibility(View.GONE);
						}
					}
				});

		view_bg = findViewById(R.id.view_bg);
		view_bg.setOnClickListener(this);

		body_layout = (PercentRelativeLayout) findViewById(R.id.body_layout);
		layout_sudu = (PercentRelativeLayout) findViewById(R.id.layout_sudu);
		layout_fanyi = (PercentRelativeLayout) findViewById(R.id.layout_fanyi);
		layout_h = (PercentRelativeLayout) findViewById(R.id.layout_h);

		img_yd = (ImageView) findViewById(R.id.img_yd);

		fd_notic_layout = (PercentRelativeLayout) findViewById(R.id.fd_notic_layout);
		tv_notic = (TextView) findViewById(R.id.tv_notic);

		img_pz = (ImageView) findViewById(R.id.img_pz);
		img_pz.setOnClickListener(this);
		
		gifView_after = (ExtGifImageView) findViewById(R.id.gif_after);
		gifView_after.setGif(R.drawable.boliang1_after);
		gifView_before = (ExtGifImageView) findViewById(R.id.gif_before);
		gifView_before.setGif(R.drawable.boliang1_before);
		
		
		// One-millisecond animations set the start state at once: the cloud image is invisible and
		// the bottom panel is pushed down by 0.8 of the screen width. openWaveView later brings
		// the panel back to 0.
		int height = (int) (width * 0.8);
		ObjectAnimator animator = ObjectAnimator.ofFloat(img_yun, "alpha", 0);
		animator.setDuration(1).start();
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(body_layout,
				"TranslationY", 0, height);
		animator1.setDuration(1).start();

		view_bg.setVisibility(View.GONE);
		initControler();
		
		
		// Starts the endless bobbing hint on the play and panel buttons; each finished step
		// triggers the next one in onAnimationEnd.
		AnimationControal(play, 20, 0.8f);

	}

	/**
	 * Restores the controls from the shared config. Mode 0 deselects every mode button, because
	 * index 5 matches none; modes 1 to 4 select button mode - 1. Speeds 0.8, 1.0 and 1.2 map to
	 * progress 0, 15 and 30, and any other value leaves 0.
	 */
	private void initControler() {
		DianDuModeConfig mConfig = DianDuManager.getInstance(mContext).getConfig();
		int i = mConfig.getMode();  
		if(i == 0){
			upDateImgBG(5);
		}else{
			imgViewContor[i - 1].setSelected(true);
		}
		
		setPlayBtnState(i);

		float yusu = mConfig.getSpeed();
		int por = 0;
		if (yusu == 0.8f) {
			por = 0;
		} else if (yusu == 1.0f) {
			por = 15;
		} else if (yusu == 1.2f) {
			por = 30;
		}
		seekBar.setProgress(por);

		if (mConfig.isTranslate()) {
			toggleButton.setChecked(true);
		}

	}

	/**
	 * Mode 0 shows the plain button icon, and modes 1, 2 and 4 show the play icon. Mode 3 hides
	 * the button until setDFModeHiden shows it again when the repeat notice is hidden.
	 */
	private void setPlayBtnState(int mode) {
		play.setVisibility(View.VISIBLE);
		if (mode == 0) {
			this.play.setBackgroundResource(R.drawable.img_px);
		} else if (3 == mode) {
			this.play.setBackgroundResource(R.drawable.bg_btn_diandu_play);
			this.play.setVisibility(View.INVISIBLE);
		} else {
			this.play.setBackgroundResource(R.drawable.bg_btn_diandu_play);
		}
	}

	@Override
	protected void onKeyCaccel() {
		// Leaving stops playback and returns to MainActivity, asking it through the FragmentPage
		// extra to show MainFragment, then finishes this screen.
		onInterrupt();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("FragmentPage", MainFragment.class.getSimpleName());
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			onKeyCaccel();
			break;
		case R.id.ib_reading_mode:
		case R.id.tv_reading_mode_display:
			onInterrupt();
			// Playback stops before the mode dialog opens; the dialog reports back through the
			// inherited handler.
			DialogUtil.createDianDuModeDialog(mContext, handler);
			break;
		case R.id.img_btn:
			// The drawer opens only after a catalogue has arrived.
			if (catalogueInfors != null) {
				Statistics.onEvent(mContext,"btn_ebook_mulu");
				view_layout.setVisibility(View.VISIBLE);
				view_layout.startAnimation(slide_in);
				slide_in.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						view_layout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						view_layout.setVisibility(View.VISIBLE);
					}
				});
			}
			break;
		case R.id.view_list:
		case R.id.view_list1:
			setViewHiden(false);
			break;
		case R.id.btn_notic:
		case R.id.tv_close:
			// The drawer is set to GONE only when the slide-out ends, so the animation stays
			// visible.
			view_layout.startAnimation(slide_out);
			slide_out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					view_layout.setVisibility(View.GONE);
				}
			});
			break;
		case R.id.view_bg:
			img_pz.setSelected(false);
			closeWaveView();
			break;
		case R.id.img_px: {
			// In modes 1 to 4 the button toggles playback of the current page, and starting
			// playback also closes the panel if it was open. In mode 0 there is nothing to play,
			// so the button opens or closes the mode panel instead.
			DianDuModeConfig mConfig = DianDuManager.getInstance(mContext).getConfig();			
			currentPage = getCurrentPage();
			if (!v.isSelected()) {// 未开始播放
				if(mConfig.getMode() != 0){
					v.setSelected(true);
					Statistics.onEvent(this,"btn_diandu_play");
					currentPage.playModes(false);
					if(img_pz.isSelected()){   
						img_pz.setSelected(false);
						closeWaveView();
					 }
					
				}else{
					if(img_pz.isSelected()){   
						img_pz.setSelected(false);
						closeWaveView();
					 }else{
						img_pz.setSelected(true);
						openWaveView();
					}
				}
			} else {// 播放中的停止
				if(mConfig.getMode() != 0){
					v.setSelected(false);
					currentPage.stop();
					
				}else{
					if(img_pz.isSelected()){   
						img_pz.setSelected(false);
						closeWaveView();
					 }else{
						img_pz.setSelected(true);
						openWaveView();
					}
				}
			}
		}
			break;
		case R.id.img_pz:
			Statistics.onEvent(this,"btn_ebook_pingzi");
			if(!v.isSelected()){
				v.setSelected(true);
				openWaveView();
			}else{
				v.setSelected(false);
				closeWaveView();
			}
			break;
		case R.id.imgview_dj:
			// Each mode button hands its mode number, 1 to 4, to AnimatImgYD and is then recorded
			// as lastIndex, so AnimatImgYD still sees the previous click.
			Statistics.onEvent(this,"btn_ebook_danju");
			AnimatImgYD(v, 1);
			lastIndex = 1;
			break;
		case R.id.imgview_dy:
			Statistics.onEvent(this,"btn_ebook_danyuan");
			AnimatImgYD(v, 2);
			lastIndex = 2;
			break;
		case R.id.imgview_fd:
			Statistics.onEvent(this,"btn_ebook_fudu");
			AnimatImgYD(v, 3);
			lastIndex = 3;
			break;
		case R.id.imgview_zc:
			Statistics.onEvent(this,"btn_ebook_zhengce");
			AnimatImgYD(v, 4);
			lastIndex = 4;
			break;
		default:
			break;
		}
	}

	/**
	 * 获取当前页面
	 * 
	 * @return =页面控制器
	 */

	private PageViewGroup getCurrentPage() {
		// Takes the page view from the holder stored as the current view's tag; returns null when
		// the widget has no current view.
		View view = page.getCurrentView();
		if (view != null) {
			DianduPageHolder holder = (DianduPageHolder) view.getTag();
			PageViewGroup page = holder.page;
			if (page != null) {
				return page;
			}
		}
		return null;
	}

	private void refreshTitleDisplay() {
		// Builds the title from the current first-level title plus, when that entry has children,
		// the child at secondaryIndex; Utils.organizeTitle2 joins the two.
		if (catalogueInfors.get(stairIndex) != null) {
			stairTitle = catalogueInfors.get(stairIndex).getFirstTitle();
		} else {
			stairTitle = null;
		}
		if (catalogueInfors.get(stairIndex).getConfiglist() != null && catalogueInfors.get(stairIndex).getConfiglist().size() > 0) {
			secondaryTitle = catalogueInfors.get(stairIndex).getConfiglist().get(secondaryIndex).getSecondTitle();
		} else {
			secondaryTitle = null;
		}
		title.setText(Utils.organizeTitle2(stairTitle, secondaryTitle));
	}

	/**
	 * 当处于点读模式时候进行提示
	 * 
	 * @param context context
	 */
	public void toastDianduPlay(Context context, int xOffset, int yOffset) {
		if (context != null) {
			// The toast view is inflated once and reused; later calls only reposition it and show
			// it.
			if (toastDanyuan == null) {
				View layout = LayoutInflater.from(context).inflate(R.layout.toast_diandu_play, null);
				toastDanyuan = new Toast(context);
				toastDanyuan.setView(layout);
			}
			toastDanyuan.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
			toastDanyuan.setDuration(Toast.LENGTH_SHORT);
			toastDanyuan.show();
		}
	}

	/**
	 * 购买成功
	 * @param context
	 */
	public void toastPurchaseSuccess(Context context) {
		if (context != null) {
			// Centred toast, built on first use and reused after that.
			if (toastPurchaseSuccess == null) {
				View layout = LayoutInflater.from(context).inflate(R.layout.toast_ebook_purchase_success, null);
				toastPurchaseSuccess = new Toast(context);
				toastPurchaseSuccess.setView(layout);
			}
			toastPurchaseSuccess.setGravity(Gravity.CENTER, 0, 0);
			toastPurchaseSuccess.setDuration(Toast.LENGTH_SHORT);
			toastPurchaseSuccess.show();
		}
	}

	@Override
	public void onInterrupt() {
		// Common stop used before jumps, dialogs and mode changes: it clears the play button and
		// stops the current page if one exists.
		play.setSelected(false);
		currentPage = getCurrentPage();
		if (currentPage != null) {
			currentPage.stop();
		}
	}

	@Override
	public void TurnPage() {// 翻页
		// Called when the page reports it has finished playing. mSPage and mEPage are the absolute
		// bounds of the current unit, taken from the child entry when the first-level entry has
		// children.
		int mSPage,mEPage;
		
		if(catalogueInfors.get(stairIndex).getConfiglist() != null && 
				catalogueInfors.get(stairIndex).getConfiglist().size() > 0){
			mSPage = catalogueInfors.get(stairIndex).getConfiglist().get(secondaryIndex).getStartingPage();
			mEPage = catalogueInfors.get(stairIndex).getConfiglist().get(secondaryIndex).getEndingPage();
		}else{
			mSPage = catalogueInfors.get(stairIndex).getStartingPage();
			mEPage = catalogueInfors.get(stairIndex).getEndingPage();
		}
		
		DianDuModeConfig dianDuModeConfig = DianDuManager.getInstance(mContext).getConfig();
		if (dianDuModeConfig.getMode() == 2) {
			// Mode 2 loops the unit. At or past its last page it steps back by the unit's width:
			// with startPage 4, unit pages 10-12 and position 8 (page 12), it goes to 8 - 2 = 6
			// (page 10). Before the last page it advances one page, or stops and asks for purchase
			// if the next page is locked.
			if (page.getCurrentPosition() + startPage >= mEPage) {// 当前页码+开始页码>=结束页码
				page.setCurrentPosition(page.getCurrentPosition() - (mEPage - mSPage), true, isActive);
			} else {
				if (!checkPositionPermission(page.getCurrentPosition() + 1)) { 
					play.setSelected(false); 
					setPurchaseTips();
				} else {
					page.setCurrentPosition(page.getCurrentPosition() + 1, false, isActive);
				} 
			}
		} else if (dianDuModeConfig.getMode() == 3) {
			// Mode 3 repeats the picked range, whose entries 0 and 1 hold the start and end pages.
			// The first call jumps to the start page, passing true when the move is backward as
			// ScrollPage does, and sets the flag. Later calls advance until the end page, then
			// step back by the range width to the start.
			if (!dianDuModeConfig.isFuduFlag()) {
				int fuduStartPosition =  dianDuModeConfig.getFuDuRange().get(0).getPage() - startPage;
				if (page.getCurrentPosition() > fuduStartPosition) { 
					page.setCurrentPosition(fuduStartPosition, true, isActive);
				} else {
					page.setCurrentPosition(fuduStartPosition, false, isActive);
				}
				dianDuModeConfig.setFuduFlag(true);
			} else {
				int currentPosition = page.getCurrentPosition();
				if ((startPage + currentPosition) >= dianDuModeConfig.getFuDuRange().get(1).getPage()) {
					page.setCurrentPosition( page.getCurrentPosition() - (dianDuModeConfig.getFuDuRange().get(1).getPage() - dianDuModeConfig.getFuDuRange().get(0).getPage()), true, isActive);
				} else {
					page.setCurrentPosition(page.getCurrentPosition() + 1, false, isActive);
				}
			}
		} else if (dianDuModeConfig.getMode() == 4) {
			// Mode 4 reads straight through and stops at endPage. Like mode 2, it halts with a
			// purchase prompt at a locked page; mode 1 only clears the play button.
			if (page.getCurrentPosition() + startPage >= endPage) {// 当前页码+开始页码>=结束页码
				play.setSelected(false);
			} else {
				if (!checkPositionPermission(page.getCurrentPosition() + 1)) { 
					play.setSelected(false); 
					setPurchaseTips();
				} else {
					page.setCurrentPosition(page.getCurrentPosition() + 1, false, isActive);
				}
			}
		} else if (dianDuModeConfig.getMode() == 1) {
			play.setSelected(false);
		}
	}

	/**
	 * 修改播放状态
	 */
	@Override
	public void changePlayBtnState(boolean state) {
		if (play != null) {
			play.setSelected(true);
		}
	}

	/**
	 * 设置播放按钮的隐藏或者显示
	 * 
	 * @param visiable
	 */
	@Override
	public void changePlayBtnVisiable(int visiable) {
		if (play != null) {
			play.setVisibility(visiable);
		}
	}

	/**
	 * 当播放时关闭当前页面的滑动
	 * 
	 * @param touchable
	 *            =true 可以滑动;=false 不可以滑动
	 */
	@Override
	public void setPageTouchable(boolean touchable) {
		if (page != null) {
			// Also disables the catalogue button while turning is locked, so the drawer can't be
			// opened during that time.
			page.setTouchable(touchable);
		}
		if (img_btn != null) {
			img_btn.setEnabled(touchable);
		}
	}

	@Override
	public void displayTranslate(int index) {
		// index is the position of the item on the page. The PageTranslate for the absolute page
		// is found with indexOf on a bean built from the page number, and its Chinese text shows
		// when index is within its list; otherwise the line hides. With translation off the line
		// always hides; with no translations loaded it is left as it is.
		DianDuModeConfig dianDuModeConfig = DianDuManager.getInstance(mContext).getConfig();
		if (dianDuModeConfig.isTranslate()) {
			int position, currentPage = page.getCurrentPosition() + startPage; 
			if (pageTranslates != null) {
				position = pageTranslates.indexOf(new PageTranslate(currentPage));
				if (position != -1) {
					if (pageTranslates.get(position).getReciteTranslates() != null && index < pageTranslates.get(position).getReciteTranslates().size()) {
						String string = pageTranslates.get(position).getReciteTranslates().get(index).getChineseText();
						translate.setText(string);
						translate.setVisibility(View.VISIBLE);
					} else {
						translate.setVisibility(View.GONE);
					}
				} else {
					translate.setVisibility(View.GONE);
				}
			}
		} else {
			translate.setVisibility(View.GONE);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	// progress开始滑动
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	// progress停止滑动的数值
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Snaps the bar to three stops and stores the matching speed: 0..8 gives 0 (0.8), 9..18
		// gives 15 (1.0), and above 18 gives 30 (1.2). Releasing at 12, for example, snaps to 15
		// with speed 1.0.
		int por = seekBar.getProgress();
		float speed;
		if (por <= 8) {
			por = 0;
			speed = (float) 0.8;
		} else if (por > 8 && por <= 18){
			por = 15;
			speed = 1.0f;
		} else {
			por = 30;
			speed = 1.2f;
		}
		seekBar.setProgress(por);
		DianDuManager.getInstance(this).setSpeed(speed);
	}

	// 是否显示缩略图
	public void setViewHiden(boolean sp) {
		// Showing first syncs the gallery to the current page and makes the strip visible so the
		// fade-in can be seen. Hiding fades to 0 and sets GONE only when the 300 ms fade ends.
		if (sp) {
			gallery.setSelection(page.getCurrentPosition());
			layout_h.setVisibility(View.VISIBLE);
		}
		float time = sp ? 1 : 0;
		ObjectAnimator animator = ObjectAnimator.ofFloat(layout_h, "alpha",
				time);
		animator.setDuration(300).start();
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!sp) {
					layout_h.setVisibility(View.GONE);
				}
				thumbnailVisiably = !thumbnailVisiably;

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	private void setDFModeHiden(int visiable) {
		// visiable 0 equals View.VISIBLE: showing the repeat notice hides the play button. Any
		// other value shows the button and applies that value to the notice.
		if (visiable == 0) {
			play.setVisibility(View.INVISIBLE);
		} else {
			play.setVisibility(View.VISIBLE);
		}
		fd_notic_layout.setVisibility(visiable);

	}

	// 设置文字提示
	@Override
	public void setFuduTips(String text,int visiable) {
		// An empty text means a range is ready, so playback starts on the current page with the
		// button selected; any other text only updates the notice.
		tv_notic.setText("" + text);
		setDFModeHiden(visiable);
		if ("".equals(text)) {
			currentPage = getCurrentPage();
			play.setSelected(true);
			if (currentPage != null)
				currentPage.playModes(true);
		}
	}

	/**
	 * 更新背景图片
	 * 
	 * @param dex
	 */
	public void upDateImgBG(int dex) {
		// Deselects every mode button except index dex; values outside 0..3, such as the 5 and 6
		// used elsewhere, deselect all four.
		for (int i = 0; i < imgViewContor.length; i++) {
			if (i != dex) {
				imgViewContor[i].setSelected(false);
			}
		}
	}

	// 跳转到指定页，无权限时提示购买
	public void ScrollPage(int position) {
		
		// position is a widget offset. A locked page opens the purchase flow; otherwise the widget
		// moves with true for a backward move and false for a forward one. A jump to the current
		// position does nothing.
		if (!checkPositionPermission(position)) { 
			setPurchaseTips();
		} else {
			if (page != null) {
				int pos = page.getCurrentPosition();
				if (position < pos) {
					page.setCurrentPosition(position, true, true);
				} else if (position > pos) {
					page.setCurrentPosition(position, false, true);
				}
			}
		}
	}

	/**
	 * Runs when the already active mode is clicked again. It stops playback, deselects the
	 * buttons, and stores mode 0 in the config along with its button and panel icons.
	 */
	private void updateMode(View v, int mode) {
		onInterrupt();
		upDateImgBG(mode - 1);
		v.setSelected(false);
		int modes = 0;
		DianDuManager.getInstance(mContext).setMode(modes);
		setPlayBtnState(modes);
		img_pz.setImageResource(img_PZ[modes]);
	}

	/**
	 * Stops playback, hides the repeat notice, and slides the bottom panel back to 0 while fading
	 * in the cloud and dimming background over 500 ms. The speed and translation rows bounce with
	 * shrinking offsets over 1000 and 800 ms.
	 */
	private void openWaveView() {
		 
		onInterrupt();
		fd_notic_layout.setVisibility(View.INVISIBLE);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(body_layout,"TranslationY", 0);
		ObjectAnimator animator = ObjectAnimator.ofFloat(img_yun, "alpha", 1);
		animator.setDuration(500).start();

		ObjectAnimator animator3 = ObjectAnimator.ofFloat(view_bg, "alpha", 1);
		animator3.setDuration(500).start();
		view_bg.setVisibility(View.VISIBLE);
		animator2.setDuration(500).start();

		ObjectAnimator animator4 = ObjectAnimator.ofFloat(layout_sudu, "translationY", -35, 0, 35, 0, -25, 0, 25, 0, -15, 0,15, 0);
		animator4.setDuration(1000);
		animator4.start();

		ObjectAnimator animator5 = ObjectAnimator.ofFloat(layout_fanyi, "translationY", -35, 0, 35, 0, -25, 0, 25, 0, -15,0, 15, 0);
		animator5.setDuration(800);
		animator5.start();

	}

	private void closeWaveView() {
		// Slides the panel down by three quarters of its current height, leaving the top quarter
		// showing.
		int height = (int) (body_layout.getHeight() * 0.75);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(body_layout,
				"TranslationY", height);
		animator2.setDuration(500).start();
		animator2.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Once closed, repeat mode shows the prompt matching how much of the range has
				// been picked. None asks for the start sentence and one asks for the end sentence.
				// Two or more hide the notice and show the play button; passing null makes the
				// empty-text check false, so no playback starts here.
				view_bg.setVisibility(View.GONE);
				img_pz.setVisibility(View.VISIBLE);
				 
				DianDuModeConfig dianDuModeConfig = DianDuManager.getInstance(mContext).getConfig();
				if (dianDuModeConfig.getMode() == 3 && dianDuModeConfig.getFuDuRange() != null) {
					if (dianDuModeConfig.getFuDuRange().size() == 0) {
						setFuduTips("请选择开始句",0);
					} else if (dianDuModeConfig.getFuDuRange().size() == 1) {
						setFuduTips("请选择结束句",0);
					} else if (dianDuModeConfig.getFuDuRange().size() >= 2) {
						setFuduTips(null,View.INVISIBLE);
					}
				}
				// img_pz and play slide up into place from one button height below.
				ObjectAnimator animator = ObjectAnimator.ofFloat(img_pz, "TranslationY", img_pz.getHeight(), 0);
				animator.setDuration(300).start();

				ObjectAnimator animator1 = ObjectAnimator.ofFloat(play, "TranslationY", play.getHeight(), 0);
				animator1.setDuration(300).start();

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		ObjectAnimator animator = ObjectAnimator.ofFloat(img_yun, "alpha", 0);
		animator.setDuration(500).start();

		ObjectAnimator animator3 = ObjectAnimator.ofFloat(view_bg, "alpha", 0);
		animator3.setDuration(500).start();

	}

	@Override
	public void setPurchaseTips() {
	    // Debounced by Utils.isFastClick so rapid taps open one payment flow. Playback stops and
	    // the ingroeUIPay preference is stored as "false". The request is tagged "DianDu" so the
	    // PayAuthorityMsg handler picks up its result.
	    if(!Utils.isFastClick()){
		onInterrupt();
		SharedPreferencesUtils.sharePreSave(this, "ingroeUIPay", "false");
		 new PayActionDo(this).doPayOptionResult("DianDu");
	    }
	}

	/**
	 * Switches read mode with a highlight, img_yd, that slides to the clicked button. Any picked
	 * repeat range and the page's play progress are cleared first.
	 */
	private void AnimatImgYD(View view, int mode) {
		
		img_pz.setSelected(false);
		DianDuManager.getInstance(mContext).clearFuDuPosition();
		if(currentPage!=null){
			currentPage.setPlayIndex(0);
			currentPage.clearFuDuLocation();
			currentPage.invalidate();
		}
		
		int[] location = new int[2];
		img_yd.getLocationOnScreen(location);

		int[] location1 = new int[2];
		view.getLocationOnScreen(location1);

		AnimatorSet set = new AnimatorSet();
		ObjectAnimator do1 = null;
		ObjectAnimator do2 = null;
		ObjectAnimator do3 = null;
		img_yd.setImageResource(cont_img[mode - 1]);
		img_yd.setVisibility(View.VISIBLE);
		int modes = DianDuManager.getInstance(mContext).getConfig().getMode();
		// Same row as the highlight: clicking the active mode turns it off through updateMode, and
		// with no mode set, clicking the last clicked button selects it at once. Otherwise the
		// highlight slides in from its left or right side, depending on whether the new mode is
		// lower or higher than the current mode, or than the last click when no mode is set.
		if (location1[1] == location[1]) {
			if (mode == modes) {
				img_yd.setVisibility(View.GONE);
				updateMode(view, mode);
				closeWaveView();
				return;
			} else if (modes == 0 && mode == lastIndex) {
				img_yd.setVisibility(View.GONE);
				view.setSelected(true);
				DianDuManager.getInstance(mContext).setMode(mode);
				setPlayBtnState(mode);
				img_pz.setImageResource(img_PZ[mode]);
				closeWaveView();
				return;
			} else if ((modes == 0 && mode < lastIndex) || mode < modes) {
				do1 = ObjectAnimator.ofFloat(img_yd, "translationX",
						location[0] - img_yd.getWidth(), location1[0]);
			} else if ((modes == 0 && mode > lastIndex) || mode > modes) {
				do1 = ObjectAnimator.ofFloat(img_yd, "translationX",
						location[0] + img_yd.getWidth(), location1[0]);
			}
		} else {
			// Different row: the highlight moves vertically by the row gap and horizontally at the
			// same time.
			do2 = ObjectAnimator.ofFloat(img_yd, "translationY",
					location1[1] - location[1]);
			do3 = ObjectAnimator.ofFloat(img_yd, "translationX",
					location[0] - img_yd.getWidth(), location1[0]);
		}
		// All buttons stay deselected during the slide; index 6 matches none.
		upDateImgBG(6);
		set.setDuration(500);
		set.setTarget(img_yd);
		// On the same-row path one of the branches above always sets do1, since equal, lower and
		// higher modes are all covered.
		if (do2 == null) {
			set.playTogether(do1);
		} else {
			set.playTogether(do3, do2);
		}
		set.start();
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The new mode is committed only after the slide ends: the button is selected, the
				// mode saved, the play and panel icons updated, and the panel closed.
				view.setSelected(true);
				DianDuManager.getInstance(mContext).setMode(mode);
				setPlayBtnState(mode);
				img_pz.setImageResource(img_PZ[mode]);
				closeWaveView();
				img_yd.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	/**
	 * One 5-second step of the looping hint: it moves view and img_pz to translationY f1 and fades
	 * view and gifView_before to alpha f2. Only these sets register the activity as listener, so
	 * the activity's onAnimationEnd fires only for them.
	 */
	private void AnimationControal(View view,float f1,float f2) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator do1 = ObjectAnimator.ofFloat(view, "translationY", f1);
		ObjectAnimator do2 = ObjectAnimator.ofFloat(img_pz, "translationY", f1);
		ObjectAnimator do3 = ObjectAnimator.ofFloat(gifView_before, "alpha", f2);
		ObjectAnimator do4 = ObjectAnimator.ofFloat(view, "alpha", f2);
 
		set.setDuration(5000);
		set.setTarget(view);
		set.playTogether(do1,do2,do3,do4);
		set.start();
		set.addListener(this);
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Alternates the targets. After the first (20, 0.8) step, an even count goes to (-20, 1.0)
		// and an odd count back to (20, 0.8), so the buttons bob for as long as the screen lives.
		if(AnimationIndex%2 == 0){
			AnimationControal(play, -20, 1.0f);
		}else{
			AnimationControal(play, 20, 0.8f);
		}
		AnimationIndex ++ ;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

}
