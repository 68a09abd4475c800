/*
 * Click listener that pairs a fixed name with one MyFragment. Each click calls serverSelect with
 * that name and the clicked view, so every name needs its own listener from create.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.view.View;

final class MyFragmentNamedClickListener implements View.OnClickListener {
  private final MyFragment fragment;

  private final String name;

  private MyFragmentNamedClickListener(MyFragment fragment, String name) {
    this.fragment = fragment;
    this.name = name;
  }

  @Override
  public void onClick(View view) {
    fragment.serverSelect(name, view);
  }

  public static View.OnClickListener create(MyFragment fragment, String name) {
    return new MyFragmentNamedClickListener(fragment, name);
  }
}
