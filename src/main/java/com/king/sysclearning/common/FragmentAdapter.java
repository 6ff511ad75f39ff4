/*
 * Gives a ViewPager one page per fragment in the given list, in list order. FragmentPagerAdapter
 * keeps each fragment it has created in the FragmentManager.
 */
package com.king.sysclearning.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order given.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
