/*
 * Forwards a view click to IntegratedQueryActivity through its static access$1700 with the
 * activity stored at creation and the clicked view; instances are built only through create.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.view.View;

final class IntegratedQueryFirstClickListener implements View.OnClickListener {
  private final IntegratedQueryActivity activity;

  private IntegratedQueryFirstClickListener(IntegratedQueryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    IntegratedQueryActivity.access$1700(activity,view);
  }

  public static View.OnClickListener create(IntegratedQueryActivity activity) {
    return new IntegratedQueryFirstClickListener(activity);
  }
}
