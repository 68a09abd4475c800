/*
 * ResultCallback that hands the raw result to MyFragment.objectCallback without any cast. Results
 * of any type, and null, reach the fragment unchanged.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class MyFragmentObjectCallback implements ResultCallback {
  private final MyFragment fragment;

  private MyFragmentObjectCallback(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result) {
    fragment.objectCallback(result);
  }

  public static ResultCallback create(MyFragment fragment) {
    return new MyFragmentObjectCallback(fragment);
  }
}
