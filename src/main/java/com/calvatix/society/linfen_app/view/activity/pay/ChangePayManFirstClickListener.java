/*
 * Forwards a click to ChangePayManActivity.showLocation with the activity it holds and the clicked
 * view; the private constructor means every instance is made through create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class ChangePayManFirstClickListener implements View.OnClickListener {
  private final ChangePayManActivity activity;

  private ChangePayManFirstClickListener(ChangePayManActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChangePayManActivity activity) {
    return new ChangePayManFirstClickListener(activity);
  }

  @Override public void onClick(View view) {
    ChangePayManActivity.showLocation(activity, view);
  }
}
