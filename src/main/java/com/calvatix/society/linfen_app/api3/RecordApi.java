/*
 * Declares the submission of a raw parameter map, with an Object-typed result and release().
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import io.reactivex.Observer;

public interface RecordApi extends BaseApi {

    void submitRecord(ArrayMap params, Observer<Object> observer);
}
