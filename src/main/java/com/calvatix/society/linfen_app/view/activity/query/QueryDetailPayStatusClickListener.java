/*
 * Binds one MedicinePayStatus to a click handler, so each click passes that status, the captured
 * activity and the clicked view to QueryDetailActivity.access$1900.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.view.View;

import com.calvatix.society.linfen_app.bean.MedicinePayStatus;

final class QueryDetailPayStatusClickListener implements View.OnClickListener {
  private final QueryDetailActivity activity;

  /**
   * Fixed at create time; a view that should report a different status needs its own listener
   * instance.
   */
  private final MedicinePayStatus status;

  private QueryDetailPayStatusClickListener(QueryDetailActivity activity,
      MedicinePayStatus status) {
    this.activity = activity;
    this.status = status;
  }

  @Override
  public void onClick(View view) {
    QueryDetailActivity.access$1900(activity,status,view);
  }

  public static View.OnClickListener create(QueryDetailActivity activity,
      MedicinePayStatus status) {
    return new QueryDetailPayStatusClickListener(activity, status);
  }
}
