/*
 * Wires FeedbackSuccessActivity's tip text and image view to its fields and connects the
 * take-photo and submit-photo buttons to selectPhoto and submitPhoto. The constructor performs
 * every lookup from the source view. unbind clears the fields, removes both click listeners and
 * releases the stored views, so it can run only once.
 */
package com.calvatix.ijj.linfen_society.view.activity.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;
import com.vatsal.imagezoomer.ImageZoomButton;

public class FeedbackSuccessActivity_ViewBinding implements Unbinder {
    private FeedbackSuccessActivity target;

    private View takeFeedbackPhotoView;
    private View submitFeedbackPhotoView;

    @UiThread
    public FeedbackSuccessActivity_ViewBinding(final FeedbackSuccessActivity target, View source) {
        this.target = target;

        View view;
        // These lookups are optional and leave the fields null when the views are missing,
        // matching the @Nullable fields in the activity.
        target.sucTip = Utils.findOptionalViewAsType(source, R.id.suc_tip, "field 'sucTip'", TextView.class);
        target.feedbackImageView = Utils.findOptionalViewAsType(source, R.id.feedback_image, "field 'feedbackImageView'", ImageZoomButton.class);
        // Click targets are required, so a missing view makes binding fail here. Each view is
        // stored only so unbind can later detach its listener.
        view = Utils.findRequiredView(source, R.id.take_feedback_photo, "method 'selectPhoto'");
        takeFeedbackPhotoView = view;
        // DebouncingOnClickListener ignores a repeat tap that arrives before the previous one is
        // handled, so a double tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectPhoto();
            }
        });
        // The submit button follows the same pattern and forwards taps to submitPhoto, which
        // itself checks that a picture is attached.
        view = Utils.findRequiredView(source, R.id.submit_feedback_photo, "method 'submitPhoto'");
        submitFeedbackPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitPhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackSuccessActivity target = this.target;
        // Nulling target first makes a repeated unbind throw here, before any field is touched
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sucTip = null;
        target.feedbackImageView = null;

        // Removing the listeners stops the bound views from calling back into an activity whose
        // bindings are gone.
        takeFeedbackPhotoView.setOnClickListener(null);
        takeFeedbackPhotoView = null;
        submitFeedbackPhotoView.setOnClickListener(null);
        submitFeedbackPhotoView = null;
    }
}
