/*
 * Turns a click into a call to AppendUserInfoActivity.access$1700 with the activity captured in
 * create and the clicked view; each create call returns a new listener.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ToolbarHelper implements View.OnClickListener {
  private final AppendUserInfoActivity activity;

  private ToolbarHelper(AppendUserInfoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AppendUserInfoActivity activity) {
    return new ToolbarHelper(activity);
  }

  @Override public void onClick(View view) {
    AppendUserInfoActivity.access$1700(activity, view);
  }
}
