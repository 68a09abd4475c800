/*
 * Connects CaptchaInputActivity to its layout. The constructor looks up views in source, assigns
 * them to the activity's fields and routes clicks on four views to its handler methods, and unbind
 * undoes all of it. The optional lookups for captchaInput, phoneText and timeCounter may leave
 * those fields null, while the required lookups throw if the view is missing. Every listener is a
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.view.custom.SecurityCodeView;

public class CaptchaInputActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as already released.
     */
    private CaptchaInputActivity target;

    /**
     * Kept so that unbind can detach the click listeners installed here.
     */
    private View validateCaptchaView;
    private View applyDescriptionView;
    private View privateDescriptionView;
    private View othersCaptchaView;

    @UiThread
    public CaptchaInputActivity_ViewBinding(final CaptchaInputActivity target, View source) {
        this.target = target;


        target.captchaInput = Utils.findOptionalViewAsType(source, R.id.captcha_input_view, "field 'captchaInput'", SecurityCodeView.class);
        target.phoneText = Utils.findOptionalViewAsType(source, R.id.phone_number_text, "field 'phoneText'", TextView.class);
        target.timeCounter = Utils.findOptionalViewAsType(source, R.id.captcha_time_counter, "field 'timeCounter'", TextView.class);
        target.agreement = Utils.findRequiredViewAsType(source, R.id.agree_use_description, "field 'agreement'", CheckBox.class);
        // The submit view is looked up once, then cast for the validateCaptcha field and given the
        // actionLogin listener.
        validateCaptchaView = Utils.findRequiredView(source, R.id.validate_captcha, "method 'actionLogin'");
        target.validateCaptcha = Utils.castView(validateCaptchaView,R.id.validate_captcha, "field 'validateCaptcha'", Button.class);

        validateCaptchaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionLogin();
            }
        });
        applyDescriptionView = Utils.findRequiredView(source, R.id.user_apply_description, "method 'showApplyDescription'");
        applyDescriptionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showApplyDescription();
            }
        });
        privateDescriptionView = Utils.findRequiredView(source, R.id.private_description, "method 'showPrivateDescription'");
        privateDescriptionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPrivateDescription();
            }
        });
        othersCaptchaView = Utils.findRequiredView(source, R.id.others_captcha, "method 'sendOtherCaptcha'");
        othersCaptchaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendOtherCaptcha();
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        CaptchaInputActivity target = this.target;
        // A second call fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.captchaInput =null;
        target.phoneText =null;
        target.timeCounter =null;
        target.agreement =null;
        target.validateCaptcha =null;

        // Detaching each listener drops its reference to the activity, so the views no longer hold
        // it after unbinding.
        validateCaptchaView.setOnClickListener(null);
        validateCaptchaView = null;
        applyDescriptionView.setOnClickListener(null);
        applyDescriptionView = null;
        privateDescriptionView.setOnClickListener(null);
        privateDescriptionView = null;
        othersCaptchaView.setOnClickListener(null);
        othersCaptchaView = null;

    }
}
