/*
 * Implements the application calls. Three use the shared app service, and the SMS captcha uses the
 * separate SMS service. Validation and phone lookup pass the ResponseEntity straight to the
 * observer. Registration and captcha are first mapped through HttpResultFunc, so their observers
 * see only the payload.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.biz.IApplyBiz;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observer;

public class ApplyBizImpl implements IApplyBiz {

    @Override
    public void release() {
    }

    @Override
    public void validateUser2(ArrayMap<String, Object> params, Observer<ResponseEntity<Object>> observer) {
        // No mapping is applied, so the observer must read success or failure from the
        // ResponseEntity itself.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .validateUser(params), observer);
    }

    @Override
    public void register2(ArrayMap<String, Object> params, Observer<String> observer) {
        // The explicit <String> type makes the mapped observable match Observer<String>.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .register(params)
                .map(new HttpResultFunc<String>()), observer);
    }

    @Override
    public void requestSmsCaptcha(ArrayMap<String, Object> params, Observer<Object> observer) {
        // The captcha goes through getSmsService, not the app service, so it may target a
        // different endpoint configuration.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getSmsService()
                .requestSMSCaptcha(params)
                .map(new HttpResultFunc<>()), observer);
    }

    @Override
    public void loadPhoneByIdNumber2(ArrayMap<String, Object> params, Observer<ResponseEntity<String>> observer) {
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .loadPhoneByIdNumber(params), observer);
    }
}
