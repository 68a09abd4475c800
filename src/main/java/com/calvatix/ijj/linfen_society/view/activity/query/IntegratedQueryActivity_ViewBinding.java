/*
 * Connects the activity's click handlers to views in its layout and later releases them. The
 * constructor finds five required views inside the source view and attaches a debouncing listener
 * to each. The feedback view calls help(), and the four query containers all call onViewClicked
 * with the clicked view, which then switches on its id. unbind clears the target and every
 * listener so that the views stop referencing the activity; it may run only once.
 */
package com.calvatix.ijj.linfen_society.view.activity.query;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class IntegratedQueryActivity_ViewBinding implements Unbinder {
    private IntegratedQueryActivity target;

    /**
     * The views are kept only so that unbind can detach their listeners.
     */
    private View feedbackView;
    private View pensionView;
    private View medicineView;
    private View retiredView;
    private View grantView;

    @UiThread
    public IntegratedQueryActivity_ViewBinding(final IntegratedQueryActivity target, View source) {
        this.target = target;

        View view;
        // The text names the bound method and is used in the error message when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.action_feedback, "method 'help'");
        feedbackView = view;
        // The debouncing listener ignores further clicks until the current one has been posted, so
        // rapid taps do not start duplicate requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.help();
            }
        });
        view = Utils.findRequiredView(source, R.id.query_pension_container, "method 'onViewClicked'");
        pensionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.query_medicine_container, "method 'onViewClicked'");
        medicineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.query_retired_container, "method 'onViewClicked'");
        retiredView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.grant_view_container, "method 'onViewClicked'");
        grantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its field is cleared; a removed listener can no longer
        // call into the released activity.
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
