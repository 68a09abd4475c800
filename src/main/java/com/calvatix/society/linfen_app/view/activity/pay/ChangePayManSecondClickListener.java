/*
 * Forwards a click to ChangePayManActivity.getRoutes with the activity it holds and the clicked
 * view; the private constructor means every instance is made through create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class ChangePayManSecondClickListener implements View.OnClickListener {
  private final ChangePayManActivity activity;

  private ChangePayManSecondClickListener(ChangePayManActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChangePayManActivity activity) {
    return new ChangePayManSecondClickListener(activity);
  }

  @Override public void onClick(View view) {
    ChangePayManActivity.getRoutes(activity, view);
  }
}
