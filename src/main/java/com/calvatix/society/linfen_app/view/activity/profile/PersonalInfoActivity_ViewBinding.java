/*
 * Connects PersonalInfoActivity's fields and click methods to the views found under a given root
 * view, and undoes that on unbind. The constructor writes each lookup result straight into the
 * target's package-private fields: optional lookups may store null, and required ones fail if the
 * id is missing. Views that carry a click method get a debouncing listener that calls the matching
 * target method, and are also kept in fields here so unbind can detach those listeners. unbind may
 * run only once; it nulls the target's fields and then the listener views.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, which uses null here to detect a second call.
   */
  private PersonalInfoActivity target;

  /**
   * Held only so unbind can remove the listener; nothing else here reads it.
   */
  private View actionModifyPasswordView;

  private View actionModifyPhoneNumberView;

  private View actionLogoutView;

  private View actionFeedbackView;

  private View actionClearLocalBufferView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each view that carries a click method.
    View view;
    // An optional lookup leaves the field null when the layout has no such id.
    target.avatarContainer = Utils.findOptionalViewAsType(source, R.id.avatar_container, "field 'avatarContainer'", CardView.class);
    target.userInfoPhone = Utils.findOptionalViewAsType(source, R.id.user_info_phone, "field 'userInfoPhone'", AppCompatTextView.class);
    target.phoneNumberContainer = Utils.findOptionalViewAsType(source, R.id.phone_number_container, "field 'phoneNumberContainer'", CardView.class);
    target.userInfoSocialNumber = Utils.findOptionalViewAsType(source, R.id.user_info_social_number, "field 'userInfoSocialNumber'", AppCompatTextView.class);
    target.idNumberContainer = Utils.findOptionalViewAsType(source, R.id.id_number_container, "field 'idNumberContainer'", CardView.class);
    target.systemCameraChecker = Utils.findOptionalViewAsType(source, R.id.system_camera_checker, "field 'systemCameraChecker'", Switch.class);
    // A required lookup throws if the id is absent, and the quoted text names the field in that
    // error message.
    target.recognizeVoiceSwitcher = Utils.findRequiredViewAsType(source, R.id.recognize_voice_switcher, "field 'recognizeVoiceSwitcher'", Switch.class);
    target.networkRetrySwitcher = Utils.findRequiredViewAsType(source, R.id.network_retry_switcher, "field 'networkRetrySwitcher'", Switch.class);
    // Looked up as required because a click method is bound to it, even though the field is
    // @Nullable; castView then checks that it is a CardView.
    view = Utils.findRequiredView(source, R.id.action_modify_password, "method 'actionModifyPassword'");
    target.actionModifyPassword = Utils.castView(view, R.id.action_modify_password, "field 'actionModifyPassword'", CardView.class);
    actionModifyPasswordView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been cleared
    // on the main thread, so a quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionModifyPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_modify_phone_number, "method 'actionModifyPhoneNumber'");
    target.actionModifyPhoneNumber = Utils.castView(view, R.id.action_modify_phone_number, "field 'actionModifyPhoneNumber'", CardView.class);
    actionModifyPhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionModifyPhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_logout, "method 'actionLogout'");
    target.actionLogout = Utils.castView(view, R.id.action_logout, "field 'actionLogout'", CardView.class);
    actionLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionLogout();
      }
    });
    target.userNameContainer = Utils.findOptionalViewAsType(source, R.id.user_name_container, "field 'userNameContainer'", CardView.class);
    target.userInfoName = Utils.findOptionalViewAsType(source, R.id.user_info_name, "field 'userInfoName'", AppCompatTextView.class);
    // The feedback and clear-buffer views have only click methods and no target fields, so nothing
    // is assigned to the activity for them.
    view = Utils.findRequiredView(source, R.id.action_feedback, "method 'help'");
    actionFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.help();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_clear_local_buffer, "method 'clearBuffer'");
    actionClearLocalBufferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearBuffer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second call to unbind throws IllegalStateException, because the target reference has
    // already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarContainer = null;
    target.userInfoPhone = null;
    target.phoneNumberContainer = null;
    target.userInfoSocialNumber = null;
    target.idNumberContainer = null;
    target.systemCameraChecker = null;
    target.recognizeVoiceSwitcher = null;
    target.networkRetrySwitcher = null;
    target.actionModifyPassword = null;
    target.actionModifyPhoneNumber = null;
    target.actionLogout = null;
    target.userNameContainer = null;
    target.userInfoName = null;

    // Removing the listeners drops the anonymous objects that reference the activity, and nulling
    // the fields releases the views.
    actionModifyPasswordView.setOnClickListener(null);
    actionModifyPasswordView = null;
    actionModifyPhoneNumberView.setOnClickListener(null);
    actionModifyPhoneNumberView = null;
    actionLogoutView.setOnClickListener(null);
    actionLogoutView = null;
    actionFeedbackView.setOnClickListener(null);
    actionFeedbackView = null;
    actionClearLocalBufferView.setOnClickListener(null);
    actionClearLocalBufferView = null;
  }
}
