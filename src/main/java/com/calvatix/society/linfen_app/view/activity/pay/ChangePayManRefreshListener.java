/*
 * Forwards a swipe-to-refresh gesture to the held activity's loadMembers, so each pull starts the
 * same member load; instances come only from create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.support.v4.widget.SwipeRefreshLayout;

final class ChangePayManRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final ChangePayManActivity activity;

  private ChangePayManRefreshListener(ChangePayManActivity activity) {
    this.activity = activity;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(ChangePayManActivity activity) {
    return new ChangePayManRefreshListener(activity);
  }

  @Override public void onRefresh() {
    activity.loadMembers();
  }
}
