/*
 * An activity that plays a looping slide animation across three buttons and opens a voice item
 * screen when one of them is clicked. onCreate reads the "url" extra, builds the views and the
 * HTTP manager, starts the animation chain at button 1, and posts a list request whose result
 * replaces liBeans. The field index records which button is animating, so onPause can stop all
 * three and onResume can restart the chain from that button. A button click does nothing until the
 * list holds at least three items.
 */
package com.king.sysclearning.dub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.base.BaseActivity;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.KingSoftHttpManager;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.utils.DialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HalloweenAty extends BaseActivity implements View.OnClickListener {
	private PercentRelativeLayout back_layout;
	private Button img_item1, img_item2, img_item3;
	private TextView tv_notic4;
	/**
	 * Filled from the "url" extra and passed unchanged to MyVoiceAty on every item click.
	 */
	private String fileUrl = "";
	/******************* 动画效果 ***********************/
	private Animation slide_item1_in = null;
	/**
	 * Both Animation objects are shared by all three buttons, so startAni resets their listeners
	 * each time another button takes over; slide_item1_in is loaded from linerlayout_out and
	 * slide_item1_out from linerlayout_in.
	 */
	private Animation slide_item1_out = null;
	private KingSoftHttpManager mHttpClient;

	/**
	 * Server list; getDate reads positions 0 to 2, so it must hold at least three items.
	 */
	private ArrayList<VoiceItemBean> liBeans = new ArrayList<>();
	/**
	 * Number 1 to 3 of the button currently animating, set by startAni.
	 */
	private int index = 1;
	/**
	 * Set in onPause so that onResume restarts the chain only after a pause and not on first
	 * start, since onCreate already started it.
	 */
	private boolean isPause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.halloween);
		SysApplication app = (SysApplication) getApplication();
		app.addActivity(this);

		fileUrl = getIntent().getStringExtra("url");
		initView();
		initDate();
	}

	/**
	 * 初始化布局控件
	 */
	private void initView() {
		mHttpClient = new KingSoftHttpManager(this);
		// Registered before initDate posts its request, so the result reaches onComplete.
		mHttpClient.setOnQueueCompleteListener(onComplete);
		slide_item1_in = AnimationUtils.loadAnimation(HalloweenAty.this,
				R.anim.linerlayout_out);
		slide_item1_out = AnimationUtils.loadAnimation(HalloweenAty.this,
				R.anim.linerlayout_in);
		back_layout = (PercentRelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		tv_notic4 = (TextView) findViewById(R.id.tv_notic4);
		tv_notic4.setOnClickListener(this);
		img_item1 = (Button) findViewById(R.id.img_item1);
		img_item1.setOnClickListener(this);
		img_item2 = (Button) findViewById(R.id.img_item2);
		img_item2.setOnClickListener(this);
		img_item3 = (Button) findViewById(R.id.img_item3);
		img_item3.setOnClickListener(this);

		startAni(1);
	}

	private void initDate() {
		String url = HttpLoc.HTTP_HEAD + HttpLoc.HALLOWEENLIST;
		Map<String, String> mapPost = new HashMap<>();
		mapPost.put("Type", "1");
		S_DialogUtil.showProgressDialog(HalloweenAty.this);
		// The progress dialog shown here is dismissed in onComplete on both success and failure.
		mHttpClient.startQueuePost(url, mapPost, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPause) {
			isPause = false;
			// Resumes where the chain stopped: if the pause came while button 2 was animating,
			// this calls startAni(2).
			startAni(index);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		// Every branch clears all three buttons; only the order differs.
		if (index > 4) {
			img_item3.clearAnimation();
			img_item1.clearAnimation();
			img_item2.clearAnimation();
		} else if (index > 2) {
			img_item2.clearAnimation();
			img_item3.clearAnimation();
			img_item1.clearAnimation();
		} else {
			img_item1.clearAnimation();
			img_item2.clearAnimation();
			img_item3.clearAnimation();
		}
		// With fillAfter off, a cleared button does not keep its last animated frame.
		slide_item1_in.setFillAfter(false);
		slide_item1_out.setFillAfter(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		img_item1.clearAnimation();
		img_item2.clearAnimation();
		img_item3.clearAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:// 返回
			finish();
			CheckActivityOut();
			break;

		case R.id.img_item1:
			// Buttons 1 to 3 map to list positions 0 to 2.
			getDate(0);
			break;
		case R.id.img_item2:
			getDate(1);
			break;
		case R.id.img_item3:
			getDate(2);
			break;
		case R.id.tv_notic4:
			DialogUtil.createNoticDialog(this);
			break;
		}
	}

	/**
	 * 依次播放三个按钮的动画，循环进行
	 * 
	 * @param index
	 */
	private void startAni(int index) {
		this.index = index;
		// Each case plays the in animation on one button and then the out animation; the out
		// listener starts the next button, so the order 1, 2, 3, 1 repeats until the animations
		// are cleared.
		switch (index) {
		case 1:
			img_item1.startAnimation(slide_item1_in);
			slide_item1_in.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					img_item1.startAnimation(slide_item1_out);
				}
			});
			slide_item1_out.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hands the chain to button 2.
					startAni(2);
				}
			});
			break;
		case 2:
			img_item2.startAnimation(slide_item1_in);
			slide_item1_in.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					img_item2.startAnimation(slide_item1_out);
				}
			});
			slide_item1_out.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hands the chain to button 3.
					startAni(3);
				}
			});
			break;
		case 3:
			img_item3.startAnimation(slide_item1_in);
			slide_item1_in.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					img_item3.startAnimation(slide_item1_out);
				}
			});
			slide_item1_out.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// After button 3 the chain wraps back to button 1.
					startAni(1);
				}
			});
			break;
		}

	}

	/**
	 * Handles the results of the list request; both outcomes dismiss the progress dialog.
	 */
	KingSoftHttpManager.OnQueueComplete onComplete = new KingSoftHttpManager.OnQueueComplete() {

		@Override
		public void onQueueStart(int type) {
			S_DialogUtil.showProgressDialog(HalloweenAty.this);
		}

		@Override
		public void onCompleteSu(KingSoftResultBean result, int upType) {
			S_DialogUtil.dismissDialog();
			if (result != null) {
				if (result.Success) {
					if (liBeans != null) {
						liBeans.clear();
					}
					// Replaces the list with the parsed data; if fewer than three items come back,
					// clicks on the buttons stay ignored.
					liBeans = KingSoftParasJson.getListByJson(result.data,
							VoiceItemBean.class);
				} else {
					// The server answered but reported failure, so its Message is shown.
					ShowToast(HalloweenAty.this, "" + result.Message);
				}
			} else {
				ShowToast(HalloweenAty.this,
						getResources().getString(R.string.getdata_error));
			}
		}

		@Override
		public void onCompleteFail(VolleyError volleryError, int upType) {
			S_DialogUtil.dismissDialog();
			// A toast appears only when there was no network response at all; errors that came
			// with an HTTP response show nothing.
			if (volleryError.networkResponse == null) {
				ShowToast(HalloweenAty.this,
						getResources().getString(R.string.network_error));
			}
		}
	};

	/**
	 * Logs an analytics event on every click, even when the list is not ready yet.
	 */
	public void getDate(int index) {
		MobclickAgent.onEvent(HalloweenAty.this, "click_halloween_vedio");
		// Guards against clicks made before the list arrives or when it is too short; for example,
		// with two items, button 3 would ask for position 2.
		if (liBeans == null || liBeans.size() < 3) {
			return;
		}
		String id = liBeans.get(index).getID();
		Intent intent = new Intent(HalloweenAty.this, MyVoiceAty.class);
		Bundle bundle = new Bundle();
		// Passes the item, its ID, Type 1 (the same type as the list request) and the url extra to
		// MyVoiceAty.
		bundle.putSerializable("Bean", liBeans.get(index));
		bundle.putString("id", id);
		bundle.putInt("Type", 1);
		bundle.putString("url", fileUrl);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
