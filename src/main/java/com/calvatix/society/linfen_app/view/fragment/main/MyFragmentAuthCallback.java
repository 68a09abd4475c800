/*
 * Adapts ResultCallback to one MyFragment by passing each result, cast to ResponseEntity, to its
 * authCallback.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class MyFragmentAuthCallback implements ResultCallback {
  private final MyFragment fragment;

  private MyFragmentAuthCallback(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result) {
    // A result of another type throws ClassCastException here; null passes through.
    fragment.authCallback((ResponseEntity)result);
  }

  public static ResultCallback create(MyFragment fragment) {
    return new MyFragmentAuthCallback(fragment);
  }
}
