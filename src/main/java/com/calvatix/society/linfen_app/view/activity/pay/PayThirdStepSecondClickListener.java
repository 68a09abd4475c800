/*
 * Forwards a click to PayThirdStepActivity.loadPayStatus with the held activity and the clicked
 * view; the constructor is private, so instances come only from create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class PayThirdStepSecondClickListener implements View.OnClickListener {
  private final PayThirdStepActivity activity;

  private PayThirdStepSecondClickListener(PayThirdStepActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PayThirdStepActivity activity) {
    return new PayThirdStepSecondClickListener(activity);
  }

  @Override public void onClick(View view) {
    PayThirdStepActivity.loadPayStatus(activity, view);
  }
}
