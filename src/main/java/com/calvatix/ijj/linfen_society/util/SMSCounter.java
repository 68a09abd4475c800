/*
 * Counts down on a TextView, showing the whole seconds left, hiding the view when time runs out
 * and then calling an optional finish listener.
 */
package com.calvatix.ijj.linfen_society.util;

import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class SMSCounter extends CountDownTimer {
	private TextView textView;
	private OnCountFinish finishListener;

	public interface OnCountFinish {
		void onCountFinished();
	}

	public void setOnCountFinishListener(OnCountFinish finishListener) {
		this.finishListener = finishListener;
	}

	public SMSCounter(long millisInFuture, long countDownInterval, TextView view) {
		super(millisInFuture, countDownInterval);
		textView = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (textView.getVisibility() == View.GONE)
			textView.setVisibility(View.VISIBLE);
		// Integer division floors, so 59,999 ms left shows 59.
		textView.setText(Html.fromHtml(millisUntilFinished / 1000 + " 秒后重新获取"));
	}

	@Override
	public void onFinish() {
		cancel();
		textView.setVisibility(View.GONE);

		// The listener may be unset; when set, it runs after the view is hidden.
		if (finishListener != null)
			finishListener.onCountFinished();
	}

}
