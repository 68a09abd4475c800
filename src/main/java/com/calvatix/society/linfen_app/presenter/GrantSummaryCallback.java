/*
 * Passes the grant-summary result for RoutePresenter straight to its view.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.GrantSummary;

final class GrantSummaryCallback implements ResultCallback {

    private final RoutePresenter presenter;

    private GrantSummaryCallback(RoutePresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(RoutePresenter presenter) {
        return new GrantSummaryCallback(presenter);
    }

    @Override
    public void onResult(Object o) {
        // Unlike the entity-based callbacks, this casts the result object itself to GrantSummary,
        // and there is no result-code check.
        presenter.view.showGrantSummary((GrantSummary) o);
    }
}
