package com.king.sysclearning.dub.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.king.sysclearning.common.FragmentAdapter;

import java.util.ArrayList;

/**
 * Pages over a fixed list of fragments: the app's FragmentAdapter under the voice box's name.
 */
public class MyFragmentPagerAdapter extends FragmentAdapter {

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
