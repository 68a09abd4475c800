/*
 * Implements the three lookups by building a RelativesApi proxy on each call and passing the
 * resulting Observable, together with the caller's observer, to ApiManager.execute. The base URL
 * and token are read from the UserSession singleton at call time, so both must be set before any
 * method here runs.
 */
package com.calvatix.socialsecurity.module_reletive.service;

import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.ijj.module_common.http.ApiManager;
import com.calvatix.socialsecurity.module_reletive.bean.ContactInfo;
import com.calvatix.socialsecurity.module_reletive.bean.MeAddWhoEntity;
import com.calvatix.socialsecurity.module_reletive.bean.WhoAddMeEntity;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;
import com.calvatix.socialsecurity.module_reletive.api.RelativesApi;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;

public class RelativesServiceImpl implements RelativesService {

    @Override
    public void getCommonContacts(Observer<ResponseEntity<ArrayList<ContactInfo>>> observer) {
        // The service root is baseUrl followed by /foundation/v1.0/mobile/. Its trailing slash
        // lets relative paths such as api/commonContact/list resolve beneath it. A null baseUrl
        // would be joined in as the literal text null.
        Observable<ResponseEntity<ArrayList<ContactInfo>>> observable = ApiManager.createService(UserSession.getInstance().getBaseUrl()+"/foundation/v1.0/mobile/", RelativesApi.class)
            .getCommonContacts(UserSession.getInstance().getToken());
        ApiManager.execute(observable, observer);
    }

    @Override
    public void getMeAddWho(Observer<ResponseEntity<ArrayList<MeAddWhoEntity>>> observer) {
        Observable<ResponseEntity<ArrayList<MeAddWhoEntity>>> observable = ApiManager.createService(UserSession.getInstance().getBaseUrl()+"/foundation/v1.0/mobile/", RelativesApi.class)
            .getMeAddWho(UserSession.getInstance().getToken());
        ApiManager.execute(observable, observer);
    }

    @Override
    public void getWhoAddMe(Observer<ResponseEntity<ArrayList<WhoAddMeEntity>>> observer) {
        Observable<ResponseEntity<ArrayList<WhoAddMeEntity>>> observable = ApiManager.createService(UserSession.getInstance().getBaseUrl()+"/foundation/v1.0/mobile/", RelativesApi.class)
            .getWhoAddMe(UserSession.getInstance().getToken());
        ApiManager.execute(observable, observer);
    }
}
