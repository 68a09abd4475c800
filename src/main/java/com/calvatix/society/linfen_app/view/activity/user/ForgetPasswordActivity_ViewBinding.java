/*
 * Wires ForgetPasswordActivity's views and click handlers: the constructor looks up views in
 * source and assigns them into the activity's fields, and unbind undoes that.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings were already released.
   */
  private ForgetPasswordActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View view2131757207;
  private View view2131757208;
  private View view2131757279;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // Optional lookups may leave these fields null when the layout lacks the id; the required
    // lookups below fail instead.
    target.forgetPhoneInput = Utils.findOptionalViewAsType(source, R.id.forget_phone, "field 'forgetPhoneInput'", TextInputLayout.class);
    target.forgetIdNumberInput = Utils.findOptionalViewAsType(source, R.id.forget_id_number, "field 'forgetIdNumberInput'", TextInputLayout.class);
    target.forgetPasswordInput = Utils.findOptionalViewAsType(source, R.id.forget_password, "field 'forgetPasswordInput'", TextInputLayout.class);
    target.forgetCaptcha = Utils.findOptionalViewAsType(source, R.id.forget_captcha, "field 'forgetCaptcha'", Button.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agree_user_description, "field 'agreement'", CheckBox.class);
    view2131757207 = Utils.findRequiredView(source, R.id.user_apply_description, "method 'showApplyDescription'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so quick double taps open only
    // one page.
    view2131757207.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showApplyDescription();
      }
    });
    view2131757208 = Utils.findRequiredView(source, R.id.private_description, "method 'showPrivateDescription'");
    view2131757208.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivateDescription();
      }
    });
    view2131757279 = Utils.findRequiredView(source, R.id.forget_action_help, "method 'help'");
    view2131757279.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgetPhoneInput = null;
    target.forgetIdNumberInput = null;
    target.forgetPasswordInput = null;
    target.forgetCaptcha = null;
    target.agreement = null;

    // Detaching the listeners drops their references to the target activity.
    view2131757207.setOnClickListener(null);
    view2131757207 = null;
    view2131757208.setOnClickListener(null);
    view2131757208 = null;
    view2131757279.setOnClickListener(null);
    view2131757279 = null;
  }
}
