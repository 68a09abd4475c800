/*
 * Hands the result of the insurance category request straight to the presenter's view as an
 * untyped list. InsurancePresenter.loadInsuranceTypes passes it to its LoadingObserver.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.ArrayList;

final class InsuranceListCallback implements ResultCallback {
    private final InsurancePresenter presenter;

    private InsuranceListCallback(InsurancePresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(InsurancePresenter presenter) {
        return new InsuranceListCallback(presenter);
    }

    @Override
    public void onResult(Object result) {
        presenter.view.showInsuranceCategories((ArrayList) result);
    }
}
