/*
 * Holds the Keyword a lookup was started for, so when the ResultCallback fires, the activity's
 * access$2300 gets that same keyword along with the result. The result is cast to ArrayList, so a
 * non-null result of another type throws ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.Keyword;

import java.util.ArrayList;

final class CustomerServiceKeywordCallback implements ResultCallback {

    private final CustomerServiceActivity activity;

    private final Keyword keyword;

    private CustomerServiceKeywordCallback(CustomerServiceActivity activity, Keyword keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    public static ResultCallback create(CustomerServiceActivity activity, Keyword keyword) {
        return new CustomerServiceKeywordCallback(activity, keyword);
    }

    @Override
    public void onResult(Object data) {
        CustomerServiceActivity.access$2300(activity, keyword, (ArrayList) data);
    }
}
