/*
 * Implements the forgotten-password calls on the shared app service. Each one forwards the
 * caller's params unchanged and passes the raw ResponseEntity to the observer.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.biz.IForgottenPasswordBiz;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observer;

public class ForgottenPasswordBizImpl implements IForgottenPasswordBiz {

    @Override
    public void release() {

    }

    @Override
    public void loginWithPhone2(ArrayMap<String, Object> params, Observer<ResponseEntity<String>> observer) {
        // No mapping is applied, so the observer must read the login result from the
        // ResponseEntity envelope.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .loginWithPhone(params), observer);
    }

    @Override
    public void validatePhone2(ArrayMap<String, Object> params, Observer<ResponseEntity<Object>> observer) {
        // The phone validation result also arrives unmapped, typed as ResponseEntity<Object>.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .validatePhone(params), observer);
    }
}
