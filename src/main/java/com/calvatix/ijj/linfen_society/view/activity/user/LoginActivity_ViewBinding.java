/*
 * Connects LoginActivity's view fields and click handlers to a layout root, and unbind reverses
 * each step. The constructor finds the two text inputs and the container with optional lookups
 * that may leave them null, and finds the five buttons with required lookups. Each button gets a
 * DebouncingOnClickListener that calls one LoginActivity method.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks this binding as already released.
     */
    private LoginActivity target;

    /**
     * These views are kept only so that unbind can detach their listeners.
     */
    private View loginView;
    private View registerView;
    private View helpView;
    private View forgetPasswordView;
    private View phoneLoginView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.inputPassword = Utils.findOptionalViewAsType(source, R.id.login_input_password, "field 'inputPassword'", TextInputLayout.class);
        target.inputAccount = Utils.findOptionalViewAsType(source, R.id.login_input_account, "field 'inputAccount'", TextInputLayout.class);

        View view;
        // The login button is both a field and a click target, so one view is cast into
        // actionLogin and also given the listener that calls login().
        view = Utils.findRequiredView(source, R.id.login_action_login, "method 'login'");
        target.actionLogin = Utils.castView(view, R.id.login_action_login, "field 'actionLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });

        target.container = Utils.findOptionalViewAsType(source, R.id.snack_container, "field 'container'", CoordinatorLayout.class);

        view = Utils.findRequiredView(source, R.id.login_action_register, "method 'register'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });

        view = Utils.findRequiredView(source, R.id.login_action_help, "method 'help'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.help();
            }
        });

        view = Utils.findRequiredView(source, R.id.login_action_forget_password, "method 'forgetPassword'");
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPassword();
            }
        });

        view = Utils.findRequiredView(source, R.id.login_action_phone_login, "method 'phoneLogin'");
        phoneLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phoneLogin();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clears the activity's view fields so that it no longer holds views from this layout
        // after unbinding.
        target.inputPassword = null;
        target.inputAccount = null;
        target.actionLogin = null;
        target.container = null;

        // Detaching each listener drops its reference to the activity, which the listener reaches
        // through target.
        loginView.setOnClickListener(null);
        loginView = null;

        registerView.setOnClickListener(null);
        registerView = null;

        helpView.setOnClickListener(null);
        helpView = null;

        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;

        phoneLoginView.setOnClickListener(null);
        phoneLoginView = null;
    }
}
