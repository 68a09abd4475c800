/*
 * Forwards a refresh result, cast to ArrayList, to the activity's access$2200 helper. That helper
 * is distinct from the access$2100 helper the load callback uses, and a non-null result of any
 * other type throws ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.ArrayList;

final class CustomerServiceListRefreshCallback implements ResultCallback {

    private final CustomerServiceActivity activity;

    private CustomerServiceListRefreshCallback(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(CustomerServiceActivity activity) {
        return new CustomerServiceListRefreshCallback(activity);
    }

    @Override
    public void onResult(Object data) {
        CustomerServiceActivity.access$2200(activity, (ArrayList) data);
    }
}
