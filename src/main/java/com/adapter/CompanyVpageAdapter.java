/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per element, in list order.
 */
package com.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 公司详情 ViewPager 的 Fragment 适配器
 */
public class CompanyVpageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public CompanyVpageAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the visible page's fragment reaches the resumed state; pages kept alive beside it
        // stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is stored by reference, not copied, so later changes to it show up in the
        // pager.
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return mFragments == null ? 0 : mFragments.size();
    }
}
