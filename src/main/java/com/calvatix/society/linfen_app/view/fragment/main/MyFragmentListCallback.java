/*
 * Adapts ResultCallback to one MyFragment by passing each result to its listCallback as a raw
 * ArrayList.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.ArrayList;

final class MyFragmentListCallback implements ResultCallback {
  private final MyFragment fragment;

  private MyFragmentListCallback(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result) {
    // Any result that is not an ArrayList, including other List types, fails this cast with
    // ClassCastException.
    fragment.listCallback((ArrayList)result);
  }

  public static ResultCallback create(MyFragment fragment) {
    return new MyFragmentListCallback(fragment);
  }
}
