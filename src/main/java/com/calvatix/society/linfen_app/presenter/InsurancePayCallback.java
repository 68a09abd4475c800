/*
 * Sends the reply to a pay-category request for one PayInsuranceType to the presenter's view,
 * chosen by result code. Success shows the categories under the type's insurance type, two
 * specific codes report a pay result, and any other code shows an error message.
 * InsurancePresenter.payInsurance creates it with the chosen type.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.PayInsuranceType;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

import java.util.ArrayList;

final class InsurancePayCallback implements ResultCallback {
    private final InsurancePresenter presenter;
    private final PayInsuranceType type;

    private InsurancePayCallback(InsurancePresenter presenter, PayInsuranceType type) {
        this.presenter = presenter;
        this.type = type;
    }

    public static ResultCallback create(InsurancePresenter presenter, PayInsuranceType type) {
        return new InsurancePayCallback(presenter, type);
    }

    @Override
    public void onResult(Object result) {
        ResponseEntity data = (ResponseEntity) result;
        // Code 0 treats the payload as the category list.
        if (data.getResultCode() == 0) {
            presenter.view.showCategories(type.getInsuranceType(), (ArrayList) data.getData());
        } else if (data.getResultCode() == 8002) {
            presenter.view.showPayResult(type.getId(), data.getResultCode());
        } else if (data.getResultCode() == 8003) {
            presenter.view.showPayResult(type.getId(), data.getResultCode());
        } else {
            presenter.view.showPayError(ApiException.getErrorMessage(data));
        }
    }
}
