/*
 * Shows the agent-member list loaded by RoutePresenter.loadDetail. The result object itself is
 * cast to a raw ArrayList, with no ResponseEntity wrapper and no result-code check.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.ArrayList;

final class RouteDataCallback implements ResultCallback {

    private final RoutePresenter presenter;

    private RouteDataCallback(RoutePresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(RoutePresenter presenter) {
        return new RouteDataCallback(presenter);
    }

    @Override
    public void onResult(Object data) {
        presenter.view.showAgentMembers((ArrayList) data);
    }
}
