/*
 * Shows one NetResultEntity, read from the fragment arguments, as text: request URL, params, name,
 * method, outcome, raw server reply, bean parse note and formatted reply. Only the views ending in
 * "String" are filled here; the other views are left as the layout defines them.
 */
package com.king.sysclearning.module.speak;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.entity.NetResultEntity;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;

public class TestNetResultFragment extends SpeakModuleFragment {

	@InV(id = R.id.url)
	TextView url;

	@InV(id = R.id.param)
	TextView param;

	@InV(id = R.id.name)
	TextView name;

	@InV(id = R.id.method)
	TextView method;

	@InV(id = R.id.result)
	TextView result;

	@InV(id = R.id.resultFromServer)
	TextView resultFromServer;
	
	@InV(id = R.id.bean)
	TextView bean;

	@InV(id = R.id.resultFormat)
	TextView resultFormat;

	/**
	 * Set once in init from the arguments; stays null when no entry was passed.
	 */
	NetResultEntity entity;
	
	@InV(id = R.id.urlString)
	TextView urlString;

	@InV(id = R.id.paramString)
	TextView paramString;

	@InV(id = R.id.nameString)
	TextView nameString;

	@InV(id = R.id.methodString)
	TextView methodString;

	@InV(id = R.id.resultString)
	TextView resultString;

	@InV(id = R.id.resultFromServerString)
	TextView resultFromServerString;
	
	@InV(id = R.id.beanString)
	TextView beanString;

	@InV(id = R.id.resultFormatString)
	TextView resultFormatString;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_test_result;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		init();
	}

	private void init() {
		// The key "testnet" matches the extra TestNetFragment puts on its Intent; getArguments()
		// must be non-null, and a missing entry leaves every view untouched.
		entity=(NetResultEntity)getArguments().getSerializable("testnet");
		if(entity!=null){
			// Each value view is filled from the matching NetResultEntity field of the same name.
			HelperUtil.initSetText(urlString,entity.url);
			HelperUtil.initSetText(paramString,entity.params);
			HelperUtil.initSetText(nameString,entity.nameString);
			HelperUtil.initSetText(methodString,entity.methodString);
			HelperUtil.initSetText(resultString,entity.resultString);
			HelperUtil.initSetText(resultFromServerString,entity.resultFromServerString);
			HelperUtil.initSetText(beanString, entity.beanString);
			HelperUtil.initSetText(resultFormatString,entity.resultFormatString);			
		}		
	}

}
