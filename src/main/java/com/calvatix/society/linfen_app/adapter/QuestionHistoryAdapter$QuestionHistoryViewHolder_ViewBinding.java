/*
 * Wires the title, code, time and unread-marker views of a
 * QuestionHistoryAdapter.QuestionHistoryViewHolder from a row view, and detaches them in unbind.
 * Construction happens on the UI thread, and unbind is allowed only once per instance.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class QuestionHistoryAdapter$QuestionHistoryViewHolder_ViewBinding implements Unbinder {
    private QuestionHistoryAdapter.QuestionHistoryViewHolder target;

    @UiThread
    public QuestionHistoryAdapter$QuestionHistoryViewHolder_ViewBinding(QuestionHistoryAdapter.QuestionHistoryViewHolder target, View source) {
        this.target = target;

        // Every lookup is optional, so a layout lacking one of these ids leaves that field null
        // rather than throwing.
        target.questionsTitle = Utils.findOptionalViewAsType(source, R.id.questions_title, "field 'questionsTitle'", TextView.class);
        target.questionsCode = Utils.findOptionalViewAsType(source, R.id.questions_code, "field 'questionsCode'", TextView.class);
        target.questionsTime = Utils.findOptionalViewAsType(source, R.id.questions_time, "field 'questionsTime'", TextView.class);
        target.isRead = Utils.findOptionalViewAsType(source, R.id.is_read, "field 'isRead'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionHistoryAdapter.QuestionHistoryViewHolder target = this.target;
        // Nulling target first means a repeated unbind throws instead of clearing an already
        // released holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.questionsTitle = null;
        target.questionsCode = null;
        target.questionsTime = null;
        target.isRead = null;
    }
}
