/*
 * Connects LoginActivity's fields and click handlers to a view hierarchy. The input layouts and
 * container are looked up as optional, while the five action views are required. Each click is
 * forwarded through a debouncing listener to the matching LoginActivity method, and the login view
 * doubles as the actionLogin button. unbind() reverses every assignment and listener and may run
 * only once.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(), which makes it also serve as the already-unbound flag.
     */
    private LoginActivity target;
    /**
     * The action views are kept only so unbind() can detach their listeners.
     */
    private View loginView;
    private View registerView;
    private View helpView;
    private View forgetPasswordView;
    private View phoneLoginView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Optional lookups leave the field null when the id is absent, whereas findRequiredView
        // throws for a missing action view.
        target.inputPassword = Utils.findOptionalViewAsType(source, R.id.login_input_password, "field 'inputPassword'", TextInputLayout.class);
        target.inputAccount = Utils.findOptionalViewAsType(source, R.id.login_input_account, "field 'inputAccount'", TextInputLayout.class);
        loginView = Utils.findRequiredView(source, R.id.login_action_login, "method 'login'");
        // Reuses the view already found for the click handler and casts it to Button for the
        // field.
        target.actionLogin = Utils.castView(loginView, R.id.login_action_login, "field 'actionLogin'", Button.class);
        // The debouncing listener suppresses a second click that arrives too soon after the first,
        // so one login tap starts one key download.
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        target.container = Utils.findOptionalViewAsType(source, R.id.snack_container, "field 'container'", CoordinatorLayout.class);
        registerView = Utils.findRequiredView(source, R.id.login_action_register, "method 'register'");
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        helpView = Utils.findRequiredView(source, R.id.login_action_help, "method 'help'");
        helpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.help();
            }
        });
        forgetPasswordView = Utils.findRequiredView(source, R.id.login_action_forget_password, "method 'forgetPassword'");
        forgetPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPassword();
            }
        });
        phoneLoginView = Utils.findRequiredView(source, R.id.login_action_phone_login, "method 'phoneLogin'");
        phoneLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phoneLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws, because the first already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Clearing target first means a failure later in this method still marks the bindings as
        // gone.
        this.target = null;
        target.inputPassword = null;
        target.inputAccount = null;
        target.actionLogin = null;
        target.container = null;
        // Listeners are removed so the views stop holding references that reach the activity.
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
