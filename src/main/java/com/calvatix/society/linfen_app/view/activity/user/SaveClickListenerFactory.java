/*
 * Save-button click listener for AppendUserInfoActivity. It captures three input layouts when
 * created and, on click, hands them with the activity and the clicked view to
 * AppendUserInfoActivity.access$1800.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.design.widget.TextInputLayout;
import android.view.View;

final class SaveClickListenerFactory implements View.OnClickListener {
  private final AppendUserInfoActivity activity;

  private final TextInputLayout firstLayout;

  private final TextInputLayout secondLayout;

  private final TextInputLayout thirdLayout;

  private SaveClickListenerFactory(AppendUserInfoActivity activity, TextInputLayout firstLayout,
      TextInputLayout secondLayout, TextInputLayout thirdLayout) {
    this.activity = activity;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
  }

  public static View.OnClickListener create(AppendUserInfoActivity activity,
      TextInputLayout firstLayout, TextInputLayout secondLayout, TextInputLayout thirdLayout) {
    return new SaveClickListenerFactory(activity, firstLayout, secondLayout, thirdLayout);
  }

  /**
   * The layouts go in the same first, second, third order they were given to create, so swapping
   * the arguments there swaps them for the receiver.
   */
  @Override public void onClick(View view) {
    AppendUserInfoActivity.access$1800(activity, firstLayout, secondLayout, thirdLayout, view);
  }
}
