/*
 * View.OnClickListener that hands each click, with the clicked view, to menuClick on the one
 * MainFragment given to create.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.view.View;

final class MainFragmentMenuClickListener implements View.OnClickListener {
  private final MainFragment fragment;

  private MainFragmentMenuClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.menuClick(view);
  }

  public static View.OnClickListener create(MainFragment fragment) {
    return new MainFragmentMenuClickListener(fragment);
  }
}
