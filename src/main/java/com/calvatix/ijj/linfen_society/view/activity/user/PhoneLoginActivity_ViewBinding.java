/*
 * Connects PhoneLoginActivity to its inflated layout. The constructor finds the optional phone
 * field and the required captcha button under source, then routes the button's debounced clicks to
 * getCaptcha. unbind undoes both so the activity is no longer referenced.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View getCaptchaView;

  @UiThread
  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup leaves phoneInput null when the id is absent, while the required lookup
    // of the button throws if it is missing.
    target.phoneInput = Utils.findOptionalViewAsType(source, R.id.phone_input_phone_number, "field 'phoneInput'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.phone_action_get_captcha, "method 'getCaptcha'");
    getCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCaptcha();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second call to unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInput = null;

    getCaptchaView.setOnClickListener(null);
    getCaptchaView = null;
  }
}
