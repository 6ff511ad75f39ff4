/*
 * Builds one fragment per book from the list handed in by _53MainSelectActivity: pages 0 and 2 get
 * a _53CatalogFrament and page 1 an _53EvalutionFrament. Each fragment gets the book's catalog
 * list under "data" and its name under "bookName".
 */
package com.king.sysclearning.module.assign53;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.king.sysclearning.module.assign53.entity.BookInfo;
import com.zalrino.sunnytask.fragment.BaseFragment;

import java.util.ArrayList;

public class _53MainSelectPagerAdapter extends FragmentPagerAdapter {
	ArrayList<BookInfo> mBookInfos;

	public _53MainSelectPagerAdapter(FragmentManager supportFragmentManager,
			ArrayList<BookInfo> data) {
		super(supportFragmentManager);
		mBookInfos = data;
	}

	/**
	 * FragmentPagerAdapter calls this only when the manager holds no fragment yet for the
	 * position, so the arguments are fixed when the fragment is first built.
	 */
	@Override
	public Fragment getItem(int position) {
		Bundle args = null;
		BaseFragment frament = null;
		switch (position) {
		case 0:
			frament = new _53CatalogFrament();
			args = new Bundle();
			args.putSerializable("data", mBookInfos.get(position).getCatalogList());
			args.putString("bookName", mBookInfos.get(position).getBookName());
			frament.setArguments(args);
			break;
		case 1:
			frament = new _53EvalutionFrament();
			args = new Bundle();
			args.putSerializable("data", mBookInfos.get(position).getCatalogList());
			args.putString("bookName", mBookInfos.get(position).getBookName());
			frament.setArguments(args);
			break;
		case 2:
			frament = new _53CatalogFrament();
			args = new Bundle();
			args.putSerializable("data", mBookInfos.get(position).getCatalogList());
			args.putString("bookName", mBookInfos.get(position).getBookName());
			frament.setArguments(args);
			break;
		}
		return frament;
	}

	@Override
	public int getCount() {
		// Page count is the list size, while getItem builds fragments for positions 0 to 2.
		return mBookInfos.size();
	}
}
