/*
 * Drives a payment screen. It fetches insurance types for the saved area, categories for a type,
 * the user's routes, and an agent's categories through IPayBiz and IUserInfoBiz, pushing each
 * result to the IPayView. The view field is the shared state: each load method does nothing once
 * detachView has cleared it. Agent categories first need a route resolved from the user's latest
 * favorite location and the view's pay type; without one the view gets an error instead. Responses
 * wrapped in ResponseEntity are routed by result code, with 0 leading to the normal data path.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.ijj.linfen_society.bean.PayInsuranceType;
import com.calvatix.ijj.linfen_society.biz.IPayBiz;
import com.calvatix.ijj.linfen_society.biz.IUserInfoBiz;
import com.calvatix.ijj.linfen_society.biz.impl.PayBizImpl;
import com.calvatix.ijj.linfen_society.biz.impl.UserInfoBizImpl;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.view.IPayView;

import java.util.ArrayList;
import java.util.List;

/**
 *  pay presenter
 */

public class PayPresenter {

    private IPayBiz payBiz;
    private IUserInfoBiz userInfoBiz;
    /**
     * Nullable because detachView sets it to null; each load method checks it before starting a
     * request.
     */
    @Nullable
    IPayView view;
    private final RouteDaoUtil routeDao;
    private final FavoriteLocationDaoUtil favoriteLocationDao;



    /**
     * The DAO helpers are built from getPayContext, while most requests pass getContext to their
     * observer.
     */
    public PayPresenter(IPayView view) {
        this.view = view;
        payBiz = new PayBizImpl();
        userInfoBiz = new UserInfoBizImpl();
        routeDao = new RouteDaoUtil(view.getPayContext());
        favoriteLocationDao = new FavoriteLocationDaoUtil(view.getPayContext());
    }

    /**
     * Looks up the latest favorite location stored for the current user id, not the one cached in
     * AppSingleton that loadAreaData reads. It returns an empty list if the user, id or any area
     * part is missing, or if the view is detached. Routes are filtered by the view's pay type and
     * a fixed "0".
     */
    private List<RouteEntity> queryRoutes() {
        FavoriteLocation favoriteLocation = null;
        if (AppSingleton.getInstance().getUserInfo() != null && AppSingleton.getInstance().getUserInfo().getUserId() !=null) {
            favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
        }
        List<RouteEntity> routes;
        if (favoriteLocation == null || favoriteLocation.getProvince() == null || favoriteLocation.getCity() == null || favoriteLocation.getCounty() == null) {
            routes = new ArrayList<>();
        } else {
            routes = view != null ? routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(), view.getPayType(), "0") : new ArrayList<>();
        }
        return routes;
    }

    /**
     * Requests categories for type.getId(). On result code 0 the view gets the list keyed by the
     * type's insurance type. Codes 8002 and 8003 are both passed to onPayResult with the type id,
     * and any other code becomes an error message.
     */
    public void loadInsuranceList(final PayInsuranceType type) {
        if (view != null && type != null) {
            payBiz.loadPayCategories(type.getId(), new HttpObserver(view.getContext(), new HttpDataListener() {
                @Override
                public void onDataReceived(Object o) {
                    ResponseEntity responseEntity = (ResponseEntity) o;
                    if (responseEntity.getResultCode() == 0) {
                        view.showCategories(type.getInsuranceType(), (ArrayList) responseEntity.getData());
                    } else if (responseEntity.getResultCode() == 8002) {
                        view.onPayResult(type.getId(), responseEntity.getResultCode());
                    } else if (responseEntity.getResultCode() == 8003) {
                        view.onPayResult(type.getId(), responseEntity.getResultCode());
                    } else {
                        view.showError(ApiException.getApiExceptionMessage(responseEntity));
                    }
                }
            }));
        }
    }

    /**
     * Clears the view so later load calls become no-ops, then releases the pay business object.
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
        if (payBiz != null) {
            payBiz.release();
        }
    }

    public void loadAreaData() {
        if (view != null) {

            // The filter stays empty unless the cached favorite location has non-empty province,
            // city and county. TextUtils.isEmpty treats null and "" alike, so a location with only
            // a province sends no filter at all.
            ArrayMap<String, Object> select = new ArrayMap<>();
            if( AppSingleton.getInstance().getFavoriteLocation() != null &&
                    !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince() ) &&
                    !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) &&
                    !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())){
                select.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
                select.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
                select.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
            }
            payBiz.loadPayInsuranceTypes(select,new HttpObserver(view.getContext(), new HttpDataListener() {
                @Override
                public void onDataReceived(Object o) {
                    // The payload is passed on as an ArrayList directly, with no ResponseEntity
                    // result-code check.
                    view.showInsuranceCategories((ArrayList) o);
                }
            }));
        }
    }

    public void loadUserInfo(){
        if (view != null) {
            userInfoBiz.loadRoutes(new HttpObserver<ResponseEntity>(view.getPayContext(), new HttpDataListener() {
                @Override
                public void onDataReceived(Object o) {
                    // Skips the update if detachView ran while the request was in flight.
                    if (view == null) {
                        return;
                    }
                    ResponseEntity responseEntity = (ResponseEntity) o;
                    if (responseEntity.getResultCode() == 0) {
                        view.showRoutes((ArrayList) responseEntity.getData());
                    } else {
                        view.showError(ApiException.getApiExceptionMessage(responseEntity));
                    }
                }
            }));
        }
    }

    /**
     * userId is optional: when it is null, agentUserId is left out of the query. s is both the
     * insurance type sent in the request and the key handed back to showCategories.
     */
    public void loadAgentInsurance(@Nullable Long userId,final String s) {
        if (view != null) {
            List<RouteEntity> routes = queryRoutes();
            if (routes.isEmpty()) {
                view.showError("该地区服务尚未开通");
            } else {
                ArrayMap<String, Object> query = new ArrayMap<>();
                query.put("insuranceType", s);
                if(userId!= null) {
                    query.put("agentUserId", userId);
                }
                // The first route's URL is the request target; the query map carries the insurance
                // type and optional agent id.
                payBiz.loadPayCategoriesByMember(routes.get(0).getRouteUrl(),query, new HttpObserver(view.getContext(), new HttpDataListener() {
                    @Override
                    public void onDataReceived(Object o) {
                        ResponseEntity re = (ResponseEntity)o;
                        if( re.getResultCode() == 0){
                            view.showCategories(s, (ArrayList) re.getData());
                        }else {
                            view.showError(ApiException.getApiExceptionMessage(re));
                        }
                    }
                }));
            }
        }

    }


}
