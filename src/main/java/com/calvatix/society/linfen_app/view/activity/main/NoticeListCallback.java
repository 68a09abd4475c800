/*
 * Passes a notice list result to NoticeHistoryActivity.showNotices. The untyped tag is cast to a
 * raw List, so a tag of any other type throws ClassCastException, while null is passed on as null.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import java.util.List;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class NoticeListCallback implements ResultCallback {

    private final NoticeHistoryActivity activity;

    private NoticeListCallback(NoticeHistoryActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(NoticeHistoryActivity activity) {
        return new NoticeListCallback(activity);
    }

    @Override
    public void onResult(Object tag) {
        NoticeHistoryActivity.showNotices(activity, (List) tag);
    }
}
