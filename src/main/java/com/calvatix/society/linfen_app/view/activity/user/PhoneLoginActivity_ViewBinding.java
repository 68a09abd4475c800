/*
 * Wires a PhoneLoginActivity to its layout: the constructor fills phoneInput if that view exists
 * and routes clicks on the captcha button to getCaptcha, and unbind later clears both so the
 * activity's views are no longer referenced.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  /**
   * Held only so unbind can detach the click listener it set.
   */
  private View captchaButton;

  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target, View source) {
    this.target = target;

    // Optional lookup, so phoneInput stays null when the layout lacks this view instead of
    // throwing.
    target.phoneInput = Utils.findOptionalViewAsType(source, R.id.phone_input_phone_number, "field 'phoneInput'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.phone_action_get_captcha, "method 'getCaptcha'");
    captchaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCaptcha();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind call fails here, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInput = null;

    captchaButton.setOnClickListener(null);
    captchaButton = null;
  }
}
