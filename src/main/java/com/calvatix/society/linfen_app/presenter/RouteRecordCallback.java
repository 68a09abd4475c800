/*
 * Hands the grant-record result for RoutePresenter.loadRecords to its view; the result object
 * itself is cast to a raw ArrayList rather than unwrapped from a ResponseEntity.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.ArrayList;

final class RouteRecordCallback implements ResultCallback {

    private final RoutePresenter presenter;

    private RouteRecordCallback(RoutePresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(RoutePresenter presenter) {
        return new RouteRecordCallback(presenter);
    }

    @Override
    public void onResult(Object o) {
        presenter.view.showGrantRecords((ArrayList) o);
    }
}
