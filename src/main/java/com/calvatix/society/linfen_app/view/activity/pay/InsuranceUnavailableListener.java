/*
 * Handles the two buttons of the confirm dialog that PayPremiumsActivity shows when showPayResult
 * receives error 8002. Each button dismisses the dialog and builds a map of operationId and
 * insuranceId. It then posts the map through postUserWish with the session token and only logs the
 * result code of the response.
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

class InsuranceUnavailableListener implements AlertDialogHelper.DialogClickListener {
    /**
     * Serves as the Context for the toast and for the LoadingObserver of each request.
     */
    final PayPremiumsActivity activity;
    final Long insuranceId;

    InsuranceUnavailableListener(PayPremiumsActivity activity, Long insuranceId) {
        this.activity = activity;
        this.insuranceId = insuranceId;
    }

    @Override
    public void onPositiveClick(DialogInterface dialog, View view) {
        dialog.dismiss();

        // Report the user's choice on this insurance type to the server
        Toast.makeText(activity, "已收到您的反馈，谢谢", Toast.LENGTH_SHORT).show();
        ArrayMap<String, Object> parameters = new ArrayMap<>();
        parameters.put("operationId", 3);
        parameters.put("insuranceId", insuranceId);

        ApiClient.subscribeSafely(
                ApiClient.getInstance().getApiService().logUserWish(SessionManager.getInstance().getToken(), parameters),
                new LoadingObserver<>(activity, false,
                        entity -> L.d("user wish 3:" + entity.getResultCode())));
    }

    @Override
    public void onNegativeClick(DialogInterface dialog, View view) {
        dialog.dismiss();
        // Sends the same request as onPositive but with operationId 4 and no toast, so declining
        // is reported as well.
        ArrayMap<String, Object> parameters = new ArrayMap<>();
        parameters.put("operationId", 4);
        parameters.put("insuranceId", insuranceId);

        ApiClient.subscribeSafely(
                ApiClient.getInstance().getApiService().logUserWish(SessionManager.getInstance().getToken(), parameters),
                new LoadingObserver<>(activity, false,
                        entity -> L.d("user wish 4:" + entity.getResultCode())));
    }
}
