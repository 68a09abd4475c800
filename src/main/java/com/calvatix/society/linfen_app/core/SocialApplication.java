package com.calvatix.society.linfen_app.core;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * @description 程序入口
 */
public class SocialApplication extends Application {

    /**
     * The router calls come after super.onCreate, in this fixed order.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        SessionManager.getInstance().setContext(getApplicationContext());
        ARouter.openLog();
        ARouter.openDebug();
        ARouter.init(this);
    }
}
