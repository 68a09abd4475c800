/*
 * Binds MainActivity's three tab icons and labels from a source view and attaches click handlers
 * to three tab containers, with each handler wrapped in a debouncing listener. The constructor
 * writes the found views straight into the activity's fields and keeps the tab views so that
 * unbind can detach them later. unbind reverses every assignment and works only once per binding.
 */
package com.calvatix.ijj.linfen_society.view.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which lets a second unbind call be detected and rejected.
     */
    private MainActivity target;

    private View firstTabView;
    private View secondTabView;
    private View thirdTabView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // Optional lookups leave a field null when the layout has no view with that id. Of the six
        // views, only secondText is looked up as required, so a layout without it fails during
        // binding.
        target.firstImage = Utils.findOptionalViewAsType(source, R.id.main_first_image, "field 'firstImage'", ImageView.class);
        target.secondImage = Utils.findOptionalViewAsType(source, R.id.main_second_image, "field 'secondImage'", ImageView.class);
        target.thirdImage = Utils.findOptionalViewAsType(source, R.id.main_third_image, "field 'thirdImage'", ImageView.class);
        target.firstText = Utils.findOptionalViewAsType(source, R.id.main_first_text, "field 'firstText'", TextView.class);
        target.secondText = Utils.findRequiredViewAsType(source, R.id.main_second_text, "field 'secondText'", TextView.class);
        target.thirdText = Utils.findOptionalViewAsType(source, R.id.main_third_text, "field 'thirdText'", TextView.class);
        // The description string names both target methods so that a missing tab view produces an
        // error naming what needed it.
        view = Utils.findRequiredView(source, R.id.main_first_tab, "method 'firstClick' and method 'onMainFirstTabClicked'");
        firstTabView = view;
        // The debouncing listener drops taps that arrive in quick succession, so a double tap does
        // not run the handlers twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Both handlers run on every accepted tap, in this order, so any state set by
                // firstClick is already in place when onMainFirstTabClicked runs.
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
        // The local copy and the early null-out make a repeated unbind throw instead of silently
        // doing nothing.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstImage = null;
        target.secondImage = null;
        target.thirdImage = null;
        target.firstText = null;
        target.secondText = null;
        target.thirdText = null;

        // Removing the listeners drops the anonymous handlers, which hold the activity, from views
        // that may outlive it.
        firstTabView.setOnClickListener(null);
        firstTabView = null;
        secondTabView.setOnClickListener(null);
        secondTabView = null;
        thirdTabView.setOnClickListener(null);
        thirdTabView = null;
    }
}
