package com.calvatix.society.linfen_app.view.fragment.main;

import android.view.View;

final class MyFragmentClickListener implements View.OnClickListener {
  private final MyFragment fragment;

  private MyFragmentClickListener(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Forwards the clicked view to the fragment's more handler.
    fragment.more(view);
  }

  public static View.OnClickListener create(MyFragment fragment) {
    return new MyFragmentClickListener(fragment);
  }
}
