/*
 * Passes the adapter's checked-category position straight to
 * PayThirdStepActivity.onCategoryChecked along with the activity captured at creation; the
 * position is not checked or changed here, and instances come only from create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import com.calvatix.society.linfen_app.adapter.PayCategoryAdapter;

final class PayThirdStepPositionSelectListener implements PayCategoryAdapter.OnCategoryCheckedListener {
  private final PayThirdStepActivity activity;

  private PayThirdStepPositionSelectListener(PayThirdStepActivity activity) {
    this.activity = activity;
  }

  public static PayCategoryAdapter.OnCategoryCheckedListener create(PayThirdStepActivity activity) {
    return new PayThirdStepPositionSelectListener(activity);
  }

  @Override public void onCategoryChecked(int position) {
    PayThirdStepActivity.onCategoryChecked(activity, position);
  }
}
