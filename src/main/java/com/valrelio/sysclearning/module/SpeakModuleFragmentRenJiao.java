/*
 * Abstract base for this module's fragments: it keeps the attached activity in rootActivity and
 * leaves both data callbacks empty, so a subclass that does not override them ignores both
 * results.
 */
package com.valrelio.sysclearning.module;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.valrelio.sysclearning.fragment.BaseFragmentRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.sunshine.paypkg.HelperUtil;

public abstract class SpeakModuleFragmentRenJiao extends BaseFragmentRenJiao
{
	
	public Activity rootActivity;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		rootActivity = activity;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * 初始化View
	 * 
	 * @param root
	 * @param savedInstanceState
	 */
	@Override
	protected void initView(View root, Bundle savedInstanceState)
	{
		// Subclasses that override initView call super first, as OrderListFragmentRenJiao does, so
		// the injection runs before their own view lookups.
		HelperUtil.injectView(this, root, R.id.class);
	}
	
	@Override
	protected void getDataSuccess(Message msg)
	{
	}
	
	@Override
	protected void getDatafailed(Message msg)
	{
	}
}
