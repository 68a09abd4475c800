/*
 * Declares the auth cycle query; the observer gets the wrapped ResponseEntity, and there is no
 * release() hook.
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.bean.AuthCycle;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

import io.reactivex.Observer;

public interface AuthCycleApi {

    void queryAuthCycle(final String url, final ArrayMap<String, Object> params,
                        Observer<ResponseEntity<AuthCycle>> observer);
}
