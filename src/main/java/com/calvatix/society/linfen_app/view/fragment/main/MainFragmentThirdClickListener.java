/*
 * View.OnClickListener that hands each click, with the clicked view, to the third method of the
 * MainFragment given to create.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.view.View;

final class MainFragmentThirdClickListener implements View.OnClickListener {
  private final MainFragment fragment;

  private MainFragmentThirdClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.third(view);
  }

  public static View.OnClickListener create(MainFragment fragment) {
    return new MainFragmentThirdClickListener(fragment);
  }
}
