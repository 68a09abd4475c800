/*
 * Adapts ResultCallback to one MyFragment by passing each result, cast to ResponseEntity, to its
 * resultCallback.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class MyFragmentResultCallback implements ResultCallback {
  private final MyFragment fragment;

  private MyFragmentResultCallback(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result) {
    // A result of another type throws ClassCastException; null passes through.
    fragment.resultCallback((ResponseEntity)result);
  }

  public static ResultCallback create(MyFragment fragment) {
    return new MyFragmentResultCallback(fragment);
  }
}
