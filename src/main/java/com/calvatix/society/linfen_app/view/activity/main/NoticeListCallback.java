/*
 * Adds a notice list result to NoticeHistoryActivity's adapter and shows the list in place of the
 * empty view. The untyped tag is cast to a raw List, so a tag of any other type throws
 * ClassCastException, while null is passed on as null.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.view.View;

import java.util.List;

import com.calvatix.society.linfen_app.R;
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
        activity.findViewById(R.id.notice_history_list).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.empty_data_container).setVisibility(View.GONE);
        activity.noticeAdapter.addNotices((List) tag);
    }
}
