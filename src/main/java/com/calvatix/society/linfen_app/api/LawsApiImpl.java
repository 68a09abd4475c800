/*
 * Fetches laws for the given params from the client's fixed service without a session token, and
 * unwraps the reply through ResponseMapper into a List of LawsBean for the observer; release() is
 * empty.
 */
package com.calvatix.society.linfen_app.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.api3.LawsApi;
import com.calvatix.society.linfen_app.bean.LawsBean;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ResponseMapper;

import io.reactivex.Observer;

import java.util.List;

public class LawsApiImpl implements LawsApi {

    @Override
    public void release() {

    }

    @Override
    public void queryLaws(ArrayMap<String, Object> params,
                          Observer<List<LawsBean>> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService()
                .getLaws(params)
                .map(new ResponseMapper<>()), observer);
    }

}
