/*
 * Declares the forgotten-password calls: validating a phone and logging in with it. Both hand
 * observers the raw ResponseEntity.
 */
package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.network.ResponseEntity;

import io.reactivex.Observer;

public interface IForgottenPasswordBiz extends IBaseBiz {

    void loginWithPhone2(ArrayMap<String, Object> params, Observer<ResponseEntity<String>> observer);

    void validatePhone2(ArrayMap<String, Object> params, Observer<ResponseEntity<Object>> observer);
}
