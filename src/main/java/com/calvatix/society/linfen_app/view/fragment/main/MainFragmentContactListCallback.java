/*
 * Adapts ResultCallback to one MainFragment. Each result is handed to its contactListCallback as a
 * raw List.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import java.util.List;

final class MainFragmentContactListCallback implements ResultCallback {
  private final MainFragment fragment;

  private MainFragmentContactListCallback(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result) {
    // A result that is not a List fails this cast with ClassCastException; null passes through
    // unchanged.
    fragment.contactListCallback((List)result);
  }

  public static ResultCallback create(MainFragment fragment) {
    return new MainFragmentContactListCallback(fragment);
  }
}
