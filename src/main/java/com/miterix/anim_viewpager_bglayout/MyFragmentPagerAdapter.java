/*
 * A fragment pager adapter with a fixed count of three pages. Each page is a new MyFragment whose
 * arguments carry the 1-based page number and the status flag given to the constructor.
 * FragmentPagerAdapter calls getItem only for positions whose fragment the FragmentManager does
 * not already hold.
 */
package com.miterix.anim_viewpager_bglayout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	final int PAGE_COUNT = 3;
	int pageStatus = 0;

	public MyFragmentPagerAdapter(FragmentManager fm, int status) {
		super(fm);
		this.pageStatus = status;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		MyFragment myFragment = new MyFragment();
		Bundle args = new Bundle();
		// Converts the position to a 1-based page number: position 0 is stored as 1.
		args.putInt("current_page", position + 1);
		// Both branches store the same status value.
		if (pageStatus == 1) {
			args.putInt("page", pageStatus);
		} else {
			args.putInt("page", pageStatus);
		}
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are 1-based as well, so position 0 gives "Page #1".
		return "Page #" + (position + 1);
	}

}
