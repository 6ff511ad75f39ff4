/*
 * Hosts either a TestNetFragment or a TestNetResultFragment and passes the intent extras on as the
 * fragment's arguments. onCreate picks the fragment from indexId, which initFragment sets from the
 * intent's "index" extra, defaulting to 1. When initFragment has not run before that check,
 * indexId keeps its initial 1.
 */
package com.king.sysclearning.module.speak;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.activity.BaseFragmentActivity;

public class TestNetActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ImageButton back;
	private TextView title;
	/**
	 * A value of 1 selects the test fragment and 2 the result fragment; any other value adds no
	 * fragment.
	 */
	public int indexId = 1;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_test_net;
	}

	@Override
	protected int getFragmentContentId() {
		return R.id.prl_account_manager_fragment;
	}

	@Override
	protected void initFragment() {
		initIndex();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (indexId == 1) {
			TestNetFragment testNetFragment = new TestNetFragment();
			testNetFragment.setArguments(getIntent().getExtras());
			switchFragment(testNetFragment);
		} else if (indexId == 2) {
			TestNetResultFragment testNetResultFragment = new TestNetResultFragment();
			testNetResultFragment.setArguments(getIntent().getExtras());
			switchFragment(testNetResultFragment);
		}
	}

	@Override
	protected void initView() {
		back = (ImageButton) findViewById(R.id.ib_account_manager_back);
		title = (TextView) findViewById(R.id.tv_account_manager_title);
		back.setOnClickListener(this);
	}

	@Override
	protected void createHandler() {
	}

	@Override
	protected void onKeyCaccel() {
		// Routes the key event through the back button's click, so both paths end in finish().
		back.performClick();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ib_account_manager_back:
				finish();
				break;
		}	
	}
	private void initIndex(){
		indexId = getIntent().getIntExtra("index", 1);
	}
}
