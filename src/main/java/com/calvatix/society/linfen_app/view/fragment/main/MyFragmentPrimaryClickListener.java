/*
 * Click listener bound to one MyFragment that calls its processDeviceService with the clicked view
 * on each click. Instances are built only through create.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.view.View;

final class MyFragmentPrimaryClickListener implements View.OnClickListener {
  private final MyFragment fragment;

  private MyFragmentPrimaryClickListener(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.processDeviceService(view);
  }

  public static View.OnClickListener create(MyFragment fragment) {
    return new MyFragmentPrimaryClickListener(fragment);
  }
}
