package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

import java.util.ArrayList;

/**
 * Handles category replies and tags them with the insuranceType that was requested.
 */
final class KeyedCallback implements ResultCallback {
    private final InsurancePresenter presenter;
    private final String key;

    private KeyedCallback(InsurancePresenter presenter, String key) {
        this.presenter = presenter;
        this.key = key;
    }

    public static ResultCallback create(InsurancePresenter presenter, String insuranceType) {
        return new KeyedCallback(presenter, insuranceType);
    }

    @Override
    public void onResult(Object result) {
        ResponseEntity data = (ResponseEntity) result;
        // Only result code 0 shows data. Every other code goes to showPayError.
        if (data.getResultCode() == 0) {
            presenter.view.showCategories(key, (ArrayList) data.getData());
        } else {
            presenter.view.showPayError(ApiException.getErrorMessage(data));
        }
    }
}
