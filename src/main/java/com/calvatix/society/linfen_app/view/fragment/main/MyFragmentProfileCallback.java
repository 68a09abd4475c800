/*
 * Adapts ResultCallback to one MyFragment by passing each result, cast to ResponseEntity, to its
 * profileCallback.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class MyFragmentProfileCallback implements ResultCallback {
  private final MyFragment fragment;

  private MyFragmentProfileCallback(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result) {
    // A result of another type throws ClassCastException; null passes through.
    fragment.profileCallback((ResponseEntity)result);
  }

  public static ResultCallback create(MyFragment fragment) {
    return new MyFragmentProfileCallback(fragment);
  }
}
