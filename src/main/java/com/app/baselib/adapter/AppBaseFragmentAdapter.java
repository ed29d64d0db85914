/*
 * Feeds a fragment pager from a list of BaseFragment supplied by the caller, returning fragments
 * by position and reporting the list size as the page count.
 */
package com.app.baselib.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.baselib.mvp_base.ui.BaseFragment;

import java.util.List;

/**
 * fragment适配器
 *
 */

public class AppBaseFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Holds the caller's list by reference, not a copy, so later changes to that list change what
     * the pager sees.
     */
    private List<BaseFragment> mFragmentList;

    public AppBaseFragmentAdapter(FragmentManager fm, int behavior, List<BaseFragment> fragmentDataList) {
        // behavior is passed through unchanged and decides how FragmentPagerAdapter handles the
        // lifecycle of fragments that are not on screen.
        super(fm, behavior);

        this.mFragmentList = fragmentDataList;
    }

    @Override
    public BaseFragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing, so the pager shows nothing.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
