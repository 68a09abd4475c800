/*
 * Handles the two buttons of the confirm dialog that PayPremiumsActivity shows when showPayResult
 * receives error 8003. Each button dismisses the dialog and posts the insurance id with an
 * operationId through postUserWish using the session token. The positive button also shows a
 * thank-you toast and sends operationId 2, while the negative button sends operationId 1.
 * Responses are only logged by result code.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.content.DialogInterface;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Toast;

import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.core.SessionManager;

class InsuranceNotDueListener implements AlertDialogHelper.DialogClickListener {
    final PayPremiumsActivity activity;
    /**
     * The id comes unchanged from showPayResult and is put into every request map as given.
     */
    final Long insuranceId;

    InsuranceNotDueListener(PayPremiumsActivity activity, Long insuranceId) {
        this.activity = activity;
        this.insuranceId = insuranceId;
    }

    @Override
    public void onPositiveClick(DialogInterface dialog, View view) {
        dialog.dismiss();

        // Report the user's choice on this insurance type to the server
        Toast.makeText(activity, "已收到您的反馈，谢谢", Toast.LENGTH_SHORT).show();
        ArrayMap<String, Object> parameters = new ArrayMap<>();
        parameters.put("operationId", 2);
        parameters.put("insuranceId", insuranceId);

        ApiClient.subscribeSafely(
                ApiClient.getInstance().getApiService().logUserWish(SessionManager.getInstance().getToken(), parameters),
                new LoadingObserver<>(activity, false,
                        entity -> L.d("user wish 2:" + entity.getResultCode())));

    }

    @Override
    public void onNegativeClick(DialogInterface dialog, View view) {
        dialog.dismiss();
        // Mirrors onPositive with operationId 1 and without the toast, so dismissing the dialog is
        // still reported.
        ArrayMap<String, Object> parameters = new ArrayMap<>();
        parameters.put("operationId", 1);
        parameters.put("insuranceId", insuranceId);

        ApiClient.subscribeSafely(
                ApiClient.getInstance().getApiService().logUserWish(SessionManager.getInstance().getToken(), parameters),
                new LoadingObserver<>(activity, false,
                        entity -> L.d("user wish 1:" + entity.getResultCode())));
    }
}
