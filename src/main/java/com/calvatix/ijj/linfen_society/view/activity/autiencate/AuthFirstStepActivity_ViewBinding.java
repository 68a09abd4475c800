/*
 * Wires AuthFirstStepActivity to its layout. It assigns view fields from the source view and sends
 * clicks on the change-person and start buttons to onViewClicked; unbind undoes both. Most fields
 * use optional lookups and stay null if missing. The two clickable ids are required, so a layout
 * missing either one fails while binding.
 */
package com.calvatix.ijj.linfen_society.view.activity.autiencate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class AuthFirstStepActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it to null to record that bindings were cleared.
   */
  private AuthFirstStepActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the target fields
   * are gone.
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
    // Looked up as required because of the click binding, then cast and stored as the
    // changeAuthMan field as well.
    view = Utils.findRequiredView(source, R.id.change_auth_man, "method 'onViewClicked'");
    target.changeAuthMan = Utils.castView(view, R.id.change_auth_man, "field 'changeAuthMan'", TextView.class);
    changeAuthManView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, which keeps a double tap from
    // launching the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.confirmAuthName = Utils.findOptionalViewAsType(source, R.id.confirm_auth_name, "field 'confirmAuthName'", TextView.class);
    target.confirmAuthInfoContainer = Utils.findOptionalViewAsType(source, R.id.confirm_auth_info_container, "field 'confirmAuthInfoContainer'", CardView.class);
    // This button gets only a click listener, no field.
    view = Utils.findRequiredView(source, R.id.action_auth_social, "method 'onViewClicked'");
    actionAuthSocialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthFirstStepActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authMonthText = null;
    target.authTimeText = null;
    target.selectedAuthManNameText = null;
    target.selectedAuthManIdText = null;
    target.changeAuthMan = null;
    target.confirmAuthName = null;
    target.confirmAuthInfoContainer = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    changeAuthManView.setOnClickListener(null);
    changeAuthManView = null;
    actionAuthSocialView.setOnClickListener(null);
    actionAuthSocialView = null;
  }
}
