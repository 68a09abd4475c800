/*
 * Home-button listener for ConfirmAddActivity. Because the constructor is private, create() is the
 * only way to get one, and each call builds a new listener bound to the given activity.
 */
package com.calvatix.socialsecurity.module_reletive.view.activity;

import android.content.Intent;
import android.view.View;

import com.calvatix.socialsecurity.module_reletive.flow.mainrelative.RelaSocialCardActivity;

/**
 * 打开亲属社保卡页面并关闭当前页面
 */
final class ConfirmAddClickListener implements View.OnClickListener {
    private final ConfirmAddActivity activity;

    private ConfirmAddClickListener(ConfirmAddActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ConfirmAddActivity activity) {
        return new ConfirmAddClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // The Intent is built and started before finish(), while the activity is still usable as a
        // Context.
        activity.startActivity(new Intent(activity, RelaSocialCardActivity.class));
        activity.finish();
    }

}
