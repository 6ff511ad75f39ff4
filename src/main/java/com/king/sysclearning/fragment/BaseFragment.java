package com.king.sysclearning.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.module.speak.net.DialogLoading;

/**
 * Base of the fragments hosted by a BaseFragmentActivity. The view comes from getLayoutId and is
 * set up in initView. handler takes the replies of HttpPostRequest: 1048577 goes to
 * getDataSuccess, 1048578 to 1048580 (failed, no connection, unreadable reply) to getDatafailed;
 * any other message, such as a recorder's result, to doDefaultAction.
 */
public abstract class BaseFragment extends Fragment {

	protected BaseFragmentActivity activity;
	protected DialogLoading DialogLoading = new DialogLoading();

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1048577:
				getDataSuccess(msg);
				break;
			case 1048578:
			case 1048579:
			case 1048580:
				getDatafailed(msg);
				break;
			default:
				doDefaultAction(msg);
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		initView(view, savedInstanceState);
		return view;
	}

	protected abstract int getLayoutId();

	protected abstract void initView(View view, Bundle savedInstanceState);

	protected abstract void getDataSuccess(Message msg);

	protected abstract void getDatafailed(Message msg);

	protected void doDefaultAction(Message msg) {
	}
}
