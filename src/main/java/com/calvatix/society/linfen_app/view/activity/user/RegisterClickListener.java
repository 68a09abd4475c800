/*
 * View click listener tied to one RegisterActivity. A click passes that activity and the clicked
 * view to RegisterActivity.access$2000, and create returns a new instance.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
  private final RegisterActivity activity;

  private RegisterClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(RegisterActivity activity) {
    return new RegisterClickListener(activity);
  }

  @Override public void onClick(View view) {
    RegisterActivity.access$2000(activity, view);
  }
}
