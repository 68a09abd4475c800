/*
 * Connects AuthFirstStepActivity's annotated fields and its click handler to views inside a given
 * root view, and undoes that in unbind. Optional lookups leave a field null when the id is
 * missing, while required lookups fail at binding time. Both clickable views route to
 * onViewClicked through debouncing listeners. Once unbind has run, the activity's bound fields are
 * null and must not be used.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class AuthFirstStepActivity_ViewBinding implements Unbinder {
  private AuthFirstStepActivity target;

  /**
   * Held only so that unbind can detach the click listeners.
   */
  private View changeAuthManView;

  private View actionAuthSocialView;

  @UiThread
  public AuthFirstStepActivity_ViewBinding(final AuthFirstStepActivity target, View source) {
    this.target = target;

    View view;
    target.authMonthText = Utils.findOptionalViewAsType(source, R.id.auth_month_text, "field 'authMonthText'", TextView.class);
    target.authTimeText = Utils.findOptionalViewAsType(source, R.id.auth_time_text, "field 'authTimeText'", TextView.class);
    target.selectedAuthManNameText = Utils.findOptionalViewAsType(source, R.id.selected_auth_man_name_text, "field 'selectedAuthManNameText'", TextView.class);
    target.selectedAuthManIdText = Utils.findOptionalViewAsType(source, R.id.selected_auth_man_id_text, "field 'selectedAuthManIdText'", TextView.class);
    // change_auth_man is both a field and a click target, so it is looked up as required, cast to
    // TextView and stored on the activity.
    view = Utils.findRequiredView(source, R.id.change_auth_man, "method 'onViewClicked'");
    target.changeAuthMan = Utils.castView(view, R.id.change_auth_man, "field 'changeAuthMan'", TextView.class);
    changeAuthManView = view;
    // Debouncing drops a second click that arrives before the first has been handled, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.confirmAuthName = Utils.findOptionalViewAsType(source, R.id.confirm_auth_name, "field 'confirmAuthName'", TextView.class);
    target.confirmAuthInfoContainer = Utils.findOptionalViewAsType(source, R.id.confirm_auth_info_container, "field 'confirmAuthInfoContainer'", CardView.class);
    // This view is only a click target; no field of the activity receives it.
    view = Utils.findRequiredView(source, R.id.action_auth_social, "method 'onViewClicked'");
    actionAuthSocialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthFirstStepActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authMonthText = null;
    target.authTimeText = null;
    target.selectedAuthManNameText = null;
    target.selectedAuthManIdText = null;
    target.changeAuthMan = null;
    target.confirmAuthName = null;
    target.confirmAuthInfoContainer = null;

    // Removing the listeners stops these views from holding a reference back to the former target.
    changeAuthManView.setOnClickListener(null);
    changeAuthManView = null;
    actionAuthSocialView.setOnClickListener(null);
    actionAuthSocialView = null;
  }
}
