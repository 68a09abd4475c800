/*
 * Adapts ResultCallback to one MainFragment by passing each result to its listCallback as a raw
 * List.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.List;

final class MainFragmentListCallback implements ResultCallback {
  private final MainFragment fragment;

  private MainFragmentListCallback(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result) {
    // A non-List result throws ClassCastException here, and null passes through.
    fragment.listCallback((List)result);
  }

  public static ResultCallback create(MainFragment fragment) {
    return new MainFragmentListCallback(fragment);
  }
}
