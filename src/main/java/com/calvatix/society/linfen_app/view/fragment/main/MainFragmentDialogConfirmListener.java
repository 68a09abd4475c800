/*
 * Click listener that forwards each click to MainFragment.confirmClick. It passes along the layout
 * view and AlertDialog captured at creation, so the handler knows which dialog is being confirmed.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class MainFragmentDialogConfirmListener implements View.OnClickListener {
  private final MainFragment fragment;

  private final View view;

  private final AlertDialog dialog;

  private MainFragmentDialogConfirmListener(MainFragment fragment, View view, AlertDialog dialog) {
    this.fragment = fragment;
    this.view = view;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View clickedView) {
    // The captured view comes first and the clicked view last; the two can be different views.
    fragment.confirmClick(view, dialog, clickedView);
  }

  public static View.OnClickListener create(MainFragment fragment, View view, AlertDialog dialog) {
    return new MainFragmentDialogConfirmListener(fragment, view, dialog);
  }
}
