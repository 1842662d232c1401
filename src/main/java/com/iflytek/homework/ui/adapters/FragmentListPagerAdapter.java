/*
 * Serves a caller-supplied list of fragments as pager pages: page n is the list's nth fragment,
 * and the page count is the list's size. The list is held, not copied.
 */
package com.iflytek.homework.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	List<Fragment>	fragments	= new ArrayList<Fragment>();
	

	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
