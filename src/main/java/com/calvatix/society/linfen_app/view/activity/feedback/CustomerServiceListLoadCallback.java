/*
 * Hands a list result, cast to ArrayList, to CustomerServiceActivity through access$2100. It
 * differs from the refresh callback only in the helper it calls, so load and refresh results reach
 * separate handlers.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.ArrayList;

final class CustomerServiceListLoadCallback implements ResultCallback {

    private final CustomerServiceActivity activity;

    private CustomerServiceListLoadCallback(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(CustomerServiceActivity activity) {
        return new CustomerServiceListLoadCallback(activity);
    }

    @Override
    public void onResult(Object data) {
        CustomerServiceActivity.access$2100(activity, (ArrayList) data);
    }
}
