/*
 * Builds a row of dot images for a pager and keeps the dot for the selected page highlighted. The
 * constructor adds count dots to the given layout with the first one highlighted. onPageSelected
 * then resets the backgrounds so only the selected page's dot shows the focused drawable; the
 * scroll callbacks do nothing.
 */
package com.calvatix.socialsecurity_recognize.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvatix.socialsecurity_recognize.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {

    private int indicatorRes = R.drawable.ic_page_indicator;
    private int focusedIndicatorRes = R.drawable.ic_page_indicator_focused;
    /**
     * Size and margin are raw pixels passed to LayoutParams, not dp, so the dots' physical size
     * changes with screen density.
     */
    private int indicatorSize = 60;
    private int indicatorMargin = 5;
    private Context context;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private int count;
    /**
     * Holds the dots in layout order, so index i matches page i.
     */
    private List<ImageView> indicators = new ArrayList<>();

    public PageIndicatorListener(Context context, ViewPager viewPager, LinearLayout indicatorLayout, int count) {
        this.context = context;
        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;
        this.count = count;
        // With a count of zero no dots are added. Each construction adds views to the layout, so a
        // second listener on the same layout would add a second row.
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(context);
            // Width and height are overwritten just below, so the wrap-content values never take
            // effect.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = indicatorMargin;
            layoutParams.rightMargin = indicatorMargin;
            layoutParams.height = indicatorSize;
            layoutParams.width = indicatorSize;
            if (i == 0) {
                iv.setBackgroundResource(focusedIndicatorRes);
            } else {
                iv.setBackgroundResource(indicatorRes);
            }
            indicatorLayout.addView(iv, layoutParams);
            indicators.add(iv);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < count; i++) {
            // Taking the position modulo count maps pages past the end back onto the dots: with 3
            // dots, position 4 lights dot 1. With a count of zero the loop body never runs, so the
            // modulo is never evaluated.
            if ((position % count) == i) {
                indicators.get(i).setBackgroundResource(focusedIndicatorRes);
            } else {
                indicators.get(i).setBackgroundResource(indicatorRes);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
