/*
 * Forwards the adapter's member callback to the static ChangePayManActivity.onMemberLoaded,
 * passing the activity held since creation together with the member the adapter reports; create is
 * the only way to build one.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.society.linfen_app.adapter.AgentMemberAdapter;

final class ChangePayManMemberSelectListener implements AgentMemberAdapter.AgentMemberCallback {
  private final ChangePayManActivity activity;

  private ChangePayManMemberSelectListener(ChangePayManActivity activity) {
    this.activity = activity;
  }

  public static AgentMemberAdapter.AgentMemberCallback create(ChangePayManActivity activity) {
    return new ChangePayManMemberSelectListener(activity);
  }

  @Override public void onMemberLoaded(AgentMember member) {
    ChangePayManActivity.onMemberLoaded(activity, member);
  }
}
