/*
 * Loads the list of laws for the user's saved location and shows it in the view. Province, city
 * and county are sent as filters only when all three are known.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.ijj.linfen_society.biz.ILawsBiz;
import com.calvatix.ijj.linfen_society.biz.impl.LawsBizImpl;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.view.ILawsView;

import java.util.List;

public class LawsPresenter {
    @Nullable
    ILawsView lawsView;
    private ILawsBiz lawsBiz;

    public LawsPresenter(@Nullable ILawsView lawsView) {
        this.lawsView = lawsView;
        this.lawsBiz = new LawsBizImpl();
    }

    public void loadLaws() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // All three location parts must be non-empty. If any one is missing, the request goes out
        // with empty params instead of a partial filter.
        if (AppSingleton.getInstance().getFavoriteLocation() != null
            && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
            && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
            && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            params.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
            params.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
            params.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }
        if (this.lawsView != null) {
            this.lawsBiz.loadLaws(params, new HttpObserver(this.lawsView.getContext(), (o) -> {
                // The emitted object itself is cast to a raw List, so this observer delivers the
                // item list rather than a ResponseEntity.
                this.lawsView.showLaws((List) o);
            }));
        }
    }
}
