/*
 * Handles insurance category lookups: two go to the client's fixed service and one to a service
 * built on a caller's url, and all three carry the session token. Only queryInsuranceCategories
 * unwraps its reply; the other two hand the observer the ResponseEntity holding the list.
 */
package com.calvatix.society.linfen_app.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.api3.PayCategoryApi;
import com.calvatix.society.linfen_app.bean.PayCategory;
import com.calvatix.society.linfen_app.bean.PayInsuranceCategory;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ResponseMapper;

import io.reactivex.Observer;

import java.util.ArrayList;

public class PayCategoryApiImpl implements PayCategoryApi {

    @Override
    public void release() {

    }

    /**
     * Calls getInsuranceList with the token and params; the observer receives the bare list of
     * PayInsuranceCategory.
     */
    @Override
    public void queryInsuranceCategories(ArrayMap<String, Object> params,
                                         Observer<ArrayList<PayInsuranceCategory>> observer) {
        ApiClient.subscribeSafely(ApiClient
                .getInstance()
                .getApiService().getInsuranceList(SessionManager.getInstance().getToken(), params)
                .map(new ResponseMapper<>()), observer);
    }

    /**
     * Passes the Long id unchanged to getInsuranceCategories, next to the token.
     */
    @Override
    public void queryPayCategoryById(final Long id, Observer<ResponseEntity<ArrayList<PayCategory>>> observer) {
        ApiClient.subscribeSafely(ApiClient
                .getInstance()
                .getApiService()
                .getInsuranceCategories(SessionManager.getInstance().getToken(), id), observer);
    }

    /**
     * Unlike the two calls above, this one takes its address from url, so the same call shape can
     * reach a different server.
     */
    @Override
    public void queryPayCategories(final String url, final ArrayMap<String, Object> params,
                                   Observer<ResponseEntity<ArrayList<PayCategory>>> observer) {
        String token = SessionManager.getInstance().getToken();
        ApiClient.subscribeSafely(ApiClient
                .getInstance()
                .createService(url)
                .getInsuranceCategoryList(token, params), observer);
    }
}
