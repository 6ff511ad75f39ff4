package com.king.sysclearning.widght;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gd.syslearning.R;

/**
 * 下载进度框: a title (tv_updating_title) over a progress bar (pb_update_res), filled in by the
 * downloader through getView().
 */
public class DialogFragment_Updating_Res extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_fragment_updating_res, container, false);
	}
}
