/*
 * Binds and clears SystemMessageActivity's messageList field for ButterKnife: the constructor
 * looks up the RecyclerView in the source view, and unbind sets the field back to null.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class SystemMessageActivity_ViewBinding implements Unbinder {
    private SystemMessageActivity target;

    @UiThread
    public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
        this.target = target;

        // Optional lookup: a missing view leaves the field null instead of throwing.
        target.messageList = Utils.findOptionalViewAsType(source,
                R.id.message_list, "field 'messageList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMessageActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageList = null;
    }
}
