/*
 * Looks up the title and unread-marker views of a QuestionListAdapter.QuestionListViewHolder in a
 * row view, and clears them again on unbind, which may be called once.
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

public class QuestionListAdapter$QuestionListViewHolder_ViewBinding implements Unbinder {
    private QuestionListAdapter.QuestionListViewHolder target;

    @UiThread
    public QuestionListAdapter$QuestionListViewHolder_ViewBinding(QuestionListAdapter.QuestionListViewHolder target, View source) {
        this.target = target;

        // Both lookups are optional, so if questions_title or is_read is absent from the layout,
        // that field stays null.
        target.questionsTitle = Utils.findOptionalViewAsType(source, R.id.questions_title, "field 'questionsTitle'", TextView.class);
        target.isRead = Utils.findOptionalViewAsType(source, R.id.is_read, "field 'isRead'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionListAdapter.QuestionListViewHolder target = this.target;
        // Because target is cleared first, a second unbind call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.questionsTitle = null;
        target.isRead = null;
    }
}
