/*
 * Shows one homework list fragment per subject in a pager, passing each fragment the subject,
 * homework type and jieLingMode given to setSubjects. Each setSubjects call replaces the subject
 * list and notifies the pager. Because getItemPosition reports every page as gone, pages are
 * instantiated again. instantiateItem then swaps in fresh fragments for any the fragment manager
 * already held, so those pages show the new subject.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.iflytek.homework.model.HomeworkSubjectInfo;
import com.iflytek.homework.ui.fragments.HomeworkListFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeworkSubjectPagerAdapter extends FragmentPagerAdapter {

	private List<HomeworkSubjectInfo> subjects = new ArrayList<HomeworkSubjectInfo>();

	private Context context;
	private FragmentManager fragmentManager;
	private String homeworkType;
	private boolean jieLingMode;
	
	public HomeworkSubjectPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
		this.context=context;
	}
	
	/**
	 * The given list is copied into the adapter's own list, and a null list leaves the adapter
	 * empty.
	 */
	public void setSubjects(List<HomeworkSubjectInfo> subjects, String homeworkType, boolean jieLingMode) {
		this.subjects.clear();
		if (subjects != null)
			this.subjects.addAll(subjects);

		this.homeworkType = homeworkType;
		this.jieLingMode = jieLingMode;

		this.notifyDataSetChanged();
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return subjects.get(position).getName();
	}

	/**
	 * Builds a new fragment on each call, with the position argument and the subject taken from
	 * the current list, so the position must be below getCount.
	 */
	@Override
	public Fragment getItem(int position) {
		HomeworkListFragment homeworkListFragment = new HomeworkListFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);

		homeworkListFragment.setArguments(args);
		homeworkListFragment.setSubject(this.subjects.get(position), homeworkType, jieLingMode);

		return homeworkListFragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fragment the manager already holds under the page's tag is replaced under the same tag by
		// a new one with the current subject; one getItem has just built is kept, so it asks for its
		// list once. commitAllowingStateLoss lets this run after state is saved.
		Fragment held = fragmentManager.findFragmentByTag("android:switcher:" + container.getId() + ":" + getItemId(position));
		// The lookup runs before super so a fragment that super has just built through getItem can
		// be told apart from one that already existed under the tag.
		Object obj = super.instantiateItem(container, position);

		HomeworkListFragment fragment = (HomeworkListFragment) obj;
		String tag = fragment.getTag();
		if (fragment == held) {
			FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.remove(fragment);
			fragment = (HomeworkListFragment) getItem(position);
			trans.add(container.getId(), fragment, tag);
			trans.attach(fragment);
			trans.commitAllowingStateLoss();
		}
		return fragment;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

}
