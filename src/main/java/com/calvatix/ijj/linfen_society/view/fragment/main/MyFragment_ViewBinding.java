/*
 * Connects MyFragment's layout to the fragment. The constructor fills seven view fields, four of
 * which may be absent from the layout. It then hooks eight clickable views to fragment methods
 * through debouncing click listeners, keeping each of those views for later. unbind reverses all
 * of this once: it nulls every field it set and removes each listener it added, and it throws if
 * called a second time.
 */
package com.calvatix.ijj.linfen_society.view.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings were already released.
   */
  private MyFragment target;

  /**
   * None of these is read except in unbind, which uses them to detach the listeners set below.
   */
  private View payRecordView;
  private View personalInfoView;
  private View agentContainerView;
  private View questionsContainerView;
  private View qrCodeView;
  private View hideServerChoiceView;
  private View checkUpdateView;
  private View settingsContainerView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the id is missing from source. Code in the
    // fragment that reads userName, idNumber, versionCode or messageSum must allow for null.
    target.userName = Utils.findOptionalViewAsType(source, R.id.mine_user_name, "field 'userName'", AppCompatTextView.class);
    target.idNumber = Utils.findOptionalViewAsType(source, R.id.mine_id_number, "field 'idNumber'", AppCompatTextView.class);
    target.versionCode = Utils.findOptionalViewAsType(source, R.id.version_code_text, "field 'versionCode'", AppCompatTextView.class);
    target.messageSum = Utils.findOptionalViewAsType(source, R.id.my_message_sum, "field 'messageSum'", AppCompatTextView.class);
    // These three are required: a missing id, or a view that is not the expected type, throws at
    // bind time.
    target.authenticateContainer = Utils.findRequiredViewAsType(source, R.id.to_authenticate_container, "field 'authenticateContainer'", LinearLayout.class);
    target.retryAuthenticateContainer = Utils.findRequiredViewAsType(source, R.id.retry_authenticate_container, "field 'retryAuthenticateContainer'", RelativeLayout.class);
    target.actionRetryAuthenticate = Utils.findRequiredViewAsType(source, R.id.action_retry_authenticate, "field 'actionRetryAuthenticate'", TextView.class);
    // Each click target gets a DebouncingOnClickListener, which ignores further clicks until its
    // posted re-enable runs, so a fast double tap calls the handler once.
    view = Utils.findRequiredView(source, R.id.my_pay_record, "method 'myRecord'");
    payRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_personal_info, "method 'toPersonalInfo'");
    personalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPersonalInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_agent_container, "method 'toMyAgent'");
    agentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMyAgent();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_questions_container, "method 'toMyQuestions'");
    questionsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMyQuestions();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_qr_code, "method 'showQRCode'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showQRCode();
      }
    });
    // Bound the same way as the visible entries; the click simply forwards to showServerChoice.
    view = Utils.findRequiredView(source, R.id.hide_server_choice, "method 'showServerChoice'");
    hideServerChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showServerChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update_container, "method 'checkUpdate'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_container, "method 'toSettings'");
    settingsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local before the field is cleared, so the field resets below can still
    // reach the fragment.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references into the old view hierarchy, so its code must
    // tolerate these fields being null.
    target.userName = null;
    target.idNumber = null;
    target.versionCode = null;
    target.messageSum = null;
    target.authenticateContainer = null;
    target.retryAuthenticateContainer = null;
    target.actionRetryAuthenticate = null;

    // Listeners are cleared in the same order they were set in the constructor, each before its
    // reference is dropped.
    payRecordView.setOnClickListener(null);
    payRecordView = null;
    personalInfoView.setOnClickListener(null);
    personalInfoView = null;
    agentContainerView.setOnClickListener(null);
    agentContainerView = null;
    questionsContainerView.setOnClickListener(null);
    questionsContainerView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    hideServerChoiceView.setOnClickListener(null);
    hideServerChoiceView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    settingsContainerView.setOnClickListener(null);
    settingsContainerView = null;
  }
}
