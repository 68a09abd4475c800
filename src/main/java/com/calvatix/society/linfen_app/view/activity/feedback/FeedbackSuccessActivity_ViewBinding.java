/*
 * Wires FeedbackSuccessActivity's views the ButterKnife way: the constructor fills the activity's
 * two optional fields, which stay null if the layout lacks them, and gives the two required
 * buttons debounced click listeners that call selectPhoto and submitPhoto. unbind reverses this,
 * clearing the fields and listeners, and can succeed only once.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;
import com.vatsal.imagezoomer.ImageZoomButton;

public class FeedbackSuccessActivity_ViewBinding implements Unbinder {
	private FeedbackSuccessActivity target;

	private View takePhotoView;
	private View submitPhotoView;

	@UiThread
	public FeedbackSuccessActivity_ViewBinding(final FeedbackSuccessActivity target, View source) {
		this.target = target;

		View view;
		target.sucTip = Utils.findOptionalViewAsType(source, R.id.suc_tip, "field 'sucTip'", TextView.class);
		target.feedbackImageView = Utils.findOptionalViewAsType(source, R.id.feedback_image, "field 'feedbackImageView'", ImageZoomButton.class);
		// findRequiredView throws if take_feedback_photo is absent, unlike the optional lookups
		// above, which return null.
		view = Utils.findRequiredView(source, R.id.take_feedback_photo, "method 'selectPhoto'");
		takePhotoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.selectPhoto();
			}
		});
		view = Utils.findRequiredView(source, R.id.submit_feedback_photo, "method 'submitPhoto'");
		submitPhotoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.submitPhoto();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		FeedbackSuccessActivity target = this.target;
		// A second unbind fails fast because the first one nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.sucTip = null;
		target.feedbackImageView = null;

		takePhotoView.setOnClickListener(null);
		takePhotoView = null;
		submitPhotoView.setOnClickListener(null);
		submitPhotoView = null;
	}
}
