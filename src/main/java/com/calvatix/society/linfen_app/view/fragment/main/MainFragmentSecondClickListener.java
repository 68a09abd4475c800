/*
 * View.OnClickListener that hands each click, with the clicked view, to the second method of the
 * MainFragment given to create.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.view.View;

final class MainFragmentSecondClickListener implements View.OnClickListener {
  private final MainFragment fragment;

  private MainFragmentSecondClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.second(view);
  }

  public static View.OnClickListener create(MainFragment fragment) {
    return new MainFragmentSecondClickListener(fragment);
  }
}
