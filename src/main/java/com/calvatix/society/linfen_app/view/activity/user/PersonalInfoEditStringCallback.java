/*
 * Request callback that casts its result to String and passes it with the captured activity to
 * PersonalInfoEditActivity.access$2500.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class PersonalInfoEditStringCallback implements ResultCallback {
  private final PersonalInfoEditActivity activity;

  private PersonalInfoEditStringCallback(PersonalInfoEditActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(PersonalInfoEditActivity activity) {
    return new PersonalInfoEditStringCallback(activity);
  }

  /**
   * A null result passes the cast and arrives as null.
   */
  @Override public void onResult(Object result) {
    PersonalInfoEditActivity.access$2500(activity, (String) result);
  }
}
