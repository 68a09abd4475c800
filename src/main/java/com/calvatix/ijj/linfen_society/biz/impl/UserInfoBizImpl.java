/*
 * Loads and updates the signed-in user's data over RetrofitEngine. Each method reads the current
 * phone from AppSingleton at call time, builds one app-service request keyed by it, and hands it
 * to subscribeAsync so the caller's observer gets the result. No state is kept between calls.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.biz.IUserInfoBiz;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observer;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public class UserInfoBizImpl implements IUserInfoBiz {

    /**
     * Holds nothing to free, so there is nothing to do here.
     */
    @Override
    public void release() {
    }

    @Override
    public void loadProfile(Observer<ResponseEntity<Object>> observer) {
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .accessUserInfo(AppSingleton.getInstance().getPhone()), observer);
    }

    @Override
    public void updateUserInfo(ArrayMap<String, Object> params, Observer<ResponseBody> observer) {
        // The caller's parameters go to the bindUserDeviceToken endpoint, keyed by the current
        // phone.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .bindUserDeviceToken(AppSingleton.getInstance().getPhone(), params), observer);

    }

    @Override
    public void loadRoutes(Observer<ResponseEntity<ArrayList<RouteEntity>>> observer) {
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .loadUserRouteConfig(AppSingleton.getInstance().getPhone()), observer);
    }

}
