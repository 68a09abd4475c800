/*
 * Adapts ResultCallback to one MainFragment by passing each result, cast to ResponseEntity, to its
 * userCallback.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class MainFragmentUserCallback implements ResultCallback {
  private final MainFragment fragment;

  private MainFragmentUserCallback(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result) {
    // A result of another type throws ClassCastException here; null passes through.
    fragment.userCallback((ResponseEntity)result);
  }

  public static ResultCallback create(MainFragment fragment) {
    return new MainFragmentUserCallback(fragment);
  }
}
