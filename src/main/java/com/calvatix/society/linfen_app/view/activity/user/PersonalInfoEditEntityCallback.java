/*
 * Request callback that casts its result to ResponseEntity and passes it with the captured
 * activity to PersonalInfoEditActivity.access$2600.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class PersonalInfoEditEntityCallback implements ResultCallback {
  private final PersonalInfoEditActivity activity;

  private PersonalInfoEditEntityCallback(PersonalInfoEditActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(PersonalInfoEditActivity activity) {
    return new PersonalInfoEditEntityCallback(activity);
  }

  /**
   * A result of any other type throws ClassCastException here.
   */
  @Override public void onResult(Object result) {
    PersonalInfoEditActivity.access$2600(activity, (ResponseEntity) result);
  }
}
