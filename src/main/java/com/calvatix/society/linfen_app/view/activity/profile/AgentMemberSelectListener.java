/*
 * Adapts the member adapter's callback to a static handler on MyAgencyInfoActivity, passing each
 * loaded member straight through without touching any activity instance.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.society.linfen_app.adapter.AgentMemberAdapter;

final class AgentMemberSelectListener implements AgentMemberAdapter.AgentMemberCallback {
    /**
     * Built once when the class loads; since it keeps no state, create hands back this same object
     * on every call.
     */
    private static final AgentMemberSelectListener INSTANCE = new AgentMemberSelectListener();

    private AgentMemberSelectListener() {
    }

    public static AgentMemberAdapter.AgentMemberCallback create() {
        return INSTANCE;
    }

    @Override
    public void onMemberLoaded(AgentMember memberInfo) {
        MyAgencyInfoActivity.access$2300(memberInfo);
    }
}
