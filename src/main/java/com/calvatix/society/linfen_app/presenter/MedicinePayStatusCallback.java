package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.MedicinePayStatus;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

/**
 * Shows the MedicinePayStatus carried by a successful ResponseEntity (result code 0) for
 * RoutePresenter.loadMedicinePayStatus, or the error text ApiException builds from the entity for
 * any other code.
 */
final class MedicinePayStatusCallback implements ResultCallback {

    private final RoutePresenter presenter;

    private MedicinePayStatusCallback(RoutePresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(RoutePresenter presenter) {
        return new MedicinePayStatusCallback(presenter);
    }

    @Override
    public void onResult(Object o) {
        // The result must be a ResponseEntity; on success, its data must be a MedicinePayStatus.
        ResponseEntity entity = (ResponseEntity) o;
        if (entity.getResultCode() == 0) {
            presenter.view.showMedicineStatus((MedicinePayStatus) entity.getData());
        } else {
            presenter.view.showPayError(ApiException.getErrorMessage(entity));
        }
    }
}
