/*
 * Selection listener for the pickerview options picker. On each pick it forwards the activity, the
 * list given to create, the three chosen option indices and the view to
 * PersonalInfoEditActivity.access$2800.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

final class PersonalInfoEditPickerListener implements OnOptionsSelectListener {
  private final PersonalInfoEditActivity activity;

  private final List list;

  private PersonalInfoEditPickerListener(PersonalInfoEditActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  public static OnOptionsSelectListener create(PersonalInfoEditActivity activity, List list) {
    return new PersonalInfoEditPickerListener(activity, list);
  }

  /**
   * The indices pass through unchanged, and this class never checks them against list.
   */
  @Override public void onOptionsSelect(int option1, int option2, int option3, View view) {
    PersonalInfoEditActivity.access$2800(activity, list, option1, option2, option3, view);
  }
}
