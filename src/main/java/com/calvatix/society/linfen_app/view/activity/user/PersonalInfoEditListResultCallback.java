/*
 * Request callback that hands PersonalInfoEditActivity.access$3000 the activity, a list captured
 * in create and the delivered result.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

import java.util.List;

final class PersonalInfoEditListResultCallback implements ResultCallback {
  private final PersonalInfoEditActivity activity;

  private final List list;

  private PersonalInfoEditListResultCallback(PersonalInfoEditActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  public static ResultCallback create(PersonalInfoEditActivity activity, List list) {
    return new PersonalInfoEditListResultCallback(activity, list);
  }

  /**
   * The result is cast to ResponseEntity, so any other type throws ClassCastException here, while
   * null passes through as null.
   */
  @Override public void onResult(Object result) {
    PersonalInfoEditActivity.access$3000(activity, list, (ResponseEntity) result);
  }
}
