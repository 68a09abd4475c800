/*
 * Declares two param-driven calls, one yielding a wrapped String and one a wrapped Object, plus
 * release() from BaseApi.
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.bean.ResponseEntity;

import io.reactivex.Observer;

public interface ConfigApi extends BaseApi {

    void fetchString(ArrayMap<String, Object> params,
                              Observer<ResponseEntity<String>> observer);

    void fetchObject(ArrayMap<String, Object> params,
                     Observer<ResponseEntity<Object>> observer);
}
