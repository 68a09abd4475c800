/*
 * Binds SetPasswordActivity's password field and submit button when it is built, and releases both
 * in unbind, which may run only once per binding.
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

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  private View viewSubmitPassword;

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookup, so passwordInput stays null if the layout has no such view.
    target.passwordInput = Utils.findOptionalViewAsType(source, R.id.set_password_input, "field 'passwordInput'", TextInputLayout.class);
    // Required lookup, which throws if the submit view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.submit_password, "method 'submitPassword'");
    viewSubmitPassword = view;
    // Debounced, so a rapid second tap is ignored instead of submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordInput = null;

    // Clearing the listener drops the button's reference to the activity.
    viewSubmitPassword.setOnClickListener(null);
    viewSubmitPassword = null;
  }
}
