/*
 * Connects a PayThirdStepActivity to views found under a source view. The constructor fills two
 * container fields and makes clicks on the confirm-pay view call target.confirmPay(), and unbind()
 * reverses all of it. unbind() may run once per binding, because the target is cleared and a
 * second call throws.
 */
package com.calvatix.ijj.linfen_society.view.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class PayThirdStepActivity_ViewBinding implements Unbinder {
  private PayThirdStepActivity target;

  private View confirmPayView;

  @UiThread
  public PayThirdStepActivity_ViewBinding(final PayThirdStepActivity target, View source) {
    this.target = target;

    View view;
    // These lookups are optional: if the layout lacks either id, the field is left null, so the
    // activity must cope with a missing container.
    target.categoryContainer = Utils.findOptionalViewAsType(source, R.id.pay_category_container, "field 'categoryContainer'", CardView.class);
    target.confirmContainer = Utils.findOptionalViewAsType(source, R.id.confirm_pay_container, "field 'confirmContainer'", LinearLayout.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryContainer = null;
    target.confirmContainer = null;

    // Removing the listener drops its reference to the activity.
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
  }
}
