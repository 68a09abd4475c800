/*
 * Binds SystemMessageActivity's optional message list from the given root view and clears it again
 * on unbind.
 */
package com.calvatix.ijj.linfen_society.view.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

public class SystemMessageActivity_ViewBinding implements Unbinder {
  private SystemMessageActivity target;

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
    this.target = target;

    // The optional lookup lets the view be missing, which leaves messageList null. The quoted
    // field name is only used in error text.
    target.messageList = Utils.findOptionalViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageList = null;
  }
}
