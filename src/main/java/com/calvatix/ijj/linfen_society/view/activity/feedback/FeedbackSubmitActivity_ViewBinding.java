/*
 * Binds FeedbackSubmitActivity's input views and submit button to its fields and routes taps on
 * the button to its submitFeedback method. The constructor fills the target's fields from the
 * source view. unbind reverses every assignment and releases the target and the stored button
 * view, so it can run only once.
 */
package com.calvatix.ijj.linfen_society.view.activity.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class FeedbackSubmitActivity_ViewBinding implements Unbinder {
    private FeedbackSubmitActivity target;

    private View submitQuestionView;

    @UiThread
    public FeedbackSubmitActivity_ViewBinding(final FeedbackSubmitActivity target, View source) {
        this.target = target;

        View view;
        // These lookups are optional, so the two inputs and the photo list stay null if the layout
        // lacks them, without failing the binding.
        target.contentInput = Utils.findOptionalViewAsType(source, R.id.questions_content_input, "field 'contentInput'", TextInputEditText.class);
        target.phoneInput = Utils.findOptionalViewAsType(source, R.id.contract_phone_input, "field 'phoneInput'", TextInputEditText.class);
        target.photoList = Utils.findOptionalViewAsType(source, R.id.photo_select_list, "field 'photoList'", RecyclerView.class);
        // The submit view is required because a click method depends on it. The same view is cast
        // to Button for the field and kept in submitQuestionView so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.submit_question, "method 'submitFeedback'");
        target.submitFeedback = Utils.castView(view, R.id.submit_question, "field 'submitFeedback'", Button.class);
        submitQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitFeedback();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackSubmitActivity target = this.target;
        // The first unbind nulls target, so a second call fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentInput = null;
        target.phoneInput = null;
        target.photoList = null;
        target.submitFeedback = null;

        submitQuestionView.setOnClickListener(null);
        submitQuestionView = null;
    }
}
