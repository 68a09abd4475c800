/*
 * View click listener tied to one PersonalInfoEditActivity. A click passes that activity and the
 * clicked view to PersonalInfoEditActivity.access$2900, and create returns a new instance each
 * call.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class PersonalInfoEditThirdClickListener implements View.OnClickListener {
  private final PersonalInfoEditActivity activity;

  private PersonalInfoEditThirdClickListener(PersonalInfoEditActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PersonalInfoEditActivity activity) {
    return new PersonalInfoEditThirdClickListener(activity);
  }

  @Override public void onClick(View view) {
    PersonalInfoEditActivity.access$2900(activity, view);
  }
}
