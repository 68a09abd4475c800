/*
 * Home-button handler for SimpleWebActivity that goes back one web page when history allows and
 * otherwise closes the activity.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class SimpleWebClickListener implements View.OnClickListener {
  private final SimpleWebActivity activity;

  private SimpleWebClickListener(SimpleWebActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SimpleWebActivity activity) {
    return new SimpleWebClickListener(activity);
  }

  @Override public void onClick(View view) {
    // Reads the webView field at click time, so setupWebView must have assigned it first.
    if (activity.webView.canGoBack()) {
      activity.webView.goBack();
    } else {
      activity.finish();
    }
  }
}
