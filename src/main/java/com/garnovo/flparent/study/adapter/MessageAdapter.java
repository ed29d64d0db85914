/*
 * Serves fragments from an internal list in insertion order. getCount follows the list size, and
 * addFragment calls notifyDataSetChanged so a bound ViewPager picks up each new page.
 */
package com.garnovo.flparent.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the message screen, one fragment each, in the order added.
 */
public class MessageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public MessageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below getCount; a larger index throws IndexOutOfBoundsException from
        // the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
