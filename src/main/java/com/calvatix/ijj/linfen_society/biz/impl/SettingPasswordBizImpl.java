/*
 * Sends a password update for the signed-in user: the request carries the phone held in
 * AppSingleton plus the caller's parameters, its result goes through HttpResultFunc, and
 * RetrofitEngine.subscribeAsync delivers it to the observer.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.biz.ISettingPasswordBiz;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observer;

public class SettingPasswordBizImpl implements ISettingPasswordBiz {

    @Override
    public void updatePassword(ArrayMap params, Observer<Object> observer) {
        // The phone is read at call time, so it must be set in AppSingleton before this runs.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .setupUserPassword(AppSingleton.getInstance().getPhone(), params)
                .map(new HttpResultFunc<>()), observer);
    }

    @Override
    public void release() {

    }
}
