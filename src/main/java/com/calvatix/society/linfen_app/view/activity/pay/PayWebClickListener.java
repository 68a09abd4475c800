/*
 * Closes the held PayWebActivity on a click; the private constructor means instances come only
 * from create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class PayWebClickListener implements View.OnClickListener {
  private final PayWebActivity activity;

  private PayWebClickListener(PayWebActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PayWebActivity activity) {
    return new PayWebClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
