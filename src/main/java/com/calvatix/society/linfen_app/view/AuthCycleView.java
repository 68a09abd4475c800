/*
 * Screen contract that supplies a day count and an optional cycle code, then receives an AuthCycle
 * result or error text.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;
import android.support.annotation.Nullable;

import com.calvatix.society.linfen_app.bean.AuthCycle;

public interface AuthCycleView {
    int getCycleDays();

    void showCycle(AuthCycle data);

    void showCycleError(String errorMsgRes);

    @Nullable
    String getCycleCode();

    Context getContext2();
}
