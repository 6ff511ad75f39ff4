/*
 * Screen that shows a work's details in a web fragment, loaded from the "detailUrl" intent extra,
 * under the title "作品详情". The base class calls the hook methods initParams, initView and
 * getContentViewId. Both back controls and the back key close the screen. The debug button is
 * wired up but kept invisible.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentFrameLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.module.WebModuleFragment;
import com.king.sysclearning.utils.ShareOperate;
import com.sunshine.paypkg.HelperUtil;

public class MGradeSpeakReportActivity extends BaseFragmentActivity implements View.OnClickListener {
	Button edebug;
	ImageButton ib_manager;
	private ImageButton ib_account_manager_back;
	PercentFrameLayout ib_account_manager_backLayout;
	private TextView title;
	/**
	 * Set from the "index" extra, or 1 when the extra is absent.
	 */
	public int indexId = 1;
	private PercentRelativeLayout rootView;

	/**
	 * Left empty because the fragment is chosen in onCreate from the intent's URL.
	 */
	@Override
	protected void initFragment() {}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_fuction_grade_speak_report;
	}

	@Override
	protected int getFragmentContentId() {
		return R.id.prl_account_manager_fragment;
	}

	@Override
	protected void initParams() {
		indexId = getIntent().getIntExtra("index", 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String detailUrl = getIntent().getStringExtra("detailUrl");
		// Without a detailUrl no fragment is switched in, and the title stays unchanged.
		if (detailUrl != null) {
			WebModuleFragment fragment = WebModuleFragment.newFragment(detailUrl);
			switchFragment(fragment);
			HelperUtil.initSetText(title, "作品详情");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void initView() {
		ib_manager = (ImageButton) findViewById(R.id.ib_manage);
		rootView = (PercentRelativeLayout) findViewById(R.id.rootView);
		ib_account_manager_backLayout = (PercentFrameLayout) findViewById(R.id.ib_account_manager_backLayout);
		title = ((TextView) findViewById(R.id.tv_account_manager_title));
		ib_account_manager_back = (ImageButton) findViewById(R.id.ib_account_manager_back);
		edebug = (Button) findViewById(R.id.edebug);
		edebug.setOnClickListener(this);

		ib_account_manager_back.setOnClickListener(this);
		ib_account_manager_backLayout.setOnClickListener(this);
		// ib_manager and edebug fall through to the default branch of onClick, so clicking them
		// does nothing.
		ib_manager.setOnClickListener(this);
		// INVISIBLE keeps the button's layout space while hiding it.
		edebug.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void createHandler() {

	}

	/**
	 * 返回退出
	 */
	@Override
	protected void onKeyCaccel() {
		// Sends the back key through the back layout's click, which reaches finish() in onClick.
		ib_account_manager_backLayout.performClick();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.ib_account_manager_back:
				finish();
				break;
			case R.id.ib_account_manager_backLayout:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Shares the same detailUrl extra that onCreate loads, titled with the share_info_str string
	 * resource, passing empty text and null as the last argument.
	 */
	private void share() {
		String detailUrl = getIntent().getStringExtra("detailUrl");
		String title = getResources().getString(R.string.share_info_str);
		new ShareOperate(this).share(detailUrl, title, "", null);
	}

}
