/*
 * Turns a fetched history result into the list shown by FeedbackHistoryActivity by writing
 * directly to the activity's historyList field, which must already be set up when the result
 * arrives.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.adapter.QuestionHistoryAdapter;
import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.ArrayList;

/**
 * Shows the fetched feedback history list in its owning activity, with a new adapter.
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
        // A fresh adapter per result replaces the previous list rather than adding to it; the data
        // must be an ArrayList.
        QuestionHistoryAdapter adapter = new QuestionHistoryAdapter((ArrayList) data);
        adapter.setOnItemClickEvent(FeedbackHistoryItemListener.create(activity));
        activity.historyList.setAdapter(adapter);
    }

}
