/*
 * Handles a finished key submission from KeyPresenter.fetchKey by telling the view to reset its
 * upload state; the result data is not read.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class KeyCallback implements ResultCallback {

    private final KeyPresenter presenter;

    private KeyCallback(KeyPresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(KeyPresenter presenter) {
        return new KeyCallback(presenter);
    }

    @Override
    public void onResult(Object data) {
        presenter.view.resetUpload();
    }
}
