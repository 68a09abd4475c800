/*
 * Pairs an InsurancePresenter with a string key fixed at creation. onResult forwards that key,
 * together with the ResponseEntity, to InsurancePresenter.handleResponse, so each callback
 * instance carries its own key to the shared handler.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class KeyedCallback implements ResultCallback {

    private final InsurancePresenter presenter;
    /**
     * Fixed per instance, so a different key needs a new callback from create.
     */
    private final String key;

    private KeyedCallback(InsurancePresenter presenter, String key) {
        this.presenter = presenter;
        this.key = key;
    }

    public static ResultCallback create(InsurancePresenter presenter, String key) {
        return new KeyedCallback(presenter, key);
    }

    @Override
    public void onResult(Object o) {
        InsurancePresenter.handleResponse(presenter, key, (ResponseEntity) o);
    }
}
