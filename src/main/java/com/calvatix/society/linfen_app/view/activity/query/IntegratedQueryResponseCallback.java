/*
 * Passes each ResultCallback response, cast to ResponseEntity, to
 * IntegratedQueryActivity.access$2100 for the captured activity; a response of another type throws
 * ClassCastException inside onResponse.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class IntegratedQueryResponseCallback implements ResultCallback {
  private final IntegratedQueryActivity activity;

  private IntegratedQueryResponseCallback(IntegratedQueryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Object response) {
    IntegratedQueryActivity.access$2100(activity,(ResponseEntity) response);
  }

  public static ResultCallback create(IntegratedQueryActivity activity) {
    return new IntegratedQueryResponseCallback(activity);
  }
}
