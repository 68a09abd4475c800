package com.calvatix.ijj.module_common.utils;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabLayoutUtils {

    /**
     * Gives each tab view of the layout these left and right margins (dp), so that the indicator is
     * narrower than the tab.
     */
    public static void setTabSpacing(TabLayout tabLayout, int leftDp, int rightDp) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int left = dp(tabLayout, leftDp);
        int right = dp(tabLayout, rightDp);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
        }
    }

    private static int dp(View view, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getResources().getDisplayMetrics());
    }
}
