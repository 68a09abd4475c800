/*
 * Declares four param-driven calls: two deliver wrapped results (Object and String) and two
 * deliver bare ones (String and Object), plus release() from BaseApi.
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.bean.ResponseEntity;

import io.reactivex.Observer;

public interface SocialApi extends BaseApi {

    void submitForm(ArrayMap<String, Object> params,
                    Observer<ResponseEntity<Object>> observer);

    void fetchString(ArrayMap<String, Object> params,
                     Observer<String> observer);

    void fetchObject(ArrayMap<String, Object> params,
                     Observer<Object> observer);

    void fetchResponseString(ArrayMap<String, Object> params,
                             Observer<ResponseEntity<String>> observer);
}
