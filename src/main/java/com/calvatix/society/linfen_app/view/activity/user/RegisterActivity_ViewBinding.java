/*
 * Binds a RegisterActivity to its layout. The constructor looks up the form fields, where optional
 * lookups leave a field null if the view is absent and required lookups throw. It also attaches
 * debounced click listeners that call gainSMSCode, actionApple, receivedFailed,
 * showApplyDescription and showPrivateDescription. Each clickable view is kept in its own field so
 * unbind can remove its listener later.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept so unbind can clear the listener of the request-code card.
   */
  private View requestSmsView;

  private View applyView;

  private View smsFailedView;

  private View applyDescriptionView;

  private View privateDescriptionView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.userRealName = Utils.findOptionalViewAsType(source, R.id.user_real_name, "field 'userRealName'", TextInputLayout.class);
    target.userIdNumber = Utils.findOptionalViewAsType(source, R.id.user_id_number, "field 'userIdNumber'", TextInputLayout.class);
    target.phoneNumberInput = Utils.findOptionalViewAsType(source, R.id.phone_number_input, "field 'phoneNumberInput'", TextInputLayout.class);
    View view;
    // The same view is cast into the activity field and also kept here for its listener, so a view
    // of the wrong type fails at bind time.
    view = Utils.findRequiredView(source, R.id.action_request_SMS_code, "method 'gainSMSCode'");
    target.actionRequestSMSCode = Utils.castView(view, R.id.action_request_SMS_code, "field 'actionRequestSMSCode'", CardView.class);
    requestSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gainSMSCode();
      }
    });
    target.coldDownTime = Utils.findOptionalViewAsType(source, R.id.cold_down_time, "field 'coldDownTime'", TextView.class);
    target.SMSCodeInput = Utils.findOptionalViewAsType(source, R.id.SMS_code_input, "field 'SMSCodeInput'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.action_do_apply, "method 'actionApple'");
    target.actionDoApply = Utils.castView(view, R.id.action_do_apply, "field 'actionDoApply'", Button.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionApple();
      }
    });
    view = Utils.findRequiredView(source, R.id.received_sms_failed, "method 'receivedFailed'");
    target.receivedSmsFailed = Utils.castView(view, R.id.received_sms_failed, "field 'receivedSmsFailed'", TextView.class);
    smsFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receivedFailed();
      }
    });
    // The two agreement links are only given listeners, not assigned to activity fields.
    view = Utils.findRequiredView(source, R.id.user_apply_description, "method 'showApplyDescription'");
    applyDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showApplyDescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.private_description, "method 'showPrivateDescription'");
    privateDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivateDescription();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRealName = null;
    target.userIdNumber = null;
    target.phoneNumberInput = null;
    target.actionRequestSMSCode = null;
    target.coldDownTime = null;
    target.SMSCodeInput = null;
    target.actionDoApply = null;
    target.receivedSmsFailed = null;

    // The listeners are removed from the views so that the views no longer hold the activity
    // through these callbacks.
    requestSmsView.setOnClickListener(null);
    requestSmsView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    smsFailedView.setOnClickListener(null);
    smsFailedView = null;
    applyDescriptionView.setOnClickListener(null);
    applyDescriptionView = null;
    privateDescriptionView.setOnClickListener(null);
    privateDescriptionView = null;
  }
}
