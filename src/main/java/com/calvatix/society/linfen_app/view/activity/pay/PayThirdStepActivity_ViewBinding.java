/*
 * ButterKnife binding for PayThirdStepActivity. The constructor fills the two optional containers
 * and wires the pay button's debounced click to confirmPay. unbind reverses this.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class PayThirdStepActivity_ViewBinding implements Unbinder {
  private PayThirdStepActivity target;

  private View confirmPayView;

  @UiThread
  public PayThirdStepActivity_ViewBinding(final PayThirdStepActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout has no such view. That is why both
    // fields are @Nullable in the activity.
    target.categoryContainer = Utils.findOptionalViewAsType(source, R.id.pay_category_container, "field 'categoryContainer'", CardView.class);
    target.confirmContainer = Utils.findOptionalViewAsType(source, R.id.confirm_pay_container, "field 'confirmContainer'", LinearLayout.class);
    // The pay button is required, so a layout without it fails at bind time.
    view = Utils.findRequiredView(source, R.id.pay_action_confirm_pay, "method 'confirmPay'");
    confirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirmPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayThirdStepActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryContainer = null;
    target.confirmContainer = null;

    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
  }
}
