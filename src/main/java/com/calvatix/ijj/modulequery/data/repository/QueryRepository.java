/*
 * Runs the query module's network lookups. Each method builds a parameter map from the UserSession
 * singleton, asks ApiManager for a QueryApi bound to a URL built from session state, calls one
 * endpoint with the session token, and passes the Observable and the caller's Observer to
 * ApiManager.execute. Every method except fetchMeBindWho identifies the person from bindWho, but
 * only when bindWho is set and the user is logged in. Four of them otherwise fall back to the
 * favourite location, and when none is set they return early without ever calling the observer.
 */
package com.calvatix.ijj.modulequery.data.repository;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.module_common.http.ApiManager;
import com.calvatix.ijj.module_common.bean.MeBindWhoEntity;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.ijj.modulequery.UserSession;
import com.calvatix.ijj.modulequery.data.QueryDataSource;
import com.calvatix.ijj.modulequery.data.api.QueryApi;
import com.calvatix.ijj.modulequery.data.bean.AuthCycle;
import com.calvatix.ijj.modulequery.data.bean.AuthRecord;
import com.calvatix.ijj.modulequery.data.bean.GrantRecord;
import com.calvatix.ijj.modulequery.data.bean.GrantSummary;
import com.calvatix.ijj.modulequery.data.bean.InsuranceCategory;
import com.calvatix.ijj.modulequery.data.bean.MedicinePayStatus;
import com.calvatix.ijj.modulequery.data.bean.PayRecord;
import com.calvatix.ijj.modulequery.data.bean.PayStatus;
import com.calvatix.ijj.modulequery.data.bean.StaffPayRecord;
import com.calvatix.ijj.modulequery.data.bean.StaffUserInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;

/**
 * Holds no state of its own. Every value it sends is read from UserSession at call time, so each
 * call reflects whatever the session holds at that moment.
 */
public class QueryRepository implements QueryDataSource{


    @Override
    public void fetchMeBindWho(Observer<ResponseEntity<ArrayList<MeBindWhoEntity>>> observer) {
        // Unlike the other calls this goes to the app server (centerUrl) instead of the session base URL.
        QueryApi foundationServiceClient = ApiManager.createService(UserSession.getInstance().getChannel() + "/foundation/v1.0/mobile/", QueryApi.class);
        // The token is read at call time and passed straight to the Authorization header argument.
        Observable<ResponseEntity<ArrayList<MeBindWhoEntity>>> observable = foundationServiceClient.getMeBindWho(UserSession.getInstance().getToken());
        // No map is built here, so this call does not depend on bindWho, loggedIn or the favourite
        // location.
        ApiManager.execute(observable, observer);
    }

    @Override
    public void fetchInsuranceCategories(int categoryId, Observer<ResponseEntity<ArrayList<InsuranceCategory>>> observer) {
        // A raw ArrayMap, so values of any type can be put in it; its entries become the query
        // parameters.
        ArrayMap arrayMap = new ArrayMap();
        // bindWho is tested first, so getLoggedIn is unboxed only when a bound person exists. For
        // example, a logged-in user with a bound person sends userId, province, city and county,
        // while a logged-out user with a favourite location sends only province, city and county.
        if (UserSession.getInstance().getBindWho() != null && UserSession.getInstance().getLoggedIn()) {
            arrayMap.put("userId", UserSession.getInstance().getBindWho().getBindUserId());
            arrayMap.put("province", UserSession.getInstance().getBindWho().getProvince());
            arrayMap.put("city", UserSession.getInstance().getBindWho().getCity());
            arrayMap.put("county", UserSession.getInstance().getBindWho().getCounty());
        } else {
            // With neither a usable bound person nor a favourite location, the method returns
            // before making any request, and the observer gets no callback at all.
            if(UserSession.getInstance().getFavoriteLocation() == null)
                return;
            arrayMap.put("province", UserSession.getInstance().getFavoriteLocation().getProvince());
            arrayMap.put("city", UserSession.getInstance().getFavoriteLocation().getCity());
            arrayMap.put("county", UserSession.getInstance().getFavoriteLocation().getCounty());
        }
        // The suffix appended to baseUrl ends in a slash, which the relative endpoint paths in
        // QueryApi rely on.
        String payUrl = UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/";
        QueryApi foundationServiceClient = ApiManager.createService(payUrl, QueryApi.class);
        // categoryId goes into the URL path and the map goes into the query string.
        Observable<ResponseEntity<ArrayList<InsuranceCategory>>> observable = foundationServiceClient.getInsuranceItem(UserSession.getInstance().getToken(), categoryId, arrayMap);
        // The observer is reached only through this call, so any early return above leaves it
        // without a subscription.
        ApiManager.execute(observable, observer);
    }

    /**
     * Unlike fetchInsuranceCategories, both branches try to name the person: the bound branch uses
     * bindWho, and the fallback uses userInfo when it is set.
     */
    public void fetchPayStatus(Observer<ResponseEntity<PayStatus>> observer) {
        ArrayMap arrayMap = new ArrayMap();
        // The bound branch sends six keys: userId, idNumberEnc, userName and the three location
        // parts from bindWho.
        if (UserSession.getInstance().getBindWho() != null && UserSession.getInstance().getLoggedIn()) {
            arrayMap.put("userId", UserSession.getInstance().getBindWho().getBindUserId());
            arrayMap.put("idNumberEnc", UserSession.getInstance().getBindWho().getIdNumberEnc());
            arrayMap.put("userName", UserSession.getInstance().getBindWho().getUserName());
            arrayMap.put("province", UserSession.getInstance().getBindWho().getProvince());
            arrayMap.put("city", UserSession.getInstance().getBindWho().getCity());
            arrayMap.put("county", UserSession.getInstance().getBindWho().getCounty());
        } else {
            // Without a favourite location the observer is never called, so callers must not wait
            // on a result. Without userInfo the token alone names the person, as the server allows.
            if (UserSession.getInstance().getFavoriteLocation() == null)
                return;
            // userInfo adds only identity fields; the location still comes from the favourite
            // location, and this branch never sends userId. For example, a logged-out user with
            // userInfo and a favourite location sends five keys, and without userInfo sends three.
            if (UserSession.getInstance().getUserInfo() != null) {
                arrayMap.put("idNumberEnc", UserSession.getInstance().getUserInfo().getIdNumberEnc());
                arrayMap.put("userName", UserSession.getInstance().getUserInfo().getUserName());
            }
            arrayMap.put("province", UserSession.getInstance().getFavoriteLocation().getProvince());
            arrayMap.put("city", UserSession.getInstance().getFavoriteLocation().getCity());
            arrayMap.put("county", UserSession.getInstance().getFavoriteLocation().getCounty());
        }
        String payUrl = UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/";
        QueryApi foundationServiceClient = ApiManager.createService(payUrl, QueryApi.class);
        Observable<ResponseEntity<PayStatus>> observable = foundationServiceClient.getYanglaoUserInfo(UserSession.getInstance().getToken(), arrayMap);
        ApiManager.execute(observable, observer);
    }

    /**
     * Builds the same map as fetchPayStatus under the same rules, including the silent return when
     * there is no favourite location, and differs only in calling getYiliaoUserInfo.
     */
    public void fetchMedicinePayStatus(Observer<ResponseEntity<MedicinePayStatus>> observer) {
        ArrayMap arrayMap = new ArrayMap();
        if (UserSession.getInstance().getBindWho() != null && UserSession.getInstance().getLoggedIn()) {
            arrayMap.put("userId", UserSession.getInstance().getBindWho().getBindUserId());
            arrayMap.put("idNumberEnc", UserSession.getInstance().getBindWho().getIdNumberEnc());
            arrayMap.put("userName", UserSession.getInstance().getBindWho().getUserName());
            arrayMap.put("province", UserSession.getInstance().getBindWho().getProvince());
            arrayMap.put("city", UserSession.getInstance().getBindWho().getCity());
            arrayMap.put("county", UserSession.getInstance().getBindWho().getCounty());
        } else {
            if (UserSession.getInstance().getFavoriteLocation() == null)
                return;
            if (UserSession.getInstance().getUserInfo() != null) {
                arrayMap.put("idNumberEnc", UserSession.getInstance().getUserInfo().getIdNumberEnc());
                arrayMap.put("userName", UserSession.getInstance().getUserInfo().getUserName());
            }
            arrayMap.put("province", UserSession.getInstance().getFavoriteLocation().getProvince());
            arrayMap.put("city", UserSession.getInstance().getFavoriteLocation().getCity());
            arrayMap.put("county", UserSession.getInstance().getFavoriteLocation().getCounty());
        }
        String payUrl = UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/";
        QueryApi foundationServiceClient = ApiManager.createService(payUrl, QueryApi.class);
        Observable<ResponseEntity<MedicinePayStatus>> observable = foundationServiceClient.getYiliaoUserInfo(UserSession.getInstance().getToken(), arrayMap);
        ApiManager.execute(observable, observer);
    }

    /**
     * Has no fallback branch. Unless a bound person is set and the user is logged in, the map
     * stays empty and the request carries only the token and the insuranceType path segment. No
     * location keys are sent in either case.
     */
    public void fetchPayRecords(String insuranceType, Observer<ResponseEntity<ArrayList<PayRecord>>> observer) {
        ArrayMap arrayMap = new ArrayMap();
        if (UserSession.getInstance().getBindWho() != null && UserSession.getInstance().getLoggedIn()) {
            arrayMap.put("userId", UserSession.getInstance().getBindWho().getBindUserId());
            arrayMap.put("idNumberEnc", UserSession.getInstance().getBindWho().getIdNumberEnc());
            arrayMap.put("userName", UserSession.getInstance().getBindWho().getUserName());
        }
        String payUrl = UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/";
        QueryApi foundationServiceClient = ApiManager.createService(payUrl, QueryApi.class);
        Observable<ResponseEntity<ArrayList<PayRecord>>> observable = foundationServiceClient.getPayRecords(UserSession.getInstance().getToken(), insuranceType,  arrayMap);
        ApiManager.execute(observable, observer);
    }

    /**
     * Here insuranceType goes into the query map rather than the path, and it is added in both
     * branches, so it is sent whenever a request is made.
     */
    public void fetchStaffUserInfo(String insuranceType, Observer<ResponseEntity<StaffUserInfo>> observer) {
        ArrayMap arrayMap = new ArrayMap();
        if (UserSession.getInstance().getBindWho() != null && UserSession.getInstance().getLoggedIn()) {
            arrayMap.put("userId", UserSession.getInstance().getBindWho().getBindUserId());
            arrayMap.put("idNumberEnc", UserSession.getInstance().getBindWho().getIdNumberEnc());
            arrayMap.put("userName", UserSession.getInstance().getBindWho().getUserName());
            // The identity and location keys match fetchPayStatus, so both requests describe the
            // same person and place.
            arrayMap.put("province", UserSession.getInstance().getBindWho().getProvince());
            arrayMap.put("city", UserSession.getInstance().getBindWho().getCity());
            arrayMap.put("county", UserSession.getInstance().getBindWho().getCounty());
            arrayMap.put("insuranceType", insuranceType);
        } else {
            // Returns with no request and no observer callback when the user is logged out and has
            // no favourite location, even though insuranceType was supplied.
            if (UserSession.getInstance().getFavoriteLocation() == null)
                return;
            if (UserSession.getInstance().getUserInfo() != null) {
                arrayMap.put("idNumberEnc", UserSession.getInstance().getUserInfo().getIdNumberEnc());
                arrayMap.put("userName", UserSession.getInstance().getUserInfo().getUserName());
            }
            arrayMap.put("province", UserSession.getInstance().getFavoriteLocation().getProvince());
            arrayMap.put("city", UserSession.getInstance().getFavoriteLocation().getCity());
            arrayMap.put("county", UserSession.getInstance().getFavoriteLocation().getCounty());
            arrayMap.put("insuranceType", insuranceType);
        }
        String payUrl = UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/";
        QueryApi foundationServiceClient = ApiManager.createService(payUrl, QueryApi.class);
        Observable<ResponseEntity<StaffUserInfo>> observable = foundationServiceClient.getStaffUserInfo(UserSession.getInstance().getToken(), arrayMap);
        ApiManager.execute(observable, observer);
    }

    /**
     * Uses the same map rules as fetchPayRecords, with an empty map unless a bound person is
     * logged in, but calls getStaffPayRecords with insuranceType as the path segment.
     */
    public void fetchStaffPayRecords(String insuranceType, Observer<ResponseEntity<ArrayList<StaffPayRecord>>> observer) {
        ArrayMap arrayMap = new ArrayMap();
        if (UserSession.getInstance().getBindWho() != null && UserSession.getInstance().getLoggedIn()) {
            arrayMap.put("userId", UserSession.getInstance().getBindWho().getBindUserId());
            arrayMap.put("idNumberEnc", UserSession.getInstance().getBindWho().getIdNumberEnc());
            arrayMap.put("userName", UserSession.getInstance().getBindWho().getUserName());
        }
        String payUrl = UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/";
        QueryApi foundationServiceClient = ApiManager.createService(payUrl, QueryApi.class);
        Observable<ResponseEntity<ArrayList<StaffPayRecord>>> observable = foundationServiceClient.getStaffPayRecords(UserSession.getInstance().getToken(), insuranceType,  arrayMap);
        ApiManager.execute(observable, observer);
    }

    public void fetchAuthCycle(Observer<ResponseEntity<AuthCycle>> observer) {
        ArrayMap arrayMap = new ArrayMap();
        if (UserSession.getInstance().getBindWho() != null && UserSession.getInstance().getLoggedIn()) {
            arrayMap.put("userId", UserSession.getInstance().getBindWho().getBindUserId());
            arrayMap.put("idNumberEnc", UserSession.getInstance().getBindWho().getIdNumberEnc());
            arrayMap.put("userName", UserSession.getInstance().getBindWho().getUserName());
            // isAgent is sent as the integer 1, and only together with the bound person's
            // identity; a logged-out call sends an empty map.
            arrayMap.put("isAgent", 1);
        }
        String payUrl = UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/";
        QueryApi foundationServiceClient = ApiManager.createService(payUrl, QueryApi.class);
        Observable<ResponseEntity<AuthCycle>> observable = foundationServiceClient.getAuthCycle(UserSession.getInstance().getToken(), arrayMap);
        ApiManager.execute(observable, observer);
    }

    /**
     * Builds the same identity-only map as fetchPayRecords and fetchGrantRecords, which stays
     * empty unless a bound person is logged in.
     */
    public void fetchAuthRecords(Observer<ResponseEntity<ArrayList<AuthRecord>>> observer) {
        ArrayMap arrayMap = new ArrayMap();
        if (UserSession.getInstance().getBindWho() != null && UserSession.getInstance().getLoggedIn()) {
            arrayMap.put("userId", UserSession.getInstance().getBindWho().getBindUserId());
            arrayMap.put("idNumberEnc", UserSession.getInstance().getBindWho().getIdNumberEnc());
            arrayMap.put("userName", UserSession.getInstance().getBindWho().getUserName());
        }
        // The only method here that checks baseUrl. When it is null, the method ends without a
        // request and without calling the observer.
        if (UserSession.getInstance().getBaseUrl() != null) {
            String payUrl = UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/";
            QueryApi foundationServiceClient = ApiManager.createService(payUrl, QueryApi.class);
            Observable<ResponseEntity<ArrayList<AuthRecord>>> observable = foundationServiceClient.getAuthHistory(UserSession.getInstance().getToken(), arrayMap);
            ApiManager.execute(observable, observer);
        }

    }

    /**
     * grantYear fills the path segment exactly as passed. Identity keys are added only for a
     * logged-in bound person; otherwise the map is empty.
     */
    public void fetchGrantRecords(String grantYear, Observer<ResponseEntity<ArrayList<GrantRecord>>> observer) {
        ArrayMap arrayMap = new ArrayMap();
        if (UserSession.getInstance().getBindWho() != null && UserSession.getInstance().getLoggedIn()) {
            arrayMap.put("userId", UserSession.getInstance().getBindWho().getBindUserId());
            arrayMap.put("idNumberEnc", UserSession.getInstance().getBindWho().getIdNumberEnc());
            arrayMap.put("userName", UserSession.getInstance().getBindWho().getUserName());
        }
        String payUrl = UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/";
        QueryApi foundationServiceClient = ApiManager.createService(payUrl, QueryApi.class);
        Observable<ResponseEntity<ArrayList<GrantRecord>>> observable = foundationServiceClient.getGrantRecords(UserSession.getInstance().getToken(), grantYear , arrayMap);
        ApiManager.execute(observable, observer);
    }

    /**
     * Follows the same rules as fetchGrantRecords but takes no path argument, so a logged-out call
     * sends just the token and no query parameters.
     */
    public void fetchGrantSummary(Observer<ResponseEntity<GrantSummary>> observer) {
        ArrayMap arrayMap = new ArrayMap();
        if (UserSession.getInstance().getBindWho() != null && UserSession.getInstance().getLoggedIn()) {
            arrayMap.put("userId", UserSession.getInstance().getBindWho().getBindUserId());
            arrayMap.put("idNumberEnc", UserSession.getInstance().getBindWho().getIdNumberEnc());
            arrayMap.put("userName", UserSession.getInstance().getBindWho().getUserName());
        }
        String payUrl = UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/";
        QueryApi foundationServiceClient = ApiManager.createService(payUrl, QueryApi.class);
        Observable<ResponseEntity<GrantSummary>> observable = foundationServiceClient.getGrantSummary(UserSession.getInstance().getToken(), arrayMap);
        ApiManager.execute(observable, observer);
    }

}
