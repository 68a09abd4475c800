/*
 * Binds a tag string at creation so the asynchronous result can be matched back to it: onResult
 * passes the stored tag and the ArrayList result to access$2000. A request that needs its own tag
 * needs its own instance from create.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.ArrayList;

final class CustomerServiceTagCallback implements ResultCallback {

    private final CustomerServiceActivity activity;

    private final String tag;

    private CustomerServiceTagCallback(CustomerServiceActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public static ResultCallback create(CustomerServiceActivity activity, String tag) {
        return new CustomerServiceTagCallback(activity, tag);
    }

    @Override
    public void onResult(Object data) {
        CustomerServiceActivity.access$2000(activity, tag, (ArrayList) data);
    }
}
