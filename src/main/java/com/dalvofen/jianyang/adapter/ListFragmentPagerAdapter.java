/*
 * Serves ViewPager pages from a caller-supplied fragment list: position n returns the nth
 * fragment, and the count is the list size. The list is kept by reference, so the caller owns its
 * contents.
 */
package com.dalvofen.jianyang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页四个标签页的适配器
 */
public class ListFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
