/*
 * Network callback wrapper. Each success or failure is forwarded to an optional listener set
 * through setListener. Whether or not a listener exists, the same result then goes to
 * TestNetFragment for inspection when Configure.isEDebug is on. The stored Activity only hosts
 * those debug reports.
 */
package com.king.sysclearning.module.assign53.net;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.sysclearning.module.speak.TestNetFragment;
import com.king.sysclearning.utils.Configure;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

/**
 * function: 请求回调
 * 
 * 
 */
public class _53AssignmentActionDo implements NetSuccessFailedListener {
	NetSuccessFailedListener listener;
	Activity rootActivity;

	public _53AssignmentActionDo(Activity activity) {
		super();
		this.rootActivity = activity;
	}

	/**
	 * Returns this, so the listener can be set in the same expression that constructs the object.
	 */
	public _53AssignmentActionDo setListener(NetSuccessFailedListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void onSuccess(AbstractNetRecevier ref, String
			key, String ret) {
		// The listener runs before the debug report, so its handling happens first.
		if (listener != null) {
			listener.onSuccess(ref, key, ret);
			doDebug(ref, key, ret);
		} else {
			TestNetRecevier mRecever = (TestNetRecevier) ref;
			Gson gSon = new GsonBuilder().setPrettyPrinting().create();
			doDebug(ref, key, ret);
		}
	}

	@Override
	public void onFailed(AbstractNetRecevier ref, String
			key, String ret) {
		// Failures follow the same order: listener first, then the debug report.
		if (listener != null) {
			listener.onFailed(ref, key, ret);
			doDebugFailed(ref, key, ret);
		} else {
			doDebugFailed(ref, key, ret);
		}
	}

	/**
	 * 调试模式下输出请求成功的结果
	 */
	public void doDebug(AbstractNetRecevier ref, String
			key, String ret) {
		// With the flag off, nothing is shown and the result reaches only the listener, if one is
		// set.
		if (Configure.isEDebug) {
			TestNetFragment.onSuccess(rootActivity, ref, key, ret);
		}
	}

	private void doDebugFailed(AbstractNetRecevier ref, String
			key, String ret) {
		if (Configure.isEDebug) {
			TestNetFragment.onFailed(rootActivity, ref, key, ret);
		}
	}

}
