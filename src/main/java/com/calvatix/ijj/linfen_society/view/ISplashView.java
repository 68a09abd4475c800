/*
 * Contract for the splash screen: it exposes a token that may be null and the version, then is
 * told to finish or navigate.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * 闪屏接口
 */
public interface ISplashView {
    @Nullable
    String getToken();

    String getVersion();

    Context getContext3();

    void onSplashFinish();

    void onNavigate();

}
