/*
 * Fills the four view fields of an AnswerAdapter.AnswerViewHolder from a row view, and clears them
 * again in unbind. The constructor runs on the UI thread before the holder is used, and unbind may
 * be called only once per instance.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;
import com.vatsal.imagezoomer.ImageZoomButton;

public class AnswerAdapter$AnswerViewHolder_ViewBinding implements Unbinder {
    private AnswerAdapter.AnswerViewHolder target;

    @UiThread
    public AnswerAdapter$AnswerViewHolder_ViewBinding(AnswerAdapter.AnswerViewHolder target, View source) {
        this.target = target;

        // Each lookup is optional, so a view missing from the layout leaves its field null instead
        // of throwing; the quoted text only names the field in error messages.
        target.answerUserName = Utils.findOptionalViewAsType(source, R.id.answer_user_name, "field 'answerUserName'", TextView.class);
        target.answerExtraPhoto = Utils.findOptionalViewAsType(source, R.id.answer_extra_photo, "field 'answerExtraPhoto'", ImageZoomButton.class);
        target.answerContent = Utils.findOptionalViewAsType(source, R.id.answer_content, "field 'answerContent'", TextView.class);
        target.answerTime = Utils.findOptionalViewAsType(source, R.id.answer_time, "field 'answerTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerAdapter.AnswerViewHolder target = this.target;
        // Clearing target before the fields is what makes a second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.answerUserName = null;
        target.answerExtraPhoto = null;
        target.answerContent = null;
        target.answerTime = null;
    }
}
