/*
 * Loads agent details for the user's own page. The constructor builds the business object and two
 * DAO helpers from the view's context. loadAgentInfo resolves routes from the current user's
 * latest saved favorite location through queryRoutes. It then asks IMineBiz to fetch agent info
 * from the first route's URL and passes the resulting AgentInfo to the view. When no route can be
 * resolved, the view gets a fixed error message and no request is made.
 */
package com.calvatix.ijj.linfen_society.presenter;

import com.calvatix.ijj.linfen_society.bean.AgentInfo;
import com.calvatix.ijj.linfen_society.biz.IMineBiz;
import com.calvatix.ijj.linfen_society.biz.impl.MineBizImpl;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.view.IMineView;

import java.util.ArrayList;
import java.util.List;

/**
 * my center presenter
 */
public class MinePresenter {

    private IMineBiz biz;
    IMineView view;

    private final RouteDaoUtil routeDao;
    private final FavoriteLocationDaoUtil favoriteLocationDao;

    public MinePresenter(IMineView view) {
        this.view = view;
        biz = new MineBizImpl();
        routeDao = new RouteDaoUtil(view.getContext());
        favoriteLocationDao = new FavoriteLocationDaoUtil(view.getContext());
    }

    /**
     * Returns an empty list when there is no user or user id, when no favorite location is found,
     * or when its province, city or county is null. Any exception from the lookups is printed and
     * also yields an empty list, so callers can test isEmpty without a try block.
     */
    private List<RouteEntity> queryRoutes() {
        List<RouteEntity> routes;
        try {
            FavoriteLocation favoriteLocation = null;
            if (AppSingleton.getInstance().getUserInfo() != null && AppSingleton.getInstance().getUserInfo().getUserId() != null) {
                favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
            }
            if (favoriteLocation == null || favoriteLocation.getProvince() == null || favoriteLocation.getCity() == null || favoriteLocation.getCounty() == null) {
                routes = new ArrayList<>();
            } else {
                // The fixed "0" and "1" are passed straight through as the last two query
                // arguments.
                routes = routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(), "0", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            routes = new ArrayList<>();
        }
        return routes;
    }

    public void loadAgentInfo() {
        if(view != null){
            List<RouteEntity> routes = queryRoutes();
            if (routes.isEmpty()) {
                view.showError("该地区服务尚未开通");
            } else {
                // Only the first matching route's URL is used, even when several routes match.
                biz.loadAgentInfo(routes.get(0).getRouteUrl(), new HttpObserver<AgentInfo>(view.getContext(), new HttpDataListener() {
                    @Override
                    public void onDataReceived(Object o) {
                        view.showAgentInfo((AgentInfo) o);
                    }
                }));
            }
        }

    }

}
