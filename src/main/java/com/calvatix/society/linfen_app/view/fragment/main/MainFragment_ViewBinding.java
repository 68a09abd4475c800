/*
 * Wires five menu views in a MainFragment layout to handler methods. The constructor looks up each
 * view by id in source and keeps a reference to it. It then sets a debouncing click listener that
 * calls the matching no-argument target method. unbind reverses this once: it clears target and
 * removes every listener, so the views no longer reach the fragment.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private MainFragment target;

    private View menuQueryView;

    private View menuUserAuthView;

    private View menuUserPayView;

    private View menuPolicyView;

    private View menuFeedbackView;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source. The quoted text names the
        // bound method in that error.
        view = Utils.findRequiredView(source, R.id.action_menu_query, "method 'menuQuery'");
        menuQueryView = view;
        // The listener captures the final constructor parameter target, not the field, so it keeps
        // calling the same fragment until unbind removes it. Debouncing ignores further clicks
        // until a reset posted after the first one has run, so a quick double tap runs the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuQuery();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_menu_user_auth, "method 'menuUserAuth'");
        menuUserAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuUserAuth();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_menu_user_pay, "method 'menuUserPay'");
        menuUserPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuUserPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_menu_policy, "method 'menuPolicy'");
        menuPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_menu_feedback, "method 'menuFeedback'");
        menuFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuFeedback();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws here instead of failing on the already nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each view field is non-null here, because the constructor either set it or threw.
        // Removing the listener drops the view's reference to it, and through it to the fragment.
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
