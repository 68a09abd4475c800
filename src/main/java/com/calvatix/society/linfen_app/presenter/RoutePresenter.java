/*
 * Loads grant and payment data for a GrantRecordView from the route URL that the route database
 * gives for the current user, location, pay type and agency type. Each public load method first
 * checks the view, then resolves routes through findRoutes and uses only the first entry's URL.
 * When the route list is empty, it shows a fixed pay error and sends nothing. Requests go through
 * InsurancePayApi or AuthCycleApi, with a LoadingObserver wrapping one of this package's callback
 * classes, which read the package-visible view field to display results. detach clears the view,
 * so later calls are dropped.
 */
package com.calvatix.society.linfen_app.presenter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.api3.AuthCycleApi;
import com.calvatix.society.linfen_app.api3.InsurancePayApi;
import com.calvatix.society.linfen_app.api.AuthCycleApiImpl;
import com.calvatix.society.linfen_app.api.InsurancePayApiImpl;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.GrantRecordView;

import java.util.List;

public class RoutePresenter {
    private InsurancePayApi insurancePayApi;
    private AuthCycleApi authCycleApi;

    /**
     * Nullable because detach sets it to null; the callback classes in this package read it
     * directly when a response arrives.
     */
    @Nullable
    GrantRecordView view;

    public RoutePresenter(GrantRecordView view) {
        this.view = view;
        this.insurancePayApi = new InsurancePayApiImpl();
        this.authCycleApi = new AuthCycleApiImpl();
    }

    /**
     * Requires a non-null view, which every caller checks first. The user id keys the route lookup
     * together with the view's pay type and agency type.
     */
    private List<RouteEntity> findRoutes() {
        // Fall back to the default id when no user is signed in
        Long offset = AppConstants.offsetValue;
        // If there is no user info, or its userId is null, the lookup uses
        // AppConstants.offsetValue instead.
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null) {
            offset = SessionManager.getInstance().getUserInfo().getUserId();
        }
        return new RouteManagerImpl().loadRouteUrlWithLastLocation(view.getContext(), offset, view.getPayType(), view.getAgencyType());
    }

    public void loadAgent() {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            // Only the first matching route is used; an empty list means the region has no
            // service, so no request is sent.
            if (list.isEmpty()) {
                view.showPayError("该地区服务尚未开通");
            } else {
                // Queries pay records for the view's pay type; RouteListCallback shows the records
                // and any notice.
                insurancePayApi.queryPayRecords(list.get(0).getRouteUrl(), view.getPayType(),
                        new LoadingObserver<>(view.getContext(), true, RouteListCallback.create(this)));
            }
        }
    }


    /**
     * Clears the view so later load calls return early, then releases insurancePayApi.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }


        if (insurancePayApi != null) {
            insurancePayApi.release();
        }
    }

    public void loadRouteData() {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty()) {
                view.showPayError("该地区服务尚未开通");
            } else {
                // The auth-cycle query is sent with an empty parameter map.
                authCycleApi.queryAuthCycle(list.get(0).getRouteUrl(), new ArrayMap<String, Object>(), new LoadingObserver<>(view.getContext(), true,
                        AuthCycleCallback.create(this)));
            }
        }
    }

    /**
     * queryId selects the record whose agent members are loaded; RouteDataCallback passes the
     * returned list to the view.
     */
    public void loadDetail(String queryId) {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty()) {
                view.showPayError("该地区服务尚未开通");
            } else {
                insurancePayApi.queryAgentMembers(list.get(0).getRouteUrl(), queryId,
                        new LoadingObserver<>(view.getContext(), true, RouteDataCallback.create(this)));
            }
        }
    }

    /**
     * noticeNo selects which grant records are loaded and shown through RouteRecordCallback.
     */
    public void loadRecords(String noticeNo) {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty()) {
                view.showPayError("该地区服务尚未开通");
            } else {
                insurancePayApi.queryGrantRecords(list.get(0).getRouteUrl(), noticeNo,
                        new LoadingObserver<>(view.getContext(), true, RouteRecordCallback.create(this)));
            }
        }
    }

    public void loadPayStatus() {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty()) {
                view.showPayError("该地区服务尚未开通");
            } else {
                String routeUrl = list.get(0).getRouteUrl();
                ArrayMap<String, Object> params = new ArrayMap<>();
                // Unlike findRoutes, this path expects a signed-in user, because getUserInfo() is
                // dereferenced directly to read idNumberEnc and userName.
                params.put("idNumberEnc", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
                params.put("userName", SessionManager.getInstance().getUserInfo().getUserName());
                // Location keys are added only when all three parts are non-empty, the same rule
                // as AgentMemberPresenter.loadRegionService.
                if (SessionManager.getInstance().getFavoriteLocation() != null && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                        && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                        && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
                    params.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
                    params.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
                    params.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
                }

                insurancePayApi.queryPayStatus(routeUrl, params,
                        new LoadingObserver<>(view.getContext(), true, PayStatusCallback.create(this)));
            }
        }
    }

    /**
     * Uses the same route choice and parameters as loadPayStatus, including the need for a
     * signed-in user; only the API call and the callback differ.
     */
    public void loadMedicinePayStatus() {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty()) {
                view.showPayError("该地区服务尚未开通");
            } else {
                String routeUrl = list.get(0).getRouteUrl();
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("idNumberEnc", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
                params.put("userName", SessionManager.getInstance().getUserInfo().getUserName());
                if (SessionManager.getInstance().getFavoriteLocation() != null && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                        && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                        && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
                    params.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
                    params.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
                    params.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
                }

                insurancePayApi.queryMedicinePayStatus(routeUrl, params,
                        new LoadingObserver<>(view.getContext(), true, MedicinePayStatusCallback.create(this)));
            }
        }
    }

    /**
     * The grant-summary query needs nothing beyond the route URL, and GrantSummaryCallback shows
     * the result.
     */
    public void loadGrantSummary() {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty()) {
                view.showPayError("该地区服务尚未开通");
            } else {
                String routeUrl = list.get(0).getRouteUrl();

                insurancePayApi.queryGrantSummary(routeUrl,
                        new LoadingObserver<>(view.getContext(), true, GrantSummaryCallback.create(this)));
            }
        }
    }
}
