/*
 * Single shared click listener that passes each click to MyFragment's static staticOk. It holds no
 * fragment, so one instance serves all callers.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.view.View;

final class MyFragmentStaticClickListener implements View.OnClickListener {
  private static final MyFragmentStaticClickListener INSTANCE = new MyFragmentStaticClickListener();

  private MyFragmentStaticClickListener() {
  }

  @Override
  public void onClick(View view) {
    MyFragment.staticOk(view);
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }
}
