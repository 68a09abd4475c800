/*
 * Connects the five clickable views of IntegratedQueryActivity to their handler methods. The
 * constructor finds each required view in the source view by id and gives it a debouncing listener
 * that calls the matching method on the target. unbind drops the listeners and all references, and
 * a second call throws because the target is already null.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class IntegratedQueryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null marks the bindings as cleared.
   */
  private IntegratedQueryActivity target;

  private View feedbackView;
  private View pensionView;
  private View medicineView;
  private View retiredView;
  private View grantView;

  @UiThread
  public IntegratedQueryActivity_ViewBinding(final IntegratedQueryActivity target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent from the layout, and the description names the
    // method that needed it.
    feedbackView = Utils.findRequiredView(source, R.id.action_feedback, "method 'help'");
    // The debouncing listener collapses rapid repeated taps, so one burst of taps starts only one
    // query request.
    feedbackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
    pensionView = Utils.findRequiredView(source, R.id.query_pension_container, "method 'pension'");
    pensionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pension();
      }
    });
    medicineView = Utils.findRequiredView(source, R.id.query_medicine_container, "method 'medicine'");
    medicineView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicine();
      }
    });
    retiredView = Utils.findRequiredView(source, R.id.query_retired_container, "method 'retired'");
    retiredView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retired();
      }
    });
    grantView = Utils.findRequiredView(source, R.id.grant_view_container, "method 'grant'");
    grantView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grant();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Guards against clearing twice: the target is nulled first, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its view reference is dropped, so a view that outlives this
    // binding can no longer call into the activity.
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    pensionView.setOnClickListener(null);
    pensionView = null;
    medicineView.setOnClickListener(null);
    medicineView = null;
    retiredView.setOnClickListener(null);
    retiredView = null;
    grantView.setOnClickListener(null);
    grantView = null;
  }
}
