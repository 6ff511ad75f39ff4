/*
 * Shows a top-level screen whose three radio tabs are kept in step with a ViewPager, each page
 * built from one entry of a book list. loadData first reads a cached JSON string keyed by the
 * course id plus the request URL, and when none exists it posts the course and user ids through
 * NetPostUtils with myHandler as receiver. handleMessage parses the returned list, fills tabs and
 * pager through setData and stores the JSON under the same key. initVariables must run before
 * loadData so the key and parameters are set, and initViews before setData so the views exist. A
 * saved catalog model name picks the starting tab and is cleared when the screen is left by back.
 */
package com.king.sysclearning.module.assign53;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.module.assign53.entity.BookInfo;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.utils.NetPostUtils;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;
import com.zalrino.sunnytask.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页一级目录：天天练、测评卷、口语评测
 */
public class _53MainSelectActivity extends _53TaskBaseActivity implements
		View.OnClickListener {
public static final String ARGUMENTS_NAME = "arg";
	public static String tabTitle[] = new String[] { "天天练", "测评卷","口语评测"};
	private ImageView iv_back;
	private RadioGroup rg_nav_content;
	private RadioButton rb_tt, rb_ky, rb_cp;
	private ViewPager mViewPager;
	private String mUserId, mBookId;
	/**
	 * Null until the first setData; loadData checks it, so data is fetched only once per activity
	 * instance.
	 */
	private ArrayList<BookInfo> mBookInfos;
	private _53MainSelectPagerAdapter mAdapter;

	@Override
	public void handleMessage(Message msg) {
		// The message object holds the JSON list; it is shown and then cached under the key
		// loadData reads, so a later visit skips the network.
		if (msg.what == 1048577) {
			setData(msg.obj.toString());
			DataBaseUtil.insertCache(mBookId
					+ "http://practice.example/NewAPI/Question/GetBookAndCatalogList", msg.obj.toString());
		} else if (msg.what == 1048579) {
			DialogUtil.createLoadingFailedDialog(this, myHandler);
		} else if (msg.what == 1048615) {//刷新
			// loadData only fetches while mBookInfos is still null.
			loadData();
		} else {
			// Any other code is shown as a toast of its message object, which must not be null.
			Toast.makeText(getApplicationContext(),
					msg.obj.toString(), Toast.LENGTH_LONG).show();
		}
	}
	private void setData(String data) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<BookInfo>>() {
		}.getType();
		// Expects at least three books in page order: index 0 labels rb_tt, 1 labels rb_cp and 2
		// labels rb_ky, matching the radio-to-page mapping in setListener.
		mBookInfos = gson.fromJson(data, listType);
		rb_tt.setText(mBookInfos.get(0).getBookName());
		rb_cp.setText(mBookInfos.get(1).getBookName());
		rb_ky.setText(mBookInfos.get(2).getBookName());
		mAdapter = new _53MainSelectPagerAdapter(getSupportFragmentManager(),
				mBookInfos);
		mViewPager.setAdapter(mAdapter);
		// Opens the page whose book name equals the saved model name; matching starts at index 1,
		// and page 0 is the pager's default anyway. For example, a saved name equal to book 2's
		// name opens page 2.
		if (!StringUtils.isEmpty(SharedPreferencesUtil.getCatalogModelName())) {
			String currentModeName = SharedPreferencesUtil
					.getCatalogModelName();
			for (int i = 0; i < mBookInfos.size(); i++) {
				if (i != 0) {
					if (currentModeName.equals(mBookInfos.get(i).getBookName())) {
						mViewPager.setCurrentItem(i);
					}
				}
			}
		}
	}
	@Override
	protected void initVariables() {
		mBookId = Utils.sharePreGet(getApplicationContext(),
				"CurrentCourseID");
		mUserId = Utils.sharePreGet(getApplicationContext(),
				"UserID");
	}
	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_execise);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		rg_nav_content = (RadioGroup) findViewById(R.id.rb_ex);
		rb_tt = (RadioButton) findViewById(R.id.rb_tt);
		rb_ky = (RadioButton) findViewById(R.id.rb_ky);
		rb_cp = (RadioButton) findViewById(R.id.rb_cp);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		setListener();
	}
	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Clicking the radio child at the same index keeps the tab bar in step with swipes;
			// this relies on the group's children being in page order.
			public void onPageSelected(int position) {
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					rg_nav_content.getChildAt(position)
							.performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
							 // Maps each radio id to its page: rb_tt to 0, rb_cp to 1, rb_ky to 2.
							 if (checkedId == R.id.rb_tt) {
							 mViewPager.setCurrentItem(0);
							 } 
							 if (checkedId == R.id.rb_cp) {
								 mViewPager.setCurrentItem(1);
							 }
							 if (checkedId == R.id.rb_ky) {
							 mViewPager.setCurrentItem(2);
							 }
					}

				});
	}
	@Override
	protected void loadData() {
		// Cache first, network second; once mBookInfos is set, nothing is reloaded.
		if (mBookInfos == null) {
			String data = DataBaseUtil.getCache(mBookId
					+ "http://practice.example/NewAPI/Question/GetBookAndCatalogList");
			if (!StringUtils.isEmpty(data)) {
				setData(data);
			} else {
				HashMap<Object, Object> parmsMap = new HashMap<Object, Object>();
				parmsMap.put("OtherBookID", mBookId);
				parmsMap.put("UserID",
						mUserId);
				new NetPostUtils(_53MainSelectActivity.this,
						"http://practice.example/NewAPI/Question/GetBookAndCatalogList", parmsMap,
						myHandler).execute();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Clearing the saved name means the next opening starts on the first page, since
			// setData then selects nothing.
			finish();
			SharedPreferencesUtil.saveCatalogModelName("");
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back closes the voice catalog fragment tagged walkVoiceFrament with a slide-down
		// animation when it is shown, and otherwise finishes; the event is consumed either way,
		// while other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// 判断是否有点页面加载Fragment
			_53CatalogVoiceFrament frament = (_53CatalogVoiceFrament) fragmentManager
					.findFragmentByTag("walkVoiceFrament");
			if (frament != null) {
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.setCustomAnimations(R.anim.down_in,
						R.anim.down_out);
				transaction.remove(frament).commitAllowingStateLoss();
			} else {
				finish();
				SharedPreferencesUtil.saveCatalogModelName("");
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
