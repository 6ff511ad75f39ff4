package com.zalrino.sunnytask.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the homework fragments: each one listens to its own views' clicks.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
