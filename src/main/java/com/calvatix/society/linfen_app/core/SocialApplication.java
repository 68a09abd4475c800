package com.calvatix.society.linfen_app.core;

import android.app.Application;

import com.alibaba.android.arouter.c.a_2;

/**
 * @description 程序入口
 */
public class SocialApplication extends Application {

    /**
     * The a_2 calls come after super.onCreate, in this fixed order.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        a_2.d();
        a_2.b();
        a_2.a(this);
    }
}
