/*
 * Wires MainActivity's tab icons, labels and tab click handlers when bound, and clears them in
 * unbind. The constructor looks up six views, five optional and one required, and attaches click
 * listeners to the three tab containers. The first two tabs each call two activity methods in a
 * fixed order. unbind nulls the activity fields, removes the listeners and throws if called a
 * second time.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, where it also serves as the marker that bindings are already cleared.
   */
  private MainActivity target;

  private View firstTabView;

  private View secondTabView;

  private View thirdTabView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.firstImage = Utils.findOptionalViewAsType(source, R.id.main_first_image, "field 'firstImage'", ImageView.class);
    target.secondImage = Utils.findOptionalViewAsType(source, R.id.main_second_image, "field 'secondImage'", ImageView.class);
    target.thirdImage = Utils.findOptionalViewAsType(source, R.id.main_third_image, "field 'thirdImage'", ImageView.class);
    target.firstText = Utils.findOptionalViewAsType(source, R.id.main_first_text, "field 'firstText'", TextView.class);
    target.secondText = Utils.findRequiredViewAsType(source, R.id.main_second_text, "field 'secondText'", TextView.class);
    target.thirdText = Utils.findOptionalViewAsType(source, R.id.main_third_text, "field 'thirdText'", TextView.class);
    // Required view: a missing id throws. Clicks run firstClick and then onMainFirstTabClicked.
    view = Utils.findRequiredView(source, R.id.main_first_tab, "method 'firstClick' and method 'onMainFirstTabClicked'");
    firstTabView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.firstClick();
        target.onMainFirstTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_second_tab, "method 'secondClick' and method 'onMainSecondTabClicked'");
    secondTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.secondClick();
        target.onMainSecondTabClicked();
      }
    });
    // The third tab has a single handler.
    view = Utils.findRequiredView(source, R.id.main_third_tab, "method 'thirdClick'");
    thirdTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.thirdClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstImage = null;
    target.secondImage = null;
    target.thirdImage = null;
    target.firstText = null;
    target.secondText = null;
    target.thirdText = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    firstTabView.setOnClickListener(null);
    firstTabView = null;
    secondTabView.setOnClickListener(null);
    secondTabView = null;
    thirdTabView.setOnClickListener(null);
    thirdTabView = null;
  }
}
