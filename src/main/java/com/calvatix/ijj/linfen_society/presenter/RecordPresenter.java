/*
 * Fetches payment, authentication, grant and medicine-payment records for the current user and
 * passes them to an IRecordView. Every public load method first calls findRoutes, which reads the
 * user's last saved favorite location from the database and then the routes that match its
 * province, city and county plus the view's pay type and query type. Only the first route's URL is
 * used as the request endpoint, and when no route matches the view gets a fixed error message and
 * no request is sent. Responses come back through HttpObserver callbacks that unwrap a
 * ResponseEntity and send the view either the data or an API error message. detachView clears the
 * view, after which every load method does nothing.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.ijj.linfen_society.bean.AuthCycle;
import com.calvatix.ijj.linfen_society.bean.GrantSummary;
import com.calvatix.ijj.linfen_society.bean.MedicinePayStatus;
import com.calvatix.ijj.linfen_society.bean.PayStatus;
import com.calvatix.ijj.linfen_society.biz.IAuthBiz;
import com.calvatix.ijj.linfen_society.biz.IRecordBiz;
import com.calvatix.ijj.linfen_society.biz.impl.AuthBizImpl;
import com.calvatix.ijj.linfen_society.biz.impl.RecordBizImpl;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.view.IRecordView;

import java.util.ArrayList;
import java.util.List;

public class RecordPresenter {
    private IRecordBiz recordBiz;
    /**
     * Set to null by detachView, so each public method checks it before starting a request.
     */
    @Nullable
    IRecordView view;


    /**
     * Both DAOs are built from the view's pay context in the constructor, so the constructor needs
     * a non-null view.
     */
    private final RouteDaoUtil routeDao;
    private final FavoriteLocationDaoUtil favoriteLocationDao;

    private IAuthBiz authBiz;


    public RecordPresenter(IRecordView view) {
        this.view = view;
        recordBiz = new RecordBizImpl();
        authBiz = new AuthBizImpl();
        routeDao = new RouteDaoUtil(view.getPayContext());
        favoriteLocationDao = new FavoriteLocationDaoUtil(view.getPayContext());
    }


    // Routes for the user's saved location; empty when the location or the view is missing
    private List<RouteEntity> findRoutes() {
        FavoriteLocation favoriteLocation = null;
        // The saved location is looked up only when there is user info with a non-null user id;
        // without it favoriteLocation stays null and the method returns an empty list.
        if (AppSingleton.getInstance().getUserInfo() != null && AppSingleton.getInstance().getUserInfo().getUserId() != null) {
            favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
        }
        // Province, city and county together select the routes, so if any one of them is null no
        // query is run.
        if (favoriteLocation == null || favoriteLocation.getProvince() == null || favoriteLocation.getCity() == null || favoriteLocation.getCounty() == null) {
            return new ArrayList<>();
        }
        // The view also filters the routes, by its pay type and query type.
        if (view != null)
            return routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(), view.getPayType(), view.getQueryType());
        return new ArrayList<>();
    }


    public void loadRecords() {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty())
                view.showError("该地区服务尚未开通");
            else {
                // Only the first matching route is used; if two routes match, the second one's URL
                // never receives a request.
                recordBiz.loadPayRecords(list.get(0).getRouteUrl(),
                        view.getPayType(),
                        new HttpObserver(view.getPayContext(), data -> {
                            ResponseEntity responseEntity = (ResponseEntity) data;
                            // A result code of 0 means success, and any other code is turned into
                            // a readable message by ApiException.
                            if (responseEntity.getResultCode() == 0) {
                                view.showPayRecords((ArrayList) responseEntity.getData());
                                // The accessory is optional extra text, shown as a message after
                                // the records.
                                if (responseEntity.getAccessory() != null) {
                                    view.showMessage((String) responseEntity.getAccessory());
                                }
                            } else {
                                view.showError(ApiException.getApiExceptionMessage(responseEntity));
                            }
                        })
                );
            }

        }

    }

    public void detachView() {
        // Releasing the business object after clearing the view means that later calls on this
        // presenter stop at their view checks.
        if (view != null) view = null;
        if (recordBiz != null) recordBiz.release();
    }

    public void loadAuthCycle() {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty())
                view.showError("该地区服务尚未开通");
            else {
                // The parameter map is empty, so the route URL alone decides what the server
                // returns.
                authBiz.queryAuthCycle2(list.get(0).getRouteUrl(), new ArrayMap<>(),
                        new HttpObserver<AuthCycle, ResponseEntity<AuthCycle>>(view.getPayContext(), data -> {
                            // The response may arrive after detachView has cleared the view, so
                            // this check stops the callback from using a null view.
                            if (view == null) {
                                return;
                            }
                            ResponseEntity<AuthCycle> responseEntity = (ResponseEntity<AuthCycle>) data;
                            if (responseEntity.getResultCode() == 0) {
                                view.showAuthCycle(responseEntity.getData());
                            } else {
                                view.showError(ApiException.getApiExceptionMessage(responseEntity));
                            }
                        })
                );
            }
        }

    }


    public void loadRecordsById(String ids) {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty())
                view.showError("该地区服务尚未开通");
            else {
                // The callback passes the observer's data straight to showMembers as a list and
                // does not unwrap a ResponseEntity the way loadRecords does.
                recordBiz.loadAuthRecords(list.get(0).getRouteUrl(),
                        ids,
                        new HttpObserver(view.getPayContext(), data -> view.showMembers((ArrayList) data)));
            }

        }
    }

    public void loadRecordsByName(String ids) {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty())
                view.showError("该地区服务尚未开通");
            else {
                // The ids string is sent unchanged to the grant-record request, and the resulting
                // list goes to showGrantRecords.
                recordBiz.loadGrantRecords(list.get(0).getRouteUrl(),
                        ids,
                        new HttpObserver(view.getPayContext(), data -> view.showGrantRecords((ArrayList) data)));
            }
        }
    }


    public void loadPayStatus() {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty())
                view.showError("该地区服务尚未开通");
            else {
                String url = list.get(0).getRouteUrl();
                // The identity fields are always sent. The location fields are added only when all
                // three are present.
                ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                arrayMap.put("idNumberEnc", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
                arrayMap.put("userName", AppSingleton.getInstance().getUserInfo().getUserName());
                // This check reads the location cached in AppSingleton, not the one findRoutes
                // loaded from the database. TextUtils.isEmpty rejects both null and empty strings,
                // so if the county is empty none of the three location keys is sent.
                if (AppSingleton.getInstance().getFavoriteLocation() != null
                        && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                        && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                        && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
                    arrayMap.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
                    arrayMap.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
                    arrayMap.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
                }
                recordBiz.loadPayStatus2(url, arrayMap, new HttpObserver<PayStatus, ResponseEntity<PayStatus>>(view.getPayContext(), data -> {
                    ResponseEntity<PayStatus> responseEntity = (ResponseEntity<PayStatus>) data;
                    if (responseEntity.getResultCode() == 0) {
                        view.showPayStatus(responseEntity.getData());
                    } else {
                        view.showError(ApiException.getApiExceptionMessage(responseEntity));
                    }
                }));
            }

        }
    }

    public void loadMedicinePayStatus() {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty())
                view.showError("该地区服务尚未开通");
            else {
                String url = list.get(0).getRouteUrl();
                ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                // Builds the same parameter set as loadPayStatus: identity always, location only
                // when province, city and county are all non-empty.
                arrayMap.put("idNumberEnc", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
                arrayMap.put("userName", AppSingleton.getInstance().getUserInfo().getUserName());
                if (AppSingleton.getInstance().getFavoriteLocation() != null
                        && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                        && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                        && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
                    arrayMap.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
                    arrayMap.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
                    arrayMap.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
                }

                // Handles the result the same way as the pay-status request: code 0 shows the
                // data, and any other code shows the API error message.
                recordBiz.loadMedicinePayStatus2(url, arrayMap, new HttpObserver<MedicinePayStatus, ResponseEntity<MedicinePayStatus>>(view.getPayContext(), data -> {
                    ResponseEntity<MedicinePayStatus> responseEntity = (ResponseEntity<MedicinePayStatus>) data;
                    if (responseEntity.getResultCode() == 0) {
                        view.showMedicinePayStatus(responseEntity.getData());
                    } else {
                        view.showError(ApiException.getApiExceptionMessage(responseEntity));
                    }
                }));
            }
        }
    }

    public void loadGrantSummary() {
        if (view != null) {
            List<RouteEntity> list = findRoutes();
            if (list.isEmpty())
                view.showError("该地区服务尚未开通");
            else {
                String url = list.get(0).getRouteUrl();
                // The observer's response type is GrantSummary itself, so the data is cast
                // directly and no result code is checked.
                recordBiz.loadGrantSummary2(url, new HttpObserver<GrantSummary, GrantSummary>(view.getPayContext(), data -> view.showGrantSummary((GrantSummary) data)));
            }
        }
    }
}
