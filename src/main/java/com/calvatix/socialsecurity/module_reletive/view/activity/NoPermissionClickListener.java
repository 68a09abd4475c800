/*
 * Stateless click listener created once, eagerly, and shared by every view that attaches it. It
 * routes to the app feedback page.
 */
package com.calvatix.socialsecurity.module_reletive.view.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

final class NoPermissionClickListener implements View.OnClickListener {
    private static final NoPermissionClickListener INSTANCE = new NoPermissionClickListener();

    private NoPermissionClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        // No context is passed to navigation(). enterPage travels to the feedback route as a long
        // extra.
        ARouter.getInstance().build("/app/feedback/main").withLong("enterPage", 502L).navigation();
    }
}
