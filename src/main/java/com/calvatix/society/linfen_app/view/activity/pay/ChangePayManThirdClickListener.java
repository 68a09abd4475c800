/*
 * Forwards a click to ChangePayManActivity.setupSearch with the stored activity and the clicked
 * view; the constructor is private, so instances come only from create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class ChangePayManThirdClickListener implements View.OnClickListener {
  private final ChangePayManActivity activity;

  private ChangePayManThirdClickListener(ChangePayManActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChangePayManActivity activity) {
    return new ChangePayManThirdClickListener(activity);
  }

  @Override public void onClick(View view) {
    ChangePayManActivity.setupSearch(activity, view);
  }
}
