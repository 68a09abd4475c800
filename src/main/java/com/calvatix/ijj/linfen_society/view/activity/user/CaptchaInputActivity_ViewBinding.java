/*
 * Wires the captcha entry screen's views and click actions into CaptchaInputActivity. Three
 * display views are looked up optionally, and four clickable views are required, each routed
 * through a debouncing listener to an activity method. References to the clickable views are kept
 * so unbind can detach their listeners. unbind then clears everything once and refuses to run
 * twice.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.view.custom.SecurityCodeView;

public class CaptchaInputActivity_ViewBinding implements Unbinder {
    private CaptchaInputActivity target;

    /**
     * Kept only so unbind can remove the listener set on each clickable view.
     */
    private View validateCaptchaView;
    private View applyDescriptionView;
    private View privateDescriptionView;
    private View othersCaptchaView;

    @UiThread
    public CaptchaInputActivity_ViewBinding(CaptchaInputActivity target, View source) {
        this.target = target;

        // These lookups may leave the field null when the layout lacks the view.
        target.captchaInput = Utils.findOptionalViewAsType(source, R.id.captcha_input_view, "field 'captchaInput'", SecurityCodeView.class);
        target.phoneText = Utils.findOptionalViewAsType(source, R.id.phone_number_text, "field 'phoneText'", TextView.class);
        target.timeCounter = Utils.findOptionalViewAsType(source, R.id.captcha_time_counter, "field 'timeCounter'", TextView.class);
        // A required lookup fails at once when the view is missing, because a click handler must
        // have something to attach to. The description names the method it serves.
        View view = Utils.findRequiredView(source, R.id.validate_captcha, "method 'actionLogin'");
        // The same view is also cast to a Button for the field, so a view of another type fails
        // here with the field named.
        target.validateCaptcha = Utils.castView(view, R.id.validate_captcha, "field 'validateCaptcha'", Button.class);
        validateCaptchaView = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // calls actionLogin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionLogin();
            }
        });
        // This view gets a click handler but no field, so the activity never holds a reference to
        // it.
        view = Utils.findRequiredView(source, R.id.user_apply_description, "method 'showApplyDescription'");
        applyDescriptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showApplyDescription();
            }
        });
        view = Utils.findRequiredView(source, R.id.private_description, "method 'showPrivateDescription'");
        privateDescriptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPrivateDescription();
            }
        });
        view = Utils.findRequiredView(source, R.id.others_captcha, "method 'sendOtherCaptcha'");
        othersCaptchaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendOtherCaptcha();
            }
        });
    }

    /**
     * Like the other binding, a second call throws, since target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        CaptchaInputActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.captchaInput = null;
        target.phoneText = null;
        target.timeCounter = null;
        target.validateCaptcha = null;

        // Removing the listeners ends the links from the views back to the activity through the
        // anonymous handlers.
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
