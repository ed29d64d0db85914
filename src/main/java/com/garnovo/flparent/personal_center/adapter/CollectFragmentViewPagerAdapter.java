/*
 * Serves pages straight from the caller's fragment list, so page order and count follow that list;
 * as a FragmentPagerAdapter it keeps created fragments in the FragmentManager instead of
 * recreating them on each swipe.
 */
package com.garnovo.flparent.personal_center.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garnovo.flparent.activity.BaseFrament;

import java.util.List;

/**
 * 我的收藏：每页一个收藏列表
 */
public class CollectFragmentViewPagerAdapter extends FragmentPagerAdapter {

	private List<BaseFrament> listFragments;

	public CollectFragmentViewPagerAdapter(FragmentManager fm, List<BaseFrament> listFragments) {
		super(fm);
		this.listFragments = listFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return listFragments.get(position);
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}
}
