/*
 * Forwards a tap on a question history row back to QuestionHistoryAdapter.
 */
package com.calvatix.society.linfen_app.adapter;

import android.view.View;

/**
 * Delegates item clicks to the adapter's handleItemClick with the holder and view.
 */
final class QuestionHistoryClickListener implements View.OnClickListener {
    private final QuestionHistoryAdapter adapter;
    private final QuestionHistoryAdapter.QuestionHistoryViewHolder holder;

    private QuestionHistoryClickListener(QuestionHistoryAdapter adapter, QuestionHistoryAdapter.QuestionHistoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(QuestionHistoryAdapter adapter, QuestionHistoryAdapter.QuestionHistoryViewHolder holder) {
        return new QuestionHistoryClickListener(adapter, holder);
    }

    @Override public void onClick(View view) {
        // The holder is passed instead of a position, so its position can be read at the moment of
        // the tap; view is the view that was tapped.
        adapter.handleItemClick(holder, view);
    }
}
