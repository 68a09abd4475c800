/*
 * Routes a view click to AdditionInfoActivity.access$2000, passing the activity captured by create
 * and the clicked view; nothing else runs in between, so all click handling lives in the activity.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.view.View;

final class AdditionInfoThirdClickListener implements View.OnClickListener {
  private final AdditionInfoActivity activity;

  private AdditionInfoThirdClickListener(AdditionInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AdditionInfoActivity.access$2000(activity,view);
  }

  public static View.OnClickListener create(AdditionInfoActivity activity) {
    return new AdditionInfoThirdClickListener(activity);
  }
}
