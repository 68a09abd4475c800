/*
 * Declares the password update, which sends the given parameter map and reports an untyped result.
 */
package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import io.reactivex.Observer;

public interface ISettingPasswordBiz extends IBaseBiz {
    void updatePassword(ArrayMap paramsMap, Observer<Object> objectObserver);
}
