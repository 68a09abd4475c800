/*
 * Counts down before an SMS code can be requested again. Each tick shows the remaining seconds in
 * the given TextView; at the end it hides the view and calls the optional FinishCallback.
 */
package com.calvatix.society.linfen_app.util;

import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * 倒计时计时器
 */
public class SmsCountDownTimer extends CountDownTimer {
    private TextView textView;
    private FinishCallback listener;

    public void setListener(FinishCallback listener) {
        this.listener = listener;
    }

    public SmsCountDownTimer(long millisInFuture, long countDownInterval,
                             TextView view) {
        super(millisInFuture, countDownInterval);
        textView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView.getVisibility() == View.GONE) {
            textView.setVisibility(View.VISIBLE);
        }
        // Seconds are floored, so 59,600 ms left shows 59.
        textView.setText(Html.fromHtml((millisUntilFinished / 1000) + " 秒后重新获取"));
    }

    @Override
    public void onFinish() {
        this.cancel();
        textView.setVisibility(View.GONE);
        // The callback is optional and must be set before the timer finishes to be called.
        if (listener != null) {
            listener.onFinished();
        }
    }

    public interface FinishCallback {
        void onFinished();
    }
}
