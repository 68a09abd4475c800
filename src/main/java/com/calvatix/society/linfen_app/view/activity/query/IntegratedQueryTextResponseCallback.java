/*
 * Binds a text string to a pending request and, when the response arrives, hands that text with
 * the ResponseEntity to IntegratedQueryActivity.access$2000 for the captured activity.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class IntegratedQueryTextResponseCallback implements ResultCallback {
  private final IntegratedQueryActivity activity;

  /**
   * Fixed at create time, so the response is always paired with the text given when this callback
   * was built.
   */
  private final String text;

  private IntegratedQueryTextResponseCallback(IntegratedQueryActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public void onResponse(Object response) {
    IntegratedQueryActivity.access$2000(activity,text,(ResponseEntity) response);
  }

  public static ResultCallback create(IntegratedQueryActivity activity, String text) {
    return new IntegratedQueryTextResponseCallback(activity, text);
  }
}
