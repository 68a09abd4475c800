/*
 * Binds FeedbackSubmitActivity's views with Butterknife: the constructor fills the activity's
 * fields from the given root view and hooks up the submit button, and unbind undoes all of it. The
 * three inputs are looked up as optional and may stay null if the layout lacks them, while the
 * submit button is required. unbind may run only once, and a second call throws.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class FeedbackSubmitActivity_ViewBinding
		implements Unbinder
{
	private FeedbackSubmitActivity activity;

	private View submitView;

	@UiThread
	public FeedbackSubmitActivity_ViewBinding(final FeedbackSubmitActivity activity, View view)
	{
		this.activity = activity;
		activity.contentInput = Utils.findOptionalViewAsType(view, R.id.questions_content_input, "field 'contentInput'", TextInputEditText.class);
		activity.phoneInput = Utils.findOptionalViewAsType(view, R.id.contract_phone_input, "field 'phoneInput'", TextInputEditText.class);
		activity.photoList = Utils.findOptionalViewAsType(view, R.id.photo_select_list, "field 'photoList'", RecyclerView.class);
		View view2 = Utils.findRequiredView(view, R.id.submit_question, "method 'submitFeedback'");
		activity.submitFeedback = Utils.castView(view2, R.id.submit_question, "field 'submitFeedback'", Button.class);
		submitView = view2;
		// Quick repeated clicks are filtered by DebouncingOnClickListener before submitFeedback
		// runs.
		view2.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.submitFeedback();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		FeedbackSubmitActivity activity = this.activity;
		if (activity == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The binding is cleared before the fields, so a repeated unbind reaches the exception
		// above.
		this.activity = null;

		activity.contentInput = null;
		activity.phoneInput = null;
		activity.photoList = null;
		activity.submitFeedback = null;

		// The listener is removed because it still holds the activity through the captured
		// parameter and would otherwise keep calling into it.
		submitView.setOnClickListener(null);
		submitView = null;
	}
}
