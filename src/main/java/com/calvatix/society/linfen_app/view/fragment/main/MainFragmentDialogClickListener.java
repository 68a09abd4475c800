/*
 * Click listener that forwards each click to MainFragment.agentSelectClick. It passes along the
 * layout view and AlertDialog captured at creation, so the handler knows which dialog the click
 * came from.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class MainFragmentDialogClickListener implements View.OnClickListener {
  private final MainFragment fragment;

  private final View view;

  private final AlertDialog dialog;

  private MainFragmentDialogClickListener(MainFragment fragment, View view, AlertDialog dialog) {
    this.fragment = fragment;
    this.view = view;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View clickedView) {
    // The captured view comes first and the clicked view last; the two can be different views.
    fragment.agentSelectClick(view, dialog, clickedView);
  }

  public static View.OnClickListener create(MainFragment fragment, View view, AlertDialog dialog) {
    return new MainFragmentDialogClickListener(fragment, view, dialog);
  }
}
