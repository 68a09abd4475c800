/*
 * Listener notified with an AgentMember after it has been loaded.
 */
package com.calvatix.society.linfen_app.adapter.listener;

import com.calvatix.ijj.module_common.bean.AgentMember;

public interface AgentMemberCallback {

    void onMemberLoaded(AgentMember agentMember);
}
