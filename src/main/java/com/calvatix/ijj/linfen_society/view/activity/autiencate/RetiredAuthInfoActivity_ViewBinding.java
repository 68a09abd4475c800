/*
 * Connects a RetiredAuthInfoActivity to its layout. It looks up thirteen activity fields, most of
 * them optional, so any of those may be null if the layout lacks them. Three required views get
 * debounced click listeners. Two of those views are also cast to TextView and stored on the
 * activity, while action_feedback is only clicked, never stored. unbind clears every field and
 * listener and refuses a second call, as target is the marker that binding is still live.
 */
package com.calvatix.ijj.linfen_society.view.activity.autiencate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.view.custom.PullToZoomScrollView;
import com.vatsal.imagezoomer.ImageZoomButton;

public class RetiredAuthInfoActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, and a null value means the bindings are already cleared.
     */
    private RetiredAuthInfoActivity target;

    /**
     * Same object as target.retakeAuthPicture, held here because unbind nulls the activity's copy
     * before it detaches the listener.
     */
    private View retakeAuthPictureView;
    private View reselectAuthManView;
    private View actionFeedbackView;

    @UiThread
    public RetiredAuthInfoActivity_ViewBinding(final RetiredAuthInfoActivity target, View source) {
        this.target = target;

        View view;
        // Optional lookups: a layout variant without an id leaves that field null, so activity
        // code must check before use.
        target.userAuthHeadImage = Utils.findOptionalViewAsType(source, R.id.user_auth_head_image, "field 'userAuthHeadImage'", ImageView.class);
        target.targetBelow21 = Utils.findOptionalViewAsType(source, R.id.target_below_21, "field 'targetBelow21'", BootstrapCircleThumbnail.class);
        target.targetAbove21 = Utils.findOptionalViewAsType(source, R.id.target_above_21, "field 'targetAbove21'", BootstrapCircleThumbnail.class);
        target.retiredAuthMonth = Utils.findOptionalViewAsType(source, R.id.retired_auth_month, "field 'retiredAuthMonth'", TextView.class);
        target.retiredAuthDate = Utils.findOptionalViewAsType(source, R.id.retired_auth_date, "field 'retiredAuthDate'", TextView.class);
        target.retiredTitleText = Utils.findOptionalViewAsType(source, R.id.retired_title_text, "field 'retiredTitleText'", TextView.class);
        target.readyToAuth = Utils.findOptionalViewAsType(source, R.id.ready_to_auth, "field 'readyToAuth'", TextView.class);
        // A required lookup throws if the id is missing, and the quoted text names the click
        // method in that error.
        view = Utils.findRequiredView(source, R.id.retake_auth_picture, "method 'onViewClicked'");
        // castView throws if the view is not a TextView; the one view serves both as a field and
        // as a click source.
        target.retakeAuthPicture = Utils.castView(view, R.id.retake_auth_picture, "field 'retakeAuthPicture'", TextView.class);
        retakeAuthPictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lastMonthImage = Utils.findOptionalViewAsType(source, R.id.last_month_image, "field 'lastMonthImage'", ImageZoomButton.class);
        target.lastMonthImageHint = Utils.findOptionalViewAsType(source, R.id.last_month_image_hint, "field 'lastMonthImageHint'", TextView.class);
        target.lastMonthStatus = Utils.findOptionalViewAsType(source, R.id.last_month_status, "field 'lastMonthStatus'", TextView.class);
        // The field name differs from its id, so layouts must use pull_refresh for this scroll
        // view.
        target.pullToZoomScrollView = Utils.findOptionalViewAsType(source, R.id.pull_refresh, "field 'pullToZoomScrollView'", PullToZoomScrollView.class);
        // If this view is missing, the exception text cites reSelectAuthMan, since the click
        // binding is what requires it.
        view = Utils.findRequiredView(source, R.id.reselect_auth_man, "method 'reSelectAuthMan'");
        target.reselectAuthMan = Utils.castView(view, R.id.reselect_auth_man, "field 'reselectAuthMan'", TextView.class);
        reselectAuthManView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other handlers, this one receives no view argument.
                target.reSelectAuthMan();
            }
        });
        // Feedback and retake both route to onViewClicked, which must branch on the clicked view's
        // id.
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
        RetiredAuthInfoActivity target = this.target;
        // Calling unbind twice ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled before the listeners are detached; the private view references make
        // that order possible.
        target.userAuthHeadImage = null;
        target.targetBelow21 = null;
        target.targetAbove21 = null;
        target.retiredAuthMonth = null;
        target.retiredAuthDate = null;
        target.retiredTitleText = null;
        target.readyToAuth = null;
        target.retakeAuthPicture = null;
        target.lastMonthImage = null;
        target.lastMonthImageHint = null;
        target.lastMonthStatus = null;
        target.pullToZoomScrollView = null;
        target.reselectAuthMan = null;

        // Clearing the listeners breaks the views' hold on the activity through the anonymous
        // classes.
        retakeAuthPictureView.setOnClickListener(null);
        retakeAuthPictureView = null;
        reselectAuthManView.setOnClickListener(null);
        reselectAuthManView = null;
        actionFeedbackView.setOnClickListener(null);
        actionFeedbackView = null;
    }
}
