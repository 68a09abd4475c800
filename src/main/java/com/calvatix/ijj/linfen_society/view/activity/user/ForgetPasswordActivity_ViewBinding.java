/*
 * Binds ForgetPasswordActivity's views and help click handler, then undoes that binding. The
 * constructor must run on the UI thread after the layout is set. unbind clears every reference
 * exactly once.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    private ForgetPasswordActivity activity;
    private View helpView;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity activity, View source) {
        this.activity = activity;
        // These four views are looked up as optional, so a missing id yields null instead of an
        // exception.
        activity.forgetPhoneInput = Utils.findOptionalViewAsType(source, R.id.forget_phone, "field 'forgetPhoneInput'", TextInputLayout.class);
        activity.forgetIdNumberInput = Utils.findOptionalViewAsType(source, R.id.forget_id_number, "field 'forgetIdNumberInput'", TextInputLayout.class);
        activity.forgetPasswordInput = Utils.findOptionalViewAsType(source, R.id.forget_password, "field 'forgetPasswordInput'", TextInputLayout.class);
        activity.forgetCaptcha = Utils.findOptionalViewAsType(source, R.id.forget_captcha, "field 'forgetCaptcha'", Button.class);
        // The help view is required and throws if absent. Its click goes through a debouncing
        // listener before calling help(), which drops rapid repeat taps.
        View view = Utils.findRequiredView(source, R.id.forget_action_help, "method 'help'");
        this.helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                activity.help();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordActivity forgetPasswordActivity = this.activity;
        // A second unbind finds the activity already null and throws. The first call nulls the
        // activity's fields and detaches the help listener, so the views no longer point back to
        // the activity.
        if(forgetPasswordActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            forgetPasswordActivity.forgetPhoneInput = null;
            forgetPasswordActivity.forgetIdNumberInput = null;
            forgetPasswordActivity.forgetPasswordInput = null;
            forgetPasswordActivity.forgetCaptcha = null;
            this.helpView.setOnClickListener(null);
            this.helpView = null;
        }
    }
}
