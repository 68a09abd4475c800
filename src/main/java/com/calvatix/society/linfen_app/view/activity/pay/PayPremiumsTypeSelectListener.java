/*
 * Forwards an insurance-type click from the adapter to the static
 * PayPremiumsActivity.onInsuranceTypeClick, passing the activity held since creation and the
 * chosen PayInsuranceType; the private constructor leaves create as the only way to build one.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import com.calvatix.society.linfen_app.adapter.InsuranceTypeAdapter;
import com.calvatix.society.linfen_app.bean.PayInsuranceType;

final class PayPremiumsTypeSelectListener implements InsuranceTypeAdapter.OnInsuranceTypeClickListener {
  private final PayPremiumsActivity activity;

  private PayPremiumsTypeSelectListener(PayPremiumsActivity activity) {
    this.activity = activity;
  }

  public static InsuranceTypeAdapter.OnInsuranceTypeClickListener create(PayPremiumsActivity activity) {
    return new PayPremiumsTypeSelectListener(activity);
  }

  @Override public void onInsuranceTypeClick(PayInsuranceType type) {
    PayPremiumsActivity.onInsuranceTypeClick(activity, type);
  }
}
