/*
 * Binds a ChooseAuthTypeActivity to its inflated layout and later releases it. The constructor
 * stores two optional hint TextViews on the activity. It then finds three required views and sends
 * each of their clicks to the activity's single onViewClicked. unbind reverses all of this: call
 * it once, after construction, because a second call throws.
 */
package com.calvatix.ijj.linfen_society.view.activity.autiencate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class ChooseAuthTypeActivity_ViewBinding implements Unbinder {
    /**
     * Also serves as the "still bound" flag: unbind nulls it, and a null here makes any later
     * unbind fail.
     */
    private ChooseAuthTypeActivity target;

    /**
     * Kept only so unbind can detach the listeners; the activity itself holds no field for these
     * three views.
     */
    private View typeHelpOthersView;
    private View typeHelpSelfView;
    private View actionFeedbackView;

    @UiThread
    public ChooseAuthTypeActivity_ViewBinding(final ChooseAuthTypeActivity target, View source) {
        this.target = target;

        View view;
        // An optional lookup leaves the field null when the layout has no such id, so activity
        // code must allow a missing hint.
        target.helpOthersHint = Utils.findOptionalViewAsType(source, R.id.help_others_hint, "field 'helpOthersHint'", TextView.class);
        target.helpSelfHint = Utils.findOptionalViewAsType(source, R.id.help_self_hint, "field 'helpSelfHint'", TextView.class);
        // A required lookup throws if the id is absent; the quoted text names the binding in that
        // error.
        view = Utils.findRequiredView(source, R.id.type_help_others, "method 'onViewClicked'");
        typeHelpOthersView = view;
        // Debouncing ignores further clicks that arrive before the first one's frame finishes, so
        // a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three views share this handler, which must tell them apart by v's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.type_help_self, "method 'onViewClicked'");
        typeHelpSelfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_feedback, "method 'onViewClicked'");
        actionFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the activity's fields still be cleared after this.target is nulled.
        ChooseAuthTypeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.helpOthersHint = null;
        target.helpSelfHint = null;

        // Removing the listener drops the anonymous class's hold on target, so the views no longer
        // keep the activity reachable.
        typeHelpOthersView.setOnClickListener(null);
        typeHelpOthersView = null;
        typeHelpSelfView.setOnClickListener(null);
        typeHelpSelfView = null;
        actionFeedbackView.setOnClickListener(null);
        actionFeedbackView = null;
    }
}
