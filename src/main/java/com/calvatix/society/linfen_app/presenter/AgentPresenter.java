/*
 * Loads agent information for the current area. It looks up stored routes for the session user,
 * takes the first route's URL, and asks the agent API for data at that URL. Results reach the view
 * through a loading observer; with no route the view gets an error message instead.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.api3.AgentInfoApi;
import com.calvatix.society.linfen_app.api.AgentInfoApiImpl;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.AgentInfo;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.AgentInfoView;

import java.util.List;

public class AgentPresenter {
    private AgentInfoApi model;
    AgentInfoView view;

    public AgentPresenter(AgentInfoView view) {
        this.view = view;
        model = new AgentInfoApiImpl();
    }

    private List<RouteEntity> findRoutes() {
        // Starts from AppConstants.offsetValue and switches to the session user id only when both
        // the user info and its id are non-null.
        Long userId = AppConstants.offsetValue;
        if(SessionManager.getInstance().getUserInfo()!=null &&SessionManager.getInstance().getUserInfo().getUserId()!=null){
            userId=SessionManager.getInstance().getUserInfo().getUserId();
        }
        return new RouteManagerImpl().loadRouteUrlWithLastLocation(
                view.getContext(),userId, "0", "1");
    }


    public void loadAgent() {
        if (view != null) {
            List<RouteEntity> routeEntities = findRoutes();
            // Only the first route is used. An empty list means there is no service URL for this
            // area, so no request is made.
            if (!routeEntities.isEmpty()) {
                model.queryAgentInfo(routeEntities.get(0).getRouteUrl(), new LoadingObserver<>(view.getContext(), true, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        view.showAgentInfo((AgentInfo) result);
                    }
                }));
            } else {
                view.showAgentError("该地区服务尚未开通");
            }
        }
    }
}
