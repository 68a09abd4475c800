/*
 * Binds the activity's idNumberText from the given root view by id, leaving it null when that view
 * is absent, and clears it again on unbind.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class ReplacePhoneActivity_ViewBinding implements Unbinder {
    private ReplacePhoneActivity target;

    @UiThread
    public ReplacePhoneActivity_ViewBinding(ReplacePhoneActivity target, View source) {
        this.target = target;

        target.idNumberText = Utils.findOptionalViewAsType(source, R.id.replace_id_number, "field 'idNumberText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplacePhoneActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idNumberText = null;
    }
}
