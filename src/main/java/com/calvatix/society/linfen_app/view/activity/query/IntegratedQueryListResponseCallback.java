/*
 * Carries an index, a title and a list captured when the request is made, and on response passes
 * them with the ResponseEntity to IntegratedQueryActivity.access$1900.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

import java.util.List;

final class IntegratedQueryListResponseCallback implements ResultCallback {
  private final IntegratedQueryActivity activity;

  /**
   * Index, title and list are final and set once by create, so a reply is always paired with the
   * values given for its request; the list is kept by reference, not copied.
   */
  private final int index;

  private final String title;

  private final List list;

  private IntegratedQueryListResponseCallback(IntegratedQueryActivity activity, int index,
      String title, List list) {
    this.activity = activity;
    this.index = index;
    this.title = title;
    this.list = list;
  }

  @Override
  public void onResponse(Object response) {
    IntegratedQueryActivity.access$1900(activity,index,title,list,(ResponseEntity) response);
  }

  public static ResultCallback create(IntegratedQueryActivity activity, int index, String title,
      List list) {
    return new IntegratedQueryListResponseCallback(activity, index, title, list);
  }
}
