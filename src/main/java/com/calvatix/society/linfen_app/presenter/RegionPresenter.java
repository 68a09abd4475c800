/*
 * Loads the law list for the user's favorite location and hands it to a LawsListView. The location
 * filter comes from SessionManager, the request goes through LawsApi with a loading observer, and
 * the result list is passed to the view unchanged.
 */
package com.calvatix.society.linfen_app.presenter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.society.linfen_app.api3.LawsApi;
import com.calvatix.society.linfen_app.api.LawsApiImpl;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.LawsListView;

import java.util.List;

public class RegionPresenter {
    private LawsApi model;
    @Nullable
    LawsListView view;

    public RegionPresenter(@Nullable LawsListView view) {
        this.view = view;
        model = new LawsApiImpl();
    }

    public void loadRegion() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Province, city and county are added only when all three are non-empty. Otherwise the map
        // stays empty and the query is sent without any location filter.
        if (SessionManager.getInstance().getFavoriteLocation() != null &&
                !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            params.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
            params.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
            params.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());

        }
        // The parameters are built before this check, but with a null view no request is made.
        if (view != null) {
            model.queryLaws(params, new LoadingObserver(view.getContext(), true, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    view.showLaws((List) result);
                }
            }));
        }
    }
}
