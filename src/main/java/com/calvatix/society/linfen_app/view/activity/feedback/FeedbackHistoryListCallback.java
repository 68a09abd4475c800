package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.ArrayList;

/**
 * Hands the fetched feedback history list to its owning activity.
 */
final class FeedbackHistoryListCallback implements ResultCallback {

    private final FeedbackHistoryActivity activity;

    private FeedbackHistoryListCallback(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(FeedbackHistoryActivity activity) {
        return new FeedbackHistoryListCallback(activity);
    }

    @Override
    public void onResult(Object data) {
        // A null result passes through as null; any other non-ArrayList type throws
        // ClassCastException.
        FeedbackHistoryActivity.access$1800(activity, (ArrayList) data);
    }

}
