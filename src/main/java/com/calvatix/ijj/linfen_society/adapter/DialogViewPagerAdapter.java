/*
 * Pages a fixed list of prebuilt views in a ViewPager. The page at an index is the view at that
 * index, added to the container when instantiated and removed when destroyed. The view itself
 * serves as the page key, so isViewFromObject compares by identity.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DialogViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public DialogViewPagerAdapter(List<View> views) {

        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
