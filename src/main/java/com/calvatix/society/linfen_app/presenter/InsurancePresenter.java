/*
 * Drives the insurance payment screens. It sends category, pay-type and record queries through
 * PayCategoryApi and delivers each reply to a PayCategoryView through small ResultCallback classes
 * that read its view field. Location data comes from SessionManager: the favourite location for
 * type queries and the user id for the route lookup. payInsurance, loadInsuranceTypes and
 * loadInsuranceRecords each return early once detach has cleared the view, and detach also
 * releases the API.
 */
package com.calvatix.society.linfen_app.presenter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.api3.FileApi;
import com.calvatix.society.linfen_app.api3.PayCategoryApi;
import com.calvatix.society.linfen_app.api.PayCategoryApiImpl;
import com.calvatix.society.linfen_app.api.RemoteDataSource;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.bean.PayInsuranceType;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.PayCategoryView;

import java.util.ArrayList;
import java.util.List;

public class InsurancePresenter {
    @Nullable
    PayCategoryView view;
    private PayCategoryApi requestSender;
    private FileApi routeRepository;

    public InsurancePresenter(PayCategoryView view) {
        this.view = view;
        this.requestSender = new PayCategoryApiImpl();
        this.routeRepository = new RemoteDataSource();
    }

    /**
     * Looks up routes for the view's pay type. It uses the logged-in user's id, or
     * AppConstants.offsetValue when SessionManager has no UserInfo or that id is null.
     */
    private List<RouteEntity> loadRoutes() {
        Long userId = AppConstants.offsetValue;
        userId = SessionManager.getInstance().getUserInfo() != null &&
                SessionManager.getInstance().getUserInfo().getUserId() != null ?
                SessionManager.getInstance().getUserInfo().getUserId() : userId;

        return new RouteManagerImpl().loadRouteUrlWithLastLocation(view.getContext3(), userId, view.getPayType(), "0");
    }

    public void payInsurance(PayInsuranceType type) {

        if (view == null || type == null) {
            return;
        }

        requestSender.queryPayCategoryById(type.getId(), new LoadingObserver<>(view.getContext3(), true, InsurancePayCallback.create(this, type)));
    }

    public void loadInsuranceTypes() {
        if (view == null) {
            return;
        }

        // The location filter is sent only when province, city and county are all non-empty;
        // otherwise the map goes out empty. getFavoriteLocation never returns null, so with the
        // default location its three fixed names are sent.
        ArrayMap<String, Object> params = new ArrayMap<>();
        if (SessionManager.getInstance().getFavoriteLocation() != null &&
                !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince()) &&
                !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity()) &&
                !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            params.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
            params.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
            params.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
        }

        requestSender.queryInsuranceCategories(params, new LoadingObserver<>(view.getContext3(), true, InsuranceListCallback.create(this)));
    }

    /**
     * Clears the view so that later calls return early, and releases the API. A second call skips
     * the view step and calls release again.
     */
    public void detach() {
        if (view != null) {
            this.view = null;
        }
        if (requestSender != null) {
            requestSender.release();
        }
    }

    public void loadInsuranceRecords(@Nullable Long agentUserId, String insuranceType) {
        if (view == null) {
            return;
        }

        // The first route's URL becomes the request endpoint. When there are no routes, the view
        // shows a fixed message and no request is sent.
        List<RouteEntity> routes = this.loadRoutes();
        if (routes.isEmpty()) {
            view.showPayError("该地区服务尚未开通");
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("insuranceType", insuranceType);
        // agentUserId is optional; null leaves the key out of the parameters.
        if (agentUserId != null) {
            params.put("agentUserId", agentUserId);
        }
        requestSender.queryPayCategories(routes.get(0).getRouteUrl(), params, new LoadingObserver<>(view.getContext3(), true, KeyedCallback.create(this, insuranceType)));
    }

    /**
     * Result code 0 shows the payload as the category list under the given key; any other code
     * shows the message that ApiException builds from the response.
     */
    static void handleResponse(InsurancePresenter presenter, String key, ResponseEntity data) {
        if (data.getResultCode() == 0) {
            presenter.view.showCategories(key, (ArrayList) data.getData());
        } else {
            presenter.view.showPayError(ApiException.getErrorMessage(data));
        }
    }
}
