/*
 * ARouter-routed screen with a title and one feedback button. The button uses the single shared
 * NoPermissionClickListener, so no listener is created per activity and nothing keeps a reference
 * back to this activity.
 */
package com.calvatix.socialsecurity.module_reletive.view.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvatix.ijj.module_common.base.UiBaseActivity;
import com.calvatix.socialsecurity.module_reletive.R;

/**
 * Callers reach this screen through this ARouter path rather than by class.
 */
@Route(path = "/rela/view/nopermisson")
public class NoPermissionActivity extends UiBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_permission);
        initTitle("亲属社保卡", true, false);
        findViewById(R.id.no_permission_feedback).setOnClickListener(NoPermissionClickListener.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
