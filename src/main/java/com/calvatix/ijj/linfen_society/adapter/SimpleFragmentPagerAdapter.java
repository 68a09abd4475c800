/*
 * Pages through a list of Fragments with a state-saving pager adapter. Because getItemPosition
 * returns POSITION_NONE, the pager treats every page as removed on notifyDataSetChanged and
 * rebuilds all pages from getItem.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    protected SimpleFragmentPagerAdapter() {
        super(null);
    }
}
