/*
 * Click listener that carries a list given to create along with the activity; on click, both go
 * with the clicked view to PersonalInfoEditActivity.access$2300.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

import java.util.List;

final class PersonalInfoEditListClickListener implements View.OnClickListener {
  private final PersonalInfoEditActivity activity;

  /**
   * Raw List kept by reference, so later changes by its owner are seen on click.
   */
  private final List list;

  private PersonalInfoEditListClickListener(PersonalInfoEditActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  public static View.OnClickListener create(PersonalInfoEditActivity activity, List list) {
    return new PersonalInfoEditListClickListener(activity, list);
  }

  @Override public void onClick(View view) {
    PersonalInfoEditActivity.access$2300(activity, list, view);
  }
}
