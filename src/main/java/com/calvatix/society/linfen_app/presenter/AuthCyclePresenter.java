/*
 * Builds the cycle query body from values the view supplies and takes the service address from the
 * first route loaded for the current user. It then sends the query through a LoadingObserver, and
 * AuthCycleCallback2 passes the result back to the view. When no route is found the query is not
 * sent at all, and the view gets an error text instead.
 */
package com.calvatix.society.linfen_app.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.core.SessionManager;

import java.util.List;

public class AuthCyclePresenter {

    com.calvatix.society.linfen_app.view.AuthCycleView view;
    private com.calvatix.society.linfen_app.api3.AuthCycleApi repository;


    public AuthCyclePresenter(com.calvatix.society.linfen_app.view.AuthCycleView view) {
        this.view = view;
        repository = new com.calvatix.society.linfen_app.api.AuthCycleApiImpl();
    }


    private List<RouteEntity> getRoutes() {
        // Falls back to AppConstants.offsetValue when the session holds no user info or no user
        // id.
        Long user_id = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null) {
            user_id = SessionManager.getInstance().getUserInfo().getUserId();
        }
        RouteManagerImpl routeManager = new RouteManagerImpl();
        return routeManager.loadRouteUrlWithLastLocation(view.getContext2(), user_id, "0", "1");
    }


    public void loadAuthCycle(Boolean needLoading) {

        ArrayMap<String, Object> bodyContent = new ArrayMap<>();
        bodyContent.put("isAgent", view.getCycleDays());
        String userId = view.getCycleCode();

        // userId goes into the body only when the view's value is neither null nor empty.
        if (!TextUtils.isEmpty(userId)) {
            bodyContent.put("userId", userId);
        }

        List<RouteEntity> routeList = this.getRoutes();

        if (routeList.isEmpty()) {
            view.showCycleError("该地区服务尚未开通");

        } else {
            // Only the first route's URL is used, and needLoading is handed to the LoadingObserver
            // as given.
            repository.queryAuthCycle(routeList.get(0).getRouteUrl(), bodyContent, new com.calvatix.society.linfen_app.api2.LoadingObserver<>(view.getContext2(), needLoading, AuthCycleCallback2.create(AuthCyclePresenter.this)));
        }
    }


}
