/*
 * Wires MainFragment's layout to the fragment. The constructor looks up each view in the source
 * layout, stores the checkout text view on the fragment, and attaches debouncing click listeners.
 * These call checkOutUser for that view, or initMenu with the tapped view for the five menu
 * entries. Each clickable view is also kept here so unbind can detach its listener and clear the
 * fragment field; after that the binding cannot be used again.
 */
package com.calvatix.ijj.linfen_society.view.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private MainFragment target;

  /**
   * These view references are held only so unbind can remove the listener set on each view.
   */
  private View checkoutUserView;
  private View menuQueryView;
  private View menuUserAuthView;
  private View menuUserPayView;
  private View menuPolicyView;
  private View menuFeedbackView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // ids fails at bind time rather than on first click.
    view = Utils.findRequiredView(source, R.id.checkout_user, "method 'checkOutUser'");
    target.checkoutUser = Utils.castView(view, R.id.checkout_user, "field 'checkoutUser'", TextView.class);
    checkoutUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkOutUser();
      }
    });
    // All five menu entries share initMenu and pass the clicked view, so one handler serves every
    // entry.
    view = Utils.findRequiredView(source, R.id.action_menu_query, "method 'initMenu'");
    menuQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_menu_user_auth, "method 'initMenu'");
    menuUserAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_menu_user_pay, "method 'initMenu'");
    menuUserPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_menu_policy, "method 'initMenu'");
    menuPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_menu_feedback, "method 'initMenu'");
    menuFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initMenu(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws instead of passing silently, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkoutUser = null;

    // Each listener is removed before its reference is dropped, so the views stop holding handlers
    // that call into the fragment.
    checkoutUserView.setOnClickListener(null);
    checkoutUserView = null;
    menuQueryView.setOnClickListener(null);
    menuQueryView = null;
    menuUserAuthView.setOnClickListener(null);
    menuUserAuthView = null;
    menuUserPayView.setOnClickListener(null);
    menuUserPayView = null;
    menuPolicyView.setOnClickListener(null);
    menuPolicyView = null;
    menuFeedbackView.setOnClickListener(null);
    menuFeedbackView = null;
  }
}
