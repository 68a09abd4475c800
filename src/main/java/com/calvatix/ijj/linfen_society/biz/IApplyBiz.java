package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.network.ResponseEntity;

import io.reactivex.Observer;

/**
 * Registration and lookup calls that are made before any user has logged in.
 */
public interface IApplyBiz extends IBaseBiz {

    /**
     * The observer gets the whole response envelope rather than the unwrapped data.
     */
    void validateUser2(ArrayMap<String, Object> params, Observer<ResponseEntity<Object>> observer);

    void register2(ArrayMap<String, Object> params, Observer<String> observer);

    void requestSmsCaptcha(ArrayMap<String, Object> params, Observer<Object> observer);

    void loadPhoneByIdNumber2(ArrayMap<String, Object> params, Observer<ResponseEntity<String>> observer);
}
