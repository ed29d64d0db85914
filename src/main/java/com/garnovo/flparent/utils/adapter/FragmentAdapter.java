/*
 * ViewPager adapter over a growing list of fragments; each page is the fragment added at that
 * index.
 */
package com.garnovo.flparent.utils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的Fragment适配器：页面按addFragment的先后排列
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 添加一页并刷新
	 */
	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
		// Notifying updates getCount so the pager can show the new last page; existing pages keep
		// their positions because fragments are only appended.
		notifyDataSetChanged();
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
