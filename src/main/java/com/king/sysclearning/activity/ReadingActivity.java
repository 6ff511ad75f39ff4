/*
 * Point-reading viewer that pages through a book's module pages and can move across its catalogue
 * chapters. It gets a ReadingEventMsg, either as a sticky EventBus event or rebuilt from saved
 * state. It parses the catalogue JSON into a two-level list, finds the current first- and
 * second-level indexes, and builds the ViewPager adapter. When the user swipes past the first or
 * last page, the indexes step to the neighbouring catalogue entry. That module is then loaded from
 * the database or through LoadPointReadResource, and the result returns as handler messages that
 * either add pages or undo the index step. Full-page auto reading is chained through delayed
 * handler messages, and the play button's Boolean tag holds whether it is on.
 */
package com.king.sysclearning.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.adapter.ReadingPagerAdapter;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.bean.CatalogueInfor;
import com.king.sysclearning.bean.ModularAssociated;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.bean.PointReadPage;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.bean.SecondCatalogueInfor;
import com.king.sysclearning.dao.ModularInforDao;
import com.king.sysclearning.utils.Constant;
import com.king.sysclearning.utils.LoadPointReadResource;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.ResolutionUtil;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.StatisticsTimeAgent;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.PageLayout;
import com.king.sysclearning.widght.ReadingViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class ReadingActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener{
	
	private static final String TAG = "ReadingActivity";
	
	private ReadingViewPager readingPage;	//页面显示组件
	private ImageButton playAll; //全屏播放
	/**页面适配*/
	private ResolutionUtil resolutionUtil;
	
	private ReadingPagerAdapter adapter;	//view pager数据适配器
	private Handler handler;	//消息处理机
	
	private List<CatalogueInfor> catalogueInfors;	//目录列表
	private JSONArray catalogueArray;	//json格式的目录资源
	private ModularInfor modularInfor; //记录模块资源，方便在活动生命周期销毁时保存相关信息
	private ModularInforDao modularInforDao;
	private ModularAssociated associated;	//关联目录与模块信息
	/**
	 * The catalogue position of the module being read. acrossCatalogue moves it ahead of loading,
	 * and refreshTitleDisplay resets it from the visible page.
	 */
	private int stairIndex = 0;	//记录图文资源所在一级条目下标
	private int secondaryIndex  = 0;	//记录图文资源所在二级条目下标
	/**
	 * True means forward (swipe left), false means backward. The handler reads it again when an
	 * asynchronous load finishes.
	 */
	private boolean direction;	//翻页滑动的方向
	
	private String stairTitle;	//记录当前显示的一级条目标题
	private String secondaryTitle;	//记录当前显示的二级条目标题
	private List<String> modeStrs;	//模式数组
	
	private PageLayout currentPage; //当前显示的view pager
	//顶部区域，显示页面的标题,返回图标
	private ImageButton back;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//透明状态栏
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		//去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		modularInforDao = new ModularInforDao();
		
		//使用代码设置屏幕常亮
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_reading);
		// When the activity is restored, the event is rebuilt from the saved bundle and handled
		// directly, so a restored instance never registers with EventBus.
		if(savedInstanceState != null){
			String temp = savedInstanceState.getString("CatalogueArray");
			modularInfor = (ModularInfor) savedInstanceState.getSerializable("moduleName");
			try {
				catalogueArray = new JSONArray(temp);
				ReadingEventMsg recieve = new ReadingEventMsg();
				recieve.setCatalogueArray(catalogueArray);
				recieve.setModularInfor(modularInfor);
				onMessageEvent(recieve);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			EventBus.getDefault().register(this);
		}
		
	}
	
	
	/**
	 * The order matters: getData sets associated, createHandler must run before initialize because
	 * the adapter is built with the handler, and initialize reads both.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ReadingEventMsg event) {
		getData(event);
		createHandler();
		initialize();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatisticsTimeAgent.setStatisticsTime(this, 1);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatisticsTimeAgent.setStatisticsTime(this, 2);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Stops audio and clears any pending auto-read messages so nothing fires after the
		// activity is gone.
		resetAutoPlay();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("moduleName", modularInfor);
		outState.putString("CatalogueArray", catalogueArray.toString());
	}
	
	
	/**
	 * 初始化组件对象
	 */
	private void initialize(){
		// Mode starts at 0, which is whole-page reading; message 1048611 only turns pages in that
		// mode.
		modeStrs = Arrays.asList(getResources().getStringArray(R.array.reading_module));
		//初始化模式数据
		mode = 0;
		
		back = (ImageButton) findViewById(R.id.ib_back);
		title = (TextView) findViewById(R.id.tv_title);

		readingPage = (ReadingViewPager) findViewById(R.id.rvp_reading_page);
		adapter = new ReadingPagerAdapter(this, readingPage, associated, handler);
		readingPage.setAdapter(adapter);
		readingPage.setCurrentItem(0, false);
		// Up to three pages on each side are kept alive, so findViewById by item index can still
		// find nearby pages.
		readingPage.setOffscreenPageLimit(3);
		
		
		playAll = (ImageButton) findViewById(R.id.ib_reading_play);
		
		//页面适配
		resolutionUtil = new ResolutionUtil(this);
		// If the page at full screen width would be too tall, its width is taken from the height
		// scale instead, and it is centred with the top and bottom margins from ResolutionUtil.
		if(!resolutionUtil.ifWidthScaleMIn()){
			Log.e(TAG,"书页宽度满屏时屏幕高度不够显示书页，此时以高度伸缩比为基准");
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(resolutionUtil.getPageWidthByHeightScale(),RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.topMargin = resolutionUtil.getPageTopMargin();
			layoutParams.bottomMargin = resolutionUtil.getPageBottomMargin();
			readingPage.setLayoutParams(layoutParams);
			
		}
				
		back.setOnClickListener(this);
		// A false tag means auto play is off. The handler, onClick and resetAutoPlay cast this tag
		// to Boolean, so it must be set before any of them run.
		playAll.setTag(false);
		
		playAll.setOnClickListener(this);
		
		readingPage.setOnPageChangeListener(this);

		title.setText(Utils.organizeTitle(modularInfor.getFirstTitle(), modularInfor.getSecondTitle()));
		
		readingPage.setOnTouchListener(this);
	}

	/**
	 * 创建消息处理机
	 */
	private void createHandler(){
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					// A page view is found by an id equal to its item index; if the view is not
					// built yet, auto reading is skipped for this message.
					case 1048610://启动自动朗读延迟
						//启动自动朗读
						View currentView = readingPage.findViewById(readingPage.getCurrentItem());
						if(currentView != null){	//查看是否已经找到对应的view对象
							currentPage = (PageLayout) currentView.getTag();
							currentPage.autoReading();
						}
						break;
					
					case 1048611://自动朗读翻到下一页
						// This turns to the next page only in whole-page mode and only while a
						// later page exists. On the last page, or in any other mode, auto play is
						// stopped instead.
						if(mode == 0){
							if(readingPage.getCurrentItem() < adapter.getCount()-1){
								readingPage.setCurrentItem(readingPage.getCurrentItem()+1, true);
							}else{
								resetAutoPlay();
							}
						}else{
							resetAutoPlay();
						}
						break;
					
					// Turns off the play state and drops pending auto-read messages, but unlike
					// resetAutoPlay it does not stop the media or remove the page frame.
					case 1048612://重置自动播放
						if((Boolean) playAll.getTag()){
							playAll.setTag(false);
							playAll.setBackgroundResource(R.drawable.bg_button_play);
							handler.removeMessages(1048610);
							handler.removeMessages(1048611);
						}
						break;
						
					// msg.obj holds the ModularInfor that was loaded. Its pages are added on the
					// side given by the current swipe direction.
					case 1048625://书页资源准备完成
						//模块替换，上一、下一页没有找到对应view对象，需要在此重置当前页
						//重新获取资源后，需要更新osmodel、catalogue等信息，为目录页面显示记录当前页资源提供准确数据
						modularInfor = (ModularInfor) msg.obj;
						adapter.addData(new ModularAssociated(stairIndex, secondaryIndex, modularInfor), direction);
						break;
					case 1048626://没有书页资源，恢复索引
						// acrossCatalogue has already moved the indexes, so stepping the opposite
						// way undoes the move. For example, going forward from stair 2, secondary
						// 3 (the last of 4) gave stair 3, secondary 0; going backward then gives
						// stair 2, secondary 4-1=3 again.
						restoreIndex(!direction);
						break;
					case 1048627://刷新当前显示的标题名称
						refreshTitleDisplay();
						break;

					default:
						break;
				}
			}
		};
	}
	
	/**
	 * 获取参数数据
	 */
	private void getData(ReadingEventMsg event){
		modularInfor = event.getModularInfor();
		catalogueArray = event.getCatalogueArray();
		// Catalogue entries are found with indexOf against objects built from just the ID, so
		// matching depends on those classes' equals. If the first-level ID is missing, stairIndex
		// becomes -1 and secondaryIndex keeps its previous value.
		catalogueInfors = new Gson().fromJson(catalogueArray.toString(), new TypeToken<List<CatalogueInfor>>() {}.getType());
		stairIndex = catalogueInfors.indexOf(new CatalogueInfor(modularInfor.getFirstTitleID()));
		if(stairIndex>=0){
			CatalogueInfor stairInfor =  catalogueInfors.get(stairIndex);
			if(stairInfor != null && stairInfor.getConfiglist() != null){
				secondaryIndex = stairInfor.getConfiglist().indexOf(new SecondCatalogueInfor(modularInfor.getSecondTitleID()));
			}
		}
		associated = new ModularAssociated(stairIndex, secondaryIndex, modularInfor);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ib_back:
				finish();
				break;
			//全屏播放
			case R.id.ib_reading_play:
				// The tag switches between playing and stopped. Stopping clears pending messages
				// and audio and resets the current page; starting resets the page so reading
				// begins from the start.
				if((boolean)v.getTag()){
					v.setTag(false);
					v.setBackgroundResource(R.drawable.bg_button_play);
					handler.removeMessages(1048610);
					handler.removeMessages(1048611);
					MediaPlayerUtil.stop();
					currentPage.removeFrame();
					currentPage.reset();
				}else{
					Statistics.onEvent(this, "btn_diandu_play");
					v.setTag(true);
					v.setBackgroundResource(R.drawable.bg_button_pause);
					//启动自动朗读
					View currentView = readingPage.findViewById(readingPage.getCurrentItem());
					if(currentView != null){	//查看是否已经找到对应的view对象
						currentPage = (PageLayout) currentView.getTag();
						currentPage.reset();	//每次启动自动播放都是重置时依顺序朗读，与单个朗读有区别
						currentPage.autoReading();
					}
				}
				break;
		}
	}

	//不实现
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		//滑动过程中，禁止播放按钮
		if(arg0 == ViewPager.SCROLL_STATE_DRAGGING){
			playAll.setEnabled(false);
		}else{
			playAll.setEnabled(true);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// The title, and with it the indexes, follow the page now visible, which may belong to a
		// different catalogue entry than before.
		refreshTitleDisplay();
	
		
		//获取当前显示的view对象，重置为封面
		View currentView = readingPage.findViewById(readingPage.getCurrentItem());
		if(currentView != null){	//查看是否已经找到对应的view对象
			currentPage = (PageLayout) currentView.getTag();
			currentPage.reset();
		}
		
		//全屏播放状态下，滑动页面启动延迟朗读
		if((Boolean) playAll.getTag()){
			// In auto play, a newly shown page starts reading after 1000 ms through message
			// 1048610.
			handler.sendEmptyMessageDelayed(1048610, 1000);
		}

		
	
		
	}
	
	/**
	 * 刷新当前显示的标题
	 */
	private void refreshTitleDisplay(){
		// The indexes come from the adapter's current PointReadPage, which overwrites any values
		// acrossCatalogue set earlier.
		stairIndex = ((PointReadPage)adapter.getCurrentItem()).getStairIndex();
		secondaryIndex = ((PointReadPage)adapter.getCurrentItem()).getSecondaryIndex();
		
		if(catalogueInfors.get(stairIndex)!=null){
			stairTitle = catalogueInfors.get(stairIndex).getFirstTitle();
		}else{
			stairTitle = null;
		}
		
		// When a first-level entry has no second-level list, the title uses only the first-level
		// name.
		if(catalogueInfors.get(stairIndex).getConfiglist() != null
				&& catalogueInfors.get(stairIndex).getConfiglist().size() >0 ){
			secondaryTitle = catalogueInfors.get(stairIndex).getConfiglist().get(secondaryIndex).getSecondTitle();
		}else{
			secondaryTitle = null;
		}
		
		title.setText(Utils.organizeTitle(stairTitle, secondaryTitle));
	}
	
	/**
	 *	停止并重置自动播放
	 */
	private void resetAutoPlay(){
		MediaPlayerUtil.stop();
		// The null check covers calls made before initialize has run, such as onDestroy before any
		// event arrived.
		if(playAll != null && (Boolean) playAll.getTag()){
			playAll.setTag(false);
			playAll.setBackgroundResource(R.drawable.bg_button_play);
			handler.removeMessages(1048610);
			handler.removeMessages(1048611);
			currentPage.removeFrame();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is routed through the back button's click so that it finishes the same way; only
		// back is consumed here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(back != null){
				back.performClick();
			}
			result = true;
		}else{
			result = false;
		}
		return result;
	}

	/**
	 * Touch-down position, compared on release to tell the swipe direction.
	 */
	float downX = 0;
	float downY = 0;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN://按下
			downX = event.getX();
			downY = event.getY();
			Log.d(TAG,"downX:"+downX);
			break;
		case MotionEvent.ACTION_UP:
			Log.d(TAG,"event.getX():"+event.getX());
			Log.d(TAG,"event.getX()-downX="+ (event.getX()-downX));
			
			//向右滑动
			if (event.getX()-downX > 10) {
				resetAutoPlay();
				direction = false;
				if(readingPage.getCurrentItem() == 0){
					Log.e(TAG, "翻到前面没有内容了");
					acrossCatalogue(direction);
				}
				break;
			} else if(event.getX()-downX < -10){
				resetAutoPlay();
				direction = true;
				Log.e(TAG, "readingPage.getCurrentItem(): "+readingPage.getCurrentItem());
				Log.e(TAG, "adapter.getCount() - 1: "+(adapter.getCount() - 1));
				if(readingPage.getCurrentItem() == adapter.getCount() - 1){
					Log.e(TAG, "翻到后面没有内容了");
					acrossCatalogue(direction);
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the touch to the ViewPager, so normal paging still happens.
		return false;
	}
	
	/**
	 * 跨返回查找资源
	 * @param direction 方向
	 */
	private synchronized void acrossCatalogue(boolean direction){
		if(direction){	//加载后面的页面
			if(catalogueInfors.get(stairIndex).getConfiglist()!=null
			 && catalogueInfors.get(stairIndex).getConfiglist().size() != 0){ //非空
				if(secondaryIndex < catalogueInfors.get(stairIndex).getConfiglist().size()-1){
					secondaryIndex++;
					getPageResource(direction);
				}else if(stairIndex < catalogueInfors.size()-1){
					stairIndex++;
					secondaryIndex = 0;
					getPageResource(direction);
				}
			}else{	//全为空
				if(stairIndex < catalogueInfors.size()-1){
					stairIndex++;
					secondaryIndex = 0;
					getPageResource(direction);
				}
			}
		}else{	//加载前面的页面
			if(catalogueInfors.get(stairIndex).getConfiglist()!=null
					&& catalogueInfors.get(stairIndex).getConfiglist().size() != 0){ //非空
				if(secondaryIndex > 0){
					secondaryIndex--;
					getPageResource(direction);
				}else if(stairIndex > 0){
					stairIndex--;
					if(catalogueInfors.get(stairIndex).getConfiglist()!=null
							&& catalogueInfors.get(stairIndex).getConfiglist().size() != 0){
						secondaryIndex = catalogueInfors.get(stairIndex).getConfiglist().size()-1;	//为当前目录下最后一个书页
					}else{
						secondaryIndex = 0;
					}
					
					getPageResource(direction);
				}
			}else{	//全为空
				if(stairIndex > 0){
					stairIndex--;
					if(catalogueInfors.get(stairIndex).getConfiglist()!=null
							&& catalogueInfors.get(stairIndex).getConfiglist().size() != 0){
						secondaryIndex = catalogueInfors.get(stairIndex).getConfiglist().size()-1;
					}else{ 
						secondaryIndex = 0;
					}
					
					getPageResource(direction);
				}
			}
		}
	}
		
	/**
	 * 获取资源
	 * 查询数据库找到对应的资源
	 */
	private synchronized void getPageResource(boolean direction){
		String acrossStairID;
		String acrossSecondaryID;
		// A first-level entry without second-level items is looked up with a null second-level ID.
		if(catalogueInfors.get(stairIndex).getConfiglist() != null
			&& catalogueInfors.get(stairIndex).getConfiglist().size() > 0){
			acrossStairID = catalogueInfors.get(stairIndex).getFirstTitileID();
			acrossSecondaryID = catalogueInfors.get(stairIndex).getConfiglist().get(secondaryIndex).getSecondTitleID();
		}else{
			acrossStairID = catalogueInfors.get(stairIndex).getFirstTitileID();
			acrossSecondaryID = null;
		}

		// The database is searched by book and the new catalogue IDs, and only the module whose ID
		// equals Constant.MODULAR_ID[0] is used.
		List<ModularInfor> gets = modularInforDao.getList(new ModularInfor(modularInfor.getBookID(), acrossStairID, acrossSecondaryID));
		if(gets != null && gets.size()>0){
			//找出所需模块
			ModularInfor found = null;
			for (ModularInfor temp : gets) {
				if(temp.getModuleID().equals(Constant.MODULAR_ID[0])){
					found = temp;
					break;
				}
			}
			// If nothing is found, the resource is loaded by its IDs. If a module is found and
			// already unzipped, its pages are added at once. If it still needs unzipping, it is
			// loaded from that record. The loads report back through the handler.
			if(found == null){
				new LoadPointReadResource(this, modularInfor.getBookID(), acrossStairID, acrossSecondaryID, handler);
			}else if(found.getUnzipFileName() != null){	//文件已经解压
				modularInfor = found;
				adapter.addData(new ModularAssociated(stairIndex, secondaryIndex, modularInfor), direction);
			}else{
				//需要解压文件
				modularInfor = found;
				new LoadPointReadResource(this, modularInfor, handler);
			} 
		}else{
			new LoadPointReadResource(this, modularInfor.getBookID(), acrossStairID, acrossSecondaryID, handler);
		}
	}
	
	/**
	 * 没有可显示内容，恢复索引
	 * @param direction 跨章节方向，如果为true，则为向前
	 */
	private synchronized void restoreIndex(boolean direction){
		// Moves the indexes with the same rules as acrossCatalogue but loads nothing; the caller
		// passes the opposite direction to undo a failed step.
		if(direction){	//加载后面的页面
			if(catalogueInfors.get(stairIndex).getConfiglist()!=null
			 && catalogueInfors.get(stairIndex).getConfiglist().size() != 0){ //非空
				if(secondaryIndex < catalogueInfors.get(stairIndex).getConfiglist().size()-1){
					secondaryIndex++;
				}else if(stairIndex < catalogueInfors.size()-1){
					stairIndex++;
					secondaryIndex = 0;
				}
			}else{	//全为空
				if(stairIndex < catalogueInfors.size()-1){
					stairIndex++;
					secondaryIndex = 0;
				}
			}
		}else{	//加载前面的页面
			if(catalogueInfors.get(stairIndex).getConfiglist()!=null
					&& catalogueInfors.get(stairIndex).getConfiglist().size() != 0){ //非空
				if(secondaryIndex > 0){
					secondaryIndex--;
				}else if(stairIndex > 0){
					stairIndex--;
					if(catalogueInfors.get(stairIndex).getConfiglist()!=null
							&& catalogueInfors.get(stairIndex).getConfiglist().size() != 0){
						secondaryIndex = catalogueInfors.get(stairIndex).getConfiglist().size()-1;	//为当前目录下最后一个书页
					}else{
						secondaryIndex = 0;
					}
				}
			}else{	//全为空
				if(stairIndex > 0){
					stairIndex--;
					if(catalogueInfors.get(stairIndex).getConfiglist()!=null
							&& catalogueInfors.get(stairIndex).getConfiglist().size() != 0){
						secondaryIndex = catalogueInfors.get(stairIndex).getConfiglist().size()-1;
					}else{ 
						secondaryIndex = 0;
					}
				}
			}
		}
	}
	
	/**
	 * 0 means whole-page reading and 1 means single-page reading; handler message 1048611 uses it
	 * to decide whether to turn pages.
	 */
	private int mode;	//模式，0：整页朗读，1：单页朗读
	
	/**
	 * 交错设置单页/整页模式文字显示
	 * @param tv 显示模式的textview对象
	 * @param mode 模式
	 */
	private void setModeDisplay(TextView tv, int mode){
		// The text is the two mode names joined by " / ". In mode 1, the first name and the
		// 3-character separator are blue and the rest is black; for example, names of length 2
		// give blue at 0 to 5 and black from 5 to the end. In other modes, the first name is black
		// and everything after it is blue.
		String text = modeStrs.get(0)+" / "+modeStrs.get(1);
		SpannableString sp = new SpannableString(text);
		if(mode == 1){	//单页
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_color_blue)), 0, modeStrs.get(0).length()+3, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_black)), modeStrs.get(0).length()+3, text.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}else{	//整页
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_black)), 0, modeStrs.get(0).length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_color_blue)), modeStrs.get(0).length(), text.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		tv.setText(sp);
	}
	
}
