/*
 * Forwards a click to PayThirdStepActivity.queryRoutes with the held activity and the clicked
 * view; the private constructor means instances come only from create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class PayThirdStepFirstClickListener implements View.OnClickListener {
  private final PayThirdStepActivity activity;

  private PayThirdStepFirstClickListener(PayThirdStepActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PayThirdStepActivity activity) {
    return new PayThirdStepFirstClickListener(activity);
  }

  @Override public void onClick(View view) {
    PayThirdStepActivity.queryRoutes(activity, view);
  }
}
