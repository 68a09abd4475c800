/*
 * Routes a view click to QueryDetailActivity.access$1800 with the activity stored at creation and
 * the clicked view; the private constructor leaves create as the only way to build one.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.view.View;

final class QueryDetailClickListener implements View.OnClickListener {
  private final QueryDetailActivity activity;

  private QueryDetailClickListener(QueryDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    QueryDetailActivity.access$1800(activity,view);
  }

  public static View.OnClickListener create(QueryDetailActivity activity) {
    return new QueryDetailClickListener(activity);
  }
}
