/*
 * Hands each ResultCallback response for the captured activity to
 * AdditionInfoActivity.access$1900.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class AdditionInfoResponseCallback implements ResultCallback {
  private final AdditionInfoActivity activity;

  private AdditionInfoResponseCallback(AdditionInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Object response) {
    // The cast assumes every response is a ResponseEntity; any other object throws
    // ClassCastException before the activity sees it.
    AdditionInfoActivity.access$1900(activity,(ResponseEntity) response);
  }

  public static ResultCallback create(AdditionInfoActivity activity) {
    return new AdditionInfoResponseCallback(activity);
  }
}
