/*
 * Shows three pages of VoiceBoxFragment lists in a pager, with a row of three tab labels and a
 * cursor image that slides under them, and an edit mode that shows a delete bar and locks paging.
 * The fragments report back through pCanser: changeDate updates the "selected/total" counter, and
 * upLoad either sends a delete request, ends edit mode, or starts a chain that uploads a video
 * file, then its cover image, then posts the publish record. Both server posts go through one
 * KingSoftHttpManager, and its completion listener tells them apart by tag 1 (delete) and tag 2
 * (publish). The isOpen flag is shared state, kept in step with the "编辑"/"取消" label, the pager
 * scroll lock, the delete bar and the current fragment.
 */
package com.king.sysclearning.dub.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.app.PutObject;
import com.alibaba.sdk.android.oss.app.callback.PutObjectCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.Bean.VoicePraiseBean;
import com.king.sysclearning.dub.adpter.MyFragmentPagerAdapter;
import com.king.sysclearning.dub.base.BaseActivity;
import com.king.sysclearning.dub.fragment.VoiceBoxFragment;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.JSONUtil;
import com.king.sysclearning.dub.utils.KingSoftHttpManager;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.dub.weight.MyPager;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VoiceBoxAty extends FragmentActivity implements View.OnClickListener {

	private String TAG = "VoiceBoxAty";
	
	private MyPager mPager;
	
	/**
	 * Page fragments in page order; the fragment at index i shows page i and is always addressed
	 * with page code i + 1.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	
	private ImageView image;
	private RelativeLayout tv_layout;
	private TextView 	  tv_change;
	private RelativeLayout backLayout;
	private PercentRelativeLayout del_layout;
	
	private TextView tv_del_num;
	
	
	/**
	 * Tab labels indexed like the pager pages, so ChangeTextCol can highlight a label by page
	 * index.
	 */
	private TextView[] textView2  = new TextView[3];
	
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;

	
	
    /**
     * Half of one tab's width, set in InitImage; onPageSelected doubles it to get a full tab
     * width.
     */
    private int offset; 
    /**
     * Last known pager page; most handlers read it again from mPager before they use it.
     */
    private int currIndex;
    private int one = 0;

    private int screenW;// 屏幕宽度

    /**
     * Starting page from the "position" extra, default 0; it is also passed to every fragment.
     */
    public int po;
    
    /**
     * Number of pages; it sets the fragment loop, the cursor width and the cursor's scroll
     * position, while textView2 has its own fixed length of 3.
     */
    private int numSize = 3;
    
    /**
     * While true, paging is locked, tab taps are ignored and the delete bar is shown.
     */
    private boolean isOpen = false;          //是否可以编辑
    
    private KingSoftHttpManager mHttpClient;
    
    /**
     * Last counter text from changeDate, such as "2/5"; setView reuses the total after the slash.
     */
    private String delString = "";
    
    /**
     * Maps a page code (1 to 3) to the total parsed from changeDate; the edit button checks the
     * entry for page code 1.
     */
    private HashMap<Integer, Integer> pageMap = new HashMap<Integer, Integer>();
    
    /**
     * Publish payload, reused across publishes and filled in UploadIMG once both uploads succeed.
     */
    private VoicePraiseBean voicePraiseBean = new VoicePraiseBean();
    /**
     * Recording being published, kept so the tag 2 success handler can remove its item from the
     * current page.
     */
    private VoicePraiseBean sendBean = null;
    
    
    /**
     * File id returned by the video upload, held until the cover upload succeeds and the payload
     * is built.
     */
    private String mp4FileId;
    private String imgFileId;
    
    /**
     * Set to true after a successful publish and passed to the application.
     */
    private boolean isFrush = false;
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		SysApplication app = (SysApplication)getApplication();    //添加当前对象
		// Registers this activity in the application's activity list.
		app.addActivity(this);
		
		setContentView(R.layout.voice_box);
		//获取当前设备信息
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, used to size the tab cursor and to place it while scrolling.
		screenW = dm.widthPixels;
		
		po = getIntent().getIntExtra("position", 0);
		
		initView();
		
		// One fragment per page with page codes 1 to numSize, the shared pCanser callback and the
		// start page.
		for (int i = 0; i< numSize; i++) {
			VoiceBoxFragment fragment = new VoiceBoxFragment();
			fragment.setData(i + 1,pCanser,po);
			fragmentList.add(fragment);
		}
		
		
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		//设置ViewPager默认显示页
		mPager.setCurrentItem(po);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());     //设置ViewPager页面改变监听器
		
		InitImage();
		
		// Highlights the starting tab directly; for example, po = 2 turns the third label white
		// and enlarges it.
		ChangeTextCol(po);
		
	}
	
	
	/**
	 * Creates the HTTP manager and registers its completion listener before any request can be
	 * sent, then looks up the views and wires their clicks to onClick.
	 */
	private void initView() {
		
		mHttpClient = new KingSoftHttpManager(this);
		mHttpClient.setOnQueueCompleteListener(onComplete);
		
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		tv_change = (TextView) findViewById(R.id.tv_change);
		
		tv_layout = (RelativeLayout) findViewById(R.id.tv_layout);
		tv_layout.setOnClickListener(this);
		
		tv4 = (TextView) findViewById(R.id.tv4);
		tv4.setOnClickListener(this);
		textView2[0] = tv4;

		tv5 = (TextView) findViewById(R.id.tv5);
		tv5.setOnClickListener(this);
		textView2[1] = tv5;

		tv6 = (TextView) findViewById(R.id.tv6);
		tv6.setOnClickListener(this);
		textView2[2] = tv6;
		
		mPager = (MyPager) findViewById(R.id.viewpager);
		
		del_layout = (PercentRelativeLayout) findViewById(R.id.del_layout);
		del_layout.setOnClickListener(this);
		
		tv_del_num = (TextView) findViewById(R.id.tv_del_num);
		
	}
	
	/**
	 * Sizes the cursor to one tab and moves its image by half a tab. For example, screenW 1080 and
	 * numSize 3 give a cursor 360 wide and an offset of 180. The numSize > 0 check prevents
	 * division by zero.
	 */
	public void InitImage() {
		image = (ImageView)findViewById(R.id.cursor);

		if (numSize >0) {
			
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(screenW / numSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			image.setLayoutParams(param);
			offset = screenW / (numSize) / 2; 						// 计算偏移量
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			image.setImageMatrix(matrix); 							// 设置动画初始位置
		}
		
		
	}
	
	/**
	 * Turns the label at item white and scales it to 1.1 over 200 ms, and turns the others blue at
	 * scale 1.0. The fragment told its page code is taken from the pager's current item, not from
	 * item.
	 */
	public void ChangeTextCol(int item){
		
		for (int i = 0; i < textView2.length; i++) {
			if (i == item) {
				textView2[i].setVisibility(View.VISIBLE);
				textView2[i].setTextColor(getResources().getColor(R.color.white));
				
				ViewPropertyAnimator.animate(textView2[i]).scaleX(1.1f).setDuration(200);
				ViewPropertyAnimator.animate(textView2[i]).scaleY(1.1f).setDuration(200);
				currIndex = mPager.getCurrentItem();
				VoiceBoxFragment fragment1 =  (VoiceBoxFragment) fragmentList.get(currIndex);
				if (fragment1!=null) {
					
					fragment1.setCode(currIndex+1);
				}
			} else	{
				
				textView2[i].setTextColor(getResources().getColor(R.color.blue_voice));
				
				ViewPropertyAnimator.animate(textView2[i]).scaleX(1.0f).setDuration(200);
				ViewPropertyAnimator.animate(textView2[i]).scaleY(1.0f).setDuration(200);
			}
		}
	}
	
	
	
	/**
	 * ViewPager切换监听事件
	 * */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			 
			// A full tab width; for example, offset 180 gives 360.
			one = offset * 2;// 页卡1 -> 页卡2 偏移量
			
			Animation animation = new TranslateAnimation(currIndex * one, one * position, 0, 0);
			// currIndex is read by the animation above before it is overwritten with the new page.
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);			
			
			ChangeTextCol(currIndex);
			mPager.setCurrentItem(position);
			// currIndex is read again from the pager, so the fragment told its page code below is
			// the one actually shown.
			currIndex = mPager.getCurrentItem();
			
			VoiceBoxFragment fragment1 =  (VoiceBoxFragment) fragmentList.get(currIndex);
			if (fragment1!=null) {
				
				fragment1.setCode(currIndex+1);
			}
		}
		

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			// Tab width times page, plus one third of the swipe pixels, because a full-screen
			// swipe moves the cursor by one tab. Example: screenW 1080, position 1, 540 pixels
			// gives 360 + 180 = 540. Both divisions are integer divisions.
			float tagerX = screenW / numSize * position + (positionOffsetPixels) / numSize;

			// Zero duration, so the cursor follows the finger without lag.
			ViewPropertyAnimator.animate(image).translationX(tagerX).setDuration(0);
		}
	}
	 
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.back_layout:				
					// Back opens MainActivity and finishes this one, with a slide-right transition
					// on API level 5 or newer.
					intent = new Intent(VoiceBoxAty.this,MainActivity.class);
					startActivity(intent);
					finish();
					if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_right_out);
					}
				break;
			case R.id.tv4:
				
				// Tab taps change page only outside edit mode, which matches the paging lock.
				if (!isOpen)
					mPager.setCurrentItem(0);
				
				break;
			case R.id.tv5:
				
				if (!isOpen)
					mPager.setCurrentItem(1);
				
				break;
			case R.id.tv6:
				
				if (!isOpen)	
					mPager.setCurrentItem(2);
				
				break;
			case R.id.tv_layout:				//编辑
				currIndex = mPager.getCurrentItem();	
			
			// On the first page, the toggle is refused only when pageMap holds a total of 0 for
			// page code 1; if there is no entry, the check passes.
			if (currIndex == 0) {
				
				if (pageMap.get(currIndex + 1)!=null&&pageMap.get(currIndex+1) == 0) {
					
					Toast_Util.ToastString(VoiceBoxAty.this, getResources().getString(R.string.no_data));
					return;
				}
				
			}else {
				
				currIndex = mPager.getCurrentItem();	
				VoiceBoxFragment fragment1 =  (VoiceBoxFragment) fragmentList.get(currIndex);
				HashMap<Integer, ArrayList<VoicePraiseBean>> dateMap = null;
				if (fragment1!=null) {
					
					dateMap = fragment1.getDateMap();
					
					// On other pages, the fragment's data map must hold a non-empty list under the
					// page code, or the toggle stops with a no-data toast.
					if (dateMap==null|| dateMap.get(currIndex+1)==null||dateMap.get(currIndex+1).size()==0) {
						Toast_Util.ToastString(VoiceBoxAty.this, getResources().getString(R.string.no_data));	
						return;
					}
				}
			}
				
				// Flips edit mode and keeps the label, the pager lock, the delete bar and the
				// current fragment in step.
				if (!isOpen) {
					
					tv_change.setText("取消");
					isOpen = true;
					mPager.setNoScroll(isOpen);
				}else {
					
					tv_change.setText("编辑");
					isOpen = false;
					mPager.setNoScroll(isOpen);
				}
				setView(isOpen);
				
				currIndex = mPager.getCurrentItem();	
				VoiceBoxFragment fragment1 =  (VoiceBoxFragment) fragmentList.get(currIndex);
				if (fragment1!=null) {
					
					fragment1.setOpen(currIndex + 1,isOpen);
				}
				
				
				
			break;
			case R.id.del_layout:
				currIndex = mPager.getCurrentItem();	
				VoiceBoxFragment fragment5 =  (VoiceBoxFragment) fragmentList.get(currIndex);
				if (fragment5!=null) {
					
					// The current fragment is asked to delete, keyed by its page code.
					fragment5.delDate(currIndex+1);
				}
				
				break;
			default:
				
				
			break;
			
		}
		
	}
	
	
	/**
	 * Callback given to every fragment. upLoad branches on the "type" extra, which defaults to 1.
	 */
	private BaseActivity.PostOrCanser pCanser = new BaseActivity.PostOrCanser() {
		
		@Override
		public void upLoad(Intent intent) {
			int type = intent.getIntExtra("type", 1);
			String idString = intent.getStringExtra("id");
			
			HashMap<String, String> mapPost = new HashMap<String, String>();
			HashMap<String, String> orderMap = new HashMap<String, String>();
			
			switch (type) {
			case 1:
				
				// Type 1 is a delete: UserID, State and IDStr are wrapped as JSON under "Data" and
				// posted to DELLIST with tag 1. A missing "id" is sent as the text "null", because
				// of the string concatenation.
				int State = intent.getIntExtra("State", 0);
				
				String url = HttpLoc.HTTP_HEAD + HttpLoc.DELLIST;
				String userID = Utils.sharePreGet(VoiceBoxAty.this, "UserID");
				
    			mapPost.put("UserID", userID);
    			
    			mapPost.put("State", "" + State);
    			mapPost.put("IDStr", "" + idString);

    			String jsoString = JSONUtil.convertObjectToJSONData(mapPost);
    			System.out.println("jsoStr ==> " + jsoString);
    			orderMap.put("Data", jsoString);
    			
    			S_DialogUtil.showProgressDialogCancel(VoiceBoxAty.this);
    			mHttpClient.startQueuePost(url, orderMap,1);
				
				break;
				
			case 2:
				// Type 2 leaves edit mode. The delete bar slides out only when "isRun" is 0, which
				// is also the default.
				tv_change.setText("编辑");
				isOpen = false;
				mPager.setNoScroll(isOpen);
				
				int isRun = intent.getIntExtra("isRun",0);
				
				if (isRun == 0) {
					
					setView(isOpen);
				}
				
				break;
			
			case 3:
				
				// Type 3 publishes a recording: the serialized bean is kept in sendBean, and the
				// video upload starts only when the bean has an item bean.
				sendBean = (VoicePraiseBean) intent.getSerializableExtra("Bean");
			
				if (sendBean!=null) {
					
					VoiceItemBean itemBean = sendBean.getItemBean();
					
					if (itemBean!=null) {
						
						upLoadMP4(itemBean);
					}
					
				}
				break;
			default:
				
				break;
			}
			
			
		}
		
		@Override
		public void Post() {
			

		}

		@Override
		public void Canser() {
			

		}

		@Override
		public void changeDate(int index, String info) {
			
			// info must contain a "/", because the part after it is parsed as an integer. For
			// example, "2/5" shows 2/5 and stores 5 under index.
			delString = info;
			tv_del_num.setText("" + info);
			
			String num = delString.split("/")[1];
			
			if (num!=null) {
				
				pageMap.put(index, Integer.parseInt(num));
			}
			
		}
	};
	
	
	
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Starts as true, so the event counts as handled when back only closes edit mode.
		boolean isRunBoolean = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			String num = "" + tv_del_num.getText();
			
			// When the counter reads "0/0", back goes straight to the default handling and skips
			// the edit-mode exit.
			if (num!=null&&num.equals("0/0")) {
				isRunBoolean = super.onKeyDown(key, event);
			}else {
				
				// In edit mode, back only leaves edit mode and tells the current fragment, then
				// the event is consumed.
				if (isOpen) {
					
					isOpen = false;
					tv_change.setText("编辑");
					mPager.setNoScroll(isOpen);
					setView(isOpen);
					
					currIndex = mPager.getCurrentItem();	
					VoiceBoxFragment fragment42 =  (VoiceBoxFragment) fragmentList.get(currIndex);
					if (fragment42!=null) {
						
						fragment42.setOpen(currIndex + 1,isOpen);
					}
					
				}else {
					
					// Outside edit mode, the result, start and my-voice activities are removed
					// from the application's list before the default back handling.
					SysApplication.getInstance().popOneActivity(ReultVoiceAty.class);
					SysApplication.getInstance().popOneActivity(StartAty.class);
					SysApplication.getInstance().popOneActivity(MyVoiceAty.class);
					
					isRunBoolean = super.onKeyDown(key, event);
				}
			}
		}else  {
			
			isRunBoolean = super.onKeyDown(key, event);
		}
		
		return isRunBoolean;
	}
	
	
	/**
	 * Slides the delete bar in when sp is true, and out otherwise.
	 */
	private void setView(boolean sp) {

		Animation slide;
		if (sp) {
			slide = AnimationUtils.loadAnimation(this, R.anim.down_in);
			del_layout.startAnimation(slide);
			slide.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					// Made visible when the slide-in starts, so the bar is seen while it animates.
					del_layout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});

		} else {

			slide = AnimationUtils.loadAnimation(this, R.anim.down_out);
			del_layout.startAnimation(slide);

			slide.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Hidden only after the slide-out ends, so the animation stays visible.
					del_layout.setVisibility(View.GONE);
					
					// Resets the selected count but keeps the total, so "2/5" becomes "0/5".
					String[] parts = delString.split("/");
					// Before any changeDate call, delString is empty, so the split gives a single
					// part and the text is left unchanged.
					if (parts.length > 1) {
						tv_del_num.setText("0/"+ parts[1]);
					}
				}
			});

		}
	}
	
	
	//上传mp4
	private void upLoadMP4(final VoiceItemBean itemBean) {
		
		// This progress dialog is dismissed by either failure callback or by the HTTP completion
		// handler.
		S_DialogUtil.showProgressDialog(this);
		
		if (itemBean!=null) {
			
			// Uploads the local file at the play URL. On success it stores the returned file id
			// and chains the cover upload, so the publish post carries both ids.
			new PutObject(this,itemBean.getPlayURL() ,new PutObjectCallback() {
	    		
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result, String fileId) {
					
					mp4FileId = fileId;
					UploadIMG(itemBean);							
				}
				
				@Override
				public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

				}
				
				@Override
				public void onFailure(ClientException clientExcepion, 
						ServiceException serviceException, IOException ioException) {
				
					S_DialogUtil.dismissDialog();
					
					BaseActivity.ShowToast(VoiceBoxAty.this, "上传视频失败");
					
				}
			}).assyncLocalFile();
			
		}
		
	
	}
	
	
	
	
	
	
	
	
	/**
	 * Uploads the cover from head source + video number + "/" + cover name. On success it builds
	 * the publish payload with the stored video id and the new cover id, then posts it with tag 2.
	 */
	public void UploadIMG(final VoiceItemBean itemBean){
		
		if (itemBean!=null) {
			
			
			String pString = "";
			
				pString = itemBean.getHeadSource()+ itemBean.getVideoNumber()   + "/";
			
			new PutObject(this, pString + itemBean.getVideoCover(),new PutObjectCallback() {
				
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result, String fileId) {
					
					HashMap<String, String> mapPost = new HashMap<String, String>();
					voicePraiseBean.setAppID(Configure.AppID);
					String userID = Utils.sharePreGet(VoiceBoxAty.this, "UserID");
					voicePraiseBean.setUserId(userID);
					voicePraiseBean.setBookID(itemBean.getBookID());
					voicePraiseBean.setVideoID(itemBean.getID());
					voicePraiseBean.setVideoFileId(mp4FileId);        //mp4 文件id
					
					ArrayList<VoicePraiseBean.VoiceaAhievementBean> list = new ArrayList<VoicePraiseBean.VoiceaAhievementBean>();
					
					float totalScore = 0f;
					
					ArrayList<VoiceItemBean.TlackBean> tlackBeans = itemBean.getChildren();
					if (tlackBeans!=null) {
						
						// Each dialogue score becomes one entry, and the total score is their
						// average; for example, 80, 90 and 100 give 270 / 3 = 90.
						for (int i = 0; i < tlackBeans.size(); i++) {
							
							totalScore += tlackBeans.get(i).getScore();
							VoicePraiseBean.VoiceaAhievementBean cAhievementBean = new VoicePraiseBean.VoiceaAhievementBean();
							cAhievementBean.setDialogueScore(tlackBeans.get(i).getScore());
							list.add(cAhievementBean);
						}
						
						voicePraiseBean.setTotalScore(totalScore/tlackBeans.size());
						voicePraiseBean.setChildren(list);
					}
					
					// The cover upload's file id is stored as the image address.
					voicePraiseBean.setVideoImageAddress(fileId);          //cover
					voicePraiseBean.setState(1);
					voicePraiseBean.setVersionType(2);
					voicePraiseBean.setVideoNumber(itemBean.getVideoNumber());
					voicePraiseBean.setVideoType(itemBean.getVideoType());
					voicePraiseBean.setVideoReleaseAddress("241ea176-fce7-4bd7-a65f-a7978aac1cd2");
					voicePraiseBean.setIsEnableOss(1);
					
					   String jsonString = JSONUtil.convertObjectToJSONData(voicePraiseBean);
					   BaseActivity.Ilog(TAG, "onSuccess post => " + jsonString);
					   mapPost.put("Data", jsonString);
					   
					   String url = HttpLoc.HTTP_HEAD+ HttpLoc.INSTER;
					   S_DialogUtil.showProgressDialogCancel(VoiceBoxAty.this);
					   
					   // Tag 2 makes the completion handler treat the reply as a publish.
					   mHttpClient.startQueuePost(url, mapPost, 2);
					
					
					
				}
				
				@Override
				public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
					
				}
				
				@Override
				public void onFailure(ClientException clientExcepion, 
						ServiceException serviceException, IOException ioException) {
					
					BaseActivity.ShowToast(VoiceBoxAty.this, "上传图片失败");
					S_DialogUtil.dismissDialog();
				}
			}).assyncLocalFile();
		}
		
	}
	
	
	
	 KingSoftHttpManager.OnQueueComplete onComplete = new KingSoftHttpManager.OnQueueComplete() {

	        @Override
	        public void onCompleteSu(KingSoftResultBean result, int tag) {
	            // The dialog is dismissed first, whatever the outcome.
	            S_DialogUtil.dismissDialog();
	            if (result != null) {
	                if (result.Success) {
	                	
	                	// A successful delete refreshes the current page and leaves edit mode.
	                	if (tag==1) {
	                		
	                		currIndex = mPager.getCurrentItem();
	                		VoiceBoxFragment fragment53 = (VoiceBoxFragment) fragmentList.get(currIndex);
	        				if (fragment53 != null) {
								
	        					fragment53.update(currIndex + 1);
							}
	                		
	                		tv_change.setText("编辑");
		    				isOpen = false;
		    				mPager.setNoScroll(isOpen);
		    				
	                		setView(isOpen);
	                	}
	                	else if (tag==2) {
	                		
	                		Toast_Util.ToastString(VoiceBoxAty.this, "发布成功");
	                		
	                		// A successful publish flags a refresh in the application and removes
	                		// the published item, taken from sendBean, from the current page.
	                		isFrush = true;
	                		SysApplication.getInstance().setFrush(isFrush);
	                		
	                		currIndex = mPager.getCurrentItem();
	                		VoiceBoxFragment fragment53 = (VoiceBoxFragment) fragmentList.get(currIndex);
	        				if (fragment53 != null) {
								
	        					fragment53.delBean(currIndex + 1,sendBean.getItemBean());
							}
	                		
	                		
	                		return;
						}	                	
	                	
	                } else {
	                    // 错误提示
	                    BaseActivity.ShowToast(VoiceBoxAty.this, "" + result.Message);
	                    return;
	                }
	            } else {
	                //数据错误信息
	                BaseActivity.ShowToast(VoiceBoxAty.this, getResources().getString(R.string.getdata_error));
	                return;
	            }
	        }

	        @Override
	        public void onCompleteFail(VolleyError volleryError, int tag) {
	            S_DialogUtil.dismissDialog();
	            // A toast appears only when no network response came back; if there was a
	            // response, only the dialog is dismissed.
	            if (volleryError.networkResponse == null) {
	                //网络异常，请稍后重试
	                BaseActivity.ShowToast(VoiceBoxAty.this, getResources().getString(R.string.network_error));
	                return;
	            }
	        }

	        @Override
	        public void onQueueStart(int tag) {

	        }
	    };
	
	
	
}
