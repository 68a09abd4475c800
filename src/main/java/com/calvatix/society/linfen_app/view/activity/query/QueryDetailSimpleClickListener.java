/*
 * Forwards a click to QueryDetailActivity$4.access$1800 with the owner stored at creation and the
 * clicked view; the private constructor means instances are made only through create.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.view.View;

final class QueryDetailSimpleClickListener implements View.OnClickListener {
  private final QueryDetailActivity$4 owner;

  private QueryDetailSimpleClickListener(QueryDetailActivity$4 owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    QueryDetailActivity$4.access$1800(owner,view);
  }

  public static View.OnClickListener create(QueryDetailActivity$4 owner) {
    return new QueryDetailSimpleClickListener(owner);
  }
}
