/*
 * Wires ChooseAuthTypeActivity's two hint fields and three click handlers to views under a root
 * view, and tears them down in unbind. The hint views are optional and may stay null. The three
 * clickable ids are required, so a layout missing any of them fails at binding time. Each click
 * passes through a debouncing listener to typeHelpOthers, typeHelpSelf or actionFeedback.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class ChooseAuthTypeActivity_ViewBinding implements Unbinder {
  private ChooseAuthTypeActivity target;

  /**
   * The click views are held only so that unbind can remove their listeners.
   */
  private View typeHelpOthersView;

  private View typeHelpSelfView;

  private View actionFeedbackView;

  @UiThread
  public ChooseAuthTypeActivity_ViewBinding(final ChooseAuthTypeActivity target, View source) {
    this.target = target;

    View view;
    target.helpOthersHint = Utils.findOptionalViewAsType(source, R.id.help_others_hint, "field 'helpOthersHint'", TextView.class);
    target.helpSelfHint = Utils.findOptionalViewAsType(source, R.id.help_self_hint, "field 'helpSelfHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type_help_others, "method 'typeHelpOthers'");
    typeHelpOthersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.typeHelpOthers();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_help_self, "method 'typeHelpSelf'");
    typeHelpSelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.typeHelpSelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_feedback, "method 'actionFeedback'");
    actionFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.actionFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAuthTypeActivity target = this.target;
    // Calling unbind a second time throws, because the target reference is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpOthersHint = null;
    target.helpSelfHint = null;

    // Detaching the listeners drops the anonymous classes' hold on the former target.
    typeHelpOthersView.setOnClickListener(null);
    typeHelpOthersView = null;
    typeHelpSelfView.setOnClickListener(null);
    typeHelpSelfView = null;
    actionFeedbackView.setOnClickListener(null);
    actionFeedbackView = null;
  }
}
