/*
 * Binds views from a layout onto fields of a PersonalInfoActivity, wires their click handlers, and
 * undoes all of it on unbind. The constructor fills the fields, and unbind later reads and clears
 * the same fields. Containers and text views are looked up as optional, so their fields may be
 * null. The four action views and the camera switch are required, and each forwards clicks to the
 * activity's onViewClicked. The feedback view only calls help() and gets no field on the activity.
 * unbind can succeed only once, after which the binding holds no references to the activity or its
 * views.
 */
package com.calvatix.ijj.linfen_society.view.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * Each clickable view is kept here as well as on the activity, so unbind can detach its listener
   * after the activity's fields are nulled.
   */
  private View systemCameraCheckerView;

  private View actionModifyPasswordView;

  private View actionModifyPhoneNumberView;

  private View actionLogoutView;

  private View actionFeedbackView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the layout has no view with that id, so the
    // activity must null-check these before use.
    target.avatarContainer = Utils.findOptionalViewAsType(source, R.id.avatar_container, "field 'avatarContainer'", CardView.class);
    target.userInfoPhone = Utils.findOptionalViewAsType(source, R.id.user_info_phone, "field 'userInfoPhone'", AppCompatTextView.class);
    target.phoneNumberContainer = Utils.findOptionalViewAsType(source, R.id.phone_number_container, "field 'phoneNumberContainer'", CardView.class);
    target.userInfoSocialNumber = Utils.findOptionalViewAsType(source, R.id.user_info_social_number, "field 'userInfoSocialNumber'", AppCompatTextView.class);
    target.idNumberContainer = Utils.findOptionalViewAsType(source, R.id.id_number_container, "field 'idNumberContainer'", CardView.class);
    View view;
    // Required lookups fail with an exception when the id is missing from the layout; the
    // description string names the handler in that error.
    view = Utils.findRequiredView(source, R.id.system_camera_checker, "method 'onViewClicked'");
    target.systemCameraChecker = Utils.castView(view, R.id.system_camera_checker, "field 'systemCameraChecker'", Switch.class);
    systemCameraCheckerView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so onViewClicked does not fire
    // twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_modify_password, "method 'onViewClicked'");
    target.actionModifyPassword = Utils.castView(view, R.id.action_modify_password, "field 'actionModifyPassword'", CardView.class);
    actionModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_modify_phone_number, "method 'onViewClicked'");
    target.actionModifyPhoneNumber = Utils.castView(view, R.id.action_modify_phone_number, "field 'actionModifyPhoneNumber'", CardView.class);
    actionModifyPhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_logout, "method 'onViewClicked'");
    target.actionLogout = Utils.castView(view, R.id.action_logout, "field 'actionLogout'", CardView.class);
    actionLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userNameContainer = Utils.findOptionalViewAsType(source, R.id.user_name_container, "field 'userNameContainer'", CardView.class);
    target.userInfoName = Utils.findOptionalViewAsType(source, R.id.user_info_name, "field 'userInfoName'", AppCompatTextView.class);
    // This view is bound only for its click handler: no field on the activity receives it, and
    // clicks go to help() instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.action_feedback, "method 'help'");
    actionFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so this binding stops holding the
    // activity even if a later step throws.
    this.target = null;

    target.avatarContainer = null;
    target.userInfoPhone = null;
    target.phoneNumberContainer = null;
    target.userInfoSocialNumber = null;
    target.idNumberContainer = null;
    target.systemCameraChecker = null;
    target.actionModifyPassword = null;
    target.actionModifyPhoneNumber = null;
    target.actionLogout = null;
    target.userNameContainer = null;
    target.userInfoName = null;

    // Listeners are removed because each anonymous listener captures the activity and would
    // otherwise keep it reachable through the view.
    systemCameraCheckerView.setOnClickListener(null);
    systemCameraCheckerView = null;
    actionModifyPasswordView.setOnClickListener(null);
    actionModifyPasswordView = null;
    actionModifyPhoneNumberView.setOnClickListener(null);
    actionModifyPhoneNumberView = null;
    actionLogoutView.setOnClickListener(null);
    actionLogoutView = null;
    actionFeedbackView.setOnClickListener(null);
    actionFeedbackView = null;
  }
}
