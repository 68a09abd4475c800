/*
 * View click listener tied to one PersonalInfoEditActivity. A click passes that activity and the
 * clicked view to PersonalInfoEditActivity.access$2400, and create returns a new instance each
 * call.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class PersonalInfoEditSecondClickListener implements View.OnClickListener {
  private final PersonalInfoEditActivity activity;

  private PersonalInfoEditSecondClickListener(PersonalInfoEditActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PersonalInfoEditActivity activity) {
    return new PersonalInfoEditSecondClickListener(activity);
  }

  @Override public void onClick(View view) {
    PersonalInfoEditActivity.access$2400(activity, view);
  }
}
