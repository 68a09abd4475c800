/*
 * DownloadComplete listener that calls refresh on its MainFragment whenever a download reports
 * completion. No data is passed with the call.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.dolphin.module_route.data.DownloadComplete;

final class MainFragmentRefreshCallback implements DownloadComplete {
  private final MainFragment fragment;

  private MainFragmentRefreshCallback(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDownloadComplete() {
    fragment.refresh();
  }

  public static DownloadComplete create(MainFragment fragment) {
    return new MainFragmentRefreshCallback(fragment);
  }
}
